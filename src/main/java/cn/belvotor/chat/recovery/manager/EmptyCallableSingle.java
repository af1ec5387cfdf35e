/*
 * An Observable that completes immediately without emitting, shared as INSTANCE. Because it is a
 * ScalarCallable whose call returns null, RxJava operators that check for scalar sources can treat
 * it as empty without subscribing.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.Observer;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.fuseable.ScalarCallable;
import io.reactivex.Observable;

public final class EmptyCallableSingle extends Observable<Object> implements ScalarCallable<Object> {

    public static final Observable<Object> INSTANCE = new EmptyCallableSingle();

    @Override
    public void subscribeActual(Observer<? super Object> observer) {
        // Sends onSubscribe with an already-disposed empty disposable, then onComplete, so no item
        // is ever delivered.
        EmptyDisposable.complete(observer);
    }

    @Override
    public Object call() {
        // null value on purpose
        return null;
    }
}
