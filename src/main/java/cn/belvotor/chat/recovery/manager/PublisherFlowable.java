/*
 * Bridges a Reactive Streams Publisher to Observer2: subscribeActual wraps each observer in a
 * PublisherSubscriber that forwards every signal unchanged and also serves as that observer's
 * Disposable2.
 */
package cn.belvotor.chat.recovery.manager;

import org.reactivestreams.Subscription;
import io.reactivex.FlowableSubscriber;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Publisher;

/**
 * Adapts a Publisher to an Observer2. An Observer2 has no backpressure, so the upstream is
 * requested without bound.
 */
public final class PublisherFlowable<T> extends BridgedObservable<T> {

    public final Publisher<? extends T> source;

    public PublisherFlowable(Publisher<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        source.subscribe(new PublisherSubscriber<T>(observer));
    }

    public static final class PublisherSubscriber<T> implements FlowableSubscriber<T>,
            Disposable2 {

        public final Observer2<? super T> downstream;

        public Subscription subscription;

        public PublisherSubscriber(Observer2<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override public void onSubscribe(Subscription subscription) {
            // validate accepts only the first Subscription; a second one is cancelled and does not
            // replace the current one.
            if (SubscriptionHelper.validate(this.subscription, subscription)) {
                this.subscription = subscription;

                // Subscribed, allow dispose
                downstream.onSubscribe(this);

                // The request comes after downstream.onSubscribe, so the observer already holds
                // its Disposable2 before the first item can arrive.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override public void onComplete() {
            downstream.onComplete();
        }

        /**
         * Dispose cancels upstream and stores the CANCELLED marker, which isDisposed compares by
         * identity; it needs onSubscribe to have run, since subscription is null until then.
         */
        @Override public void dispose() {
            subscription.cancel();
            subscription = SubscriptionHelper.CANCELLED;
        }

        @Override public boolean isDisposed() {
            return subscription == SubscriptionHelper.CANCELLED;
        }
    }
}
