package cn.belvotor.chat.recovery.manager;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Publisher;

/**
 * Wraps a Publisher instance and exposes it as a Flowable.
 * @param <T> the value type
 */
public final class PublisherFlowable2<T> extends FlowableSource<T> {

    public final Publisher<? extends T> publisher;

    public PublisherFlowable2(Publisher<? extends T> publisher) {
        this.publisher = publisher;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        // Subscribers go straight to the wrapped publisher, with no operator in between.
        publisher.subscribe(s);
    }
}
