/*
 * Combines two-argument predicates that may throw; each combinator returns a new lambda that calls
 * the given predicates lazily on every test.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableBiPredicate;

@SuppressWarnings({"rawtypes", "unchecked"})
public class PredicateSupport {
    public static FailableBiPredicate and(FailableBiPredicate first, FailableBiPredicate other) {
        // Short-circuits: other is not run when first returns false, and an exception from first
        // propagates.
        return (t, u) -> first.test(t, u) && other.test(t, u);
    }

    public static FailableBiPredicate or(FailableBiPredicate first, FailableBiPredicate other) {
        // other runs only when first returns false.
        return (t, u) -> first.test(t, u) || other.test(t, u);
    }

    public static FailableBiPredicate negate(FailableBiPredicate predicate) {
        // Inverts the result; exceptions pass through unchanged.
        return (t, u) -> !predicate.test(t, u);
    }

    // The shared instance is the always-true predicate.
    public static boolean test(Object t, Object u) {
        return true;
    }
}
