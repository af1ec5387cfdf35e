/*
 * Declares block read and write calls that each return a byte array, plus a size-mapping method,
 * alignSize.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.IOException;

public interface ChunkStream {
    byte[] readBlock(long bcxp, short clct, byte[] testVector, int offsetInVector, int pos) throws IOException;

    byte[] writeBlock(long bcid, short clct, byte[] src, int offset, int pos) throws IOException;

    int alignSize(int size);
}
