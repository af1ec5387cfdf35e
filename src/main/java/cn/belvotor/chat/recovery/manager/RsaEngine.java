/*
 * Block cipher adapter that turns each input block into a BigInteger through RsaEngineCore,
 * multiplies it modulo the key's modulus by a factor derived from the init parameters, and
 * converts it back. init must run first, since it sets the mode, key and factor that processBlock
 * reads. Block sizes are those reported by the core.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

public class RsaEngine implements AsymmetricCipher {
    public boolean forEncryption;
    public RsaKeyParams privateKey;
    public BigInteger blindingFactor;

    public RsaEngineCore blinder = new RsaEngineCore();

    @Override
    public void init(boolean forEncryption, Marker marker) {
        RsaPublicKeyParams cipherParameters;
        // A KeyParamsHolder wrapper is unwrapped; the result must be an RsaPublicKeyParams, or the
        // cast throws ClassCastException.
        if (marker instanceof KeyParamsHolder) {
            cipherParameters = (RsaPublicKeyParams) ((KeyParamsHolder) marker).getParameters();
        } else {
            cipherParameters = (RsaPublicKeyParams) marker;
        }
        blinder.init(forEncryption, cipherParameters.getParameters());
        this.forEncryption = forEncryption;
        this.privateKey = cipherParameters.getParameters();
        this.blindingFactor = cipherParameters.getPublicValue();
    }

    @Override
    public int getOutputBlockSize() {
        return blinder.getOutputBlockSize();
    }

    @Override
    public int getInputBlockSize() {
        return blinder.getInputBlockSize();
    }

    @Override
    public byte[] processBlock(byte[] bArr, int i, int i2) {
        BigInteger convertInput = blinder.convertInput(bArr, i, i2);
        if (this.forEncryption) {
            convertInput = applyBlinding(convertInput);
        } else {
            convertInput = removeBlinding(convertInput);
        }
        return blinder.convertOutput(convertInput);
    }

    public final BigInteger removeBlinding(BigInteger bigInteger) {
        BigInteger modulus = this.privateKey.getModulus();
        // Multiplies by the factor's inverse modulo the modulus; modInverse throws
        // ArithmeticException if no inverse exists. Example: modulus 15, factor 2 gives inverse 8,
        // so input 7 becomes 56 mod 15 = 11.
        return bigInteger.multiply(this.blindingFactor.modInverse(modulus)).mod(modulus);
    }

    public final BigInteger applyBlinding(BigInteger bigInteger) {
        // Multiplies by factor^exponent mod modulus. Example: modulus 15, exponent 3, factor 2
        // gives 8, so input 4 becomes 32 mod 15 = 2.
        return bigInteger.multiply(this.blindingFactor.modPow(this.privateKey.getExponent(), this.privateKey.getModulus())).mod(this.privateKey.getModulus());
    }
}
