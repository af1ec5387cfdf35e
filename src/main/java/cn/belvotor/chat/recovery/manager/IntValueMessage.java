/*
 * Message with a single int32 field, number 1, whose default of 203 is left off the wire.
 * computeSerializedSize and writeTo include the field only when the value differs from 203, so an
 * unchanged message adds nothing beyond the superclass's output. mergeFrom overwrites value at
 * each tag 8 (field 1, varint) and skips other fields until the input ends or skipIfTag rejects a
 * tag.
 */
package cn.belvotor.chat.recovery.manager;

public final class IntValueMessage extends ProtoMessage {
    public IntValueMessage() {
        this.value = 203;
        this.cachedSize = -1;
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int i = this.value;
        return i != 203 ? size + CodedWriter.computeInt32Size(1, i) : size;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader protoReader) {
        while (true) {
            int tag = protoReader.readTag();
            if (tag == 0) {
                break;
            } else if (tag == 8) {
                this.value = protoReader.readInt32();
            } else if (!cn.belvotor.chat.recovery.manager.WireFormatUtil.skipIfTag(protoReader, tag)) {
                break;
            }
        }
        return this;
    }

    @Override
    public final void writeTo(CodedWriter codedWriter) {
        int i = this.value;
        if (i != 203) {
            codedWriter.writeInt32(1, i);
        }
        super.writeTo(codedWriter);
    }
}
