/*
 * Keeps a single Asn1Primitive and returns it as its primitive form. getInstance lets null and
 * existing instances pass and otherwise wraps what toPrimitive gives; the tagged form reads the
 * inner object and ignores explicit.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An element read from a structure, kept in its primitive form.
 */
public class DvcsTime extends Asn1Object {
    public final Asn1Primitive value;

    public DvcsTime(Asn1Primitive value) {
        this.value = value;
    }

    public static DvcsTime getInstance(Object obj) {
        if (obj == null || obj instanceof DvcsTime) {
            return (DvcsTime) obj;
        }
        return new DvcsTime(Asn1Primitive.toPrimitive(obj));
    }

    public static DvcsTime getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return value;
    }
}
