/*
 * Text document keyframes are not interpolated: at any progress within a keyframe, the keyframe's
 * start value is returned, so the text changes in steps.
 */
package cn.belvotor.chat.recovery.manager;

import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class DocumentKeyframeAnimation2 extends ValueKeyframeAnimation<DocumentData> {
  public DocumentKeyframeAnimation2(List<Keyframe<DocumentData>> keyframes) {
    super(keyframes);
  }

  @Override public DocumentData getValue(Keyframe<DocumentData> keyframe, float keyframeProgress) {
    return keyframe.startValue;
  }
}
