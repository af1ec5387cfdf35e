package cn.belvotor.chat.recovery.manager;

/**
 * The content under tag 6 of an Asn1TaggedObject: a sequence read by index.
 */
public class ExplicitParser extends CharStringParser {
    public ExplicitParser(Asn1Sequence sequence) {
        super(sequence);
    }

    public static ExplicitParser getInstance(Object obj) {
        if (obj == null || obj instanceof ExplicitParser) {
            return (ExplicitParser) obj;
        }
        return new ExplicitParser(Asn1Sequence.getInstance(obj));
    }
}
