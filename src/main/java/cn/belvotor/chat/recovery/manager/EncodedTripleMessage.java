/*
 * Protobuf-style message with three int32 fields. value is field 1 with default 280, and
 * secondField and thirdField are fields 2 and 3 with default 0. A field equal to its default is
 * counted by neither computeSize nor writeTo; these two use the same conditions, so the size
 * matches the bytes written. For example, 280, 0, 0 adds nothing beyond super.computeSize().
 */
package cn.belvotor.chat.recovery.manager;

public final class EncodedTripleMessage extends ProtoMessage {
    // field 1 (value) defaults to 280
    public int thirdField = 0;
    public int secondField = 0;

    public EncodedTripleMessage() {
        value = 280;
        cachedSize = -1;
    }


    @Override
    public final int computeSize() {
        int n = super.computeSize();
        if (value != 280) {
            n += CodedWriter.computeInt32Size(1, value);
        }
        if (secondField != 0) {
            n += CodedWriter.computeInt32Size(2, secondField);
        }
        if (thirdField != 0) {
            n += CodedWriter.computeInt32Size(3, thirdField);
        }
        return n;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader data) {
        int tag;
        while ((tag = data.readTag()) != 0) {
            if (tag == (1 << 3)) {
                value = data.readInt32();
                continue;
            }
            // Tags 16 and 24 are fields 2 and 3 as varints; any other nonzero tag goes to
            // skipIfTag, and a false result ends the parse.
            if (tag == (2 << 3)) {
                secondField = data.readInt32();
                continue;
            }
            if (tag == (3 << 3)) {
                thirdField = data.readInt32();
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
        if (value != 280) {
            output.writeInt32(1, value);
        }
        if (secondField != 0) {
            output.writeInt32(2, secondField);
        }
        if (thirdField != 0) {
            output.writeInt32(3, thirdField);
        }
        super.writeTo(output);
    }
}
