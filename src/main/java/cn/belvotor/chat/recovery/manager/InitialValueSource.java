package cn.belvotor.chat.recovery.manager;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * A view binding observable: each subscriber first gets the view's current value, then one
 * item per change its listener reports.
 */
public abstract class InitialValueSource<T> extends Observable<T> {
    @Override
    protected final void subscribeActual(Observer<? super T> observer) {
        subscribeListener(new Observer2<T>() {
            @Override
            public void onSubscribe(Disposable2 d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                observer.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
        observer.onNext(getInitialValue());
    }

    public abstract void subscribeListener(Observer2<? super T> observer);

    public abstract T getInitialValue();
}
