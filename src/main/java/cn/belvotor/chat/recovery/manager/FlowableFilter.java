/*
 * Forwards upstream items only while the predicate returns true: the first item that fails is
 * dropped, upstream is cancelled and downstream completes, so no later item arrives. A predicate
 * exception cancels upstream and becomes a downstream error. The done flag stops signals after
 * termination, and an error arriving after that goes to the global handler. request and cancel
 * pass straight to upstream.
 */
package cn.belvotor.chat.recovery.manager;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.FlowableSubscriber;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.functions.Predicate;

public final class FlowableFilter<T> extends FlowableOperator<T, T> {

    public final Predicate<? super T> predicate;

    public FlowableFilter(FlowableSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new FilterSubscriber<T>(s, predicate));
    }

    public static final class FilterSubscriber<T> implements FlowableSubscriber<T>, Subscription {

        public final Subscriber<? super T> downstream;

        public final Predicate<? super T> filterPredicate;

        public Subscription upstream;

        public boolean done;

        public FilterSubscriber(Subscriber<? super T> actual, Predicate<? super T> predicate) {
            this.downstream = actual;
            this.filterPredicate = predicate;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            boolean b;

            try {
                b = filterPredicate.test(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                upstream.cancel();
                onError(e);
                return;
            }
            // With items 1, 2, 5, 3 and the predicate x < 4, downstream gets 1 and 2 and then
            // completes; 5 and 3 are never delivered.
            if (!b) {
                done = true;
                upstream.cancel();
                downstream.onComplete();
                return;
            }
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxErrorHandler.handleUndeliverable(t);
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
