package cn.belvotor.chat.recovery.manager;

import io.reactivex.disposables.Disposable;

/**
 * Receives at most one value: onSuccess with it, onComplete without, or onError.
 */
public interface SingleObserver<T> {
    void onSubscribe(Disposable d);

    void onSuccess(T value);

    void onComplete();

    void onError(Throwable e);
}
