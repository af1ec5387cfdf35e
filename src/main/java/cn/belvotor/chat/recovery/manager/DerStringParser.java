package cn.belvotor.chat.recovery.manager;

/**
 * The content under tag 24 of an Asn1TaggedObject: a sequence read by index.
 */
public class DerStringParser extends CharStringParser {
    public DerStringParser(Asn1Sequence sequence) {
        super(sequence);
    }

    public static DerStringParser getInstance(Object obj) {
        if (obj == null || obj instanceof DerStringParser) {
            return (DerStringParser) obj;
        }
        return new DerStringParser(Asn1Sequence.getInstance(obj));
    }
}
