package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.pqc.crypto.rainbow.util.GF2Field;

/**
 * Arithmetic in GF(2^8), the field of the multivariate (Rainbow) keys; elements are held in shorts.
 */
public class FieldMath {
    public static short add(short x, short y) {
        return GF2Field.addElem(x, y);
    }

    public static short multiply(short x, short y) {
        return GF2Field.multElem(x, y);
    }
}
