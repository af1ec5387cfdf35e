/*
 * Carries a tag number, an explicit flag and an inner value. getObject returns the inner value as
 * a primitive, and toBc rebuilds a DER tagged object with the same flag and number.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * A context-specific tagged value, explicitly or implicitly tagged.
 */
public abstract class Asn1TaggedObject2 extends Asn1Primitive {
    public final boolean explicit;
    public final int tagNo;
    public final Asn1Encodable obj;

    public Asn1TaggedObject2(boolean explicit, int tagNo, Asn1Encodable obj) {
        this.explicit = explicit;
        this.tagNo = tagNo;
        this.obj = obj;
    }

    public static Asn1TaggedObject2 getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1TaggedObject2) {
            return (Asn1TaggedObject2) obj;
        }
        // A result of toPrimitive that is not tagged fails this cast with ClassCastException.
        return (Asn1TaggedObject2) toPrimitive(obj);
    }

    public static Asn1TaggedObject2 getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        // Unwraps the outer tag and converts its content, which must itself be a tagged object.
        return getInstance(obj.getObject());
    }

    public int getTagNo() {
        return tagNo;
    }

    public boolean isExplicit() {
        return explicit;
    }

    public Asn1Primitive getObject() {
        return obj.toASN1Primitive();
    }

    @Override
    public ASN1Primitive toBc() {
        return new DERTaggedObject(explicit, tagNo, obj.toASN1Primitive().toBc());
    }
}
