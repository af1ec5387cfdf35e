/*
 * Models an ASN.1 sequence made of an integer identifier followed by optional parameters.
 * fromObject returns an existing instance as it is, parses anything else through
 * Asn1Sequence.getInstance, and maps null to null. toAsn1Primitive writes the identifier, then the
 * parameters only when present, as a DER sequence.
 */
package cn.belvotor.chat.recovery.manager;

public class TaggedPairSequence extends Asn1Object {
    public Asn1Integer identifier;
    public OptionalParameters optionalParams;

    public static TaggedPairSequence fromObject(Object object) {
        if (object instanceof TaggedPairSequence) {
            return (TaggedPairSequence) object;
        }

        return object != null ? new TaggedPairSequence(Asn1Sequence.getInstance(object)) : null;
    }

    public TaggedPairSequence(Asn1Sequence seq) {
        this.identifier = Asn1Integer.getInstance(seq.getObjectAt(0));

        // The parameters are read only when the sequence has exactly two elements. Otherwise
        // optionalParams stays null.
        if (seq.size() == 2) {
            this.optionalParams = OptionalParameters.getInstance(seq.getObjectAt(1));
        }
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        ObjectList v = new ObjectList();

        v.addItem(this.identifier);

        if (this.optionalParams != null) {
            v.addItem(this.optionalParams);
        }

        return new DerSequence(v);
    }

    public OptionalParameters getOptionalParams() {
        return optionalParams;
    }
}
