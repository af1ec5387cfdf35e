/*
 * An AbstractObservable base whose constructor takes the upstream source.
 */
package cn.belvotor.chat.recovery.manager;

public abstract class UpstreamObservable<T, U> extends AbstractObservable<T, U> {
    public UpstreamObservable(ObservableSource<T> source) {
        super(source);
    }
}
