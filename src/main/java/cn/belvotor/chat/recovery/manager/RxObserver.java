package cn.belvotor.chat.recovery.manager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer that receives its upstream as an RxDisposable; any other Disposable is wrapped.
 */
public interface RxObserver<T> extends Observer<T> {
    void onSubscribe(RxDisposable d);

    @Override
    default void onSubscribe(Disposable d) {
        onSubscribe(d instanceof RxDisposable ? (RxDisposable) d : new RxDisposable() {
            @Override
            public void dispose() {
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        });
    }
}
