package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERNull;

/**
 * The ASN.1 NULL value (for EC parameters: the curve is implicitly the CA's).
 */
public class Asn1Sequence2 extends Asn1Primitive {
    @Override
    public ASN1Primitive toBc() {
        return DERNull.INSTANCE;
    }
}
