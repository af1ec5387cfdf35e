/*
 * Process-wide bus: post pushes an event to every current subscriber of its type through one
 * PublishSubject.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Carries the gallery's results from MediaActivity to the subscriber GalleryBuilder registered.
 */
public class ResultEventBus {
    public static final ResultEventBus instance = new ResultEventBus();
    /**
     * PublishSubject keeps no past events, so a subscriber only gets posts made after it
     * subscribes; toSerialized orders concurrent posts.
     */
    public final Subject<Object> bus = PublishSubject.create().toSerialized();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public static ResultEventBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * ofType passes subclasses too.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
