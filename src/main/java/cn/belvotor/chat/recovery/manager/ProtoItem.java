/*
 * A message type with no fields of its own, plus a shared empty array for repeated fields.
 */
package cn.belvotor.chat.recovery.manager;

public final class ProtoItem extends RawProtoMessage {
    /**
     * One zero-length array reused by every emptyArray call.
     */
    public static final ProtoItem[] EMPTY = new ProtoItem[0];

    public static ProtoItem[] emptyArray() {
        return EMPTY;
    }
}
