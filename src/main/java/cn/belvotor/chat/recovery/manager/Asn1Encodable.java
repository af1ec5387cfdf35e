package cn.belvotor.chat.recovery.manager;

/**
 * Anything that has an ASN.1 form.
 */
public interface Asn1Encodable {
    Asn1Primitive toASN1Primitive();

    default Asn1Primitive toAsn1Primitive() {
        return toASN1Primitive();
    }
}
