package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1Primitive;

/**
 * Any other kind of ASN.1 value, kept as BouncyCastle read it.
 */
public final class BcPrimitive extends Asn1Primitive {
    public final ASN1Primitive primitive;

    public BcPrimitive(ASN1Primitive primitive) {
        this.primitive = primitive;
    }

    @Override
    public ASN1Primitive toBc() {
        return primitive;
    }
}
