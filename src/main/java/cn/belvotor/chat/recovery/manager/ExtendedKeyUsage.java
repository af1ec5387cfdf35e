/*
 * Wraps an ASN.1 sequence of key purpose identifiers and keeps two views of it. The sequence is
 * what gets encoded and what getUsages reads back, while a hashtable keyed by each purpose serves
 * hasPurpose and size. Instances come from a parsed sequence, a single purpose, a Vector, an
 * array, or the extended key usage entry of an Extensions object. Each constructor fills both
 * fields together, so they stay in step.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ExtendedKeyUsage
        extends Asn1Object {
    /**
     * Maps each purpose to itself; only the keys matter, so entries that compare equal share one
     * key.
     */
    public Hashtable purposes = new Hashtable();
    public Asn1Sequence sequence;

    /**
     * If the parsed value is null, getInstance returns null.
     */
    public static ExtendedKeyUsage fromExtensions(Extensions extensions) {
        return ExtendedKeyUsage.getInstance(extensions.getExtensionParsedValue(Extension.EXTENDED_KEY_USAGE));
    }

    /**
     * Any element that is not an object identifier rejects the whole sequence; elements are
     * indexed as given, without conversion.
     */
    public ExtendedKeyUsage(Asn1Sequence seq)
    {
        this.sequence = seq;

        Enumeration e = seq.getObjects();
        while (e.hasMoreElements())  {
            Asn1Encodable  OID = (Asn1Encodable) e.nextElement();
            if (OID.toAsn1Primitive() instanceof ObjectIdentifier) {
                purposes.put(OID, OID);
            } else {
                throw new IllegalArgumentException("Only ASN1ObjectIdentifiers allowed in ExtendedKeyUsage.");
            }
        }
    }

    /**
     * Constructor from a given details.
     *
     * @param usages The extended key usages specified.
     */
    public ExtendedKeyUsage(KeyPurposeId usages)
    {
        sequence = new DerSequence(usages);
        purposes.put(usages, usages);
    }

    public ExtendedKeyUsage(
            Vector usages)
    {
        ObjectList  v = new ObjectList();

        Enumeration e = usages.elements();
        while (e.hasMoreElements())  {
            // Each Vector element is converted through KeyPurposeId.getInstance before being both
            // encoded and indexed.
            KeyPurposeId oid = KeyPurposeId.getInstance(e.nextElement());
            v.add(oid);
            purposes.put(oid, oid);
        }

        sequence = new DerSequence(v);
    }

    public ExtendedKeyUsage(
            KeyPurposeId[] usages)
    {
        ObjectList  v = new ObjectList();

        for (int i = 0; i != usages.length; i++)
        {
            v.add(usages[i]);
            purposes.put(usages[i], usages[i]);
        }

        sequence = new DerSequence(v);
    }

    /**
     * An existing instance is returned as is, anything else non-null is parsed as a sequence, and
     * null maps to null.
     */
    public static ExtendedKeyUsage getInstance(Object o)
    {
        if (o instanceof ExtendedKeyUsage)
        {
            return (ExtendedKeyUsage)o;
        }

        if (o != null)
        {
            return new ExtendedKeyUsage(Asn1Sequence.getInstance(o));
        }

        return null;
    }

    public static ExtendedKeyUsage getInstance(
            Asn1TaggedObject2 obj,
            boolean explicit)
    {
        return getInstance(Asn1Sequence.getInstance(obj, explicit));
    }

    public boolean hasPurpose(KeyPurposeId keyPurposeId)
    {
        return (purposes.get(keyPurposeId) != null);
    }

    /**
     * The array length comes from the sequence rather than the hashtable, so repeated purposes
     * appear once per occurrence here.
     */
    public KeyPurposeId[] getUsages()
    {
        KeyPurposeId[]   temp = new KeyPurposeId[sequence.size()];


        Enumeration e = sequence.getObjects();
        int i = 0;

        while (e.hasMoreElements())
        {
            // Converted on each read, so identifiers stored unconverted by the sequence
            // constructor come back as KeyPurposeId.
            temp[i++] = KeyPurposeId.getInstance(e.nextElement());
        }

        return temp;
    }

    /**
     * Counts distinct keys, which can be fewer than getUsages returns.
     */
    public int size()
    {
        return purposes.size();
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        return sequence;
    }
}
