package cn.belvotor.chat.recovery.manager;

import android.content.res.Resources;

import java.math.BigDecimal;

/**
 * dp to px on the device's display, and byte counts as B/KB/MB/GB text.
 */
public class DensityUtil {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dpValue) {
        return dp2px(dpValue);
    }

    public static int dpToPx(float dpValue) {
        return dp2px(dpValue);
    }

    public static String formatFileSize(long size) {
        return formatFileSize(size, 2);
    }

    /** Size in the largest unit that keeps the number at 1 or more, rounded to scale decimals. */
    public static String formatFileSize(long size, int scale) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(unit == 0 ? 0 : scale, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    public static String formatSize(long size, int scale) {
        return formatFileSize(size, scale);
    }
}
