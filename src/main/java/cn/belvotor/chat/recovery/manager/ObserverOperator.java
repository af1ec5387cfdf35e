/*
 * Turns a downstream RxJava Observer into an Observer that the upstream source can subscribe to.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.Observer;

public interface ObserverOperator<Downstream, Upstream> {
    @NonNull2
    Observer<? super Upstream> transformObserver(@NonNull2 Observer<? super Downstream> child) throws Exception;
}
