/*
 * Passes a value through unchanged, but throws NullPointerException with the given message when it
 * is null.
 */
package cn.belvotor.chat.recovery.manager;

public class NullChecks {
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
