/*
 * Wraps a source so downstream observers never receive the upstream Disposable2 itself. Each
 * subscription inserts a HideObserver between the source and the observer. The HideObserver passes
 * error and completion straight through. It hands itself to the downstream as the disposable, and
 * dispose and isDisposed delegate to the stored upstream.
 */
package cn.belvotor.chat.recovery.manager;

public final class ObservableHide2<T> extends UpstreamObservable<T, T> {
    public ObservableHide2(ObservableSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        this.source.subscribe(new ObservableHide2.HideObserver<>(observer));
    }

    public static final class HideObserver<T> implements Observer2<T>, Disposable2 {
        public final Observer2<? super T> downstream;
        public Disposable2 upstream;

        public HideObserver(Observer2<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable2 disposable) {
            this.upstream = disposable;
            // Passing this instead of the upstream disposable hides upstream's identity. upstream
            // is assigned first, so dispose and isDisposed need onSubscribe to have run.
            this.downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
        }

        @Override
        public void onError(Throwable error) {
            this.downstream.onError(error);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
