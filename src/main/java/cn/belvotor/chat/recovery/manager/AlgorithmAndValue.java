/*
 * Holds an algorithm and an integer value read from, or written back to, a two-element ASN.1
 * sequence. The sequence constructor and the getInstance factories decode it. The other two
 * constructors build it directly from the parts. toAsn1Primitive encodes the two fields back in
 * the same order, so decoding then encoding keeps the layout.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

/**
 * 由算法与整数值组成的序列
 */
public class AlgorithmAndValue
    extends Asn1Object
{
    public OptionalParameters            algorithm;
    public Asn1Integer  value;

    public AlgorithmAndValue(
            Asn1Sequence seq)
    {
        // Position decides the field: element 0 is always read as the algorithm and element 1 as
        // the value, and no other elements are read.
        this.algorithm = OptionalParameters.getInstance(seq.getObjectAt(0));
        this.value = Asn1Integer.getInstance(seq.getObjectAt(1));
    }

    /**
     * @param algorithm 算法
     * @param value 值
     */
    public AlgorithmAndValue(
            OptionalParameters algorithm,
            Asn1Integer value)
    {

        this.algorithm = algorithm;
        this.value = value;
    }

    /**
     * @param algorithm 算法
     * @param value 值
     */
    public AlgorithmAndValue(
            OptionalParameters algorithm,
            BigInteger value)
    {
        // Wraps the raw number in an Asn1Integer, so both constructors end up with the same field
        // types.
        this(algorithm, new Asn1Integer(value));
    }

    /**
     * Returns an existing instance as it is, parses anything else that is not null as a sequence,
     * and maps null to null.
     */
    public static AlgorithmAndValue getInstance(Object obj)
    {
        if (obj instanceof AlgorithmAndValue)
        {
            return (AlgorithmAndValue)obj;
        }
        else if (obj != null)
        {
            return new AlgorithmAndValue(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    /**
     * The explicit flag is handed to Asn1Sequence.getInstance, which unwraps the tagged object
     * before the normal parse.
     */
    public static AlgorithmAndValue getInstance(Asn1TaggedObject2 obj, boolean explicit)
    {
        return getInstance(Asn1Sequence.getInstance(obj, explicit));
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        // Items are added as algorithm first, then value, which matches the indices the sequence
        // constructor reads.
        ObjectList v = new ObjectList();
        v.addItem(algorithm);
        v.addItem(value);
        return new DerSequence(v);
    }


    public OptionalParameters getAlgorithm()
    {
        return algorithm;
    }

    public Asn1Integer getValue()
    {
        return value;
    }
}
