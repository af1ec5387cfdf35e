package cn.belvotor.chat.recovery.manager;

/**
 * The content under tag 17 of an Asn1TaggedObject: a sequence read by index.
 */
public class UtcTimeParser extends CharStringParser {
    public UtcTimeParser(Asn1Sequence sequence) {
        super(sequence);
    }

    public static UtcTimeParser getInstance(Object obj) {
        if (obj == null || obj instanceof UtcTimeParser) {
            return (UtcTimeParser) obj;
        }
        return new UtcTimeParser(Asn1Sequence.getInstance(obj));
    }
}
