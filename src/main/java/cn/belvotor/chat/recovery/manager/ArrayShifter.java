package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.raw.Nat;

/**
 * Shifts of multi-word (64-bit word) numbers towards the high end, carrying c in at the bottom;
 * each returns the bits shifted out of the top word.
 */
public class ArrayShifter {
    public static long shiftUpBit(int len, long[] x, int xOff, long c, long[] z, int zOff) {
        return Nat.shiftUpBit64(len, x, xOff, c, z, zOff);
    }

    public static long shiftUpBits(int len, long[] z, int zOff, int shift, long c) {
        return Nat.shiftUpBits64(len, z, zOff, shift, c);
    }

    public static long shiftUpBitsCopy(int len, long[] x, int xOff, int shift, long c, long[] z, int zOff) {
        return Nat.shiftUpBits64(len, x, xOff, shift, c, z, zOff);
    }
}
