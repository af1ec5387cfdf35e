/*
 * Encodes and decodes a two-element ASN.1 structure that pairs an AlgorithmIdentifier with an
 * octet-string payload. getInstance and the sequence constructor parse it, and toASN1Primitive
 * writes it back in the same order.
 */
package cn.belvotor.chat.recovery.manager;

public class AlgorithmKeyInfo extends Asn1Object
{
    public final AlgorithmIdentifier algorithm;
    public final Asn1OctetString payload;

    public AlgorithmKeyInfo(Asn1Sequence sequence)
    {
        // The sequence size is not checked. Only positions 0 and 1 are read, and any further
        // elements are ignored.
        this.algorithm = AlgorithmIdentifier.getInstance(sequence.getObjectAt(0));
        this.payload = Asn1OctetString.getInstance(sequence.getObjectAt(1));
    }

    public AlgorithmKeyInfo(AlgorithmIdentifier algorithmIdentifier, byte[] payload)
    {
        this.algorithm = algorithmIdentifier;
        // Raw bytes are wrapped as a DER octet string.
        this.payload = new DerOctetString(payload);
    }

    public static AlgorithmKeyInfo getInstance(Object o)
    {
        // An existing instance is returned as is, anything else non-null is parsed as a sequence,
        // and null maps to null.
        if (o instanceof AlgorithmKeyInfo)
        {
            return (AlgorithmKeyInfo)o;
        }

        if (o != null)
        {
            return new AlgorithmKeyInfo(Asn1Sequence.getInstance(o));
        }

        return null;
    }

    /**
     * <pre>
     * AlgorithmKeyInfo ::= SEQUENCE {
     *                  algorithmIdentifier    AlgorithmIdentifier,
     *                  payload                OCTET STRING
     * }
     * </pre>
     */
    @Override
    public Asn1Primitive toASN1Primitive()
    {
        // Element order must match the sequence constructor: identifier first, payload second.
        ObjectList objectList = new ObjectList();

        objectList.addItem(algorithm);

        objectList.addItem(payload);

        return new DerSequence(objectList);
    }

    public AlgorithmIdentifier getAlgorithm()
    {
        return algorithm;
    }

    public Asn1OctetString getPayload()
    {
        return payload;
    }

}
