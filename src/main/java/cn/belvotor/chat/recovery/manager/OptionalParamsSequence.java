/*
 * Represents a sequence holding an AlgorithmId and an optional Extension, parsed from and encoded
 * back to an Asn1Sequence.
 */
package cn.belvotor.chat.recovery.manager;

public class OptionalParamsSequence
        extends Asn1Object {
    public final AlgorithmId identifier;
    public final Extension extension;

    public OptionalParamsSequence(Asn1Sequence sequence) {
        this.identifier = AlgorithmId.getInstance(sequence.getObjectAt(0));
        // The extension is read only when the sequence has exactly two elements; with one element,
        // or more than two, it stays null.
        this.extension = sequence.size() == 2 ? Extension.getInstance(sequence.getObjectAt(1)) : null;
    }

    /**
     * Existing instances are returned as is, null gives null, and anything else is parsed as a
     * sequence.
     */
    public static OptionalParamsSequence getInstance(Object o) {
        if (o instanceof OptionalParamsSequence) {
            return (OptionalParamsSequence) o;
        }
        if (o != null) {
            return new OptionalParamsSequence(Asn1Sequence.getInstance(o));
        }
        return null;
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        ObjectList aSN1EncodableVector = new ObjectList();
        aSN1EncodableVector.addItem(this.identifier);
        // Omitting a null extension keeps a one-element input one element long when re-encoded.
        if (this.extension != null) {
            aSN1EncodableVector.addItem(this.extension);
        }
        return new DerSequence(aSN1EncodableVector);
    }

    public AlgorithmId getIdentifier() {
        return this.identifier;
    }

    public Extension getExtension() {
        return this.extension;
    }
}
