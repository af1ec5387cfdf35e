/*
 * RSA key encapsulation: encryption picks a random integer below the modulus, writes its RSA
 * encryption into the caller's buffer, and derives a key from it. Decryption recovers the integer
 * from those bytes and derives the same key. init must run first, since rsaKey is set only there.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.security.SecureRandom;

public class RsaCipherEngine implements KeyEncapsulator {
    public static final BigInteger ZERO = BigInteger.valueOf(0L);
    public static final BigInteger ONE = BigInteger.valueOf(1L);
    public KeyDerivationFunction engineParams;
    public RsaKeyParams rsaKey;
    public SecureRandom random;

    public RsaCipherEngine(KeyDerivationFunction params, SecureRandom random) {
        engineParams = params;
        this.random = random;
    }

    @Override
    public void init(PayloadData param) throws IllegalArgumentException {
        if (!(param instanceof RsaKeyParams)) {
            throw new IllegalArgumentException("RSA key required");
        }
        rsaKey = (RsaKeyParams) param;
    }


    @Override
    public PayloadData encryptBlock(byte[] in, int inOff, int length) throws IllegalArgumentException {

        if (rsaKey.isPrivate()) {
            throw new IllegalArgumentException("Public key required for encryption");
        }

        final BigInteger n = rsaKey.getModulus();
        final BigInteger e = rsaKey.getExponent();

        // Both bounds are inclusive, so m is any residue modulo n.
        BigInteger m = BigIntegers.createRandomInRange(ZERO, n.subtract(ONE), random);

        BigInteger c = m.modPow(e, n);


        // Output is padded to (bits+7)/8 bytes, 256 for a 2048-bit or 2047-bit n, and overwrites
        // in from inOff. length sets the derived key size.
        byte[] output = BigIntegers.asUnsignedByteArray((n.bitLength() + 7) / 8, c);
        System.arraycopy(output, 0, in, inOff, output.length);

        return encodeOutput(n, m, length);

    }

    @Override
    public PayloadData decryptBlock(byte[] in, int inOff, int length, int outLen) throws IllegalArgumentException {

        if (!rsaKey.isPrivate()) {
            throw new IllegalArgumentException("Private key required for decryption");
        }

        final BigInteger n = rsaKey.getModulus();
        final BigInteger d = rsaKey.getExponent();

        byte[] input = new byte[length];
        System.arraycopy(in, inOff, input, 0, length);

        // The bytes are read as an unsigned big-endian integer, so a leading byte of 0x80 or more
        // stays positive.
        BigInteger c = new BigInteger(1, input);


        BigInteger m = c.modPow(d, n);

        return encodeOutput(n, m, outLen);

    }


    public CipherKey encodeOutput(BigInteger n, BigInteger message, int outLen) {
        // Both sides pad m to the modulus length before the KDF, so equal m gives equal KDF input.
        // The shared KDF is reinitialised on each call.
        byte[] output = BigIntegers.asUnsignedByteArray((n.bitLength() + 7) / 8, message);

        engineParams.init(new KdfParams(output, null));

        byte[] fin = new byte[outLen];

        engineParams.generateBytes(fin, 0, fin.length);

        return new CipherKey(fin);
    }


    /**
     * msg receives the ciphertext and keyLen sizes the key; decryptWithOffset reads all of msg as
     * ciphertext.
     */
    public PayloadData encryptWithOffset(byte[] msg, int keyLen) {
        return encryptBlock(msg, 0, keyLen);
    }

    public PayloadData decryptWithOffset(byte[] msg, int keyLen) {
        return decryptBlock(msg, 0, msg.length, keyLen);
    }
}
