/*
 * Keeps skip going until the requested byte count is skipped or the stream ends.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkipFullyInputStream extends FilterInputStream {
    public SkipFullyInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public long skip(long j) throws IOException {
        long j2 = 0;
        while (j2 < j) {
            long skip = this.in.skip(j - j2);
            // A zero skip is ambiguous, so one read() decides: at end of stream the loop stops
            // with a shorter count, otherwise that byte counts as skipped.
            if (skip != 0) {
                j2 += skip;
            } else if (read() < 0) {
                break;
            } else {
                j2++;
            }
        }
        return j2;
    }
}
