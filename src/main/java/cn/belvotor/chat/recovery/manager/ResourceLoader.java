package cn.belvotor.chat.recovery.manager;

import java.io.IOException;
import java.io.Reader;

/**
 * Finds a template source by name and reads it.
 */
public interface ResourceLoader {
    Object lookup(String name) throws IOException;

    long getLastModified(Object source);

    Reader openReader(Object source, String encoding) throws IOException;

    void release(Object source) throws IOException;
}
