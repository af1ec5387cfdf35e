package cn.belvotor.chat.recovery.manager;

public class LerpUtils {
    /**
     * Interpolates from startValue to endValue while fraction runs from startFraction to
     * endFraction; outside that range the nearer end value is kept.
     */
    public static float lerp(float startValue, float endValue, float startFraction, float endFraction, float fraction) {
        if (fraction < startFraction) {
            return startValue;
        }
        if (fraction > endFraction) {
            return endValue;
        }
        return startValue + (endValue - startValue) * (fraction - startFraction) / (endFraction - startFraction);
    }

    public static int lerp(int startValue, int endValue, float startFraction, float endFraction, float fraction) {
        return (int) lerp((float) startValue, (float) endValue, startFraction, endFraction, fraction);
    }

    // With allowOvershoot the value keeps moving past the ends of the fraction range.
    public static float lerp(float startValue, float endValue, float startFraction, float endFraction, float fraction, boolean allowOvershoot) {
        if (allowOvershoot && (fraction < 0 || fraction > 1)) {
            return startValue + (endValue - startValue) * fraction;
        }
        return lerp(startValue, endValue, startFraction, endFraction, fraction);
    }
}
