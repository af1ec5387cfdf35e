package cn.belvotor.chat.recovery.manager;

/**
 * The shared secret and optional info a key derivation function starts from.
 */
public class KdfParams implements PayloadData {
    public final byte[] sharedSecret;
    public final byte[] info;

    public KdfParams(byte[] sharedSecret, byte[] info) {
        this.sharedSecret = sharedSecret;
        this.info = info;
    }
}
