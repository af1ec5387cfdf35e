package cn.belvotor.chat.recovery.manager;

/**
 * The content under tag 26 of an Asn1TaggedObject: a sequence read by index.
 */
public class VisibleStringParser extends CharStringParser {
    public VisibleStringParser(Asn1Sequence sequence) {
        super(sequence);
    }

    public static VisibleStringParser getInstance(Object obj) {
        if (obj == null || obj instanceof VisibleStringParser) {
            return (VisibleStringParser) obj;
        }
        return new VisibleStringParser(Asn1Sequence.getInstance(obj));
    }
}
