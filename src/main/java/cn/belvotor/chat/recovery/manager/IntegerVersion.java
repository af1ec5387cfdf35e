/*
 * getInstance returns null or an existing instance unchanged. Otherwise it reads obj as an
 * Asn1Integer and rewraps its value.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

/**
 * A structure's version number.
 */
public class IntegerVersion extends Asn1Integer {
    public IntegerVersion(BigInteger value) {
        super(value);
    }

    public static IntegerVersion getInstance(Object obj) {
        if (obj == null || obj instanceof IntegerVersion) {
            return (IntegerVersion) obj;
        }
        return new IntegerVersion(Asn1Integer.getInstance(obj).getValue());
    }
}
