package cn.belvotor.chat.recovery.manager;

/**
 * The content under tag 20 of an Asn1TaggedObject: a sequence read by index.
 */
public class BooleanParser extends CharStringParser {
    public BooleanParser(Asn1Sequence sequence) {
        super(sequence);
    }

    public static BooleanParser getInstance(Object obj) {
        if (obj == null || obj instanceof BooleanParser) {
            return (BooleanParser) obj;
        }
        return new BooleanParser(Asn1Sequence.getInstance(obj));
    }
}
