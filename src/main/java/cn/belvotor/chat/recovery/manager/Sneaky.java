package cn.belvotor.chat.recovery.manager;

/**
 * Rethrows any throwable without declaring or wrapping it.
 */
public class Sneaky {
    @SuppressWarnings("unchecked")
    public static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
