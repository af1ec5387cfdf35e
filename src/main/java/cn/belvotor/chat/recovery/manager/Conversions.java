/*
 * Converts int arrays to byte arrays using Bouncy Castle's Pack.
 */
package cn.belvotor.chat.recovery.manager;

public class Conversions {
    // Each int as four big-endian bytes.
    public static byte[] toByteArray(int[] value) {
        byte[] bytes = new byte[value.length * 4];
        for (int i = 0; i < value.length; i++) {
            // For example, 0x01020304 at index 1 fills bytes 4 to 7 with 01 02 03 04.
            org.bouncycastle.util.Pack.intToBigEndian(value[i], bytes, i * 4);
        }
        return bytes;
    }
}
