/*
 * Wraps an ASN.1 SEQUENCE holding an EC private key: the version integer 1, the key as an unsigned
 * octet string, then an optional explicit [0] parameters element and an optional [1] public-key
 * bit string. The building constructors assemble that sequence, while the sequence constructor and
 * getInstance adopt an already parsed one unchanged. The getters read it back, either by position
 * or by tag number.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.util.Enumeration;

public class EcPrivateKeyStructure extends Asn1Object {
    public Asn1Sequence sequence;

    public EcPrivateKeyStructure(Asn1Sequence asn1Sequence) {
        this.sequence = asn1Sequence;
    }

    public EcPrivateKeyStructure(int i, BigInteger bigInteger) {
        // The key is left-padded to (i + 7) / 8 bytes, so i = 256 and i = 250 both give 32 bytes,
        // while i = 248 gives 31.
        byte[] bytes = BigIntegers.asUnsignedByteArray((i + 7) / 8, bigInteger);
        ObjectList vector = new ObjectList();
        vector.addItem(new Asn1Integer(1L));
        vector.addItem(new DerOctetString(bytes));
        this.sequence = new DerSequence(vector);
    }

    public EcPrivateKeyStructure(int i, BigInteger bigInteger, Asn1Encodable asn1Encodable) {
        this(i, bigInteger, null, asn1Encodable);
    }

    public EcPrivateKeyStructure(int i, BigInteger bigInteger, DerBitString derBitString, Asn1Encodable asn1Encodable) {
        byte[] bytes = BigIntegers.asUnsignedByteArray((i + 7) / 8, bigInteger);
        ObjectList vector = new ObjectList();
        vector.addItem(new Asn1Integer(1L));
        vector.addItem(new DerOctetString(bytes));
        // Parameters are appended before the public key, so when both are given the tagged
        // elements appear as [0] and then [1].
        if (asn1Encodable != null) {
            vector.addItem(new DerTaggedObject(true, 0, asn1Encodable));
        }
        if (derBitString != null) {
            vector.addItem(new DerTaggedObject(true, 1, derBitString));
        }
        this.sequence = new DerSequence(vector);
    }

    /**
     * Sizing from the key's own bit length drops leading zero bytes: a value below 2^248 yields at
     * most 31 bytes here, whereas passing 256 to the sized constructor keeps 32.
     */
    public EcPrivateKeyStructure(BigInteger bigInteger) {
        this(bigInteger.bitLength(), bigInteger);
    }

    public EcPrivateKeyStructure(BigInteger bigInteger, Asn1Encodable asn1Encodable) {
        this(bigInteger, null, asn1Encodable);
    }

    public EcPrivateKeyStructure(BigInteger bigInteger, DerBitString derBitString, Asn1Encodable asn1Encodable) {
        this(bigInteger.bitLength(), bigInteger, derBitString, asn1Encodable);
    }

    /**
     * Returns an existing instance itself, wraps any other non-null object as a sequence, and maps
     * null to null.
     */
    public static EcPrivateKeyStructure getInstance(Object obj) {
        if (obj instanceof EcPrivateKeyStructure) {
            return (EcPrivateKeyStructure) obj;
        } else if (obj != null) {
            return new EcPrivateKeyStructure(Asn1Sequence.getInstance(obj));
        } else {
            return null;
        }
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return this.sequence;
    }

    public DerBitString getPublicKey() {
        return (DerBitString) getObjectInTag(1);
    }

    /**
     * Element 1 is read with signum 1, so a first byte of 0x80 or above still yields a positive
     * key.
     */
    public BigInteger getPrivateKey() {
        return new BigInteger(1, ((Asn1OctetString) this.sequence.getObjectAt(1)).getOctets());
    }

    /**
     * Returns the content of the first tagged element whose tag number is i, or null if there is
     * none; untagged elements such as the version and the key are passed over.
     */
    public final Asn1Primitive getObjectInTag(int i) {
        Enumeration objects = this.sequence.getObjects();
        while (objects.hasMoreElements()) {
            Asn1Encodable aSN1Encodable = (Asn1Encodable) objects.nextElement();
            if (aSN1Encodable instanceof Asn1TaggedObject2) {
                Asn1TaggedObject2 aSN1TaggedObject = (Asn1TaggedObject2) aSN1Encodable;
                if (aSN1TaggedObject.getTagNo() == i) {
                    return aSN1TaggedObject.getObject().toASN1Primitive();
                }
            }
        }
        return null;
    }

    public Asn1Primitive getParameters() {
        return getObjectInTag(0);
    }
}
