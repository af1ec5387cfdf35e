/*
 * Adds no members to AbstractBinderBase; it only bounds the type parameter to MediaHolder.
 */
package cn.belvotor.chat.recovery.manager;

public abstract class AbstractBinderAdapter<T extends MediaHolder> extends AbstractBinderBase<T> {
}
