/*
 * Gets its RxDisposable first, then a success value or an error.
 */
package cn.belvotor.chat.recovery.manager;

public interface RxSingleObserver<T> {
    void onSubscribe(RxDisposable d);

    void onSuccess(T value);

    void onError(Throwable e);
}
