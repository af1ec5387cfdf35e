/*
 * A null check that returns its argument, and an unchecked cast whose mismatch fails only where
 * the result is used.
 */
package cn.belvotor.chat.recovery.manager;

public class LoaderUtil {
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object value) {
        return (T) value;
    }
}
