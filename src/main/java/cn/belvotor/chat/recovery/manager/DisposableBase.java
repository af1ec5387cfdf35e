/*
 * Base for disposables whose cleanup, onDispose, runs at most once and on the Android main thread.
 * dispose sets the shared disposed flag atomically, then calls onDispose directly when already on
 * the main thread or posts it there otherwise. isDisposed reads that flag, so it can report true
 * before a posted onDispose has run.
 */
package cn.belvotor.chat.recovery.manager;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class DisposableBase implements Disposable2 {
    public final AtomicBoolean disposed = new AtomicBoolean();

    @Override
    public final void dispose() {
        // compareAndSet lets only the first of any number of concurrent or repeated calls go on;
        // later calls do nothing.
        if (disposed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDispose();
            } else {
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        onDispose();
                    }
                });
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed.get();
    }

    public abstract void onDispose();

    /**
     * Guard for subclasses: throws when called from any thread other than the main thread.
     */
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(
                "Expected to be called on the main thread but was " + Thread.currentThread().getName());
        }
    }
}
