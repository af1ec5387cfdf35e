/*
 * Emits true as soon as any upstream item passes the predicate, or false if the source completes
 * without a match. Each subscription wraps the single observer in an AnyMatchObserver, which
 * disposes the upstream on the first match. fuseToObservable provides the same check as an
 * Observable, wrapped by RxErrorHandler.onAssembly. The done flag ensures the downstream receives
 * at most one terminal signal.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

public final class AnyMatchSingle<T> extends RxSingle<Boolean> implements FuseableSource<Boolean> {
    public final RxObservableSource<T> source;

    public final Predicate<? super T> predicate;

    public AnyMatchSingle(RxObservableSource<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(RxSingleObserver<? super Boolean> observer) {
        // A new observer is created per subscriber, so done and upstream are never shared between
        // subscriptions.
        source.subscribe(new AnyMatchObserver<T>(observer, predicate));
    }

    @Override
    public Observable<Boolean> fuseToObservable() {
        return RxErrorHandler.onAssembly(new AnyMatchObservable<T>(source, predicate));
    }

    public static final class AnyMatchObserver<T> implements RxObserver<T>, RxDisposable {
        public final RxSingleObserver<? super Boolean> downstream;

        public final Predicate<? super T> predicate;

        /**
         * Set by the first match, error or completion. After that, items are ignored and any late
         * error goes to the global handler instead of downstream.
         */
        public boolean done;

        public RxDisposable upstream;

        public AnyMatchObserver(RxSingleObserver<? super Boolean> observer, Predicate<? super T> predicate) {
            this.downstream = observer;
            this.predicate = predicate;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(RxDisposable d) {
            // Only the first valid subscription is stored and passed on, with this observer
            // serving as the downstream's disposable. A second one is refused.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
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
                // Fatal errors are rethrown. Any other error cancels the source and ends the
                // single with the predicate's exception.
                Exceptions.throwIfFatal(ex);
                upstream.dispose();
                onError(ex);
                return;
            }

            if (b) {
                // done is set before disposing and signalling, so any item still arriving is
                // dropped rather than tested again.
                done = true;
                upstream.dispose();
                downstream.onSuccess(true);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxErrorHandler.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // Completing without a match yields false. After a match or an error, completion is
            // ignored.
            if (!done) {
                done = true;
                downstream.onSuccess(false);
            }
        }
    }
}
