/*
 * Holds an Asn1Enumerated and presents it as its own primitive form: toAsn1Primitive hands back
 * the wrapped object itself. Instances come from the int or Asn1Enumerated constructors, from the
 * shared constants, or from getInstance, which converts other objects.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

/**
 * Wraps a single Asn1Enumerated value. CODE_0 to CODE_6 have shared instances.
 */
public class EnumCodeValue
        extends Asn1Object
{
    public Asn1Enumerated value;

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;

    public static final EnumCodeValue INSTANCE_0 = new EnumCodeValue(CODE_0);
    public static final EnumCodeValue INSTANCE_1 = new EnumCodeValue(CODE_1);
    public static final EnumCodeValue INSTANCE_2 = new EnumCodeValue(CODE_2);
    public static final EnumCodeValue INSTANCE_3 = new EnumCodeValue(CODE_3);
    public static final EnumCodeValue INSTANCE_4 = new EnumCodeValue(CODE_4);
    public static final EnumCodeValue INSTANCE_5 = new EnumCodeValue(CODE_5);
    public static final EnumCodeValue INSTANCE_6 = new EnumCodeValue(CODE_6);

    public EnumCodeValue(int v)
    {
        this(new Asn1Enumerated(v));
    }

    public EnumCodeValue(Asn1Enumerated v)
    {
        value = v;
    }

    /**
     * An existing EnumCodeValue is returned as is, and null gives null. Anything else is wrapped
     * in a new instance, never one of the shared constants, even for values 0 to 6.
     */
    public static EnumCodeValue getInstance(Object obj)
    {
        if (obj instanceof EnumCodeValue)
        {
            return (EnumCodeValue)obj;
        }
        if (obj != null)
        {
            return new EnumCodeValue(Asn1Enumerated.getInstance(obj));
        }

        return null;
    }

    public BigInteger getValue()
    {
        return value.getValue();
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        return value;
    }
}
