/*
 * Holds up to two GeneralName values taken from an ASN.1 sequence, where tag [0] means primary and
 * tag [1] means secondary, and encodes them back the same way. Either field may be null. The
 * static factories normalise a tagged object or any other object into a sequence before the
 * constructor parses it.
 */
package cn.belvotor.chat.recovery.manager;

public class OriginatorInfo
    extends Asn1Object
{
    public GeneralName primaryInfo;
    public GeneralName secondaryInfo;

    /**
     * Create an OriginatorInfo object from the passed in object.
     *
     * @param obj object containing details required.
     * @return OriginatorInfo instance.
     */
    public static OriginatorInfo getInstance(Asn1TaggedObject2 obj, boolean isExplicit)
    {
        return getInstanceFromObject(Asn1Sequence.getInstance(obj, isExplicit));
    }

    /**
     * A null argument returns null instead of throwing. Any other non-OriginatorInfo value goes
     * through Asn1Sequence.getInstance, which decides whether it can be read as a sequence.
     */
    public static OriginatorInfo getInstanceFromObject(Object obj)
    {
        if (obj instanceof OriginatorInfo)
        {
            return (OriginatorInfo)obj;
        }
        else if (obj != null)
        {
            return new OriginatorInfo(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    /**
     * Sequence length decides the parse: 0 leaves both fields null, 1 lets the tag choose the
     * field, 2 fills both, and anything longer throws.
     */
    public OriginatorInfo(Asn1Sequence seq)
    {
        switch (seq.size())
        {
            case 0:
                break;
            case 1:
                // A lone element has to be a tagged object, and its tag number picks the field.
                // For example, [1] fills only secondaryInfo, and a tag such as [5] throws.
                Asn1TaggedObject2 o1 = (Asn1TaggedObject2)seq.getObjectAt(0);
                switch (o1.getTagNo())
                {
                    case 0:
                        primaryInfo = GeneralName.getInstance(o1, false);
                        break;
                    case 1:
                        secondaryInfo = GeneralName.getInstance(o1, false);
                        break;
                    default:
                        throw new IllegalArgumentException("Bad tag in OriginatorInfo: " + o1.getTagNo());

                }
                break;
            case 2:
                // With two elements, position decides the field and the tag numbers are not
                // checked. Each element is read as implicitly tagged.
                primaryInfo = GeneralName.getInstance((Asn1TaggedObject2)seq.getObjectAt(0), false);
                secondaryInfo = GeneralName.getInstance((Asn1TaggedObject2)seq.getObjectAt(1), false);
                break;
            default:
                throw new IllegalArgumentException("OriginatorInfo too big");
        }
    }

    /**
     * Either name may be null, and encoding then leaves that tagged entry out.
     */
    public OriginatorInfo(GeneralName primaryInfo, GeneralName secondaryInfo)
    {
        this.primaryInfo = primaryInfo;
        this.secondaryInfo = secondaryInfo;
    }

    /**
     * Encodes the present fields as a sequence, implicitly tagged [0] and [1].
     */
    @Override
    public Asn1Primitive toASN1Primitive()
    {
        ObjectList v = new ObjectList();

        if (primaryInfo != null)
        {
            v.addItem(new DerTaggedObject(false, 0, primaryInfo));
        }

        if (secondaryInfo != null)
        {
            v.addItem(new DerTaggedObject(false, 1, secondaryInfo));
        }

        return new DerSequence(v);
    }

    public GeneralName getPrimary()
    {
        return primaryInfo;
    }

    public GeneralName getSecondary()
    {
        return secondaryInfo;
    }
}
