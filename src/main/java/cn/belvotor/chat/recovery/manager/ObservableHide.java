/*
 * Passes every signal from a source observable to a downstream observer through a wrapper, so the
 * downstream sees the wrapper as its disposable and not the upstream's own object. Each
 * subscription builds one HideObserver; its onSubscribe stores the upstream before announcing the
 * wrapper downstream, and dispose and isDisposed forward to that stored upstream.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.internal.disposables.DisposableHelper;

public final class ObservableHide<T> extends AbstractObservable<T, T> {
    public ObservableHide(ObservableSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        this.source.subscribe(new HideObserver<>(observer));
    }

    public static final class HideObserver<T> implements Observer2<T>, Disposable2 {
        public final Observer2<? super T> downstream;
        public Disposable2 upstream;

        public HideObserver(Observer2<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override // cn.belvotor.chat.recovery.manager.Disposable2
        public void dispose() {
            // Valid only after onSubscribe has stored upstream; before that the field is null.
            this.upstream.dispose();
        }

        @Override // cn.belvotor.chat.recovery.manager.Disposable2
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override // cn.belvotor.chat.recovery.manager.Observer2
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override // cn.belvotor.chat.recovery.manager.Observer2
        public void onError(Throwable ex) {
            this.downstream.onError(ex);
        }

        @Override // cn.belvotor.chat.recovery.manager.Observer2
        public void onNext(T value) {
            this.downstream.onNext(value);
        }

        @Override // cn.belvotor.chat.recovery.manager.Observer2
        public void onSubscribe(Disposable2 d) {
            // validate accepts d only when no upstream is stored yet, so a repeated onSubscribe
            // does not replace the first disposable.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                // Passing this, not d, keeps the downstream from reaching the upstream object
                // directly.
                this.downstream.onSubscribe(this);
            }
        }
    }
}
