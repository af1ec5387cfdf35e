/*
 * ASN.1 structure for a two-element sequence: an integer, then an octet string. It is parsed from
 * a sequence or built from raw bytes with the integer set to 0. toAsn1Primitive writes the same
 * two items back as a DER sequence.
 */
package cn.belvotor.chat.recovery.manager;

public class IntegerOctetPair
    extends Asn1Object
{
    public Asn1Integer integer;
    public byte[] octets;

    public IntegerOctetPair(Asn1Sequence seq)
    {
        // A sequence that does not have exactly two elements is rejected before either element is
        // read.
        if (seq.size() != 2)
        {
            throw new IllegalArgumentException("size of seq = " + seq.size());
        }

        this.integer = Asn1Integer.getInstance(seq.getObjectAt(0));
        this.octets = Asn1OctetString.getInstance(seq.getObjectAt(1)).getOctets();
    }

    public IntegerOctetPair(byte[] octets)
    {
        this.integer = new Asn1Integer(0L);

        this.octets = octets;
    }

    /**
     * Returns null for null input; anything else must parse as a sequence.
     */
    public static IntegerOctetPair getInstance(Object obj)
    {
        if (obj instanceof IntegerOctetPair)
        {
            return (IntegerOctetPair)obj;
        }
        else if (obj != null)
        {
            return new IntegerOctetPair(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        ObjectList v = new ObjectList();

        v.addItem(integer);
        v.addItem(new DerOctetString(octets));

        return new DerSequence(v);
    }

    public byte[] getBytes()
    {
        return ArrayHashUtils.cloneArray(octets);
    }
}
