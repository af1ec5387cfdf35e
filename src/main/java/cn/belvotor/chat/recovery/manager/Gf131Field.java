/*
 * Binary-field arithmetic on elements held as nine 64-bit words, low word first, 571 bits in all
 * (8·64 + 59). Products and squares are first formed in an 18-word wide array and then folded back
 * by reduceWide, whose shifts encode x^571 = x^10 + x^5 + x^2 + 1; reduce does the same for a
 * single overflowing top word. invert and decode are built as chains of multiply, square and
 * squareRepeated. Results are written into arrays that the caller supplies at the needed size.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

public class Gf131Field
{
    public static final long TOP_WORD_MASK = 576460752303423487L;
    public static final long SPREAD_MASK = -1190112520884487202L;

    /**
     * Fixed nine-word element that decode multiplies the high halves by.
     */
    public static final long[] CONSTANT_LIMBS = { 3161836309350906777L, -7642453882179322845L, -3821226941089661423L,
        7312758566309945096L, -556661012383879292L, 8945041530681231562L, -4750851271514160027L, 6847946401097695794L,
        541669439031730457L };

    /**
     * Writes each word's 128-bit spread into two consecutive words of xx, which must hold 18
     * words; square and squareRepeated rely on this spread being the unreduced square.
     */
    public static void expand(long[] x, long[] xx)
    {
        for (int i = 0; i < 9; ++i)
        {
            BitInterleaver.expand64To128(x[i], xx, i << 1);
        }
    }

    public static void xorWithOffsets(long[] xA, int xAOff, long[] xB, int xBOff, long[] z, int zOff)
    {
        for (int i = 0; i < 9; ++i)
        {
            z[zOff + i] = xA[xAOff + i] ^ xB[xBOff + i];
        }
    }

    public static void xor(long[] x, long[] y, long[] z)
    {
        for (int i = 0; i < 9; ++i)
        {
            z[i] = x[i] ^ y[i];
        }
    }

    public static void xorAccumulate(long[] xA, int xAOff, long[] xB, int xBOff, long[] zz, int zzOff)
    {
        for (int i = 0; i < 9; ++i)
        {
            zz[zzOff + i] ^= xA[xAOff + i] ^ xB[xBOff + i];
        }
    }

    public static void xorWide(long[] x, long[] y, long[] z)
    {
        for (int i = 0; i < 18; ++i)
        {
            z[i] = x[i] ^ y[i];
        }
    }

    public static long[] fromBigInteger(BigInteger x)
    {
        long[] z = Gf131Elements.fromBigInteger(x);
        reduce(z, 0);
        return z;
    }

    public static void addOne(long[] x, long[] z)
    {
        z[0] = x[0] ^ 1;
        for (int i = 1; i < 9; ++i)
        {
            z[i] = x[i];
        }
    }

    /**
     * Forms the 18-word unreduced product with a 4-bit comb: each byte of x selects one
     * precomputed multiple of y for its low nibble and one multiple pre-shifted by four bits for
     * its high nibble. Results are XORed into zz, so zz must start zeroed for a plain product.
     */
    public static void multiplyWide(long[] x, long[] y, long[] zz)
    {
        long[] precomp = new long[16 * 9];
        // Precompute multiples of y
        {
            // y
            System.arraycopy(y, 0, precomp, 1 * 9, 9);

            // Each pass doubles entry k/18 into entry k/9 by a one-bit shift and a reduce, then
            // adds y to get the next entry. The seven passes fill entries 2 through 15 with j·y.
            int k = 0;
            for (int i = 7; i > 0; --i)
            {
                k += 18;
                ArrayShifter.shiftUpBit(9, precomp, k >>> 1, 0L, precomp, k); reduce(precomp, k);
                xorWithOffsets(precomp, 1 * 9, precomp, k, precomp, k + 1 * 9);
            }
        }

        long[] table = new long[144];
        // table holds the same sixteen entries shifted up four bits as one run. With y reduced,
        // each top word has at most 59 bits, so the shift stays inside each entry's nine words.
        ArrayShifter.shiftUpBitsCopy(table.length, precomp, 0, 4, 0L, table, 0);

        int bitsperStep = 8;
        {
            int iPost = 7;
            // Odd words of x first, then the even words
            for (int k = iPost * bitsperStep; k >= 0; k -= bitsperStep)
            {
                for (int i = 1; i < 9; i += 2)
                {
                    // Example: byte 0x5A picks entry 10 from precomp and entry 5 from table,
                    // giving 10·y + 5·y·x^4 = 0x5A·y.
                    int entry = (int)(x[i] >>> k);
                    int xOff = (entry & 0x0F) * 9, yOff = ((entry >>> 4) & 0x0F) * 9;
                    xorAccumulate(precomp, xOff, table, yOff, zz, i - 1);
                }

                // Odd words are added at offset i - 1. The eight 8-bit shifts that follow move
                // them up 64 bits in total, to their true position.
                ArrayShifter.shiftUpBits(16, zz, 0, 8, 0L);
            }
            for (int k = iPost * bitsperStep; k >= 0; k -= bitsperStep)
            {
                for (int i = 0; i < 9; i += 2)
                {
                    int entry = (int)(x[i] >>> k);
                    int xOff = (entry & 0x0F) * 9, yOff = ((entry >>> 4) & 0x0F) * 9;
                    xorAccumulate(precomp, xOff, table, yOff, zz, i);
                }

                // There is no shift after the last byte, since the even words already sit at their
                // own offsets.
                if (k > 0)
                {
                    ArrayShifter.shiftUpBits(18, zz, 0, 8, 0L);
                }
            }
        }
    }

    /**
     * XORs the product of the nine-word scalar and the single word n into z, using ten words from
     * zOff. The tenth word receives the final carry u.
     */
    public static void mulScalar(long[] scalar, long n, long[] z, int zOff)
    {
        long[] t = new long[32];
        // t[i] is the carry-less product i·n for i below 32, truncated to 64 bits.
        t[1] = n;
        for (int i = 1; i < 16; ++i)
        {
            t[2 * i + 0] = (t[i] << 1);
            t[2 * i + 1] = t[2 * i] ^ n;
        }

        long u = 0;
        for (int ii = 0; ii < 9; ++ii)
        {
            long xi = scalar[ii];
            long zTerm = u ^ t[(int)xi & 31];
            // Five-bit windows at 60, 55, … 5, plus the one at 0, cover all 64 bits. Each shifted
            // product's low part stays in this word, and its spill goes to u for the next word.
            int kk = 60;
            u = 0;
            do
            {
                long gTerm = t[(int)(xi >>> kk) & 31];
                zTerm ^= (gTerm << kk);
                u ^= (gTerm >>> -kk);
                kk -= 5;
            }
            while (kk > 0);
            // Adds back into u the high bits that the truncated table entries lost when the top
            // four bits of n are set.
            for (int j = 0; j < 4; ++j)
            {
                xi = (xi & 0xEF7BDEF7BDEF7BDEL) >>> 1;
                u ^= n << j >> 63 & xi;
            }
            z[zOff + ii] = zTerm ^ z[zOff + ii];
        }
        z[zOff + 9] ^= u;
    }

    /**
     * Computes the inverse as x raised to 2^571 − 2 through runs of squarings and multiplies; zero
     * has no inverse and is rejected.
     */
    public static void invert(long[] x, long[] z)
    {
        if (Gf131Elements.isZero(x))
        {
            throw new IllegalStateException();
        }

        // Itoh-Tsujii inversion

        long[] t0 = Gf131Elements.create();
        long[] t1 = Gf131Elements.create();
        long[] t2 = Gf131Elements.create();

        square(x, t2);
        square(t2, t0);
        square(t0, t1);
        multiply(t0, t1, t0);
        squareRepeated(t0, 2, t1);
        multiply(t0, t1, t0);
        multiply(t0, t2, t0);
        squareRepeated(t0, 5, t1);
        multiply(t0, t1, t0);
        squareRepeated(t1, 5, t1);
        multiply(t0, t1, t0);
        squareRepeated(t0, 15, t1);
        multiply(t0, t1, t2);
        squareRepeated(t2, 30, t0);
        squareRepeated(t0, 30, t1);
        multiply(t0, t1, t0);
        squareRepeated(t0, 60, t1);
        multiply(t0, t1, t0);
        squareRepeated(t1, 60, t1);
        multiply(t0, t1, t0);
        squareRepeated(t0, 180, t1);
        multiply(t0, t1, t0);
        squareRepeated(t1, 180, t1);
        multiply(t0, t1, t0);
        multiply(t0, t2, z);
    }

    /**
     * The product goes through a fresh wide buffer, so z may be the same array as x or y, as
     * invert relies on.
     */
    public static void multiply(long[] x, long[] y, long[] z)
    {
        long[] tt = Gf131Elements.createWide();
        multiplyWide(x, y, tt);
        reduceWide(tt, z);
    }

    /**
     * z is an 18-word accumulator here; the product is added unreduced, so reduceWide must be
     * applied later.
     */
    public static void multiplyAccumulate(long[] x, long[] y, long[] z)
    {
        long[] tt = Gf131Elements.createWide();
        multiplyWide(x, y, tt);
        xorWide(z, tt, z);
    }

    /**
     * Example: with only bit 59 set in the top word, filter is 1 and the low word gets 0x425 (bits
     * 0, 2, 5, 10). zOff names the first of the nine words.
     */
    public static void reduce(long[] z, int zOff)
    {
        // Folds the bits above bit 58 of the top word back into the lowest word

        zOff += 8;

        long x = z[zOff];
        long filter = x >>> 59;
        z[zOff - 8] ^= filter ^ (filter << 2) ^ (filter << 5) ^ (filter << 10);
        z [zOff] = x & 0x7FFFFFFFFFFFFFFL;
    }

    /**
     * Word i of zz (i ≥ 9) stands for x^(64·i). Since 576 = 571 + 5, x^576 equals x^15 + x^10 +
     * x^7 + x^5. So each high word is XORed, shifted left by 5, 7, 10 and 15, into word i − 9, and
     * its spilled bits, shifted right by 59, 57, 54 and 49, into word i − 8.
     */
    public static void reduceWide(long[] zz, long[] z)
    {
        // Folds the upper words of the double-width value into nine words
        long z17 = zz[17];
        // Word 17 spills into word 9, which is itself folded last, so z9 collects that part first.
        long z9 = zz[9] ^ (z17 >>> 59) ^ (z17 >>> 57) ^ (z17 >>> 54) ^ (z17 >>> 49);

        long shDS = zz[8] ^ (z17 << 5) ^ (z17 << 7) ^ (z17 << 10) ^ (z17 << 15);
        // Working down from the top lets shDS carry the low-side fold of word i into the next
        // lower output word before that word is written.
        for (int i = 16; i >= 10; --i)
        {
            long z1 = zz[i];
            z[i - 8] = shDS ^ (z1 >>> 59) ^ (z1 >>> 57) ^ (z1 >>> 54) ^ (z1 >>> 49);
            shDS = zz[i - 9] ^ ((z1 << 5) ^ (z1 << 7) ^ (z1 << 10) ^ (z1 << 15));
        }
        z[1] = shDS ^ (z9 >>> 59) ^ (z9 >>> 57) ^ (z9 >>> 54) ^ (z9 >>> 49);

        // After word 9 folds into words 0 and 1, only the bits from 59 up in word 8 remain, and
        // they are folded as in reduce.
        long z0 = zz[0] ^ (z9 << 5) ^ (z9 << 7) ^ (z9 << 10) ^ (z9 << 15);
        long z8 = z[8];
        long filter = z8 >>> 59;

        z[0] = z0 ^ filter ^ (filter << 2) ^ (filter << 5) ^ (filter << 10);
        z[8] = z8 & 0x7FFFFFFFFFFFFFFL;
    }

    /**
     * Splits each unshuffled word into its low and high 32-bit halves. The low halves are packed
     * into r and the high halves into t, four and a half words each out of nine. The result is
     * t·CONSTANT_LIMBS + r.
     */
    public static void decode(long[] x, long[] z)
    {
        long[] r = Gf131Elements.create(), t = Gf131Elements.create();

        for (int i = 0, j = 0; i < 4; ++i)
        {
            long x0 = BitInterleaver.unshuffle(x[j++]);
            long x1 = BitInterleaver.unshuffle(x[j++]);

            r[i] = (x0 & 0xFFFFFFFFL) | (x1 << 32);
            t[i] =  (x0 >>> 32) | (x1 & 0xFFFFFFFF00000000L);
        }
        {
            long x0 = BitInterleaver.unshuffle(x[8]);
            r[4] = x0 & 0xFFFFFFFFL;
            t[4] = (x0 >>> 32);
        }
        multiply(t, CONSTANT_LIMBS, z);
        xor(z, r, z);
    }

    public static void square(long[] x, long[] zz)
    {
        long[] tt = Gf131Elements.createWide();
        expand(x, tt);
        reduceWide(tt, zz);
    }

    /**
     * Squares count times, reusing one wide buffer. A count of 0 or less still squares once,
     * because the check comes after the first reduction.
     */
    public static void squareRepeated(long[] x, int count, long[] zz)
    {
        long[] tt = Gf131Elements.createWide();
        expand(x, tt);
        while (true)
        {
            reduceWide(tt, zz);
            if (--count <= 0)
            {
                return;
            }
            expand(zz, tt);
        }
    }

    /**
     * Adds the unreduced square into the 18-word accumulator zz.
     */
    public static void squareAndXor(long[] x, long[] zz)
    {
        long[] tt = Gf131Elements.createWide();
        expand(x, tt);
        xorWide(zz, tt, zz);
    }

    /**
     * Returns the XOR of bit 0 with bits 569 and 561 (bits 57 and 49 of word 8), as 0 or 1.
     */
    public static int lowBit(long[] x)
    {
        long z = x[0];
        z ^= (x[8] >>> 57) ^ (x[8] >>> 49);
        return (int)z & 1;
    }
}
