package cn.belvotor.chat.recovery.manager;

/**
 * The default hash algorithm of RSA PSS and OAEP parameters: SHA-1.
 */
public interface StandardOidPrime {
    ObjectIdentifier DEFAULT_OID = new ObjectIdentifier("1.3.14.3.2.26");
    ObjectIdentifier PUBLIC_KEY_OID = DEFAULT_OID;
}
