/*
 * Contract for a buffered block-cipher mode. It is set up with init(direction, CipherParams), fed
 * through processByte/processBytes or update, and finished with doFinal, which can report
 * InvalidCipherTextException. getOutputSize and getUpdateOutputSize give the buffer length needed
 * for a given input length, and getMac exposes the tag.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;

public interface BufferedCipher {
    int processByte(byte in, byte[] out, int outOff) throws DataLengthException;

    void init(boolean forEncryption, CipherParams params) throws IllegalArgumentException;

    String getAlgorithmName();

    int doFinal(byte[] out, int outOff) throws IllegalStateException, InvalidCipherTextException;

    int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) throws DataLengthException;

    int getOutputSize(int len);

    int getUpdateOutputSize(int len);

    BlockCipherEngine getUnderlyingCipher();

    byte[] getMac();

    void update(byte in);

    void update(byte[] in, int inOff, int len);

    void reset();
}
