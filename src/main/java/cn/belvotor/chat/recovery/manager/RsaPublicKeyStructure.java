/*
 * Holds an RSA public key as its modulus and public exponent and converts it to and from ASN.1, a
 * sequence of exactly two integers with the modulus first. getInstance returns an existing
 * instance unchanged, returns null for null, and otherwise parses through Asn1Sequence;
 * toAsn1Primitive rebuilds the same two-integer DER sequence.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;
import java.util.Enumeration;

public class RsaPublicKeyStructure extends Asn1Object {
    public BigInteger modulus;
    public BigInteger publicExponent;

    public static RsaPublicKeyStructure getInstance(Object obj) {
        if (obj instanceof RsaPublicKeyStructure) {
            return (RsaPublicKeyStructure) obj;
        }
        if (obj != null) {
            return new RsaPublicKeyStructure(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    public static RsaPublicKeyStructure getInstanceFromTagged(Asn1TaggedObject2 asn1TaggedObject2, boolean z) {
        return getInstance(Asn1Sequence.getInstance(asn1TaggedObject2, z));
    }

    public RsaPublicKeyStructure(BigInteger bigInteger, BigInteger bigInteger2) {
        this.modulus = bigInteger;
        this.publicExponent = bigInteger2;
    }

    public RsaPublicKeyStructure(Asn1Sequence asn1Sequence) {
        // Any other element count is rejected with IllegalArgumentException before either integer
        // is read.
        if (asn1Sequence.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + asn1Sequence.size());
        }
        Enumeration objects = asn1Sequence.getObjects();
        // Order matters: the first element becomes the modulus and the second the exponent, the
        // same order toAsn1Primitive writes them.
        this.modulus = Asn1Integer.getInstance(objects.nextElement()).getValue();
        this.publicExponent = Asn1Integer.getInstance(objects.nextElement()).getValue();
    }

    public BigInteger getModulus() {
        return this.modulus;
    }

    public BigInteger getPublicExponent() {
        return this.publicExponent;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        ObjectList v = new ObjectList();
        v.addItem(new Asn1Integer(getModulus()));
        v.addItem(new Asn1Integer(getPublicExponent()));
        return new DerSequence(v);
    }
}
