/*
 * Joins two failable predicates, f and g, into one value; test passes both and the input to
 * FailablePredicates.test and returns its answer.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailablePredicate;

/**
 * Combines two predicates.
 *
 */
public final class ComposedFailablePredicate<T, E extends Throwable> implements FailablePredicate<T, E> {

    private final FailablePredicate<T, E> f;
    private final FailablePredicate<T, E> g;

    public ComposedFailablePredicate(final FailablePredicate<T, E> f, final FailablePredicate<T, E> g) {
        this.f = f;
        this.g = g;
    }

    @Override
    public FailablePredicate<T, E> and(final FailablePredicate<? super T, E> other) {
        return FailablePredicates.and(this, other);
    }

    @Override
    public FailablePredicate<T, E> negate() {
        return FailablePredicates.negate(this);
    }

    @Override
    public FailablePredicate<T, E> or(final FailablePredicate<? super T, E> other) {
        return FailablePredicates.or(this, other);
    }

    /**
     * and, negate and or above pass this whole composed predicate on to FailablePredicates.
     */
    @Override
    public final boolean test(final T t) throws E {
        return FailablePredicates.test(f, g, t);
    }

}
