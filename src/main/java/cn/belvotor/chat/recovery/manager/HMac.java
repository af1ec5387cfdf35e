/*
 * Computes an HMAC over a Countable digest with a fixed 64-byte block. init builds the inner and
 * outer pads from the key and primes the digest with the inner pad, so update calls feed message
 * bytes straight into the inner hash. doFinal finishes the inner hash, hashes the outer pad
 * followed by that result, and then resets. init must come before any update or doFinal.
 */
package cn.belvotor.chat.recovery.manager;

public class HMac implements Mac {
    public static final byte IPAD = 54;
    public static final int BLOCK_SIZE = 64;
    public static final byte OPAD = 92;

    public Countable getDigest()
    {
        return digest;
    }

    public byte[] inputPad = new byte[64];
    public Countable digest;
    public int digestSize;
    public byte[] outputPad = new byte[64];

    public HMac(Countable digest)
    {
        this.digest = digest;
        digestSize = digest.getDigestSize();
    }

    @Override
    public void init(PayloadData params)
    {
        digest.reset();

        byte[] key = ((CipherKey)params).getKey();

        int i;
        // A key equal to 64 bytes takes the copy branch; only longer keys are hashed first.
        if (key.length > BLOCK_SIZE)
        {
            digest.update(key, 0, key.length);

            // A 100-byte key is hashed to digestSize bytes, for example 32, and bytes 32 to 63 are
            // then zeroed.
            digest.doFinal(inputPad, 0);

            for (i = digestSize; i < inputPad.length; i++)
            {
                inputPad[i] = 0;
            }
        }
        else
        {
            System.arraycopy(key, 0, inputPad, 0, key.length);

            // A 20-byte key fills bytes 0 to 19, and bytes 20 to 63 become zero.
            for (i = key.length; i < inputPad.length; i++)
            {
                inputPad[i] = 0;
            }
        }

        // The outer pad is copied from the padded key before the inner XOR runs, so each pad gets
        // its own XOR from the same source bytes.
        outputPad = new byte[inputPad.length];
        System.arraycopy(inputPad, 0, outputPad, 0, inputPad.length);

        for (i = 0; i < inputPad.length; i++)
        {
            // 0x36 equals IPAD and 0x5C below equals OPAD.
            inputPad[i] = (byte)(inputPad[i] ^ 0x36);
        }

        for (i = 0; i < outputPad.length; i++)
        {
            outputPad[i] = (byte)(outputPad[i] ^ 0x5C);
        }

        // Priming the digest with the inner pad means the message bytes follow it directly in the
        // inner hash.
        digest.update(inputPad, 0, inputPad.length);
    }

    @Override
    public String getAlgorithmName()
    {
        return digest.getAlgorithmName() + "/HMAC";
    }

    @Override
    public int getMacSize()
    {
        return digestSize;
    }

    @Override
    public int doFinal(byte[] out, int outOff)
    {
        byte[] tmp = new byte[digestSize];
        // Finishing here also resets the digest's own state, which lets the outer hash start
        // fresh.
        digest.doFinal(tmp, 0);

        digest.update(outputPad, 0, outputPad.length);
        digest.update(tmp, 0, tmp.length);

        int len = digest.doFinal(out, outOff);

        // reset re-primes the digest with the inner pad, so the same key can MAC the next message
        // without calling init again.
        reset();

        return len;
    }

    @Override
    public void reset()
    {
        digest.reset();

        digest.update(inputPad, 0, inputPad.length);
    }

    @Override
    public void update(byte in)
    {
        digest.update(in);
    }

    @Override
    public void update(byte[] in, int inOff, int len)
    {
        digest.update(in, inOff, len);
    }
}
