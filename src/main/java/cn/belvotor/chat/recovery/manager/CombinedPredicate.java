/*
 * Pairs two failable predicates into one predicate. Testing hands both stored predicates and the
 * object to FailablePredicates.test, which decides how they combine. The fields are final, so and,
 * or and negate never change this object; each wraps it in a new predicate built by the same
 * helper class.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailablePredicate;

public final class CombinedPredicate implements FailablePredicate {
    public final FailablePredicate first;
    public final FailablePredicate second;

    public CombinedPredicate(FailablePredicate failablePredicate, FailablePredicate failablePredicate2) {
        this.first = failablePredicate;
        this.second = failablePredicate2;
    }

    @Override
    public FailablePredicate and(FailablePredicate failablePredicate) {
        return FailablePredicates.and(this, failablePredicate);
    }

    @Override
    public FailablePredicate negate() {
        return FailablePredicates.negate(this);
    }

    @Override
    public FailablePredicate or(FailablePredicate failablePredicate) {
        return FailablePredicates.or(this, failablePredicate);
    }

    @Override
    public final boolean test(Object obj) {
        // The result and any exception come from FailablePredicates.test; this method only
        // supplies the stored pair in first, second order.
        return FailablePredicates.test(this.first, this.second, obj);
    }
}
