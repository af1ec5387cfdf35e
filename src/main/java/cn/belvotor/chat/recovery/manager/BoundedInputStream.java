/*
 * Adds nothing to LimitedInputStream; the constructor hands the stream and limit through
 * unchanged.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.InputStream;

/**
 * 有界输入流：与 LimitedInputStream 相同，最多读出 limit 个字节
 */
public class BoundedInputStream extends LimitedInputStream {

    public BoundedInputStream(InputStream in, int limit) {
        super(in, limit);
    }
}
