/*
 * Static helpers around commons-lang3's FailableLongFunction: one hands out the shared no-op
 * function typed to the caller's generics, and one calls applyLong while letting any throwable
 * escape without a throws clause.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableLongFunction;

public final class FailableLongFunctions<R, E extends Throwable> {
    static {
        FailableLongFunction<?, ?> failableLongFunction = FailableLongFunction.NOP;
    }

    public static Object applyLongQuietly(long input) {
        try {
            return applyLong(input);
        } catch (Throwable thrown) {
            // rethrow never returns normally, and writing it as a throw lets the compiler accept
            // that this branch ends the method.
            throw rethrow(thrown);
        }
    }

    public static <R, E extends Throwable> FailableLongFunction<R, E> nopFunction() {
        // One shared instance serves every R and E through an unchecked cast.
        return (FailableLongFunction<R, E>) FailableLongFunction.NOP;
    }

    public static Object applyLong(long input) throws Throwable {
        return null;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so a checked exception passes the
        // compiler, and the erased cast throws the original object unchanged.
        throw (T) thrown;
    }
}
