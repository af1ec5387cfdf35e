/*
 * Encodes an arbitrary value as bytes; the format is left to implementors.
 */
package cn.belvotor.chat.recovery.manager;

public interface KeyEncoder {
    byte[] encode(Object value);
}
