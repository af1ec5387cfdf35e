/*
 * Wraps an AlgorithmIdentifier so it can be handled as an Asn1Object. Both constructors build the
 * wrapped identifier, and encoding, getAlgorithm and getParameters all delegate to it.
 */
package cn.belvotor.chat.recovery.manager;

public class AlgorithmHolder
        extends Asn1Object {
    public AlgorithmIdentifier wrapper;

    public AlgorithmHolder(
            ObjectIdentifier algorithm,
            Asn1Encodable parameters) {
        wrapper = new AlgorithmIdentifier(algorithm, parameters);
    }

    public AlgorithmHolder(Asn1Sequence sequence) {
        wrapper = AlgorithmIdentifier.getInstance(sequence);
    }

    /**
     * Returns the argument unchanged when it is already an AlgorithmHolder and null for null;
     * anything else is converted with Asn1Sequence.getInstance and wrapped in a new holder.
     */
    public static AlgorithmHolder getInstance(Object sequence) {
        if (sequence instanceof AlgorithmHolder) {
            return (AlgorithmHolder) sequence;
        }
        if (sequence != null) {
            return new AlgorithmHolder(Asn1Sequence.getInstance(sequence));
        }
        return null;
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return wrapper.toASN1Primitive();
    }

    public ObjectIdentifier getAlgorithm() {
        return wrapper.getAlgorithm();
    }


    public Asn1Encodable getParameters() {
        return wrapper.getParameters();
    }
}
