/*
 * An ASN.1 CHOICE holding either an integer biometric type, which may only be 0 (fingerprint) or 1
 * (face), or an object identifier. getInstance accepts an existing instance, an Asn1Integer or an
 * ObjectIdentifier, and returns null for null. Encoding delegates to whichever value is held. The
 * two getters cast the value without checking it, so callers should test isPredefined() first to
 * avoid a ClassCastException.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * Predefined Biometric Type: either a predefined integer type or an object identifier.
 */
public class PredefinedBiometricType extends Asn1Object implements ASN1Choice {
    public static final int FACE_TYPE = 1;
    public static final int FINGERPRINT_TYPE = 0;
    public Asn1Encodable value;
    public PredefinedBiometricType(int val) {
        if ((FINGERPRINT_TYPE != val) && (FACE_TYPE != val))
            throw new IllegalArgumentException("unknow PredefinedBiometricType : " + val);
        value = new Asn1Integer(val);
    }

    public PredefinedBiometricType(ObjectIdentifier oid) {
        value = oid;
    }

    public static PredefinedBiometricType getInstance(Object obj) {
        if (obj == null || obj instanceof PredefinedBiometricType) {
            return (PredefinedBiometricType) obj;
        } else if (obj instanceof Asn1Integer) {
            // Routing through the int constructor means any integer other than 0 or 1 throws
            // IllegalArgumentException.
            int val = Asn1Integer.getInstance(obj).getValue().intValue();
            return new PredefinedBiometricType(val);
        } else if (obj instanceof ObjectIdentifier) {
            ObjectIdentifier oid = ObjectIdentifier.getInstance(obj);
            return new PredefinedBiometricType(oid);
        }
        throw new IllegalArgumentException("unknown object in getInstance");
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return value.toASN1Primitive();
    }

    public ObjectIdentifier getObjectType() {
        return (ObjectIdentifier) value;
    }

    public int getBiometricType() {
        return ((Asn1Integer) value).getValue().intValue();
    }

    public boolean isPredefined() {
        return value instanceof Asn1Integer;
    }
}
