package cn.belvotor.chat.recovery.manager;

import io.reactivex.disposables.Disposable;

/** Holds a screen's subscriptions so they are disposed together (hands on to RxJava's own). */
public class CompositeDisposable implements Disposable {
    private final io.reactivex.disposables.CompositeDisposable delegate = new io.reactivex.disposables.CompositeDisposable();

    public boolean add(Disposable disposable) {
        return delegate.add(disposable);
    }

    public void clear() {
        delegate.clear();
    }

    @Override
    public void dispose() {
        delegate.dispose();
    }

    @Override
    public boolean isDisposed() {
        return delegate.isDisposed();
    }
}
