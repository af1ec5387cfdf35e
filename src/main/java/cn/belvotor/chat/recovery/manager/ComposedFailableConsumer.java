/*
 * Combines two failable consumers behind one consumer: each accept hands the value and both stored
 * consumers to a shared helper, and andThen wraps this pair again with the next consumer.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableConsumer;

public final class ComposedFailableConsumer<T, E extends Throwable> implements FailableConsumer<T, E> {
    public final FailableConsumer<T, E> first;
    public final FailableConsumer<T, E> second;

    public ComposedFailableConsumer(FailableConsumer<T, E> first, FailableConsumer<T, E> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(T t) {
        // accept declares no checked exception even though the interface allows E.
        FailableConsumers.acceptBothUnchecked(first, second, t);
    }

    @Override
    public FailableConsumer<T, E> andThen(FailableConsumer<? super T, E> after) {
        return FailableConsumers.andThen(this, after);
    }
}
