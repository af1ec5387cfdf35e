package cn.belvotor.chat.recovery.manager;

/**
 * Key bytes handed to a cipher, MAC or key derivation; getEncoded and getKey give the same copy.
 */
public class CipherKey implements Marker, PayloadData {
    public byte[] key;

    public CipherKey(byte[] key) {
        this(key, 0, key.length);
    }

    public CipherKey(byte[] key, int offset, int length) {
        this.key = new byte[length];
        System.arraycopy(key, offset, this.key, 0, length);
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getEncoded() {
        return key;
    }
}
