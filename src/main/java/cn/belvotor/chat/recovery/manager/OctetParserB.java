package cn.belvotor.chat.recovery.manager;

/**
 * The content under tags 1, 3, 8 and 14 of an Asn1TaggedObject: a sequence read by index.
 */
public class OctetParserB extends CharStringParser {
    public OctetParserB(Asn1Sequence sequence) {
        super(sequence);
    }

    public static OctetParserB getInstance(Object obj) {
        if (obj == null || obj instanceof OctetParserB) {
            return (OctetParserB) obj;
        }
        return new OctetParserB(Asn1Sequence.getInstance(obj));
    }
}
