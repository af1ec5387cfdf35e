/*
 * Holds client and device metadata as a protocol-buffer style message. writeTo emits each scalar
 * field only when it differs from its default, then the repeated strings as field 10, the nested
 * StatisticsInfo messages as field 11, and finally whatever the ProtoMessage base writes.
 * getSerializedSize applies exactly the same skip rules, so its byte count matches what writeTo
 * produces. mergeFrom reads tags until tag 0 or an unknown tag it cannot skip. It overwrites
 * scalar fields and appends repeated values to any already held.
 */
package cn.belvotor.chat.recovery.manager;

public final class ClientInfo extends ProtoMessage {
    public String appVersion = "";
    public String channel = "";
    public boolean debuggable = false;
    public StatisticsInfo[] entries = StatisticsInfo.emptyArray();
    public String deviceId = "";
    public String language = "";
    public String model = "";
    /**
     * Both platformType and sourceType default to 1. mergeFrom keeps only 1 or 2 for them, and
     * writeTo omits each one while it is 1.
     */
    public int platformType = 1;
    public int sourceType = 1;
    /**
     * Elements may be null; size counting and writing both pass over null elements instead of
     * encoding them.
     */
    public String[] tags = WireFormatUtil.EMPTY_STRING_ARRAY;

    public ClientInfo() {
        // code is inherited from ProtoMessage. Here 212 is its default, so it is serialized as
        // field 1 only after it has been changed.
        this.code = 212;
        this.cachedSize = -1;
    }

    @Override
    public final int getSerializedSize() {
        int size = super.getSerializedSize();
        int size2 = this.code != 212 ? size + CodedWriter.computeInt32Size(1, this.code) : size;
        if (!this.deviceId.equals("")) {
            size2 += CodedWriter.computeStringSize(2, this.deviceId);
        }
        if (!this.appVersion.equals("")) {
            size2 += CodedWriter.computeStringSize(3, this.appVersion);
        }
        if (!this.model.equals("")) {
            size2 += CodedWriter.computeStringSize(4, this.model);
        }
        if (!this.channel.equals("")) {
            size2 += CodedWriter.computeStringSize(5, this.channel);
        }
        if (this.debuggable) {
            size2 += CodedWriter.computeBoolSize(6, this.debuggable);
        }
        if (!this.language.equals("")) {
            size2 += CodedWriter.computeStringSize(7, this.language);
        }
        if (this.platformType != 1) {
            size2 += CodedWriter.computeInt32Size(8, this.platformType);
        }
        if (this.sourceType != 1) {
            size2 += CodedWriter.computeInt32Size(9, this.sourceType);
        }
        if (this.tags != null && this.tags.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (int i = 0; i < this.tags.length; i++) {
                String element = this.tags[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedWriter.computeStringSizeNoTag(element);
                }
            }
            // Each field-10 tag is 82, which fits in one varint byte, so every non-null element
            // adds one tag byte on top of its length-prefixed string. For example, tags {"ab",
            // null} add 3 + 1 = 4 bytes.
            size2 = (size2 + dataSize) + (dataCount * 1);
        }
        if (this.entries != null && this.entries.length > 0) {
            for (int i2 = 0; i2 < this.entries.length; i2++) {
                StatisticsInfo element2 = this.entries[i2];
                if (element2 != null) {
                    // computeMessageSize covers the tag, the length prefix and the nested
                    // message's own size.
                    size2 += CodedWriter.computeMessageSize(11, element2);
                }
            }
        }
        return size2;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader input) {
        while (true) {
            // A tag is the field number times 8 plus the wire type: 8 is field 1 as a varint, 18
            // is field 2 length-delimited, and so on up to 90 for field 11. Tag 0 marks the end of
            // input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.code = input.readInt32();
                    continue;
                case 18:
                    this.deviceId = input.readString();
                    continue;
                case 26:
                    this.appVersion = input.readString();
                    continue;
                case 34:
                    this.model = input.readString();
                    continue;
                case 42:
                    this.channel = input.readString();
                    continue;
                case 48:
                    this.debuggable = input.readBool();
                    continue;
                case 58:
                    this.language = input.readString();
                    continue;
                case 64:
                    int value = input.readInt32();
                    if (value != 1) {
                        if (value != 2) {
                            // This break only leaves the switch. A value other than 1 or 2 is
                            // therefore consumed and discarded, and parsing goes on with the next
                            // tag.
                            break;
                        }
                    }
                    this.platformType = value;
                    continue;
                case 72:
                    int value2 = input.readInt32();
                    if (value2 != 1) {
                        if (value2 != 2) {
                            break;
                        }
                    }
                    this.sourceType = value2;
                    continue;
                case 82:
                    // Appends rather than replaces: the new array holds the old length plus the
                    // count of consecutive field-10 records. The loop reads the next tag after
                    // every element except the last, so that count must include the record whose
                    // tag was just read. For example, with 2 strings held and 3 incoming, the
                    // array has 5 slots: slots 2 and 3 each read a string and a tag, and slot 4
                    // reads only a string, leaving the following tag for the next loop turn.
                    int arrayLength = WireFormatUtil.countRepeatedTags(input, 82);
                    int newArray = this.tags == null ? 0 : this.tags.length;
                    String[] goLeft = new String[(newArray + arrayLength)];
                    if (newArray != 0) {
                        System.arraycopy(this.tags, 0, goLeft, 0, newArray);
                    }
                    for (int i = newArray; i < goLeft.length - 1; i++) {
                        goLeft[i] = input.readString();
                        input.readTag();
                    }
                    goLeft[goLeft.length - 1] = input.readString();
                    this.tags = goLeft;
                    continue;
                case 90:
                    // Uses the same append scheme as field 10, with each slot a fresh
                    // StatisticsInfo filled by readMessage.
                    int arrayLength2 = WireFormatUtil.countRepeatedTags(input, 90);
                    int newArray2 = this.entries == null ? 0 : this.entries.length;
                    StatisticsInfo[] goLeft2 = new StatisticsInfo[(newArray2 + arrayLength2)];
                    if (newArray2 != 0) {
                        System.arraycopy(this.entries, 0, goLeft2, 0, newArray2);
                    }
                    for (int i2 = newArray2; i2 < goLeft2.length - 1; i2++) {
                        goLeft2[i2] = new StatisticsInfo();
                        input.readMessage(goLeft2[i2]);
                        input.readTag();
                    }
                    goLeft2[goLeft2.length - 1] = new StatisticsInfo();
                    input.readMessage(goLeft2[goLeft2.length - 1]);
                    this.entries = goLeft2;
                    continue;
                default:
                    // An unknown tag is skipped when skipIfTag allows it. Otherwise parsing stops,
                    // and the fields read so far are kept.
                    if (WireFormatUtil.skipIfTag(input, tag)) {
                        continue;
                    } else {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(CodedWriter output) {
        // The field order and the skip conditions here must match getSerializedSize; changing one
        // side without the other makes the computed size wrong.
        if (this.code != 212) {
            output.writeInt32(1, this.code);
        }
        if (!this.deviceId.equals("")) {
            output.writeString(2, this.deviceId);
        }
        if (!this.appVersion.equals("")) {
            output.writeString(3, this.appVersion);
        }
        if (!this.model.equals("")) {
            output.writeString(4, this.model);
        }
        if (!this.channel.equals("")) {
            output.writeString(5, this.channel);
        }
        if (this.debuggable) {
            output.writeBool(6, this.debuggable);
        }
        if (!this.language.equals("")) {
            output.writeString(7, this.language);
        }
        if (this.platformType != 1) {
            output.writeInt32(8, this.platformType);
        }
        if (this.sourceType != 1) {
            output.writeInt32(9, this.sourceType);
        }
        if (this.tags != null && this.tags.length > 0) {
            for (int i = 0; i < this.tags.length; i++) {
                String element = this.tags[i];
                if (element != null) {
                    output.writeString(10, element);
                }
            }
        }
        if (this.entries != null && this.entries.length > 0) {
            for (int i2 = 0; i2 < this.entries.length; i2++) {
                StatisticsInfo element2 = this.entries[i2];
                if (element2 != null) {
                    output.writeMessage(11, element2);
                }
            }
        }
        // Base-class content is written after all of this class's own fields.
        super.writeTo(output);
    }
}
