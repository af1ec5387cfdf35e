/*
 * Creates AlgorithmParameters through the default provider lookup, never a named provider, even
 * though NoSuchProviderException is still declared.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class DefaultParamsDigest implements ParamsDigest {
    @Override
    public AlgorithmParameters createParameters(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException {
        return AlgorithmParameters.getInstance(algorithm);
    }
}
