/*
 * Protocol-buffer-style message with two int32 codes, two strings and a level. Each field's
 * default (256, 1, empty, empty, 1) is left off the wire, so computeSerializedSize and writeTo use
 * the same checks. mergeFrom reads tagged fields until tag 0, and it keeps status and level only
 * when they fall in allowed sets.
 */
package cn.belvotor.chat.recovery.manager;

public final class ResultMessage extends ProtoMessage {
  public int status;
  public String title;
  public String detail;
  public int level;

  public ResultMessage() {
    code = 256;
    status = 1;
    title = "";
    detail = "";
    level = 1;
    cachedSize = -1;
  }

  @Override
  public final int computeSerializedSize() {
    int serializedSize = super.computeSerializedSize();
    // A field equal to its default adds no bytes, and these checks must stay in step with writeTo.
    if (code != 256) {
      serializedSize += CodedWriter.computeInt32Size(1, code);
    }
    if (status != 1) {
      serializedSize += CodedWriter.computeInt32Size(2, status);
    }
    if (!title.equals("")) {
      serializedSize += CodedWriter.computeStringSize(3, title);
    }
    if (!detail.equals("")) {
      serializedSize += CodedWriter.computeStringSize(4, detail);
    }
    if (level != 1) {
      serializedSize += CodedWriter.computeInt32Size(5, level);
    }
    return serializedSize;
  }

  @Override
  public final ProtoMessage mergeFrom(ProtoReader protoReader) {
    while (true) {
      // A tag is the field number times 8 plus the wire type. So 8, 16 and 40 are varint fields 1,
      // 2 and 5, while 26 and 34 are length-delimited fields 3 and 4, and 0 ends the input.
      int readTag = protoReader.readTag();
      if (readTag != 0) {
        if (readTag == 8) {
          code = protoReader.readInt32();
        } else if (readTag != 16) {
          if (readTag != 26) {
            if (readTag != 34) {
              if (readTag != 40) {
                // Unknown tags are skipped. If skipIfTag returns false, parsing stops and the
                // partly filled message is returned.
                if (!WireFormatUtil.skipIfTag(protoReader, readTag)) {
                  break;
                }
              } else {
                int readInt32 = protoReader.readInt32();
                // Only values 1 to 31 are stored; any other value is read and ignored, leaving
                // level unchanged.
                switch (readInt32) {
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
                    level = readInt32;
                    break;
                }
              }
            } else {
              detail = protoReader.readString();
            }
          } else {
            title = protoReader.readString();
          }
        } else {
          int readInt322 = protoReader.readInt32();
          // Status keeps -4 to -1, 1 to 9, 11 to 15 and the listed codes. For example, 0 or 10
          // reaches continue and is discarded, while 1052 is stored.
          if (readInt322 != -4
              && readInt322 != -3
              && readInt322 != -2
              && readInt322 != -1
              && ((readInt322 < 1 || readInt322 > 9)
              && ((readInt322 < 11 || readInt322 > 15)
              && readInt322 != 23
              && readInt322 != 27
              && readInt322 != 67
              && readInt322 != 1052
              && readInt322 != 1058
              && readInt322 != 1063
              && readInt322 != 1067
              && readInt322 != 1500))) {
            continue;
          }
          status = readInt322;
        }
      } else {
        break;
      }
    }
    return this;
  }

  @Override
  public final void writeTo(CodedWriter codedWriter) {
    if (code != 256) {
      codedWriter.writeInt32(1, code);
    }
    if (status != 1) {
      codedWriter.writeInt32(2, status);
    }
    if (!title.equals("")) {
      codedWriter.writeString(3, title);
    }
    if (!detail.equals("")) {
      codedWriter.writeString(4, detail);
    }
    if (level != 1) {
      codedWriter.writeInt32(5, level);
    }
    // Superclass fields are written last here but counted first in computeSerializedSize; the
    // total is the same either way.
    super.writeTo(codedWriter);
  }
}
