/*
 * Collects upstream items into a collection and emits that collection each time a boundary
 * publisher signals, then takes a fresh buffer and a fresh boundary publisher from the suppliers.
 * BufferBoundarySubscriber owns the current buffer, guarded by synchronized(this), and the current
 * BoundarySubscriber in an atomic reference. The first onNext or onComplete of the boundary child
 * calls parent.next(), which swaps the buffers and emits the full one. Upstream is requested
 * without bound; downstream demand is counted by QueueDrainSubscriber and applies only to buffer
 * emissions. When upstream completes, its last buffer is queued, even if empty, and drained before
 * completion.
 */
package cn.belvotor.chat.recovery.manager;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import org.reactivestreams.Publisher;
import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscribers.QueueDrainSubscriber;
import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.subscribers.SerializedSubscriber;
import io.reactivex.internal.util.QueueDrainHelper;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.queue.MpscLinkedQueue;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("unchecked")
public final class FlowableBufferBoundary<T, U extends Collection<? super T>, B> extends FlowableOperator<T, U> {

    public final Callable<? extends Publisher<B>> boundarySupplier;

    public final Callable<U> bufferSupplier;

    public FlowableBufferBoundary(FlowableSource<T> source,
                                  Callable<? extends Publisher<B>> boundarySupplier,
                                  Callable<U> bufferSupplier) {
        super(source);
        this.boundarySupplier = boundarySupplier;
        this.bufferSupplier = bufferSupplier;
    }

    @Override
    public void subscribeActual(Subscriber<? super U> s) {
        // SerializedSubscriber is used because upstream signals and boundary-driven emissions can
        // reach downstream from different threads.
        source.subscribe(new BufferBoundarySubscriber<T, U, B>(
                new SerializedSubscriber<U>(s),
                bufferSupplier, boundarySupplier));
    }

    public static final class BufferBoundarySubscriber<T, U extends Collection<? super T>, B>
            extends QueueDrainSubscriber<T, U, U> implements FlowableSubscriber<T>, Subscription, Disposable2 {

        public final Callable<U> bufferSupplier;
        public final Callable<? extends Publisher<B>> boundarySupplier;

        public Subscription upstream;

        public final AtomicReference<Disposable> boundary = new AtomicReference<Disposable>();

        public U buffer;

        public final Subscriber<? super U> actual;

        public BufferBoundarySubscriber(Subscriber<? super U> actual,
                                        Callable<U> bufferSupplier,
                                        Callable<? extends Publisher<B>> boundarySupplier) {
            // Queue for buffers that wait to be drained, such as the final buffer offered by
            // onComplete.
            super(actual, new MpscLinkedQueue<U>());
            this.actual = actual;
            this.bufferSupplier = bufferSupplier;
            this.boundarySupplier = boundarySupplier;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // A second subscription is rejected and cancelled by validate.
            if (!SubscriptionHelper.validate(this.upstream, s)) {
                return;
            }

            this.upstream = s;

            Subscriber<? super U> actual = this.actual;

            U b;

            try {
                // If the supplier throws or returns null, upstream is cancelled and downstream
                // gets an empty subscription followed by the error, so the boundary is never
                // created.
                b = LongComparator.checkNotNull(bufferSupplier.call(), "The buffer supplied is null");
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                cancelled = true;
                s.cancel();
                EmptySubscription.error(e, actual);
                return;
            }

            buffer = b;

            Publisher<B> p;

            try {
                p = LongComparator.checkNotNull(boundarySupplier.call(), "The boundary publisher supplied is null");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                cancelled = true;
                s.cancel();
                EmptySubscription.error(ex, actual);
                return;
            }

            BoundarySubscriber<T, U, B> bs = new BoundarySubscriber<T, U, B>(this);
            // Stored before downstream onSubscribe, so a cancel made from inside that call can
            // dispose the boundary.
            boundary.set(bs);

            actual.onSubscribe(this);

            // Downstream may cancel inside onSubscribe; then upstream gets no request and the
            // boundary publisher is never subscribed.
            if (!cancelled) {
                // Unbounded because items only go into the buffer; backpressure applies to whole
                // buffers.
                s.request(Long.MAX_VALUE);

                p.subscribe(bs);
            }
        }

        @Override
        public void onNext(T t) {
            synchronized (this) {
                U b = buffer;
                // The buffer is null after onComplete, so items arriving late are dropped.
                if (b == null) {
                    return;
                }
                b.add(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            cancel();
            actual.onError(t);
        }

        @Override
        public void onComplete() {
            U b;
            synchronized (this) {
                b = buffer;
                if (b == null) {
                    return;
                }
                // Nulling the buffer under the lock makes a concurrent next() find null and
                // return, so the last buffer is emitted once.
                buffer = null;
            }
            queue.offer(b);
            // done is set after the offer, so the drain emits the final buffer before it signals
            // completion.
            done = true;
            if (enter()) {
                QueueDrainHelper.drainMaxLoop(queue, actual, false, this, this);
            }
        }

        @Override
        public void dispose() {
            upstream.cancel();
            disposeBoundary();
        }

        @Override
        public boolean isDisposed() {
            return boundary.get() == DisposableHelper.DISPOSED;
        }

        @Override
        public void request(long n) {
            // Adds n to the demand counter that fastPathEmitMax and the drain loop consume.
            requested(n);
        }

        @Override
        public void cancel() {
            // The cancelled flag makes repeated calls no-ops; the queue is cleared only if this
            // thread wins enter(), otherwise the thread already draining sees cancelled.
            if (!cancelled) {
                cancelled = true;
                upstream.cancel();
                disposeBoundary();

                if (enter()) {
                    queue.clear();
                }
            }
        }

        public void disposeBoundary() {
            DisposableHelper.dispose(boundary);
        }

        public void next() {

            U next;
            try {
                next = LongComparator.checkNotNull(bufferSupplier.call(), "The buffer supplied is null");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                cancel();
                actual.onError(ex);
                return;
            }

            Publisher<B> p;

            try {
                p = LongComparator.checkNotNull(boundarySupplier.call(), "The boundary publisher supplied is null");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                cancelled = true;
                upstream.cancel();
                actual.onError(ex);
                return;
            }

            BoundarySubscriber<T, U, B> bs = new BoundarySubscriber<T, U, B>(this);

            // replace fails only once the slot holds DISPOSED; then no buffer is swapped or
            // emitted and the new buffer is discarded. The old child is not disposed here because
            // it already cancelled itself or completed.
            if (DisposableHelper.replace(boundary, bs)) {
                U b;
                synchronized (this) {
                    b = buffer;
                    // Null means upstream has already completed and queued the last buffer, so
                    // this boundary emits nothing.
                    if (b == null) {
                        return;
                    }
                    buffer = next;
                }

                p.subscribe(bs);

                // Emits the full buffer only if downstream has demand; with none it disposes and
                // signals MissingBackpressureException, so a downstream that requested 1 fails on
                // the second boundary.
                fastPathEmitMax(b, false, this);
            }
        }

        @Override
        public boolean accept(Subscriber<? super U> a, U v) {
            // Returning true makes the caller count one item as produced against demand.
            actual.onNext(v);
            return true;
        }
    }

    /**
     * The once flag lets only the first signal of each boundary window act; every window gets its
     * own child from next(), and an error after the first signal goes to the global handler.
     */
    public static final class BoundarySubscriber<T, U extends Collection<? super T>, B> extends
            DisposableSubscriber<B> {
        public final BufferBoundarySubscriber<T, U, B> parent;
        public boolean once;

        public BoundarySubscriber(BufferBoundarySubscriber<T, U, B> parent) {
            this.parent = parent;
        }

        @Override
        public void onNext(B t) {
            if (once) {
                return;
            }
            once = true;
            // Cancels its own subscription before next() replaces it, so this boundary publisher
            // sends nothing more.
            cancel();
            parent.next();
        }

        @Override
        public void onError(Throwable t) {
            if (once) {
                RxErrorHandler.handleUndeliverable(t);
                return;
            }
            once = true;
            parent.onError(t);
        }

        @Override
        public void onComplete() {
            if (once) {
                return;
            }
            once = true;
            parent.next();
        }
    }

}
