/*
 * Maps a Java class to an int of bit flags for the kinds of values it can hold. Exact types and
 * primitives get fixed codes. Any other class gets the OR of one bit per standard type it is a
 * supertype of: String, Date, Boolean, Map, List or Set.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TypeFlags {
    public static final int FLAG_512 = 512;
    public static final int FLAG_1 = 1;
    public static final int FLAG_1024 = 1024;
    public static final int FLAG_128 = 128;
    public static final int FLAG_16 = 16;
    public static final int FLAG_16384 = 16384;
    public static final int FLAG_2048 = 2048;
    public static final int FLAG_256 = 256;
    public static final int FLAG_32 = 32;
    public static final int FLAG_32768 = 32768;
    public static final int FLAG_4 = 4;
    public static final int FLAG_4096 = 4096;
    public static final int FLAG_64 = 64;
    public static final int FLAG_65536 = 65536;
    public static final int FLAG_8 = 8;
    public static final int FLAG_8192 = 8192;
    public static final int FLAG_262144 = 262144;
    public static final int FLAG_131072 = 131072;
    public static final int FLAG_524288 = 524288;
    public static final int MASK_2044 = 2044;
    public static final int MASK_316 = 316;
    public static final int MASK_522240 = 522240;
    public static final int MASK_704 = 704;
    public static final int MASK_1020 = 1020;

    public static int getTypeFlags(Class c) {

        // MASK_522240 is FLAG_2048 through FLAG_262144 ORed together (2^19 - 2^11). Object
        // therefore gets every flag from 2048 to 262144, but not FLAG_524288 or the bits below
        // 2048.
        if (c == Object.class) return MASK_522240;

        if (c == String.class) {
            return FLAG_8192;
        } else if (c.isPrimitive()) {
            if (c == int.class) {
                return FLAG_2048 | FLAG_16;
            } else if (c == long.class) {
                return FLAG_2048 | FLAG_32;
            } else if (c == double.class) {
                return FLAG_2048 | FLAG_128;
            } else if (c == float.class) {
                return FLAG_2048 | FLAG_64;
            } else if (c == byte.class) {
                return FLAG_2048 | FLAG_4;
            } else if (c == short.class) {
                return FLAG_2048 | FLAG_8;
            } else if (c == char.class) {
                return FLAG_524288;
            } else if (c == boolean.class) {
                return FLAG_16384;
            } else {
                return 0;
            }
        } else if (Number.class.isAssignableFrom(c)) {
            if (c == Integer.class) {
                return FLAG_2048 | FLAG_16;
            } else if (c == Long.class) {
                return FLAG_2048 | FLAG_32;
            } else if (c == Double.class) {
                return FLAG_2048 | FLAG_128;
            } else if (c == Float.class) {
                return FLAG_2048 | FLAG_64;
            } else if (c == Byte.class) {
                return FLAG_2048 | FLAG_4;
            } else if (c == Short.class) {
                return FLAG_2048 | FLAG_8;
            } else {
                if (BigDecimal.class.isAssignableFrom(c)) {
                    return FLAG_2048 | FLAG_512;
                } else if (BigInteger.class.isAssignableFrom(c)) {
                    return FLAG_2048 | FLAG_256;
                } else {
                    return FLAG_2048 | FLAG_1024;
                }
            }
        } else if (c.isArray()) {
            return FLAG_262144;
        } else {
            // For example, Collection.class is a supertype of List and Set only, giving 65536 |
            // 131072 = 196608. Comparable.class gives 8192 | 4096 | 16384 = 28672.
            int result = 0;
            if (c.isAssignableFrom(String.class)) result |= FLAG_8192;

            if (c.isAssignableFrom(Date.class)) result |= FLAG_4096;

            if (c.isAssignableFrom(Boolean.class)) result |= FLAG_16384;
            if (c.isAssignableFrom(Map.class)) result |= FLAG_32768;
            if (c.isAssignableFrom(List.class)) result |= FLAG_65536;
            if (c.isAssignableFrom(Set.class)) result |= FLAG_131072;
            if (c == Character.class) result |= FLAG_524288;
            return result;
        }
    }
}
