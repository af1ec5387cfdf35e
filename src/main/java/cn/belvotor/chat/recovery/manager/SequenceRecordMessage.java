/*
 * Protobuf-style message with five fields: tag, sequence, label, count and offset. It sizes,
 * writes and merges them the same way the other messages do, and omits any field equal to its
 * default. It also offers a shared zero-length array, created once under a lock.
 */
package cn.belvotor.chat.recovery.manager;

public final class SequenceRecordMessage extends ProtoMessage {
    public static volatile SequenceRecordMessage[] _emptyArray;
    public long sequence = -1L;
    public String label = "";
    public long count = 0L;
    public long offset = 0L;

    public SequenceRecordMessage() {
        // Field 1 defaults to 351 and is omitted at that value.
        this.tag = 351;
        this.cachedSize = -1;
    }

    /**
     * The volatile field, rechecked inside the lock, makes every thread get the same empty array.
     */
    public static SequenceRecordMessage[] getCachedArray() {
        if (_emptyArray == null) {
            synchronized (LockHolder.LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SequenceRecordMessage[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public final int getSerializedSize() {
        int size = super.getSerializedSize();

        if (tag != 351) {
            size += CodedWriter.computeInt32Size(1, tag);
        }

        // The default is -1, so a sequence of 0 is still written; only -1 is left out.
        if (sequence != -1L) {
            size += CodedWriter.computeInt64Size(2, sequence);
        }

        if (!label.equals("")) {
            size += CodedWriter.computeStringSize(3, label);
        }

        if (count != 0L) {
            size += CodedWriter.computeInt64Size(4, count);
        }

        if (offset != 0L) {
            size += CodedWriter.computeInt64Size(5, offset);
        }

        return size;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();

            // 16, 32 and 40 are varint fields 2, 4 and 5; 26 is string field 3.
            if (tag == 0) {
                return this;
            } else if (tag == 8) {
                this.tag = input.readInt32();
            } else if (tag == 16) {
                this.sequence = input.readInt64();
            } else if (tag == 26) {
                this.label = input.readString();
            } else if (tag == 32) {
                this.count = input.readInt64();
            } else if (tag == 40) {
                this.offset = input.readInt64();
            } else if (!WireFormatUtil.skipIfTag(input, tag)) {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedWriter output) {
        if (tag != 351) {
            output.writeInt32(1, tag);
        }

        if (sequence != -1L) {
            output.writeInt64(2, sequence);
        }

        if (!label.equals("")) {
            output.writeString(3, label);
        }

        if (count != 0L) {
            output.writeInt64(4, count);
        }

        if (offset != 0L) {
            output.writeInt64(5, offset);
        }

        super.writeTo(output);
    }
}
