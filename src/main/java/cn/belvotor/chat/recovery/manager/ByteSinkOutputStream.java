/*
 * Adapts a ByteSink to the OutputStream API: close, flush and array writes pass straight to the
 * sink, and single-byte writes are routed through the array path.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.IOException;
import java.io.OutputStream;

/** {@link OutputStream} implementation that writes to {@link ByteSink}. */
public class ByteSinkOutputStream extends OutputStream {
    public ByteSink sink;
    public byte[] singleByte = new byte[1];

    public ByteSinkOutputStream(ByteSink sink) {
        this.sink = sink;
    }

    @Override
    public void close() throws IOException {
        sink.close();
    }

    @Override
    public void flush() throws IOException {
        sink.flush();
    }

    @Override
    public void write(int b) throws IOException {
        // The one-byte array is reused on every call rather than allocated, and the cast keeps
        // only the low eight bits of the int.
        singleByte[0] = (byte) b;
        write(singleByte, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        sink.write(b, off, len);
    }
}
