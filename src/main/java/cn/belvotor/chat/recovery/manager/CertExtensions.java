package cn.belvotor.chat.recovery.manager;

/**
 * A certificate's extensions, read from their explicitly tagged field.
 */
public class CertExtensions extends Extensions {
    public static CertExtensions fromTaggedObject(Asn1TaggedObject2 tagged) {
        CertExtensions result = new CertExtensions();
        result.extensions.putAll(Extensions.getInstance(tagged.getObject()).extensions);
        return result;
    }
}
