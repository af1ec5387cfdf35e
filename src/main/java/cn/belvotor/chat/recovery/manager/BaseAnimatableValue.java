package cn.belvotor.chat.recovery.manager;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * An animatable property of a Lottie document: its keyframes and the animation made from them.
 */
public abstract class BaseAnimatableValue<V, O> {
    public final List<Keyframe<V>> keyframes;

    public BaseAnimatableValue(List<Keyframe<V>> keyframes) {
        this.keyframes = keyframes;
    }

    public abstract ValueKeyframeAnimation<O> createAnimation();
}
