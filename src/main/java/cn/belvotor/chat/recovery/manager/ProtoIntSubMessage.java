/*
 * Protocol-buffer style message with an int32 field 1 that defaults to 207 and an embedded
 * ModelList in field 2. computeSize and writeTo leave out field 1 at its default and field 2 when
 * it is null, and both add the base class's part. mergeFrom reads tags until 0 and passes unknown
 * ones to WireFormatUtil.skipIfTag.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * @title: ProtoIntSubMessage
 */
public final class ProtoIntSubMessage extends ProtoMessage {
    public ModelList subMessage = null;


    public ProtoIntSubMessage() {
        this.value = 207;
        this.memoizedSize = -1;
    }

    @Override
    public final int computeSize() {
        int size = super.computeSize();
        if (this.value != 207) {
            size += CodedWriter.computeInt32Size(1, this.value);
        }
        // The nested message adds its own tagged, length-prefixed size only when present.
        return this.subMessage != null ? size + CodedWriter.computeMessageSize(2, this.subMessage) : size;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.value = input.readInt32();
            } else if (tag == 18) {
                // Repeated field-2 entries are merged into the same ModelList rather than
                // replacing it, as protobuf does for embedded messages.
                if (this.subMessage == null) {
                    this.subMessage = new ModelList();
                }
                input.readMessage(this.subMessage);
            } else if (!WireFormatUtil.skipIfTag(input, tag)) {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedWriter output) {
        if (this.value != 207) {
            output.writeInt32(1, this.value);
        }
        if (this.subMessage != null) {
            output.writeMessage(2, this.subMessage);
        }
        super.writeTo(output);
    }
}
