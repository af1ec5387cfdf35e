/*
 * Turns an ObservableSource into a Single. subscribeActual wraps each subscriber in a fresh
 * ElementObserver, which holds at most one item and reports it when the source completes. The
 * observer's done flag lets it end only once: later items and completions are dropped, and later
 * errors go to RxErrorHandler.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Emits the only element of the source, completes if the source is empty,
 * and signals an error if the source emits more than one element.
 */
public final class ObservableToSingle<T> extends Single<T> {
    public final ObservableSource<T> source;

    public static final class ElementObserver<T> implements Observer2<T>, Disposable2 {
        public final SingleObserver<? super T> downstream;
        /**
         * Set by the first terminal signal or by a second item; after that, onNext and onComplete
         * do nothing.
         */
        public boolean done;
        public Disposable2 upstream;
        public T value;

        public ElementObserver(SingleObserver<? super T> singleObserver) {
            this.downstream = singleObserver;
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                T t = this.value;
                // The buffer is cleared before signalling, so the observer no longer holds the
                // item once it has finished.
                this.value = null;
                // A null buffer means onNext never stored an item, so an empty source ends in
                // onComplete rather than onSuccess.
                if (t == null) {
                    this.downstream.onComplete();
                } else {
                    this.downstream.onSuccess(t);
                }
            }
        }

        @Override
        public void onError(Throwable error) {
            if (this.done) {
                // Downstream has already had its terminal signal, so a late error goes to the
                // global handler instead of being lost.
                RxErrorHandler.onError(error);
                return;
            }
            this.done = true;
            this.downstream.onError(error);
        }

        @Override
        public void onNext(T t) {
            if (!this.done) {
                // A second item ends the sequence: with A then B, A is held, B disposes upstream
                // and fails downstream, and any later onComplete is ignored because done is set.
                if (this.value != null) {
                    this.done = true;
                    this.upstream.dispose();
                    this.downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                    return;
                }
                this.value = t;
            }
        }

        @Override
        public void onSubscribe(Disposable2 disposable2) {
            // DisposableHelper.validate refuses a second subscription while upstream is already
            // set, so downstream receives onSubscribe only once.
            if (DisposableHelper.validate(this.upstream, disposable2)) {
                this.upstream = disposable2;
                this.downstream.onSubscribe(this);
            }
        }
    }

    public ObservableToSingle(ObservableSource<T> observableSource) {
        this.source = observableSource;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> singleObserver) {
        this.source.subscribe(new ElementObserver<>(singleObserver));
    }
}
