/*
 * Protobuf-style message with one int32, field 1, whose default 12 is left out of both computeSize
 * and writeTo. mergeFrom reads tags until 0, stores field 1 in value, and skips other tags until
 * WireFormatUtil.skipIfTag returns false.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * 编码整型消息
 */
public final class EncodedIntMessage extends ProtoMessage {
    // field 1 (value) defaults to 12
    public EncodedIntMessage() {
        value = 12;
        cachedSize = -1;
    }




    @Override
    public final int computeSize() {
        int n = super.computeSize();
        if (value != 12) {
            n += CodedWriter.computeInt32Size(1, value);
        }
        return n;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader data) {
        int tag;
        while ((tag = data.readTag()) != 0) {
            // 1 << 3 is 8, the tag of field 1 with wire type 0 (varint).
            if (tag == (1 << 3)) {
                value = data.readInt32();
                continue;
            }
            if (!WireFormatUtil.skipIfTag(data, tag)) {
                break;
            }
        }
        return this;
    }

    @Override
    public final void writeTo(final CodedWriter output) {
        if (value != 12) {
            output.writeInt32(1, value);
        }
        super.writeTo(output);
    }
}
