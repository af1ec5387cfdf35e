/*
 * Emits only the upstream element at a zero-based index, then completes and disposes the upstream
 * as soon as that element arrives. If the source completes first, it emits the default value. With
 * no default, it signals NoSuchElementException when errorOnFewer is set and otherwise just
 * completes. Each subscription gets its own observer with its own count.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.NoSuchElementException;

public final class SingleElementObservable<T> extends ObservableWithUpstream<T, T> {
    public final T defaultValue;
    public final long index;
    public final boolean errorOnFewer;

    public SingleElementObservable(ObservableSource<T> source, long index, T defaultValue, boolean errorOnFewer) {
        super(source);
        this.index = index;
        this.defaultValue = defaultValue;
        this.errorOnFewer = errorOnFewer;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        source.subscribe(new SingleElementObserver<T>(observer, index, defaultValue, errorOnFewer));
    }

    public static final class SingleElementObserver<T> implements Observer2<T>, Disposable2 {
        public final Observer2<? super T> downstream;
        public final long index;
        public final T defaultValue;
        public final boolean errorOnFewer;

        public Disposable2 upstream;

        /**
         * Counts elements already passed over. It is compared with index before it is incremented,
         * so index 2 emits the third element.
         */
        public long count;
        /**
         * Set once the target element or a terminal signal has been sent. Later elements and
         * completions are dropped, and later errors go to RxErrorHandler.
         */
        public boolean done;

        public SingleElementObserver(Observer2<? super T> actual, long index, T defaultValue, boolean errorOnFewer) {
            this.downstream = actual;
            this.index = index;
            this.defaultValue = defaultValue;
            this.errorOnFewer = errorOnFewer;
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
        public void onSubscribe(Disposable2 d) {
            // validate rejects a second subscription. The observer hands itself downstream, so
            // downstream dispose calls reach the upstream.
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
            long c = count;
            if (c == index) {
                done = true;
                // done is set first and the upstream is disposed before forwarding, so any element
                // still in flight is ignored.
                upstream.dispose();
                downstream.onNext(t);
                downstream.onComplete();
                return;
            }
            count = c + 1;
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // The downstream has already terminated, so the late error is routed to the global
                // handler rather than dropped.
                RxErrorHandler.onError(t);
                return;
            }

            done = true;

            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;

            T v = defaultValue;
            // A null default means there is no default value.
            if (v == null) {
                if (errorOnFewer) {
                    downstream.onError(new NoSuchElementException());
                } else {
                    downstream.onComplete();
                }
            } else {
                downstream.onNext(v);
                downstream.onComplete();
            }
        }
    }
}
