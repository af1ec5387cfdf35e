package cn.belvotor.chat.recovery.manager;

/**
 * The content under tag 19 of an Asn1TaggedObject, kept as it was read (a confirmation carries
 * NULL).
 */
public class IntegerParser extends Asn1Object {
    public final Asn1Primitive value;

    public IntegerParser(Asn1Primitive value) {
        this.value = value;
    }

    public static IntegerParser getInstance(Object obj) {
        if (obj == null || obj instanceof IntegerParser) {
            return (IntegerParser) obj;
        }
        return new IntegerParser(Asn1Primitive.toPrimitive(obj));
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return value;
    }
}
