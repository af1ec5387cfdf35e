/*
 * Declares one operation that builds a ChunkStream from a CryptoContext and two ints, and may
 * throw IOException.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.IOException;

public abstract interface Loader
{
    public abstract ChunkStream load(CryptoContext context, int first, int second)
            throws IOException;
}
