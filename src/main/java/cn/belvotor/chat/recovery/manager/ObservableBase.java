/*
 * An abstract ValueObservable that adds no members of its own.
 */
package cn.belvotor.chat.recovery.manager;

public abstract class ObservableBase<T> extends ValueObservable<T> {
}
