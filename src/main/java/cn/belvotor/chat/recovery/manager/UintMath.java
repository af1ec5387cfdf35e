/*
 * Forwards each named operation to a Nat method and passes len, the count of 32-bit words,
 * straight through, so one class serves any width. Overloads of Nat.shiftDownBit and
 * Nat.shiftUpBit appear under separate names for the in-place and offset forms.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.raw.Nat;

/**
 * Unsigned numbers of len little-endian 32-bit words; the arithmetic is BouncyCastle's Nat. The
 * int results are carries or borrows.
 */
public class UintMath {
    public static int add(int len, int[] x, int[] y, int[] z) {
        return Nat.add(len, x, y, z);
    }

    public static int addWordTo(int len, int x, int[] z) {
        return Nat.addWordTo(len, x, z);
    }

    public static int decrementAt(int len, int[] z, int zPos) {
        return Nat.decAt(len, z, zPos);
    }

    public static boolean greaterOrEqual(int len, int[] x, int[] y) {
        return Nat.gte(len, x, y);
    }

    public static int increment(int len, int[] x, int[] z) {
        return Nat.inc(len, x, z);
    }

    public static int incrementAt(int len, int[] z, int zPos) {
        return Nat.incAt(len, z, zPos);
    }

    /**
     * The low bit of c enters the top word's highest bit, and the bit shifted out of the bottom
     * comes back at bit 31 of the result.
     */
    public static int shiftDownBit(int len, int[] x, int c, int[] z) {
        return Nat.shiftDownBit(len, x, c, z);
    }

    public static int shiftDownBitInPlace(int len, int[] z, int c) {
        return Nat.shiftDownBit(len, z, c);
    }

    /**
     * Bit 31 of c enters the lowest bit, and the bit shifted out of the top comes back as 0 or 1.
     */
    public static int shiftUpBit(int len, int[] x, int c, int[] z) {
        return Nat.shiftUpBit(len, x, c, z);
    }

    public static int shiftUpBitAt(int len, int[] x, int xOff, int c, int[] z, int zOff) {
        return Nat.shiftUpBit(len, x, xOff, c, z, zOff);
    }

    public static int subtract(int len, int[] x, int[] y, int[] z) {
        return Nat.sub(len, x, y, z);
    }
}
