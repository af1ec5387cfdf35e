/*
 * Models an ASN.1 sequence of a DisplayText name followed by a nested sequence of integers.
 * Constructors build it from a name plus an ObjectList or Vector, or parse it from a two-element
 * sequence. getInstance adapts arbitrary input, and toASN1Primitive writes the name and then the
 * values.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Vector;

public class NamedSequence extends Asn1Object
{
    public DisplayText name;
    public Asn1Sequence values;

    public NamedSequence(DisplayText name, ObjectList objectList)
    {
        this.name = name;
        this.values = new DerSequence(objectList);
    }

    public NamedSequence(String name, Vector vector)
    {
        // Vector elements are converted to ASN.1 integers before the values sequence is built.
        this(new DisplayText(name), vectorToSequence(vector));
    }

    public NamedSequence(String name, ObjectList objectList)
    {
        this(new DisplayText(name), objectList);
    }

    public NamedSequence(Asn1Sequence sequence)
    {
        // Parsed input must have exactly two elements, name then values, or
        // IllegalArgumentException reports the size.
        if (sequence.size() != 2)
        {
            throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
        }

        this.name = DisplayText.getInstance(sequence.getObjectAt(0));
        this.values = Asn1Sequence.getInstance(sequence.getObjectAt(1));
    }

    /**
     * Accepts only BigInteger and Integer elements and keeps their order. Any other element, null
     * included, throws IllegalArgumentException. For example, [1, BigInteger 5] becomes two
     * integer items.
     */
    public static ObjectList vectorToSequence(Vector vector)
    {
        ObjectList objectList = new ObjectList();

        for (Enumeration e = vector.elements(); e.hasMoreElements(); )
        {
            Object o = e.nextElement();
            if (o instanceof BigInteger)
            {
                objectList.addItem(new Asn1Integer((BigInteger)o));
            }
            else if (o instanceof Integer)
            {
                objectList.addItem(new Asn1Integer(((Integer)o).intValue()));
            }
            else
            {
                throw new IllegalArgumentException();
            }
        }

        return objectList;
    }

    public static NamedSequence getInstance(Object obj)
    {
        // Existing instances are returned as is, null maps to null, and anything else is parsed as
        // a sequence.
        if (obj instanceof NamedSequence)
        {
            return (NamedSequence)obj;
        }
        else if (obj != null)
        {
            return new NamedSequence(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    /**
     * <pre>
     * NamedSequence ::= SEQUENCE {
     *      name        DisplayText,
     *      values      SEQUENCE OF INTEGER
     * }
     * </pre>
     */
    @Override
    public Asn1Primitive toASN1Primitive()
    {
        ObjectList v = new ObjectList();
        v.addItem(name);
        v.addItem(values);
        return new DerSequence(v);
    }

    public Asn1Integer[] getValues()
    {
        // Converts each stored element in order. The parsing constructor does not check the values
        // sequence for integer content, so that conversion happens here.
        Asn1Integer[] rv = new Asn1Integer[values.size()];

        for (int i = 0; i != rv.length; i++)
        {
            rv[i] = Asn1Integer.getInstance(values.getObjectAt(i));
        }

        return rv;
    }

    public DisplayText getName()
    {
        return name;
    }

}
