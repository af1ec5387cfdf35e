/*
 * Protocol-buffer style message with an int32 field 1 that defaults to 37 and a bytes field 2 that
 * defaults to empty. computeSize and writeTo both skip fields at their defaults and then add the
 * base class's part, so the two must stay in step. mergeFrom reads tags until 0 and hands unknown
 * tags to WireFormatUtil.skipIfTag, stopping when that returns false.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.Arrays;

/**
 * @title: ProtoIntBytesMessage
 */
public final class ProtoIntBytesMessage extends ProtoMessage {

    public byte[] bytesValue = WireFormatUtil.EMPTY_BYTE_ARRAY;

    public ProtoIntBytesMessage() {
        this.value = 37;
        this.memoizedSize = -1;
    }

    @Override
    public final int computeSize() {
        int size = super.computeSize();
        if (this.value != 37) {
            size += CodedWriter.computeInt32Size(1, this.value);
        }
        // Arrays.equals compares contents, so any zero-length array counts as the default and is
        // neither sized nor written.
        if (!Arrays.equals(this.bytesValue, WireFormatUtil.EMPTY_BYTE_ARRAY)) {
            size += CodedWriter.computeByteArraySize(2, this.bytesValue);
        }
        return size;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader protoReader) {
        while (true) {
            int t = protoReader.readTag();
            if (t == 0) {
                return this;
            }
            // Tag 8 is field 1 with varint wire type (1<<3 | 0); tag 18 is field 2,
            // length-delimited (2<<3 | 2).
            if (t == 8) {
                this.value = protoReader.readInt32();
            } else if (t == 18) {
                this.bytesValue = protoReader.readBytes();
            } else if (!WireFormatUtil.skipIfTag(protoReader, t)) {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedWriter codedWriter) {
        if (this.value != 37) {
            codedWriter.writeInt32(1, this.value);
        }
        if (!Arrays.equals(this.bytesValue, WireFormatUtil.EMPTY_BYTE_ARRAY)) {
            codedWriter.writeByteArray(2, this.bytesValue);
        }
        super.writeTo(codedWriter);
    }
}
