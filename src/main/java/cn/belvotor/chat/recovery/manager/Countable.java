/*
 * A message-digest contract: feed input with update, finish into a caller's buffer with doFinal,
 * and start over with reset.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * A message digest.
 */
public interface Countable {
    String getAlgorithmName();

    int getDigestSize();

    void update(byte in);

    void update(byte[] in, int inOff, int len);

    int doFinal(byte[] out, int outOff);

    void reset();
}
