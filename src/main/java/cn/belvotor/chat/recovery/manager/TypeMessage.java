/*
 * Serializes a message with one int32 field, number 1, holding code, whose default is 202. When
 * code equals 202 it is neither written nor counted in the size, so a message holding the default
 * encodes no bytes of its own.
 */
package cn.belvotor.chat.recovery.manager;

public final class TypeMessage extends ProtoMessage {
    public TypeMessage() {
        this.code = 202;
        this.cachedSize = -1;
    }

    @Override
    public final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        int i = this.code;
        return i != 202 ? computeSerializedSize + CodedWriter.computeInt32Size(1, i) : computeSerializedSize;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader protoReader) {
        while (true) {
            int tag = protoReader.readTag();
            if (tag != 0) {
                // Tag 8 is field 1 with the varint wire type (1 shifted left by three bits, plus
                // 0); any other tag is skipped, and parsing stops when the skip helper returns
                // false.
                if (tag != 8) {
                    if (!WireFormatUtil.skipIfTag(protoReader, tag)) {
                        return this;
                    }
                } else {
                    this.code = protoReader.readInt32();
                }
            } else {
                // A tag of 0 marks the end of the input.
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedWriter codedWriter) {
        int i = this.code;
        if (i != 202) {
            codedWriter.writeInt32(1, i);
        }
        super.writeTo(codedWriter);
    }
}
