/*
 * Represents a public key as an ASN.1 sequence: an algorithm identifier followed by a
 * context-tagged [1] modulus and a [2] public exponent. The sequence constructor parses that shape
 * and records each part in the flags bitmask, while toASN1Primitive rebuilds the same shape in a
 * fixed order.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;
import java.util.Enumeration;

public class RsaPublicKeyStructure2 extends Asn1Object {
    /**
     * These are the bits used in flags. The parse check compares flags against 3, so these values
     * must stay 2 and 1.
     */
    public static int EXPONENT_FLAG = 2;
    public static int MODULUS_FLAG = 1;
    public ObjectIdentifier algorithm;
    public int flags = 0;
    public BigInteger modulus;
    public BigInteger publicExponent;

    /**
     * Leaves flags at 0, which matters only during parsing.
     */
    public RsaPublicKeyStructure2(ObjectIdentifier algorithm2, BigInteger modulus2, BigInteger publicExponent2) {
        this.algorithm = algorithm2;
        this.modulus = modulus2;
        this.publicExponent = publicExponent2;
    }

    public RsaPublicKeyStructure2(Asn1Sequence seq) {
        // The first element must be the algorithm identifier, and an empty sequence makes
        // nextElement throw. The tagged parts may come in either order.
        Enumeration e = seq.getObjects();
        this.algorithm = ObjectIdentifier.getInstance(e.nextElement());
        while (e.hasMoreElements()) {
            TaggedObject o = TaggedObject.getInstance(e.nextElement());
            switch (o.getTagNo()) {
                case 1:
                    setModulus(o);
                    break;
                case 2:
                    setExponent(o);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown DERTaggedObject :" + o.getTagNo() + "-> not an Iso7816RSAPublicKeyStructure");
            }
        }
        // A value of 3 means both bits are set. For example, a sequence holding only [1] ends with
        // flags 1 and is rejected.
        if (this.flags != 3) {
            throw new IllegalArgumentException("missing argument -> not an Iso7816RSAPublicKeyStructure");
        }
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        ObjectList v = new ObjectList();
        v.addItem(this.algorithm);
        v.addItem(new TaggedObject(1, getModulus()));
        v.addItem(new TaggedObject(2, getPublicExponent()));
        return new DerSequence(v);
    }

    public final void setExponent(TaggedObject t) {
        // A duplicate tag is rejected rather than overwriting the first value.
        if ((this.flags & EXPONENT_FLAG) != 0) {
            throw new IllegalArgumentException("Exponent already set");
        }
        this.flags |= EXPONENT_FLAG;
        this.publicExponent = t.getObject();
    }

    public ObjectIdentifier getAlgorithm() {
        return this.algorithm;
    }

    public BigInteger getModulus() {
        return this.modulus;
    }

    public BigInteger getPublicExponent() {
        return this.publicExponent;
    }

    public final void setModulus(TaggedObject t) {
        if ((this.flags & MODULUS_FLAG) != 0) {
            throw new IllegalArgumentException("Modulus already set");
        }
        this.flags |= MODULUS_FLAG;
        this.modulus = t.getObject();
    }
}
