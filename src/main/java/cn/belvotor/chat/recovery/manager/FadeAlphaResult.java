package cn.belvotor.chat.recovery.manager;

/**
 * The alphas of the outgoing and incoming views at one point of a fade, and which is drawn on top.
 */
public class FadeAlphaResult implements TimingFunction {
    public final int startAlpha;
    public final int endAlpha;
    public final boolean endOnTop;

    public FadeAlphaResult(int startAlpha, int endAlpha, boolean endOnTop) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.endOnTop = endOnTop;
    }

    public static FadeAlphaResult startOnTop(int startAlpha, int endAlpha) {
        return new FadeAlphaResult(startAlpha, endAlpha, false);
    }

    public static FadeAlphaResult endOnTop(int startAlpha, int endAlpha) {
        return new FadeAlphaResult(startAlpha, endAlpha, true);
    }
}
