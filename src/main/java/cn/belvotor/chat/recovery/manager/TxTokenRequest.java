/*
 * Protobuf-style message with six fields: code (1), mode (2), token (3), count (4) and two nested
 * messages (5, 6). Each is written only when it differs from its default (code 354, mode 1, empty
 * token, count 0, null), and computeSerializedSize must test the same conditions as writeTo, or
 * the size won't match the bytes.
 */
package cn.belvotor.chat.recovery.manager;

public final class TxTokenRequest extends ProtoMessage {

    public String token = "";
    public int count = 0;
    public ConfigMessage config = null;
    public SequenceRecordMessage sequenceRecord = null;
    /**
     * Defaults to 1; parsing only ever sets it to a value from 1 to 4.
     */
    public int mode = 1;

    public TxTokenRequest() {
        // code is inherited; starting it at 354 makes that the default that writeTo leaves out.
        code = 354;
        cachedSize = -1;
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (code != 354) {
            size += CodedWriter.computeInt32Size(1, code);
        }
        if (mode != 1) {
            size += CodedWriter.computeInt32Size(2, mode);
        }
        if (!token.equals("")) {
            size += CodedWriter.computeStringSize(3, token);
        }
        if (count != 0) {
            size += CodedWriter.computeInt32Size(4, count);
        }
        if (config != null) {
            size += CodedWriter.computeMessageSize(5, config);
        }
        if (sequenceRecord != null) {
            size += CodedWriter.computeMessageSize(6, sequenceRecord);
        }
        return size;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader reader) {
        while (true) {
            // Each tag is field number times 8 plus wire type: 8, 16 and 32 are varint fields 1, 2
            // and 4; 26, 42 and 50 are length-delimited fields 3, 5 and 6. Tag 0 ends parsing.
            int tag = reader.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // An unknown tag is skipped; if the skip helper returns false, parsing stops
                    // with the fields read so far.
                    if (!WireFormatUtil.skipIfTag(reader, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.code = reader.readInt32();
                    break;
                }
                case 16: {
                    int value = reader.readInt32();
                    // only known values 1..4 are accepted
                    switch (value) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.mode = value;
                            break;
                        // An out-of-range mode such as 7 is dropped and the earlier value kept.
                        default:
                            break;
                    }
                    break;
                }
                case 26: {
                    this.token = reader.readString();
                    break;
                }
                case 32: {
                    this.count = reader.readInt32();
                    break;
                }
                case 42: {
                    // A repeated nested field merges into the existing message instead of
                    // replacing it.
                    if (this.config == null) {
                        this.config = new ConfigMessage();
                    }
                    reader.readMessage(this.config);
                    break;
                }
                case 50: {
                    if (this.sequenceRecord == null) {
                        this.sequenceRecord = new SequenceRecordMessage();
                    }
                    reader.readMessage(this.sequenceRecord);
                    break;
                }
            }
        }
    }

    @Override
    public final void writeTo(CodedWriter output) {
        if (code != 354) {
            output.writeInt32(1, code);
        }
        if (mode != 1) {
            output.writeInt32(2, mode);
        }
        if (!token.equals("")) {
            output.writeString(3, token);
        }
        if (count != 0) {
            output.writeInt32(4, count);
        }
        if (config != null) {
            output.writeMessage(5, config);
        }
        if (sequenceRecord != null) {
            output.writeMessage(6, sequenceRecord);
        }
        // Fields go out in ascending field order, followed by whatever the base class writes.
        super.writeTo(output);
    }

}
