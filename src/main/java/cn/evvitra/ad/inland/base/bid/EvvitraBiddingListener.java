package cn.evvitra.ad.inland.base.bid;

import android.view.View;

/**
 * What an ad-network adapter reports back to the mediation for one bidding ad (splash).
 */
public interface EvvitraBiddingListener {
    void onAdBiddingSuccess(int price);

    void onAdBiddingFailure(int code, String message);

    void onAdRenderSuccess(View adView);

    void onAdRenderFailure(int code, String message);

    void onAdShowFailure(int code, String message);

    void onAdExposure();

    void onAdClick();

    void onAdClose();
}
