/*
 * Gives an AlgorithmIdentifier the OptionalParameters type, built either from anything
 * AlgorithmIdentifier.getInstance accepts or from a tagged object holding a sequence.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An algorithm identifier whose parameters may be absent.
 */
public class OptionalParameters extends AlgorithmIdentifier {
    public OptionalParameters(ObjectIdentifier algorithm, Asn1Encodable parameters) {
        super(algorithm, parameters);
    }

    public static OptionalParameters getInstance(Object obj) {
        if (obj == null || obj instanceof OptionalParameters) {
            return (OptionalParameters) obj;
        }
        // Any other input is parsed as a plain AlgorithmIdentifier first, and its algorithm and
        // parameters are then copied into a new instance.
        AlgorithmIdentifier id = AlgorithmIdentifier.getInstance(obj);
        return new OptionalParameters(id.getAlgorithm(), id.getParameters());
    }

    public static OptionalParameters getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        // The tagged object is read as a sequence, with explicit passed through, and that sequence
        // is then parsed by the method above.
        return getInstance(Asn1Sequence.getInstance(obj, explicit));
    }
}
