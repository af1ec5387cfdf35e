/*
 * Exposes an Observable as a flowable. Each subscriber gets an adapter that forwards onNext,
 * onError and onComplete unchanged and also serves as that subscriber's Subscription. Cancelling
 * disposes the upstream handle saved in onSubscribe, and request amounts have no effect, so items
 * arrive at the source's own pace.
 */
package cn.belvotor.chat.recovery.manager;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.Observable;

/**
 * Wraps an observable source and exposes it as a flowable; downstream
 * requests are ignored.
 */
public final class ObservableToFlowable<T> extends FlowableSource<T> {

    public final Observable<T> source;

    public ObservableToFlowable(Observable<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new SubscriberAdapter<T>(s));
    }

    public static final class SubscriberAdapter<T> implements Observer2<T>, Subscription  {
        public final Subscriber<? super T> downstream;
        public SubscriberAdapter(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }
        /**
         * Set in onSubscribe and used by cancel, so a cancel before subscription has no handle to
         * dispose.
         */
        public Disposable2 upstream;
        @Override
        public void cancel() {
            upstream.dispose();
        }

        @Override
        public void onComplete() {
             downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
             downstream.onError(t);
        }

        @Override
        public void onNext(T t) {
             downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            // The handle is stored before this adapter is passed downstream, because the
            // subscriber may call cancel from inside its own onSubscribe.
            this.upstream = d;
            downstream.onSubscribe(this);
        }

        @Override
        public void request(long n) {
            // deliberately ignoring as the Observer can't apply backpressure.
        }
    }
}
