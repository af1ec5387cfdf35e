/*
 * An AbstractObservable that passes its upstream source through and adds nothing more.
 */
package cn.belvotor.chat.recovery.manager;

public abstract class AbstractObservableWithUpstream<T, U> extends AbstractObservable<T, U> {
    public AbstractObservableWithUpstream(ObservableSource<T> source) {
        super(source);
    }
}
