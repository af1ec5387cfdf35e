/*
 * Eight-field protobuf-style message: the tag plus seven scan details. Each field is sized and
 * written only when it differs from its default. getSerializedSize and writeTo must therefore test
 * the same conditions, or the computed size will not match the bytes written. mergeFrom reads wire
 * tags until the end of input or an unskippable unknown tag.
 */
package cn.belvotor.chat.recovery.manager;

public final class ScanRecordMessage extends ProtoMessage {
    public int kind = 0;
    public String text = "";
    public String secondaryText = "";
    public long timestamp = 0L;
    public int level = 1;
    public boolean enabled = false;
    public long byteCount = 0L;

    public ScanRecordMessage() {
        // Field 1 carries this tag, and it is omitted from output while it still equals 18.
        this.tag = 18;
        this.cachedSize = -1;
    }

    @Override
    public final int getSerializedSize() {
        // Keep every condition here identical to writeTo's, field by field.
        int size = super.getSerializedSize();

        if (tag != 18) {
            size += CodedWriter.computeInt32Size(1, tag);
        }

        if (kind != 0) {
            size += CodedWriter.computeInt32Size(2, kind);
        }

        if (!text.equals("")) {
            size += CodedWriter.computeStringSize(3, text);
        }

        if (!secondaryText.equals("")) {
            size += CodedWriter.computeStringSize(4, secondaryText);
        }

        if (timestamp != 0L) {
            size += CodedWriter.computeInt64Size(5, timestamp);
        }

        if (level != 1) {
            size += CodedWriter.computeInt32Size(6, level);
        }

        if (enabled) {
            size += CodedWriter.computeBoolSize(7, enabled);
        }

        if (byteCount != 0L) {
            size += CodedWriter.computeInt64Size(8, byteCount);
        }

        return size;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader input) {
        while (true) {
            // The local tag is the wire tag, which is field number × 8 plus wire type. For
            // example, 26 = 3×8+2 is the length-delimited string field 3, and 40 = 5×8+0 is varint
            // field 5. this.tag is the message's own field 1.
            int tag = input.readTag();

            if (tag == 0) {
                return this;
            } else if (tag == 8) {
                this.tag = input.readInt32();
            } else if (tag == 16) {
                this.kind = input.readInt32();
            } else if (tag == 26) {
                this.text = input.readString();
            } else if (tag == 34) {
                this.secondaryText = input.readString();
            } else if (tag == 40) {
                this.timestamp = input.readInt64();
            } else if (tag == 48) {
                final int level = input.readInt32();
                // Values outside 1–5 are ignored and the previous level is kept; reading 7 leaves
                // the default 1.
                if (level == 1 || level == 2 || level == 3 || level == 4 || level == 5) {
                    this.level = level;
                }
            } else if (tag == 56) {
                this.enabled = input.readBool();
            } else if (tag == 64) {
                this.byteCount = input.readInt64();
            } else if (!WireFormatUtil.skipIfTag(input, tag)) {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedWriter output) {
        if (tag != 18) {
            output.writeInt32(1, tag);
        }

        if (kind != 0) {
            output.writeInt32(2, kind);
        }

        if (!text.equals("")) {
            output.writeString(3, text);
        }

        if (!secondaryText.equals("")) {
            output.writeString(4, secondaryText);
        }

        if (timestamp != 0L) {
            output.writeInt64(5, timestamp);
        }

        if (level != 1) {
            output.writeInt32(6, level);
        }

        if (enabled) {
            output.writeBool(7, enabled);
        }

        if (byteCount != 0L) {
            output.writeInt64(8, byteCount);
        }

        // The superclass's output follows this message's own fields.
        super.writeTo(output);
    }
}
