/*
 * Protocol-buffer message with three int32 fields, numbered 1 to 3, each left out of the output
 * while it holds its default: 270 for the first, 0 for the other two. computeSerializedSize and
 * writeTo must test the same defaults, so that the computed size matches the bytes written.
 */
package cn.belvotor.chat.recovery.manager;

public final class ConfigMessage extends ProtoMessage {
    public int secondValue = 0;
    public int thirdValue = 0;

    public ConfigMessage() {
        this.firstValue = 270;
        this.cachedSize = -1;
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int i = this.firstValue;
        if (i != 270) {
            size += CodedWriter.computeInt32Size(1, i);
        }
        int i2 = this.secondValue;
        if (i2 != 0) {
            size += CodedWriter.computeInt32Size(2, i2);
        }
        int i3 = this.thirdValue;
        return i3 != 0 ? size + CodedWriter.computeInt32Size(3, i3) : size;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader protoReader) {
        while (true) {
            int tag = protoReader.readTag();
            // A tag is the field number shifted left by three plus wire type 0, so 8, 16 and 24
            // are fields 1, 2 and 3, and tag 0 ends the input. If a field appears twice, its last
            // value is kept.
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.firstValue = protoReader.readInt32();
            } else if (tag == 16) {
                this.secondValue = protoReader.readInt32();
            } else if (tag != 24) {
                // Unknown tags go to skipIfTag; a false result stops parsing and keeps what was
                // read so far.
                if (!WireFormatUtil.skipIfTag(protoReader, tag)) {
                    return this;
                }
            } else {
                this.thirdValue = protoReader.readInt32();
            }
        }
    }

    @Override
    public final void writeTo(CodedWriter codedWriter) {
        int i = this.firstValue;
        if (i != 270) {
            codedWriter.writeInt32(1, i);
        }
        int i2 = this.secondValue;
        if (i2 != 0) {
            codedWriter.writeInt32(2, i2);
        }
        int i3 = this.thirdValue;
        if (i3 != 0) {
            codedWriter.writeInt32(3, i3);
        }
        // Inherited content is written after the three fields, the same order
        // computeSerializedSize counts them in.
        super.writeTo(codedWriter);
    }
}
