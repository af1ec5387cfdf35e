package cn.belvotor.chat.recovery.manager;

/**
 * The key sizes, in bits and in ascending order, that a parameter set allows.
 */
public class CurveDomain {
    public final int[] bitSizes;

    public CurveDomain(int... bitSizes) {
        this.bitSizes = bitSizes;
    }

    public int[] getBitSizes() {
        return bitSizes;
    }
}
