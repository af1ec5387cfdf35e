/*
 * Applies two failable double operators as one unary operator, handing both operators and the
 * operand to FailableDoubleUnaryOperatorUtils.applyComposeUnchecked.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

/**
 * FailableDoubleUnaryOperator is generic over its exception type and is used raw here.
 */
@SuppressWarnings("rawtypes")
public final class ComposeDoubleOperator implements FailableDoubleUnaryOperator {
    public final FailableDoubleUnaryOperator operator;
    public final FailableDoubleUnaryOperator before;

    public ComposeDoubleOperator(FailableDoubleUnaryOperator operator, FailableDoubleUnaryOperator before) {
        this.operator = operator;
        this.before = before;
    }

    @Override
    public double applyAsDouble(double value) {
        // The helper's result is returned unchanged.
        return FailableDoubleUnaryOperatorUtils.applyComposeUnchecked(operator, before, value);
    }
}
