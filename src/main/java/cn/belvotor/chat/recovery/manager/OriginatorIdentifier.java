/*
 * Holds one alternative of an ASN.1 CHOICE. The alternatives are an untagged
 * AlgorithmIntegerSequence, an OctetStringValue under implicit tag 0, a SubjectKeyIdentifier under
 * implicit tag 1, or a primitive stored as given. getInstance picks the alternative from the
 * object's type and tag. Each typed getter checks the stored form and returns null for any other
 * alternative. Encoding delegates to whatever object is stored.
 */
package cn.belvotor.chat.recovery.manager;

public class OriginatorIdentifier
        extends Asn1Object
        implements ASN1Choice
{
    public Asn1Encodable identifier;

    public OriginatorIdentifier(AlgorithmIntegerSequence algorithmIntegerSequence)
    {
        identifier = algorithmIntegerSequence;
    }

    public OriginatorIdentifier(OctetStringValue issuerAndSerialNumber)
    {
        // The tag is implicit (false), so tag 0 replaces the octet string's own tag in the
        // encoding.
        identifier = new DerTaggedObject(false, 0, issuerAndSerialNumber);
    }

    public OriginatorIdentifier(SubjectKeyIdentifier subjectKeyIdentifier)
    {
        identifier = new DerTaggedObject(false, 1, subjectKeyIdentifier);
    }

    public OriginatorIdentifier(AlgorithmIdentifier algId) throws java.io.IOException
    {
        // The identifier's full encoding is wrapped in an octet string, which then goes under tag
        // 0 like any issuer value.
        this(new OctetStringValue(algId.getEncoded()));
    }

    public OriginatorIdentifier(Asn1Primitive asn1Primitive)
    {
        identifier = asn1Primitive;
    }

    /**
     * A CHOICE cannot take an implicit tag, so only explicit tagging is accepted, and the inner
     * object is parsed by getInstance.
     */
    public static OriginatorIdentifier getInstanceTagged(Asn1TaggedObject2 obj, boolean isExplicit)
    {
        if (!isExplicit) {
            throw new IllegalArgumentException("Can't implicitly tag OriginatorIdentifierOrKey");
        }
        return getInstance(obj.getObject());
    }

    public static OriginatorIdentifier getInstance(Object o)
    {
        // Null yields null rather than an exception, so callers must check the result.
        if (o == null) {
            return null;
        }

        if ((o instanceof OriginatorIdentifier)) {
            return (OriginatorIdentifier)o;
        }

        // Any Asn1Sequence is taken as the public key form.
        if (((o instanceof AlgorithmIntegerSequence)) || ((o instanceof Asn1Sequence))) {
            // A sequence is converted by AlgorithmIntegerSequence.getInstance, so a malformed
            // sequence fails there, not below.
            return new OriginatorIdentifier(AlgorithmIntegerSequence.getInstance(o));
        }

        if ((o instanceof Asn1TaggedObject2))
        {
            Asn1TaggedObject2 tagged = (Asn1TaggedObject2)o;

            // Tag 0 yields the issuer form and tag 1 the key-identifier form; a tagged object with
            // tag 2 falls through to the exception.
            if (tagged.getTagNo() == 0) {
                return new OriginatorIdentifier(OctetStringValue.getInstance(tagged, false));
            }
            if (tagged.getTagNo() == 1) {
                return new OriginatorIdentifier(SubjectKeyIdentifier.getInstanceTagged(tagged, false));
            }
        }

        // Any unmatched type, including a tagged object with an unknown tag, ends here with its
        // class name in the message.
        throw new IllegalArgumentException("Invalid OriginatorIdentifierOrKey: " + o.getClass().getName());
    }

    @Override
    public Asn1Primitive toASN1Primitive()
    {
        return identifier.toASN1Primitive();
    }

    public SubjectKeyIdentifier getSubjectKeyIdentifier()
    {
        // The tag number alone picks this form, so a primitive stored through the raw constructor
        // also matches if it is a tag-1 tagged object.
        if (((identifier instanceof Asn1TaggedObject2)) && (((Asn1TaggedObject2)identifier).getTagNo() == 1)) {
            return SubjectKeyIdentifier.getInstanceTagged((Asn1TaggedObject2)identifier, false);
        }
        return null;
    }

    public Asn1Encodable getIdentifier()
    {
        return identifier;
    }

    public AlgorithmIntegerSequence getOriginatorPublicKey()
    {
        if ((identifier instanceof AlgorithmIntegerSequence)) {
            return (AlgorithmIntegerSequence)identifier;
        }
        return null;
    }

    public OctetStringValue getIssuerAndSerialNumber()
    {
        // As with the key identifier, tag 0 is read implicitly, mirroring how the constructor
        // wrapped it.
        if ((identifier instanceof Asn1TaggedObject2) && (((Asn1TaggedObject2)identifier).getTagNo() == 0)) {
            return OctetStringValue.getInstance((Asn1TaggedObject2)identifier, false);
        }
        return null;
    }
}
