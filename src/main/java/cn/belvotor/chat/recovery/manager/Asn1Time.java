/*
 * Wraps whatever primitive it is given and returns it unchanged from toASN1Primitive; getInstance
 * returns null for null.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An element read from a structure, kept in its primitive form.
 */
public class Asn1Time extends Asn1Object {
    public final Asn1Primitive value;

    public Asn1Time(Asn1Primitive value) {
        this.value = value;
    }

    public static Asn1Time getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1Time) {
            return (Asn1Time) obj;
        }
        return new Asn1Time(Asn1Primitive.toPrimitive(obj));
    }

    public static Asn1Time getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        // Takes the content inside the tag as the value, with no check of its type.
        return getInstance(obj.getObject());
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return value;
    }
}
