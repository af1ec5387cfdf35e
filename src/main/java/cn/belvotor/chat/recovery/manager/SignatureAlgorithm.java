/*
 * Holds one primitive value read from a structure. getInstance passes null or an existing instance
 * through unchanged and wraps anything else after Asn1Primitive.toPrimitive; the tagged overload
 * reads the inner object and delegates.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An element read from a structure, kept in its primitive form.
 */
public class SignatureAlgorithm extends Asn1Object {
    public final Asn1Primitive value;

    public SignatureAlgorithm(Asn1Primitive value) {
        this.value = value;
    }

    public static SignatureAlgorithm getInstance(Object obj) {
        if (obj == null || obj instanceof SignatureAlgorithm) {
            return (SignatureAlgorithm) obj;
        }
        return new SignatureAlgorithm(Asn1Primitive.toPrimitive(obj));
    }

    public static SignatureAlgorithm getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return value;
    }
}
