package cn.belvotor.chat.recovery.manager;

/**
 * The numbers of vinegar variables of the layers of a multivariate key, ascending: layer i goes
 * from sizes[i] to sizes[i+1] variables.
 */
public class CurveDomain {
    public final int[] bitSizes;

    public CurveDomain(int... bitSizes) {
        this.bitSizes = bitSizes;
    }

    public int[] getLayerSizes() {
        return bitSizes;
    }

    public int getLayerCount() {
        return bitSizes.length - 1;
    }

    public int[] getBitSizes() {
        return bitSizes;
    }
}
