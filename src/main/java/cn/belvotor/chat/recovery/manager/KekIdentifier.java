/*
 * Holds the three fields of a KEK identifier ASN.1 structure and converts between them and an
 * Asn1Sequence. The key identifier is required, while the originator time and the key-encryption
 * algorithm are optional. Parsing sorts out the optional fields by sequence size and element type,
 * and encoding writes only the fields that are present.
 */
package cn.belvotor.chat.recovery.manager;

public class KekIdentifier extends Asn1Object {
    public Asn1OctetString keyIdentifier;
    public Asn1Time originatorKey;
    public AlgorithmIdentifier3 keyEncryptionAlgorithm;

    public static KekIdentifier getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstanceFromObject(Asn1Sequence.getInstance(obj, explicit));
    }

    /**
     * A null argument comes back as null through the final cast. An existing KekIdentifier is
     * returned as is, a sequence is parsed, and any other type raises IllegalArgumentException.
     */
    public static KekIdentifier getInstanceFromObject(Object obj) {
        if (obj != null && !(obj instanceof KekIdentifier)) {
            if (obj instanceof Asn1Sequence) {
                return new KekIdentifier((Asn1Sequence)obj);
            } else {
                throw new IllegalArgumentException("Invalid KEKIdentifier: " + obj.getClass().getName());
            }
        } else {
            return (KekIdentifier)obj;
        }
    }

    public KekIdentifier(Asn1Sequence seq) {
        // Element 0 is read and cast before the size check, so it has to be an octet string
        // whatever the sequence length.
        this.keyIdentifier = (Asn1OctetString)seq.getObjectAt(0);
        switch (seq.size()) {
            case 1:
                break;
            case 2:
                // With two elements, the type of the second one decides the field: an Asn1Time
                // becomes originatorKey, and anything else is parsed as the algorithm identifier.
                // Three elements fill both fields in that order, and four or more are rejected.
                if (seq.getObjectAt(1) instanceof Asn1Time) {
                    this.originatorKey = (Asn1Time)seq.getObjectAt(1);
                } else {
                    this.keyEncryptionAlgorithm = AlgorithmIdentifier3.getInstance(seq.getObjectAt(1));
                }
                break;
            case 3:
                this.originatorKey = (Asn1Time)seq.getObjectAt(1);
                this.keyEncryptionAlgorithm = AlgorithmIdentifier3.getInstance(seq.getObjectAt(2));
                break;
            default:
                throw new IllegalArgumentException("Invalid KEKIdentifier");
        }

    }

    /**
     * The raw key bytes are wrapped in a DerOctetString. Either optional argument may be null, and
     * it is then left out when encoding.
     */
    public KekIdentifier(byte[] keyIdentifier, Asn1Time originatorKey, AlgorithmIdentifier3 keyEncryptionAlgorithm) {
        this.keyIdentifier = new DerOctetString(keyIdentifier);
        this.originatorKey = originatorKey;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        ObjectList v = new ObjectList();
        v.addItem(this.keyIdentifier);
        // Optional fields are skipped when null, so an identifier parsed from two elements encodes
        // back to two elements.
        if (this.originatorKey != null) {
            v.addItem(this.originatorKey);
        }

        if (this.keyEncryptionAlgorithm != null) {
            v.addItem(this.keyEncryptionAlgorithm);
        }

        return new DerSequence(v);
    }

    public AlgorithmIdentifier3 getKeyEncryptionAlgorithm() {
        return this.keyEncryptionAlgorithm;
    }

    public Asn1Time getOriginatorKey() {
        return this.originatorKey;
    }

    public Asn1OctetString getKeyIdentifier() {
        return this.keyIdentifier;
    }
}
