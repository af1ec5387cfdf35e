package cn.belvotor.chat.recovery.manager;

import io.reactivex.Observable;

/**
 * The app's name for RxJava's Observable; its factories (just, timer, interval, ...) are
 * Observable's, and create also takes the app's RxAction.
 */
public abstract class RxObservable<T> extends Observable<T> {

    public static <T> Observable<T> create(RxAction<T> source) {
        return Observable.create(source);
    }
}
