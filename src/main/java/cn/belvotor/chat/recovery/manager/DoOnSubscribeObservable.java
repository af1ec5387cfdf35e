/*
 * Each subscription wraps the downstream observer in a LifecycleHookObserver that carries the
 * onSubscribe consumer and the onDispose action. That wrapped observer is then subscribed to the
 * source, so every subscriber gets its own hook instance.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public final class DoOnSubscribeObservable<T> extends UpstreamObservable<T, T> {

    public final Consumer<? super Disposable2> onSubscribe;

    public final Action onDispose;

    public DoOnSubscribeObservable(TransformInput<T> source, Consumer<? super Disposable2> onSubscribe, Action onDispose) {
        super(source);
        this.onSubscribe = onSubscribe;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        source.subscribe(new LifecycleHookObserver<T>(observer, onSubscribe, onDispose));
    }
}
