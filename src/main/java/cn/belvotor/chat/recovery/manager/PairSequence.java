package cn.belvotor.chat.recovery.manager;

import java.util.Enumeration;

public class PairSequence extends o0000 {
    public ObjectIdentifier first;
    public o0000oo second;

    public PairSequence(ObjectIdentifier paramASN1ObjectIdentifier, o0000oo paramAsn1OctetString) {
        this.first = paramASN1ObjectIdentifier;
        this.second = paramAsn1OctetString;
    }

    /**
     * Only the first two elements are read, in order; extra ones are ignored, and fewer than two
     * make nextElement fail.
     */
    public PairSequence(o0000O paramASN1Sequence) {
        Enumeration enumeration = paramASN1Sequence.OooOooo();
        this.first = (ObjectIdentifier) enumeration.nextElement();
        this.second = (o0000oo) enumeration.nextElement();
    }

    /**
     * Returns the same object if it is already a PairSequence, and null for null input.
     */
    public static PairSequence getInstance(Object paramObject) {
        if (paramObject instanceof PairSequence)
            return (PairSequence) paramObject;
        if (paramObject != null)
            return new PairSequence(o0000O.OooOoo0(paramObject));
        return null;
    }

    @Override
    public o000OO OooO0o() {
        ObjectList objectList = new ObjectList();
        objectList.addItem(this.first);
        objectList.addItem(this.second);
        return new s50(objectList);
    }

    public o0000oo getSecond() {
        return this.second;
    }

    public ObjectIdentifier getFirst() {
        return this.first;
    }
}
