/*
 * Wraps a parsed element without interpreting it; the primitive passed in is the one
 * toASN1Primitive returns.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An element read from a structure, kept in its primitive form.
 */
public class PublicKeyInfo extends Asn1Object {
    public final Asn1Primitive value;

    public PublicKeyInfo(Asn1Primitive value) {
        this.value = value;
    }

    public static PublicKeyInfo getInstance(Object obj) {
        // Null and existing instances are returned unchanged, and other objects are converted
        // through Asn1Primitive.toPrimitive.
        if (obj == null || obj instanceof PublicKeyInfo) {
            return (PublicKeyInfo) obj;
        }
        return new PublicKeyInfo(Asn1Primitive.toPrimitive(obj));
    }

    /**
     * The explicit flag is ignored; the content of the tagged object is what gets wrapped.
     */
    public static PublicKeyInfo getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return value;
    }
}
