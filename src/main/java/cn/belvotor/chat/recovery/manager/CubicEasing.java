/*
 * Cubic easing curves: each maps time t in 0..d to a value that moves from b at t=0 to b+c at t=d,
 * easing at the start, at the end, or at both.
 */
package cn.belvotor.chat.recovery.manager;

public final class CubicEasing {

        public static float easeOutCubic(float t, float b, float c, float d) {
            return c * ((t = t / d - 1) * t * t + 1) + b;
        }

        public static float easeInCubic(float t, float b, float c, float d) {
            return c * (t /= d) * t * t + b;
        }

        public static float easeInOutCubic(float t, float b, float c, float d) {
            if ((t /= d / 2) < 1) return c / 2 * t * t * t + b;
            return c / 2 * ((t -= 2) * t * t + 2) + b;
        }


}
