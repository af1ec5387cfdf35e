/*
 * Holds a flat record of strings, booleans, ints and a repeated list of StreamInfo messages, and
 * converts it to and from a protobuf-style tagged wire format. computeSerializedSize and writeTo
 * walk the fields in the same ascending field-number order, 1 to 52, and skip any field still
 * equal to its default, so the size one reports matches the bytes the other writes. mergeFrom
 * reads tags until it meets tag 0 or an unknown tag it cannot skip, overwriting scalar fields and
 * appending to items. The inherited type field is field 1, and the base class adds its own share
 * to both the size and the output.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * Each field's initial value doubles as its "absent" marker: a field equal to its default is
 * neither sized nor written, so a fresh instance filled by mergeFrom keeps the default for every
 * field missing from the input.
 */
public final class RecoveryConfig extends ProtoMessage {

    public String remark = "";
    /**
     * Repeated field 32. mergeFrom grows this array by copying it into a larger one, and null
     * slots are skipped when sizing and writing, so they disappear after a write and read back.
     */
    public StreamInfo[] items = StreamInfo.getEmptyArray();
    public String itemsTitle = "";
    public boolean flagA = false;
    public boolean flagB = false;
    public boolean flagC = false;
    public boolean flagD = false;
    public String extraA = "";
    public String extraB = "";
    public String extraC = "";
    public boolean flagE = false;
    public boolean flagF = false;
    public boolean flagG = false;
    public boolean flagH = false;
    public String textA = "";
    public String textB = "";
    public String textC = "";
    public boolean flagI = false;
    public boolean flagJ = false;
    public String textD = "";
    public String textE = "";
    public String textF = "";
    public String textG = "";
    public String textH = "";
    public String textI = "";
    public String textJ = "";
    public String textK = "";
    public String textL = "";
    public String textM = "";
    public String textN = "";
    public String textO = "";
    public String textP = "";
    public String textQ = "";
    public int countA = 0;
    public boolean flagK = false;
    public String textR = "";
    public int countB = 0;
    public int countC = 0;
    public boolean flagL = false;
    public String textS = "";
    public String textT = "";
    public String textU = "";
    public String textV = "";
    public String textW = "";
    public String textX = "";
    public String textY = "";
    public String textZ = "";
    public String textAa = "";
    public String textAb = "";
    /**
     * The default is the four-letter text "null", not a Java null. Field 23 is left out only when
     * it equals that text, so an empty string is still written as field 23, while "null" is never
     * sent and reads back as the default.
     */
    public String textAc = "null";
    public String textAd = "";

    public RecoveryConfig() {
        // type is inherited; 201 is its default for this message, and field 1 is emitted only when
        // type differs from it, so a decoded message with no field 1 keeps 201.
        type = 201;
        cachedSize = -1;
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int typeValue = type;
        if (typeValue != 201) {
            size += CodedWriter.computeInt32Size(1, typeValue);
        }
        // Strings count only when non-empty. For example, textD = "ab" adds one tag byte, one
        // length byte and two data bytes, 4 in total.
        if (!textD.equals("")) {
            size += CodedWriter.computeStringSize(2, textD);
        }
        if (!textE.equals("")) {
            size += CodedWriter.computeStringSize(3, textE);
        }
        if (!textF.equals("")) {
            size += CodedWriter.computeStringSize(4, textF);
        }
        if (!textG.equals("")) {
            size += CodedWriter.computeStringSize(5, textG);
        }
        if (!textH.equals("")) {
            size += CodedWriter.computeStringSize(6, textH);
        }
        if (!textI.equals("")) {
            size += CodedWriter.computeStringSize(7, textI);
        }
        if (!textJ.equals("")) {
            size += CodedWriter.computeStringSize(8, textJ);
        }
        if (!textK.equals("")) {
            size += CodedWriter.computeStringSize(9, textK);
        }
        if (!textL.equals("")) {
            size += CodedWriter.computeStringSize(10, textL);
        }
        if (!textM.equals("")) {
            size += CodedWriter.computeStringSize(11, textM);
        }
        if (!textN.equals("")) {
            size += CodedWriter.computeStringSize(12, textN);
        }
        if (!textS.equals("")) {
            size += CodedWriter.computeStringSize(13, textS);
        }
        if (!textT.equals("")) {
            size += CodedWriter.computeStringSize(14, textT);
        }
        if (!textU.equals("")) {
            size += CodedWriter.computeStringSize(15, textU);
        }
        if (!textV.equals("")) {
            size += CodedWriter.computeStringSize(16, textV);
        }
        if (!textW.equals("")) {
            size += CodedWriter.computeStringSize(17, textW);
        }
        if (!textX.equals("")) {
            size += CodedWriter.computeStringSize(18, textX);
        }
        if (!textY.equals("")) {
            size += CodedWriter.computeStringSize(19, textY);
        }
        if (!textZ.equals("")) {
            size += CodedWriter.computeStringSize(20, textZ);
        }
        if (!textAa.equals("")) {
            size += CodedWriter.computeStringSize(21, textAa);
        }
        if (!textAb.equals("")) {
            size += CodedWriter.computeStringSize(22, textAb);
        }
        // Compared with the text "null", which matches this field's default, rather than with the
        // empty string.
        if (!textAc.equals("null")) {
            size += CodedWriter.computeStringSize(23, textAc);
        }
        if (!textR.equals("")) {
            size += CodedWriter.computeStringSize(24, textR);
        }
        if (!textAd.equals("")) {
            size += CodedWriter.computeStringSize(25, textAd);
        }
        if (!textP.equals("")) {
            size += CodedWriter.computeStringSize(26, textP);
        }
        if (!textQ.equals("")) {
            size += CodedWriter.computeStringSize(27, textQ);
        }
        if (!remark.equals("")) {
            size += CodedWriter.computeStringSize(28, remark);
        }
        // Booleans count only when true. From field 16 on, the tag needs two varint bytes, so
        // flagL (field 29, tag 232) costs 3 bytes.
        boolean flagLValue = flagL;
        if (flagLValue) {
            size += CodedWriter.computeBoolSize(29, flagLValue);
        }
        // Int32 fields are skipped at 0, so a count of 0 and an absent field read back the same.
        int countBValue = countB;
        if (countBValue != 0) {
            size += CodedWriter.computeInt32Size(30, countBValue);
        }
        int countCValue = countC;
        if (countCValue != 0) {
            size += CodedWriter.computeInt32Size(31, countCValue);
        }
        // Each non-null element is sized as its own field-32 entry, so three items contribute
        // three tags; an empty or null array adds nothing.
        StreamInfo[] itemsValue = items;
        if (itemsValue != null && itemsValue.length > 0) {
            int i = 0;
            while (true) {
                StreamInfo[] streamInfoArr = items;
                if (i >= streamInfoArr.length) {
                    break;
                }
                StreamInfo streamInfo = streamInfoArr[i];
                if (streamInfo != null) {
                    size += CodedWriter.computeMessageSize(32, streamInfo);
                }
                i++;
            }
        }
        // itemsTitle is field 33 and comes right after the repeated items, matching the write
        // order.
        if (!itemsTitle.equals("")) {
            size += CodedWriter.computeStringSize(33, itemsTitle);
        }
        boolean flagAValue = flagA;
        if (flagAValue) {
            size += CodedWriter.computeBoolSize(34, flagAValue);
        }
        boolean flagBValue = flagB;
        if (flagBValue) {
            size += CodedWriter.computeBoolSize(35, flagBValue);
        }
        boolean flagCValue = flagC;
        if (flagCValue) {
            size += CodedWriter.computeBoolSize(36, flagCValue);
        }
        boolean flagDValue = flagD;
        if (flagDValue) {
            size += CodedWriter.computeBoolSize(37, flagDValue);
        }
        if (!extraA.equals("")) {
            size += CodedWriter.computeStringSize(38, extraA);
        }
        if (!extraB.equals("")) {
            size += CodedWriter.computeStringSize(39, extraB);
        }
        if (!extraC.equals("")) {
            size += CodedWriter.computeStringSize(40, extraC);
        }
        boolean flagEValue = flagE;
        if (flagEValue) {
            size += CodedWriter.computeBoolSize(41, flagEValue);
        }
        boolean flagFValue = flagF;
        if (flagFValue) {
            size += CodedWriter.computeBoolSize(42, flagFValue);
        }
        boolean flagGValue = flagG;
        if (flagGValue) {
            size += CodedWriter.computeBoolSize(43, flagGValue);
        }
        boolean flagHValue = flagH;
        if (flagHValue) {
            size += CodedWriter.computeBoolSize(44, flagHValue);
        }
        if (!textA.equals("")) {
            size += CodedWriter.computeStringSize(45, textA);
        }
        if (!textB.equals("")) {
            size += CodedWriter.computeStringSize(46, textB);
        }
        if (!textC.equals("")) {
            size += CodedWriter.computeStringSize(47, textC);
        }
        boolean flagIValue = flagI;
        if (flagIValue) {
            size += CodedWriter.computeBoolSize(48, flagIValue);
        }
        boolean flagJValue = flagJ;
        if (flagJValue) {
            size += CodedWriter.computeBoolSize(49, flagJValue);
        }
        boolean flagKValue = flagK;
        if (flagKValue) {
            size += CodedWriter.computeBoolSize(50, flagKValue);
        }
        int countAValue = countA;
        if (countAValue != 0) {
            size += CodedWriter.computeInt32Size(51, countAValue);
        }
        if (!textO.equals("")) {
            size += CodedWriter.computeStringSize(52, textO);
        }
        return size;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader reader) {
        while (true) {
            int tag = reader.readTag();
            switch (tag) {
                // Tag 0 ends the loop and returns the message with whatever fields were read up to
                // this point.
                case 0:
                    return this;
                case 8:
                    // Field 1 decodes into the inherited type, replacing the 201 set by the
                    // constructor.
                    type = reader.readInt32();
                    break;
                case 18:
                    textD = reader.readString();
                    break;
                case 26:
                    textE = reader.readString();
                    break;
                case 34:
                    textF = reader.readString();
                    break;
                case 42:
                    textG = reader.readString();
                    break;
                case 50:
                    textH = reader.readString();
                    break;
                case 58:
                    textI = reader.readString();
                    break;
                case 66:
                    textJ = reader.readString();
                    break;
                case 74:
                    textK = reader.readString();
                    break;
                case 82:
                    textL = reader.readString();
                    break;
                case 90:
                    textM = reader.readString();
                    break;
                case 98:
                    textN = reader.readString();
                    break;
                case 106:
                    textS = reader.readString();
                    break;
                case 114:
                    textT = reader.readString();
                    break;
                case 122:
                    textU = reader.readString();
                    break;
                case 130:
                    textV = reader.readString();
                    break;
                case 138:
                    textW = reader.readString();
                    break;
                case 146:
                    textX = reader.readString();
                    break;
                case 154:
                    textY = reader.readString();
                    break;
                case 162:
                    textZ = reader.readString();
                    break;
                case 170:
                    textAa = reader.readString();
                    break;
                case 178:
                    textAb = reader.readString();
                    break;
                case 186:
                    textAc = reader.readString();
                    break;
                case 194:
                    textR = reader.readString();
                    break;
                case 202:
                    textAd = reader.readString();
                    break;
                case 210:
                    textP = reader.readString();
                    break;
                case 218:
                    textQ = reader.readString();
                    break;
                case 226:
                    remark = reader.readString();
                    break;
                case 232:
                    // Booleans and ints use wire type 0, so their tags are exact multiples of 8,
                    // such as 232 = 29 * 8 and 240 = 30 * 8.
                    flagL = reader.readBool();
                    break;
                case 240:
                    countB = reader.readInt32();
                    break;
                case 248:
                    countC = reader.readInt32();
                    break;
                // 258 is 32 * 8 + 2: field 32, length-delimited, one StreamInfo per occurrence.
                case 258:
                    // Append all consecutive entries of the repeated field to the existing array
                    int count = WireFormatUtil.countRepeatedTags(reader, 258);
                    StreamInfo[] streamInfoArr = items;
                    // A null array, which a caller could assign, is treated as empty.
                    int oldLength = streamInfoArr == null ? 0 : streamInfoArr.length;
                    // Example: 2 existing items and 3 consecutive field-32 entries give newLength
                    // 5, with the old items kept at indices 0 and 1.
                    int newLength = count + oldLength;
                    StreamInfo[] newItems = new StreamInfo[newLength];
                    if (oldLength != 0) {
                        System.arraycopy(streamInfoArr, 0, newItems, 0, oldLength);
                    }
                    int index = oldLength;
                    // Every index up to newLength - 2 reads a message and then consumes the next
                    // tag, which countRepeatedTags found to be another 258. In the example these
                    // are indices 2 and 3.
                    while (index < newLength - 1) {
                        newItems[index] = new StreamInfo();
                        reader.readMessage(newItems[index]);
                        reader.readTag();
                        index++;
                    }
                    // The final entry, index 4 in the example, is read without a trailing readTag,
                    // so the outer loop's readTag picks up whatever tag follows the run.
                    newItems[index] = new StreamInfo();
                    reader.readMessage(newItems[index]);
                    // New entries are appended after the existing ones, so merging twice
                    // accumulates items instead of replacing them.
                    items = newItems;
                    break;
                case 266:
                    itemsTitle = reader.readString();
                    break;
                case 272:
                    flagA = reader.readBool();
                    break;
                case 280:
                    flagB = reader.readBool();
                    break;
                case 288:
                    flagC = reader.readBool();
                    break;
                case 296:
                    flagD = reader.readBool();
                    break;
                case 306:
                    extraA = reader.readString();
                    break;
                case 314:
                    extraB = reader.readString();
                    break;
                case 322:
                    extraC = reader.readString();
                    break;
                case 328:
                    flagE = reader.readBool();
                    break;
                case 336:
                    flagF = reader.readBool();
                    break;
                case 344:
                    flagG = reader.readBool();
                    break;
                case 352:
                    flagH = reader.readBool();
                    break;
                case 362:
                    textA = reader.readString();
                    break;
                case 370:
                    textB = reader.readString();
                    break;
                case 378:
                    textC = reader.readString();
                    break;
                case 384:
                    flagI = reader.readBool();
                    break;
                case 392:
                    flagJ = reader.readBool();
                    break;
                case 400:
                    flagK = reader.readBool();
                    break;
                case 408:
                    countA = reader.readInt32();
                    break;
                // 418 is 52 * 8 + 2, the highest field this message knows.
                case 418:
                    textO = reader.readString();
                    break;
                default:
                    // Unknown tags are passed to skipIfTag. A false result stops parsing and
                    // returns what has been read so far, while true moves on to the next tag.
                    if (!WireFormatUtil.skipIfTag(reader, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedWriter writer) {
        int typeValue = type;
        // Field 1 is written only when type differs from 201, matching the size check above.
        if (typeValue != 201) {
            writer.writeInt32(1, typeValue);
        }
        if (!textD.equals("")) {
            writer.writeString(2, textD);
        }
        if (!textE.equals("")) {
            writer.writeString(3, textE);
        }
        if (!textF.equals("")) {
            writer.writeString(4, textF);
        }
        if (!textG.equals("")) {
            writer.writeString(5, textG);
        }
        if (!textH.equals("")) {
            writer.writeString(6, textH);
        }
        if (!textI.equals("")) {
            writer.writeString(7, textI);
        }
        if (!textJ.equals("")) {
            writer.writeString(8, textJ);
        }
        if (!textK.equals("")) {
            writer.writeString(9, textK);
        }
        if (!textL.equals("")) {
            writer.writeString(10, textL);
        }
        if (!textM.equals("")) {
            writer.writeString(11, textM);
        }
        if (!textN.equals("")) {
            writer.writeString(12, textN);
        }
        if (!textS.equals("")) {
            writer.writeString(13, textS);
        }
        if (!textT.equals("")) {
            writer.writeString(14, textT);
        }
        if (!textU.equals("")) {
            writer.writeString(15, textU);
        }
        if (!textV.equals("")) {
            writer.writeString(16, textV);
        }
        if (!textW.equals("")) {
            writer.writeString(17, textW);
        }
        if (!textX.equals("")) {
            writer.writeString(18, textX);
        }
        if (!textY.equals("")) {
            writer.writeString(19, textY);
        }
        if (!textZ.equals("")) {
            writer.writeString(20, textZ);
        }
        if (!textAa.equals("")) {
            writer.writeString(21, textAa);
        }
        if (!textAb.equals("")) {
            writer.writeString(22, textAb);
        }
        // Uses the same "null" text test as sizing, so a textAc equal to "null" leaves no field 23
        // in the output.
        if (!textAc.equals("null")) {
            writer.writeString(23, textAc);
        }
        if (!textR.equals("")) {
            writer.writeString(24, textR);
        }
        if (!textAd.equals("")) {
            writer.writeString(25, textAd);
        }
        if (!textP.equals("")) {
            writer.writeString(26, textP);
        }
        if (!textQ.equals("")) {
            writer.writeString(27, textQ);
        }
        if (!remark.equals("")) {
            writer.writeString(28, remark);
        }
        boolean flagLValue = flagL;
        if (flagLValue) {
            writer.writeBool(29, flagLValue);
        }
        int countBValue = countB;
        if (countBValue != 0) {
            writer.writeInt32(30, countBValue);
        }
        int countCValue = countC;
        if (countCValue != 0) {
            writer.writeInt32(31, countCValue);
        }
        // Each non-null item becomes its own field-32 entry in array order, which mergeFrom reads
        // back by appending; null elements are dropped.
        StreamInfo[] itemsValue = items;
        if (itemsValue != null && itemsValue.length > 0) {
            int i = 0;
            while (true) {
                StreamInfo[] streamInfoArr = items;
                if (i >= streamInfoArr.length) {
                    break;
                }
                StreamInfo streamInfo = streamInfoArr[i];
                if (streamInfo != null) {
                    writer.writeMessage(32, streamInfo);
                }
                i++;
            }
        }
        if (!itemsTitle.equals("")) {
            writer.writeString(33, itemsTitle);
        }
        boolean flagAValue = flagA;
        if (flagAValue) {
            writer.writeBool(34, flagAValue);
        }
        boolean flagBValue = flagB;
        if (flagBValue) {
            writer.writeBool(35, flagBValue);
        }
        boolean flagCValue = flagC;
        if (flagCValue) {
            writer.writeBool(36, flagCValue);
        }
        boolean flagDValue = flagD;
        if (flagDValue) {
            writer.writeBool(37, flagDValue);
        }
        if (!extraA.equals("")) {
            writer.writeString(38, extraA);
        }
        if (!extraB.equals("")) {
            writer.writeString(39, extraB);
        }
        if (!extraC.equals("")) {
            writer.writeString(40, extraC);
        }
        boolean flagEValue = flagE;
        if (flagEValue) {
            writer.writeBool(41, flagEValue);
        }
        boolean flagFValue = flagF;
        if (flagFValue) {
            writer.writeBool(42, flagFValue);
        }
        boolean flagGValue = flagG;
        if (flagGValue) {
            writer.writeBool(43, flagGValue);
        }
        boolean flagHValue = flagH;
        if (flagHValue) {
            writer.writeBool(44, flagHValue);
        }
        if (!textA.equals("")) {
            writer.writeString(45, textA);
        }
        if (!textB.equals("")) {
            writer.writeString(46, textB);
        }
        if (!textC.equals("")) {
            writer.writeString(47, textC);
        }
        boolean flagIValue = flagI;
        if (flagIValue) {
            writer.writeBool(48, flagIValue);
        }
        boolean flagJValue = flagJ;
        if (flagJValue) {
            writer.writeBool(49, flagJValue);
        }
        boolean flagKValue = flagK;
        if (flagKValue) {
            writer.writeBool(50, flagKValue);
        }
        int countAValue = countA;
        // Negative counts are still written, since only 0 is treated as absent.
        if (countAValue != 0) {
            writer.writeInt32(51, countAValue);
        }
        if (!textO.equals("")) {
            writer.writeString(52, textO);
        }
        // The base output follows this class's fields, whereas sizing counted the base first; only
        // the total matters for the size, not where it was added.
        super.writeTo(writer);
    }
}
