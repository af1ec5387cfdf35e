/*
 * Protobuf-style message with four fields. Field 1 is the message type (default 352), field 2 the
 * media type (default 1), field 3 the repeated primaryTracks and field 4 the repeated
 * secondaryTracks. mergeFrom appends decoded records to the existing arrays. computeSerializedSize
 * and writeTo skip default scalars and null array entries, and the two must stay in step so the
 * size matches the bytes written.
 */
package cn.belvotor.chat.recovery.manager;

public final class MediaStreamMessage extends ProtoMessage {

    public TrackMessage[] primaryTracks = TrackMessage.emptyArray();
    public SequenceRecordMessage[] secondaryTracks = SequenceRecordMessage.getCachedArray();
    public int mediaType = 1;

    public MediaStreamMessage() {
        this.messageType = 352;
        this.cachedSize = -1;
    }

    /**
     * Sums each non-default field, then each non-null track. It has to agree field for field with
     * writeTo.
     */
    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int type = this.messageType;
        if (type != 352) {
            size += CodedWriter.computeInt32Size(1, type);
        }
        if ((type = this.mediaType) != 1) {
            size += CodedWriter.computeInt32Size(2, type);
        }
        int index;
        if (this.primaryTracks != null && primaryTracks.length > 0) {
            index = 0;
            while (true) {
                TrackMessage[] records = this.primaryTracks;
                if (index >= records.length) {
                    break;
                }
                TrackMessage record = records[index];
                if (record != null) {
                    size += CodedWriter.computeMessageSize(3, record);
                }
                ++index;
            }
        }
        if (this.secondaryTracks != null && secondaryTracks.length > 0) {
            index = 0;
            while (true) {
                SequenceRecordMessage[] records = this.secondaryTracks;
                if (index >= records.length) {
                    break;
                }
                SequenceRecordMessage record = records[index];
                if (record != null) {
                    size += CodedWriter.computeMessageSize(4, record);
                }
                ++index;
            }
        }
        return size;
    }

    @Override
    public void printDebug(String text) {
        LogPrinter.logMessage("<消息>HwStream352: mMediaType=" + this.mediaType);
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader reader) {
        while (true) {
            // Tags combine the field number and wire type: 8 and 16 are fields 1 and 2 as varints,
            // and 26 and 34 are fields 3 and 4 as length-delimited messages.
            int currentTag = reader.readTag();
            if (currentTag == 0) {
                break;
            }
            if (currentTag == 8) {
                this.messageType = reader.readInt32();
                continue;
            }
            if (currentTag == 16) {
                int type = reader.readInt32();
                // Only media types 1 to 4 are kept. Any other value is read and dropped, so the
                // previous mediaType stays.
                if (!(type == 1 || type == 2 || type == 3 || type == 4)) continue;
                this.mediaType = type;
                continue;
            }
            if (currentTag == 26) {
                // The new array holds the old records followed by one slot per counted tag 26. For
                // example, 2 existing tracks and 3 counted tags give 5 slots, with new records at
                // indexes 2, 3 and 4.
                int repeatedTags = WireFormatUtil.countRepeatedTags(reader, 26);
                int currentLength = this.primaryTracks == null ? 0 : this.primaryTracks.length;
                TrackMessage[] records = new TrackMessage[(currentLength + repeatedTags)];
                if (currentLength != 0) {
                    System.arraycopy(this.primaryTracks, 0, records, 0, currentLength);
                }
                int tagNo;
                for (tagNo = currentLength; tagNo < records.length - 1; ++tagNo) {
                    records[tagNo] = new TrackMessage();
                    reader.readMessage(records[tagNo]);
                    // Consumes the next repeated tag 26 before the loop reads the following
                    // record.
                    reader.readTag();
                }
                // The last record is read without consuming a tag, so the outer loop reads
                // whatever tag comes next.
                records[tagNo] = new TrackMessage();
                reader.readMessage(records[tagNo]);
                this.primaryTracks = records;
                continue;
            }
            if (currentTag == 34) {
                // Same append scheme as field 3, for tag 34 and SequenceRecordMessage.
                int repeatedTags = WireFormatUtil.countRepeatedTags(reader, 34);
                int currentLength = this.secondaryTracks == null ? 0 : this.secondaryTracks.length;
                SequenceRecordMessage[] records = new SequenceRecordMessage[(currentLength + repeatedTags)];
                if (currentLength != 0) {
                    System.arraycopy(this.secondaryTracks, 0, records, 0, currentLength);
                }
                int tagNo;
                for (tagNo = currentLength; tagNo < records.length - 1; ++tagNo) {
                    records[tagNo] = new SequenceRecordMessage();
                    reader.readMessage(records[tagNo]);
                    reader.readTag();
                }
                records[tagNo] = new SequenceRecordMessage();
                reader.readMessage(records[tagNo]);
                this.secondaryTracks = records;
                continue;
            }
            // Unknown tags are skipped. If skipIfTag returns false, for example at the end of a
            // group, parsing stops.
            if (WireFormatUtil.skipIfTag(reader, currentTag)) continue;
            break;
        }
        return this;
    }

    @Override
    public final void writeTo(CodedWriter codedWriter) {
        int n;
        int type = this.messageType;
        if (type != 352) {
            codedWriter.writeInt32(1, type);
        }
        if ((type = this.mediaType) != 1) {
            codedWriter.writeInt32(2, type);
        }
        if (this.primaryTracks != null && primaryTracks.length > 0) {
            n = 0;
            while (true) {
                TrackMessage[] records = this.primaryTracks;
                if (n >= records.length) {
                    break;
                }
                TrackMessage record = records[n];
                if (record != null) {
                    codedWriter.writeMessage(3, record);
                }
                ++n;
            }
        }
        if (this.secondaryTracks != null && secondaryTracks.length > 0) {
            n = 0;
            while (true) {
                SequenceRecordMessage[] records = this.secondaryTracks;
                if (n >= records.length) {
                    break;
                }
                SequenceRecordMessage record = records[n];
                if (record != null) {
                    codedWriter.writeMessage(4, record);
                }
                ++n;
            }
        }
        // Known fields are written in number order first, then whatever the base class writes.
        super.writeTo(codedWriter);
    }

    /**
     * Returns createdAt for at most the first 4 primary tracks. With 6 tracks, only tracks 0 to 3
     * are used. It requires primaryTracks and those entries to be non-null.
     */
    public long[] getTimestamps() {
        int length = this.primaryTracks.length > 4 ? 4 : this.primaryTracks.length;
        long[] tsArr = new long[length];
        int index = 0;
        while (index < length) {
            tsArr[index] = this.primaryTracks[index].createdAt;
            ++index;
        }
        return tsArr;
    }
}
