/*
 * A field-less message type that offers a reusable empty array for repeated fields.
 */
package cn.belvotor.chat.recovery.manager;

public final class ProtoSubItem extends RawProtoMessage {
    /**
     * Shared zero-length array returned by emptyArray.
     */
    public static final ProtoSubItem[] EMPTY = new ProtoSubItem[0];

    public static ProtoSubItem[] emptyArray() {
        return EMPTY;
    }
}
