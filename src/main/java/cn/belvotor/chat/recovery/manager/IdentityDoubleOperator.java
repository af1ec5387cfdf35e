/*
 * A single shared failable double operator. applyAsDouble hands the value to
 * FailableDoubleUnaryOperatorUtils.identityUnchecked and returns what that gives back.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

@SuppressWarnings("rawtypes")
public final class IdentityDoubleOperator implements FailableDoubleUnaryOperator {
    public static final IdentityDoubleOperator INSTANCE = new IdentityDoubleOperator();

    @Override
    public double applyAsDouble(double value) {
        return FailableDoubleUnaryOperatorUtils.identityUnchecked(value);
    }
}
