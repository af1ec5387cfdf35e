/*
 * Converts anything AlgorithmIdentifier.getInstance accepts into an AlgorithmIdentifier3. Null, or
 * an object that is already an AlgorithmIdentifier3, is returned as it is.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An algorithm identifier read from a structure's field.
 */
public class AlgorithmIdentifier3 extends AlgorithmIdentifier {
    public AlgorithmIdentifier3(ObjectIdentifier algorithm, Asn1Encodable parameters) {
        super(algorithm, parameters);
    }

    public static AlgorithmIdentifier3 getInstance(Object obj) {
        if (obj == null || obj instanceof AlgorithmIdentifier3) {
            return (AlgorithmIdentifier3) obj;
        }
        // Other subclasses, such as AlgorithmId, are copied into a new AlgorithmIdentifier3.
        AlgorithmIdentifier id = AlgorithmIdentifier.getInstance(obj);
        return new AlgorithmIdentifier3(id.getAlgorithm(), id.getParameters());
    }
}
