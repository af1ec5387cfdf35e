/*
 * Thin constructors over LocalizedMessage; each hands the resource name, message id and optional
 * encoding and arguments straight to it.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.i18n.LocalizedMessage;

import java.io.UnsupportedEncodingException;

/**
 * A message read from a resource bundle, formatted with its arguments for a locale.
 */
public class ResourceMessage extends LocalizedMessage {
    public ResourceMessage(String resource, String id) throws NullPointerException {
        super(resource, id);
    }

    /**
     * encoding names the charset the bundle text is read in; an unknown name raises
     * UnsupportedEncodingException.
     */
    public ResourceMessage(String resource, String id, String encoding) throws NullPointerException, UnsupportedEncodingException {
        super(resource, id, encoding);
    }

    public ResourceMessage(String resource, String id, String encoding, Object[] arguments) throws NullPointerException, UnsupportedEncodingException {
        super(resource, id, encoding, arguments);
    }

    /**
     * The arguments are filled into the message text when it is formatted.
     */
    public ResourceMessage(String resource, String id, Object[] arguments) throws NullPointerException {
        super(resource, id, arguments);
    }
}
