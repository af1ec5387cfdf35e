package cn.belvotor.chat.recovery.manager;

/**
 * A key identifier: the octets (usually a hash of the public key) that name a key.
 */
public class SubjectKeyIdentifier extends Asn1Object {
    public final byte[] keyIdentifier;

    public SubjectKeyIdentifier(byte[] keyIdentifier) {
        this.keyIdentifier = keyIdentifier;
    }

    public static SubjectKeyIdentifier getInstanceTagged(Asn1TaggedObject2 obj, boolean explicit) {
        return new SubjectKeyIdentifier(Asn1OctetString.getInstance(obj, explicit).getOctets());
    }

    public byte[] getKeyIdentifier() {
        return keyIdentifier;
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return new DerOctetString(keyIdentifier);
    }
}
