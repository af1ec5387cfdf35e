package cn.belvotor.chat.recovery.manager;

/**
 * An operator on one upstream source.
 */
public abstract class AbstractObservable<T, U> extends BridgedObservable<U> {
    public final ObservableSource<T> source;

    public AbstractObservable(ObservableSource<T> source) {
        this.source = source;
    }
}
