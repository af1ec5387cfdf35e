/*
 * Turns each upstream item into a Notification through a selector and replays that notification
 * downstream. A value becomes onNext, while an error or completion notification disposes upstream
 * and ends the downstream stream. The done flag, set by the first terminal event, keeps later
 * items and events from reaching downstream, and late errors go to RxErrorHandler instead. The
 * observer also serves as the downstream's Disposable, delegating dispose and isDisposed to the
 * upstream one.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.Notification;
import io.reactivex.internal.functions.ObjectHelper;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Converts a <code>Notification</code> wrapped value into a normal emission.
 *
 * @param <T> the value type
 */
public final class ObservableDematerialize<T, R> extends AbstractObservableWithUpstream<T, R> {
    public final ThrowingFunction<? super T, ? extends Notification<R>> selector;

    public ObservableDematerialize(ObservableSource<T> source, ThrowingFunction<? super T, ? extends Notification<R>> selector) {
        super(source);
        this.selector = selector;
    }

    @Override
    public void subscribeActual(Observer2<? super R> observer) {
        source.subscribe(new DematerializeObserver<T, R>(observer, selector));
    }

    public static final class DematerializeObserver<T, R> implements Observer2<T>, Disposable2 {
        public final Observer2<? super R> downstream;
        public final ThrowingFunction<? super T, ? extends Notification<R>> selector;

        public Disposable2 upstream;

        public boolean done;

        public DematerializeObserver(Observer2<? super R> downstream, ThrowingFunction<? super T, ? extends Notification<R>> selector) {
            this.downstream = downstream;
            this.selector = selector;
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
            // validate refuses a second subscription, so upstream is set and downstream is
            // notified only once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // After termination, an item that is itself an error Notification still has its error
            // reported to RxErrorHandler. Every other late item is dropped.
            if (done) {
                if (t instanceof Notification) {
                    Notification<?> notification = (Notification<?>)t;
                    if (notification.isOnError()) {
                        RxErrorHandler.onError(notification.getError());
                    }
                }
                return;
            }

            Notification<R> notification;

            try {
                // A null from the selector becomes a NullPointerException here and takes the same
                // path as a selector that throws.
                notification = ObjectHelper.requireNonNull(selector.apply(t), "The selector returned a null Notification");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Upstream is disposed before onError, so no further items arrive while the error
                // is delivered.
                upstream.dispose();
                onError(ex);
                return;
            }

            if (notification.isOnError()) {
                upstream.dispose();
                onError(notification.getError());
            } else
            if (notification.isOnComplete()) {
                upstream.dispose();
                onComplete();
            } else {
                downstream.onNext(notification.getValue());
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // A second terminal error cannot go downstream, so it is reported to RxErrorHandler
            // rather than lost.
            if (done) {
                RxErrorHandler.onError(throwable);
                return;
            }
            done = true;
            downstream.onError(throwable);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onComplete();
        }
    }
}
