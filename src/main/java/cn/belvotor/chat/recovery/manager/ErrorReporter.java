/*
 * Logs everything under one tag: exceptions at error level, tagged messages at info level and
 * debug messages at debug level, with the caller's tag prefixed to the text.
 */
package cn.belvotor.chat.recovery.manager;

import android.util.Log;

/**
 * 异常与调试信息上报：写入系统日志
 */
public class ErrorReporter {
    public static final String TAG = "ErrorReporter";

    public static void report(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void report(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }
}
