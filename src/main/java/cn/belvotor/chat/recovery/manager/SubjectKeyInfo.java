/*
 * Holds one boolean and converts to and from Bouncy Castle's ASN1Boolean. getInstance returns null
 * or an existing instance unchanged, unwraps a BcPrimitive that holds an ASN1Boolean, and throws
 * IllegalArgumentException for anything else. isTrue and isPresent both return the stored value.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * An ASN.1 BOOLEAN.
 */
public class SubjectKeyInfo extends Asn1Primitive {
    public final boolean value;

    public SubjectKeyInfo(boolean value) {
        this.value = value;
    }

    public SubjectKeyInfo(byte[] bytes) {
        // Any nonzero first byte means true and an empty array means false, so {0x01} and {0xFF}
        // both give true.
        this(bytes.length > 0 && bytes[0] != 0);
    }

    public static SubjectKeyInfo getInstance(Object obj) {
        if (obj == null || obj instanceof SubjectKeyInfo) {
            return (SubjectKeyInfo) obj;
        }
        Asn1Primitive p = toPrimitive(obj);
        if (p instanceof BcPrimitive && ((BcPrimitive) p).primitive instanceof ASN1Boolean) {
            return new SubjectKeyInfo(((ASN1Boolean) ((BcPrimitive) p).primitive).isTrue());
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public static SubjectKeyInfo getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    public boolean isTrue() {
        return value;
    }

    public boolean isPresent() {
        return value;
    }

    @Override
    public ASN1Primitive toBc() {
        return ASN1Boolean.getInstance(value);
    }
}
