/*
 * Supplies alpha timing functions for fade transitions. Each factory maps the total progress,
 * inside a start/end window, to a pair of alphas between 0 and 255. getFadeProvider picks a
 * factory from a fade mode and whether the view is entering.
 */
package cn.belvotor.chat.recovery.manager;

public class FadeTransitions {

  static final int FADE_MODE_IN = 0;
  static final int FADE_MODE_OUT = 1;
  static final int FADE_MODE_CROSS = 2;
  static final int FADE_MODE_THROUGH = 3;

  private static final int ALPHA_FULL = 255;
  private static final int ALPHA_NONE = 0;

  /**
   * The first alpha stays fully opaque while the second rises from 0 to 255 across the window.
   */
  public static final TimingFunctionFactory FADE_IN =
      new TimingFunctionFactory() {
        @Override
        public FadeAlphaResult createTimingFunction(
            float totalProgress, float startProgress, float endProgress) {
          return FadeAlphaResult.endOnTop(
              ALPHA_FULL,
              LerpUtils.lerp(ALPHA_NONE, ALPHA_FULL, startProgress, endProgress, totalProgress));
        }
      };

  public static final TimingFunctionFactory FADE_OUT =
      new TimingFunctionFactory() {
        @Override
        public FadeAlphaResult createTimingFunction(
            float totalProgress, float startProgress, float endProgress) {
          return FadeAlphaResult.startOnTop(
              LerpUtils.lerp(ALPHA_FULL, ALPHA_NONE, startProgress, endProgress, totalProgress),
              ALPHA_FULL);
        }
      };

  /**
   * Both alphas change over the same window, one falling while the other rises, so near the middle
   * of the window each is about half opaque.
   */
  public static final TimingFunctionFactory FADE_THROUGH =
      new TimingFunctionFactory() {
        @Override
        public FadeAlphaResult createTimingFunction(
            float totalProgress, float startProgress, float endProgress) {
          return FadeAlphaResult.startOnTop(
              LerpUtils.lerp(ALPHA_FULL, ALPHA_NONE, startProgress, endProgress, totalProgress),
              LerpUtils.lerp(ALPHA_NONE, ALPHA_FULL, startProgress, endProgress, totalProgress));
        }
      };

  public static final TimingFunctionFactory FADE_THROUGH_OVERLAP =
      new TimingFunctionFactory() {
        @Override
        public FadeAlphaResult createTimingFunction(
            float totalProgress, float startProgress, float endProgress) {
          // The switch point sits 35% into the window. For the window 0 to 1, middle is 0.35: the
          // first alpha falls over 0 to 0.35 and the second rises over 0.35 to 1, so the two never
          // change at the same time.
          float middle = ((endProgress - startProgress) * .35f) + startProgress;
          return FadeAlphaResult.startOnTop(
              LerpUtils.lerp(
                  ALPHA_FULL, ALPHA_NONE, startProgress, middle, totalProgress),
              LerpUtils.lerp(
                  ALPHA_NONE, ALPHA_FULL, middle, endProgress, totalProgress));
        }
      };

  /**
   * In modes IN and OUT, the entering flag swaps which factory is returned, so the same mode plays
   * in reverse on the way back. CROSS and THROUGH ignore the flag. Any other value throws
   * IllegalArgumentException.
   */
  public static TimingFunctionFactory getFadeProvider(int fadeMode, boolean entering) {
    switch (fadeMode) {
      case FADE_MODE_CROSS:
        return FADE_THROUGH;
      case FADE_MODE_IN:
        return entering ? FADE_IN : FADE_OUT;
      case FADE_MODE_OUT:
        return entering ? FADE_OUT : FADE_IN;
      case FADE_MODE_THROUGH:
        return FADE_THROUGH_OVERLAP;
    }
    throw new IllegalArgumentException("Invalid fade mode: " + fadeMode);
  }
}
