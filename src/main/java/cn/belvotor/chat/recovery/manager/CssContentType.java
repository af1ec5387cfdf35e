/*
 * Shared content type for CSS: reports MIME type text/css and description CSS, and marks the
 * content as text, not binary.
 */
package cn.belvotor.chat.recovery.manager;

public class CssContentType extends ContentType {
    public static final CssContentType INSTANCE = new CssContentType();

    @Override
    public String getMimeType() {
        return "text/css";
    }

    @Override
    public String getDescription() {
        return "CSS";
    }

    @Override
    public boolean isBinary() {
        return false;
    }
}
