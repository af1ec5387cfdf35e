package cn.belvotor.chat.recovery.manager;

/**
 * Serves bytes from a window filled by a backing generator, in reverse order.
 *
 */
public class WindowedByteGenerator implements StreamGenerator {
    public final StreamGenerator generator;
    public byte[] buffer;
    public int index;

    /**
     * Initialises a new instance of <code>WindowedByteGenerator</code>.
     *
     * @param generator
     *      Stream generator instance used to generate data
     * @param windowSize
     *      Size of the sliding window; must be greater than 1.
     */
    public WindowedByteGenerator(StreamGenerator generator, int windowSize) {
        if (generator == null) {
            throw new IllegalArgumentException("generator cannot be null");
        }

        // A window of 1 would refill the buffer on every byte.
        if (windowSize < 2) {
            throw new IllegalArgumentException("windowSize must be at least 2");
        }

        this.generator = generator;
        this.buffer = new byte[windowSize];
    }

    /**
     * Empties the window and passes the key to the backing generator.
     *
     * @param key
     *      The key for the backing generator.
     */
    @Override
    public void setKey(byte[] key) {
        // Any bytes left in the window are dropped, so the next read refills it from the re-keyed
        // generator.
        synchronized (this) {
            index = 0;
            generator.setKey(key);
        }
    }

    /**
     * Fills the specified array from the window.
     *
     * @param data
     *      The array to be filled.
     */
    @Override
    public void fill(byte[] data) {
        copyReversed(data, 0, data.length);
    }

    /**
     * Fills part of the specified array from the window.
     *
     * @param data
     *      The array to be filled.
     * @param offset
     *      The offset at which to start filling data.
     * @param length
     *      The number of bytes to fill.
     */
    @Override
    public void fillRange(byte[] data, int offset, int length) {
        copyReversed(data, offset, length);
    }

    /**
     * Empties the window and passes the count to the backing generator.
     *
     * @param numberOfBytes
     *      The number of bytes to skip.
     */
    @Override
    public void skip(long numberOfBytes) {
        // The skip count applies to the backing generator. Bytes still in the window are
        // discarded, not counted toward the skip.
        synchronized (this) {
            index = 0;
            generator.skip(numberOfBytes);
        }
    }

    /**
     * index counts the unread bytes at the start of buffer. Each fill hands them out from the end
     * backwards. With window 4 and generator output b0 b1 b2 b3, the caller gets b3 b2 b1 b0, then
     * a refill. The lock keeps index and buffer consistent across threads.
     */
    public final void copyReversed(byte[] data, int offset, int length) {
        synchronized (this) {
            for (int num = 0; num < length; num++) {
                if (index < 1) {
                    generator.fillRange(buffer, 0, buffer.length);
                    index = buffer.length;
                }

                // The target range is not checked here; writing past data throws
                // ArrayIndexOutOfBoundsException partway through.
                data[num + offset] = buffer[--index];
            }
        }
    }
}
