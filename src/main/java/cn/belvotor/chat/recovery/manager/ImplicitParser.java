package cn.belvotor.chat.recovery.manager;

/**
 * The content under tag 11 of an Asn1TaggedObject: a sequence read by index.
 */
public class ImplicitParser extends CharStringParser {
    public ImplicitParser(Asn1Sequence sequence) {
        super(sequence);
    }

    public static ImplicitParser getInstance(Object obj) {
        if (obj == null || obj instanceof ImplicitParser) {
            return (ImplicitParser) obj;
        }
        return new ImplicitParser(Asn1Sequence.getInstance(obj));
    }
}
