/*
 * Base for ciphers that map each byte on its own. Both processBytes and processByte send every
 * byte through the subclass's transformByte, writing one output byte per input byte. The wrapped
 * delegate is only stored and returned by getDelegate.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.DataLengthException;

public abstract class ByteTransformFilter implements BlockCipher, BlockCipher2 {
    public final BlockCipher delegate;

    public ByteTransformFilter(BlockCipher delegate) {
        this.delegate = delegate;
    }

    @Override
    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) throws DataLengthException {
        // Both bounds are checked before any byte is written, so a failure leaves out unchanged;
        // for example outOff 10 and len 8 with out.length 16 gives 18 > 16 and throws.
        if (outOff + len > out.length) {
            throw new DataLengthException("output buffer too short");
        }
        final int maxInputOfs = inOff + len;
        if (maxInputOfs > in.length) {
            throw new DataLengthException("input buffer too small");
        }
        for (; inOff < maxInputOfs; ++inOff) {
            out[outOff++] = transformByte(in[inOff]);
        }
        return len;
    }

    public abstract byte transformByte(byte in);

    @Override
    public final byte processByte(final byte in) {
        return transformByte(in);
    }

    public BlockCipher getDelegate() {
        return delegate;
    }
}
