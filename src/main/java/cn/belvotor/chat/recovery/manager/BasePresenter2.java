package cn.belvotor.chat.recovery.manager;

import io.reactivex.disposables.Disposable;

/**
 * Presenter side of the app's MVP screens, as the base activity and fragment see it.
 */
public interface BasePresenter2<T> {

    void attachView(T view);

    void detachView();

    void addRxBindingSubscribe(Disposable disposable);
}
