/*
 * Writes error messages, and exceptions with their stack traces, to logcat under the ErrorLog tag.
 */
package cn.belvotor.chat.recovery.manager;

import android.util.Log;

public class ErrorLog {
    public static void log(String message) {
        Log.e("ErrorLog", message);
    }

    public static void logException(Throwable e) {
        Log.e("ErrorLog", "exception", e);
    }
}
