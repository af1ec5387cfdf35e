package cn.belvotor.chat.recovery.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BufferInputStreamTest {
    /** Once the appended bytes are read, a read of a nonzero length returns -1 as end of stream. */
    @Test
    public void readsAppendedBytesThenEnd() {
        BufferInputStream in = new BufferInputStream();
        in.append(new byte[]{1, 2, 3});
        byte[] buffer = new byte[8];
        assertEquals(3, in.read(buffer, 0, 8));
        assertArrayEquals(new byte[]{1, 2, 3}, java.util.Arrays.copyOf(buffer, 3));
        assertEquals(-1, in.read(buffer, 0, 8));
        assertEquals(0, in.read(buffer, 0, 0));
    }
}
