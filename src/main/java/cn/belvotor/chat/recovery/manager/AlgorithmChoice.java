/*
 * Holds a digest AlgorithmIdentifier paired with exactly one second AlgorithmIdentifier, kept
 * either as the signature or as the MAC algorithm, and converts it to and from a two-element ASN.1
 * sequence. Parsing reads the digest from the first element and picks the slot from the tag number
 * of the second element. Encoding writes the digest and then the filled slot under the same tag,
 * so a parsed value re-encodes to the same layout.
 */
package cn.belvotor.chat.recovery.manager;

public class AlgorithmChoice extends Asn1Object {
    public final AlgorithmIdentifier digestAlgorithm;
    public final AlgorithmIdentifier macAlgorithm;
    public final AlgorithmIdentifier signatureAlgorithm;
    /**
     * Tag numbers of the second element; the constructors and the encoder use the literals 1 and
     * 2, which match these.
     */
    public static final int SIGNATURE_TAG = 1;
    public static final int MAC_TAG = 2;

    /**
     * Returns an existing instance unchanged, null for null, and otherwise parses the argument as
     * a sequence.
     */
    public static AlgorithmChoice getInstance(Object object) {
        if (object instanceof AlgorithmChoice) {
            return (AlgorithmChoice) object;
        }
        if (object != null) {
            return new AlgorithmChoice(Asn1Sequence.getInstance(object));
        }
        return null;
    }

    public AlgorithmChoice(Asn1Sequence sequence) {
        // Exactly two elements are accepted, so a sequence carrying both a signature and a MAC
        // entry, or neither, is rejected.
        if (sequence.size() != 2) {
            throw new IllegalArgumentException("Sequence wrong size: One of signatureAlgorithm or macAlgorithm must be present");
        }
        this.digestAlgorithm = AlgorithmIdentifier.getInstance(sequence.getObjectAt(0));
        Asn1TaggedObject2 taggedObject = Asn1TaggedObject2.getInstance(sequence.getObjectAt(1));
        // Either branch leaves one of the two slots null. The tagged content is read with the
        // boolean flag false, the same value the encoder passes to DerTaggedObject.
        if (taggedObject.getTagNo() == 1) {
            this.signatureAlgorithm = AlgorithmIdentifier.getInstance(taggedObject, false);
            this.macAlgorithm = null;
            return;
        }
        if (taggedObject.getTagNo() == 2) {
            this.signatureAlgorithm = null;
            this.macAlgorithm = AlgorithmIdentifier.getInstance(taggedObject, false);
        } else {
            throw new IllegalArgumentException("Unknown tag found: " + taggedObject.getTagNo());
        }
    }

    public AlgorithmChoice(AlgorithmIdentifier aid, int tag, AlgorithmIdentifier algorithmChoice) {
        // Both identifiers are checked before the tag, so a null argument raises
        // NullPointerException even when the tag is also invalid.
        if (aid != null && algorithmChoice != null) {
            this.digestAlgorithm = aid;
            if (tag == 1) {
                this.signatureAlgorithm = algorithmChoice;
                this.macAlgorithm = null;
                return;
            } else if (tag == 2) {
                this.signatureAlgorithm = null;
                this.macAlgorithm = algorithmChoice;
                return;
            } else {
                throw new IllegalArgumentException("Unknown type: " + tag);
            }
        }
        throw new NullPointerException("AlgorithmIdentifiers cannot be null");
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        ObjectList objectList = new ObjectList();
        objectList.addItem(this.digestAlgorithm);
        AlgorithmIdentifier algorithmIdentifier = this.signatureAlgorithm;
        if (algorithmIdentifier != null) {
            objectList.addItem(new DerTaggedObject(false, 1, algorithmIdentifier));
        }
        AlgorithmIdentifier algorithmIdentifier2 = this.macAlgorithm;
        if (algorithmIdentifier2 != null) {
            objectList.addItem(new DerTaggedObject(false, 2, algorithmIdentifier2));
        }
        return new DerSequence(objectList);
    }

    public AlgorithmIdentifier getDigestAlgorithm() {
        return this.digestAlgorithm;
    }

    public AlgorithmIdentifier getMacAlgorithm() {
        return this.macAlgorithm;
    }

    public AlgorithmIdentifier getSignatureAlgorithm() {
        return this.signatureAlgorithm;
    }
}
