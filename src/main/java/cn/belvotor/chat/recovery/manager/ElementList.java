/*
 * A generic marker interface over T that declares no methods.
 */
package cn.belvotor.chat.recovery.manager;

public interface ElementList<T> {
}
