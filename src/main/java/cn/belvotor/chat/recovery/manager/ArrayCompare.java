package cn.belvotor.chat.recovery.manager;

import java.util.Arrays;

/**
 * Element-wise equality of short arrays of one, two or three dimensions.
 */
public class ArrayCompare {
    public static boolean areEqual1D(short[] a, short[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean areEqual2D(short[][] a, short[][] b) {
        return Arrays.deepEquals(a, b);
    }

    public static boolean areEqual3D(short[][][] a, short[][][] b) {
        return Arrays.deepEquals(a, b);
    }
}
