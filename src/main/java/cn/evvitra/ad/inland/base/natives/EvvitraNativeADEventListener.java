package cn.evvitra.ad.inland.base.natives;

/**
 * Events of a native ad the app has laid out itself.
 */
public interface EvvitraNativeADEventListener {
    void onClick();

    void onClose();

    void onExposure();
}
