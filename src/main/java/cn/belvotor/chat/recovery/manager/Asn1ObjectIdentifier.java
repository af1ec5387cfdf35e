/*
 * Wraps whatever primitive getInstance receives and returns it unchanged from toASN1Primitive. The
 * encoding, equality and hashing inherited from Asn1Object therefore act on the wrapped value.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An element read from a structure, kept in its primitive form.
 */
public class Asn1ObjectIdentifier extends Asn1Object {
    public final Asn1Primitive value;

    public Asn1ObjectIdentifier(Asn1Primitive value) {
        this.value = value;
    }

    public static Asn1ObjectIdentifier getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1ObjectIdentifier) {
            return (Asn1ObjectIdentifier) obj;
        }
        // Unlike the other getInstance methods this one does not cast the result, so any
        // convertible object is accepted.
        return new Asn1ObjectIdentifier(Asn1Primitive.toPrimitive(obj));
    }

    public static Asn1ObjectIdentifier getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return value;
    }
}
