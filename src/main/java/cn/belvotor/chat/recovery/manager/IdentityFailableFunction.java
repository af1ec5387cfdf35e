/*
 * A failable function that returns its own input, with composition in both directions handed to
 * shared helpers; one untyped INSTANCE is offered for reuse.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableFunction;

public final class IdentityFailableFunction<T, E extends Throwable> implements FailableFunction<T, T, E> {
    public static final IdentityFailableFunction<?, ?> INSTANCE = new IdentityFailableFunction<>();

    @Override
    public T apply(T t) {
        // The helper's result is cast back to T without a check, and apply declares no exception.
        return (T) FailableFunctions.applyIdentity(t);
    }

    @Override
    public <V> FailableFunction<V, T, E> compose(FailableFunction<? super V, ? extends T, E> before) {
        return FailableFunctions.compose(this, before);
    }

    @Override
    public <V> FailableFunction<T, V, E> andThen(FailableFunction<? super T, ? extends V, E> after) {
        return FailableFunctions.andThen(this, after);
    }
}
