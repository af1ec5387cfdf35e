/*
 * Holds a log tag and a debug flag. The logging methods here do nothing with their message, and
 * debugException only reads the message when debugEnabled is set and e is non-null.
 */
package cn.belvotor.chat.recovery.manager;

public class Logger2 {
    public static final String TAG = "RxGalleryFinal";
    public static boolean debugEnabled = false;

    public static void debugException(Exception e) {
        if (debugEnabled && e != null) {
            e.getMessage();
        }
    }

    public static void d(String msg) {
    }

    public static void e(String msg) {
    }

    public static void i(String msg) {
    }

    public static void w(String msg) {
    }
}
