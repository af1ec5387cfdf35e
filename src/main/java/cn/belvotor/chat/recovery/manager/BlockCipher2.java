package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.DataLengthException;

/**
 * Byte-oriented cipher contract. init fixes direction and key and must come before processByte or
 * processBytes. processBytes reports the bytes it produced, which need not equal len.
 */
public interface BlockCipher2 {

    /**
     * Initialise the cipher.
     *
     * @param forEncryption if true the cipher is initialised for encryption, if false for decryption.
     * @param params        the key and other data required by the cipher.
     * @throws IllegalArgumentException if the params argument is inappropriate.
     */
    void init(boolean forEncryption, Marker params)
            throws IllegalArgumentException;

    /**
     * Return the name of the algorithm the cipher implements.
     *
     * @return the name of the algorithm the cipher implements.
     */
    String getAlgorithmName();

    /**
     * Encrypt/decrypt a single byte returning the result.
     *
     * @param in the byte to process.
     * @return the result of processing the input.
     */
    public byte processByte(byte in);

    /**
     * Process an array of bytes, producing appropriate output if necessary.
     *
     * @param in      the input byte array.
     * @param inOff   the offset into the input buffer where the data starts.
     * @param len     the length of the data to be processed.
     * @param out     the output byte array.
     * @param outOff  the offset into the output byte array where the result starts.
     * @return the number of bytes produced.
     * @exception DataLengthException if the output buffer is too small.
     */
    public int processBytes(
            byte[]  in,
            int     inOff,
            int     len,
            byte[]  out,
            int     outOff)
            throws DataLengthException;

    /**
     * Reset the engine to its initial state.
     */
    public void reset();

}
