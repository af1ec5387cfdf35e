/*
 * Adapts an ObservableSource into a Single that succeeds with the last item the source emits
 * before completing, and falls back to a default value when it emits none. onNext only records the
 * latest item, overwriting any earlier one. onComplete decides the outcome, and onError discards
 * the stored item. Each terminal event replaces upstream with the DISPOSED sentinel, which is what
 * isDisposed tests.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.NoSuchElementException;

public final class SingleDefaultValue<T> extends Single<T> {

    public final ObservableSource<T> source;

    public final T defaultValue;

    public SingleDefaultValue(ObservableSource<T> source, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new SingleDefaultObserver<T>(observer, defaultValue));
    }

    public static final class SingleDefaultObserver<T> implements Observer2<T>, Disposable2 {
        public final SingleObserver<? super T> downstream;

        public final T defaultValue;

        public T value;

        public io.reactivex.disposables.Disposable upstream;

        public SingleDefaultObserver(SingleObserver<? super T> downstream, T defaultValue) {
            this.downstream = downstream;
            this.defaultValue = defaultValue;
        }

        @Override
        public void dispose() {
            // After disposing, the sentinel makes isDisposed report true.
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == DisposableHelper.DISPOSED;
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            this.value = value;
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;
            value = null;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;
            T v = this.value;
            // Items 1, 2, 3 then completion give onSuccess(3). No items with default 0 give
            // onSuccess(0). No items and a null default give a NoSuchElementException.
            if (v != null) {
                this.value = null;
                downstream.onSuccess(v);
            } else {
                v = defaultValue;
                if (v != null) {
                    downstream.onSuccess(v);
                } else {
                    downstream.onError(new NoSuchElementException());
                }
            }
        }
    }
}
