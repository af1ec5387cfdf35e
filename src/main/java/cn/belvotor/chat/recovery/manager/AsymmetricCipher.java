package cn.belvotor.chat.recovery.manager;

/**
 * A public-key cipher working on one block at a time.
 */
public interface AsymmetricCipher {
    void init(boolean forEncryption, Marker params);

    int getInputBlockSize();

    int getOutputBlockSize();

    byte[] processBlock(byte[] in, int inOff, int len);
}
