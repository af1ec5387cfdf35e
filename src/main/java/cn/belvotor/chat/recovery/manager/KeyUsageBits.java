/*
 * Converts an int bit mask into DER bit-string bytes and reports the matching count of unused pad
 * bits.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * The DER bit-string form of a usage bit mask: bytes with the lowest set bit last.
 */
public class KeyUsageBits {
    public static byte[] getBytes(int bits) {
        if (bits == 0) {
            return new byte[0];
        }
        // Counts bytes up to the highest non-zero byte. For 0x8000 the byte at index 1 is the
        // first non-zero one, so there are 2 bytes, {0x00, 0x80}.
        int bytes = 4;
        for (int i = 3; i >= 1; i--) {
            if ((bits & (0xFF << (i * 8))) != 0) {
                break;
            }
            bytes--;
        }
        byte[] result = new byte[bytes];
        for (int i = 0; i < bytes; i++) {
            result[i] = (byte) ((bits >> (i * 8)) & 0xFF);
        }
        return result;
    }

    /**
     * Returns the trailing-zero count of the highest non-zero byte. For 0x80 the loop shifts once
     * before the byte empties, so pad is 1 and the result is 7; for 0x01 the result is 0.
     */
    public static int getPadBits(int bits) {
        int val = 0;
        for (int i = 3; i >= 0; i--) {
            if (i != 0) {
                if ((bits >> (i * 8)) != 0) {
                    val = (bits >> (i * 8)) & 0xFF;
                    break;
                }
            } else if (bits != 0) {
                val = bits & 0xFF;
                break;
            }
        }
        if (val == 0) {
            return 0;
        }
        int pad = 1;
        while (((val <<= 1) & 0xFF) != 0) {
            pad++;
        }
        return 8 - pad;
    }
}
