package cn.belvotor.chat.recovery.manager;

import java.io.IOException;

/**
 * Visitor for key/value entries.
 */
public abstract class EntryVisitor  {
    /**
     * Visits one entry.
     *
     * @param key
     *            the entry key
     * @param m
     *            the entry value
     * @throws IOException
     *             if something goes wrong while visiting
     */
    public abstract boolean visit(String key, Object m) throws IOException;
}
