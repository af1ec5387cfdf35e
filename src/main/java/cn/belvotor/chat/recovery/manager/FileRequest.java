package cn.belvotor.chat.recovery.manager;

import java.util.Arrays;

/**
 * Wire message. A field holding its default is never written, so a reader cannot tell a default
 * value from an absent one.
 */
public final class FileRequest extends ProtoMessage {
    public int count = 0;
    public long sequence = 0;
    public String title = "";
    public String data = "";
    public boolean enabled = false;
    public byte[] load = WireFormatUtil.EMPTY_BYTE_ARRAY;
    public long timestamp = 0;
    public int chunk = 1024;

    public FileRequest() {
      // The default command is 17. computeSize and writeTo both leave out field 1 while it holds
      // 17, so the two checks must change together.
      command = 17;
      cachedSize = -1;
    }

    @Override
    public final int computeSize() {
      int size = super.computeSize();
      if (command != 17) {
        size += CodedWriter.computeInt32Size(1, command);
      }
      if (count != 0) {
        size += CodedWriter.computeInt32Size(2, count);
      }
      if (!title.equals("")) {
        size += CodedWriter.computeStringSize(3, title);
      }
      if (!data.equals("")) {
        size += CodedWriter.computeStringSize(4, data);
      }
      if (sequence != 0L) {
        size += CodedWriter.computeInt64Size(5, sequence);
      }
      if (enabled != false) {
        size += CodedWriter.computeBoolSize(7, enabled);
      }
      if (timestamp != 0L) {
        size += CodedWriter.computeInt64Size(8, timestamp);
      }
      if (chunk != 1024) {
        size += CodedWriter.computeInt32Size(9, chunk);
      }
      // Compared by content, so any zero-length array counts as empty and field 10 is left out.
      if (!Arrays.equals(load,WireFormatUtil.EMPTY_BYTE_ARRAY)) {
        size += CodedWriter.computeByteArraySize(10, load);
      }
      return size;
    }

    @Override
    public final ProtoMessage mergeFrom(final ProtoReader input) {
      while (true) {
        int tag = input.readTag();
        // A tag is the field number times 8 plus the wire type: 26 is field 3, length-delimited,
        // and 82 is field 10. Fields not seen keep their current values. Tag 0 ends the input.
        switch (tag) {
          case 0: return this;
          case 8: {
            command =input.readInt32();
            break;
          }
          case 16: {
            count =input.readInt32();
            break;
          }
          case 26: {
            title =input.readString();
            break;
          }
          case 34: {
            data =input.readString();
            break;
          }
          case 40: {
            sequence =input.readInt64();
            break;
          }
          case 56: {
            enabled =input.readBool();
            break;
          }
          case 64: {
            timestamp =input.readInt64();
            break;
          }
          case 72: {
            chunk =input.readInt32();
            break;
          }
          case 82: {
            load =input.readBytes();
            break;
          }
          // Unknown tags are skipped. If skipping fails, control falls through and returns the
          // fields read so far.
          default: {
            if (WireFormatUtil.skipIfTag(input, tag)) {
              break;
            }
          }
          return this;
        }
      }
    }

    @Override
    public final void writeTo(final CodedWriter output) {
      if (command != 17) {
        output.writeInt32(1, command);
      }
      if (count != 0) {
        output.writeInt32(2, count);
      }
      if (!title.equals("")) {
        output.writeString(3, title);
      }
      if (!data.equals("")) {
        output.writeString(4, data);
      }
      if (sequence != 0L) {
        output.writeInt64(5, sequence);
      }
      if (enabled != false) {
        output.writeBool(7, enabled);
      }
      if (timestamp != 0L) {
        output.writeInt64(8, timestamp);
      }
      if (chunk != 1024) {
        output.writeInt32(9, chunk);
      }
      if (!Arrays.equals(load,WireFormatUtil.EMPTY_BYTE_ARRAY)) {
        output.writeByteArray(10, load);
      }
      super.writeTo(output);
    }
  }
