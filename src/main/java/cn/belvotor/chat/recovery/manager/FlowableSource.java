package cn.belvotor.chat.recovery.manager;

import org.reactivestreams.Subscriber;

import io.reactivex.Flowable;

/**
 * A Flowable whose subscribeActual is open to its subclasses' callers.
 */
public abstract class FlowableSource<T> extends Flowable<T> {
    @Override
    public abstract void subscribeActual(Subscriber<? super T> s);
}
