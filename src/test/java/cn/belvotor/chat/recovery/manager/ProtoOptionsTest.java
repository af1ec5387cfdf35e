package cn.belvotor.chat.recovery.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProtoOptionsTest {
    /** Packed field 6 ({1, 40, 2}, 40 out of range) followed by field 7: both are read, and only 1 and 2 are kept. */
    @Test
    public void packedValuesThenLaterField() {
        ProtoOptions options = ProtoMessage.decode(new ProtoOptions(), new byte[]{50, 3, 1, 40, 2, 56, 1});
        assertArrayEquals(new int[]{1, 2}, options.values);
        assertTrue(options.enabled);
    }
}
