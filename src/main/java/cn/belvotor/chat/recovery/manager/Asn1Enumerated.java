/*
 * An ENUMERATED value held as a BigInteger. It is encoded by building BouncyCastle's
 * ASN1Enumerated from that value.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Primitive;

import java.math.BigInteger;

public class Asn1Enumerated extends Asn1Primitive {
    public final BigInteger value;

    public Asn1Enumerated(int value) {
        this(BigInteger.valueOf(value));
    }

    public Asn1Enumerated(BigInteger value) {
        this.value = value;
    }

    public static Asn1Enumerated getInstance(Object obj) {
        // Null and instances of this class pass through unchanged. Anything else is converted by
        // Asn1Primitive.toPrimitive and cast, so a different kind throws ClassCastException.
        if (obj == null || obj instanceof Asn1Enumerated) {
            return (Asn1Enumerated) obj;
        }
        return (Asn1Enumerated) toPrimitive(obj);
    }

    public BigInteger getValue() {
        return value;
    }

    @Override
    public ASN1Primitive toBc() {
        return new ASN1Enumerated(value);
    }
}
