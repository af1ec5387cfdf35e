/*
 * Wraps an ASN.1 enumerated value, with named int constants for the values it can hold. The object
 * can be built from an int, from an Asn1Enumerated, or through getInstance, and it encodes back to
 * the same enumerated primitive.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

public class TagSequence extends Asn1Object {

    public Asn1Enumerated sequence;

    public static final int TAG_0 = 0;
    public static final int TAG_1 = 1;
    public static final int TAG_2 = 2;
    public static final int TAG_5 = 5;
    public static final int TAG_3 = 3;
    public static final int TAG_6 = 6;

    public TagSequence(int tag) {
        // The int is turned into an Asn1Enumerated, so both constructors store the same type.
        this(new Asn1Enumerated(tag));
    }

    public TagSequence(Asn1Enumerated sequence) {
        this.sequence = sequence;
    }

    public static TagSequence getInstance(Object o) {
        if (o instanceof TagSequence) {
            return (TagSequence) o;
        } else if (o != null) {
            return new TagSequence(Asn1Enumerated.getInstance(o));
        }

        return null;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        return sequence;
    }

    public BigInteger getValue() {
        // Returns the enumerated value as a BigInteger; for example, new TagSequence(TAG_3) yields
        // 3.
        return sequence.getValue();
    }

}
