package cn.belvotor.chat.recovery.manager;

import com.airbnb.lottie.model.DocumentData;

import java.util.List;

public class DocumentKeyframeAnimation2 extends ValueKeyframeAnimation<DocumentData> {
  public DocumentKeyframeAnimation2(List<AnimationKeyframe<DocumentData>> keyframes) {
    super(keyframes);
  }

  /**
   * Documents are not interpolated. The start value holds for the whole keyframe, whatever the
   * progress.
   */
  @Override public DocumentData getValue(AnimationKeyframe<DocumentData> keyframe, float keyframeProgress) {
    return keyframe.startValue;
  }
}
