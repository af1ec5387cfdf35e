/*
 * Builds a DER bit string from key-usage flags. Each constant is a distinct power of two, and
 * every _ALT twin equals its plain name. The int constructor passes the combined value to
 * KeyUsageBits for the bytes and pad-bit count.
 */
package cn.belvotor.chat.recovery.manager;

public class KeyUsage extends DerBitString {
    public static final int CRL_SIGN = 2;
    public static final int CRL_SIGN_ALT = 2;
    public static final int DATA_ENCIPHERMENT = 16;
    public static final int DATA_ENCIPHERMENT_ALT = 16;
    public static final int DECIPHER_ONLY = 32768;
    public static final int DECIPHER_ONLY_ALT = 32768;
    public static final int DIGITAL_SIGNATURE = 128;
    public static final int DIGITAL_SIGNATURE_ALT = 128;
    public static final int ENCIPHER_ONLY = 1;
    public static final int ENCIPHER_ONLY_ALT = 1;
    public static final int KEY_AGREEMENT = 8;
    public static final int KEY_AGREEMENT_ALT = 8;
    public static final int KEY_CERT_SIGN = 4;
    public static final int KEY_CERT_SIGN_ALT = 4;
    public static final int KEY_ENCIPHERMENT = 32;
    public static final int KEY_ENCIPHERMENT_ALT = 32;
    public static final int NON_REPUDIATION = 64;
    public static final int NON_REPUDIATION_ALT = 64;

    /**
     * Flags combine with bitwise OR, e.g. DIGITAL_SIGNATURE | KEY_ENCIPHERMENT = 128 + 32 = 160.
     */
    public KeyUsage(int i) {
        super(KeyUsageBits.getBytes(i), KeyUsageBits.getPadBits(i));
    }

    /**
     * Reuses another bit string's bytes and pad-bit count, so its bits are read as usage flags.
     */
    public KeyUsage(DerBitString derBitString) {
        super(derBitString.getBytes(), derBitString.getPadBits());
    }
}
