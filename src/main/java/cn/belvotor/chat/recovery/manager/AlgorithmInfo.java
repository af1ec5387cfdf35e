/*
 * Wraps a BouncyCastle primitive and hands it back unchanged from toASN1Primitive. getInstance
 * casts any other input to ASN1Encodable, so a non-encodable object throws ClassCastException.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * An element of an algorithm set, kept in its primitive form.
 */
public class AlgorithmInfo extends ASN1Object {
    public final ASN1Primitive value;

    public AlgorithmInfo(ASN1Primitive value) {
        this.value = value;
    }

    public static AlgorithmInfo getInstance(Object obj) {
        if (obj == null || obj instanceof AlgorithmInfo) {
            return (AlgorithmInfo) obj;
        }
        return new AlgorithmInfo(((org.bouncycastle.asn1.ASN1Encodable) obj).toASN1Primitive());
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return value;
    }
}
