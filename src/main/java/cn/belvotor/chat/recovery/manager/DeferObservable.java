/*
 * Creates the real source only when someone subscribes. On each subscription, subscribeActual
 * calls the stored supplier and rejects a null result. It then subscribes the observer to the
 * returned source. A non-fatal failure from the supplier reaches the observer as an error signal
 * instead of being thrown.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

public final class DeferObservable<T> extends BridgedObservable<T> {
    public final Callable<? extends ObservableSource<? extends T>> supplier;

    public DeferObservable(Callable<? extends ObservableSource<? extends T>> supplier) {
        this.supplier = supplier;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        ObservableSource source;
        try {
            source = LongComparator.requireNonNull(this.supplier.call(), "null ObservableSource supplied");
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            EmptyDisposable.error(e, observer);
            return;
        }
        source.subscribe(observer);
    }
}
