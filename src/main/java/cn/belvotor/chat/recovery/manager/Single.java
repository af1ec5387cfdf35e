package cn.belvotor.chat.recovery.manager;

/**
 * A source of at most one value, to a SingleObserver.
 */
public abstract class Single<T> {
    public void subscribe(SingleObserver<? super T> observer) {
        subscribeActual(observer);
    }

    public abstract void subscribeActual(SingleObserver<? super T> observer);
}
