/*
 * Reward video callbacks: onReward comes only when the SDK verifies the reward, and for platform 1
 * gdtAd is null.
 */
package cn.chongqing.zldkj.zldadlibrary.listener;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public interface RewardVideoADListener {
    void onADLoad(int platform, TTRewardVideoAd ttAd, RewardVideoAD gdtAd);

    void onCached();

    void onAdShow();

    void onAdClicked();

    void onReward();

    void onVideoComplete();

    void onADClosed();

    void onAdError();
}
