/*
 * Static float helpers that do arithmetic and rounding through BigDecimal, parse text with
 * fallback values, format counts with Chinese unit suffixes and draw random numbers. No state is
 * kept.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FloatMath {
    public static float multiplyScaled(float a, Float b) {
        // The exact binary value of each float is used, and the result is rounded to two decimals
        // with mode 6 (ROUND_HALF_EVEN). For example, a product of exactly 0.125 becomes 0.12.
        return new BigDecimal(Float.valueOf(a).floatValue())
            .multiply(new BigDecimal(Float.valueOf(b.floatValue()).floatValue()))
            .setScale(2, 6).floatValue();
    }

    public static float addScaled(float a, float b) {
        return new BigDecimal(Float.valueOf(a).floatValue())
            .add(new BigDecimal(Float.valueOf(b).floatValue()))
            .setScale(2, 6).floatValue();
    }

    public static float roundToOneDecimal(float v) {
        // Mode 1 is ROUND_DOWN, which cuts toward zero: 2.59 becomes 2.5 and -2.59 becomes -2.5.
        return new BigDecimal(v).setScale(1, 1).floatValue();
    }

    public static float roundToTwoDecimals(float v) {
        return new BigDecimal(v).setScale(2, 6).floatValue();
    }

    public static float roundToTwoDecimalsHalfUp(float v) {
        // Mode 1 truncates here too, so 0.129 gives 0.12.
        return new BigDecimal(v).setScale(2, 1).floatValue();
    }

    public static float divideScaledHalfUp(float v, float i, int scale) {
        if (scale < 0) {
            try {
                throw new IllegalAccessException("精确度不能小于0");
            } catch (IllegalAccessException e) { e.printStackTrace(); }
        }
        // Divides to the given scale, truncating toward zero; a zero divisor makes BigDecimal
        // throw ArithmeticException.
        return new BigDecimal(Float.valueOf(v).floatValue())
            .divide(new BigDecimal(Float.valueOf(i).floatValue()), scale, 1).floatValue();
    }

    public static float divideScaled(float v, float i, int scale) {
        if (scale < 0) {
            try {
                throw new IllegalAccessException("精确度不能小于0");
            } catch (IllegalAccessException e) { e.printStackTrace(); }
        }
        return new BigDecimal(Float.valueOf(v).floatValue())
            .divide(new BigDecimal(Float.valueOf(i).floatValue()), scale, 6).floatValue();
    }

    public static String formatCount(int num) {
        DecimalFormat df = new DecimalFormat("###.0");
        // Below 10000 the number is printed as is. Up to and including 100000000 it is shown in
        // units of 10000 with one decimal, so 12345 gives 1.2万 and 100000000 gives 10000.0万;
        // larger values use units of 10^8.
        if (num < 10000) return num + "";
        if (num <= 100000000) return df.format(num / 10000.0f) + "万";
        return df.format(num / 10000.0f / 10000.0f) + "亿";
    }

    public static int randomInt() {
        // Math.random lies in [0, 1), so the result spans 1 to 100000.
        return (int) ((Math.random() * 100000.0d) + 1.0d);
    }

    public static float parseFloatOrZero(String str) {
        // Null or empty input gives 0; any other non-numeric text throws NumberFormatException.
        if (str == null || str.equals("")) return 0.0f;
        return Float.parseFloat(str);
    }

    public static float parseFloatOrOne(String str) {
        // Any parse failure yields 1 instead of throwing.
        try {
            if (str == null || str.equals("")) return 1.0f;
            return Float.parseFloat(str);
        } catch (Exception e) { }
        return 1.0f;
    }

    public static int parseIntOrZero(String str) {
        if (str == null || str.equals("")) return 0;
        return Integer.parseInt(str);
    }

    public static float subtractScaled(float a, float b) {
        return new BigDecimal(Float.valueOf(a).floatValue())
            .subtract(new BigDecimal(Float.valueOf(b).floatValue()))
            .setScale(2, 6).floatValue();
    }

    public static long parseLongOrZero(String str) {
        if (str == null || str.equals("")) return 0;
        return Long.parseLong(str);
    }
}
