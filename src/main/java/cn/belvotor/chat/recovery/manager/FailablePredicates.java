/*
 * Combines raw FailablePredicate instances: and builds a CombinedPredicate, while or and negate
 * return lambdas whose failures surface from their own test. The static test ands two predicates
 * and hands any Throwable to Sneaky.rethrow.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailablePredicate;

@SuppressWarnings({"rawtypes", "unchecked"})
public class FailablePredicates {
    public static FailablePredicate and(FailablePredicate first, FailablePredicate other) {
        return new CombinedPredicate(first, other);
    }

    public static FailablePredicate or(FailablePredicate first, FailablePredicate other) {
        // Short-circuits: other is tested only when first returns false.
        return t -> first.test(t) || other.test(t);
    }

    public static FailablePredicate negate(FailablePredicate predicate) {
        return t -> !predicate.test(t);
    }

    // True when both predicates accept t; the second is not asked when the first refuses.
    public static boolean test(FailablePredicate first, FailablePredicate second, Object t) {
        try {
            return first.test(t) && second.test(t);
        } catch (Throwable thrown) {
            throw Sneaky.rethrow(thrown);
        }
    }
}
