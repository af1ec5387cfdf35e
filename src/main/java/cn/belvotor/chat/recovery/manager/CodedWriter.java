/*
 * Serializes protocol-buffer style fields into a ByteBuffer. The static compute methods predict
 * how many bytes a field will take. The instance write methods emit a varint tag, then either a
 * varint value or a length prefix followed by the bytes. Strings are UTF-8 encoded either straight
 * into the buffer's backing array or through put, and encodedLength gives their exact byte count
 * in advance. All instance writes advance the one shared buffer's position; when room runs out,
 * writeRawByte and writeByteArray log and drop the write, and writeString logs or prints the
 * overflow instead of throwing.
 */
package cn.belvotor.chat.recovery.manager;

import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ReadOnlyBufferException;

public final class CodedWriter {

    public final ByteBuffer buffer;

    /**
     * Wraps the given array region, so writes start at offset, use at most length bytes and land
     * directly in the caller's array.
     */
    public CodedWriter(byte[] buffer, int offset, int length) {
        this(ByteBuffer.wrap(buffer, offset, length));
    }

    public CodedWriter(ByteBuffer buffer) {
        this.buffer = buffer;
        // The same buffer object is kept, so the caller's buffer has its byte order changed too.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public static CodedWriter newInstance(byte[] buffer, int offset, int length) {
        return new CodedWriter(buffer, offset, length);
    }

    /**
     * Writes sequence as UTF-8 into bytes from index position, using at most length bytes, and
     * returns the index just past the last byte written. It throws ArrayIndexOutOfBoundsException
     * when a character does not fit, after earlier characters are already written. It throws
     * IllegalArgumentException for a surrogate that is not part of a valid pair.
     */
    public static int encodeUtf8Array(CharSequence sequence, byte[] bytes, int position, int length) {

        int i = 0;

        // Fast path for pure ASCII.
        int len = sequence.length();
        int limit = position + length;
        // ASCII fast path: copies one byte per char and stops at the first non-ASCII char or at
        // limit, so it never writes past the room given.
        for (; i < len && i + position < limit; i++) {
            char c = sequence.charAt(i);
            if (c < 0x80) {
                bytes[position + i] = (byte) c;
            } else {
                break;
            }
        }
        if (i == len) {
            return position + len;
        }
        // j resumes where the fast path stopped; if it stopped because room ran out, the next char
        // fails every room check below and reaches the throw.
        int j = position + i;
        for (; i < len; i++) {
            char c = sequence.charAt(i);
            if (c < 0x80 && j < limit) {
                bytes[j++] = (byte) c;
            } else if (c < 0x800 && j <= limit - 2) { // 11 bits, two UTF-8 bytes
                // The byte cast keeps the low 8 bits, so 0xF << 6 (0x3C0) acts as the 0xC0 lead
                // marker; for 'é' (0xE9) this writes 0xC3, then 0xA9.
                bytes[j++] = (byte) ((0xF << 6) | (c >>> 6));
                bytes[j++] = (byte) (0x80 | (0x3F & c));
            } else if ((c < Character.MIN_SURROGATE || Character.MAX_SURROGATE < c)
                    && j <= limit - 3) {
                // Chars from 0x800 up, outside the surrogate range, take three bytes; 0xF << 5
                // truncates to the 0xE0 marker.
                bytes[j++] = (byte) ((0xF << 5) | (c >>> 12));
                bytes[j++] = (byte) (0x80 | (0x3F & (c >>> 6)));
                bytes[j++] = (byte) (0x80 | (0x3F & c));
            } else if (j <= limit - 4) {
                if (i + 1 == len) {
                    throw new IllegalArgumentException("Unpaired surrogate at index " + (i - 1));
                }
                // Consumes the next char as the low half, so the loop's own increment moves past
                // the whole pair.
                char low = sequence.charAt(++i);
                if (!Character.isSurrogatePair(c, low)) {
                    throw new IllegalArgumentException("Unpaired surrogate at index " + (i - 1));
                }
                int codePoint = Character.toCodePoint(c, low);
                // A supplementary code point takes four bytes: the 0xF0 marker carries its top 3
                // bits, and each following byte carries 6.
                bytes[j++] = (byte) ((0xF << 4) | (codePoint >>> 18));
                bytes[j++] = (byte) (0x80 | (0x3F & (codePoint >>> 12)));
                bytes[j++] = (byte) (0x80 | (0x3F & (codePoint >>> 6)));
                bytes[j++] = (byte) (0x80 | (0x3F & codePoint));
            } else {
                // Not enough room left for this character.
                throw new ArrayIndexOutOfBoundsException("Failed writing " + c + " at index " + j);
            }
        }
        return j;
    }

    /**
     * Tag, varint length, then the raw bytes; an empty array still costs the tag plus a one-byte
     * zero length.
     */
    public static int computeByteArraySize(int fieldNumber, byte[] value) {
        return computeTagSize(fieldNumber)
                + computeUInt32SizeNoTag(value.length)
                + value.length;
    }

    /**
     * Counts UTF-8 bytes without encoding. Each char starts at one byte and the loops add the
     * extras, so "aé€" gives 3 + 0 + 1 + 2 = 6.
     */
    public static int encodedLength(CharSequence sequence) {
        // Fast path: assume the CharSequence is pure ASCII.
        int utf16Length = sequence.length();
        int utf8Length = utf16Length;
        int i = 0;

        // This loop optimizes for pure ASCII.
        while (i < utf16Length && sequence.charAt(i) < 0x80) {
            i++;
        }

        // This loop optimizes for chars less than 0x800.
        for (; i < utf16Length; i++) {
            char c = sequence.charAt(i);
            if (c < 0x800) {
                // (0x7F - c) is negative exactly when c > 0x7F, so its shifted sign bit adds 1 for
                // two-byte chars and 0 for ASCII.
                utf8Length += ((0x7F - c) >>> 31); // branch free!
            } else {
                // The general routine counts everything from i onward, so the loop stops here to
                // avoid counting those chars twice.
                utf8Length += encodedLengthGeneral(sequence, i);
                break;
            }
        }

        // No char adds more than two extra bytes, so a wrapped int can only come out below the
        // char count; the message adds 1L << 32 back.
        if (utf8Length < utf16Length) {
            // Necessary and sufficient condition for overflow because of maximum 3x expansion
            throw new IllegalArgumentException("UTF-8 length does not fit in int: "
                    + (utf8Length + (1L << 32)));
        }
        return utf8Length;
    }

    /**
     * Returns only the extra bytes beyond one per char: 0 or 1 below 0x800, and 2 otherwise. A
     * surrogate pair also adds 2 and skips its low half, so the pair totals 4 bytes with its base
     * count.
     */
    private static int encodedLengthGeneral(CharSequence sequence, int start) {
        int utf16Length = sequence.length();
        int utf8Length = 0;
        for (int i = start; i < utf16Length; i++) {
            char c = sequence.charAt(i);
            if (c < 0x800) {
                utf8Length += (0x7F - c) >>> 31; // branch free!
            } else {
                utf8Length += 2;
                if (Character.MIN_SURROGATE <= c && c <= Character.MAX_SURROGATE) {
                    // Check that we have a well-formed surrogate pair.
                    int cp = Character.codePointAt(sequence, i);
                    // codePointAt returns the lone char when no valid pair starts at i, and that
                    // is below the supplementary range.
                    if (cp < Character.MIN_SUPPLEMENTARY_CODE_POINT) {
                        throw new IllegalArgumentException("Unpaired surrogate at index " + i);
                    }
                    i++;
                }
            }
        }
        return utf8Length;
    }

    /**
     * Encodes through put, so each byte advances the position. A BufferOverflowException at the
     * limit can leave part of the string written.
     */
    public static void encodeUtf8Buffer(CharSequence sequence, ByteBuffer buffer) {
        for (int i = 0, len = sequence.length(); i < len; i++) {
            char c = sequence.charAt(i);
            if (c < 0x80) {
                // One byte (0xxx xxxx)
                buffer.put((byte) c);
            } else if (c < 0x800) {
                // Two bytes (110x xxxx 10xx xxxx)
                buffer.put((byte) ((0xF << 6) | (c >>> 6)));
                buffer.put((byte) (0x80 | (0x3F & c)));
            } else if ((c < Character.MIN_SURROGATE || Character.MAX_SURROGATE < c)) {
                // Three bytes (1110 xxxx 10xx xxxx 10xx xxxx)
                buffer.put((byte) ((0xF << 5) | (c >>> 12)));
                buffer.put((byte) (0x80 | (0x3F & (c >>> 6))));
                buffer.put((byte) (0x80 | (0x3F & c)));
            } else {
                // Four bytes (1111 0xxx 10xx xxxx 10xx xxxx 10xx xxxx)
                int cp = 0;
                if (i + 1 == sequence.length()) {
                    throw new IllegalArgumentException("Unpaired surrogate at index " + (i - 1));
                } else if (!Character.isSurrogatePair(c, (char) (cp = sequence.charAt(i + 1)))) {
                    throw new IllegalArgumentException("Unpaired surrogate at index " + i);
                } else {
                    cp = Character.toCodePoint(c, (char) cp);
                    buffer.put((byte) ((0xF << 4) | (cp >>> 18)));
                    buffer.put((byte) (0x80 | (0x3F & (cp >>> 12))));
                    buffer.put((byte) (0x80 | (0x3F & (cp >>> 6))));
                    buffer.put((byte) (0x80 | (0x3F & cp)));
                    i++;
                }
            }
        }
    }

    /**
     * Encode a CharSequence as UTF-8 into the ByteBuffer.
     *
     * @throws ReadOnlyBufferException if {@code buffer} is read-only
     * @throws BufferOverflowException if {@code buffer}'s limit is reached before
     *                                 encoding the entire string
     */
    public static void encodeUtf8(CharSequence sequence, ByteBuffer buffer) {
        if (buffer.isReadOnly()) {
            throw new ReadOnlyBufferException();
        } else if (buffer.hasArray()) {
            try {
                // The array encoder works in absolute array indices, so arrayOffset is added to
                // the start and subtracted from the returned end. If it throws, the position stays
                // where it was, though some bytes may already be in the array.
                int encoded = encodeUtf8Array(sequence,
                        buffer.array(), buffer.arrayOffset() + buffer.position() , buffer.remaining());
                ((Buffer) buffer).position(encoded - buffer.arrayOffset());
            } catch (ArrayIndexOutOfBoundsException e) {
                // Converts the array path's out-of-room signal into the exception the put path
                // raises, keeping the original as the cause.
                BufferOverflowException boe = new BufferOverflowException();
                boe.initCause(e);
                throw boe;
            }
        } else {
            encodeUtf8Buffer(sequence, buffer);
        }
    }

    /**
     * The size is computed with wire type 0, whatever wire type the field is written with.
     */
    public static int computeTagSize(int fieldNumber) {
        return computeUInt32SizeNoTag(WireFormatUtil.makeTag(fieldNumber, 0));
    }

    public static int computeUInt32SizeNoTag(int value) {
        // Each test asks whether all bits above the first 7, 14, 21 or 28 are clear. For example,
        // 300 fails the 7-bit test and passes the 14-bit one, giving 2. A negative int has its top
        // bit set, so it takes 5.
        if ((value & (~0 << 7)) == 0) {
            return 1;
        }
        if ((value & (~0 << 14)) == 0) {
            return 2;
        }
        if ((value & (~0 << 21)) == 0) {
            return 3;
        }
        if ((value & (~0 << 28)) == 0) {
            return 4;
        }
        return 5;
    }

    /**
     * Sized as 10 bytes because writeInt32 writes negatives as a sign-extended 64-bit varint.
     */
    public static int computeInt32SizeNoTag(final int value) {
        if (value >= 0) {
            return computeUInt32SizeNoTag(value);
        } else {
            // Must sign-extend.
            return 10;
        }
    }

    /**
     * The same 7-bit-group test on 64 bits; any value with bit 63 set, including every negative
     * long, takes 10 bytes.
     */
    public static int computeUInt64SizeNoTag(final long value) {
        if ((value & (~0L << 7)) == 0) {
            return 1;
        }
        if ((value & (~0L << 14)) == 0) {
            return 2;
        }
        if ((value & (~0L << 21)) == 0) {
            return 3;
        }
        if ((value & (~0L << 28)) == 0) {
            return 4;
        }
        if ((value & (~0L << 35)) == 0) {
            return 5;
        }
        if ((value & (~0L << 42)) == 0) {
            return 6;
        }
        if ((value & (~0L << 49)) == 0) {
            return 7;
        }
        if ((value & (~0L << 56)) == 0) {
            return 8;
        }
        if ((value & (~0L << 63)) == 0) {
            return 9;
        }
        return 10;
    }

    public static int computeBoolSize(int fieldNumber, final boolean value) {
        // A bool is one varint byte, 0 or 1, so value never changes the size.
        return computeTagSize(fieldNumber) + 1;
    }

    public static int computeInt32Size(int fieldNumber, final int value) {
        return computeTagSize(fieldNumber) + computeInt32SizeNoTag(value);
    }

    public static int computeInt64Size(int fieldNumber, final long value) {
        return computeTagSize(fieldNumber) + computeUInt64SizeNoTag(value);
    }

    public static int computeStringSizeNoTag(final String value) {
        // The prefix counts UTF-8 bytes, not chars: "héllo" is 6 bytes plus a 1-byte prefix, 7 in
        // all.
        final int length = encodedLength(value);
        return length + computeUInt32SizeNoTag(length);
    }

    public static int computeStringSize(int fieldNumber, String value) {
        return computeTagSize(fieldNumber) + computeStringSizeNoTag(value);
    }

    public static int computeMessageSize(int fieldNumber, ProtoMessage value) {
        // writeMessage writes getCachedSize as the prefix, so this prediction holds only when that
        // matches getSerializedSize.
        int size = value.getSerializedSize();
        return computeTagSize(fieldNumber) + size + computeUInt32SizeNoTag(size);
    }

    public final void checkNoSpaceLeft() {
        // Leftover room means the bytes written fell short of the buffer sized for them.
        if (buffer.remaining() != 0) {
            throw new IllegalStateException("Did not write as much data as expected.");
        }
    }

    public final void writeInt32(int fieldNumber, int value) {
        writeTag(fieldNumber, 0);
        // Negatives go to the 64-bit writer, where widening to long sign-extends them to 10 bytes,
        // as computeInt32SizeNoTag expects.
        if (value >= 0) {
            writeUInt32NoTag(value);
        } else {
            // Must sign-extend.
            writeUInt64NoTag(value);
        }
    }

    public final void writeInt64(int fieldNumber, long value) {
        writeTag(fieldNumber, 0);
        writeUInt64NoTag(value);
    }

    public final void writeBool(int fieldNumber, boolean value) {
        writeTag(fieldNumber, 0);
        writeRawByte(value ? 1 : 0);
    }

    public final void writeString(int fieldNumber, String value) {
        try {
            writeTag(fieldNumber, 2);
            // UTF-8 needs between one and three bytes per UTF-16 char, so if the varint sizes of
            // length and 3 × length agree, the prefix size is fixed before encoding. For example,
            // 10 chars give 1 and 1, while 50 chars give 1 and 2 and take the counting path.
            int oAfterTag = computeUInt32SizeNoTag(value.length());
            int oAfterString = computeUInt32SizeNoTag(value.length() * 3);

            if (oAfterString != oAfterTag) {
                // compute UTF-8 encoded string size in bytes and write
                writeUInt32NoTag(CodedWriter.encodedLength(value));
                // encode UTF-8 encoded string to bytes
                CodedWriter.encodeUtf8(value, buffer);
            } else {
                // the length prefix size is known in advance: reserve it, encode the string,
                // then go back and write the actual length
                int position = buffer.position();
                // With no room even for the prefix, it logs and returns, leaving the tag already
                // written.
                if (buffer.remaining() < oAfterTag) {
                    LogPrinter.logMessage(
                            "WriteByteException(" + (position + oAfterTag) + " limit:" + buffer.limit() + ")"
                    );
                    return;
                }
                ((Buffer) buffer).position(position + oAfterTag);
                // encode UTF-8 encoded string to bytes
                CodedWriter.encodeUtf8(value, buffer);
                // The real length is the distance encoded beyond the reserved prefix; once it is
                // filled in at the start, the position returns to the end of the string.
                int positionAfterUtf8Encode = buffer.position();
                // reset position to current position
                ((Buffer) buffer).position(position);
                // calculate UTF-8 encoded string size in bytes and write
                writeUInt32NoTag(positionAfterUtf8Encode - position - oAfterTag);
                // seek to the end of UTF-8 encoded string
                ((Buffer) buffer).position(positionAfterUtf8Encode);
            }
        } catch (BufferOverflowException e) {
            // Overflow from either path is printed, not thrown, and whatever was written stays in
            // the buffer.
            e.printStackTrace();
        }
    }

    public final void writeMessage(int fieldNumber, ProtoMessage value) {
        writeTag(fieldNumber, 2);
        // The prefix comes from the cached size and has to equal the byte count writeTo then
        // produces.
        writeUInt32NoTag(value.getCachedSize());
        value.writeTo(this);
    }

    public final void writeTag(int fieldNumber, int wireType) {
        writeUInt32NoTag(WireFormatUtil.makeTag(fieldNumber, wireType));
    }

    /**
     * Emits 7 bits per byte, low group first, with 0x80 on every byte but the last; 300 becomes
     * 0xAC 0x02. The unsigned shift ends a negative int after 5 bytes.
     */
    public final void writeUInt32NoTag(int value) {
        while (true) {
            if ((value & ~0x7F) == 0) {
                writeRawByte(value);
                return;
            } else {
                writeRawByte((value & 0x7F) | 0x80);
                value >>>= 7;
            }
        }
    }

    public final void writeUInt64NoTag(long value) {
        while (true) {
            if ((value & ~0x7FL) == 0) {
                writeRawByte((int) value);
                return;
            } else {
                writeRawByte(((int) value & 0x7F) | 0x80);
                value >>>= 7;
            }
        }
    }

    public final void writeRawByte(int value) {
        byte byteValue = (byte)(value & 0xFF);
        // A full buffer drops the byte and only logs, so callers get no error and each later byte
        // is dropped the same way.
        if (!buffer.hasRemaining()) {
            LogPrinter.logMessage(
                    "WriteByteException(" + buffer.position() + ",limit:" + buffer.limit() + ")"
            );
            return;
        }
        buffer.put(byteValue);
    }

    public final void writeByteArray(int fieldNumber, byte[] value) {
        writeTag(fieldNumber, 2);
        writeUInt32NoTag(value.length);
        final int length = value.length;
        // Either the whole array goes in or none of it; if it does not fit, the tag and length
        // prefix are already written and the method only logs.
        if (buffer.remaining() >= length) {
            buffer.put(value, 0, length);
        } else {
            LogPrinter.logMessage(
                    "WriteByteException(" + buffer.position() + ",limit:" + buffer.limit() + ")"
            );
            return;
        }
    }
}
