package cn.belvotor.chat.recovery.manager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Play positions (int milliseconds) as mm:ss, and moments (long epoch milliseconds) as dates.
 */
public class TimeFormatUtils {

    /** A play position or length: mm:ss, or h:mm:ss from one hour on. */
    public static String formatDuration(int millis) {
        int seconds = millis / 1000;
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String format(int millis) {
        return formatDuration(millis);
    }

    public static String formatTime(int millis) {
        return formatDuration(millis);
    }

    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String formatTime(long time) {
        return formatTime(time, "yyyy-MM-dd");
    }

    public static String formatDate(long time) {
        return formatTime(time, "yyyy-MM-dd");
    }

    public static String formatDateTime(long time) {
        return formatTime(time, "yyyy-MM-dd HH:mm");
    }
}
