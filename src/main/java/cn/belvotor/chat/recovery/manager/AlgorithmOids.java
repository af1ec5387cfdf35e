package cn.belvotor.chat.recovery.manager;

/**
 * PKCS #1 object identifiers.
 */
public interface AlgorithmOids {
    ObjectIdentifier rsaEncryption = new ObjectIdentifier("1.2.840.113549.1.1.1");
    ObjectIdentifier rsaOaep = new ObjectIdentifier("1.2.840.113549.1.1.7");
    // MGF1, the mask generation function of PSS and OAEP.
    ObjectIdentifier SUBGROUP_ORDER_OID = new ObjectIdentifier("1.2.840.113549.1.1.8");
    ObjectIdentifier DIGEST_OID = SUBGROUP_ORDER_OID;
    // pSpecified, the label source of OAEP.
    ObjectIdentifier ENCRYPTION_OID = new ObjectIdentifier("1.2.840.113549.1.1.9");
    ObjectIdentifier rsaPss = new ObjectIdentifier("1.2.840.113549.1.1.10");
}
