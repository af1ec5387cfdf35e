package cn.belvotor.chat.recovery.manager;

/**
 * The content under tag 5 of an Asn1TaggedObject: a sequence read by index.
 */
public class SetParser extends CharStringParser {
    public SetParser(Asn1Sequence sequence) {
        super(sequence);
    }

    public static SetParser getInstance(Object obj) {
        if (obj == null || obj instanceof SetParser) {
            return (SetParser) obj;
        }
        return new SetParser(Asn1Sequence.getInstance(obj));
    }
}
