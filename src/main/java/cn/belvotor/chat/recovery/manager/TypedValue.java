/*
 * Pairs an object identifier with a values object and encodes the two as a DER sequence, with the
 * type first and the values second.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An attribute: its type's object identifier and its values.
 */
public class TypedValue extends Asn1Object {
    public final ObjectIdentifier type;
    public final Asn1Encodable values;

    public TypedValue(ObjectIdentifier type, Asn1Encodable values) {
        this.type = type;
        this.values = values;
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return new DerSequence(new Asn1Encodable[]{type, values});
    }
}
