package cn.belvotor.chat.recovery.manager;

/**
 * A protobuf (nano) message: its fields are read by mergeFrom and written by writeTo, and the
 * size methods must agree with writeTo.
 */
public abstract class ProtoMessage {
    public int cachedSize = -1;
    public int memoizedSize = -1;
    // Fields the generated messages share.
    public int value, code, command, firstValue, messageType, mode, tag, type, typeId, version;

    public int computeSize() {
        return 0;
    }

    public int computeSerializedSize() {
        return computeSize();
    }

    public int getSerializedSize() {
        int size = computeSerializedSize();
        cachedSize = size;
        memoizedSize = size;
        return size;
    }

    // Computed again each time, since subclasses may size themselves in getSerializedSize.
    public int getCachedSize() {
        return getSerializedSize();
    }

    public void writeTo(CodedWriter output) {
    }

    public abstract ProtoMessage mergeFrom(ProtoReader input);

    public void printDebug(String indent) {
        LogPrinter.logMessage(indent + getClass().getSimpleName());
    }

    public static byte[] encode(ProtoMessage message) {
        byte[] bytes = new byte[message.getSerializedSize()];
        CodedWriter output = CodedWriter.newInstance(bytes, 0, bytes.length);
        message.writeTo(output);
        output.checkNoSpaceLeft();
        return bytes;
    }

    public static <T extends ProtoMessage> T decode(T message, byte[] data) {
        ProtoReader input = new ProtoReader(data, 0, data.length);
        message.mergeFrom(input);
        input.checkLastTagWas(0);
        return message;
    }
}
