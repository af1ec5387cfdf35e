package cn.belvotor.chat.recovery.manager;

/**
 * A source of exactly one value or an error, to an RxSingleObserver.
 */
public abstract class RxSingle<T> {
    public void subscribe(RxSingleObserver<? super T> observer) {
        subscribeActual(observer);
    }

    public abstract void subscribeActual(RxSingleObserver<? super T> observer);
}
