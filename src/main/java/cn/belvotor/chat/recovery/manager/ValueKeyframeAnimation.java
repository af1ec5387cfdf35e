package cn.belvotor.chat.recovery.manager;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Gives the value of an animated property at a point between two keyframes.
 */
public abstract class ValueKeyframeAnimation<T> {
    public final List<? extends Keyframe<T>> keyframes;

    public ValueKeyframeAnimation(List<? extends Keyframe<T>> keyframes) {
        this.keyframes = keyframes;
    }

    public abstract T getValue(Keyframe<T> keyframe, float keyframeProgress);
}
