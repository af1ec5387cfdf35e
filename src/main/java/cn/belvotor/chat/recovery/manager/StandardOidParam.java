package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.DERNull;

/**
 * The parameters of the default hash algorithm: NULL.
 */
public interface StandardOidParam {
    Asn1Primitive DEFAULT_VALUE = new BcPrimitive(DERNull.INSTANCE);
    Asn1Primitive PUBLIC_KEY_PARAM_OID = DEFAULT_VALUE;
}
