package cn.belvotor.chat.recovery.manager;

/**
 * The length field of a DER encoding.
 */
public class Asn1Length {
    // Bytes the length field takes: one below 128, else one more than the bytes of the length.
    public static int lengthSize(int length) {
        int size = 1;
        if (length > 127) {
            for (int v = length; v != 0; v >>>= 8) {
                size++;
            }
        }
        return size;
    }
}
