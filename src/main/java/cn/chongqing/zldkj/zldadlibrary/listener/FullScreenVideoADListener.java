package cn.chongqing.zldkj.zldadlibrary.listener;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * A full-screen video has no reward of its own (callers reward on completion); onReward and
 * onAdClicked have empty defaults as only some callers take them.
 */
public interface FullScreenVideoADListener {
    void onADLoad(int platform, TTFullScreenVideoAd ttAd, UnifiedInterstitialAD gdtAd);

    void onCached();

    void onAdShow();

    default void onAdClicked() {
    }

    default void onReward() {
    }

    void onVideoComplete();

    void onADClosed();

    void onAdError();
}
