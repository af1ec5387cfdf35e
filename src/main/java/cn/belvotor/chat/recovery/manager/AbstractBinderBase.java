package cn.belvotor.chat.recovery.manager;

import io.reactivex.observers.DisposableObserver;

/**
 * A disposable subscriber of gallery results posted on ResultEventBus.
 */
public abstract class AbstractBinderBase<T> extends DisposableObserver<T> {
}
