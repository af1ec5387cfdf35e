package cn.belvotor.chat.recovery.manager;

/**
 * Wraps a downstream observer in one that accepts upstream values; the wrapping may throw.
 */
public interface ObserverOperator<Downstream, Upstream> {
    @NonNull2
    ValueObserver<? super Upstream> transformObserver(@NonNull2 ValueObserver<? super Downstream> child) throws Exception;
}
