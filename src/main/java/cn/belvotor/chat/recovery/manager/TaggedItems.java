/*
 * Holds two optional times read from an ASN.1 sequence of tagged entries, tag 0 for the first and
 * tag 1 for the second, and writes them back the same way. getInstance passes existing instances
 * through and parses anything else that is not null as a sequence. toPrimitive rebuilds a DER
 * sequence with only the fields that are set.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.Enumeration;

public class TaggedItems
        extends Asn1Object {
    public Asn1Time taggedFirst;
    public Asn1Time taggedSecond;

    public TaggedItems(Asn1Sequence asn1Sequence) {
        Enumeration enumeration = asn1Sequence.getObjects();
        while (enumeration.hasMoreElements()) {
            // Every element must be a tagged object, or the cast throws; a repeated tag keeps the
            // last value.
            Asn1TaggedObject2 asn1TaggedObject = (Asn1TaggedObject2) enumeration.nextElement();
            if (asn1TaggedObject.getTagNo() == 0) {
                this.taggedFirst = Asn1Time.getInstance(asn1TaggedObject, false);
                continue;
            }
            if (asn1TaggedObject.getTagNo() != 1) continue;
            this.taggedSecond = Asn1Time.getInstance(asn1TaggedObject, false);
        }
    }

    public static TaggedItems getInstance(Object object) {
        if (object instanceof TaggedItems) {
            return (TaggedItems) object;
        }
        if (object != null) {
            return new TaggedItems(Asn1Sequence.getInstance(object));
        }
        return null;
    }

    @Override
    public Asn1Primitive toPrimitive() {
        // Output order is always tag 0 then tag 1, whatever order the input had.
        ObjectList aSN1EncodableVector = new ObjectList();
        if (this.taggedFirst != null) {
            aSN1EncodableVector.addItem(new DerTaggedObject(false, 0, this.taggedFirst));
        }
        if (this.taggedSecond != null) {
            aSN1EncodableVector.addItem(new DerTaggedObject(false, 1, this.taggedSecond));
        }
        return new DerSequence(aSN1EncodableVector);
    }

    public Asn1Time getTaggedSecond() {
        return this.taggedSecond;
    }

    public Asn1Time getTaggedFirst() {
        return this.taggedFirst;
    }

}
