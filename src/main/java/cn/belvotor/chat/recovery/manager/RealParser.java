package cn.belvotor.chat.recovery.manager;

/**
 * The content under tag 22 of an Asn1TaggedObject: a sequence read by index.
 */
public class RealParser extends CharStringParser {
    public RealParser(Asn1Sequence sequence) {
        super(sequence);
    }

    public static RealParser getInstance(Object obj) {
        if (obj == null || obj instanceof RealParser) {
            return (RealParser) obj;
        }
        return new RealParser(Asn1Sequence.getInstance(obj));
    }
}
