package cn.belvotor.chat.recovery.manager;

/**
 * The content under tag 10 of an Asn1TaggedObject: a sequence read by index.
 */
public class ObjectIdParser extends CharStringParser {
    public ObjectIdParser(Asn1Sequence sequence) {
        super(sequence);
    }

    public static ObjectIdParser getInstance(Object obj) {
        if (obj == null || obj instanceof ObjectIdParser) {
            return (ObjectIdParser) obj;
        }
        return new ObjectIdParser(Asn1Sequence.getInstance(obj));
    }
}
