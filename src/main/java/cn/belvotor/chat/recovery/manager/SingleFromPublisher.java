/*
 * Adapts a Reactive Streams Publisher to a Single. PublisherSubscriber requests every item and
 * keeps only the latest one. On completion it passes that item to onSuccess, or calls onComplete
 * when none arrived; an error clears the value and goes to onError.
 */
package cn.belvotor.chat.recovery.manager;

import org.reactivestreams.Subscription;
import org.reactivestreams.Publisher;
import io.reactivex.FlowableSubscriber;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class SingleFromPublisher<T> extends Single<T> {

    public final Publisher<T> source;

    public SingleFromPublisher(Publisher<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new PublisherSubscriber<>(observer));
    }

    public static final class PublisherSubscriber<T>
            implements FlowableSubscriber<T>, Disposable2 {

        public final SingleObserver<? super T> downstream;
        public Subscription subscription;
        public T value;

        public PublisherSubscriber(SingleObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void dispose() {
            subscription.cancel();
            subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return subscription == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // SubscriptionHelper.validate accepts only the first subscription; a second one is
            // cancelled and reported rather than replacing it.
            if (SubscriptionHelper.validate(this.subscription, subscription)) {
                this.subscription = subscription;
                downstream.onSubscribe(this);
                // subscription is set before downstream.onSubscribe, so a dispose from there can
                // cancel it. Long.MAX_VALUE means the publisher never waits for more demand.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T value) {
            // Each item overwrites the one before it: items 1, 2, 3 followed by completion give
            // onSuccess(3).
            this.value = value;
        }

        @Override
        public void onError(Throwable t) {
            // Marking CANCELLED makes isDisposed return true after either terminal event.
            subscription = SubscriptionHelper.CANCELLED;
            value = null;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            subscription = SubscriptionHelper.CANCELLED;
            T v = value;
            if (v != null) {
                value = null;
                downstream.onSuccess(v);
            } else {
                downstream.onComplete();
            }
        }
    }

}
