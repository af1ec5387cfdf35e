/*
 * Holds GOST 34.10 domain parameters as six ASN.1 integers: prime, subgroup order, generator,
 * cofactor, curve type and seed. They are read from and written to a DER sequence in that fixed
 * order. getInstance accepts null, an existing instance or a sequence.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;
import java.util.Enumeration;

public class Gost3410Parameters extends Asn1Object {

    public Asn1Integer prime;
    public Asn1Integer subgroupOrder;
    public Asn1Integer generator;
    public Asn1Integer cofactor;
    public Asn1Integer curveType;
    public Asn1Integer seed;

    public Gost3410Parameters(
            Asn1Sequence obj) {
        // Elements are taken by position, so the sequence must start with six integers in field
        // order. Extra elements are ignored, and a non-integer element fails the cast.
        Enumeration e = obj.getObjects();

        this.prime = (Asn1Integer) e.nextElement();
        this.subgroupOrder = (Asn1Integer) e.nextElement();
        this.generator = (Asn1Integer) e.nextElement();
        this.cofactor = (Asn1Integer) e.nextElement();
        this.curveType = (Asn1Integer) e.nextElement();
        this.seed = (Asn1Integer) e.nextElement();
    }

    public Gost3410Parameters(
            BigInteger prime,
            BigInteger subgroupOrder,
            BigInteger generator,
            BigInteger cofactor,
            int CurveType,
            BigInteger seed) {
        this.prime = new Asn1Integer(prime);
        this.subgroupOrder = new Asn1Integer(subgroupOrder);
        this.generator = new Asn1Integer(generator);
        this.cofactor = new Asn1Integer(cofactor);
        this.curveType = new Asn1Integer(CurveType);
        this.seed = new Asn1Integer(seed);
    }

    public static Gost3410Parameters getInstance(
            Asn1TaggedObject2 obj,
            boolean explicit) {
        // The tagged object is first unwrapped into a sequence, explicitly or implicitly as
        // requested.
        return getInstance(Asn1Sequence.getInstance(obj, explicit));
    }


    public static Gost3410Parameters getInstance(
            Object obj) {
        // Null passes through as null.
        if (obj == null || obj instanceof Gost3410Parameters) {
            return (Gost3410Parameters) obj;
        }

        if (obj instanceof Asn1Sequence) {
            return new Gost3410Parameters((Asn1Sequence) obj);
        }

        // Any other type is rejected with its class name in the message.
        throw new IllegalArgumentException("Invalid GOST3410Parameter: " +
                obj.getClass().getName());
    }



    @Override
    public Asn1Primitive toAsn1Primitive() {
        ObjectList v = new ObjectList();

        // The write order must match the read order in the sequence constructor, or values would
        // swap fields on a round trip.
        v.addItem(prime);
        v.addItem(subgroupOrder);
        v.addItem(generator);
        v.addItem(cofactor);
        v.addItem(curveType);
        v.addItem(seed);

        return new DerSequence(v);
    }

    public BigInteger getCofactor() {
        return cofactor.getValue();
    }

    public BigInteger getPrime() {
        return prime.getValue();
    }

    public BigInteger getGenerator() {
        return generator.getValue();
    }
}
