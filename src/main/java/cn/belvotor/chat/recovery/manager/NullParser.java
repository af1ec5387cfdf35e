package cn.belvotor.chat.recovery.manager;

/**
 * The content under tag 21 of an Asn1TaggedObject: a sequence read by index.
 */
public class NullParser extends CharStringParser {
    public NullParser(Asn1Sequence sequence) {
        super(sequence);
    }

    public static NullParser getInstance(Object obj) {
        if (obj == null || obj instanceof NullParser) {
            return (NullParser) obj;
        }
        return new NullParser(Asn1Sequence.getInstance(obj));
    }
}
