package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.PBEParametersGenerator;

public class PasswordUtil {
    /**
     * UTF-8 bytes of the password, as PBKDF2 takes it.
     */
    public static byte[] toBytes(char[] password) {
        return PBEParametersGenerator.PKCS5PasswordToUTF8Bytes(password);
    }
}
