/*
 * Bytes accumulate in buffer, an array of one block, and each time it fills, the whole block goes
 * through cipher.processBlock to the caller's output; bufferOffset counts the bytes waiting. init
 * sets the direction, clears the buffer and only then inits the cipher, and doFinal or reset start
 * over. Only the constructor that takes a cipher sets cipher and buffer, so an object made with
 * the no-argument one needs both assigned before any other call.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;

/**
 * Runs a block cipher over data of any length: input is buffered until a whole block is there, and
 * doFinal refuses a partial last block (no padding).
 */
public class BufferedBlockCipher {
    public BlockCipher cipher;
    public byte[] buffer;
    public int bufferOffset;
    public boolean forEncryption;

    public BufferedBlockCipher() {
    }

    public BufferedBlockCipher(BlockCipher cipher) {
        this.cipher = cipher;
        this.buffer = new byte[cipher.getBlockSize()];
        this.bufferOffset = 0;
    }

    public BlockCipher getUnderlyingCipher() {
        return cipher;
    }

    public void init(boolean forEncryption, Marker params) throws IllegalArgumentException {
        this.forEncryption = forEncryption;
        reset();
        cipher.init(forEncryption, params);
    }

    public int getBlockSize() {
        return cipher.getBlockSize();
    }

    /**
     * Counts whole blocks only: with a 16-byte block, 5 bytes waiting and len 30, total is 35, so
     * 32 bytes come out and 3 stay buffered.
     */
    public int getUpdateOutputSize(int len) {
        int total = len + bufferOffset;
        return total - total % buffer.length;
    }

    public int getOutputSize(int length) {
        return length + bufferOffset;
    }

    public int processByte(byte in, byte[] out, int outOff) throws DataLengthException, IllegalStateException {
        buffer[bufferOffset++] = in;
        if (bufferOffset == buffer.length) {
            bufferOffset = 0;
            return cipher.processBlock(buffer, 0, out, outOff);
        }
        return 0;
    }

    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) throws DataLengthException, IllegalStateException {
        if (len < 0) {
            throw new IllegalArgumentException("Can't have a negative input length!");
        }
        // Checks room for every block this call will emit before any input byte is consumed.
        if (getUpdateOutputSize(len) > 0 && outOff + getUpdateOutputSize(len) > out.length) {
            throw new DataLengthException("output buffer too short");
        }
        int written = 0;
        for (int i = 0; i < len; i++) {
            written += processByte(in[inOff + i], out, outOff + written);
        }
        return written;
    }

    public int doFinal(byte[] out, int outOff) throws DataLengthException, IllegalStateException, InvalidCipherTextException {
        try {
            // Every full block was already written during processing, so nothing is left to emit;
            // leftover bytes are discarded by the reset in finally, even when this exception is
            // thrown.
            if (bufferOffset != 0) {
                throw new DataLengthException("data not block size aligned");
            }
            return 0;
        } finally {
            reset();
        }
    }

    public void reset() {
        java.util.Arrays.fill(buffer, (byte) 0);
        bufferOffset = 0;
        cipher.reset();
    }
}
