/*
 * Wraps a downstream RxJava observer as an observer of upstream values; may throw.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.Observer;

public interface StreamTransformer<Downstream, Upstream> {

    @NonNull
    Observer<? super Upstream> transform(@NonNull Observer<? super Downstream> downstream) throws Exception;
}
