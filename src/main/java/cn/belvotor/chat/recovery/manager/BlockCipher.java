package cn.belvotor.chat.recovery.manager;

/**
 * A block cipher: init with a key (and direction), then one block at a time.
 */
public interface BlockCipher {
    void init(boolean forEncryption, Marker params) throws IllegalArgumentException;

    String getAlgorithmName();

    int getBlockSize();

    int processBlock(byte[] in, int inOff, byte[] out, int outOff);

    void reset();
}
