/*
 * Holds an unsigned integer under a context tag and converts both ways: getInstance reads a tagged
 * object's octet-string content as a non-negative BigInteger, and toASN1Primitive writes the
 * magnitude back under the same tag number.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

/**
 * An unsigned integer under an implicit context tag; its content is the magnitude's octets.
 */
public class TaggedObject extends Asn1Object {
    public final int tagNo;
    public final BigInteger value;

    public TaggedObject(int tagNo, BigInteger value) {
        this.tagNo = tagNo;
        this.value = value;
    }

    /**
     * Returns null for null and the same instance for a TaggedObject; anything else must parse as
     * a tagged object whose content is an octet string.
     */
    public static TaggedObject getInstance(Object obj) {
        if (obj == null || obj instanceof TaggedObject) {
            return (TaggedObject) obj;
        }
        Asn1TaggedObject2 t = Asn1TaggedObject2.getInstance(obj);
        // The signum of 1 reads the octets as positive, so a single FF byte gives 255, not -1.
        return new TaggedObject(t.getTagNo(), new BigInteger(1, Asn1OctetString.getInstance(t.getObject()).getOctets()));
    }

    public int getTagNo() {
        return tagNo;
    }

    public BigInteger getObject() {
        return value;
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        byte[] v = value.toByteArray();
        // toByteArray adds a zero sign byte when the top bit is set, e.g. 255 gives 00 FF;
        // dropping it leaves FF, which getInstance reads back as 255. The length check keeps the
        // lone 00 that encodes zero.
        if (v[0] == 0 && v.length > 1) {
            v = java.util.Arrays.copyOfRange(v, 1, v.length);
        }
        return new DerTaggedObject(false, tagNo, new DerOctetString(v));
    }
}
