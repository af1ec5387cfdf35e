/*
 * Subclasses implement only the Observer2 overload of subscribeActual; RxJava's own
 * subscribeActual wraps each observer with Observer2.wrap and forwards it there.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.Observer;
import io.reactivex.Observable;

/**
 * An Observable whose subscribers reach subscribeActual as Observer2s.
 */
public abstract class BridgedObservable<T> extends Observable<T> implements ObservableSource<T> {
    @Override
    @SuppressWarnings("unchecked")
    protected void subscribeActual(Observer<? super T> observer) {
        subscribeActual((Observer2<? super T>) Observer2.wrap((Observer<T>) observer));
    }

    public abstract void subscribeActual(Observer2<? super T> observer);
}
