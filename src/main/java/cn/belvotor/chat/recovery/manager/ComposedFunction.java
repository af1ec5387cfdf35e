/*
 * Pairs two failable functions into one function. The pair is applied by handing both and the
 * input to FailableFunctions.apply. The fields are final, so andThen and compose always build new
 * functions through the same helper class and leave this one unchanged.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableFunction;

public final class ComposedFunction implements FailableFunction {
    public final FailableFunction first;
    public final FailableFunction second;

    public ComposedFunction(FailableFunction failableFunction, FailableFunction failableFunction2) {
        this.first = failableFunction;
        this.second = failableFunction2;
    }

    @Override
    public FailableFunction andThen(FailableFunction failableFunction) {
        return FailableFunctions.andThen(this, failableFunction);
    }

    @Override
    public final Object apply(Object obj) {
        // The argument order first, second is passed as stored; the helper decides which function
        // runs on the input and which on its result.
        return FailableFunctions.apply(this.first, this.second, obj);
    }

    @Override
    public FailableFunction compose(FailableFunction failableFunction) {
        return FailableFunctions.compose(this, failableFunction);
    }
}
