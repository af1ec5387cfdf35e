package cn.belvotor.chat.recovery.manager;

/**
 * The content under tag 15 of an Asn1TaggedObject: a sequence read by index.
 */
public class EnumeratedParser extends CharStringParser {
    public EnumeratedParser(Asn1Sequence sequence) {
        super(sequence);
    }

    public static EnumeratedParser getInstance(Object obj) {
        if (obj == null || obj instanceof EnumeratedParser) {
            return (EnumeratedParser) obj;
        }
        return new EnumeratedParser(Asn1Sequence.getInstance(obj));
    }
}
