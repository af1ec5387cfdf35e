/*
 * Packs and unpacks protobuf-style tags, where the field number sits above three wire-type bits.
 * It also counts runs of a repeated field.
 */
package cn.belvotor.chat.recovery.manager;

public final class WireFormatUtil {

    public static final long[] EMPTY_LONG_ARRAY = {};
    public static final int[] EMPTY_INT_ARRAY = {};
    public static final double[] EMPTY_DOUBLE_ARRAY = {};
    public static final float[] EMPTY_FLOAT_ARRAY = {};
    public static final boolean[] EMPTY_BOOLEAN_ARRAY = {};
    public static final String[] EMPTY_STRING_ARRAY = {};
    public static final byte[][] EMPTY_BYTE_2D_ARRAY = {};
    public static final byte[] EMPTY_BYTE_ARRAY = {};
    public static final long[] EMPTY_LONG_ARRAY_ALT = {};

    /**
     * makeTag(2, 2) = 2 << 3 | 2 = 18, and getFieldNumber(18) = 2 and getWireType(18) = 2.
     */
    public static int makeTag(int i, int i2) {
        return i2 | (i << 3);
    }

    public static int getFieldNumber(int i) {
        return i >>> 3;
    }

    public static int getWireType(int i) {
        return i & 7;
    }

    public static boolean skipIfTag(ProtoReader input, int tag) {
        return input.skipField(tag);
    }

    /**
     * Counts the current field plus each directly following field with the same tag, so the result
     * is at least 1, then seeks back to the saved position.
     */
    public static final int countRepeatedTags(ProtoReader input, int tag) {
        int positionMark = input.getPosition();
        input.skipField(tag);
        int count = 1;
        while (true) {
            if (input.peekTag() != tag) {
                break;
            }
            input.skipField(tag);
            count++;
        }
        input.seekTo(positionMark);
        return count;
    }
}
