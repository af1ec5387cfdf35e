package cn.belvotor.chat.recovery.manager;

import java.security.InvalidAlgorithmParameterException;

/**
 * Builds the decrypter of a Huawei backup: encMsg holds the hex salt (32 bytes) and IV (16 bytes);
 * the key is PBKDF2 of the backup password with that salt, used as AES/CTR.
 */
public class AesCtrCipherParams {

    public static AbstractCipher fromEncMsg(String password, String encMsg) throws InvalidAlgorithmParameterException {
        if (encMsg == null || encMsg.length() < 96) {
            throw new InvalidAlgorithmParameterException("encMsg must hold a 32-byte salt and a 16-byte IV");
        }
        return AbstractCipher.create("AES2", Pbkdf2Hasher.hash(password, encMsg.substring(0, 64)) + encMsg.substring(64, 96));
    }
}
