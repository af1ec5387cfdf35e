package cn.belvotor.chat.recovery.manager;

/**
 * A view binding with a current value.
 */
public abstract class ValueObservable<T> extends BridgedObservable<T> {
    public abstract T getValue();
}
