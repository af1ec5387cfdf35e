/*
 * Serializes and parses a protobuf-style message with seven fields: the inherited tag (field 1,
 * default 355), level, kind and type (fields 2 to 4, default 1), timestamp (field 5, int64),
 * repeated values (field 6) and enabled (field 7). getSerializedSize and writeTo both skip fields
 * that hold their defaults and must agree byte for byte. mergeFrom reads keys until it meets 0 and
 * keeps only values in each enum field's accepted range. Field 6 is accepted both unpacked and
 * packed but is always written unpacked.
 */
package cn.belvotor.chat.recovery.manager;

public final class ProtoOptions extends ProtoMessage {
    public boolean enabled;
    public int kind;
    public int level;
    public long timestamp;
    public int type;
    public int[] values;

    /**
     * These defaults are exactly the values the writer omits, so a fresh instance writes only what
     * the superclass contributes.
     */
    public ProtoOptions() {
        int[] EMPTY_INT_ARRAY = WireFormatUtil.EMPTY_INT_ARRAY;
        this.enabled = false;
        this.level = 1;
        this.values = EMPTY_INT_ARRAY;
        this.type = 1;
        this.timestamp = 0;
        this.kind = 1;
        this.tag = 355;
        this.cachedSize = -1;
    }

    @Override
    public final int getSerializedSize() {
        int[] iArr;
        // Starts from the superclass size and adds key plus value size for each non-default field,
        // using the same checks as writeTo; any mismatch would make the size disagree with the
        // bytes written.
        int serializedSize = super.getSerializedSize();
        int i = this.tag;
        if (i != 355) {
            serializedSize += CodedWriter.computeInt32Size(1, i);
        }
        int i2 = this.level;
        if (i2 != 1) {
            serializedSize += CodedWriter.computeInt32Size(2, i2);
        }
        int i3 = this.kind;
        if (i3 != 1) {
            serializedSize += CodedWriter.computeInt32Size(3, i3);
        }
        int i4 = this.type;
        if (i4 != 1) {
            serializedSize += CodedWriter.computeInt32Size(4, i4);
        }
        long j = this.timestamp;
        if (j != 0) {
            serializedSize += CodedWriter.computeInt64Size(5, j);
        }
        int[] iArr2 = this.values;
        if (iArr2 != null && iArr2.length > 0) {
            int i5 = 0;
            int i6 = 0;
            while (true) {
                iArr = this.values;
                if (i5 >= iArr.length) {
                    break;
                }
                i6 += CodedWriter.computeInt32SizeNoTag(iArr[i5]);
                i5++;
            }
            // Each value is written with its own key, and key 48 (field 6 << 3) fits in one varint
            // byte, so one byte per element is added. For example, {3, 200} gives 1 + 2 value
            // bytes plus 2 key bytes = 5.
            serializedSize = serializedSize + i6 + iArr.length;
        }
        boolean z = this.enabled;
        return z ? serializedSize + CodedWriter.computeBoolSize(7, z) : serializedSize;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader protoReader) {
        // Keys follow the protobuf wire format, field << 3 | wire type: 8, 16, 24, 32, 40, 48 and
        // 56 are fields 1 to 7 as varints, and 50 is field 6 length-delimited (packed). A key of 0
        // ends parsing.
        while (true) {
            int fieldTag = protoReader.readTag();
            if (fieldTag != 0) {
                // Field 1 is stored without any range check.
                if (fieldTag == 8) {
                    this.tag = protoReader.readInt32();
                } else if (fieldTag != 16) {
                    int i = 0;
                    if (fieldTag == 24) {
                        int value = protoReader.readInt32();
                        // kind accepts only 1 to 4; any other value is consumed but leaves the
                        // field unchanged.
                        if (value == 1 || value == 2 || value == 3 || value == 4) {
                            this.kind = value;
                        }
                    } else if (fieldTag == 32) {
                        int value = protoReader.readInt32();
                        // type accepts only 1 to 6, dropping other values in the same way.
                        switch (value) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                this.type = value;
                                break;
                        }
                    } else if (fieldTag == 40) {
                        this.timestamp = protoReader.readInt64();
                    } else if (fieldTag == 48) {
                        // The loop reads repeatedTags values and reads a new key before each one
                        // after the first, so it relies on that count covering this entry plus the
                        // consecutive field-6 entries that follow it.
                        int repeatedTags = WireFormatUtil.countRepeatedTags(protoReader, 48);
                        int[] iArr = new int[repeatedTags];
                        for (int j = 0; j < repeatedTags; j++) {
                            if (j != 0) {
                                protoReader.readTag();
                            }
                            int value = protoReader.readInt32();
                            switch (value) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                case 16:
                                case 17:
                                case 18:
                                case 19:
                                case 20:
                                case 21:
                                case 22:
                                case 23:
                                case 24:
                                case 25:
                                case 26:
                                case 27:
                                case 28:
                                case 29:
                                case 30:
                                case 31:
                                    // Only values 1 to 31 are kept and packed to the front of
                                    // iArr; i counts them, and the trailing slots go unused when
                                    // some are dropped.
                                    iArr[i] = value;
                                    i++;
                                    break;
                            }
                        }
                        if (i != 0) {
                            int[] iArr2 = this.values;
                            int length = iArr2 == null ? 0 : iArr2.length;
                            // The new array is adopted directly only when nothing was stored
                            // before and no value was dropped; otherwise the old values are copied
                            // first. For example, existing {2} with incoming 5, 40, 7 gives i = 2
                            // and values {2, 5, 7}.
                            if (length == 0 && i == repeatedTags) {
                                this.values = iArr;
                            } else {
                                int[] iArr3 = new int[(length + i)];
                                if (length != 0) {
                                    System.arraycopy(iArr2, 0, iArr3, 0, length);
                                }
                                System.arraycopy(iArr, 0, iArr3, length, i);
                                this.values = iArr3;
                            }
                        }
                    } else if (fieldTag == 50) {
                        // The length prefix bounds the packed run, and popLimit restores the outer
                        // limit whether or not any value was kept.
                        int limit = protoReader.pushLimit(protoReader.readRawVarint32());
                        int index = protoReader.getPosition();
                        int i2 = 0;
                        // A first pass only counts valid values so the result array can be sized
                        // exactly; after rewinding to the saved start, a second pass copies them.
                        while (protoReader.getBytesUntilLimit() > 0) {
                            switch (protoReader.readInt32()) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                case 16:
                                case 17:
                                case 18:
                                case 19:
                                case 20:
                                case 21:
                                case 22:
                                case 23:
                                case 24:
                                case 25:
                                case 26:
                                case 27:
                                case 28:
                                case 29:
                                case 30:
                                case 31:
                                    i2++;
                                    break;
                            }
                        }
                        if (i2 != 0) {
                            protoReader.rewindToPosition(index);
                            int[] iArr4 = this.values;
                            // index switches from the saved start position to the write position
                            // just after the existing values. For example, empty values with
                            // packed 3, 99, 4 gives i2 = 2 and values {3, 4}.
                            index = iArr4 == null ? 0 : iArr4.length;
                            int[] iArr5 = new int[(i2 + index)];
                            if (index != 0) {
                                System.arraycopy(iArr4, 0, iArr5, 0, index);
                            }
                            while (protoReader.getBytesUntilLimit() > 0) {
                                int value = protoReader.readInt32();
                                switch (value) {
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13:
                                    case 14:
                                    case 15:
                                    case 16:
                                    case 17:
                                    case 18:
                                    case 19:
                                    case 20:
                                    case 21:
                                    case 22:
                                    case 23:
                                    case 24:
                                    case 25:
                                    case 26:
                                    case 27:
                                    case 28:
                                    case 29:
                                    case 30:
                                    case 31:
                                        iArr5[index] = value;
                                        index++;
                                        break;
                                }
                            }
                            this.values = iArr5;
                        }
                        protoReader.popLimit(limit);
                    } else if (fieldTag == 56) {
                        this.enabled = protoReader.readBool();
                    } else if (!WireFormatUtil.skipIfTag(protoReader, fieldTag)) {
                        return this;
                    }
                } else {
                    // Key 16 is field 2 (level), which accepts only 1 to 6.
                    int value = protoReader.readInt32();
                    switch (value) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            this.level = value;
                            break;
                    }
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedWriter codedWriter) {
        // Writes fields in ascending number, each only when it differs from its default, with the
        // superclass content last.
        int i = this.tag;
        if (i != 355) {
            codedWriter.writeInt32(1, i);
        }
        int i2 = this.level;
        if (i2 != 1) {
            codedWriter.writeInt32(2, i2);
        }
        int i3 = this.kind;
        if (i3 != 1) {
            codedWriter.writeInt32(3, i3);
        }
        int i4 = this.type;
        if (i4 != 1) {
            codedWriter.writeInt32(4, i4);
        }
        long j = this.timestamp;
        if (j != 0) {
            codedWriter.writeInt64(5, j);
        }
        int[] iArr = this.values;
        if (iArr != null && iArr.length > 0) {
            int i5 = 0;
            while (true) {
                int[] iArr2 = this.values;
                if (i5 >= iArr2.length) {
                    break;
                }
                // Values are always written unpacked, one field-6 key per element, however they
                // were read.
                codedWriter.writeInt32(6, iArr2[i5]);
                i5++;
            }
        }
        boolean z = this.enabled;
        if (z) {
            codedWriter.writeBool(7, z);
        }
        super.writeTo(codedWriter);
    }
}
