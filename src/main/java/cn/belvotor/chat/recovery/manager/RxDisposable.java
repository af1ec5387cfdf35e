/*
 * Adds no members to Disposable; RxObserver and RxSingleObserver take this type.
 */
package cn.belvotor.chat.recovery.manager;

public interface RxDisposable extends io.reactivex.disposables.Disposable {
}
