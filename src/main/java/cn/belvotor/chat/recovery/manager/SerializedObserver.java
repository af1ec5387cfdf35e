package cn.belvotor.chat.recovery.manager;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.NotificationLite;

/**
 * Serializes access to the onNext, onSubscribe, onError and
 * onComplete methods of
 * a downstream Observer2.
 * <p>
 * This "wrapper" should be used when multiple sources/threads will call on these methods
 * but the end-[Observer2] needs to be a simple one.
 *
 * @param <T> the value type
 */
public final class SerializedObserver<T> implements Observer2<T>, Disposable2 {
    public final Observer2<? super T> downstream;

    public final boolean delayError;

    public static final int BUFFER_SIZE = 4;

    public Disposable2 upstream;

    public boolean emitting;

    public LinkedBuffer<Object> queue;

    public volatile boolean done;

    public SerializedObserver(@NonNull2 Observer2<? super T> actual) {
        this(actual, false);
    }

    /**
     * Construct a SerializedObserver by wrapping the given actual [Observer2].
     *
     * @param actual     the actual [Observer2] to wrap, not null (not validated)
     * @param delayError if true, errors are emitted after regular values have been emitted
     */
    public SerializedObserver(@NonNull2 Observer2<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(@NonNull2 Disposable2 d) {
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;

            downstream.onSubscribe(this);
        }
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(@NonNull2 T t) {
        if (done) {
            return;
        }
        if (t == null) {
            upstream.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                LinkedBuffer<Object> q = queue;
                if (q == null) {
                    q = new LinkedBuffer<Object>(BUFFER_SIZE);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }

            emitting = true;
        }

        downstream.onNext(t);
        drainQueue();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(@NonNull2 Throwable t) {
        if (done) {
            RxErrorHandler.reportError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                done = true;
                reportError = false;
                if (emitting) {
                    LinkedBuffer<Object> q = queue;
                    if (q == null) {
                        q = new LinkedBuffer<Object>(BUFFER_SIZE);
                        queue = q;
                    }
                    Object err = NotificationLite.error(t);
                    if (delayError) {
                        q.add(err);
                    } else {
                        q.setFirst(err);
                    }
                    return;
                }
                emitting = true;
            }
        }

        if (reportError) {
            RxErrorHandler.reportError(t);
            return;
        }

        downstream.onError(t);
        // no need to drain here because the onError is terminal
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                LinkedBuffer<Object> q = queue;
                if (q == null) {
                    q = new LinkedBuffer<Object>(BUFFER_SIZE);
                    queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }

            done = true;
            emitting = true;
        }

        downstream.onComplete();
        // no need to drain here because the onComplete is terminal
    }

    @SuppressWarnings("unchecked")
    public void drainQueue() {
        for (;;) {
            LinkedBuffer<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            if (q.exists(downstream)) {
                return;
            }
        }
    }
}
