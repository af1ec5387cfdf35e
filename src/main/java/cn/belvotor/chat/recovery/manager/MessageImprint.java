/*
 * getInstance returns null or an existing MessageImprint unchanged; anything else is converted
 * with Asn1Primitive.toPrimitive and wrapped. The tagged overload ignores explicit and unwraps the
 * tagged object's content. toASN1Primitive returns the held primitive.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An element read from a structure, kept in its primitive form.
 */
public class MessageImprint extends Asn1Object {
    public final Asn1Primitive value;

    public MessageImprint(Asn1Primitive value) {
        this.value = value;
    }

    public static MessageImprint getInstance(Object obj) {
        if (obj == null || obj instanceof MessageImprint) {
            return (MessageImprint) obj;
        }
        return new MessageImprint(Asn1Primitive.toPrimitive(obj));
    }

    public static MessageImprint getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return value;
    }
}
