/*
 * Drops the first skipCount items of a Flowable and passes every later item, the error and the
 * completion straight through. subscribeActual wraps each downstream subscriber in its own
 * SkipSubscriber, which counts down remaining in onNext. So that skipped items do not use up the
 * downstream's demand, the wrapper itself requests skipCount items from upstream on subscription.
 * Downstream requests and cancellation go to upstream unchanged.
 */
package cn.belvotor.chat.recovery.manager;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Flowable;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class FlowableSkip<T> extends AbstractFlowableWithUpstream<T, T> {
    public final long skipCount;

    public FlowableSkip(Flowable<T> source, long skipCount) {
        super(source);
        this.skipCount = skipCount;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new SkipSubscriber<T>(s, skipCount));
    }

    public static final class SkipSubscriber<T> implements FlowableSubscriber<T>, Subscription {
        public final Subscriber<? super T> downstream;
        public long remaining;
        public Subscription upstream;

        public SkipSubscriber(Subscriber<? super T> actual, long n) {
            this.downstream = actual;
            this.remaining = n;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // upstream is stored before downstream.onSubscribe, so any request made from there
            // reaches upstream. The extra skip request follows it.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                long n = this.remaining;
                this.upstream = s;
                downstream.onSubscribe(this);
                s.request(n);
            }
        }

        @Override
        public void onNext(T t) {
            // Example: with skipCount 2 and items a, b, c, remaining goes 2, 1, 0, and only c is
            // delivered.
            long r = remaining;
            if (r != 0L) {
                remaining = r - 1;
            } else {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void request(long n) {
            upstream.request(n);
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }
    }
}
