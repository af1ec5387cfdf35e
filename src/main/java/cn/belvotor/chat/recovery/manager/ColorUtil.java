package cn.belvotor.chat.recovery.manager;

/** Colour helpers of the scrolling toolbars. */
public class ColorUtil {
    /** The color with its alpha set to fraction (0..1, clamped) of full. */
    public static int applyAlpha(int color, float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        return (Math.round(255 * f) << 24) | (color & 0x00FFFFFF);
    }
}
