/*
 * Cipher contract: init sets direction and PayloadData keys, processBytes returns output per
 * chunk, doFinal finishes and may reject ciphertext.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.InvalidCipherTextException;

public interface CipherEngine2 {
    void init(boolean forEncryption, PayloadData parameters);

    String getAlgorithmName();

    byte[] processBytes(byte[] input, int offset, int length);

    byte[] doFinal(byte[] input, int offset, int length) throws InvalidCipherTextException;
}
