package cn.belvotor.chat.recovery.manager;

/**
 * A source that only completes or fails, to a CompletableObserver.
 */
public abstract class Completable implements CompletableSource {
    @Override
    public void subscribe(CompletableObserver observer) {
        subscribeActual(observer);
    }

    public abstract void subscribeActual(CompletableObserver observer);
}
