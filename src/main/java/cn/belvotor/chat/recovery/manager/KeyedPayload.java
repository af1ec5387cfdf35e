/*
 * Holds a CipherKey header, a data array, an explicitly given length and an optional extra array,
 * exposed through the PayloadData getters.
 */
package cn.belvotor.chat.recovery.manager;

public class KeyedPayload implements PayloadData {
    public CipherKey header;
    public byte[] data;
    public int length;
    public byte[] extra;

    /**
     * This constructor leaves extra as null.
     */
    public KeyedPayload(CipherKey keyAndCipher, int length, byte[] data) {
        this(keyAndCipher, length, data, null);
    }

    public KeyedPayload(CipherKey keyAndCipher, int length, byte[] data, byte[] extra) {
        this.header = keyAndCipher;
        this.data = data;
        // The length is stored as given, not taken from data.length.
        this.length = length;
        this.extra = extra;
    }

    public byte[] getExtra() {
        return this.extra;
    }

    public CipherKey getHeader() {
        return this.header;
    }

    public int getLength() {
        return this.length;
    }

    public byte[] getData() {
        return this.data;
    }
}
