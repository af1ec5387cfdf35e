/*
 * generateKey runs the inherited generator for keySizeInBits and wraps the raw key bytes in
 * CipherKey. Password, salt and iteration count must be set through the inherited init first.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * PBKDF2 (PKCS#5 scheme 2) over an HMAC of the given digest.
 */
public class KeyDerivationFn extends PKCS5S2ParametersGenerator {
    public KeyDerivationFn(Digest digest) {
        super(digest);
    }

    public CipherKey generateKey(int keySizeInBits) {
        return new CipherKey(((KeyParameter) generateDerivedParameters(keySizeInBits)).getKey());
    }
}
