/*
 * Reads and writes a protocol-buffer message with three fields: an int32 mode (field 1, default
 * 20), repeated int32 values accepted only from 1 through 6 (field 2), and repeated strings (field
 * 3). computeSerializedSize and writeTo must agree: mode only when it differs from 20, every
 * value, and only non-null tags, each behind a one-byte key, followed by whatever the superclass
 * adds. mergeFrom reads keys until a zero key or an unknown key that the skip helper refuses,
 * appending repeated fields to any existing arrays instead of replacing them. mode and cachedSize
 * are inherited from ProtoMessage.
 */
package cn.belvotor.chat.recovery.manager;

public final class ModelOptions extends ProtoMessage {
    public int[] values = WireFormatUtil.EMPTY_INT_ARRAY;
    public String[] tags = WireFormatUtil.EMPTY_STRING_ARRAY;

    public ModelOptions() {
        // 20 is the default mode; writeTo and computeSerializedSize leave field 1 out while mode
        // still equals it.
        this.mode = 20;
        this.cachedSize = -1;
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int mode = this.mode;
        if (mode != 20) {
            size += CodedWriter.computeInt32Size(1, mode);
        }

        if (this.values != null && this.values.length > 0) {
            int dataSize = 0;

            for(int i = 0; i < this.values.length; ++i) {
                dataSize += CodedWriter.computeInt32SizeNoTag(this.values[i]);
            }

            size += dataSize;
            // Each value is written under key 16 (field 2, varint), which takes one byte, so one
            // key byte per element is added to the varint payloads. Example: values {1, 2} give 2
            // data bytes plus 2 key bytes, 4 in total.
            size += 1 * this.values.length;
        }

        if (this.tags != null && this.tags.length > 0) {
            int dataCount = 0;
            int dataBytes = 0;

            for(int i = 0; i < this.tags.length; ++i) {
                String element = this.tags[i];
                if (element != null) {
                    ++dataCount;
                    dataBytes += CodedWriter.computeStringSizeNoTag(element);
                }
            }

            size += dataBytes;
            // Null entries are skipped here and in writeTo alike, so only non-null strings add a
            // key byte.
            size += 1 * dataCount;
        }

        return size;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader input) {
        while(true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            int length;
            // Key 8 is field 1 in varint form.
            if (tag == 8) {
                this.mode = input.readInt32();
            } else {
                int length1;
                if (tag == 16) {
                    // The count is the run of consecutive key-16 entries to read; the first key is
                    // already consumed, so the loop reads a fresh key only before each later
                    // value.
                    length1 = WireFormatUtil.countRepeatedTags(input, 16);
                    int[] newData = new int[length1];
                    int dataLimit = 0;

                    for(int i = 0; i < length1; ++i) {
                        if (i != 0) {
                            input.readTag();
                        }

                        int val = input.readInt32();
                        // only values 1..6 are accepted
                        switch (val) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                newData[dataLimit++] = val;
                        }
                    }

                    if (dataLimit != 0) {
                        length = this.values == null ? 0 : this.values.length;
                        // The new array is used as is only when nothing was stored before and no
                        // value was dropped; otherwise an exact-size array is built with old
                        // values first. Example: existing {3}, read {1, 9, 2}, so dataLimit is 2
                        // and the result is {3, 1, 2}.
                        if (length == 0 && dataLimit == length1) {
                            this.values = newData;
                        } else {
                            int[] finalData = new int[length + dataLimit];
                            if (length != 0) {
                                System.arraycopy(this.values, 0, finalData, 0, length);
                            }

                            System.arraycopy(newData, 0, finalData, length, dataLimit);
                            this.values = finalData;
                        }
                    }
                } else {
                    int originalLimit;
                    int filteredCount;
                    if (tag == 18) {
                        // Key 18 is field 2 in packed form, a byte length followed by varints; the
                        // pushed limit confines reading to those bytes, and popLimit restores the
                        // returned previous limit.
                        int packedBytes = input.pushLimit(input.readRawVarint32());
                        originalLimit = input.getPosition();

                        int val;
                        // The first pass only counts accepted values, incrementing and then
                        // decrementing for rejected ones, so the combined array can be allocated
                        // at its exact size.
                        for(length1 = 0; input.bytesUntilLimit() > 0; ++length1) {
                            val = input.readInt32();
                            switch (val) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                    break;
                                default:
                                    --length1;
                            }
                        }

                        if (length1 != 0) {
                            filteredCount = 0;
                            // Rewinds to the start of the packed bytes for a second pass that
                            // copies the accepted values after the existing ones.
                            input.rewind(originalLimit);
                            length = this.values == null ? 0 : this.values.length;
                            int[] finalData = new int[length1 + length];
                            if (length != 0) {
                                System.arraycopy(this.values, 0, finalData, 0, length);
                            }

                            while(input.bytesUntilLimit() > 0) {
                                val = input.readInt32();
                                switch (val) {
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                        finalData[length + filteredCount++] = val;
                                }
                            }

                            this.values = finalData;
                        }

                        input.popLimit(packedBytes);
                    } else if (tag == 26) {
                        // Key 26 is field 3, a length-delimited string. The array grows by the
                        // counted run; the loop reads a string and then the next key for all but
                        // the last, and the last string is read without consuming a key, leaving
                        // that to the outer loop.
                        length1 = WireFormatUtil.countRepeatedTags(input, 26);
                        originalLimit = this.tags == null ? 0 : this.tags.length;
                        int newTagsCount = originalLimit + length1;
                        String[] newTags = new String[newTagsCount];
                        if (originalLimit != 0) {
                            System.arraycopy(this.tags, 0, newTags, 0, originalLimit);
                        }

                        while(originalLimit < newTagsCount - 1) {
                            newTags[originalLimit] = input.readString();
                            input.readTag();
                            ++originalLimit;
                        }

                        newTags[originalLimit] = input.readString();
                        this.tags = newTags;
                    } else if (!WireFormatUtil.skipIfTag(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    @Override
    public final void writeTo(CodedWriter output) {
        int mode = this.mode;
        if (mode != 20) {
            output.writeInt32(1, mode);
        }

        if (this.values != null && this.values.length > 0) {
            for(int i = 0; i < this.values.length; ++i) {
                output.writeInt32(2, this.values[i]);
            }
        }

        if (this.tags != null && this.tags.length > 0) {
            for(int i = 0; i < this.tags.length; ++i) {
                String element = this.tags[i];
                if (element != null) {
                    output.writeString(3, element);
                }
            }
        }

        // Superclass content is written after the three fields, matching the order used when
        // sizing.
        super.writeTo(output);
    }
}
