/*
 * AdManager calls onAdLoad before rendering; onAdError covers failures in both loading and
 * rendering.
 */
package cn.chongqing.zldkj.zldadlibrary.listener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public interface InteractionADListener {
    void onAdLoad(int platform, TTNativeExpressAd ttAd, UnifiedInterstitialAD gdtAd);

    void onADClosed();

    void onAdShow();

    void onAdClicked();

    void onAdError();
}
