package cn.belvotor.chat.recovery.manager;

/**
 * encryptBlock turns lowercase hex text into bytes, and decryptBlock turns bytes into lowercase
 * hex.
 */
public class HexEncoder
        implements BlockCipherEngine
{
    public static final byte[] HEX_DIGITS =
            {
                    0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66
            };

    @Override
    public int getBlockSize()
    {
        // One input byte is handled per step.
        return 1;
    }

    /**
     * @return the number of hex characters written per input byte.
     */
    @Override
    public int getIvLength()
    {
        return 2;
    }

    /**
     * decode lowercase hex input producing a binary output.
     * @return the number of bytes produced.
     */
    @Override
    public int encryptBlock(
            byte[] in,
            int inOff,
            int length,
            byte[] out,
            int outOff)
    {
        // With an odd length the last char is skipped, e.g. length 5 yields 2 bytes.
        int                halfLength = length / 2;

        for (int i = 0; i < halfLength; i++)
        {
            int            x = in[inOff + i * 2];
            int            y = in[inOff + (i * 2) + 1];

            // Only lowercase is mapped. Anything below 'a' is read as a decimal digit.
            if (x < 'a') {
                // For "4f", 4 << 4 gives 0x40, then 'f' adds 15, so the result is 0x4f.
                out[outOff] = (byte)((x - '0') << 4);
            } else {
                out[outOff] = (byte)((x - 'a' + 10) << 4);
            }
            if (y < 'a') {
                out[outOff] += (byte)(y - '0');
            } else {
                out[outOff] += (byte)(y - 'a' + 10);
            }
            outOff++;
        }

        return halfLength;
    }

    /**
     * encode the input data producing a lowercase hex output.
     * @return the number of bytes produced.
     */
    @Override
    public int decryptBlock(
            byte[] in,
            int inOff,
            int length,
            byte[] out,
            int outOff)
    {
        int                i = 0;

        while (i < length)
        {

            // & 0xf drops the sign extension of negative bytes, so 0xAB gives "ab". The high
            // nibble is written first.
            out[outOff + i * 2] = HEX_DIGITS[(in[inOff] >> 4) & 0xf];
            out[outOff + i * 2 + 1] = HEX_DIGITS[in[inOff] & 0xf];
            inOff++;
            i++;
        }

        // out needs room for 2 * length bytes from outOff.
        return length * 2;
    }
}
