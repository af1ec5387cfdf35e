/*
 * Declares no methods, so implementing it adds a type but no behaviour.
 */
package cn.belvotor.chat.recovery.manager;

public interface Marker {
}
