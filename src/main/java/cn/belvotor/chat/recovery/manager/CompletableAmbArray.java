/*
 * Finishes the downstream observer with whichever source Completable terminates first, and
 * disposes the rest. Sources come from the array, or from the iterable when the array is null.
 * Every source gets an AmbInnerObserver sharing one AtomicBoolean winner and one
 * CompositeDisposable. Only the first terminal signal reaches downstream, and later errors go to
 * RxErrorHandler.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CompletableAmbArray extends Completable {

    public final CompletableSource[] sources;
    public final Iterable<? extends CompletableSource> sourceIterable;

    public CompletableAmbArray(CompletableSource[] sources, Iterable<? extends CompletableSource> sourceIterable) {
        this.sources = sources;
        this.sourceIterable = sourceIterable;
    }

    @Override
    public void subscribeActual(final CompletableObserver o) {
        CompletableSource[] sources = this.sources;
        int count = 0;
        // Without an array, the iterable is copied into a buffer that starts at 8 slots. A null
        // element or a throwing iterator errors the observer through EmptyDisposable, before any
        // source is subscribed.
        if (sources == null) {
            sources = new CompletableSource[8];

            try {
                for (CompletableSource element : sourceIterable) {
                    if (element == null) {
                        EmptyDisposable.error(new NullPointerException("One of the sources is null"), o);
                        return;
                    }

                    if (count == sources.length) {
                        // Grows by a quarter: a full buffer of 8 becomes 10, then 12, then 15.
                        CompletableSource[] b = new CompletableSource[count + (count >> 2)];
                        System.arraycopy(sources, 0, b, 0, count);
                        sources = b;
                    }
                    sources[count++] = element;
                }
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                EmptyDisposable.error(ex, o);
                return;
            }
        } else {
            count = sources.length;
        }

        final CompositeDisposable parent = new CompositeDisposable();
        // The downstream gets its disposable before any source subscribes. The loop then checks
        // isDisposed on each pass, so it stops subscribing once the downstream cancels or an
        // earlier source has already won synchronously.
        o.onSubscribe(parent);

        final AtomicBoolean winner = new AtomicBoolean();

        for (int i = 0; i < count; i++) {
            CompletableSource c = sources[i];
            if (parent.isDisposed()) {
                return;
            }

            // A null array slot counts as a terminal error. It reaches downstream only if nothing
            // has won yet; otherwise it goes to RxErrorHandler.
            if (c == null) {
                NullPointerException npe = new NullPointerException("One of the sources is null");
                if (winner.compareAndSet(false, true)) {
                    parent.dispose();
                    o.onError(npe);
                } else {
                    RxErrorHandler.onError(npe);
                }
                return;
            }
            c.subscribe(new AmbInnerObserver(winner, parent, o));
        }

        // With zero sources nothing could ever signal, so the observer completes at once.
        if (count == 0) {
            o.onComplete();
        }
    }

    /**
     * Forwards one source's signal only if it is the first terminal signal across all sources.
     */
    public static final class AmbInnerObserver implements CompletableObserver {
        public final AtomicBoolean winner;
        public final CompositeDisposable parent;
        public final CompletableObserver downstream;

        public Disposable2 upstreamDisposable;

        public AmbInnerObserver(AtomicBoolean winner, CompositeDisposable parent, CompletableObserver observer) {
            this.winner = winner;
            this.parent = parent;
            this.downstream = observer;
        }

        @Override
        public void onComplete() {
            // Removing this observer's own upstream from parent before dispose() means only the
            // losing sources are disposed, not the one that just completed.
            if (winner.compareAndSet(false, true)) {
                parent.delete(upstreamDisposable);
                parent.dispose();
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (winner.compareAndSet(false, true)) {
                parent.delete(upstreamDisposable);
                parent.dispose();
                downstream.onError(e);
            } else {
                RxErrorHandler.onError(e);
            }
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            // Keeps the upstream so onComplete or onError can take it out of parent before the
            // others are disposed.
            this.upstreamDisposable = d;
            parent.add(d);
        }

    }
}
