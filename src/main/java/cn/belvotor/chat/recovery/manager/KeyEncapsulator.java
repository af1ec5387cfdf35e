package cn.belvotor.chat.recovery.manager;

/**
 * Wraps a fresh key for the holder of a key pair, and unwraps it again.
 */
public interface KeyEncapsulator {
    void init(PayloadData param) throws IllegalArgumentException;

    PayloadData encryptBlock(byte[] in, int inOff, int length) throws IllegalArgumentException;

    PayloadData decryptBlock(byte[] in, int inOff, int length, int outLen) throws IllegalArgumentException;
}
