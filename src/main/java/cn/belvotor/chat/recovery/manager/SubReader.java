/*
 * Streams a window of a DiskReader. Each read seeks to the current position, reads at most what is
 * left before end, and advances the position; once end is reached it returns -1.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads length bytes of the disk from start, as a stream.
 */
public class SubReader extends InputStream {
    public final DiskReader reader;
    public final long end;
    public long position;

    public SubReader(DiskReader reader, long start, long length) {
        this.reader = reader;
        this.position = start;
        this.end = start + length;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        // Masking maps the byte to 0..255, so a 0xFF byte is not taken for the -1 end marker.
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (position >= end) {
            return -1;
        }
        int n = (int) Math.min(len, end - position);
        reader.seek(position);
        reader.read(b, off, n);
        position += n;
        return n;
    }
}
