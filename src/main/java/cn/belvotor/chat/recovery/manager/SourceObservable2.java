/*
 * Wraps a CompletableSource as a Completable that subscribes to the source once per incoming
 * observer. ObserverWrapper passes completion and errors straight downstream, and it stands
 * between the two sides as the disposable the downstream holds.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.internal.disposables.DisposableHelper;

public final class SourceObservable2 extends Completable {

    public final CompletableSource source;

    public  SourceObservable2(CompletableSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        source.subscribe(new ObserverWrapper(observer));
    }

    /**
     * Holds the upstream disposable received in onSubscribe. dispose and isDisposed use it, so
     * they assume onSubscribe has already run.
     */
    public static final class ObserverWrapper implements CompletableObserver, Disposable2 {

        public final CompletableObserver downstream;

        public io.reactivex.disposables.Disposable upstream;

        public ObserverWrapper(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            // After disposing, upstream is swapped for the DISPOSED marker, so isDisposed then
            // reports true.
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            // DisposableHelper.validate refuses a null disposable or a second one arriving after
            // upstream is already set (it disposes the newcomer), so downstream receives
            // onSubscribe at most once.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }
}
