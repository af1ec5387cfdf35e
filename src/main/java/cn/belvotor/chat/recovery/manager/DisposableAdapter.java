/*
 * Lets any RxJava Disposable be used as a Disposable2 by forwarding dispose and isDisposed to it.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.disposables.Disposable;

/**
 * Any RxJava Disposable as a Disposable2.
 */
public final class DisposableAdapter implements Disposable2 {
    public final Disposable disposable;

    public DisposableAdapter(Disposable disposable) {
        this.disposable = disposable;
    }

    public static Disposable2 of(Disposable disposable) {
        // Returns the argument itself when it already is a Disposable2, so no second wrapper is
        // added around it.
        return disposable instanceof Disposable2 ? (Disposable2) disposable : new DisposableAdapter(disposable);
    }

    @Override
    public void dispose() {
        disposable.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposable.isDisposed();
    }
}
