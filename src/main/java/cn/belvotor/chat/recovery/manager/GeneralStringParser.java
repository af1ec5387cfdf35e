package cn.belvotor.chat.recovery.manager;

/**
 * The content under tag 25 of an Asn1TaggedObject: a sequence read by index.
 */
public class GeneralStringParser extends CharStringParser {
    public GeneralStringParser(Asn1Sequence sequence) {
        super(sequence);
    }

    public static GeneralStringParser getInstance(Object obj) {
        if (obj == null || obj instanceof GeneralStringParser) {
            return (GeneralStringParser) obj;
        }
        return new GeneralStringParser(Asn1Sequence.getInstance(obj));
    }
}
