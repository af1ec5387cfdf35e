/*
 * Protocol-buffer style message with a type id defaulting to 248, a count and two repeated
 * sub-message fields. getSerializedSize and writeTo skip the same things: the default type id, a
 * zero count and null array elements. The computed size therefore matches the bytes written.
 * mergeFrom reads fields back by wire tag and appends repeated elements to any already present.
 */
package cn.belvotor.chat.recovery.manager;

public final class ProtoArrayMessage extends
        ProtoMessage {
    public ProtoArrayMessage() { typeId = 248; cachedSize = -1; }
    public int count; // id = 2;
    public ProtoSubItem[] subItems  = ProtoSubItem.emptyArray();  // id = 3;
    public ProtoItem[] items  = ProtoItem.emptyArray();  // id = 4;

    @Override
    public final int getSerializedSize() {
        int n = 0;
        n += super.getSerializedSize();

        // The type id is encoded only when it differs from the 248 set in the constructor, so a
        // reader that also starts at 248 recovers it.
        if (typeId != 248) {
            n += CodedWriter.computeInt32Size(1, typeId);
        }

        if (count != 0) {
            n += CodedWriter.computeInt32Size(2, count);
        }

        if (subItems != null && subItems.length > 0) {
            for (int i = 0; i < subItems.length; ++i) {
                ProtoSubItem element = subItems[i];
                if (element != null) {
                    n += CodedWriter.computeMessageSize(3, element);
                }
            }
        }

        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; ++i) {
                ProtoItem element = items[i];
                if (element != null) {
                    n += CodedWriter.computeMessageSize(4, element);
                }
            }
        }

        return n;
    }

    @Override
    public final ProtoMessage
    mergeFrom(ProtoReader reader) {
        for (;;) {
            int t = reader.readTag();
            // A tag value is the field number shifted left by three plus the wire type. So 8 and
            // 16 are varint fields 1 and 2, and 26 and 34 are length-delimited fields 3 and 4. Tag
            // 0 ends the input, and an unknown tag that cannot be skipped also ends the merge.
            switch (t) {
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
                    count = reader.readInt32();
                    break;
                }
                case 26: { // field: 3
                    // The count from countRepeatedTags sizes a new array that keeps the existing
                    // elements. For example, with 2 elements present and a count of 3, the array
                    // has 5 slots and indices 2 to 4 are read. readTag runs between elements to
                    // consume the next element's tag, but not after the last, so the outer loop
                    // reads the following field's tag.
                    int arraySize = WireFormatUtil.countRepeatedTags(reader, 26);
                    int i = subItems == null ? 0 : subItems.length;
                    ProtoSubItem[] newArray = new ProtoSubItem[arraySize + i];
                    if (i != 0) {
                        System.arraycopy(subItems, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; ++i) {
                        newArray[i] = new ProtoSubItem();
                        reader.readMessage(newArray[i]);
                        reader.readTag();
                    }
                    newArray[i] = new ProtoSubItem();
                    reader.readMessage(newArray[i]);
                    subItems = newArray;
                    break;
                }
                case 34: { // field: 4
                    // Applies the same append logic as field 3, here for the field-4 items.
                    int arraySize = WireFormatUtil.countRepeatedTags(reader, 34);
                    int i = items == null ? 0 : items.length;
                    ProtoItem[] newArray = new ProtoItem[arraySize + i];
                    if (i != 0) {
                        System.arraycopy(items, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; ++i) {
                        newArray[i] = new ProtoItem();
                        reader.readMessage(newArray[i]);
                        reader.readTag();
                    }
                    newArray[i] = new ProtoItem();
                    reader.readMessage(newArray[i]);
                    items = newArray;
                    break;
                }
            }
        }
    }

    @Override
    public final void writeTo(CodedWriter writer) {
        if (typeId != 248) {
            writer.writeInt32(1, typeId);
        }

        if (count != 0) {
            writer.writeInt32(2, count);
        }

        if (subItems != null && subItems.length > 0) {
            for (int i = 0; i < subItems.length; ++i) {
                ProtoSubItem element = subItems[i];
                if (element != null) {
                    writer.writeMessage(3, element);
                }
            }
        }

        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; ++i) {
                ProtoItem element = items[i];
                if (element != null) {
                    writer.writeMessage(4, element);
                }
            }
        }

        // The superclass content is written after this message's own fields, and getSerializedSize
        // counts it as well.
        super.writeTo(writer);
    }
}
