/*
 * Wraps another block cipher and keeps the chaining value in cbcV: init takes the IV out of a
 * ParametersWithIV and passes the inner parameters on, and reset copies the IV back into cbcV, so
 * each init or reset restarts the chain.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.DataLengthException;

/**
 * Cipher-block chaining (CBC) over a block cipher: each block is XORed with the previous
 * ciphertext block (the IV first) before encryption, and after decryption.
 */
public class CbcBlockCipher implements BlockCipher {
    public BlockCipher cipher;
    public int blockSize;
    public byte[] iv;
    public byte[] cbcV;
    public byte[] cbcNextV;
    public boolean encrypting;

    public CbcBlockCipher(BlockCipher cipher) {
        this.cipher = cipher;
        this.blockSize = cipher.getBlockSize();
        this.iv = new byte[blockSize];
        this.cbcV = new byte[blockSize];
        this.cbcNextV = new byte[blockSize];
    }

    public BlockCipher getUnderlyingCipher() {
        return cipher;
    }

    @Override
    public void init(boolean forEncryption, Marker params) throws IllegalArgumentException {
        this.encrypting = forEncryption;
        // Without ParametersWithIV, the IV kept from before, all zeros at first, stays in use.
        if (params instanceof ParametersWithIV) {
            byte[] ivBytes = ((ParametersWithIV) params).getIV();
            if (ivBytes.length != blockSize) {
                throw new IllegalArgumentException("initialisation vector must be the same length as block size");
            }
            System.arraycopy(ivBytes, 0, iv, 0, ivBytes.length);
            params = ((ParametersWithIV) params).getParameters();
        }
        reset();
        cipher.init(forEncryption, params);
    }

    @Override
    public String getAlgorithmName() {
        return cipher.getAlgorithmName() + "/CBC";
    }

    @Override
    public int getBlockSize() {
        return blockSize;
    }

    @Override
    public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        if (inOff + blockSize > in.length) {
            throw new DataLengthException("input buffer too short");
        }
        if (encrypting) {
            for (int i = 0; i < blockSize; i++) {
                cbcV[i] ^= in[inOff + i];
            }
            int length = cipher.processBlock(cbcV, 0, out, outOff);
            // The ciphertext just written becomes the value XORed into the next plaintext block.
            System.arraycopy(out, outOff, cbcV, 0, cbcV.length);
            return length;
        }
        // The ciphertext is saved before decrypting because in and out may be the same array, and
        // decryption would overwrite it; it becomes the next chaining value.
        System.arraycopy(in, inOff, cbcNextV, 0, blockSize);
        int length = cipher.processBlock(in, inOff, out, outOff);
        for (int i = 0; i < blockSize; i++) {
            out[outOff + i] ^= cbcV[i];
        }
        // Swapping the two arrays moves the saved ciphertext into cbcV without a copy.
        byte[] tmp = cbcV;
        cbcV = cbcNextV;
        cbcNextV = tmp;
        return length;
    }

    @Override
    public void reset() {
        // cbcNextV is cleared too, so no ciphertext from the old chain remains.
        System.arraycopy(iv, 0, cbcV, 0, iv.length);
        java.util.Arrays.fill(cbcNextV, (byte) 0);
        cipher.reset();
    }
}
