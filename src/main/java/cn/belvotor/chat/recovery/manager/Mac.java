/*
 * Message authentication code contract: init with PayloadData, feed bytes through update, then
 * doFinal writes the code into out at outOff.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * A message authentication code.
 */
public interface Mac {
    void init(PayloadData params) throws IllegalArgumentException;

    String getAlgorithmName();

    int getMacSize();

    void update(byte in);

    void update(byte[] in, int inOff, int len);

    int doFinal(byte[] out, int outOff);

    void reset();
}
