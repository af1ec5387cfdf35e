/*
 * Wraps one ASN.1 octet string holding an encoded value. It is built from an elliptic-curve point
 * or from an existing octet string, and it encodes back as that same string.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.ec.ECPoint;

public class EncodedValue2
    extends Asn1Object
{
    public Asn1OctetString octetString;

    public EncodedValue2(ECPoint point)
    {
        // false asks for the uncompressed point encoding.
        this.octetString = new DerOctetString(point.getEncoded(false));
    }

    public EncodedValue2(Asn1OctetString octetString)
    {
        this.octetString = octetString;
    }

    /**
     * Returns null for null input; anything else must parse as an octet string.
     */
    public static EncodedValue2 getInstance(Object obj)
    {
        if ((obj instanceof EncodedValue2)) {
            return (EncodedValue2)obj;
        }
        EncodedValue2 instance = null;
        if (obj != null) {
            instance = new EncodedValue2(Asn1OctetString.getInstance(obj));
        }
        return instance;
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        return this.octetString;
    }
}
