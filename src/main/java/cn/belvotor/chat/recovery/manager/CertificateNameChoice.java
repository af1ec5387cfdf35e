/*
 * Builds a NAME_CHOICE typed value holding one of three alternatives, each wrapped in a single
 * tagged object inside a DER sequence; tag number 0, 1 or 2 tells which constructor produced it.
 */
package cn.belvotor.chat.recovery.manager;

public class CertificateNameChoice extends TypedValue {
    public CertificateNameChoice(AlgorithmIntegerSequence algorithmIntegerSequence) {
        super(TypeIdentifiers.NAME_CHOICE, new DerSequence(new DerTaggedObject(false, 0, algorithmIntegerSequence)));
    }

    public CertificateNameChoice(KekIdentifier nameEntry) {
        super(TypeIdentifiers.NAME_CHOICE, new DerSequence(new DerTaggedObject(false, 1, nameEntry)));
    }

    public CertificateNameChoice(Asn1OctetString asn1OctetString) {
        super(TypeIdentifiers.NAME_CHOICE, new DerSequence(new DerTaggedObject(false, 2, asn1OctetString)));
    }
}
