/*
 * Creates a TimingFunction from three float parameters.
 */
package cn.belvotor.chat.recovery.manager;

public interface TimingFunctionFactory {
    TimingFunction createTimingFunction(float a, float n, float c);
}
