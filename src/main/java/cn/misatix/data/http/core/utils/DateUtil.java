package cn.misatix.data.http.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Whether two millisecond times, given as text, fall on the same local calendar day.
     */
    public static boolean isSameData(String time1, String time2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return format.format(new Date(Long.parseLong(time1))).equals(format.format(new Date(Long.parseLong(time2))));
    }

    /**
     * Millisecond time as "yyyy-MM-dd HH:mm".
     */
    public static String switchFomatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Millisecond time as "yyyy-MM-dd".
     */
    public static String switchFomatTime3(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
