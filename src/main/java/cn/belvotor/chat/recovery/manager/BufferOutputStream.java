package cn.belvotor.chat.recovery.manager;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Collects every write into one ByteChunkBuffer, reachable through getBuffer.
 */
public class BufferOutputStream extends OutputStream {
    public ByteChunkBuffer buffer = new ByteChunkBuffer();

    public BufferOutputStream() {
    }

    public ByteChunkBuffer getBuffer() {
        return this.buffer;
    }

    @Override
    public void write(int b) throws IOException {
        // Only the low 8 bits of b are kept.
        buffer.append(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {
        buffer.append(bytes, offset, length);
    }
}
