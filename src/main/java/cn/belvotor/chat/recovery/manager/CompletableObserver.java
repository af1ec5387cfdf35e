/*
 * Extends RxJava's CompletableObserver so that an RxJava Disposable is converted by
 * DisposableAdapter.of and passed to the Disposable2 overload.
 */
package cn.belvotor.chat.recovery.manager;

public interface CompletableObserver extends io.reactivex.CompletableObserver {

    void onSubscribe(@NonNull2 Disposable2 d);

    @Override
    default void onSubscribe(io.reactivex.disposables.Disposable d) {
        onSubscribe(DisposableAdapter.of(d));
    }

    void onComplete();

    void onError(@NonNull2 Throwable e);

}
