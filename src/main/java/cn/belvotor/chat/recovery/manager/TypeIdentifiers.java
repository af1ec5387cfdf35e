package cn.belvotor.chat.recovery.manager;

/**
 * Attribute types.
 */
public interface TypeIdentifiers {
    /**
     * 1.2.840.113549.1.9.16.2.11: the S/MIME encryption key preference (RFC 2633, 2.5.3), which
     * names the certificate by one of three alternatives tagged [0], [1] and [2].
     */
    ObjectIdentifier NAME_CHOICE = new ObjectIdentifier("1.2.840.113549.1.9.16.2.11");
}
