package cn.belvotor.chat.recovery.manager;

/**
 * Message with one int32 field numbered 1 whose default of 239 is left off the wire; its size,
 * write and merge code each apply that rule on top of the superclass fields.
 */
public final class IntFieldMessage extends ProtoMessage {

    @Override
    public final int getSerializedSize() {
        int size = super.getSerializedSize();
        int i = this.value;
        // 239 is the default and is not written out
        if (i != 239) {
            return size + CodedWriter.computeInt32Size(1, i);
        }
        return size;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader source) {
        while (true) {
            // Reading ends on tag 0 or on an unknown tag that cannot be skipped. When field 1
            // appears more than once, the last value wins.
            int tag = source.readTag();
            if (tag == 0) {
                return this;
            }
            // tag 8 is field 1 as a varint
            if (tag != 8) {
                if (!WireFormatUtil.skipIfTag(source, tag)) {
                    return this;
                }
            } else {
                this.value = source.readInt32();
            }
        }
    }

    @Override
    public final void writeTo(CodedWriter dest) {
        int i = this.value;
        if (i != 239) {
            dest.writeInt32(1, i);
        }
        super.writeTo(dest);
    }

    public IntFieldMessage() {
        this.value = 239;
        this.cachedSize = -1;
    }
}
