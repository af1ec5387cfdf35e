package cn.belvotor.chat.recovery.manager;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CTR; the key string is the hex key (32 bytes) followed by the hex IV (16 bytes).
 */
public class Aes2Cipher extends AbstractCipher {

    public Aes2Cipher(String key) {
        super(key);
    }

    @Override
    public Cipher getCipher(int cipherMode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(cipherMode, new SecretKeySpec(AesFileCrypto.fromHex(key.substring(0, 64)), "AES"), new IvParameterSpec(AesFileCrypto.fromHex(key.substring(64))));
        return cipher;
    }
}
