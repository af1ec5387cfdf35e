/*
 * Holds an ASN.1 BIT STRING as its content bytes plus the count of unused trailing bits in the
 * last byte, and converts it to BouncyCastle's DERBitString through toBc.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERBitString;

/**
 * A BIT STRING: its bytes and the unused bits of the last one.
 */
public class DerBitString extends Asn1Primitive {
    public final byte[] bytes;
    /**
     * Unused bits at the end of the last byte; the one-argument constructor sets it to 0.
     */
    public final int padBits;

    public DerBitString(byte[] bytes, int padBits) {
        this.bytes = bytes;
        this.padBits = padBits;
    }

    public DerBitString(byte[] bytes) {
        this(bytes, 0);
    }

    /**
     * Null and existing instances come back unchanged; anything else is cast from toPrimitive's
     * result, so a primitive of another type throws ClassCastException.
     */
    public static DerBitString getInstance(Object obj) {
        if (obj == null || obj instanceof DerBitString) {
            return (DerBitString) obj;
        }
        return (DerBitString) toPrimitive(obj);
    }

    public static DerBitString getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getPadBits() {
        return padBits;
    }

    @Override
    public ASN1Primitive toBc() {
        return new DERBitString(bytes, padBits);
    }
}
