package cn.belvotor.chat.recovery.manager;

/**
 * The content under tag 18 of an Asn1TaggedObject: a sequence read by index.
 */
public class GeneralizedTimeParser extends CharStringParser {
    public GeneralizedTimeParser(Asn1Sequence sequence) {
        super(sequence);
    }

    public static GeneralizedTimeParser getInstance(Object obj) {
        if (obj == null || obj instanceof GeneralizedTimeParser) {
            return (GeneralizedTimeParser) obj;
        }
        return new GeneralizedTimeParser(Asn1Sequence.getInstance(obj));
    }
}
