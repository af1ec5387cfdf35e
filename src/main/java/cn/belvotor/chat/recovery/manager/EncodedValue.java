/*
 * Concrete value built either from a name, MIME type and object identifier or from raw encoded
 * bytes.
 */
package cn.belvotor.chat.recovery.manager;

public class EncodedValue
    extends AbstractEncodedValue
{
    public EncodedValue(String name, String mimeType, String objectIdentifier)
    {
        super(name, mimeType, objectIdentifier);
    }

    public EncodedValue(byte[] encoding)
    {
        super(encoding);
    }
}
