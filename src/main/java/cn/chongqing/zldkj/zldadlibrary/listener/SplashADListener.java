/*
 * Splash callbacks; the countdown running out arrives as onADDismissed.
 */
package cn.chongqing.zldkj.zldadlibrary.listener;

public interface SplashADListener {
    void onADDismissed();

    void onAdError();

    void onAdShow();

    void onAdSkip();

    void onAdTimeout();

    void onAdClick();
}
