package cn.belvotor.chat.recovery.manager;

/**
 * Converts a whole observable of T into an R.
 */
public interface Transformer<T, R> {
    @NonNull2
    R transform(@NonNull2 RxObservable<T> rxObservable);
}
