/*
 * Holds an ASN.1 pair of an object identifier and an octet string. The pair can be built directly,
 * parsed from a sequence, or written back as a DerSequence with the identifier first.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.Enumeration;

public class PairSequence extends Asn1Object {
    public ObjectIdentifier first;
    public Asn1OctetString second;

    public PairSequence(ObjectIdentifier paramASN1ObjectIdentifier, Asn1OctetString paramAsn1OctetString) {
        this.first = paramASN1ObjectIdentifier;
        this.second = paramAsn1OctetString;
    }

    /**
     * Reads the first two elements in order and ignores any others. Elements of other types throw
     * ClassCastException, and fewer than two throws NoSuchElementException.
     */
    public PairSequence(Asn1Sequence paramASN1Sequence) {
        Enumeration enumeration = paramASN1Sequence.getObjects();
        this.first = (ObjectIdentifier) enumeration.nextElement();
        this.second = (Asn1OctetString) enumeration.nextElement();
    }

    /**
     * Returns the argument itself if it is already a PairSequence and null for null. Anything else
     * is parsed from whatever Asn1Sequence.getInstance makes of it.
     */
    public static PairSequence getInstance(Object paramObject) {
        if (paramObject instanceof PairSequence)
            return (PairSequence) paramObject;
        if (paramObject != null)
            return new PairSequence(Asn1Sequence.getInstance(paramObject));
        return null;
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        ObjectList objectList = new ObjectList();
        objectList.addItem(this.first);
        objectList.addItem(this.second);
        return new DerSequence(objectList);
    }

    public Asn1OctetString getSecond() {
        return this.second;
    }

    public ObjectIdentifier getFirst() {
        return this.first;
    }
}
