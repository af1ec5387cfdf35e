/*
 * Keeps the octets it was given and exposes them as an array, as a fresh input stream, or as
 * BouncyCastle's DEROctetString for encoding. Subclasses supply the concrete kind.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * An OCTET STRING.
 */
public abstract class Asn1OctetString extends Asn1Primitive implements OctetStreamParser {
    public final byte[] octets;

    public Asn1OctetString(byte[] octets) {
        // The array is stored, not copied, so later changes made by the caller show through
        // getOctets and the encoding.
        this.octets = octets;
    }

    public static Asn1OctetString getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1OctetString) {
            return (Asn1OctetString) obj;
        }
        // A converted value that is not an OCTET STRING fails this cast with ClassCastException.
        return (Asn1OctetString) toPrimitive(obj);
    }

    public static Asn1OctetString getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    public static Asn1OctetString fromObject(Object obj) {
        return getInstance(obj);
    }

    public byte[] getOctets() {
        return octets;
    }

    @Override
    public InputStream getOctetStream() {
        // Each call opens a new stream positioned at the first byte.
        return new ByteArrayInputStream(octets);
    }

    @Override
    public ASN1Primitive toBc() {
        return new DEROctetString(octets);
    }
}
