package cn.belvotor.chat.recovery.manager;

import android.os.Looper;

import io.reactivex.disposables.Disposables;

/**
 * View bindings may only be subscribed to on the main thread; elsewhere the observer gets an
 * error instead.
 */
public class ObserverValidator {
    public static boolean validate(Observer2<?> observer) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            observer.onSubscribe(Disposables.empty());
            observer.onError(new IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().getName()));
            return false;
        }
        return true;
    }

    public static boolean isValid(Observer2<?> observer) {
        return validate(observer);
    }
}
