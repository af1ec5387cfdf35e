/*
 * Receives one rendered ad view, a failure, or the user's dislike.
 */
package cn.chongqing.zldkj.zldadlibrary.listener;

import android.view.View;

public interface NativeOneAdListener {
    void onAdLoadSuccess(View view);

    void onAdLoadErro();

    void onDislikeSelected();
}
