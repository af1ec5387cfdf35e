package cn.belvotor.chat.recovery.manager;

/**
 * Message with fields 1 to 12. Each field is written only when it differs from its default, so
 * computeSize and writeTo must test the same conditions.
 */
public final class RecordInfo extends ProtoMessage {
    public long uin = 0;
    public String name = "";
    public long fileSize = 0;
    public String desc = "";
    public String filePath = "";
    public long startTime = 0;
    public long endTime = 0;
    public long duration = 0;
    public long sampleCount = 0;
    public long start = 0;
    public long tree = 0;

    public RecordInfo() {
      // The default command is 350. Field 1 goes on the wire only when command holds another
      // value.
      command = 350;
      cachedSize = -1;
    }

    /**
     * Shared zero-length array, created lazily under double-checked locking. volatile makes the
     * assigned reference visible to other threads. An empty array has no elements to change, so
     * one instance serves all callers.
     */
    public static volatile RecordInfo[] cachedEmpty;
    public static RecordInfo[] emptyArray() {
      if (cachedEmpty == null) {
        synchronized (LockHolder.LOCK) {
          if (cachedEmpty == null) {
            cachedEmpty = new RecordInfo[0];
          }
        }
      }
      return cachedEmpty;
    }
 
    @Override
    public final int computeSize() {
      int size = super.computeSize();
      if (command != 350) {
        size += CodedWriter.computeInt32Size(1, command);
      }
      if (uin != 0L) {
        size += CodedWriter.computeInt64Size(2, uin);
      }
      if (!name.equals("")) {
        size += CodedWriter.computeStringSize(3, name);
      }
      if (fileSize != 0L) {
        size += CodedWriter.computeInt64Size(4, fileSize);
      }
      if (!desc.equals("")) {
        size += CodedWriter.computeStringSize(5, desc);
      }
      if (!filePath.equals("")) {
        size += CodedWriter.computeStringSize(6, filePath);
      }
      if (startTime != 0L) {
        size += CodedWriter.computeInt64Size(7, startTime);
      }
      if (endTime != 0L) {
        size += CodedWriter.computeInt64Size(8, endTime);
      }
      if (duration != 0L) {
        size += CodedWriter.computeInt64Size(9, duration);
      }
      if (sampleCount != 0L) {
        size += CodedWriter.computeInt64Size(10, sampleCount);
      }
      if (start != 0L) {
        size += CodedWriter.computeInt64Size(11, start);
      }
      if (tree != 0L) {
        size += CodedWriter.computeInt64Size(12, tree);
      }
      return size;
    }

    @Override
    public final ProtoMessage mergeFrom(final ProtoReader input) {
      while (true) {
        int tag = input.readTag();
        // A tag is the field number times 8 plus the wire type: 16 is field 2 as a varint, 42 is
        // field 5 length-delimited, and 96 is field 12. Tag 0 ends the input. Fields absent from
        // the input keep their prior values.
        switch (tag) {
          case 0: return this;
          case 8: {
            command =input.readInt32();
            break;
          }
          case 16: {
            uin =input.readInt64();
            break;
          }
          case 26: {
            name =input.readString();
            break;
          }
          case 32: {
            fileSize =input.readInt64();
            break;
          }
          case 42: {
            desc =input.readString();
            break;
          }
          case 50: {
            filePath =input.readString();
            break;
          }
          case 56: {
            startTime =input.readInt64();
            break;
          }
          case 64: {
            endTime =input.readInt64();
            break;
          }
          case 72: {
            duration =input.readInt64();
            break;
          }
          case 80: {
            sampleCount =input.readInt64();
            break;
          }
          case 88: {
            start =input.readInt64();
            break;
          }
          case 96: {
            tree =input.readInt64();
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
      if (command != 350) {
        output.writeInt32(1, command);
      }
      if (uin != 0L) {
        output.writeInt64(2, uin);
      }
      if (!name.equals("")) {
        output.writeString(3, name);
      }
      if (fileSize != 0L) {
        output.writeInt64(4, fileSize);
      }
      if (!desc.equals("")) {
        output.writeString(5, desc);
      }
      if (!filePath.equals("")) {
        output.writeString(6, filePath);
      }
      if (startTime != 0L) {
        output.writeInt64(7, startTime);
      }
      if (endTime != 0L) {
        output.writeInt64(8, endTime);
      }
      if (duration != 0L) {
        output.writeInt64(9, duration);
      }
      if (sampleCount != 0L) {
        output.writeInt64(10, sampleCount);
      }
      if (start != 0L) {
        output.writeInt64(11, start);
      }
      if (tree != 0L) {
        output.writeInt64(12, tree);
      }
      // Base-class data is written after this class's own fields. computeSize adds it first, which
      // changes only the order of the sum, not the size.
      super.writeTo(output);
    }
  }
