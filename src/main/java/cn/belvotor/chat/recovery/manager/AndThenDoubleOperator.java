/*
 * Applies before and then after to a double through
 * FailableDoubleUnaryOperatorUtils.applyAndThenUnchecked. applyAsDouble itself declares no checked
 * exception.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

@SuppressWarnings("rawtypes")
public final class AndThenDoubleOperator implements FailableDoubleUnaryOperator {
    public final FailableDoubleUnaryOperator before;
    public final FailableDoubleUnaryOperator after;

    public AndThenDoubleOperator(FailableDoubleUnaryOperator before, FailableDoubleUnaryOperator after) {
        this.before = before;
        this.after = after;
    }

    @Override
    public double applyAsDouble(double value) {
        return FailableDoubleUnaryOperatorUtils.applyAndThenUnchecked(before, after, value);
    }
}
