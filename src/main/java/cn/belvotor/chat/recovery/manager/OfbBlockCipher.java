package cn.belvotor.chat.recovery.manager;

/**
 * Output feedback (OFB) over a block cipher: the cipher encrypts its own last output, starting
 * from the IV, and that stream is XORed with the data in both directions.
 */
public class OfbBlockCipher implements BlockCipher {
    public BlockCipher cipher;
    public int blockSize;
    public byte[] iv;
    public byte[] ofbV;
    public byte[] ofbOutV;

    public OfbBlockCipher(BlockCipher cipher, int bitBlockSize) {
        this.cipher = cipher;
        this.blockSize = bitBlockSize / 8;
        this.iv = new byte[cipher.getBlockSize()];
        this.ofbV = new byte[cipher.getBlockSize()];
        this.ofbOutV = new byte[cipher.getBlockSize()];
    }

    @Override
    public void init(boolean forEncryption, Marker params) throws IllegalArgumentException {
        if (params instanceof ParametersWithIV) {
            byte[] ivBytes = ((ParametersWithIV) params).getIV();
            // A short IV is right-aligned in the register, as in CFB.
            System.arraycopy(ivBytes, 0, iv, Math.max(0, iv.length - ivBytes.length), Math.min(ivBytes.length, iv.length));
            params = ((ParametersWithIV) params).getParameters();
        }
        reset();
        cipher.init(true, params);
    }

    @Override
    public String getAlgorithmName() {
        return cipher.getAlgorithmName() + "/OFB" + (blockSize * 8);
    }

    @Override
    public int getBlockSize() {
        return blockSize;
    }

    @Override
    public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        cipher.processBlock(ofbV, 0, ofbOutV, 0);
        for (int i = 0; i < blockSize; i++) {
            out[outOff + i] = (byte) (ofbOutV[i] ^ in[inOff + i]);
        }
        System.arraycopy(ofbV, blockSize, ofbV, 0, ofbV.length - blockSize);
        System.arraycopy(ofbOutV, 0, ofbV, ofbV.length - blockSize, blockSize);
        return blockSize;
    }

    @Override
    public void reset() {
        System.arraycopy(iv, 0, ofbV, 0, iv.length);
        cipher.reset();
    }
}
