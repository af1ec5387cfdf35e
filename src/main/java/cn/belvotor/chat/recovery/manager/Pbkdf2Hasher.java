package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.digests.SHA256Digest;

/**
 * 加盐的密码Hash生成器
 */

public class Pbkdf2Hasher {

    /**
     * 对密码进行Hash
     *
     * @param password 密码
     * @param salt     生成该密码Hash时使用的盐值
     * @return 返回对密码进行Hash后的字符串，参数为null时返回null
     */
    public static String hash(String password, String salt) {
        // A null argument is logged and gives null rather than an exception.
        if (password == null || salt == null) {
            LogPrinter.logAndParseStats("Pbkdf2Hash", "[createHash] parameter is null.");
            return null;
        }
        // The salt arrives as hex text and is converted to bytes first.
        return hashChars(password.toCharArray(), AesFileCrypto.fromHex(salt));
    }

    /**
     * 对密码进行Hash
     *
     * @param password 密码
     * @param salt     生成该密码Hash时使用的盐字节数组
     * @return 返回对密码进行Hash后的字符串，参数为null时返回null
     */
    public static String hashChars(char[] password, byte[] salt) {
        if (password == null || salt == null) {
            LogPrinter.logAndParseStats("Pbkdf2Hash", "[createHash] parameter is null.");
            return null;
        }
        //hash的迭代次数
        int pbkdf2Iterations = 5000;
        //hash值的字节长度
        int hashByteSize = 32;
        //生成的密码hash
        byte[] hash = deriveKey(password, salt, pbkdf2Iterations, hashByteSize);
        // The result is 32 bytes, or 64 hex chars. Changing the 5000 iterations or this size
        // changes every hash, so stored values stop matching.
        if (hash != null) {
            return AesFileCrypto.toHex(hash);
        } else {
            return null;
        }
    }

    /**
     * 对密码进行Hash
     *
     * @param password   密码
     * @param salt       生成该密码Hash时使用的盐值
     * @param iterations hash的迭代次数
     * @param bytes      hash值的字节长度
     * @return 返回生成的密码的hash值
     */
    public static byte[] deriveKey(char[] password, byte[] salt, int iterations, int bytes) {
        KeyDerivationFn gen = new KeyDerivationFn(new SHA256Digest());
        gen.init(PasswordUtil.toBytes(password), salt, iterations);
        // generateKey takes bits, so 32 bytes becomes 256.
        CipherKey keyParams = (CipherKey) gen.generateKey(bytes * 8);
        return keyParams.getEncoded();
    }

}
