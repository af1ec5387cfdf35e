package cn.belvotor.chat.recovery.manager;

/**
 * A keyed generator of a byte stream.
 */
public interface StreamGenerator {
    void setKey(byte[] key);

    void fill(byte[] data);

    void fillRange(byte[] data, int offset, int length);

    void skip(long numberOfBytes);
}
