package cn.belvotor.chat.recovery.manager;

/**
 * A purpose a certificate's key may be used for, named by an object identifier.
 */
public class KeyPurposeId extends Asn1Object {
    public final ObjectIdentifier id;

    public KeyPurposeId(ObjectIdentifier id) {
        this.id = id;
    }

    public static KeyPurposeId getInstance(Object obj) {
        if (obj == null || obj instanceof KeyPurposeId) {
            return (KeyPurposeId) obj;
        }
        return new KeyPurposeId(ObjectIdentifier.getInstance(obj));
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return id;
    }
}
