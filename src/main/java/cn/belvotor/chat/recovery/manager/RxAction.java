package cn.belvotor.chat.recovery.manager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * The source handed to RxObservable.create: it pushes items, an error or completion to the
 * emitter of each subscriber. As an ObservableOnSubscribe it hands RxJava's emitter on as an
 * Emitter.
 */
public interface RxAction<T> extends ObservableOnSubscribe<T> {
    void subscribe(Emitter<T> emitter) throws Exception;

    @Override
    default void subscribe(ObservableEmitter<T> emitter) throws Exception {
        subscribe(new Emitter<T>() {
            @Override
            public void onNext(T value) {
                emitter.onNext(value);
            }

            @Override
            public void onError(Throwable error) {
                emitter.onError(error);
            }

            @Override
            public void onComplete() {
                emitter.onComplete();
            }
        });
    }
}
