/*
 * Protocol-buffer style message carrying a start time, a level and an end time, nested inside
 * ClientInfo as field 11. Each field is written only when it is nonzero, and code only when it
 * differs from 588. getSerializedSize mirrors those same conditions. mergeFrom overwrites fields
 * until it reads tag 0 or an unknown tag that skipIfTag will not pass.
 */
package cn.belvotor.chat.recovery.manager;

public final class StatisticsInfo extends ProtoMessage {
    public static volatile StatisticsInfo[] defaultInstances;
    public long endTime = 0;
    public int level = 0;
    public long startTime = 0;

    /**
     * Lazily creates one shared zero-length array using double-checked locking. The volatile field
     * makes the published array visible to other threads, and because the array is empty, every
     * default ClientInfo can share it.
     */
    public static StatisticsInfo[] emptyArray() {
        if (defaultInstances == null) {
            synchronized (LockHolder.LOCK) {
                if (defaultInstances == null) {
                    defaultInstances = new StatisticsInfo[0];
                }
            }
        }
        return defaultInstances;
    }

    public StatisticsInfo() {
        this.code = 588;
        this.cachedSize = -1;
    }

    @Override
    public final int getSerializedSize() {
        int size = super.getSerializedSize();
        if (this.code != 588) {
            size += CodedWriter.computeInt32Size(1, this.code);
        }
        if (this.startTime != 0) {
            size += CodedWriter.computeInt64Size(2, this.startTime);
        }
        if (this.level != 0) {
            size += CodedWriter.computeInt32Size(3, this.level);
        }
        if (this.endTime != 0) {
            return size + CodedWriter.computeInt64Size(4, this.endTime);
        }
        return size;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags 8, 16, 24 and 32 are fields 1 to 4, each with varint wire type.
            if (tag == 8) {
                this.code = input.readInt32();
            } else if (tag == 16) {
                this.startTime = input.readInt64();
            } else if (tag == 24) {
                this.level = input.readInt32();
            } else if (tag != 32) {
                if (!WireFormatUtil.skipIfTag(input, tag)) {
                    return this;
                }
            } else {
                this.endTime = input.readInt64();
            }
        }
    }

    @Override
    public final void writeTo(CodedWriter output) {
        if (this.code != 588) {
            output.writeInt32(1, this.code);
        }
        if (this.startTime != 0) {
            output.writeInt64(2, this.startTime);
        }
        if (this.level != 0) {
            output.writeInt32(3, this.level);
        }
        if (this.endTime != 0) {
            output.writeInt64(4, this.endTime);
        }
        // Base-class content is written after this message's own fields.
        super.writeTo(output);
    }
}
