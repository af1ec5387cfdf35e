/*
 * Protobuf-style message with three fields: version (field 1), type (field 2) and label (field 3),
 * each sent only when it differs from its default. computeSerializedSize and writeTo apply the
 * same checks, so the predicted size matches the bytes written, and both include the superclass's
 * part. mergeFrom reads fields until end of input or a tag it cannot skip.
 */
package cn.belvotor.chat.recovery.manager;

public final class SettingsMessage extends ProtoMessage {

    public int type = 0;
    public String label = "";

    public SettingsMessage() {
        // field 1 defaults to 215
        this.version = 0xD7;
        this.cachedSize = -1;
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.version != 0xD7) {
            size += CodedWriter.computeInt32Size(1, this.version);
        }
        if (this.type != 0) {
            size += CodedWriter.computeInt32Size(2, this.type);
        }
        if (!this.label.equals("")) {
            size += CodedWriter.computeStringSize(3, this.label);

        }
        return size;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader input) {

        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                // End of input.
                return this;
            }
            // Each tag is field number << 3 | wire type: 8 is field 1 as a varint, 16 is field 2
            // as a varint, and 26 is field 3 length-delimited.
            if (tag == 8) {
                this.version = input.readInt32();
            } else if (tag == 16) {
                this.type = input.readInt32();
            } else if (tag == 26) {
                this.label = input.readString();
            } else {
                // Unknown tags are skipped; when skipIfTag returns false, parsing stops and keeps
                // the fields read so far.
                if (!WireFormatUtil.skipIfTag(input, tag)) {
                    return this;
                }
            }

        }
    }

    @Override
    public final void writeTo(CodedWriter output) {

        if (this.version != 0xD7) {
            output.writeInt32(1, this.version);
        }
        if (this.type != 0) {
            output.writeInt32(2, this.type);
        }
        if (!this.label.equals("")) {
            output.writeString(3, this.label);
        }
        // Superclass fields are written after the three fields above.
        super.writeTo(output);
    }

}
