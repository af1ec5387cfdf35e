/*
 * Converts between a one- or two-element ASN.1 sequence and an identifier with an optional
 * qualifier. Parsing reads element 0 as the identifier and element 1, when present, as the
 * qualifier. toAsn1Primitive writes them back in the same order and leaves out a null qualifier,
 * so a one-element input re-encodes as one element.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * ASN.1 sequence of an identifier and an optional qualifier.
 */
public class OptionalPairSequence
        extends Asn1Object
{
    public Asn1ObjectIdentifier identifier;
    public PolicyQualifierInfo qualifier;

    public OptionalPairSequence(
            Asn1Sequence seq)
    {
        // Empty sequences and sequences of three or more elements are rejected before any element
        // is read.
        if (seq.size() < 1 || seq.size() > 2)
        {
            throw new IllegalArgumentException("Bad sequence size: "
                    + seq.size());
        }
        identifier = Asn1ObjectIdentifier.getInstance(seq.getObjectAt(0));
        if (seq.size() > 1)
        {
            qualifier = PolicyQualifierInfo.getInstance(seq.getObjectAt(1));
        }
    }

    public OptionalPairSequence(Asn1ObjectIdentifier identifier)
    {
        this(identifier, null);
    }

    public OptionalPairSequence(Asn1ObjectIdentifier identifier, PolicyQualifierInfo qualifier)
    {
        this.identifier = identifier;
        this.qualifier = qualifier;
    }

    /**
     * Returns an existing instance as is, null for null, and otherwise parses the object as a
     * sequence, which throws on a bad size.
     */
    public static OptionalPairSequence getInstance(Object obj)
    {
        if (obj instanceof OptionalPairSequence)
            return (OptionalPairSequence)obj;

        if (obj != null)
            return new OptionalPairSequence(Asn1Sequence.getInstance(obj));

        return null;
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        ObjectList vector = new ObjectList();

        vector.add(identifier.toAsn1Primitive());

        if (qualifier != null)
            vector.add(qualifier.toAsn1Primitive());
        return new DerSequence(vector);
    }

    public PolicyQualifierInfo getQualifier()
    {
        return qualifier;
    }

    public Asn1ObjectIdentifier getIdentifier()
    {
        return identifier;
    }
}
