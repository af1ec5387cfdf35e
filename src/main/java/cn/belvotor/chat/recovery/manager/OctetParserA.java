package cn.belvotor.chat.recovery.manager;

/**
 * The content under tags 0, 2, 7, 9 and 13 of an Asn1TaggedObject: a sequence read by index.
 */
public class OctetParserA extends CharStringParser {
    public OctetParserA(Asn1Sequence sequence) {
        super(sequence);
    }

    public static OctetParserA getInstance(Object obj) {
        if (obj == null || obj instanceof OctetParserA) {
            return (OctetParserA) obj;
        }
        return new OctetParserA(Asn1Sequence.getInstance(obj));
    }
}
