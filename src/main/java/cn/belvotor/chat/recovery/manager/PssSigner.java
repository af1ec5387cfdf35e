/*
 * Produces and checks signatures with message recovery over an AsymmetricCipher and a digest.
 * While no signature is pending, update fills recoveredMessage with the message's first bytes and
 * sends the rest to the digest. generateSignature hashes both parts with a salt and lays out zero
 * padding, a 0x01 marker, the embedded bytes and the salt, masked from that hash. The hash and a
 * trailer follow, and the whole block goes through the cipher. For checking, recoverMessage
 * unmasks a signature and stores its block, offset and trailer length, later updates feed the
 * digest, and verifySignature compares hashes. init must run first, because it sizes the buffers
 * from the modulus.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.SecureRandom;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.InvalidCipherTextException;

public class PssSigner
        implements RecoverableSigner
{
    /**
     * Single-byte trailer. The constructor uses it when trailerField is true, and recoverMessage
     * recognises a signature by this value in the last block byte.
     */
    public static final int TRAILER_IMPLICIT = 0xbc;
    /**
     * Two-byte trailer values. A non-implicit trailer is written high byte first into the last two
     * block bytes.
     */
    public static final int TRAILER_VALUE_12748 = 0x31cc;
    public static final int TRAILER_VALUE_14028 = 0x36cc;
    public static final int TRAILER_VALUE_13260 = 0x33cc;
    public static final int TRAILER_VALUE_13004 = 0x32cc;
    public static final int TRAILER_VALUE_13516 = 0x34cc;
    public static final int TRAILER_VALUE_13772 = 0x35cc;
    public static final int TRAILER_VALUE_14284 = 0x37cc;

    public AsymmetricCipher cipher;
    public Countable digest;

    /**
     * Digest output size in bytes, fixed at construction, which sizes the hash slots in the block.
     */
    public int hLen;
    public int trailer;
    public int keyBits;
    /**
     * Working buffer the byte length of the modulus, for example 256 for a 2048-bit key.
     * generateSignature zeroes it after use, so its padding area starts at zero on the next call.
     */
    public byte[] block;

    /**
     * Count of bytes buffered in recoveredMessage, set back to zero after each signing or
     * verification.
     */
    public int messageLength;
    /**
     * Holds the leading message bytes that fit inside the block, with a capacity set by init.
     */
    public byte[] recoveredMessage;
    /**
     * Embedded message bytes from the last signing or recovery, returned by getRecoveredMessage.
     */
    public byte[] recoveredPayload;
    public boolean fullMessage;

    /**
     * Set by recoverMessage, together with the three fields below, and consumed by
     * verifySignature. While it is non-null, update sends all input to the digest.
     */
    public byte[] signature;
    public byte[] unpaddedBlock;
    public int messageStart;
    public int trailerLength;

    /**
     * Salt length in bytes. A fixed salt passed to init must have exactly this length.
     */
    public int sLen;
    public byte[] salt;
    public SecureRandom random;

    public PssSigner(
            AsymmetricCipher cipher,
            Countable digest,
            int sLen)
    {
        this(cipher, digest, sLen, false);
    }

    /**
     * A false trailerField requires the digest to have an entry in TrailerRegistry, otherwise
     * construction fails with IllegalArgumentException.
     */
    public PssSigner(
            AsymmetricCipher cipher,
            Countable digest,
            int sLen,
            boolean trailerField)
    {
        this.cipher = cipher;
        this.digest = digest;
        this.hLen = digest.getDigestSize();
        this.sLen = sLen;
        if (trailerField)
        {
            this.trailer = TRAILER_IMPLICIT;
        }
        else
        {
            Integer trailerObj = TrailerRegistry.getTrailer(digest);

            if (trailerObj == null)
            {
                throw new IllegalArgumentException("no valid trailer for digest: " + digest.getAlgorithmName());
            }
            this.trailer = trailerObj;
        }
    }

    /**
     * Writes i into the first 8 bytes of sp, most significant byte first. For example, 80 gives
     * seven zero bytes and then 0x50.
     */
    public final void JtoOSP(long i, byte[] sp)
    {
        sp[0] = (byte)(i >>> 56);
        sp[1] = (byte)(i >>> 48);
        sp[2] = (byte)(i >>> 40);
        sp[3] = (byte)(i >>> 32);
        sp[4] = (byte)(i >>> 24);
        sp[5] = (byte)(i >>> 16);
        sp[6] = (byte)(i >>> 8);
        sp[7] = (byte)(i >>> 0);
    }

    /**
     * Initialise the signer for signing or verification.
     *
     * @param forSigning true if for signing, false otherwise
     * @param param      necessary parameters.
     */
    @Override
    public void init(
            boolean forSigning,
            Marker param)
    {
        RsaKeyParams kParam;
        // The salt length sizes recoveredMessage. A fixed salt replaces it with its own length,
        // which must equal sLen anyway.
        int lSalt = sLen;
        if (param instanceof KeyParamsHolder)
        {
            KeyParamsHolder p = (KeyParamsHolder)param;
            kParam = (RsaKeyParams)p.getParameters();
            if (forSigning)
            {
                // Randomness is taken only for signing, and it is used only when no fixed salt is
                // set.
                random = p.getRandom();
            }
        }
        else if (param instanceof ParametersWithSalt)
        {
            ParametersWithSalt p = (ParametersWithSalt)param;
            kParam = (RsaKeyParams)p.getParameters();
            salt = p.getSalt();
            lSalt = salt.length;
            if (salt.length != sLen)
            {
                throw new IllegalArgumentException("Fixed salt is of wrong length");
            }
        }
        else
        {
            kParam = (RsaKeyParams)param;
            if (forSigning)
            {
                random = new SecureRandom();
            }
        }

        cipher.init(forSigning, kParam);

        // The block length rounds the bit length up to whole bytes, so both 2047 and 2048 bits
        // give 256.
        this.keyBits = kParam.getModulus().bitLength();
        this.block = new byte[(keyBits + 7) / 8];

        // The embedded capacity is what remains after the hash, the salt, the 0x01 marker and the
        // trailer. For 256 bytes, hLen 32, salt 20 and a 1-byte trailer, that is 256-32-20-1-1 =
        // 202, and a 2-byte trailer leaves 201.
        if (trailer == TRAILER_IMPLICIT)
        {
            this.recoveredMessage = new byte[block.length - hLen - lSalt - 1 - 1];
        }
        else
        {
            this.recoveredMessage = new byte[block.length - hLen - lSalt - 1 - 2];
        }

        // Clears the digest and the newly sized buffers before the first update.
        reset();
    }

    //
    // update the internal digest with the byte b
    //
    @Override
    public void updateByte(
            byte b)
    {
        // Bytes go into recoveredMessage only before a signature has been recovered and while
        // there is room. Otherwise they are hashed.
        if (signature == null && messageLength < recoveredMessage.length)
        {
            recoveredMessage[messageLength++] = b;
        }
        else
        {
            digest.update(b);
        }
    }

    //
    // update the internal digest with the byte array in
    //
    @Override
    public void update(
            byte[] in,
            int off,
            int len)
    {
        if (signature == null)
        {
            // Copies byte by byte until the embedding buffer is full. The rest of the same call
            // then goes to the digest in one update.
            while (len > 0 && messageLength < recoveredMessage.length)
            {
                updateByte(in[off]);
                off++;
                len--;
            }
        }

        if (len > 0)
        {
            digest.update(in, off, len);
        }
    }

    /**
     * Reset the internal state
     */
    @Override
    public void reset()
    {
        // recoveredMessage keeps its allocation and is zeroed, while recoveredPayload and the
        // stored recovery state are dropped so a later verifySignature recovers afresh.
        digest.reset();

        messageLength = 0;
        if (recoveredMessage != null)
        {
            clearBlock(recoveredMessage);
        }
        if (recoveredPayload != null)
        {
            clearBlock(recoveredPayload);
            recoveredPayload = null;
        }
        fullMessage = false;
        if (signature != null)
        {
            this.signature = null;
            clearBlock(unpaddedBlock);
            this.unpaddedBlock = null;
        }
    }

    /**
     * Generate a signature for the message we've been received.
     *
     * @return the signature of the message
     * @throws CryptoException
     */
    @Override
    public byte[] generateSignature()
            throws CryptoException
    {
        // Generate a random salt unless already provided
        byte[] salt = this.salt;
        // A fixed salt from init takes priority. Otherwise a new sLen-byte salt is drawn from
        // random, so each signature differs.
        if (salt == null)
        {
            //
            // Generate a random salt
            //
            salt = new byte[sLen];
            random.nextBytes(salt);
        }
        //
        // Step 5 and 6
        //
        byte[] hash = new byte[hLen];
        byte[] p = new byte[8];

        // The digest holds only the bytes that did not fit in recoveredMessage, so this yields
        // their hash.
        digest.doFinal(hash, 0);

        // Encodes the embedded part's bit length as 8 bytes: 10 embedded bytes give 80. The
        // product is computed as an int and then widened to long.
        JtoOSP(messageLength * 8, p);

        digest.update(p, 0, p.length);
        digest.update(recoveredMessage, 0, messageLength);
        digest.update(hash, 0, hash.length);
        digest.update(salt, 0, salt.length);

        byte[] h = new byte[hLen];

        // h covers the bit length, the embedded bytes, the hash of the rest and the salt, in that
        // order, and verifySignature must feed the digest in the same order.
        digest.doFinal(h, 0);

        boolean implicit = trailer == TRAILER_IMPLICIT;
        int trailerFieldLen = implicit ? 1 : 2;
        // This is the marker index, placed so that marker, message and salt end just before the
        // hash. With block 256, 10 message bytes, salt 20, hLen 32 and a 1-byte trailer it is
        // 256-10-20-32-1-1 = 192, giving message bytes 193..202 and salt 203..222.
        int maskedDBLen = block.length - messageLength - salt.length - hLen - trailerFieldLen - 1;

        //
        // Step 7
        //
        block[maskedDBLen] = (byte)(0x01);
        System.arraycopy(recoveredMessage, 0, block, maskedDBLen + 1, messageLength);
        System.arraycopy(salt, 0, block, maskedDBLen + 1 + messageLength, salt.length);

        //
        // Step 8
        //
        byte[] mask = maskGenerationFunction1(h, 0, h.length, block.length - hLen - trailerFieldLen);

        //
        // Step 9
        //
        for (int i = 0; i != mask.length; i++)
        {
            // The mask covers everything before the hash, 256-32-1 = 223 bytes in the example. It
            // is seeded from h, so the verifier can rebuild it from the block alone.
            block[i] ^= mask[i];
        }

        //
        // step 10
        //
        System.arraycopy(h, 0, block, block.length - hLen - trailerFieldLen, h.length);

        //
        // step 11
        //
        if (implicit)
        {
            block[block.length - 1] = (byte)TRAILER_IMPLICIT;
        }
        else
        {
            // The two-byte trailer is written high byte first.
            block[block.length - 2] = (byte)(trailer >>> 8);
            block[block.length - 1] = (byte)trailer;
        }

        //
        // step 12
        //
        block[0] &= 0x7f;

        // The first byte's top bit was cleared just before this, keeping the block's integer value
        // below a modulus whose bit length is a multiple of 8.
        byte[] b = cipher.processBlock(block, 0, block.length);

        byte[] output = new byte[messageLength];
        // The embedded bytes are kept for getRecoveredMessage. Because messageLength never exceeds
        // recoveredMessage.length, fullMessage ends up true here.
        recoveredPayload = output;
        this.fullMessage =  (output.length <= recoveredMessage.length);
        System.arraycopy(recoveredMessage, 0, output, 0, output.length);

        // Zeroing block keeps the padding region zero for the next signature, since only the bytes
        // from the marker onward are rewritten before masking.
        clearBlock(recoveredMessage);
        clearBlock(block);

        this.messageLength = 0;

        return b;
    }

    /**
     * return true if the signature represents a PSS signature for the
     * signer's digest engine and the signer has recovered the entire message
     * as a result of this.
     *
     * @param signature the signature to verify.
     * @return true if the signature verifies, false otherwise.
     */
    @Override
    public boolean verifySignature(
            byte[] signature)
    {
        // Finishes the digest over the bytes fed since recovery or reset, giving the hash of the
        // non-embedded part.
        byte[] h = new byte[hLen];
        digest.doFinal(h, 0);

        // Without a prior recoverMessage, the signature is recovered here and any failure counts
        // as a mismatch. With one, the same signature bytes must be passed again.
        if (this.signature == null)
        {
            try
            {
                recoverMessage(signature);
            }
            catch (Exception e)
            {
                return false;
            }
        }
        else if (!ArrayHashUtils.areEqual(this.signature, signature))
        {
            throw new IllegalStateException("updateWithRecoveredMessage called on different signature");
        }

        byte[] block = this.unpaddedBlock;
        int start = this.messageStart;
        int tLen = this.trailerLength;

        // Clearing these now makes a second verifySignature call recover the signature again
        // instead of reusing this block.
        this.signature = null;
        this.unpaddedBlock = null;

        //
        // Step 10
        //
        byte[] p = new byte[8];
        // Rebuilds the input that generateSignature hashed: bit length, embedded bytes, hash of
        // the rest and salt.
        JtoOSP(recoveredPayload.length * 8, p);
        digest.update(p, 0, p.length);

        if (recoveredPayload.length != 0)
        {
            digest.update(recoveredPayload, 0, recoveredPayload.length);
        }
        digest.update(h, 0, h.length);

        //
        // In the event we have a fixed salt installed.
        //
        if (salt != null)
        {
            digest.update(salt, 0, salt.length);
        }
        else
        {
            // Without a fixed salt, the salt is read from the unmasked block right after the
            // embedded bytes.
            digest.update(block, start + recoveredPayload.length, sLen);
        }

        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);

        //
        // Step 11 and 12
        //
        int tOff = block.length - tLen - hLen;
        boolean isEqual = true;

        // Checks every byte without stopping early, so the loop always runs hLen times.
        for (int i = 0; i != hash.length; i++)
        {
            byte a = hash[i];
            byte b = block[tOff + i];
            if (a != b)
            {
                isEqual = false;
            }
        }

        clearBlock(block);
        clearBlock(hash);

        if (!isEqual)
        {
            fullMessage = false;
            clearBlock(recoveredPayload);
            messageLength = 0;
            return false;
        }
        // Bytes buffered through update before recovery must match the recovered message in both
        // count and content.
        if (messageLength != 0)
        {
            if (!equalsBytes(recoveredMessage, recoveredPayload))
            {
                clearBlock(recoveredMessage);
                messageLength = 0;
                return false;
            }
            messageLength = 0;
        }
        clearBlock(recoveredMessage);

        return true;
    }

    /**
     * Zeroes every byte in place, and is used to wipe the message, hash and block buffers.
     */
    public final void clearBlock(
            byte[] block)
    {
        for (int i = 0; i != block.length; i++)
        {
            block[i] = 0;
        }
    }

    /**
     * Compares a's first b.length bytes with b and also requires messageLength to equal b.length.
     * It scans every byte before reporting, and a must be at least as long as b.
     */
    public final boolean equalsBytes(
            byte[] a,
            byte[] b)
    {
        boolean isEqual = true;

        if (this.messageLength != b.length)
        {
            isEqual = false;
        }

        for (int i = 0; i != b.length; i++)
        {
            if (a[i] != b[i])
            {
                isEqual = false;
            }
        }
        return isEqual;
    }

    /**
     * int to octet string.
     */
    public final void ItoOSP(
            int i,
            byte[] sp)
    {
        sp[0] = (byte)(i >>> 24);
        sp[1] = (byte)(i >>> 16);
        sp[2] = (byte)(i >>> 8);
        sp[3] = (byte)(i >>> 0);
    }

    /**
     * mask generator function, as described in PKCS1v2.
     */
    public final byte[] maskGenerationFunction1(
            byte[] Z,
            int zOff,
            int zLen,
            int length)
    {
        // Concatenates hashes of Z followed by a 4-byte counter, starting at 0, until length bytes
        // are filled. For length 223 and hLen 32, counters 0 to 5 give 192 bytes and counter 6
        // supplies the last 31.
        byte[] mask = new byte[length];
        byte[] hashBuf = new byte[hLen];
        byte[] C = new byte[4];
        int counter = 0;

        // Resetting discards any pending digest input, so callers finish their own hashing before
        // calling this.
        digest.reset();

        while (counter < (length / hLen))
        {
            ItoOSP(counter, C);

            digest.update(Z, zOff, zLen);
            digest.update(C, 0, C.length);
            digest.doFinal(hashBuf, 0);

            System.arraycopy(hashBuf, 0, mask, counter * hLen, hLen);

            counter++;
        }

        // Handles the last, partial block, which is needed only when length is not a multiple of
        // hLen.
        if ((counter * hLen) < length)
        {
            ItoOSP(counter, C);

            digest.update(Z, zOff, zLen);
            digest.update(C, 0, C.length);
            digest.doFinal(hashBuf, 0);

            System.arraycopy(hashBuf, 0, mask, counter * hLen, mask.length - (counter * hLen));
        }

        return mask;
    }

    /**
     * @return true if the full message was recovered
     */
    @Override
    public boolean hasFullMessage()
    {
        return fullMessage;
    }

    /**
     * Return a reference to the recovered message.
     *
     * @return The full/partial recovered message.
     */
    @Override
    public byte[] getRecoveredMessage()
    {
        return recoveredPayload;
    }

    /**
     * Recover what we can of the message from the signature.
     *
     * @throws InvalidCipherTextException
     */
    @Override
    public void recoverMessage(byte[] signature)
            throws InvalidCipherTextException
    {
        // The cipher output can be shorter than the modulus length when leading bytes are zero. It
        // is left-padded with zeros, for example 255 bytes copied to offset 1 of a 256-byte block.
        byte[] block = cipher.processBlock(signature, 0, signature.length);

        if (block.length < (keyBits + 7) / 8)
        {
            byte[] tmp = new byte[(keyBits + 7) / 8];

            System.arraycopy(block, 0, tmp, tmp.length - block.length, block.length);
            clearBlock(block);
            block = tmp;
        }

        int tLen = 0;
        // A last byte of 0xBC means a one-byte trailer. Otherwise the last two bytes must equal
        // the digest's registered trailer, or an exception is thrown.
        if (((block[block.length - 1] & 0xFF) ^ 0xBC) == 0)
        {
            tLen = 1;
        }
        else
        {
            int sigTrail = (block[block.length - 2] & 0xff) << 8 | (block[block.length - 1] & 0xff);

            Integer tr = TrailerRegistry.getTrailer(digest);
            if (tr == null)
            {
                throw new IllegalArgumentException("unrecognised hash in signature");
            }

            if (sigTrail != tr.intValue())
            {
                throw new IllegalStateException("signer initialised with wrong digest for trailer " + sigTrail);
            }

            tLen = 2;
        }

        //
        // calculate H(m2)
        //
        byte[] m2Hash = new byte[hLen];
        // Finishes the digest before the mask generation, which resets it.
        digest.doFinal(m2Hash, 0);

        //
        // remove the mask
        //
        byte[] dbMask = maskGenerationFunction1(block, block.length - hLen - tLen, hLen, block.length - hLen - tLen);

        // The mask is rebuilt from the stored hash just before the trailer and covers everything
        // ahead of it, undoing the masking from signing.
        for (int i = 0; i != dbMask.length; i++)
        {
            block[i] ^= dbMask[i];
        }

        // Signing cleared this top bit, so it is cleared here as well before the marker search.
        block[0] &= 0x7f;

        //
        // find start of padding
        //
        int start = 0;

        // Skips the zero padding up to the first 0x01 byte, and the data begins right after it.
        while (start < block.length)
        {
            if (block[start] == 1)
            {
                break;
            }
            start++;
        }

        start++; // data start.
        if (start >= block.length)
        {
            clearBlock(block);
        }
        // A start above 1 means padding came before the marker, which is taken to mean the whole
        // message was embedded.
        this.fullMessage = (start > 1);

        // The payload lies between the marker and the salt. With dbMask 223, start 193 and sLen
        // 20, that is 10 bytes.
        this.recoveredPayload = new byte[dbMask.length - start - sLen];

        System.arraycopy(block, start, recoveredPayload, 0, recoveredPayload.length);
        System.arraycopy(recoveredPayload, 0, recoveredMessage, 0, recoveredPayload.length);

        // Kept for verifySignature, which checks that the same signature is passed and reads the
        // salt and hash from this block.
        this.signature = signature;
        this.unpaddedBlock = block;
        this.messageStart = start;
        this.trailerLength = tLen;
    }
}
