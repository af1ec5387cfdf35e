package cn.belvotor.chat.recovery.manager;

/**
 * Callers here call onSubscribe first, then only one of onComplete or onError.
 */
public interface CompletableObserver {

    void onSubscribe(@NonNull2 Disposable2 d);

    void onComplete();

    void onError(@NonNull2 Throwable e);

}
