/*
 * Abstract parser contract: init takes the InputStream that readObject and readAll parse, and they
 * report failure as StreamParsingException.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.InputStream;
import java.util.Collection;

import org.bouncycastle.x509.util.StreamParsingException;

public abstract class StreamParser2 {

    public abstract void init(InputStream sIn);

    public abstract Object readObject() throws StreamParsingException;

    public abstract Collection readAll() throws StreamParsingException;
}
