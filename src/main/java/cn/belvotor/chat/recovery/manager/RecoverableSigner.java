/*
 * Follows the init, update, then sign-or-verify order; after verifying, or after recoverMessage,
 * hasFullMessage and getRecoveredMessage report the message part the signature carried.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.InvalidCipherTextException;

/**
 * A signer whose signatures carry (part of) the message, which verification recovers.
 */
public interface RecoverableSigner {
    /**
     * forSigning picks signing or verification.
     */
    void init(boolean forSigning, Marker param);

    void updateByte(byte b);

    void update(byte[] in, int off, int len);

    void reset();

    byte[] generateSignature() throws CryptoException;

    boolean verifySignature(byte[] signature);

    boolean hasFullMessage();

    byte[] getRecoveredMessage();

    void recoverMessage(byte[] signature) throws InvalidCipherTextException;
}
