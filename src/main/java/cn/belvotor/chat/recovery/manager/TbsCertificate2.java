/*
 * Parses a TBSCertificate sequence into typed fields, accepting a leading optional tagged version.
 * Fixed fields are read by position after an offset that depends on whether the version is
 * present. Trailing tagged elements are then scanned for the unique IDs and extensions. The
 * original sequence is kept and returned by toAsn1Primitive, so the fields are never re-encoded.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * TBSCertificate结构
 */
public class TbsCertificate2 extends Asn1Object implements OidConstants, AlgorithmOids {
    public Asn1Sequence sequence;

    public Asn1Integer version;

    public Asn1Integer serialNumber;
    public AlgorithmIdentifier signatureAlgorithm;
    public AlgorithmId issuer;

    public ValidityTime validityNotBefore;
    public ValidityTime validityNotAfter;

    public AlgorithmId subject;
    public PublicKeyInfo subjectPublicKeyInfo;
    public DerBitString issuerUniqueId;
    public DerBitString subjectUniqueId;
    public CertExtensions extensions;

    /**
     * @param seq TBSCertificate
     */
    public TbsCertificate2(Asn1Sequence seq) {
        this.sequence = seq;
        int seqStart;
        // optional Version
        if (seq.getObjectAt(0) instanceof DerTaggedObject) {
            // Version is present only when element 0 is a DerTaggedObject; it is read with
            // explicit tagging.
            version = Asn1Integer.getInstance((Asn1TaggedObject2) seq.getObjectAt(0), true);
            seqStart = 0;
        } else {
            version = new Asn1Integer(0L);
            // With the version absent, seqStart is -1, so seqStart + 1 points at element 0, the
            // serial number.
            seqStart = -1;// field 0 is missing!
        }
        serialNumber = Asn1Integer.getInstance(seq.getObjectAt(seqStart + 1));
        signatureAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(seqStart + 2));
        issuer = AlgorithmId.getInstance(seq.getObjectAt(seqStart + 3));
        // Validity must be a sequence whose elements 0 and 1 are notBefore and notAfter; the cast
        // fails otherwise.
        Asn1Sequence validity = (Asn1Sequence) seq.getObjectAt(seqStart + 4);
        validityNotBefore = ValidityTime.getInstance(validity.getObjectAt(0));
        validityNotAfter = ValidityTime.getInstance(validity.getObjectAt(1));
        subject = AlgorithmId.getInstance(seq.getObjectAt(seqStart + 5));
        subjectPublicKeyInfo = PublicKeyInfo.getInstance(seq.getObjectAt(seqStart + 6));
        // Counts elements after the public key info. For example, 10 elements with a version gives
        // 10 - 1 - 6 = 3, and 9 elements without one gives 9 - 1 - 5 = 3.
        int remains = seq.size() - 1 - (seqStart + 6); // 剩余的可选标签字段数
        while (remains > 0) {
            // Walks backward from the last element; each remaining element must be a
            // DerTaggedObject.
            DerTaggedObject doo = (DerTaggedObject) seq.getObjectAt(seqStart + 6 + remains);
            // Tag numbers other than 1 to 3 are skipped; if a tag repeats, the element nearer the
            // front is read last and wins.
            switch (doo.getTagNo()) {
                case 1: // issuerUniqueId
                    issuerUniqueId = DerBitString.getInstance(doo, false);
                    break;
                case 2: // subjectUniqueId
                    subjectUniqueId = DerBitString.getInstance(doo, false);
                    break;
                case 3: // extensions
                    extensions = CertExtensions.fromTaggedObject(doo);
                    break;
            }
            remains--;
        }
    }

    public static TbsCertificate2 getInstance(Asn1TaggedObject2 asn1TaggedObject, boolean z) {
        return getInstance(Asn1Sequence.getInstance(asn1TaggedObject, z));
    }

    public static TbsCertificate2 getInstance(Object obj) {
        if (obj instanceof TbsCertificate2) {
            return (TbsCertificate2) obj;
        } else if (obj != null) {
            return new TbsCertificate2(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        return sequence;
    }

    public AlgorithmId getIssuer() {
        return issuer;
    }

    public CertExtensions getExtensions() {
        return extensions;
    }

    public ValidityTime getValidityNotAfter() {
        return validityNotAfter;
    }

    public Asn1Integer getSerialNumber() {
        return serialNumber;
    }

    public DerBitString getIssuerUniqueId() {
        return issuerUniqueId;
    }

    public AlgorithmIdentifier getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public AlgorithmId getSubject() {
        return subject;
    }

    public ValidityTime getValidityNotBefore() { return validityNotBefore; }

    public PublicKeyInfo getSubjectPublicKeyInfo() { return subjectPublicKeyInfo; }

    public DerBitString getSubjectUniqueId() { return subjectUniqueId; }

    /**
     * Stored value plus one: an absent version (0) gives 1, and a stored 2 gives 3.
     */
    public int getVersionNumber(){ return version.getValue().intValue() +1; }

    public Asn1Integer getVersion(){return version;}
}
