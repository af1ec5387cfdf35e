/*
 * Computes an MD5 digest of a string's UTF-8 bytes and returns it as 16 raw bytes or as a
 * 32-character lowercase hex string. The constructor creates a fresh Md5Context and feeds the text
 * through updateString, updateBytes and update. update keeps a partly filled 64-byte block
 * buffered in the context and calls transform for each complete block. transform decodes a block
 * into 16 words and passes the four state words through roundOne to roundFour in that order.
 * finish pads the message, appends its bit length and caches the padded context in finalized,
 * which update clears so that the next finish computes the digest again.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.UnsupportedEncodingException;

/**
 * MD5摘要算法。
 */
public class Md5Digest {
    /**
     * Because this monitor is static, finish calls on every instance run one at a time, not just
     * calls on the same object.
     */
    public static final Object LOCK = new Object();

    /**
     * Maps a 4-bit value (0 to 15) to its lowercase hex digit.
     */
    public static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Running hash state that update writes into: the four state words, the total number of bytes
     * fed so far, and the buffer holding the bytes of an incomplete block.
     */
    public Md5Context context;

    /**
     * Padded context produced by finish. A null value means the digest has to be computed from
     * context again. update sets this to null before it changes anything.
     */
    public Md5Context finalized;

    /**
     * Md5Digest初始化。
     * @param data 需要生成MD5值的数据
     */
    public Md5Digest(final String data) {
        // reset has to run before updateString, because update reads context and context would
        // otherwise still be null.
        reset();
        updateString(data);
    }

    /**
     * 生成MD5的hex.
     * @return md5生成的结果
     */
    public String digestHex() {
        // The 16 digest bytes become 32 hex characters.
        return toHex(finish());
    }
    
    /**
     * 生成MD5的byte[].
     * @return md5生成的结果
     */
    public byte[] digest() {
        // Once finish has cached a result, repeated calls rebuild a new 16-byte array from the
        // cached state without padding again.
        return finish();
    }

    /**
     * Starts a new hash by replacing the accumulated state and dropping any cached result.
     */
    public final synchronized void reset() {
        context = new Md5Context();
        finalized = null;
    }

    /**
     * Padding source for finish: one 0x80 byte followed by zeros. finish takes between 1 and 64
     * bytes from it, so 64 bytes cover the longest pad.
     */
    public static byte PADDING[] = { (byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * Writes two characters per byte, high nibble first. The & 0x0f masks remove the sign
     * extension of negative bytes, so (byte) 0xA5 gives "a5". An empty array gives an empty
     * string.
     */
    public static String toHex(final byte in[]) {
        char[] out = new char[in.length * 2];
        for (int i = 0, j = 0; i < in.length; i++) {
            out[j++] = HEX_CHARS[(in[i] >>> 4) & 0x0f];
            out[j++] = HEX_CHARS[in[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * Hashes the UTF-8 encoding of data. If the charset lookup throws, an empty array is hashed
     * instead, and the text then adds nothing to the digest.
     */
    public final void updateString(final String data) {
        byte[] dataToEncryt;
        try {
            dataToEncryt = data.getBytes("utf-8");
        } catch (UnsupportedEncodingException exception) {
            dataToEncryt = new byte[0];
        }
        updateBytes(dataToEncryt, dataToEncryt.length);
    }

    /**
     * Feeds the first length bytes of data into the shared context.
     */
    public final void updateBytes(final byte[] data, final int length) {
        update(context, data, 0, length);
    }

    /**
     * Adds bytes from input, starting at offset, to ctx. index is the number of bytes already
     * buffered, and partLen is the room left in the current block. If the new bytes fill the
     * buffer, the gap is copied in and that block is transformed. Whole 64-byte blocks are then
     * read straight from input, and the tail is buffered. Example: with 10 bytes buffered and 130
     * new ones, 54 complete the buffer, 64 are transformed directly, 12 stay buffered, and count
     * grows by 130.
     */
    public final void update(final Md5Context ctx, final byte[] input, final int offset,
                        final int length) {
        setFinalized(null);
        // Masking with 0x3f gives count mod 64, which is the number of bytes waiting in the
        // buffer.
        int index = (int) (ctx.getCount() & 0x3f);
        int partLen = 64 - index;
        int dataLength = length;
        // When dataLength minus offset is larger than the array, the length is cut to the bytes
        // that remain after offset.
        if ((dataLength - offset) > input.length) {
            dataLength = input.length - offset;
        }
        // count is in bytes and is increased before any block is processed. finish converts it to
        // bits.
        ctx.setCount(ctx.getCount() + dataLength);
        int inputIndex = 0;
        if (dataLength >= partLen) {
            // Scratch space for the 16 decoded words, reused by every transform call in this
            // update.
            int input_array[] = new int[16];
            // partLen is 64 only when the buffer is empty (index 0). In that case nothing needs
            // copying, and every block is read directly from input.
            if (partLen != 64) {
                byte temp[] = ctx.getBuffer();
                for (int i = 0; i < partLen; i++) {
                    temp[i + index] = input[i + offset];
                }
                ctx.setBuffer(temp);
                transform(ctx, ctx.getBuffer(), 0, input_array);
                inputIndex += partLen;
            }

            // The test holds while at least 64 unprocessed bytes remain. For example, with 60
            // bytes left the loop stops and they are buffered.
            while (inputIndex + 63 < dataLength) {
                transform(ctx, input, inputIndex + offset, input_array);
                inputIndex += 64;
            }
            // After block processing, any leftover bytes go to the start of the buffer.
            index = 0;
        }

        // Bytes that do not fill a block are copied into the buffer after the index bytes already
        // there, to wait for the next update or for finish.
        if (inputIndex < dataLength) {
            byte[] buffer = ctx.getBuffer();
            for (int i = inputIndex; i < dataLength; i++) {
                buffer[i - inputIndex + index] = input[i + offset];
            }
            ctx.setBuffer(buffer);
        }
    }

    /**
     * Processes one 64-byte block starting at offset. It copies the current state words, decodes
     * the block into inputBlock, runs the four rounds in sequence and then adds each result word
     * to the matching state word. int overflow wraps, which gives the modulo 2^32 addition the
     * algorithm relies on. If the state is null or not four words long, it logs and returns with
     * the state unchanged.
     */
    public final void transform(final Md5Context ctx, final byte block[], final int offset,
                           final int inputBlock[]) {
        int a = 0, b = 0, c = 0, d = 0;
        int stat[] = ctx.getState();
        if (null == stat || stat.length != 4) {
            ConsoleLogger.log("MD5", "transform fail.");
            return;
        }
        a = stat[0];
        b = stat[1];
        c = stat[2];
        d = stat[3];
        decodeBlock(block, offset, inputBlock);
        // The rounds work on this copy, so the state array still holds the pre-block values for
        // the final addition.
        int[] md5out = {a, b, c, d};
        int[] round1Array = roundOne(md5out, inputBlock);
        int[] round2Array = roundTwo(round1Array, inputBlock);
        int[] round3Array = roundThree(round2Array, inputBlock);
        int[] roundFourthArray = roundFour(round3Array, inputBlock);
        int ctxStat[] = ctx.getState();
        if (null != roundFourthArray && roundFourthArray.length == 4) {
            ctxStat[0] += roundFourthArray[0];
            ctxStat[1] += roundFourthArray[1];
            ctxStat[2] += roundFourthArray[2];
            ctxStat[3] += roundFourthArray[3];
        } else {
            ConsoleLogger.log("MD5", "roundFourthArray is error.");
        }
        ctx.setState(ctxStat);
    }

    /**
     * Turns 64 bytes into 16 words: word i is built from bytes offset+4i through offset+4i+3.
     */
    public final void decodeBlock(final byte input[], final int offset, final int output[]) {
        output[0] = (int) (readInt(input, offset, 0));
        output[1] = (int) (readInt(input, offset, 4));
        output[2] = (int) (readInt(input, offset, 8));
        output[3] = (int) (readInt(input, offset, 12));
        output[4] = (int) (readInt(input, offset, 16));
        output[5] = (int) (readInt(input, offset, 20));
        output[6] = (int) (readInt(input, offset, 24));
        output[7] = (int) (readInt(input, offset, 28));
        output[8] = (int) (readInt(input, offset, 32));
        output[9] = (int) (readInt(input, offset, 36));
        output[10] = (int) (readInt(input, offset, 40));
        output[11] = (int) (readInt(input, offset, 44));
        output[12] = (int) (readInt(input, offset, 48));
        output[13] = (int) (readInt(input, offset, 52));
        output[14] = (int) (readInt(input, offset, 56));
        output[15] = (int) (readInt(input, offset, 60));
    }

    /**
     * Reads bytes in little-endian order, so the first byte is the least significant. For example,
     * bytes 01 02 03 04 give 0x04030201. The top byte needs no 0xFF mask, because shifting it left
     * by 24 pushes its sign bits out of the int.
     */
    public final int readInt(final byte input[], final int offset, final int position) {
        return ((input[position + offset] & 0xFF) | ((input[position + offset + 1] & 0xFF) << 8)
                | ((input[position + offset + 2] & 0xFF) << 16) | (input[position + offset + 3]) << 24);
    }

    /**
     * First round: sixteen steps using (x & y) | (~x & z). Each step adds that function, one
     * message word and a constant to one state word, rotates the sum left, and adds the
     * neighbouring word. The word being updated cycles a, d, c, b, the rotations cycle 7, 12, 17,
     * 22, and the message words are taken in order 0 to 15. On a malformed md5out it logs and
     * returns the argument as it is.
     */
    public final int[] roundOne(final int[] md5out, final int[] data) {
        int a1 = 0, a2 = 0;
        int b1 = 0, b2 = 0;
        int c1 = 0, c2 = 0;
        int d1 = 0, d2 = 0;
        int x0 = 0, x1 = 0, x2 = 0, x3 = 0, x4 = 0, x5 = 0, x6 = 0, x7 = 0, x8 = 0, x9 = 0, x10 = 0, x11 = 0, x12 = 0, x13 = 0, x14 = 0, x15 = 0;
        // d is only the constant for the first step and is separate from the state word d1. Later
        // constants are written inline.
        final int d = -680876936;
        if (null == md5out || md5out.length != 4) {
            ConsoleLogger.log("MD5", "generateRound1 fail.");
            return md5out;
        }
        x0 = data[0];
        x1 = data[1];
        x2 = data[2];
        x3 = data[3];
        x4 = data[4];
        x5 = data[5];
        x6 = data[6];
        x7 = data[7];
        x8 = data[8];
        x9 = data[9];
        x10 = data[10];
        x11 = data[11];
        x12 = data[12];
        x13 = data[13];
        x14 = data[14];
        x15 = data[15];
        a1 = md5out[0];
        b1 = md5out[1];
        c1 = md5out[2];
        d1 = md5out[3];
        a1 += (((b1 & c1) | (~b1 & d1)) + x0) + d;
        a2 = ((b1) + rotateLeft((a1), 7));
        a1 = a2;
        d1 += (((a1 & b1) | (~a1 & c1)) + (x1)) - 389564586;
        d2 = ((a1) + rotateLeft((d1), 12));
        d1 = d2;
        c1 += (((d1 & a1) | (~d1 & b1)) + (x2)) + 606105819;
        c2 = ((d1) + rotateLeft((c1), 17));
        c1 = c2;
        b1 += (((c1 & d1) | (~c1 & a1)) + (x3)) - 1044525330;
        b2 = ((c1) + rotateLeft((b1), 22));
        b1 = b2;
        a1 += (((b1 & c1) | (~b1 & d1)) + (x4)) - 176418897;
        a2 = ((b1) + rotateLeft((a1), 7));
        a1 = a2;
        d1 += (((a1 & b1) | (~a1 & c1)) + (x5)) + 1200080426;
        d2 = ((a1) + rotateLeft((d1), 12));
        d1 = d2;
        c1 += (((d1 & a1) | (~d1 & b1)) + (x6)) - 1473231341;
        c2 = ((d1) + rotateLeft((c1), 17));
        c1 = c2;
        b1 += (((c1 & d1) | (~c1 & a1)) + (x7)) - 45705983;
        b2 = ((c1) + rotateLeft((b1), 22));
        b1 = b2;
        a1 += (((b1 & c1) | (~b1 & d1)) + (x8)) + 1770035416;
        a2 = ((b1) + rotateLeft((a1), 7));
        a1 = a2;
        d1 += (((a1 & b1) | (~a1 & c1)) + (x9)) - 1958414417;
        d2 = ((a1) + rotateLeft((d1), 12));
        d1 = d2;
        c1 += (((d1 & a1) | (~d1 & b1)) + (x10)) - 42063;
        c2 = ((d1) + rotateLeft((c1), 17));
        c1 = c2;
        b1 += (((c1 & d1) | (~c1 & a1)) + (x11)) - 1990404162;
        b2 = ((c1) + rotateLeft((b1), 22));
        b1 = b2;
        a1 += (((b1 & c1) | (~b1 & d1)) + (x12)) + 1804603682;
        a2 = ((b1) + rotateLeft((a1), 7));
        a1 = a2;
        d1 += (((a1 & b1) | (~a1 & c1)) + (x13)) - 40341101;
        d2 = ((a1) + rotateLeft((d1), 12));
        d1 = d2;
        c1 += (((d1 & a1) | (~d1 & b1)) + (x14)) - 1502002290;
        c2 = ((d1) + rotateLeft((c1), 17));
        c1 = c2;
        b1 += (((c1 & d1) | (~c1 & a1)) + (x15)) + 1236535329;
        b2 = ((c1) + rotateLeft((b1), 22));
        b1 = b2;
        return new int[] {a1, b1, c1, d1};
    }

    /**
     * Second round, in the same step shape as roundOne but using (x & z) | (y & ~z). The rotations
     * cycle 5, 9, 14, 20. The message words start at 1 and advance by 5 modulo 16: 1, 6, 11, 0, 5,
     * and so on up to 12.
     */
    public final int[] roundTwo(final int[] md5out, final int[] data) {
        int a1 = 0, a2 = 0;
        int b1 = 0, b2 = 0;
        int c1 = 0, c2 = 0;
        int d1 = 0, d2 = 0;
        int x0 = 0, x1 = 0, x2 = 0, x3 = 0, x4 = 0, x5 = 0, x6 = 0, x7 = 0, x8 = 0, x9 = 0, x10 = 0, x11 = 0, x12 = 0, x13 = 0, x14 = 0, x15 = 0;
        final int d = -165796510;
        if (null == md5out || md5out.length != 4) {
            ConsoleLogger.log("MD5", "generateRound1 fail.");
            return md5out;
        }
        x0 = data[0];
        x1 = data[1];
        x2 = data[2];
        x3 = data[3];
        x4 = data[4];
        x5 = data[5];
        x6 = data[6];
        x7 = data[7];
        x8 = data[8];
        x9 = data[9];
        x10 = data[10];
        x11 = data[11];
        x12 = data[12];
        x13 = data[13];
        x14 = data[14];
        x15 = data[15];
        a1 = md5out[0];
        b1 = md5out[1];
        c1 = md5out[2];
        d1 = md5out[3];
        a1 += (((b1 & d1) | (~d1 & c1)) + x1) + d;
        a2 = ((b1) + rotateLeft((a1), 5));
        a1 = a2;
        d1 += (((a1 & c1) | (~c1 & b1)) + (x6)) - 1069501632;
        d2 = ((a1) + rotateLeft((d1), 9));
        d1 = d2;
        c1 += (((d1 & b1) | (~b1 & a1)) + (x11)) + 643717713;
        c2 = ((d1) + rotateLeft((c1), 14));
        c1 = c2;
        b1 += (((c1 & a1) | (~a1 & d1)) + (x0)) - 373897302;
        b2 = ((c1) + rotateLeft((b1), 20));
        b1 = b2;
        a1 += (((b1 & d1) | (~d1 & c1)) + (x5)) - 701558691;
        a2 = ((b1) + rotateLeft((a1), 5));
        a1 = a2;
        d1 += (((a1 & c1) | (~c1 & b1)) + (x10)) + 38016083;
        d2 = ((a1) + rotateLeft((d1), 9));
        d1 = d2;
        c1 += (((d1 & b1) | (~b1 & a1)) + (x15)) - 660478335;
        c2 = ((d1) + rotateLeft((c1), 14));
        c1 = c2;
        b1 += (((c1 & a1) | (~a1 & d1)) + (x4)) - 405537848;
        b2 = ((c1) + rotateLeft((b1), 20));
        b1 = b2;
        a1 += (((b1 & d1) | (~d1 & c1)) + (x9)) + 568446438;
        a2 = ((b1) + rotateLeft((a1), 5));
        a1 = a2;
        d1 += (((a1 & c1) | (~c1 & b1)) + (x14)) - 1019803690;
        d2 = ((a1) + rotateLeft((d1), 9));
        d1 = d2;
        c1 += (((d1 & b1) | (~b1 & a1)) + (x3)) - 187363961;
        c2 = ((d1) + rotateLeft((c1), 14));
        c1 = c2;
        b1 += (((c1 & a1) | (~a1 & d1)) + (x8)) + 1163531501;
        b2 = ((c1) + rotateLeft((b1), 20));
        b1 = b2;
        a1 += (((b1 & d1) | (~d1 & c1)) + (x13)) - 1444681467;
        a2 = ((b1) + rotateLeft((a1), 5));
        a1 = a2;
        d1 += (((a1 & c1) | (~c1 & b1)) + (x2)) - 51403784;
        d2 = ((a1) + rotateLeft((d1), 9));
        d1 = d2;
        c1 += (((d1 & b1) | (~b1 & a1)) + (x7)) + 1735328473;
        c2 = ((d1) + rotateLeft((c1), 14));
        c1 = c2;
        b1 += (((c1 & a1) | (~a1 & d1)) + (x12)) - 1926607734;
        b2 = ((c1) + rotateLeft((b1), 20));
        b1 = b2;
        return new int[] {a1, b1, c1, d1};
    }

    /**
     * Third round, using the XOR of the three other words. The rotations cycle 4, 11, 16, 23. The
     * message words start at 5 and advance by 3 modulo 16: 5, 8, 11, 14, 1, and so on up to 2.
     */
    public final int[] roundThree(final int[] md5out, final int[] data) {
        int a1 = 0, a2 = 0;
        int b1 = 0, b2 = 0;
        int c1 = 0, c2 = 0;
        int d1 = 0, d2 = 0;
        int x0 = 0, x1 = 0, x2 = 0, x3 = 0, x4 = 0, x5 = 0, x6 = 0, x7 = 0, x8 = 0, x9 = 0, x10 = 0, x11 = 0, x12 = 0, x13 = 0, x14 = 0, x15 = 0;
        final int d = -378558;
        if (null == md5out || md5out.length != 4) {
            ConsoleLogger.log("MD5", "generateRound1 fail.");
            return md5out;
        }
        x0 = data[0];
        x1 = data[1];
        x2 = data[2];
        x3 = data[3];
        x4 = data[4];
        x5 = data[5];
        x6 = data[6];
        x7 = data[7];
        x8 = data[8];
        x9 = data[9];
        x10 = data[10];
        x11 = data[11];
        x12 = data[12];
        x13 = data[13];
        x14 = data[14];
        x15 = data[15];
        a1 = md5out[0];
        b1 = md5out[1];
        c1 = md5out[2];
        d1 = md5out[3];
        a1 += ((b1 ^ c1 ^ d1) + (x5)) + d;
        a2 = ((b1) + rotateLeft((a1), 4));
        a1 = a2;
        d1 += ((a1 ^ b1 ^ c1) + (x8)) - 2022574463;
        d2 = ((a1) + rotateLeft((d1), 11));
        d1 = d2;
        c1 += ((d1 ^ a1 ^ b1) + (x11)) + 1839030562;
        c2 = ((d1) + rotateLeft((c1), 16));
        c1 = c2;
        b1 += ((c1 ^ d1 ^ a1) + (x14)) - 35309556;
        b2 = ((c1) + rotateLeft((b1), 23));
        b1 = b2;
        a1 += ((b1 ^ c1 ^ d1) + (x1)) - 1530992060;
        a2 = ((b1) + rotateLeft((a1), 4));
        a1 = a2;
        d1 += ((a1 ^ b1 ^ c1) + (x4)) + 1272893353;
        d2 = ((a1) + rotateLeft((d1), 11));
        d1 = d2;
        c1 += ((d1 ^ a1 ^ b1) + (x7)) - 155497632;
        c2 = ((d1) + rotateLeft((c1), 16));
        c1 = c2;
        b1 += ((c1 ^ d1 ^ a1) + (x10)) - 1094730640;
        b2 = ((c1) + rotateLeft((b1), 23));
        b1 = b2;
        a1 += ((b1 ^ c1 ^ d1) + (x13)) + 681279174;
        a2 = ((b1) + rotateLeft((a1), 4));
        a1 = a2;
        d1 += ((a1 ^ b1 ^ c1) + (x0)) - 358537222;
        d2 = ((a1) + rotateLeft((d1), 11));
        d1 = d2;
        c1 += ((d1 ^ a1 ^ b1) + (x3)) - 722521979;
        c2 = ((d1) + rotateLeft((c1), 16));
        c1 = c2;
        b1 += ((c1 ^ d1 ^ a1) + (x6)) + 76029189;
        b2 = ((c1) + rotateLeft((b1), 23));
        b1 = b2;
        a1 += ((b1 ^ c1 ^ d1) + (x9)) - 640364487;
        a2 = ((b1) + rotateLeft((a1), 4));
        a1 = a2;
        d1 += ((a1 ^ b1 ^ c1) + (x12)) - 421815835;
        d2 = ((a1) + rotateLeft((d1), 11));
        d1 = d2;
        c1 += ((d1 ^ a1 ^ b1) + (x15)) + 530742520;
        c2 = ((d1) + rotateLeft((c1), 16));
        c1 = c2;
        b1 += ((c1 ^ d1 ^ a1) + (x2)) - 995338651;
        b2 = ((c1) + rotateLeft((b1), 23));
        b1 = b2;
        return new int[] {a1, b1, c1, d1};
    }

    /**
     * Fourth round, using y ^ (x | ~z). The rotations cycle 6, 10, 15, 21. The message words start
     * at 0 and advance by 7 modulo 16: 0, 7, 14, 5, 12, and so on up to 9. transform adds its
     * output to the saved state.
     */
    public final int[] roundFour(final int[] md5out, final int[] data) {
        int a1 = 0, a2 = 0;
        int b1 = 0, b2 = 0;
        int c1 = 0, c2 = 0;
        int d1 = 0, d2 = 0;
        int x0 = 0, x1 = 0, x2 = 0, x3 = 0, x4 = 0, x5 = 0, x6 = 0, x7 = 0, x8 = 0, x9 = 0, x10 = 0, x11 = 0, x12 = 0, x13 = 0, x14 = 0, x15 = 0;
        final int d = -198630844;
        if (null == md5out || md5out.length != 4) {
            ConsoleLogger.log("MD5", "generateRound1 fail.");
            return md5out;
        }
        x0 = data[0];
        x1 = data[1];
        x2 = data[2];
        x3 = data[3];
        x4 = data[4];
        x5 = data[5];
        x6 = data[6];
        x7 = data[7];
        x8 = data[8];
        x9 = data[9];
        x10 = data[10];
        x11 = data[11];
        x12 = data[12];
        x13 = data[13];
        x14 = data[14];
        x15 = data[15];
        a1 = md5out[0];
        b1 = md5out[1];
        c1 = md5out[2];
        d1 = md5out[3];
        a1 += (((~d1 | b1) ^ c1) + (x0)) + d;
        a2 = ((b1) + rotateLeft((a1), 6));
        a1 = a2;
        d1 += (((~c1 | a1) ^ b1) + (x7)) + 1126891415;
        d2 = ((a1) + rotateLeft((d1), 10));
        d1 = d2;
        c1 += (((~b1 | d1) ^ a1) + (x14)) - 1416354905;
        c2 = ((d1) + rotateLeft((c1), 15));
        c1 = c2;
        b1 += (((~a1 | c1) ^ d1) + (x5)) - 57434055;
        b2 = ((c1) + rotateLeft((b1), 21));
        b1 = b2;
        a1 += (((~d1 | b1) ^ c1) + (x12)) + 1700485571;
        a2 = ((b1) + rotateLeft((a1), 6));
        a1 = a2;
        d1 += (((~c1 | a1) ^ b1) + (x3)) - 1894986606;
        d2 = ((a1) + rotateLeft((d1), 10));
        d1 = d2;
        c1 += (((~b1 | d1) ^ a1) + (x10)) - 1051523;
        c2 = ((d1) + rotateLeft((c1), 15));
        c1 = c2;
        b1 += (((~a1 | c1) ^ d1) + (x1)) - 2054922799;
        b2 = ((c1) + rotateLeft((b1), 21));
        b1 = b2;
        a1 += (((~d1 | b1) ^ c1) + (x8)) + 1873313359;
        a2 = ((b1) + rotateLeft((a1), 6));
        a1 = a2;
        d1 += (((~c1 | a1) ^ b1) + (x15)) - 30611744;
        d2 = ((a1) + rotateLeft((d1), 10));
        d1 = d2;
        c1 += (((~b1 | d1) ^ a1) + (x6)) - 1560198380;
        c2 = ((d1) + rotateLeft((c1), 15));
        c1 = c2;
        b1 += (((~a1 | c1) ^ d1) + (x13)) + 1309151649;
        b2 = ((c1) + rotateLeft((b1), 21));
        b1 = b2;
        a1 += (((~d1 | b1) ^ c1) + (x4)) - 145523070;
        a2 = ((b1) + rotateLeft((a1), 6));
        a1 = a2;
        d1 += (((~c1 | a1) ^ b1) + (x11)) - 1120210379;
        d2 = ((a1) + rotateLeft((d1), 10));
        d1 = d2;
        c1 += (((~b1 | d1) ^ a1) + (x2)) + 718787259;
        c2 = ((d1) + rotateLeft((c1), 15));
        c1 = c2;
        b1 += (((~a1 | c1) ^ d1) + (x9)) - 343485551;
        b2 = ((c1) + rotateLeft((b1), 21));
        b1 = b2;
        return new int[] {a1, b1, c1, d1};
    }

    /**
     * Padding is applied to ctx, which is built from context, and the result is stored in
     * finalized. Later calls reuse that result until an update clears it. padLen brings the byte
     * count to 56 modulo 64, leaving exactly 8 bytes for the length. For example, 3 bytes give
     * index 3 and padLen 53, so 3 + 53 + 8 = 64; 60 bytes give padLen 60, so 60 + 60 + 8 = 128.
     */
    public final byte[] finish() {
        synchronized (LOCK) {
            if (finalized == null) {
                Md5Context ctx = new Md5Context(context);
                // Message length in bits as two words: count << 3 gives the low 32 bits of
                // count*8, and count >> 29 the bits above them. They are written little-endian, so
                // 3 bytes (24 bits) encode as 18 00 00 00 00 00 00 00.
                byte bits[] = wordsToBytes(new int[] {(int) (ctx.getCount() << 3),
                        (int) (ctx.getCount() >> 29) }, 8);
                int index = (int) (ctx.getCount() & 0x3f);
                int padLen = (index < 56) ? (56 - index) : (120 - index);
                update(ctx, PADDING, 0, padLen);
                update(ctx, bits, 0, 8);
                finalized = ctx;
            }
            // Encodes the four state words as 16 little-endian bytes.
            return wordsToBytes(finalized.getState(), 16);
        }
    }

    /**
     * Writes each word as four bytes, lowest byte first. length has to be a multiple of 4 and no
     * more than four times words.length.
     */
    public final byte[] wordsToBytes(final int words[], final int length) {
        byte[] bytes = new byte[length];
        for (int i = 0, j = 0; i < length; i += 4, j++) {
            bytes[i] = (byte) (words[j] & 0xff);
            bytes[i + 1] = (byte) ((words[j] >>> 8) & 0xff);
            bytes[i + 2] = (byte) ((words[j] >>> 16) & 0xff);
            bytes[i + 3] = (byte) ((words[j] >>> 24) & 0xff);
        }
        return bytes;
    }

    /**
     * Uses an unsigned shift for the right-hand part, so the bits that wrap around carry no sign
     * extension. n is always between 4 and 23 here.
     */
    private int rotateLeft(final int x, final int n) {
        return (x << n) | (x >>> (32 - n));
    }

    /**
     * update calls this with null to discard the cached digest before new bytes change the state.
     */
    public final synchronized void setFinalized(final Md5Context context1) {
        this.finalized = context1;
    }
}
