/*
 * Holds one Asn1Primitive and hands it back from toASN1Primitive. getInstance returns null or an
 * existing instance as is and otherwise wraps toPrimitive's result; the tagged overload uses the
 * inner object regardless of explicit.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An element read from a structure, kept in its primitive form.
 */
public class DvStatus extends Asn1Object {
    public final Asn1Primitive value;

    public DvStatus(Asn1Primitive value) {
        this.value = value;
    }

    public static DvStatus getInstance(Object obj) {
        if (obj == null || obj instanceof DvStatus) {
            return (DvStatus) obj;
        }
        return new DvStatus(Asn1Primitive.toPrimitive(obj));
    }

    public static DvStatus getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return value;
    }
}
