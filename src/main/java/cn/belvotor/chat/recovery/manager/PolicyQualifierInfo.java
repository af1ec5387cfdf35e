/*
 * Keeps a parsed element as an undecoded primitive. getInstance builds one from any convertible
 * object, and toASN1Primitive exposes it again.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An element read from a structure, kept in its primitive form.
 */
public class PolicyQualifierInfo extends Asn1Object {
    public final Asn1Primitive value;

    public PolicyQualifierInfo(Asn1Primitive value) {
        this.value = value;
    }

    public static PolicyQualifierInfo getInstance(Object obj) {
        // No copy is made for null or for an object already of this type; other input goes through
        // Asn1Primitive.toPrimitive.
        if (obj == null || obj instanceof PolicyQualifierInfo) {
            return (PolicyQualifierInfo) obj;
        }
        return new PolicyQualifierInfo(Asn1Primitive.toPrimitive(obj));
    }

    /**
     * Reads the tagged object's content whether or not explicit is set, then wraps it as above.
     */
    public static PolicyQualifierInfo getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return value;
    }
}
