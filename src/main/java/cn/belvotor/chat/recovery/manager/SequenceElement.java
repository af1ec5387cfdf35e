/*
 * Wraps one primitive value. getInstance returns null or an existing SequenceElement unchanged and
 * converts anything else through Asn1Primitive.toPrimitive; the tagged overload reads the inner
 * object first.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An element read from a structure, kept in its primitive form.
 */
public class SequenceElement extends Asn1Object {
    public final Asn1Primitive value;

    public SequenceElement(Asn1Primitive value) {
        this.value = value;
    }

    public static SequenceElement getInstance(Object obj) {
        if (obj == null || obj instanceof SequenceElement) {
            return (SequenceElement) obj;
        }
        return new SequenceElement(Asn1Primitive.toPrimitive(obj));
    }

    public static SequenceElement getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return value;
    }
}
