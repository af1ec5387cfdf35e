/*
 * Base for parameter-generator providers: engineInit records the requested strength and randomness
 * source, and createParameters hands algorithm lookups to a shared ParamsDigest instance.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

public abstract class AlgorithmParameterGeneratorBase
        extends AlgorithmParameterGeneratorSpi {

    public final ParamsDigest digest = new DefaultParamsDigest();

    public SecureRandom random;
    /**
     * Stays 1024 until engineInit replaces it; a null random passed to engineInit is stored as
     * given.
     */
    public int strength = 1024;

    public final AlgorithmParameters createParameters(String algorithm)
            throws NoSuchAlgorithmException, NoSuchProviderException {
        // Any NoSuchAlgorithmException or NoSuchProviderException from the digest propagates to
        // the caller.
        return digest.createParameters(algorithm);
    }

    @Override
    public void engineInit(int s, SecureRandom r) {
        this.strength = s;
        this.random = r;
    }
}
