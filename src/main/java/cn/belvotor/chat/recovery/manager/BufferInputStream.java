/*
 * Wraps a ByteChunkBuffer as an InputStream: append adds bytes, and the read and skip methods take
 * them out, using removeData, removeBytes and skipData. readInto differs in calling readData. read
 * returns -1 only when nothing is buffered, and close does nothing.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.InputStream;

public class BufferInputStream extends InputStream {
    public ByteChunkBuffer buf = new ByteChunkBuffer();

    public void append(final byte[] data) {
        buf.addData(data, 0, data.length);
    }
    public int readInto(final byte[] buffer) {
        final int avail = Math.min(buf.available(), buffer.length);
        buf.readData(buffer, 0, avail, 0);
        return avail;
    }

    @Override
    public int available() {
        return buf.available();
    }
    @Override
    public void close() {
    }
    @Override
    public int read() {
        if (buf.available() == 0) return -1;
        return buf.removeBytes(1, 0)[0] & 255;
    }
    @Override
    public int read(final byte[] buffer) {
        return read(buffer, 0, buffer.length);
    }
    @Override
    public int read(final byte[] buffer, final int offset, final int length) {
        // Returns -1, as read() does, when no data is buffered and bytes were asked for.
        if (length > 0 && buf.available() == 0) return -1;
        final int avail = Math.min(buf.available(), length);
        buf.removeData(buffer, offset, avail, 0);
        return avail;
    }
    @Override
    public long skip(long count) {
        // Taking the minimum in long before the cast keeps a huge count from wrapping: count
        // 5_000_000_000 with 10 bytes buffered skips and returns 10.
        final int avail = (int) Math.min(count, (long) buf.available());
        buf.skipData(avail);
        return avail;
    }
}
