package cn.belvotor.chat.recovery.manager;

import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * Makes the JCA parameters object of an algorithm.
 */
public interface ParamsDigest {
    AlgorithmParameters createParameters(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException;
}
