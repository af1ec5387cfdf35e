/*
 * Blends two ARGB colours in linear light rather than on raw sRGB values. It uses the sRGB
 * transfer curve to decode each channel and to re-encode the blend.
 */
package cn.belvotor.chat.recovery.manager;

public class GammaColorUtils {
    public static float toLinear(float v) {
        // Below the 0.04045 knee the curve is linear; above it, it follows a 2.4 power.
        return v <= 0.04045F ? v / 12.92F : (float) Math.pow((v + 0.055F) / 1.055F, 2.4F);
    }

    public static float toSrgb(float normalized) {
        return normalized <= 0.0031308F ? normalized * 12.92F : (float) (Math.pow((double) normalized, 0.4166666567325592D) * 1.0549999475479126D - 0.054999999701976776D);
    }

    /**
     * Alpha is blended directly, while colour channels are blended in linear space; halfway from
     * black to white gives about 188 per channel rather than 128.
     */
    public static int interpolateColor(float fraction, int startValue, int endValue) {
        // Equal colours return unchanged, skipping the conversions.
        if (startValue == endValue) {
            return startValue;
        } else {
            float startA = (float) (startValue >> 24 & 255) / 255.0F;
            float oR = toLinear((float) (startValue >> 16 & 255) / 255.0F);
            float oG = toLinear((float) (startValue >> 8 & 255) / 255.0F);
            float oB = toLinear((float) (startValue & 255) / 255.0F);
            float eR = toLinear((float) (endValue >> 16 & 255) / 255.0F);
            float eG = toLinear((float) (endValue >> 8 & 255) / 255.0F);
            float eB = toLinear((float) (endValue & 255) / 255.0F);
            oR = toSrgb(oR + fraction * (eR - oR)) * 255.0F;
            oG = toSrgb(oG + fraction * (eG - oG)) * 255.0F;
            oB = toSrgb(oB + fraction * (eB - oB)) * 255.0F;
            startA += fraction * ((float) (endValue >> 24 & 255) / 255.0F - startA);
            return Math.round(startA * 255.0F) << 24 | Math.round(oR) << 16 | Math.round(oG) << 8 | Math.round(oB);
        }
    }
}
