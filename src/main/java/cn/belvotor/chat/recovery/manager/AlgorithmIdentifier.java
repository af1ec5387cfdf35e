/*
 * Pairs an algorithm OID with optional parameters. getInstance reads it from a sequence whose
 * first element is the OID and whose optional second element is the parameters. toASN1Primitive
 * writes the same shape back as a DER sequence.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An algorithm's object identifier with its optional parameters.
 */
public class AlgorithmIdentifier extends Asn1Object {
    public final ObjectIdentifier algorithm;
    public final Asn1Encodable parameters;

    public AlgorithmIdentifier(ObjectIdentifier algorithm) {
        this(algorithm, null);
    }

    public AlgorithmIdentifier(ObjectIdentifier algorithm, Asn1Encodable parameters) {
        this.algorithm = algorithm;
        this.parameters = parameters;
    }

    public static AlgorithmIdentifier getInstance(Object obj) {
        if (obj == null || obj instanceof AlgorithmIdentifier) {
            return (AlgorithmIdentifier) obj;
        }
        Asn1Sequence seq = Asn1Sequence.getInstance(obj);
        // A one-element sequence gives null parameters, and any elements after the second are
        // ignored.
        return new AlgorithmIdentifier(ObjectIdentifier.getInstance(seq.getObjectAt(0)), seq.size() > 1 ? seq.getObjectAt(1) : null);
    }

    /**
     * Unwraps the sequence under the tag first, then parses it like any other input.
     */
    public static AlgorithmIdentifier getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(Asn1Sequence.getInstance(obj, explicit));
    }

    public ObjectIdentifier getAlgorithm() {
        return algorithm;
    }

    public Asn1Encodable getParameters() {
        return parameters;
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        ObjectList v = new ObjectList();
        v.add(algorithm);
        // Null parameters are left out rather than encoded as NULL, so a parsed one-element
        // sequence encodes back to one element.
        if (parameters != null) {
            v.add(parameters);
        }
        return new DerSequence(v);
    }
}
