/*
 * Pairs an algorithm identifier with an ASN.1 integer, and encodes the pair as a DER sequence with
 * the algorithm first and the integer second. Instances are built from direct values, from holder
 * or spec objects that expose the same two parts, or by parsing an existing sequence through
 * getInstance.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

public class AlgorithmIntegerSequence
        extends Asn1Object {
    public AlgorithmId algorithm;
    public Asn1Integer value;

    public AlgorithmIntegerSequence(AlgorithmId algorithmSid, BigInteger bigInteger) {
        algorithm = algorithmSid;
        value = new Asn1Integer(bigInteger);
    }

    public AlgorithmIntegerSequence(ObjectIdentifier type, Asn1Integer length) {
        algorithm = AlgorithmId.getInstance(type);
        value = length;
    }

    public AlgorithmIntegerSequence(ObjectIdentifier type, BigInteger length) {
        algorithm = AlgorithmId.getInstance(type);
        value = new Asn1Integer(length);
    }

    /**
     * Reads element 0 as the algorithm and element 1 as the integer. If element 1 is any other
     * type, the cast throws ClassCastException.
     */
    public AlgorithmIntegerSequence(Asn1Sequence seq) {
        algorithm = AlgorithmId.getInstance(seq.getObjectAt(0));
        value = (Asn1Integer) seq.getObjectAt(1);
    }

    public AlgorithmIntegerSequence(AlgorithmIntegerHolder p) {
        algorithm = p.getAlgorithm();
        value = p.getValue();
    }

    public AlgorithmIntegerSequence(AlgorithmIntegerSpec k) {
        algorithm = k.getAlgorithm();
        value = k.getValue();
    }

    /**
     * An existing instance is returned unchanged. Any other non-null object is parsed as a
     * sequence, and null maps to null.
     */
    public static AlgorithmIntegerSequence getInstance(Object o) {
        if (o instanceof AlgorithmIntegerSequence) {
            return (AlgorithmIntegerSequence) o;
        }
        if (o != null) {
            return new AlgorithmIntegerSequence(Asn1Sequence.getInstance(o));
        }

        return null;
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        // The element order matches the parsing constructor, so this output can be read back
        // through getInstance.
        ObjectList v = new ObjectList();

        v.addItem(algorithm);
        v.addItem(value);

        return new DerSequence(v);
    }

    public AlgorithmId getAlgorithm() {
        return algorithm;
    }

    public Asn1Integer getValue() {
        return value;
    }
}
