/*
 * Modular arithmetic on 256-bit values held as eight 32-bit int limbs, least significant first,
 * with 16-limb arrays for double-width products. Most operations run one Uint256Math or UintMath
 * primitive and then apply at most one correction: PRIME_LIMBS for 8-limb results,
 * WIDE_MODULUS_LIMBS for 16-limb ones. multiplySquareMod, squareMod and squareRepeated share
 * reduceWide to fold products back to eight limbs. Inputs are expected to be below the modulus
 * already, because one correction only restores the range for such inputs.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

public class Field25519Ops {
    /**
     * Modulus limbs, least significant first: each -1 is 0xFFFFFFFF and the top limb keeps bit 31
     * clear, so reduced values fit in 255 bits.
     */
    public static final int[] PRIME_LIMBS = {-19, -1, -1, -1, -1, -1, -1, Integer.MAX_VALUE};
    public static final int[] WIDE_MODULUS_LIMBS = {361, 0, 0, 0, 0, 0, 0, 0, -19, -1, -1, -1, -1, -1, -1, 1073741823};
    public static final int INT32_MAX = 2147483647;
    public static final long UINT32_MASK = 4294967295L;
    public static final int WRAP_FACTOR = 19;

    public static void addAndReduce(int[] a, int[] b, int[] reduced) {
        Uint256Math.multiplyAddTo(a, b, reduced);
        if (UintMath.greaterOrEqual(16, reduced, WIDE_MODULUS_LIMBS)) {
            subtractWideModulus(reduced);
        }
    }

    public static void subtractAndReduce(int[] a, int[] b, int[] reduced) {
        Uint256Math.add(a, b, reduced);
        if (Uint256Math.greaterOrEqual(reduced, PRIME_LIMBS)) {
            addWrapConstant(reduced);
        }
    }

    public static void multiplyAndReduce(int[] a, int[] b, int[] reduced) {
        UintMath.add(16, a, b, reduced);
        if (UintMath.greaterOrEqual(16, reduced, WIDE_MODULUS_LIMBS)) {
            subtractWideModulus(reduced);
        }
    }

    public static void squareAndReduce(int[] a, int[] reduced) {
        UintMath.increment(8, a, reduced);
        if (Uint256Math.greaterOrEqual(reduced, PRIME_LIMBS)) {
            addWrapConstant(reduced);
        }
    }

    public static int addWideModulus(int[] reduced) {
        long j = (reduced[0] & 0xffffffffL) + (WIDE_MODULUS_LIMBS[0] & 0xffffffffL);
        reduced[0] = (int) j;
        long j2 = j >> 32;
        if (j2 != 0) {
            j2 = UintMath.incrementAt(8, reduced, 1);
        }
        // Subtracting 19 at limb 8 and adding one extra at limb 15 equals adding limbs 8 to 14 of
        // WIDE_MODULUS_LIMBS, since together those limbs are 2^224 minus 19 at that position.
        long j3 = j2 + ((reduced[8] & 0xffffffffL) - 19);
        reduced[8] = (int) j3;
        j3 >>= 32;
        if (j3 != 0) {
            j3 = UintMath.decrementAt(15, reduced, 9);
        }
        j3 += (reduced[15] & 0xffffffffL) + ((WIDE_MODULUS_LIMBS[15] + 1) & 0xffffffffL);
        reduced[15] = (int) j3;
        return (int) (j3 >> 32);
    }

    public static int[] fromBigInteger(BigInteger x) {
        int[] z = Uint256Math.fromBigInteger(x);
        // The modulus is just under 2^255, so an eight-limb input is below three moduli and this
        // loop runs at most twice.
        while (Uint256Math.greaterOrEqual(z, PRIME_LIMBS)) {
            Uint256Math.subtractFrom(PRIME_LIMBS, z);
        }
        return z;
    }

    /**
     * Adds PRIME_LIMBS in place: minus 19 at limb 0 and plus 2^31 at limb 7 match its limbs. The
     * return value is the carry out of limb 7.
     */
    public static int subtractWrapConstant(int[] x) {
        long j = (x[0] & 0xffffffffL) - 19;
        x[0] = (int) j;
        j >>= 32;
        if (j != 0) {
            j = UintMath.decrementAt(7, x, 1);
        }
        long j2 = j + ((x[7] & 0xffffffffL) + 2147483648L);
        x[7] = (int) j2;
        return (int) (j2 >> 32);
    }

    public static void halve(int[] x, int[] z) {
        // An odd input first gets the odd modulus added so the sum is even. For inputs below the
        // modulus, that sum still fits in 256 bits.
        if ((x[0] & 1) == 0) {
            UintMath.shiftDownBit(8, x, 0, z);
            return;
        }
        Uint256Math.add(x, PRIME_LIMBS, z);
        UintMath.shiftDownBitInPlace(8, z, 0);
    }

    public static void multiplySquareMod(int[] a, int[] b, int[] reduced) {
        int[] product = Uint256Math.createWide();
        Uint256Math.multiply(a, b, product);
        reduceWide(product, reduced);
    }

    public static void inverse(int[] x, int[] z) {
        if (Uint256Math.isZero(x)) {
            Uint256Math.setZero(z);
        } else {
            Uint256Math.subtract(PRIME_LIMBS, x, z);
        }
    }

    /**
     * The fold rests on 2^255 leaving remainder 19 (WRAP_FACTOR) modulo PRIME_LIMBS, so 2^256
     * leaves 38. The upper limbs are therefore scaled down into the lower half rather than carried
     * past limb 7.
     */
    public static void reduceWide(int[] accumulated, int[] reduced) {
        int reduced3 = accumulated[7];
        UintMath.shiftUpBitAt(8, accumulated, 8, reduced3, reduced, 0);
        int carry = 0 + (Uint256Math.multiplyWordAddTo(19, accumulated, reduced) << 1);
        int i = reduced[7];
        int top = ((i >>> 31) - (reduced3 >>> 31)) + carry;
        // Limb 7 keeps only its low 31 bits, while the top multiples of 2^255 re-enter at limb 0
        // as WRAP_FACTOR times top; for example, top 2 adds 38.
        reduced[7] = (Integer.MAX_VALUE & i) + UintMath.addWordTo(7, WRAP_FACTOR * top, reduced);
        if (Uint256Math.greaterOrEqual(reduced, PRIME_LIMBS)) {
            addWrapConstant(reduced);
        }
    }

    public static void multiplyByInt(int value, int[] r) {
        int r7 = r[7];
        r[7] = (INT32_MAX & r7) + UintMath.addWordTo(7, ((value << 1) | (r7 >>> 31)) * WRAP_FACTOR, r);
        if (Uint256Math.greaterOrEqual(r, PRIME_LIMBS)) {
            addWrapConstant(r);
        }
    }

    /**
     * The first square and reduction happen before count is tested, so count 3 yields a^8 and
     * count 0 or less still yields a^2.
     */
    public static void squareRepeated(int[] a, int count, int[] reduced) {
        int[] t = Uint256Math.createWide();
        Uint256Math.square(a, t);
        while (true) {
            reduceWide(t, reduced);
            count--;
            if (count > 0) {
                Uint256Math.square(reduced, t);
            } else {
                return;
            }
        }
    }

    public static void squareMod(int[] a, int[] reduced) {
        int[] t = Uint256Math.createWide();
        Uint256Math.square(a, t);
        reduceWide(t, reduced);
    }

    public static int subtractWideModulus(int[] reduced) {
        long j = (reduced[0] & 0xffffffffL) - (WIDE_MODULUS_LIMBS[0] & 0xffffffffL);
        reduced[0] = (int) j;
        long j2 = j >> 32;
        if (j2 != 0) {
            j2 = UintMath.decrementAt(8, reduced, 1);
        }
        long j3 = j2 + ((reduced[8] & 0xffffffffL) + 19);
        reduced[8] = (int) j3;
        j3 >>= 32;
        if (j3 != 0) {
            j3 = UintMath.incrementAt(15, reduced, 9);
        }
        j3 += (reduced[15] & 0xffffffffL) - ((WIDE_MODULUS_LIMBS[15] + 1) & 0xffffffffL);
        reduced[15] = (int) j3;
        return (int) (j3 >> 32);
    }

    /**
     * Subtracts PRIME_LIMBS in place by adding 19 at limb 0 and taking 2^31 off limb 7. Callers
     * check greaterOrEqual first, so the result stays non-negative.
     */
    public static int addWrapConstant(int[] reduced) {
        long j = (reduced[0] & 0xffffffffL) + 19;
        reduced[0] = (int) j;
        j >>= 32;
        if (j != 0) {
            j = UintMath.incrementAt(7, reduced, 1);
        }
        long j2 = j + ((reduced[7] & 0xffffffffL) - 2147483648L);
        reduced[7] = (int) j2;
        return (int) (j2 >> 32);
    }

    public static void addWideWithCarry(int[] left, int[] right, int[] reduced) {
        if (UintMath.subtract(16, left, right, reduced) != 0) {
            addWideModulus(reduced);
        }
    }

    /**
     * A borrow means left was smaller, and adding PRIME_LIMBS restores the range; for example, 3
     * minus 5 ends as the modulus minus 2.
     */
    public static void subtractWithCarry(int[] left, int[] right, int[] reduced) {
        if (Uint256Math.subtract(left, right, reduced) != 0) {
            subtractWrapConstant(reduced);
        }
    }

    public static void square(int[] x, int[] z) {
        UintMath.shiftUpBit(8, x, 0, z);
        if (Uint256Math.greaterOrEqual(z, PRIME_LIMBS)) {
            addWrapConstant(z);
        }
    }
}
