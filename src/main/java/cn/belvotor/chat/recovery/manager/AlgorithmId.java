/*
 * Converts anything AlgorithmIdentifier.getInstance accepts into an AlgorithmId. Null, or an
 * object that is already an AlgorithmId, is returned as it is.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An algorithm identifier read from a structure's field.
 */
public class AlgorithmId extends AlgorithmIdentifier {
    public AlgorithmId(ObjectIdentifier algorithm, Asn1Encodable parameters) {
        super(algorithm, parameters);
    }

    public static AlgorithmId getInstance(Object obj) {
        if (obj == null || obj instanceof AlgorithmId) {
            return (AlgorithmId) obj;
        }
        // A plain AlgorithmIdentifier, parsed or passed in, is rewrapped with the same fields.
        AlgorithmIdentifier id = AlgorithmIdentifier.getInstance(obj);
        return new AlgorithmId(id.getAlgorithm(), id.getParameters());
    }
}
