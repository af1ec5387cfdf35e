/*
 * Abstract base for a cipher with no blocks, padding, modes or IV, leaving the real work to
 * subclass hooks for update, doFinal, output sizes and init. The public initEncrypt and
 * initDecrypt record the mode in opmode before calling the matching internal init, and
 * getOutputSize reads that mode to choose the encrypt or decrypt size rule. The buffer-writing
 * update and doFinal variants check output space with that rule, then copy the array produced by
 * the range methods. Shorter init overloads supply a null parameter spec or a new SecureRandom.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.ShortBufferException;

public abstract class CipherBase extends CipherSpiBase {
    /**
     * Returned unchanged by getParameterSpec; nothing in this class assigns it, so it stays null
     * unless a subclass or caller sets it.
     */
    public AlgorithmParameterSpec parameterSpec;

    @Override
    public abstract byte[] doFinalRange(byte[] input, int offset, int length) throws BadPaddingException;

    public abstract int getOutputSizeForDecrypt(int inputLength);

    // opmode 1 means encrypt, 2 means decrypt
    @Override
    public final int getOutputSize(int inputLength) {
        // Any opmode other than 1 falls to the decrypt size rule.
        return this.opmode == 1 ? getOutputSizeForEncrypt(inputLength) : getOutputSizeForDecrypt(inputLength);
    }

    public abstract int getOutputSizeForEncrypt(int inputLength);

    public abstract void initDecryptInternal(Key key, AlgorithmParameterSpec algorithmParameterSpec) throws InvalidKeyException, InvalidAlgorithmParameterException;

    public abstract void initEncryptInternal(Key key, AlgorithmParameterSpec algorithmParameterSpec, SecureRandom secureRandom) throws InvalidKeyException, InvalidAlgorithmParameterException;

    @Override
    public abstract byte[] updateRange(byte[] input, int offset, int length);

    @Override
    public final int updateInto(byte[] src, int srcOfs, int slen, byte[] dest, int destOfs) throws ShortBufferException {
        // Space is checked against the predicted size before any work, so a short buffer throws
        // without calling updateRange; the return is the length actually copied, which may be
        // smaller.
        if (dest.length - destOfs < getOutputSize(slen)) {
            throw new ShortBufferException("output");
        }
        byte[] out = updateRange(src, srcOfs, slen);
        System.arraycopy(out, 0, dest, destOfs, out.length);
        return out.length;
    }

    @Override
    public final int doFinalInto(byte[] src, int srcOfs, int slen, byte[] dest, int destOfs) throws ShortBufferException, BadPaddingException {
        if (dest.length - destOfs < getOutputSize(slen)) {
            throw new ShortBufferException("Output buffer too short.");
        }
        byte[] result = doFinalRange(src, srcOfs, slen);
        System.arraycopy(result, 0, dest, destOfs, result.length);
        return result.length;
    }

    @Override
    public final int getBlockSize() {
        return 0;
    }

    @Override
    public final AlgorithmParameterSpec getParameterSpec() {
        return this.parameterSpec;
    }

    @Override
    public final void initDecrypt(Key key, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException {
        // The mode is set before the subclass init, so getOutputSize already reflects it during
        // and after initialisation.
        this.opmode = 2;
        initDecryptInternal(key, params);
    }

    @Override
    public final void initEncrypt(Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        this.opmode = 1;
        initEncryptInternal(key, params, random);
    }

    /**
     * Padding and mode strings are ignored, and with no IV getIv returns null.
     */
    @Override
    public final void applyPadding(String padding) {
    }

    @Override
    public final void applyMode(String modeStr) {
    }

    @Override
    public final byte[] getIv() {
        return null;
    }

    /**
     * Passes a null spec; if the subclass rejects it with InvalidAlgorithmParameterException, that
     * is rethrown as the unchecked InvalidParameterException, so callers only handle
     * InvalidKeyException.
     */
    public final void initEncrypt(Key key, SecureRandom random) throws InvalidKeyException {
        try {
            initEncrypt(key, null, random);
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidParameterException("This cipher needs algorithm parameters for initialization (cannot be null).");
        }
    }

    public final void initEncrypt(Key key, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Supplies a fresh SecureRandom when the caller gives none.
        initEncrypt(key, params, new SecureRandom());
    }

    public final void initEncrypt(Key key) throws InvalidKeyException {
        try {
            initEncrypt(key, null, new SecureRandom());
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidParameterException("This cipher needs algorithm parameters for initialization (cannot be null).");
        }
    }

    public final void initDecrypt(Key key) throws InvalidKeyException {
        try {
            initDecrypt(key, null);
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidParameterException("This cipher needs algorithm parameters for initialization (cannot be null).");
        }
    }
}
