package cn.belvotor.chat.recovery.manager;

/**
 * The content under tag 12 of an Asn1TaggedObject: a sequence read by index.
 */
public class BitStringParser extends CharStringParser {
    public BitStringParser(Asn1Sequence sequence) {
        super(sequence);
    }

    public static BitStringParser getInstance(Object obj) {
        if (obj == null || obj instanceof BitStringParser) {
            return (BitStringParser) obj;
        }
        return new BitStringParser(Asn1Sequence.getInstance(obj));
    }
}
