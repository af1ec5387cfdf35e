/*
 * An AbstractObservable whose constructor passes the upstream source straight to its superclass.
 */
package cn.belvotor.chat.recovery.manager;

public abstract class ObservableWithUpstream<T, U> extends AbstractObservable<T, U> {
    public ObservableWithUpstream(ObservableSource<T> source) {
        super(source);
    }
}
