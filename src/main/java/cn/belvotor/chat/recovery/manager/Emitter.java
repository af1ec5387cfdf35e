package cn.belvotor.chat.recovery.manager;

/**
 * The app's name for RxJava's Emitter (onNext, onError, onComplete), handed to RxAction.
 */
public interface Emitter<T> extends io.reactivex.Emitter<T> {
}
