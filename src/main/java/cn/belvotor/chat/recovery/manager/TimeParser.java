package cn.belvotor.chat.recovery.manager;

/**
 * The content under tag 23 of an Asn1TaggedObject: a sequence read by index.
 */
public class TimeParser extends CharStringParser {
    public TimeParser(Asn1Sequence sequence) {
        super(sequence);
    }

    public static TimeParser getInstance(Object obj) {
        if (obj == null || obj instanceof TimeParser) {
            return (TimeParser) obj;
        }
        return new TimeParser(Asn1Sequence.getInstance(obj));
    }
}
