package cn.belvotor.chat.recovery.manager;

/**
 * Modular reduction helpers for q = 12289.
 */
public class ModQMath {

    public static final int SHIFT_BITS = 18;

    // 2^SHIFT_BITS - 1, all the 1 value bits in the least significant side of
    // the normal binary representation
    public static final int MASK_18BIT = (1 << SHIFT_BITS) - 1;

    public static final int MOD_Q_MINUS_2 = 12287; // modQ-2

    /**
     * Barrett reduction of a value read as unsigned 16 bits.
     *
     * @param val
     *          the value to reduce
     * @return the reduced value
     */
    public static short reduce(short val) {
        int x = val & 0xffff;
        int b = 5;
        int c = 12289;
        // x*5 >>> 16 never exceeds x/12289, so results can stay at or above 12289. For example,
        // 65535 gives 16379.
        int q = x * b;
        q = q >>> 16;
        q = q * c;
        return (short) (x - q);

    }

    /**
     * Montgomery reduction with R = 2^18.
     *
     * @param val
     *          value to be reduced
     * @return the result of the reduction
     */

    public static short montgomeryReduce(int val) {
        // 12289*12287 is -1 mod 2^18, so the low 18 bits cancel and the shift is exact. >>> keeps
        // sums between 2^31 and 2^32 correct.
        return (short) (((((val * MOD_Q_MINUS_2) & MASK_18BIT) * 12289) + val) >>> SHIFT_BITS);
    }

}
