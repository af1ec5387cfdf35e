/*
 * Proto message type with one shared zero-length array returned by emptyArray.
 */
package cn.belvotor.chat.recovery.manager;

public final class ModelList extends RawProtoMessage {
    public static final ModelList[] EMPTY = new ModelList[0];

    public static ModelList[] emptyArray() {
        return EMPTY;
    }
}
