/*
 * Wraps an Asn1Sequence: size and getObjectAt read straight from it, and toASN1Primitive returns
 * that same sequence.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * A sequence read from a structure: its elements by index.
 */
public class CharStringParser extends Asn1Object {
    public final Asn1Sequence sequence;

    public CharStringParser(Asn1Sequence sequence) {
        this.sequence = sequence;
    }

    /**
     * null or an existing instance comes back as is; anything else is converted by
     * Asn1Sequence.getInstance.
     */
    public static CharStringParser getInstance(Object obj) {
        if (obj == null || obj instanceof CharStringParser) {
            return (CharStringParser) obj;
        }
        return new CharStringParser(Asn1Sequence.getInstance(obj));
    }

    public static CharStringParser getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    public int size() {
        return sequence.size();
    }

    public Asn1Encodable getObjectAt(int index) {
        return sequence.getObjectAt(index);
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return sequence;
    }
}
