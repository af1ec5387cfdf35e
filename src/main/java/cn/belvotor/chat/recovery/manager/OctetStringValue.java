/*
 * Wraps a byte array as an ASN.1 value. It can be built from an octet-string object, a tagged
 * object or an extension lookup, and it encodes back to a DER octet string.
 */
package cn.belvotor.chat.recovery.manager;

public class OctetStringValue
    extends Asn1Object
{
    public byte[] bytes;

    public OctetStringValue(Asn1OctetString informationObject)
    {
        this(informationObject.getOctets());
    }

    public OctetStringValue(byte[] bytes)
    {
        this.bytes = ArrayHashUtils.copyBytes(bytes);
    }

    public static OctetStringValue getInstance(Asn1TaggedObject2 taggedObject, boolean explicit)
    {
        return fromObject(Asn1OctetString.getInstance(taggedObject, explicit));
    }
    
    /**
     * Looks up the extension under OidConstants.EXTENSION_OID. If that lookup returns null, this
     * method returns null too.
     */
    public static OctetStringValue getInstanceFromTagged(Extensions extensions)
    {
        return fromObject(extensions.getExtension(OidConstants.EXTENSION_OID));
    }
    
    /**
     * Returns an existing instance unchanged and null for null. Anything else is converted through
     * Asn1OctetString.fromObject, and any exception it throws propagates.
     */
    public static OctetStringValue fromObject(Object obj)
    {
        if (obj instanceof OctetStringValue)
        {
            return (OctetStringValue)obj;
        }

        if (obj != null)
        {
            return new OctetStringValue(Asn1OctetString.fromObject(obj));
        }

        return null;
    }
    
    @Override
    public Asn1Primitive toPrimitive()
    {
        return new DerOctetString(getOctets());
    }

    public byte[] getOctets()
    {
        return ArrayHashUtils.copyBytes(bytes);
    }
}
