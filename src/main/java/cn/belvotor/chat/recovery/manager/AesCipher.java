/*
 * Builds a javax.crypto Cipher for the requested mode from the key string held by AbstractCipher.
 */
package cn.belvotor.chat.recovery.manager;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Plain AES (ECB, PKCS5 padding) with a hex key.
 */
public class AesCipher extends AbstractCipher {

    public AesCipher(String key) {
        super(key);
    }

    @Override
    public Cipher getCipher(int cipherMode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // A key that decodes to 16, 24 or 32 bytes selects AES-128, 192 or 256. ECB takes no IV.
        cipher.init(cipherMode, new SecretKeySpec(AesFileCrypto.fromHex(key), "AES"));
        return cipher;
    }
}
