package cn.belvotor.chat.recovery.manager;

import io.reactivex.internal.fuseable.SimpleQueue;

/**
 * @param <T> The type of element stored in the queue.
 */
public interface PollableQueue<T> extends SimpleQueue<T> {

    /**
     * @return The next element, or <code>null</code>.
     */
    @Override
    @NullableAnnotation
    T poll();
}
