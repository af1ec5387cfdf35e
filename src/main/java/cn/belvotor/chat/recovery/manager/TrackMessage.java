package cn.belvotor.chat.recovery.manager;

public final class TrackMessage extends RawProtoMessage {
    // When the track was recorded; MediaStreamMessage.getTimestamps reads it.
    public long createdAt;
    public static final TrackMessage[] EMPTY = new TrackMessage[0];

    public static TrackMessage[] emptyArray() {
        return EMPTY;
    }
}
