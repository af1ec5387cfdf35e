package cn.belvotor.chat.recovery.manager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer that receives its upstream as a Disposable2; any other Disposable is wrapped.
 */
public interface Observer2<T> extends StreamObserver<T> {
    void onSubscribe(Disposable2 d);

    @Override
    default void onSubscribe(Disposable d) {
        onSubscribe(DisposableAdapter.of(d));
    }

    /**
     * The observer itself when it is an Observer2, else an Observer2 that hands every event on.
     */
    @SuppressWarnings("unchecked")
    static <T> Observer2<T> wrap(Observer<T> observer) {
        if (observer instanceof Observer2) {
            return (Observer2<T>) observer;
        }
        return new Observer2<T>() {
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
        };
    }
}
