package cn.belvotor.chat.recovery.manager;

import io.reactivex.observers.DisposableObserver;

/**
 * The app's name for RxJava's DisposableObserver (base of BaseObserver), a Disposable2 too.
 */
public abstract class Disposable<T> extends DisposableObserver<T> implements Disposable2 {
}
