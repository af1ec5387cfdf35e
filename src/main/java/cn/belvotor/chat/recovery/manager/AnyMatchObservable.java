/*
 * Turns a source stream into a single Boolean. An inner observer tests each item; at the first
 * match it disposes the source and ends the downstream with true, and on completion without a
 * match it emits false. A done flag shared by the callbacks keeps later events from reaching the
 * downstream.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.functions.Predicate;

/**
 * Emits true at the first item the predicate accepts, or false when the source completes
 * without one.
 */
public final class AnyMatchObservable<T> extends BridgedObservable<Boolean> {
    public final RxObservableSource<T> source;
    public final Predicate<? super T> predicate;

    public AnyMatchObservable(RxObservableSource<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer2<? super Boolean> observer) {
        source.subscribe(new RxObserver<T>() {
            RxDisposable upstream;
            // Set once a result or error has gone downstream. After that, items are dropped, a
            // late completion is ignored and a late error goes to the global handler.
            boolean done;

            @Override
            public void onSubscribe(RxDisposable d) {
                if (DisposableHelper.validate(upstream, d)) {
                    upstream = d;
                    observer.onSubscribe(d);
                }
            }

            @Override
            public void onNext(T t) {
                if (done) {
                    return;
                }
                boolean b;
                try {
                    b = predicate.test(t);
                } catch (Throwable ex) {
                    // A predicate failure cancels the source and ends the stream with that error
                    // instead of a result.
                    Exceptions.throwIfFatal(ex);
                    upstream.dispose();
                    onError(ex);
                    return;
                }
                if (b) {
                    done = true;
                    // The source is disposed before true is emitted, so it stops sending items
                    // once the answer is known.
                    upstream.dispose();
                    observer.onNext(true);
                    observer.onComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (done) {
                    RxErrorHandler.onError(e);
                    return;
                }
                done = true;
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                if (!done) {
                    done = true;
                    observer.onNext(false);
                    observer.onComplete();
                }
            }
        });
    }
}
