package cn.belvotor.chat.recovery.manager;

/**
 * The app's name for RxJava's Disposable.
 */
public interface Disposable2 extends io.reactivex.disposables.Disposable {
}
