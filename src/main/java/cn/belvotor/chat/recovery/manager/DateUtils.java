/*
 * Gives the current local time as one 14-digit year-to-second string with no separators.
 */
package cn.belvotor.chat.recovery.manager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getNowString() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
