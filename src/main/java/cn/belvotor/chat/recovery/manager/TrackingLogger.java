/*
 * Writes analytics events to logcat under one tag: events at info level as category|event|message,
 * and failures at warning level with their stack trace.
 */
package cn.belvotor.chat.recovery.manager;

import android.util.Log;

/**
 * 埋点日志：按 类别/事件/内容 写入系统日志
 */
public class TrackingLogger {
    public static final String TAG = "TrackingLogger";

    public static void logEvent(String category, String event, String message) {
        Log.i(TAG, category + "|" + event + "|" + message);
    }

    public static void log(String category, String event, Throwable e) {
        Log.w(TAG, category + "|" + event, e);
    }
}
