/*
 * Declares an empty interface that adds no methods or behaviour to its implementers.
 */
package cn.belvotor.chat.recovery.manager;

public interface Marker2 {
}
