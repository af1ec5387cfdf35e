/*
 * Drops items from the main source until a second source emits an item or completes, then forwards
 * every later main item. subscribeActual wraps the observer in a SerializedObserver, gives it a
 * two-slot composite disposable, and subscribes the other source before the main one. The main
 * observer registers in slot 0 and the other observer in slot 1. An error from either source, or
 * completion of the main source, disposes both slots and ends the downstream. The two observers
 * share only the volatile otherFired flag.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.internal.disposables.ArrayCompositeDisposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ObservableSkipUntil<T, U> extends AbstractObservable<T, T> {
    public final ObservableSource<U> otherPublisher;

    public ObservableSkipUntil(ObservableSource<T> source, ObservableSource<U> otherPublisher) {
        super(source);
        this.otherPublisher = otherPublisher;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        SerializedObserver<T> serial = new SerializedObserver<>(observer);
        // Disposing this composite cancels both the main subscription in slot 0 and the other one
        // in slot 1.
        ArrayCompositeDisposable frc = new ArrayCompositeDisposable(2);
        // The downstream gets the composite before either source is subscribed, so a dispose from
        // downstream also cancels subscriptions that register later.
        serial.onSubscribe(frc);
        SkipUntilMainObserver<T> main = new SkipUntilMainObserver<>(serial, frc);
        // The other source is subscribed first, so a synchronous one can set otherFired before the
        // main source delivers its first item.
        this.otherPublisher.subscribe(new OtherObserver(frc, main, serial));
        this.source.subscribe(main);
    }

    /**
     * Watches the other source only to open the gate; the items it receives are discarded.
     */
    public final class OtherObserver implements Observer2<U> {
        public final ArrayCompositeDisposable compositeDisposable;
        public final SerializedObserver<T> downstream;
        public final SkipUntilMainObserver<T> mainObserver;
        public Disposable2 upstream;

        public OtherObserver(ArrayCompositeDisposable compositeDisposable, SkipUntilMainObserver<T> mainObserver, SerializedObserver<T> downstream) {
            this.compositeDisposable = compositeDisposable;
            this.mainObserver = mainObserver;
            this.downstream = downstream;
        }

        @Override // cn.belvotor.chat.recovery.manager.Observer2
        public void onSubscribe(Disposable2 d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                // Registering in slot 1 lets a main error or completion dispose this subscription
                // as well.
                this.compositeDisposable.setResource(1, d);
            }
        }

        @Override // cn.belvotor.chat.recovery.manager.Observer2
        public void onNext(U u) {
            // After its first item the other source is no longer needed, so it is disposed before
            // the gate opens.
            this.upstream.dispose();
            this.mainObserver.otherFired = true;
        }

        @Override // cn.belvotor.chat.recovery.manager.Observer2
        public void onError(Throwable t) {
            // An error from the other source ends the whole stream, cancelling the main
            // subscription first.
            this.compositeDisposable.dispose();
            this.downstream.onError(t);
        }

        @Override // cn.belvotor.chat.recovery.manager.Observer2
        public void onComplete() {
            // Completion without any item still opens the gate, and the main stream keeps running.
            this.mainObserver.otherFired = true;
        }
    }

    public static final class SkipUntilMainObserver<T> implements Observer2<T> {
        public final ArrayCompositeDisposable compositeDisposable;
        public final Observer2<? super T> downstream;
        /**
         * Touched only in onNext, so it needs no volatile; once true the otherFired check is
         * skipped.
         */
        public boolean emitting;
        /**
         * Volatile because the other observer sets it, possibly on a different thread from the one
         * delivering main items.
         */
        public volatile boolean otherFired;
        public Disposable2 upstream;

        public SkipUntilMainObserver(Observer2<? super T> downstream, ArrayCompositeDisposable composite) {
            this.downstream = downstream;
            this.compositeDisposable = composite;
        }

        @Override // cn.belvotor.chat.recovery.manager.Observer2
        public void onSubscribe(Disposable2 d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.compositeDisposable.setResource(0, d);
            }
        }

        @Override // cn.belvotor.chat.recovery.manager.Observer2
        public void onNext(T t) {
            // Example: main emits 1 and 2, then the other source emits, then main emits 3 and 4; 1
            // and 2 are dropped, 3 sets emitting and passes, and 4 takes this fast path.
            if (this.emitting) {
                this.downstream.onNext(t);
            } else if (this.otherFired) {
                this.emitting = true;
                this.downstream.onNext(t);
            }
        }

        @Override // cn.belvotor.chat.recovery.manager.Observer2
        public void onError(Throwable t) {
            // Disposing the composite also cancels the other source, which has no use once the
            // main stream ends.
            this.compositeDisposable.dispose();
            this.downstream.onError(t);
        }

        @Override // cn.belvotor.chat.recovery.manager.Observer2
        public void onComplete() {
            // The other source is cancelled here too, so completion downstream leaves no live
            // subscription.
            this.compositeDisposable.dispose();
            this.downstream.onComplete();
        }
    }
}
