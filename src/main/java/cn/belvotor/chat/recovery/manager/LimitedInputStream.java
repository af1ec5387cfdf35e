/*
 * Wraps a stream and stops it at a byte budget that read and skip both draw down. remaining starts
 * at limit; a limit of zero or less gives end of stream at once.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 限长输入流：最多读出 limit 个字节，之后视为结束
 */
public class LimitedInputStream extends FilterInputStream {

    public final int limit;
    public int remaining;

    public LimitedInputStream(InputStream in, int limit) {
        super(in);
        this.limit = limit;
        this.remaining = limit;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public int read() throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        int b = in.read();
        if (b >= 0) {
            // Only a byte actually read uses up budget; -1 from the wrapped stream leaves
            // remaining unchanged.
            remaining--;
        }
        return b;
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        // len is capped at remaining. With 3 left and len 10, at most 3 bytes are requested, and
        // the next call returns -1.
        int n = in.read(buf, off, Math.min(len, remaining));
        if (n > 0) {
            remaining -= n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        if (remaining <= 0) {
            // Once the budget is spent, skip returns 0 rather than -1.
            return 0;
        }
        long s = in.skip(Math.min(n, remaining));
        if (s > 0) {
            remaining -= s;
        }
        return s;
    }
}
