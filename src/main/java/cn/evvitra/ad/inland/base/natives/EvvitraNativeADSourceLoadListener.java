package cn.evvitra.ad.inland.base.natives;

/**
 * What a native-ad adapter reports back to the mediation.
 */
public interface EvvitraNativeADSourceLoadListener {
    void onAdLoadSuccess(EvvitraNativeAdvert advert);

    void onAdLoadFailure(int code, String message);

    void onClick();

    void onClose();

    void onExposure();
}
