/*
 * An INTEGER held as a BigInteger. The long constructor widens through BigInteger.valueOf, and
 * toBc rebuilds BouncyCastle's ASN1Integer for encoding.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;

import java.math.BigInteger;

public class Asn1Integer extends Asn1Primitive {
    public final BigInteger value;

    public Asn1Integer(long value) {
        this(BigInteger.valueOf(value));
    }

    public Asn1Integer(BigInteger value) {
        this.value = value;
    }

    public static Asn1Integer getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1Integer) {
            return (Asn1Integer) obj;
        }
        // Raw DER bytes or another encodable are converted first; a result that is not an INTEGER
        // fails the cast.
        return (Asn1Integer) toPrimitive(obj);
    }

    public static Asn1Integer getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        // The explicit flag is ignored: the tagged object's content is converted directly whatever
        // the flag says.
        return getInstance(obj.getObject());
    }

    public BigInteger getValue() {
        return value;
    }

    @Override
    public ASN1Primitive toBc() {
        return new ASN1Integer(value);
    }
}
