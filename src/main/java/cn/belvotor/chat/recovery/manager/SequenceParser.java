package cn.belvotor.chat.recovery.manager;

/**
 * The content under tag 4 of an Asn1TaggedObject: a sequence read by index.
 */
public class SequenceParser extends CharStringParser {
    public SequenceParser(Asn1Sequence sequence) {
        super(sequence);
    }

    public static SequenceParser getInstance(Object obj) {
        if (obj == null || obj instanceof SequenceParser) {
            return (SequenceParser) obj;
        }
        return new SequenceParser(Asn1Sequence.getInstance(obj));
    }
}
