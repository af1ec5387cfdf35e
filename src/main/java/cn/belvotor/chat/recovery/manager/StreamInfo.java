/*
 * Protobuf-style message with four fields. Field 1 is the message type (default 399), fields 2 and
 * 3 are integers (default 0) and field 4 is text (default ""). Defaults are left out of both
 * computeSerializedSize and writeTo, which must stay in step. getEmptyArray lazily creates one
 * shared zero-length array.
 */
package cn.belvotor.chat.recovery.manager;

public final class StreamInfo extends ProtoMessage {
    /**
     * Volatile, so the double-checked creation in getEmptyArray publishes the finished array to
     * other threads.
     */
    public static volatile StreamInfo[] cachedArray;
    public int secondValue = 0;
    public int thirdValue = 0;
    public String text = "";

    public StreamInfo() {
        this.messageType = 399;
        this.cachedSize = -1;
    }

    public static StreamInfo[] getEmptyArray() {
        if (cachedArray == null) {
            synchronized (LockHolder.LOCK) {
                if (cachedArray == null) {
                    cachedArray = new StreamInfo[0];
                }
            }
        }
        return StreamInfo.cachedArray;
    }

    @Override
    public final int computeSerializedSize() {
        // text must be non-null here and in writeTo, because both call equals on it.
        int size = super.computeSerializedSize();
        int n8 = this.messageType;
        if (n8 != 399) {
            size += CodedWriter.computeInt32Size(1, n8);
        }
        if ((n8 = this.secondValue) != 0) {
            size += CodedWriter.computeInt32Size(2, n8);
        }
        if ((n8 = this.thirdValue) != 0) {
            size += CodedWriter.computeInt32Size(3, n8);
        }
        if (!this.text.equals("")) {
            size += CodedWriter.computeStringSize(4, this.text);
        }
        return size;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader reader) {
        while (true) {
            // Tags 8, 16 and 24 are fields 1 to 3 as varints, and 34 is field 4 as a
            // length-delimited string. A repeated tag overwrites the earlier value.
            int n = reader.readTag();
            if (n == 0) {
                break;
            }
            if (n == 8) {
                this.messageType = reader.readInt32();
                continue;
            }
            if (n == 16) {
                this.secondValue = reader.readInt32();
                continue;
            }
            if (n == 24) {
                this.thirdValue = reader.readInt32();
                continue;
            }
            if (n == 34) {
                this.text = reader.readString();
                continue;
            }
            // Unknown tags are skipped. If skipIfTag returns false, parsing stops there.
            if (WireFormatUtil.skipIfTag(reader, n)) {
                continue;
            }
            break;
        }
        return this;
    }

    @Override
    public final void writeTo(CodedWriter codedWriter) {
        int n = this.messageType;
        if (n != 399) {
            codedWriter.writeInt32(1, n);
        }
        if ((n = this.secondValue) != 0) {
            codedWriter.writeInt32(2, n);
        }
        if ((n = this.thirdValue) != 0) {
            codedWriter.writeInt32(3, n);
        }
        if (!this.text.equals("")) {
            codedWriter.writeString(4, this.text);
        }
        super.writeTo(codedWriter);
    }
}
