/*
 * javax.crypto.Cipher drives a CipherSpi through its engine methods: mode and padding from the
 * transformation, then init, then update and doFinal. All engine methods but the
 * AlgorithmParameterSpec engineInit are final and pass straight to one abstract method, so a
 * cipher writes only those; the other two init overloads route into that open one.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.CipherSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/**
 * A javax.crypto CipherSpi in plainer terms: the engine calls go to init, update and doFinal
 * methods that a cipher implements; opmode holds the mode of the last init (1 encrypt, 2 decrypt).
 */
public abstract class CipherSpiBase extends CipherSpi {
    public int opmode;

    public abstract byte[] updateRange(byte[] input, int offset, int length);

    public abstract int updateInto(byte[] src, int srcOfs, int slen, byte[] dest, int destOfs) throws ShortBufferException;

    public abstract byte[] doFinalRange(byte[] input, int offset, int length) throws BadPaddingException;

    public abstract int doFinalInto(byte[] src, int srcOfs, int slen, byte[] dest, int destOfs) throws ShortBufferException, BadPaddingException;

    public abstract int getOutputSize(int inputLength);

    public abstract int getBlockSize();

    public abstract byte[] getIv();

    public abstract AlgorithmParameterSpec getParameterSpec();

    /**
     * Called by engineSetMode with the mode part of the transformation, such as CBC in
     * AES/CBC/NoPadding.
     */
    public abstract void applyMode(String mode);

    /**
     * Called by engineSetPadding with the padding part, such as NoPadding.
     */
    public abstract void applyPadding(String padding);

    public abstract void initEncrypt(Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException;

    public abstract void initDecrypt(Key key, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException;

    @Override
    protected final void engineSetMode(String mode) {
        applyMode(mode);
    }

    @Override
    protected final void engineSetPadding(String padding) throws NoSuchPaddingException {
        // applyPadding declares no checked exception, so a padding it refuses can only be
        // signalled with an unchecked one.
        applyPadding(padding);
    }

    @Override
    protected final int engineGetBlockSize() {
        return getBlockSize();
    }

    @Override
    protected final int engineGetOutputSize(int inputLen) {
        return getOutputSize(inputLen);
    }

    @Override
    protected final byte[] engineGetIV() {
        return getIv();
    }

    @Override
    protected final AlgorithmParameters engineGetParameters() {
        // No AlgorithmParameters are built, so Cipher.getParameters returns null even when an IV
        // is in use; getIv is the way to read it.
        return null;
    }

    @Override
    protected final void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        try {
            // This overload cannot throw InvalidAlgorithmParameterException, so one raised for the
            // null spec is rethrown as the unchecked InvalidParameterException with the same
            // message.
            engineInit(opmode, key, (AlgorithmParameterSpec) null, random);
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidParameterException(e.getMessage());
        }
    }

    @Override
    protected final void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Only a null AlgorithmParameters is accepted; it goes on as a null spec.
        if (params != null) {
            throw new InvalidAlgorithmParameterException("AlgorithmParameters are not supported");
        }
        engineInit(opmode, key, (AlgorithmParameterSpec) null, random);
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        // ENCRYPT_MODE and WRAP_MODE go to initEncrypt with the random source; every other mode,
        // DECRYPT_MODE and UNWRAP_MODE included, goes to initDecrypt, which takes no random.
        if (opmode == javax.crypto.Cipher.ENCRYPT_MODE || opmode == javax.crypto.Cipher.WRAP_MODE) {
            initEncrypt(key, params, random);
        } else {
            initDecrypt(key, params);
        }
    }

    @Override
    protected final byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        return updateRange(input, inputOffset, inputLen);
    }

    @Override
    protected final int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException {
        return updateInto(input, inputOffset, inputLen, output, outputOffset);
    }

    @Override
    protected final byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws BadPaddingException {
        return doFinalRange(input, inputOffset, inputLen);
    }

    @Override
    protected final int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException, BadPaddingException {
        return doFinalInto(input, inputOffset, inputLen, output, outputOffset);
    }
}
