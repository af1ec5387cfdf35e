/*
 * Contract for a block cipher: it is configured through init, reports its block size, and
 * processes single blocks or byte ranges.
 */
package cn.belvotor.chat.recovery.manager;

public interface CipherEngine
{

    void init(CipherParameters param)
        throws IllegalArgumentException;

    int getBlockSize();

    int processBlock(byte[] in, int inOff)
        throws IllegalStateException;

    void processBytes(byte[] data, int offset, int length)
        throws IllegalStateException;
}
