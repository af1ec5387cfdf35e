/*
 * Bridges this package's ASN.1 classes and BouncyCastle. toBc goes out for encoding; fromBc comes
 * back by mapping each BouncyCastle kind to a local class, recursing into sequence and tagged
 * contents. toPrimitive is the shared entry point of the getInstance methods and accepts either
 * encodable objects or raw encoded bytes.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Null;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;

import java.io.IOException;

/**
 * An ASN.1 value itself; its encoding is BouncyCastle's DER form of the same value.
 */
public abstract class Asn1Primitive extends Asn1Object {
    @Override
    public Asn1Primitive toASN1Primitive() {
        // A primitive is its own primitive form, which ends the chain of names in Asn1Object.
        return this;
    }

    // The same value as a BouncyCastle primitive.
    public abstract ASN1Primitive toBc();

    // Writes the DER encoding to the stream.
    public void encode(Asn1OutputStream out) throws IOException {
        out.write(toBc().getEncoded("DER"));
    }

    // The length of the DER encoding.
    public int encodedLength() throws IOException {
        // The count includes the tag and length bytes; for example, INTEGER 5 encodes as 02 01 05,
        // giving a length of 3.
        return toBc().getEncoded("DER").length;
    }

    public static Asn1Primitive fromBytes(byte[] data) throws IOException {
        return fromBc(ASN1Primitive.fromByteArray(data));
    }

    // The flat form of a BouncyCastle primitive; other kinds are kept as they are.
    public static Asn1Primitive fromBc(ASN1Primitive p) {
        if (p instanceof ASN1Integer) {
            return new Asn1Integer(((ASN1Integer) p).getValue());
        } else if (p instanceof ASN1ObjectIdentifier) {
            return new ObjectIdentifier(((ASN1ObjectIdentifier) p).getId());
        } else if (p instanceof ASN1OctetString) {
            return new DerOctetString(((ASN1OctetString) p).getOctets());
        } else if (p instanceof ASN1BitString) {
            return new DerBitString(((ASN1BitString) p).getBytes(), ((ASN1BitString) p).getPadBits());
        } else if (p instanceof ASN1Enumerated) {
            return new Asn1Enumerated(((ASN1Enumerated) p).getValue());
        } else if (p instanceof ASN1Sequence) {
            ObjectList v = new ObjectList();
            // Each element is converted recursively, so nested sequences come back as trees of
            // DerSequence.
            for (int i = 0; i < ((ASN1Sequence) p).size(); i++) {
                v.add(fromBc(((ASN1Sequence) p).getObjectAt(i).toASN1Primitive()));
            }
            return new DerSequence(v);
        } else if (p instanceof ASN1Null) {
            return new Asn1Sequence2();
        } else if (p instanceof ASN1TaggedObject) {
            ASN1TaggedObject t = (ASN1TaggedObject) p;
            // The explicit flag and tag number are kept, and the inner object is converted
            // recursively.
            return new DerTaggedObject(t.isExplicit(), t.getTagNo(), fromBc(t.getObject()));
        }
        // Other kinds, such as strings or SETs, stay wrapped as BouncyCastle objects.
        return new BcPrimitive(p);
    }

    public static Asn1Primitive toPrimitive(Object obj) {
        // Encodable objects, including this package's wrappers, convert themselves; raw bytes are
        // parsed as one encoded object.
        if (obj instanceof Asn1Encodable) {
            return ((Asn1Encodable) obj).toASN1Primitive();
        }
        if (obj instanceof byte[]) {
            try {
                return fromBytes((byte[]) obj);
            } catch (IOException e) {
                throw new IllegalArgumentException("failed to construct object from byte[]: " + e.getMessage());
            }
        }
        // Any other type, for example a String, is rejected with its class name in the message.
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }
}
