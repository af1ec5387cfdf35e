/*
 * Builds a popup's show or dismiss animation: callers chain create() and withType(), then build(),
 * which passes the chosen slide direction to the popup library's animation helper.
 */
package cn.belvotor.chat.recovery.manager;

import android.view.animation.Animation;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * Popup animations: a popup slides in from the bottom and out to the bottom.
 */
public class AnimationFactory {
    /**
     * SHOW unless withType changes it, so build() on a fresh factory gives the slide-in; any other
     * type gives the slide-out.
     */
    public AnimationType type = AnimationType.SHOW;

    public static AnimationFactory create() {
        return new AnimationFactory();
    }

    public AnimationFactory withType(AnimationType type) {
        this.type = type;
        return this;
    }

    public Animation build() {
        return type == AnimationType.SHOW
                ? AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()
                : AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }
}
