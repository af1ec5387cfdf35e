/*
 * Composition helpers over raw FailableFunction. andThen and compose build the same
 * ComposedFunction with the arguments swapped, so compose(f, g) applies g first, then f.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableFunction;

@SuppressWarnings({"rawtypes", "unchecked"})
public class FailableFunctions {
    public static FailableFunction andThen(FailableFunction first, FailableFunction after) {
        return new ComposedFunction(first, after);
    }

    public static FailableFunction compose(FailableFunction function, FailableFunction before) {
        return new ComposedFunction(before, function);
    }

    // Applies first, then second to its result.
    public static Object apply(FailableFunction first, FailableFunction second, Object t) {
        try {
            // A Throwable from either function goes to Sneaky.rethrow instead of being declared;
            // if first throws, second is never applied.
            return second.apply(first.apply(t));
        } catch (Throwable thrown) {
            throw Sneaky.rethrow(thrown);
        }
    }

    public static Object applyIdentity(Object t) {
        return t;
    }
}
