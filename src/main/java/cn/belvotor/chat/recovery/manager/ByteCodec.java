/*
 * Wraps BouncyCastle's Hex encoder to turn a byte array into text.
 */
package cn.belvotor.chat.recovery.manager;

public class ByteCodec {
    // Lower-case hex.
    public static String encode(byte[] bytes) {
        return org.bouncycastle.util.encoders.Hex.toHexString(bytes);
    }
}
