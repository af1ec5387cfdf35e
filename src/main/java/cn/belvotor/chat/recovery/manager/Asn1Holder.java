/*
 * Wraps exactly one ASN.1 primitive, built from a sequence, an object identifier, curve parameters
 * or a raw primitive. The static factories turn loose input into a holder: getInstance2 unwraps a
 * tagged object and passes its contents to getInstance3, which accepts null, an existing holder, a
 * primitive or encoded bytes. toASN1Primitive and getValue both return the same field.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * Holder for ASN.1 encoded data.
 */
public class Asn1Holder
    extends Asn1Object
    implements ASN1Choice
{
    public Asn1Primitive value = null;

    public Asn1Holder(Asn1Sequence2 seq)
    {
        this.value = seq;
    }

    public Asn1Holder(ObjectIdentifier obj)
    {
        this.value = obj;
    }

    public Asn1Holder(CurveParams info)
    {
        this.value = info.getPrimitive();
    }

    public Asn1Holder(Asn1Primitive value)
    {
        this.value = value;
    }

    /**
     * The contents of the tagged object go through getInstance3; the explicit flag is not read.
     */
    public static Asn1Holder getInstance2(Asn1TaggedObject2 taggedObject, boolean explicit)
    {
        return getInstance3(taggedObject.getObject());
    }

    public static Asn1Holder getInstance3(Object obj)
    {
        // Null comes back as null, and an existing holder is returned as is rather than wrapped a
        // second time.
        if (obj == null || obj instanceof Asn1Holder)
        {
            return (Asn1Holder)obj;
        }
        else if (obj instanceof Asn1Primitive)
        {
            return new Asn1Holder((Asn1Primitive)obj);
        }
        else if (obj instanceof byte[])
        {
            try
            {
                // Any failure while parsing the bytes becomes an IllegalArgumentException carrying
                // the parser's message.
                return new Asn1Holder(Asn1Primitive.fromBytes((byte[])obj));
            }
            catch (Exception e)
            {
                throw new IllegalArgumentException("unable to parse encoded data: " + e.getMessage());
            }
        }
        else
        {
            throw new IllegalArgumentException("unknown object in getInstance()");
        }
    }

    @Override
    public Asn1Primitive toASN1Primitive()
    {
        return value;
    }

    /**
     * True only when the held value is an ObjectIdentifier.
     */
    public boolean isBitStringValue()
    {
        return value instanceof ObjectIdentifier;
    }

    public boolean isSequenceValue()
    {
        return value instanceof Asn1Sequence2;
    }

    public Asn1Primitive getValue()
    {
        return value;
    }
}
