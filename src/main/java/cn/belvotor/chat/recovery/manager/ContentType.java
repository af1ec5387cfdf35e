package cn.belvotor.chat.recovery.manager;

/**
 * An output format's MIME type and description.
 */
public abstract class ContentType {
    public abstract String getMimeType();

    public abstract String getDescription();

    public abstract boolean isBinary();
}
