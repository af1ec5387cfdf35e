package cn.belvotor.chat.recovery.manager;

import io.reactivex.ObservableTransformer;

/**
 * The app's name for RxJava's ObservableTransformer.
 */
public interface RxObservableTransformer<U, D> extends ObservableTransformer<U, D> {
}
