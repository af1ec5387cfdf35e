/*
 * Gives named static wrappers for fixed-width 256-bit arithmetic, each forwarding to one Nat256
 * method. Operands are 8-word arrays; multiply and square write into 16-word arrays from
 * createWide. The int results report the carry or borrow out of the top word.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.raw.Nat256;

import java.math.BigInteger;

/**
 * Unsigned 256-bit numbers as eight little-endian 32-bit words (wide results: sixteen words);
 * the arithmetic is BouncyCastle's Nat256.
 */
public class Uint256Math {
    public static int add(int[] x, int[] y, int[] z) {
        return Nat256.add(x, y, z);
    }

    public static int[] createWide() {
        return Nat256.createExt();
    }

    public static int[] fromBigInteger(BigInteger x) {
        return Nat256.fromBigInteger(x);
    }

    public static boolean greaterOrEqual(int[] x, int[] y) {
        return Nat256.gte(x, y);
    }

    public static boolean isZero(int[] x) {
        return Nat256.isZero(x);
    }

    public static void multiply(int[] x, int[] y, int[] zz) {
        Nat256.mul(x, y, zz);
    }

    public static int multiplyAddTo(int[] x, int[] y, int[] zz) {
        return Nat256.mulAddTo(x, y, zz);
    }

    public static int multiplyWordAddTo(int x, int[] y, int[] z) {
        return Nat256.mulByWordAddTo(x, y, z);
    }

    public static void setZero(int[] z) {
        Nat256.zero(z);
    }

    public static void square(int[] x, int[] zz) {
        Nat256.square(x, zz);
    }

    public static int subtract(int[] x, int[] y, int[] z) {
        // Returns the borrow as 0, or -1 when y is greater than x.
        return Nat256.sub(x, y, z);
    }

    /**
     * Subtracts x from z in place and returns 0, or -1 on borrow.
     */
    public static int subtractFrom(int[] x, int[] z) {
        return Nat256.subFrom(x, z);
    }
}
