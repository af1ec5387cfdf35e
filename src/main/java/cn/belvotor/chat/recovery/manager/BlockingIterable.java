/*
 * Turns a reactive-streams Publisher into an Iterable whose iterators pull values one at a time by
 * blocking the calling thread. Each iterator() call pairs a new BlockingIterator with its own
 * BlockingSubscriber. On the first hasNext, the iterator subscribes to the materialized source and
 * then waits on a one-slot queue. The subscriber shares a wip flag with the iterator: a value
 * notification is queued only while a take is pending, and completion or error notifications are
 * always queued. hasNext caches the fetched value until next consumes it, and a stored error is
 * rethrown on every later call.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.Notification;
import io.reactivex.internal.util.BlockingHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.subscribers.DisposableSubscriber;

import org.reactivestreams.Publisher;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 把Flowable变为Iterable，Iterable迭代时会去争取拿到Flowable上游的数据，
 * 并会有阻塞Flowable，提供们Iterable使用，让Flowable发送的值更容易被迭代器控制
 */
public final class BlockingIterable<T> implements Iterable<T> {

    public final Publisher<? extends T> source;


    public BlockingIterable(Publisher<? extends T> source) {
        this.source = source;
    }


    @Override
    public Iterator<T> iterator() {
        BlockingSubscriber<T> buf = new BlockingSubscriber<>();
        return new BlockingIterator<>(source, buf);
    }

    /**
     * 绑定上游Flowable,先把值放进Blocking队列
     */
    public static final class BlockingSubscriber<T> extends DisposableSubscriber<Notification<T>> {

        public final BlockingQueue<Notification<T>> queue = new ArrayBlockingQueue<>(1);

        public final AtomicInteger wip = new AtomicInteger();

        @Override
        public void onNext(Notification<T> tNotification) {
            // getAndSet clears the pending flag, so each waiting take accepts only one value.
            // Values that arrive with no take pending are dropped, but completion and error
            // notifications are always kept.
            if (wip.getAndSet(0) == 1 || !tNotification.isOnNext()) {
                // The queue holds one item. When it is full, the old entry is polled and the offer
                // retried, except that a terminal entry already queued replaces the incoming
                // notification, so the terminal entry is not lost.
                while (!queue.offer(tNotification)) {
                    Notification<T> notification = queue.poll();

                    // 队列中已有的终止通知优先保留，改为重新放入它
                    if (notification != null && !notification.isOnNext()) {
                        tNotification = notification;
                    }
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // Forwarded to RxErrorHandler instead of being queued, so the iterator does not see
            // this throwable.
            RxErrorHandler.onError(throwable);
        }

        @Override
        public void onComplete() {
        }


        public Notification<T> takeNotification() throws InterruptedException {
            // Marking pending before the blocking take lets onNext accept the next value as soon
            // as it arrives.
            markPending();
            // Fails fast when RxJava's plugins forbid blocking on the current thread.
            BlockingHelper.verifyNonBlocking();

            return queue.take();
        }

        public void markPending() {
            wip.set(1);
        }
    }

    /**
     * 在调用hasNext()时，从buffer里面拿值
     */
    public static final class BlockingIterator<T> implements Iterator<T> {

        public final Publisher<? extends T> source;

        public final BlockingSubscriber<T> subscriber;


        //是否需要拿下一个值
        public boolean needsFetch = true;


        //是否有下一个值
        public boolean hasMore = true;

        public boolean started;

        public Throwable error;


        //Iterator下一个值
        public T nextValue;

        public BlockingIterator(Publisher<? extends T> source, BlockingSubscriber<T> subscriber) {
            this.source = source;
            this.subscriber = subscriber;
        }


        @Override
        public boolean hasNext() {
            if (error != null) {
                throw ExceptionHelper.wrapOrThrow(error);
            }
            if (hasMore) {
                if (needsFetch) {
                    return fetchNext();
                }
                return true;
            }
            return false;
        }

        public final boolean fetchNext() {
            try {
                if (!started) {
                    started = true;
                    // Marking pending before subscribing means a value emitted synchronously
                    // during subscribeWith is accepted, not dropped.
                    subscriber.markPending();
                    FlowableSource.<T>fromPublisher(source)
                            .materialize()
                            .subscribeWith(subscriber);
                }

                //这里会阻塞等待Flowable添加值到队列中
                Notification<T> notification = subscriber.takeNotification();
                //如果是值通知，就更新nextValue,然后返回true
                if (notification.isOnNext()) {
                    needsFetch = false;
                    nextValue = notification.getValue();
                    return true;
                }
                //否则设置hasMore为false(无论是正常结束或者出错，都应该不再有下一个值)
                hasMore = false;
                if (notification.isOnComplete()) {
                    return false;
                }
                if (notification.isOnError()) {
                    Throwable ex = notification.getError();
                    // The error is stored so that every later hasNext or next call rethrows it.
                    error = ex;
                    throw ExceptionHelper.wrapOrThrow(ex);
                }

                throw new IllegalStateException("Should not reach here");
            } catch (InterruptedException e) {
                // Interruption cancels the upstream subscription and is kept as the iterator's
                // error.
                subscriber.dispose();
                error = e;
                throw ExceptionHelper.wrapOrThrow(e);
            }
        }

        @Override
        public T next() {
            if (error != null) {
                throw ExceptionHelper.wrapOrThrow(error);
            }
            if (hasNext()) {
                // Clearing the cache makes the next hasNext block for a new value; without it, the
                // same value would be returned again.
                needsFetch = true;
                return nextValue;
            }
            throw new NoSuchElementException("No more elements");
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Read only iterator");
        }
    }
}
