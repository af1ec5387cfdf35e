/*
 * An ASN.1 structure made of a version followed by two integers. It is built either from plain int
 * values or by decoding a sequence. toPrimitive encodes it as a DER sequence in the same order,
 * and the getters return the integers as BigInteger.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;
import java.util.Enumeration;

public class VersionedIntegerPair extends Asn1Object
{
    public IntegerVersion version;
    public Asn1Integer firstInteger;
    public Asn1Integer secondInteger;

    public VersionedIntegerPair(IntegerVersion version, int firstValue, int secondValue)
    {
        this.version = version;
        firstInteger = new Asn1Integer(firstValue);
        secondInteger = new  Asn1Integer(secondValue);
    }

    public VersionedIntegerPair(Asn1Sequence seq)
    {
        // Reads exactly three elements in order: version, first, second. A shorter sequence makes
        // nextElement throw NoSuchElementException.
        Enumeration e = seq.getObjects();

        version = IntegerVersion.getInstance(e.nextElement());
        firstInteger = Asn1Integer.getInstance(e.nextElement());
        secondInteger = Asn1Integer.getInstance(e.nextElement());
    }

    public static VersionedIntegerPair getInstance(Object obj)
    {
        // An existing instance is returned as is, and null input returns null. Anything else is
        // treated as a sequence and decoded.
        if (obj instanceof VersionedIntegerPair)
        {
            return (VersionedIntegerPair)obj;
        }
        else if (obj != null)
        {
            return new VersionedIntegerPair(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    @Override
    public Asn1Primitive toPrimitive()
    {
        ObjectList oo = new ObjectList();

        oo.addItem(version);
        oo.addItem(firstInteger);
        oo.addItem(secondInteger);

        return new DerSequence(oo);
    }

    public IntegerVersion getVersion()
    {
        return version;
    }

    public BigInteger getFirstValue()
    {
        return firstInteger.getValue();
    }

    public BigInteger getSecondValue()
    {
        return secondInteger.getValue();
    }
}
