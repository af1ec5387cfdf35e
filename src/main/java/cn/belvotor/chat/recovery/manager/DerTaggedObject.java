/*
 * A tagged object whose two-argument constructor defaults to explicit tagging by passing true.
 */
package cn.belvotor.chat.recovery.manager;

public class DerTaggedObject extends Asn1TaggedObject2 {
    public DerTaggedObject(boolean explicit, int tagNo, Asn1Encodable obj) {
        super(explicit, tagNo, obj);
    }

    public DerTaggedObject(int tagNo, Asn1Encodable obj) {
        this(true, tagNo, obj);
    }
}
