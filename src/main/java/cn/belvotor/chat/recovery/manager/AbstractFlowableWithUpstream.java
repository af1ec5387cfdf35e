/*
 * Keeps one upstream Flowable for a subclass that emits values of type U.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.Flowable;

public abstract class AbstractFlowableWithUpstream<T, U> extends FlowableSource<U> {
    public final Flowable<T> source;

    public AbstractFlowableWithUpstream(Flowable<T> source) {
        this.source = source;
    }
}
