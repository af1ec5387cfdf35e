package cn.belvotor.chat.recovery.manager;

/**
 * Derives key bytes from KdfParams.
 */
public interface KeyDerivationFunction {
    void init(PayloadData params);

    int generateBytes(byte[] out, int outOff, int len);
}
