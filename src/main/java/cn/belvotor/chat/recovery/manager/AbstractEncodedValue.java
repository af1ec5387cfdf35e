package cn.belvotor.chat.recovery.manager;

/**
 * A named encoding with its MIME type and object identifier, or the raw encoded bytes.
 */
public abstract class AbstractEncodedValue {
    public String name;
    public String mimeType;
    public String objectIdentifier;
    public byte[] encoding;

    public AbstractEncodedValue(String name, String mimeType, String objectIdentifier) {
        this.name = name;
        this.mimeType = mimeType;
        this.objectIdentifier = objectIdentifier;
    }

    public AbstractEncodedValue(byte[] encoding) {
        this.encoding = encoding;
    }
}
