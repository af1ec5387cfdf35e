/*
 * Wraps an ASN.1 sequence and exposes its size, its elements by index and the sequence itself as
 * its primitive form.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * A sequence read from a structure: its elements by index.
 */
public class ResponseEntry extends Asn1Object {
    public final Asn1Sequence sequence;

    public ResponseEntry(Asn1Sequence sequence) {
        this.sequence = sequence;
    }

    /**
     * Null returns null and an existing ResponseEntry is reused; anything else goes through
     * Asn1Sequence.getInstance.
     */
    public static ResponseEntry getInstance(Object obj) {
        if (obj == null || obj instanceof ResponseEntry) {
            return (ResponseEntry) obj;
        }
        return new ResponseEntry(Asn1Sequence.getInstance(obj));
    }

    /**
     * Parses the tagged object's content; explicit is not read.
     */
    public static ResponseEntry getInstance(Asn1TaggedObject2 obj, boolean explicit) {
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
