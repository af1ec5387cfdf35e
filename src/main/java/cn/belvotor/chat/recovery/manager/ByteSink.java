/*
 * Receives slices of byte arrays, then flush and close, as an output stream would.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.IOException;

/**
 * Where ByteSinkOutputStream's bytes go.
 */
public interface ByteSink {
    void write(byte[] b, int off, int len) throws IOException;

    void flush() throws IOException;

    void close() throws IOException;
}
