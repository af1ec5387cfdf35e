/*
 * Empty interface used only as a type marker.
 */
package cn.belvotor.chat.recovery.manager;

public interface Marker3 {
}
