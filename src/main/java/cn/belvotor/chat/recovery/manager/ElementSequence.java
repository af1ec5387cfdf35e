/*
 * Wraps an ASN.1 sequence whose elements are SequenceElement entries. It can be built from a
 * parsed sequence or from an array, and toArray converts it back into typed elements.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.Enumeration;

public class ElementSequence extends Asn1Object {
    public Asn1Sequence sequence;

    public ElementSequence(Asn1Sequence sequence) {
        this.sequence = sequence;
    }

    public ElementSequence(SequenceElement[] elements) {
        // The array is wrapped in a DerSequence, so toAsn1Primitive returns a DER-encoded
        // sequence.
        this.sequence = new DerSequence(elements);
    }

    public static ElementSequence getInstance(Object obj) {
        if (obj instanceof ElementSequence) {
            return (ElementSequence) obj;
        } else if (obj != null) {
            return new ElementSequence(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        // Returns the stored sequence itself, not a re-encoded copy.
        return this.sequence;
    }

    public SequenceElement[] toArray() {
        // The array is sized from size() and filled in enumeration order; an empty sequence yields
        // an empty array.
        SequenceElement[] results = new SequenceElement[sequence.size()];

        Enumeration e = sequence.getObjects();

        int i = 0;
        while (e.hasMoreElements()) {
            // Each raw element goes through SequenceElement.getInstance, which parses it if it is
            // not already that type.
            results[i] = SequenceElement.getInstance(e.nextElement());
            i++;
        }

        return results;
    }
}
