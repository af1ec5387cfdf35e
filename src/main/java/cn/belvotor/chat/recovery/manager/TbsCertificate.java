/*
 * Converts a certificate-body structure to and from an ASN.1 sequence. Five leading elements are
 * read by position as version, serial number, signature, issuer and validity. Any further elements
 * are optional and are assigned by their type or, for tagged ones, by tag number. Encoding writes
 * the five fixed elements, then whichever optional fields are set, in a fixed order and with the
 * same tag numbers and boolean flags the parser uses.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.Enumeration;

public class TbsCertificate extends Asn1Object {
    public ElementSequence subject;
    public Asn1Time validity;
    public Asn1Integer version;

    public Asn1Integer issuer;
    public ObjectIdentifier serialNumber;
    public SignatureAlgorithm signature;
    public SubjectKeyInfo subjectPublicKeyInfo;
    public Asn1Integer issuerUniqueId;
    public OptionalParameters subjectUniqueId;
    public Extensions extensions;

    /**
     * Passes an instance through, maps null to null, and parses anything else as a sequence.
     */
    public static TbsCertificate getInstance(Object object) {
        if (object instanceof TbsCertificate) {
            return (TbsCertificate) object;
        }

        if (object != null) {
            return new TbsCertificate(Asn1Sequence.getInstance(object));
        }

        return null;
    }

    public TbsCertificate(ObjectIdentifier serialNumber, SignatureAlgorithm signature, Asn1Integer issuer, Asn1Time validity, ElementSequence subject, SubjectKeyInfo subjectPublicKeyInfo, Asn1Integer issuerUniqueId, OptionalParameters subjectUniqueId, Extensions extensions)   {
        // This constructor always sets version to 1, whereas the parsing constructor takes it from
        // the data.
        this.version = new Asn1Integer(1L);
        this.serialNumber = serialNumber;
        this.signature = signature;
        this.issuer = issuer;
        this.validity = validity;
        this.subject = subject;
        this.subjectPublicKeyInfo = subjectPublicKeyInfo;
        this.issuerUniqueId = issuerUniqueId;
        this.subjectUniqueId = subjectUniqueId;
        this.extensions = extensions;
    }

    public Asn1Integer getIssuerUniqueId() {
        return this.issuerUniqueId;
    }

    public Asn1Time getValidity() {
        return this.validity;
    }

    public Asn1Integer getVersion() {
        return this.version;
    }

    public SubjectKeyInfo getSubjectPublicKeyInfo() {
        return this.subjectPublicKeyInfo;
    }

    public Extensions getExtensions() {
        return this.extensions;
    }

    public ElementSequence getSubject() {
        return this.subject;
    }

    public ObjectIdentifier getSerialNumber() {
        return this.serialNumber;
    }

    public SignatureAlgorithm getSignature() {
        return this.signature;
    }

    public Asn1Integer getIssuer() {
        return this.issuer;
    }

    public OptionalParameters getSubjectUniqueId() {
        return this.subjectUniqueId;
    }

    public TbsCertificate(Asn1Sequence asn1Sequence)   {

        // For example, a sequence [version, serial, signature, issuer, validity, seq, [1] ext]
        // fills the five fixed fields and sets subject and extensions. It leaves subjectUniqueId
        // and issuerUniqueId null.
        Enumeration objects = asn1Sequence.getObjects();

        // A default from getInstance(false) is set first and is kept unless a key element follows.
        // The encoder writes this field only when it is non-null and isPresent() is true.
        this.subjectPublicKeyInfo = SubjectKeyInfo.getInstance(false);
        // These five reads assume at least five elements, in this order.
        this.version = Asn1Integer.getInstance(objects.nextElement());
        this.serialNumber = ObjectIdentifier.getInstance(objects.nextElement());
        this.signature = SignatureAlgorithm.getInstance(objects.nextElement());
        this.issuer = Asn1Integer.getInstance(objects.nextElement());
        this.validity = Asn1Time.getInstance(objects.nextElement());

        // the remaining elements are optional and identified by their type or tag
        while (objects.hasMoreElements()) {
            // Every element must be an Asn1Object, or the cast fails.
            Asn1Object aSN1Primitive = (Asn1Object) objects.nextElement();

            // Checks run in the order tagged, sequence, key info, integer, so an element matching
            // none of them is skipped silently.
            if (aSN1Primitive instanceof Asn1TaggedObject2) {
                Asn1TaggedObject2 taggedObject = (Asn1TaggedObject2) aSN1Primitive;
                switch (taggedObject.getTagNo()) {
                    // Tag 0 is read with the flag true and tag 1 with it false, the same flags the
                    // encoder uses. Any other tag number rejects the whole sequence.
                    case 0:
                        this.subjectUniqueId = OptionalParameters.getInstance(taggedObject, true);
                        break;
                    case 1:
                        this.extensions = Extensions.getInstance(taggedObject, false);
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown tag value " + taggedObject.getTagNo());
                }
            } else if ((aSN1Primitive instanceof Asn1Sequence) || (aSN1Primitive instanceof ElementSequence)) {
                // A later element of the same kind overwrites an earlier one.
                this.subject = ElementSequence.getInstance(aSN1Primitive);
            } else if (aSN1Primitive instanceof SubjectKeyInfo) {
                this.subjectPublicKeyInfo = SubjectKeyInfo.getInstance(aSN1Primitive);
            } else if (aSN1Primitive instanceof Asn1Integer) {
                this.issuerUniqueId = Asn1Integer.getInstance(aSN1Primitive);
            }
        }
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        ObjectList vector = new ObjectList();

        vector.addItem(this.version);
        vector.addItem(this.serialNumber);
        vector.addItem(this.signature);
        vector.addItem(this.issuer);
        vector.addItem(this.validity);

        // Optional parts go out in this fixed order whatever their order in the parsed input, so
        // re-encoding may reorder them.
        if (this.subject != null) vector.addItem(this.subject);

        if ((this.subjectPublicKeyInfo != null) && this.subjectPublicKeyInfo.isPresent()) {
            vector.addItem(this.subjectPublicKeyInfo);
        }

        if (this.issuerUniqueId != null) {vector.addItem(this.issuerUniqueId);}
        if (this.subjectUniqueId != null) {vector.addItem(new DerTaggedObject(true, 0, this.subjectUniqueId));}
        if (this.extensions != null) {  vector.addItem(new DerTaggedObject(false, 1, this.extensions));  }

        return new DerSequence(vector);
    }
}
