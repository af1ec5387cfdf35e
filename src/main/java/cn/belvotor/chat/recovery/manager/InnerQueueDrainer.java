package cn.belvotor.chat.recovery.manager;

import io.reactivex.internal.observers.InnerQueuedObserver;

/**
 * Callbacks through which an InnerQueuedObserver reports its items, error and completion to a
 * coordinating parent, plus a drain entry point.
 */
public interface InnerQueueDrainer<T> {
    void innerError(InnerQueuedObserver<T> innerQueuedObserver, Throwable error);

    void innerNext(InnerQueuedObserver<T> innerQueuedObserver, T t);

    void innerComplete(InnerQueuedObserver<T> innerQueuedObserver);

    void drain();
}
