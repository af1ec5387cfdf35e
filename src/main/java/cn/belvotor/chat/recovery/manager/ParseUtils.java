package cn.belvotor.chat.recovery.manager;

import android.text.TextUtils;

/**
 * 类名：ParseUtils
 * 功能描述：安全的数字解析工具类
 */
public class ParseUtils {
    /**
     * 安全地将字符串解析为int
     * @param str 要解析的字符串
     * @param radix 进制
     * @param paramName 参数名（用于日志）
     * @return 解析结果，失败时返回-1
     */
    public static int parseIntSafely(String str, int radix, String paramName, int position) {
        // -1 marks both empty and unparseable input, so a real "-1" cannot be told apart. An
        // invalid radix also returns -1.
        if (TextUtils.isEmpty(str)) {
            return -1;
        }

        try {
            return Integer.parseInt(str, radix);
        } catch (NumberFormatException e) {
            ConsoleLogger.logWithValue("ParseNumberUtils", paramName, position);
            return -1;
        }
    }

}
