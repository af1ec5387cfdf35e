/*
 * Wraps one Asn1Primitive and returns it unchanged as its primitive form. getInstance passes null
 * and existing instances through and otherwise wraps toPrimitive's result; the tagged variant
 * reads the inner object whatever explicit is.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An element read from a structure, kept in its primitive form.
 */
public class DvReqInfo extends Asn1Object {
    public final Asn1Primitive value;

    public DvReqInfo(Asn1Primitive value) {
        this.value = value;
    }

    public static DvReqInfo getInstance(Object obj) {
        if (obj == null || obj instanceof DvReqInfo) {
            return (DvReqInfo) obj;
        }
        return new DvReqInfo(Asn1Primitive.toPrimitive(obj));
    }

    public static DvReqInfo getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return value;
    }
}
