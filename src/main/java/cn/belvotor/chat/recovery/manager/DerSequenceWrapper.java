/*
 * Wraps an ASN.1 sequence whose items are read back as SequenceElement entries. The constructors
 * either build a new DerSequence (from two encodables, one entry or an array of entries) or adopt
 * an existing sequence, and getInstance turns arbitrary input into a wrapper. The accessors
 * convert items through SequenceElement.getInstance on every call instead of caching them, so each
 * call returns freshly converted entries.
 */
package cn.belvotor.chat.recovery.manager;

public class DerSequenceWrapper extends Asn1Object {
    public Asn1Sequence sequence;

    public DerSequenceWrapper(Asn1Encodable enc, Asn1Encodable optional) {
        ObjectList v = new ObjectList();

        v.addItem(enc);
        v.addItem(optional);

        this.sequence = new DerSequence(v);
    }

    public DerSequenceWrapper(Asn1Sequence sequence) {
        this.sequence = sequence;
    }

    public DerSequenceWrapper(SequenceElement EntryInfo) {
        this.sequence = new DerSequence(EntryInfo);
    }

    public DerSequenceWrapper(SequenceElement[] EntryInfoSet) {
        this.sequence = new DerSequence(EntryInfoSet);
    }

    /**
     * Returns the same object if it is already a wrapper and null for null; anything else must be
     * accepted by Asn1Sequence.getInstance.
     */
    public static DerSequenceWrapper getInstance(Object obj) {
        if (obj instanceof DerSequenceWrapper) {
            return (DerSequenceWrapper)obj;
        } else if (obj != null) {
            return new DerSequenceWrapper(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        return sequence;
    }

    /**
     * An empty sequence yields null here rather than an exception.
     */
    public SequenceElement getFirstEntry() {
        if (sequence.size() == 0) {
            return null;
        }
        return SequenceElement.getInstance(sequence.getObjectAt(0));
    }

    /**
     * Builds a new array on each call; an empty sequence gives a zero-length array.
     */
    public SequenceElement[] getEntries() {
        int count = sequence.size();
        SequenceElement[]  Entries = new SequenceElement[count];
        for (int i = 0; i != count; i ++) {
            Entries[i] = SequenceElement.getInstance(sequence.getObjectAt(i));
        }
        return Entries;
    }

    public boolean hasMultipleEntries() {
        return sequence.size() > 1;
    }

    public int size() {
        return sequence.size();
    }
}
