/*
 * An ObservableSource subtype, generic in T, that adds no members of its own.
 */
package cn.belvotor.chat.recovery.manager;

public interface TransformInput<T> extends ObservableSource<T> {
}
