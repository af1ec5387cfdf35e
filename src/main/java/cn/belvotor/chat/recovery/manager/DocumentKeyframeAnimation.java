/*
 * Animatable value over a list of DocumentData keyframes; createAnimation builds a
 * DocumentKeyframeAnimation2 from the keyframes handed to the superclass.
 */
package cn.belvotor.chat.recovery.manager;

import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class DocumentKeyframeAnimation extends BaseAnimatableValue<DocumentData, DocumentData> {
    public DocumentKeyframeAnimation(List<Keyframe<DocumentData>> keyframes) {
        super(keyframes);
    }

    @Override public DocumentKeyframeAnimation2 createAnimation() {
        return new DocumentKeyframeAnimation2(keyframes);
    }
}
