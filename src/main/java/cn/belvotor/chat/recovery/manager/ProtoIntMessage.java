/*
 * Protocol-buffer style message with three int32 fields: a type id defaulting to 269 and two ints
 * defaulting to zero. Fields at their defaults are neither counted nor written, which keeps
 * getSerializedSize consistent with writeTo. mergeFrom reads tags 8, 16 and 24 as fields 1 to 3
 * until it meets tag 0 or a tag it cannot skip.
 */
package cn.belvotor.chat.recovery.manager;

public final class ProtoIntMessage extends
        ProtoMessage {
    public ProtoIntMessage() { typeId = 269; cachedSize = -1; }
    public int unitId; // id = 2;
    public int flags; // id = 3;
    @Override
    public final int getSerializedSize() {
        int n = 0;
        n += super.getSerializedSize();
        // A type id of 269 is omitted on the wire, so a reader starting from the constructor
        // default gets it back.
        if (typeId !=  269) {
            n += CodedWriter.computeInt32Size(1, typeId);
        }
        if (unitId !=  0) {
            n += CodedWriter.computeInt32Size(2, unitId);
        }
        if (flags !=  0) {
            n += CodedWriter.computeInt32Size(3, flags);
        }
        return n;
    }

    @Override
    public final ProtoMessage
    mergeFrom(ProtoReader reader) {
        for (;;) {
            int t = reader.readTag();
            switch (t) {
                // Unknown tags are skipped and reading continues. If skipping fails, the partly
                // filled message is returned.
                default: {
                    if (!WireFormatUtil.skipIfTag(reader, t)) {
                        return this;
                    }
                    break;
                }
                case 0: {
                    return this;
                }
                case 8: { // field: 1
                    typeId = reader.readInt32();
                    break;
                }
                case 16: { // field: 2
                    unitId = reader.readInt32();
                    break;
                }
                case 24: { // field: 3
                    flags = reader.readInt32();
                    break;
                }
            }
        }
    }

    @Override
    public final void writeTo(CodedWriter writer) {
        if (typeId !=  269) {
            writer.writeInt32(1, typeId);
        }
        if (unitId !=  0) {
            writer.writeInt32(2, unitId);
        }
        if (flags !=  0) {
            writer.writeInt32(3, flags);
        }
        super.writeTo(writer);
    }
}
