/*
 * Extends ResourceMessage with text lookup. Each constructor passes its arguments straight to the
 * matching superclass constructor, and getText reads the entry stored under the key "text" for a
 * locale. The getText overload without a TimeZone uses the JVM default time zone read at call
 * time. A missing entry raises MissingEntryException.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.TimeZone;

import org.bouncycastle.i18n.MissingEntryException;

public class TextMessage extends ResourceMessage {
    public static final String TEXT_KEY = "text";

    public TextMessage(String resource, String id) throws NullPointerException {
        super(resource, id);
    }

    public TextMessage(String resource, String id, String encoding) throws NullPointerException, UnsupportedEncodingException {
        super(resource, id, encoding);
    }

    public TextMessage(String resource, String id, String encoding, Object[] arguments) throws NullPointerException, UnsupportedEncodingException {
        super(resource, id, encoding, arguments);
    }

    public TextMessage(String resource, String id, Object[] arguments) throws NullPointerException {
        super(resource, id, arguments);
    }

    public String getText(Locale locale) throws MissingEntryException {
        return getEntry(TEXT_KEY, locale, TimeZone.getDefault());
    }

    public String getText(Locale locale, TimeZone timeZone) throws MissingEntryException {
        return getEntry(TEXT_KEY, locale, timeZone);
    }
}
