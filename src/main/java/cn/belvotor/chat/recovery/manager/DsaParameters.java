/*
 * Holds four values, each with a fixed default, and converts them to and from a DER sequence of
 * explicitly tagged elements. Parsing starts from the defaults and replaces only the tags it
 * finds. Encoding emits only values that differ from their defaults, so an all-default instance
 * encodes as an empty sequence, which parses back to the defaults.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

/**
 * Sequence of four optional explicitly tagged fields; fields equal to their defaults are omitted.
 */
public class DsaParameters extends Asn1Object {
    /**
     * These defaults are compared with equals when encoding, so changing one changes both what
     * gets omitted and what a missing tag means.
     */
    public static final AlgorithmIdentifier DEFAULT_PRIME = new AlgorithmIdentifier(StandardOidPrime.DEFAULT_OID, StandardOidParam.DEFAULT_VALUE);
    public static final AlgorithmIdentifier DEFAULT_SUBGROUP_ORDER = new AlgorithmIdentifier(AlgorithmOids.SUBGROUP_ORDER_OID, DEFAULT_PRIME);
    public static final Asn1Integer DEFAULT_SEED_LENGTH = new Asn1Integer(20L);
    public static final Asn1Integer DEFAULT_COFACTOR = new Asn1Integer(1L);

    public AlgorithmIdentifier prime;
    public AlgorithmIdentifier subgroupOrder;
    public Asn1Integer seedLength;
    public Asn1Integer cofactor;

    /**
     * Constructor
     */
    public DsaParameters() {
        this.prime = DEFAULT_PRIME;
        this.subgroupOrder = DEFAULT_SUBGROUP_ORDER;
        this.seedLength = DEFAULT_SEED_LENGTH;
        this.cofactor = DEFAULT_COFACTOR;
    }

    /**
     * Constructor
     *
     * @param prime index:[0]
     * @param subgroupOrder index:[1]
     * @param seedLength index:[2]
     * @param cofactor index:[3]
     */
    public DsaParameters(AlgorithmIdentifier prime, AlgorithmIdentifier subgroupOrder, Asn1Integer seedLength, Asn1Integer cofactor) {
        this.prime = prime;
        this.subgroupOrder = subgroupOrder;
        this.seedLength = seedLength;
        this.cofactor = cofactor;
    }

    /**
     * Constructor
     *
     * @param seq source sequence
     */
    public DsaParameters(Asn1Sequence seq) {
        this.prime = DEFAULT_PRIME;
        this.subgroupOrder = DEFAULT_SUBGROUP_ORDER;
        this.seedLength = DEFAULT_SEED_LENGTH;
        this.cofactor = DEFAULT_COFACTOR;

        // An element that is not a tagged object fails the cast with ClassCastException; if a tag
        // repeats, the last occurrence wins.
        for (int i = 0; i != seq.size(); i++) {
            Asn1TaggedObject2 tagged = (Asn1TaggedObject2) seq.getObjectAt(i);

            switch (tagged.getTagNo()) {
                case 0:
                    // true reads the field as explicitly tagged, matching the
                    // DerTaggedObject(true, ...) used when encoding.
                    this.prime = AlgorithmIdentifier.getInstance(tagged, true);
                    break;
                case 1:
                    this.subgroupOrder = AlgorithmIdentifier.getInstance(tagged, true);
                    break;
                case 2:
                    this.seedLength = Asn1Integer.getInstance(tagged, true);
                    break;
                case 3:
                    this.cofactor = Asn1Integer.getInstance(tagged, true);
                    break;
                default:
                    throw new IllegalArgumentException("unknown tag");
            }
        }
    }

    /**
     * Get an instance of {@link DsaParameters}
     *
     * @param obj instance of {@link DsaParameters}
     * @return {@link DsaParameters} instance, new DsaParameters(obj), or null for null input
     */
    public static DsaParameters getInstance(Object obj) {
        // An existing instance is returned as it is, not copied; any other non-null object must be
        // accepted by Asn1Sequence.getInstance.
        if (obj instanceof DsaParameters) {
            return (DsaParameters) obj;
        } else if (obj != null) {
            return new DsaParameters(Asn1Sequence.getInstance(obj));
        } else {
            return null;
        }
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        Asn1EncodableVector seq = new Asn1EncodableVector();

        // Fields are added in tag order 0 to 3; each must be non-null, since equals is called on
        // it.
        if (!this.prime.equals(DEFAULT_PRIME)) {
            seq.add(new DerTaggedObject(true, 0, this.prime));
        }

        if (!this.subgroupOrder.equals(DEFAULT_SUBGROUP_ORDER)) {
            seq.add(new DerTaggedObject(true, 1, this.subgroupOrder));
        }

        if (!this.seedLength.equals(DEFAULT_SEED_LENGTH)) {
            seq.add(new DerTaggedObject(true, 2, this.seedLength));
        }

        if (!this.cofactor.equals(DEFAULT_COFACTOR)) {
            seq.add(new DerTaggedObject(true, 3, this.cofactor));
        }
        return new DerSequence(seq);
    }

    public BigInteger getCofactor() {
        return this.cofactor.getValue();
    }

    public AlgorithmIdentifier getPrime() {
        return this.prime;
    }

    public AlgorithmIdentifier getSubgroupOrder() {
        return this.subgroupOrder;
    }

    public BigInteger getSeedLength() {
        return this.seedLength.getValue();
    }
}
