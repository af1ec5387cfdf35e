/*
 * Process-wide event bus over one serialized PublishSubject; getInstance, get and send are aliases
 * of getDefault and post.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: post an event, and every subscriber of its class receives it.
 */
public class RxBus {
    /**
     * volatile lets the double-checked locking in getDefault publish a fully built bus.
     */
    private static volatile RxBus instance;
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public static RxBus getInstance() {
        return getDefault();
    }

    public static RxBus get() {
        return getDefault();
    }

    public void post(Object event) {
        // Subscribers that join later miss this event, since PublishSubject replays nothing.
        bus.onNext(event);
    }

    public void send(Object event) {
        post(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // Includes subclasses of eventType.
        return bus.ofType(eventType);
    }
}
