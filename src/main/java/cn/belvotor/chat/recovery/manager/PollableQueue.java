package cn.belvotor.chat.recovery.manager;

/**
 * @param <T> The type of element stored in the queue.
 */
public interface PollableQueue<T> extends QueueBase<T> {

    /**
     * @return The next element, or <code>null</code>.
     */
    @Override
    @NullableAnnotation
    T poll();
}
