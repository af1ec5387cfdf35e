/*
 * Wraps a downstream Observer2 and passes items, errors and completion straight through. It hooks
 * two points: subscription, where onSubscribe sees the upstream before the downstream does, and
 * disposal, where onDispose runs before the upstream is disposed. upstream is set only in
 * onSubscribe, so dispose and isDisposed depend on onSubscribe having run first.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.functions.Action;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.functions.Consumer;

/**
 * Runs onSubscribe when the upstream arrives and onDispose when the downstream disposes; a
 * failing onSubscribe disposes the upstream and ends the downstream with the error.
 */
public final class LifecycleHookObserver<T> implements Observer2<T>, Disposable2 {
    public final Observer2<? super T> downstream;
    public final Consumer<? super Disposable2> onSubscribe;
    public final Action onDispose;
    public Disposable2 upstream;
    private boolean disposed;

    public LifecycleHookObserver(Observer2<? super T> downstream, Consumer<? super Disposable2> onSubscribe, Action onDispose) {
        this.downstream = downstream;
        this.onSubscribe = onSubscribe;
        this.onDispose = onDispose;
    }

    @Override
    public void onSubscribe(Disposable2 d) {
        try {
            onSubscribe.accept(d);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            d.dispose();
            // Marks upstream as already disposed, so that after a failed hook isDisposed answers
            // true and dispose does not touch a missing upstream.
            upstream = DisposableAdapter.of(DisposableHelper.DISPOSED);
            EmptyDisposable.error(e, downstream);
            return;
        }
        // validate accepts d only while no upstream is set yet, so the downstream receives this
        // wrapper at most once.
        if (DisposableHelper.validate(upstream, d)) {
            upstream = d;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        downstream.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void dispose() {
        // The disposed flag makes onDispose run at most once, however many times dispose is
        // called.
        if (disposed) {
            return;
        }
        disposed = true;
        try {
            onDispose.run();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // A failing onDispose is reported to RxErrorHandler instead of being thrown, so the
            // upstream below is still disposed.
            RxErrorHandler.onError(e);
        }
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        // Reflects the upstream's state rather than the disposed flag.
        return upstream.isDisposed();
    }
}
