/*
 * Holds the two account strings given at construction; the getters return them unchanged, and the
 * public fields can also be reassigned.
 */
package cn.evvitra.ad.inland.base.javabean;

/**
 * The app's account at an ad network.
 */
public class EvvitraAdapterInitConfig {
    public String appId;
    public String appKey;

    public EvvitraAdapterInitConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
