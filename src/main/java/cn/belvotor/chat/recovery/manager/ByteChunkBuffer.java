/*
 * Unread bytes sit in data starting at index skipped and running for available bytes; reads copy
 * from there and skipData moves skipped forward, so space at the front is reclaimed only when
 * addData reallocates.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * A growable FIFO queue of bytes.
 */
public class ByteChunkBuffer {
    public byte[] data = new byte[1024];
    public int skipped;
    public int available;

    public int available() {
        return available;
    }

    public void addData(byte[] buf, int off, int len) {
        if (skipped + available + len > data.length) {
            // Takes twice the highest power of two in available + len, never less than the current
            // size, then compacts: skipped 900, available 100 and len 100 give max(1024, 256), a
            // same-size array with the data moved to the front.
            byte[] grown = new byte[Math.max(data.length, Integer.highestOneBit(available + len) << 1)];
            System.arraycopy(data, skipped, grown, 0, available);
            data = grown;
            skipped = 0;
        }
        System.arraycopy(buf, off, data, skipped + available, len);
        available += len;
    }

    public void append(byte[] buf, int off, int len) {
        addData(buf, off, len);
    }

    // Copies len bytes, after the first skip ones, without removing them.
    public void readData(byte[] buf, int offset, int len, int skip) {
        if (available - skip < len) {
            throw new IllegalStateException("Not enough data to read");
        }
        System.arraycopy(data, skipped + skip, buf, offset, len);
    }

    /**
     * The skip bytes in front of the copied range are discarded as well.
     */
    public void removeData(byte[] buf, int off, int len, int skip) {
        readData(buf, off, len, skip);
        skipData(skip + len);
    }

    public byte[] removeBytes(int len, int skip) {
        byte[] buf = new byte[len];
        removeData(buf, 0, len, skip);
        return buf;
    }

    public void skipData(int n) {
        if (n > available) {
            throw new IllegalStateException("Cannot skip " + n + " bytes, only got " + available);
        }
        available -= n;
        skipped += n;
    }
}
