/*
 * Supplies a byte array on request through a single method.
 */
package cn.belvotor.chat.recovery.manager;

public interface BytesProvider {
    byte[] getBytes();
}
