package cn.belvotor.chat.recovery.manager;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/**
 * Encodes a stored value as the lowercase hex of its AES cipher text under a hex key, and decodes
 * it back; values are kept unreadable on disk, not secret from the app's own code.
 */
public class ValueCodec {
    public static final String KEY = "a264a8209bcb8f30ecb1f95831e3f132";

    public static String getKey() {
        return KEY;
    }

    public static String encode(String key, String value) throws Exception {
        return AesFileCrypto.toHex(new AesCipher(key).getCipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decode(String key, String encoded) throws Exception {
        return new String(new AesCipher(key).getCipher(Cipher.DECRYPT_MODE).doFinal(AesFileCrypto.fromHex(encoded)), StandardCharsets.UTF_8);
    }
}
