package cn.belvotor.chat.recovery.manager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Chat times: "HH:mm" for today, else "yyyy-MM-dd HH:mm". WeChat stores milliseconds.
 */
public class DateUtil2 {

    public static String formatTime(long millis) {
        boolean today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(millis)).equals(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
