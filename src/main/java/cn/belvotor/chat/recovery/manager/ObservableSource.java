package cn.belvotor.chat.recovery.manager;

/**
 * An RxJava ObservableSource that Observer2s subscribe to.
 */
public interface ObservableSource<T> extends io.reactivex.ObservableSource<T> {
    default void subscribe(Observer2<? super T> observer) {
        subscribe((io.reactivex.Observer<? super T>) observer);
    }
}
