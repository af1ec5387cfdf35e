package cn.belvotor.chat.recovery.manager;

/**
 * A nested message kept as its raw field bytes: what is read is written back unchanged.
 */
public class RawProtoMessage extends ProtoMessage {
    public byte[] raw = WireFormatUtil.EMPTY_BYTE_ARRAY;

    @Override
    public int computeSerializedSize() {
        return raw.length;
    }

    @Override
    public void writeTo(CodedWriter output) {
        for (byte b : raw) {
            output.writeRawByte(b);
        }
    }

    @Override
    public ProtoMessage mergeFrom(ProtoReader input) {
        int left = input.bytesUntilLimit();
        raw = input.readRawBytes(left < 0 ? input.end - input.position : left);
        input.readTag();
        return this;
    }
}
