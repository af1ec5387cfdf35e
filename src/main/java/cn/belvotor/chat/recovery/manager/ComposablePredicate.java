/*
 * Singleton two-argument predicate that hands all its work to PredicateSupport: test passes both
 * arguments straight through, and and, or and negate pass this instance to the matching
 * PredicateSupport helper.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableBiPredicate;

public final class ComposablePredicate implements FailableBiPredicate {
    /**
     * Shared instance; the class has no fields, so one object can serve every caller.
     */
    public static final ComposablePredicate instance = new ComposablePredicate();

    @Override
    public FailableBiPredicate and(FailableBiPredicate failableBiPredicate) {
        return PredicateSupport.and(this, failableBiPredicate);
    }

    @Override
    public FailableBiPredicate negate() {
        return PredicateSupport.negate(this);
    }

    @Override
    public FailableBiPredicate or(FailableBiPredicate failableBiPredicate) {
        return PredicateSupport.or(this, failableBiPredicate);
    }

    @Override
    public final boolean test(Object t, Object u) {
        return PredicateSupport.test(t, u);
    }
}
