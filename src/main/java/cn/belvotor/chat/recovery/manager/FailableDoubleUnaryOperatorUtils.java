/*
 * Static helpers for FailableDoubleUnaryOperator: factories for identity, no-op, andThen and
 * compose operators, plus functions that apply those compositions directly. The checked apply
 * methods declare Throwable. Each Unchecked variant calls its checked counterpart and rethrows
 * whatever it throws through sneakyThrow, so checked exceptions escape without being wrapped.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

public final class FailableDoubleUnaryOperatorUtils<E extends Throwable> {
    static {
        FailableDoubleUnaryOperator operator = FailableDoubleUnaryOperator.NOP;
    }

    public static <E extends Throwable> FailableDoubleUnaryOperator<E> identity() {
        return IdentityDoubleOperator.INSTANCE;
    }

    public static double zero(double value) throws Throwable {
        return 0;
    }

    public static double identityValue(double value) throws Throwable {
        return value;
    }

    /**
     * Only after is null-checked eagerly; before is passed through as given.
     */
    public static FailableDoubleUnaryOperator andThen(final FailableDoubleUnaryOperator before, final FailableDoubleUnaryOperator after) {
        Objects.requireNonNull(after);
        return new AndThenDoubleOperator(before, after);
    }

    /**
     * Here the null check is on before, the operator applied first.
     */
    public static FailableDoubleUnaryOperator compose(final FailableDoubleUnaryOperator operator, final FailableDoubleUnaryOperator before) {
        Objects.requireNonNull(before);
        return new ComposeDoubleOperator(operator, before);
    }

    public static <E extends Throwable> FailableDoubleUnaryOperator<E> nop() {
        return FailableDoubleUnaryOperator.NOP;
    }

    public static double applyAndThen(final FailableDoubleUnaryOperator before, final FailableDoubleUnaryOperator after, final double value) throws Throwable {
        // Applies before, then after; with before adding 1, after doubling and value 3, the result
        // is 8.
        return after.applyAsDouble(before.applyAsDouble(value));
    }

    public static double applyCompose(final FailableDoubleUnaryOperator operator, final FailableDoubleUnaryOperator before, final double value) throws Throwable {
        // Same order as applyAndThen: before runs first and operator receives its result.
        return operator.applyAsDouble(before.applyAsDouble(value));
    }

    public static double applyComposeUnchecked(final FailableDoubleUnaryOperator operator, final FailableDoubleUnaryOperator before, final double value) {
        try {
            return applyCompose(operator, before, value);
        } catch (Throwable thrown) {
            // The throw keyword only lets the compiler see that the method ends here; sneakyThrow
            // itself does the throwing.
            throw sneakyThrow(thrown);
        }
    }

    public static double applyAndThenUnchecked(final FailableDoubleUnaryOperator before, final FailableDoubleUnaryOperator after, final double value) {
        try {
            return applyAndThen(before, after, value);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static double zeroUnchecked(final double value) {
        try {
            return zero(value);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static double identityUnchecked(final double value) {
        try {
            return identityValue(value);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring or wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, and T is inferred as RuntimeException at the call
        // sites, so no checked exception needs declaring.
        throw (T) thrown;
    }
}
