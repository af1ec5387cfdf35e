/*
 * Wraps one ASN.1 primitive; getInstance returns null or an existing ValidityTime unchanged and
 * converts anything else with Asn1Primitive.toPrimitive.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An element read from a structure, kept in its primitive form.
 */
public class ValidityTime extends Asn1Object {
    public final Asn1Primitive value;

    public ValidityTime(Asn1Primitive value) {
        this.value = value;
    }

    public static ValidityTime getInstance(Object obj) {
        if (obj == null || obj instanceof ValidityTime) {
            return (ValidityTime) obj;
        }
        return new ValidityTime(Asn1Primitive.toPrimitive(obj));
    }

    /**
     * The explicit flag is not read: the tagged object's content is converted the same way either
     * way.
     */
    public static ValidityTime getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return value;
    }
}
