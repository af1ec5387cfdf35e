/*
 * Runs a block cipher in CFB mode for encryption. Each call encrypts a shift register, XORs the
 * result with the next blockSize bytes of input, and feeds the ciphertext it produced back into
 * the tail of the register. init loads the IV, resets the register from it, and keys the
 * underlying cipher in its forward direction; processBlock needs init to have run first. reset
 * sets the register back to the IV, which restarts the keystream.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.DataLengthException;

/**
 * implements a Cipher-FeedBack (CFB) mode on top of a simple cipher.
 */
public class CfbBlockCipher {

    public BlockCipher cipher = null;
    public int blockSize;

    public byte[] iv;

    public byte[] cfbRegister;
    public byte[] cfbOutput;

    /**
     * Standard CFB mode.
     */
    public CfbBlockCipher(BlockCipher cipher, int bitBlockSize) {
        this.cipher = cipher;
        // Bits are converted to bytes, so 8 gives a one-byte CFB8 step. This must not exceed the
        // cipher's block size, or the register shift in processBlock gets a negative length.
        this.blockSize = bitBlockSize / 8; // 分组长度(字节)

        iv = new byte[cipher.getBlockSize()]; // iv向量;
        cfbRegister = new byte[cipher.getBlockSize()];
        cfbOutput = new byte[cipher.getBlockSize()];
    }

    public String getAlgorithmName() {
        return cipher.getAlgorithmName() + "/CFB" + (blockSize * 8);
    }

    public int getBlockSize() {
        return blockSize;
    }

    public void encryptRegister(byte[] input) {
        cipher.processBlock(cfbRegister, 0, input, 0);
    }

    public void init(Marker params) throws IllegalArgumentException {
        if (params instanceof ParametersWithIV) {
            ParametersWithIV ivParam = (ParametersWithIV) params;
            byte[] iv = ivParam.getIV();

            if (iv.length < this.iv.length) {
                // A short IV is right-aligned: an 8-byte IV in a 16-byte register fills bytes 8–15
                // and leaves the leading bytes unchanged.
                System.arraycopy(iv, 0, this.iv, this.iv.length - iv.length, iv.length);
            } else {
                System.arraycopy(iv, 0, this.iv, 0, this.iv.length); // 得到CFB iv向量;
            }

            reset();

            cipher.init(true, ivParam.getParameters());

        } else {
            reset();

            cipher.init(true, params);
        }
    }

    public void reset() {
        System.arraycopy(iv, 0, cfbRegister, 0, iv.length); // 得到密钥寄存器;
        cipher.reset();
    }

    public int processBlock(byte[] in, int inOff, byte[] out, int outOff)
            throws DataLengthException, IllegalStateException {

        if ((inOff + blockSize) > in.length) {
            throw new DataLengthException("input buffer too short");
        }

        if ((outOff + blockSize) > out.length) {
            throw new DataLengthException("output buffer too short");
        }
        encryptRegister(cfbOutput); // 得到的是CFB 密钥输出;

        //
        // xor the cfbV with the plaintext producing the ciphertext
        //
        for (int i = 0; i < blockSize; i++) {
            out[outOff + i] = (byte) (cfbOutput[i] ^ in[inOff + i]);
        }

        //
        // change over the input block.
        //
        System.arraycopy(cfbRegister, blockSize, cfbRegister, 0, cfbRegister.length - blockSize); // 将密钥寄存器左移blockSize字节;
        System.arraycopy(out, outOff, cfbRegister, cfbRegister.length - blockSize, blockSize); // 将本次产生的密文拷贝到密钥寄存器末尾;

        return blockSize;
    }
}
