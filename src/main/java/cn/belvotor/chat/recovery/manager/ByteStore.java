/*
 * Declares a holder of bytes that can hand out its buffer or data, be given new data, and be
 * cleared.
 */
package cn.belvotor.chat.recovery.manager;

public abstract interface ByteStore
{
    public abstract byte[] getBuffer();

    public abstract byte[] getData();

    public abstract void setData(byte[] data);

    public abstract void clear();
}
