/*
 * Buffers written bytes in memory, and updateDigest passes only the filled part to a Countable.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.ByteArrayOutputStream;

public class DigestOutputStream extends ByteArrayOutputStream {
    public void updateDigest(Countable countable) {
        countable.update(buf, 0, count);
    }
}
