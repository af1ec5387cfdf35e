/*
 * Logs under one tag. Warnings and exceptions are always sent; debug lines go out only when the
 * tag is loggable at DEBUG.
 */
package cn.belvotor.chat.recovery.manager;

import android.util.Log;

/**
 * 日志输出，debug 级别只在 isDebug() 为真时输出
 */
public class AppLogger {
    public static final String TAG = "AppLogger";

    public static boolean isDebug() {
        // The level is checked on every call, so changing the tag's log level at runtime takes
        // effect at once.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String msg) {
        if (isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }
}
