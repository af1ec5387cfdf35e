/*
 * Makes a Completable that forwards each subscription straight to a wrapped source, so every
 * observer subscribes to that source directly.
 */
package cn.belvotor.chat.recovery.manager;

public final class ForwardingListener extends Completable {
    public final CompletableSource listener;

    public ForwardingListener(CompletableSource completableSource) {
        this.listener = completableSource;
    }

    @Override
    public void subscribeActual(CompletableObserver completableObserver) {
        listener.subscribe(completableObserver);
    }
}
