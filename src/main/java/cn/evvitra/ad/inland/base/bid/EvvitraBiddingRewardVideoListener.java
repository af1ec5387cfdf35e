package cn.evvitra.ad.inland.base.bid;

/**
 * What an ad-network adapter reports back to the mediation for one bidding reward video.
 */
public interface EvvitraBiddingRewardVideoListener {
    void onAdBiddingSuccess(int price);

    void onAdBiddingFailure(int code, String message);

    void onAdRenderSuccess();

    void onAdRenderFailure(int code, String message);

    void onAdShowFailure(int code, String message);

    void onAdExposure();

    void onAdClick();

    void onAdClose();

    void onAdVideoStart();

    void onAdVideoPlayComplete();

    void onAdPlayFailure(int code, String message);

    void onAdReward();
}
