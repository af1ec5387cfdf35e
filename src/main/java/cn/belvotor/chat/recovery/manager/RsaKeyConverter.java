/*
 * Turns JDK RSA key objects into parameter objects and checks algorithm identifiers against a
 * fixed list of four RSA OIDs. CRT private keys keep all CRT values, while other private keys and
 * public keys become a modulus and exponent pair flagged private or public.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public class RsaKeyConverter {
    public static final ObjectIdentifier[] supportedAlgorithms = {
            AlgorithmOids.rsaEncryption,
            OidConstants.rsaAlgorithm,
            AlgorithmOids.rsaOaep,
            AlgorithmOids.rsaPss
    };

    public static RsaKeyParams toPrivateParams(RSAPrivateKey key) {
        // CRT keys keep the primes, prime exponents and coefficient; other private keys yield only
        // modulus and private exponent, flagged true.
        if (key instanceof RSAPrivateCrtKey) {
            // 处理CRT格式私钥（包含完整的CRT参数）
            RSAPrivateCrtKey crtKey = (RSAPrivateCrtKey) key;
            return new RsaPrivateCrtKeyParams(
                    crtKey.getModulus(),
                    crtKey.getPublicExponent(),
                    crtKey.getPrivateExponent(),
                    crtKey.getPrimeP(),
                    crtKey.getPrimeQ(),
                    crtKey.getPrimeExponentP(),
                    crtKey.getPrimeExponentQ(),
                    crtKey.getCrtCoefficient()
            );
        } else {
            // 处理标准格式私钥
            return new RsaKeyParams(true, key.getModulus(), key.getPrivateExponent());
        }
    }


    public static RsaKeyParams toPublicParams(RSAPublicKey key) {
        // The false flag marks the params as public.
        return new RsaKeyParams(false, key.getModulus(), key.getPublicExponent());
    }

    public static boolean isSupported(ObjectIdentifier algorithmId) {
        // Linear scan using equals on the argument, so a null algorithmId throws
        // NullPointerException on the first comparison.
        for (int i = 0; i != supportedAlgorithms.length; i++) {
            if (algorithmId.equals(supportedAlgorithms[i]))
                return true;
        }

        return false;
    }
}
