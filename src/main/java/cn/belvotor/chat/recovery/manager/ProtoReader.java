/*
 * Reads lazily, one field at a time. Callers call readTag, read or skip that field, and repeat
 * until the tag is 0. Nested messages are read by pushing a limit set to their length, merging,
 * and popping the old limit; every read stops at the lower of end and limit. lastTag records the
 * most recent tag, so checkLastTagWas can tell whether a message ended cleanly at its limit or on
 * an end-group tag.
 */
package cn.belvotor.chat.recovery.manager;

import java.nio.charset.StandardCharsets;

/**
 * Reads protobuf wire format from a byte array: varints, length-delimited fields and nested
 * messages within pushed limits. Truncated or malformed input throws IllegalStateException.
 */
public class ProtoReader {
    public final byte[] buffer;
    public final int start;
    /**
     * end is the absolute index just past the readable bytes, and limit is an absolute index too,
     * with Integer.MAX_VALUE meaning no limit is pushed.
     */
    public int end;
    public int position;
    public int limit;
    public int lastTag;

    public ProtoReader(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.start = offset;
        this.position = offset;
        this.end = offset + length;
        this.limit = Integer.MAX_VALUE;
    }

    public int readTag() {
        // Reaching the active bound is the normal end of a message: it yields tag 0 rather than an
        // error.
        if (position == Math.min(end, limit)) {
            lastTag = 0;
            return 0;
        }
        lastTag = readRawVarint32();
        // A zero tag read from the data is invalid, since field numbers start at 1.
        if (lastTag == 0) {
            throw new IllegalStateException("Protocol message contained an invalid tag (zero).");
        }
        return lastTag;
    }

    public void checkLastTagWas(int value) {
        if (lastTag != value) {
            throw new IllegalStateException("Protocol message end-group tag did not match expected tag.");
        }
    }

    public int peekTag() {
        // Saves and restores position so that the next readTag returns the same tag; lastTag is
        // still updated.
        int mark = position;
        int tag = readTag();
        position = mark;
        return tag;
    }

    // Skips the field whose tag was just read; false for an end-group tag.
    public boolean skipField(int tag) {
        // The wire type is the low three bits of the tag: 0 varint, 1 fixed 8 bytes, 2
        // length-prefixed, 3 start group, 4 end group, 5 fixed 4 bytes.
        switch (WireFormatUtil.getWireType(tag)) {
            case 0:
                readRawVarint64();
                return true;
            case 1:
                readRawBytes(8);
                return true;
            case 2:
                readRawBytes(readRawVarint32());
                return true;
            case 3:
                // Skips nested fields until skipField reports an end-group tag, then requires that
                // tag to carry this group's field number. Input running out first leaves lastTag
                // at 0, and the check throws.
                int end;
                do {
                    end = readTag();
                } while (end != 0 && skipField(end));
                checkLastTagWas(WireFormatUtil.makeTag(WireFormatUtil.getFieldNumber(tag), 4));
                return true;
            case 4:
                // Returning false tells the caller that the enclosing group has ended.
                return false;
            case 5:
                readRawBytes(4);
                return true;
            default:
                throw new IllegalStateException("Protocol message tag had invalid wire type.");
        }
    }

    public int readInt32() {
        return readRawVarint32();
    }

    public long readInt64() {
        return readRawVarint64();
    }

    public boolean readBool() {
        // Any non-zero varint reads as true.
        return readRawVarint32() != 0;
    }

    public String readString() {
        // The length prefix is read by readBytes, and the bytes are decoded as UTF-8.
        return new String(readBytes(), StandardCharsets.UTF_8);
    }

    public byte[] readBytes() {
        return readRawBytes(readRawVarint32());
    }

    public void readMessage(ProtoMessage message) {
        // The length prefix becomes a temporary limit. For example, at position 10 with length 5,
        // the limit is 15 and the message sees only bytes 10 to 14.
        int oldLimit = pushLimit(readRawVarint32());
        message.mergeFrom(this);
        // Requires that mergeFrom stopped because it reached the limit, not on an end-group tag.
        checkLastTagWas(0);
        popLimit(oldLimit);
    }

    public int readRawVarint32() {
        // Keeps the low 32 bits of the 64-bit value, so negative int32 values encoded as 10-byte
        // varints come back correctly.
        return (int) readRawVarint64();
    }

    public long readRawVarint64() {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            // Each byte adds 7 bits, least significant first; for example, 0x96 0x01 gives 0x16 +
            // (1 << 7) = 150.
            result |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        // Reached after ten bytes that all have the continuation bit set.
        throw new IllegalStateException("CodedInputStream encountered a malformed varint.");
    }

    public byte readRawByte() {
        // Bounded by the pushed limit as well as the buffer end, so a nested read cannot run into
        // the fields that follow it.
        if (position >= Math.min(end, limit)) {
            throw new IllegalStateException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        return buffer[position++];
    }

    public byte[] readRawBytes(int size) {
        // A negative length, for example from a corrupt varint, is rejected before any array is
        // allocated.
        if (size < 0 || position + size > Math.min(end, limit)) {
            throw new IllegalStateException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        byte[] bytes = new byte[size];
        System.arraycopy(buffer, position, bytes, 0, size);
        position += size;
        return bytes;
    }

    // Limits reading to the next byteLimit bytes; returns the old limit for popLimit.
    public int pushLimit(int byteLimit) {
        int newLimit = position + byteLimit;
        int oldLimit = limit;
        // A nested limit may not extend past the current one, so inner messages always lie inside
        // outer ones.
        if (byteLimit < 0 || newLimit > oldLimit) {
            throw new IllegalStateException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        limit = newLimit;
        return oldLimit;
    }

    public void popLimit(int oldLimit) {
        limit = oldLimit;
    }

    public int bytesUntilLimit() {
        // Returns -1 when no limit has been pushed.
        return limit == Integer.MAX_VALUE ? -1 : limit - position;
    }

    public int getBytesUntilLimit() {
        return bytesUntilLimit();
    }

    public int getPosition() {
        // Positions are relative to the offset given to the constructor, and the rewind methods
        // take the same relative form.
        return position - start;
    }

    public void rewindToPosition(int position) {
        // No bounds check is made here; the next read checks against end and limit.
        this.position = start + position;
    }

    public void rewind(int position) {
        rewindToPosition(position);
    }

    public void seekTo(int position) {
        rewindToPosition(position);
    }
}
