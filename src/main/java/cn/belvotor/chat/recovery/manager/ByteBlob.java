/*
 * Holds a byte array, passing it through ArrayHashUtils.cloneArray both when the constructor
 * stores it and when getData returns it.
 */
package cn.belvotor.chat.recovery.manager;

public class ByteBlob extends MessageBase2 {
    public final byte[] data;

    public ByteBlob(byte[] bArr) {
        super(false);
        this.data = ArrayHashUtils.cloneArray(bArr);
    }

    public byte[] getData() {
        return ArrayHashUtils.cloneArray(this.data);
    }
}
