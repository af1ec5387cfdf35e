/*
 * Turns any ObservableSource into an Observable by passing each subscription straight to the
 * wrapped source, with no operators added.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.Observable;
import io.reactivex.Observer;

public final class SourceObservable<T> extends Observable<T> {

    public final io.reactivex.ObservableSource<T> source;

    public SourceObservable(io.reactivex.ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer3) {
        source.subscribe(observer3);
    }
}
