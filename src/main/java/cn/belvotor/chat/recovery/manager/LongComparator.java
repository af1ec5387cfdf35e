/*
 * Compares longs in natural order, and checks for null: checkNotNull delegates to requireNonNull,
 * which throws NullPointerException carrying the given message.
 */
package cn.belvotor.chat.recovery.manager;

public class LongComparator {
    public static int compare(long a, long b) {
        return Long.compare(a, b);
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        return requireNonNull(value, message);
    }
}
