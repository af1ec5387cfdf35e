/*
 * Holds the cipher state shared with subclasses. init loads the key and IV, then reset rewinds the
 * counter and fills the first 64-byte key-stream block. processBytes takes key-stream bytes from
 * index and refills the block each time it runs out, so init must come before any processing.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * Base of the Salsa/ChaCha family: a 16-word state, whose block function a subclass runs into a
 * 64-byte key stream that is XORed with the data, the block counter stepping after each block.
 */
public abstract class StreamCipherBase {
    public static final int DEFAULT_ROUNDS = 20;
    public static final int[] SIGMA = {0x61707865, 0x3320646e, 0x79622d32, 0x6b206574};
    public static final int[] TAU = {0x61707865, 0x3120646e, 0x79622d36, 0x6b206574};

    public int rounds;
    public int[] engineState = new int[16];
    public int[] keyStream = new int[16];
    public byte[] keyStreamBytes = new byte[64];
    public int index = 0;

    public StreamCipherBase() {
        this(DEFAULT_ROUNDS);
    }

    public StreamCipherBase(int rounds) {
        // Only positive even counts pass, such as 8, 12 or the default 20; a count of 7 or 0
        // throws.
        if (rounds <= 0 || (rounds & 1) != 0) {
            throw new IllegalArgumentException("'rounds' must be a positive, even number");
        }
        this.rounds = rounds;
    }

    public static int rotateLeft(int x, int y) {
        // Java masks int shift counts to their low five bits, so x >>> -y equals x >>> (32 - y);
        // for y = 7 the word rotates left by 7.
        return (x << y) | (x >>> -y);
    }

    // The four constant words of a 16- or 32-byte key.
    public static void packConstants(int keyLength, int[] state, int off) {
        // A 16-byte key takes TAU, and any other length takes SIGMA.
        int[] ts = keyLength == 16 ? TAU : SIGMA;
        System.arraycopy(ts, 0, state, off, 4);
    }

    public abstract String getAlgorithmName();

    public abstract void init(byte[] key, byte[] iv);

    public abstract void incrementCounter();

    public abstract void decrementCounter();

    public abstract void advanceCounter(long diff);

    public abstract void retreatCounter(long diff);

    public abstract long getCounter();

    public abstract void resetCounter();

    public abstract void processBlock(byte[] buf);

    public void init(byte[] key, byte[] iv, boolean forEncryption) {
        init(key, iv);
        reset();
    }

    public void reset() {
        index = 0;
        resetCounter();
        processBlock(keyStreamBytes);
    }

    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        for (int i = 0; i < len; i++) {
            out[outOff + i] = (byte) (keyStreamBytes[index] ^ in[inOff + i]);
            // The & 63 wraps index from 63 back to 0, and that triggers the next block.
            index = (index + 1) & 63;
            if (index == 0) {
                incrementCounter();
                processBlock(keyStreamBytes);
            }
        }
        return len;
    }
}
