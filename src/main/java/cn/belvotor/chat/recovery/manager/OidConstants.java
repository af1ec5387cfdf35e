package cn.belvotor.chat.recovery.manager;

/**
 * X.500 and X.509 object identifiers.
 */
public interface OidConstants {
    ObjectIdentifier rsaAlgorithm = new ObjectIdentifier("2.5.8.1.1");
    // The subject key identifier extension.
    ObjectIdentifier EXTENSION_OID = new ObjectIdentifier("2.5.29.14");
}
