/*
 * Holds the three algorithm identifiers of a GOST 34.10 key's algorithm parameters and converts
 * them to and from an ASN.1 sequence. A field missing from the sequence keeps its default, and
 * toAsn1Primitive leaves out any field equal to its default. Parsing an empty sequence and
 * encoding it again therefore gives back an empty sequence.
 */
package cn.belvotor.chat.recovery.manager;

public class Gost3410KeyAlgParameters
        extends Asn1Object {

    public AlgorithmIdentifier publicKeyParamSet;
    public AlgorithmIdentifier digestParamSet;
    public AlgorithmIdentifier encryptionParamSet;


    /**
     * These defaults must stay in this order. DEFAULT_DIGEST_PARAM_SET embeds
     * DEFAULT_PUBLIC_KEY_PARAM_SET, which would still be null if it were declared later.
     */
    public static final AlgorithmIdentifier DEFAULT_PUBLIC_KEY_PARAM_SET =
            new AlgorithmIdentifier(StandardOidPrime.PUBLIC_KEY_OID, StandardOidParam.PUBLIC_KEY_PARAM_OID);
    public static final AlgorithmIdentifier DEFAULT_DIGEST_PARAM_SET =
            new AlgorithmIdentifier(AlgorithmOids.DIGEST_OID, DEFAULT_PUBLIC_KEY_PARAM_SET);
    public static final AlgorithmIdentifier DEFAULT_ENCRYPTION_PARAM_SET =
            new AlgorithmIdentifier(AlgorithmOids.ENCRYPTION_OID, new DerOctetString(new byte[0]));

    public Gost3410KeyAlgParameters() {
        this.publicKeyParamSet = DEFAULT_PUBLIC_KEY_PARAM_SET;
        this.digestParamSet = DEFAULT_DIGEST_PARAM_SET;
        this.encryptionParamSet = DEFAULT_ENCRYPTION_PARAM_SET;
    }

    /**
     * Defaults are set first, so the sequence only has to hold the fields that differ. Each
     * element must be an explicitly tagged object with tag 0, 1 or 2, and any other tag throws
     * IllegalArgumentException. A later duplicate tag overwrites the earlier one.
     */
    public Gost3410KeyAlgParameters(
            Asn1Sequence seq) {
        this.publicKeyParamSet = DEFAULT_PUBLIC_KEY_PARAM_SET;
        this.digestParamSet = DEFAULT_DIGEST_PARAM_SET;
        this.encryptionParamSet = DEFAULT_ENCRYPTION_PARAM_SET;

        for (int j = 0; j != seq.size(); j++) {
            Asn1TaggedObject2 inst = (Asn1TaggedObject2) seq.getObjectAt(j);

            switch (inst.getTagNo()) {
                case 0:
                    publicKeyParamSet = AlgorithmIdentifier.getInstance(inst, true);
                    break;
                case 1:
                    this.digestParamSet = AlgorithmIdentifier.getInstance(inst, true);
                    break;
                case 2:
                    this.encryptionParamSet = AlgorithmIdentifier.getInstance(inst, true);
                    break;
                default:
                    throw new IllegalArgumentException("unknown tag");
            }
        }
    }

    public Gost3410KeyAlgParameters(
            AlgorithmIdentifier publicKeyParamSet,
            AlgorithmIdentifier digestParamSet,
            AlgorithmIdentifier encryptionParamSet
    ) {

        this.publicKeyParamSet = publicKeyParamSet;
        this.digestParamSet = digestParamSet;
        this.encryptionParamSet = encryptionParamSet;
    }

    /**
     * Null gives null, an existing instance is returned as it is, and anything else is parsed as a
     * sequence.
     */
    public static Gost3410KeyAlgParameters getInstance(Object obj) {
        if (obj instanceof Gost3410KeyAlgParameters) {
            return (Gost3410KeyAlgParameters) obj;
        } else if (obj != null) {
            return new Gost3410KeyAlgParameters(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        ObjectList v = new ObjectList();

        // The comparison uses equals, so a value equal to the default is omitted even if it is a
        // different object.
        if (!publicKeyParamSet.equals(DEFAULT_PUBLIC_KEY_PARAM_SET)) {
            v.addItem(new DerTaggedObject(true, 0, publicKeyParamSet));
        }
        if (!digestParamSet.equals(DEFAULT_DIGEST_PARAM_SET)) {
            v.addItem(new DerTaggedObject(true, 1, digestParamSet));
        }
        if (!encryptionParamSet.equals(DEFAULT_ENCRYPTION_PARAM_SET)) {
            v.addItem(new DerTaggedObject(true, 2, encryptionParamSet));
        }
        return new DerSequence(v);
    }

    public AlgorithmIdentifier getPublicKeyParamSet() {
        return publicKeyParamSet;
    }

    public AlgorithmIdentifier getDigestParamSet() {
        return digestParamSet;
    }

    public AlgorithmIdentifier getEncryptionParamSet() {
        return encryptionParamSet;
    }


}
