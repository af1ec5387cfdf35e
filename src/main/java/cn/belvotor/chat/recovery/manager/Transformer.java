package cn.belvotor.chat.recovery.manager;

import io.reactivex.Observable;

/**
 * Maps an RxJava Observable of T into a single value of type R.
 */
public interface Transformer<T, R> {
    @NonNull2
    R transform(@NonNull2 Observable<T> rxObservable);
}
