package cn.evvitra.ad.inland.base.natives;

/**
 * A loaded native ad: its material and the way back to the network.
 */
public class EvvitraNativeAdvert {
    public final EvvitraNativeAdData data;
    public final EvvitraNativeAdMaterialListener materialListener;

    public EvvitraNativeAdvert(EvvitraNativeAdData data, EvvitraNativeAdMaterialListener materialListener) {
        this.data = data;
        this.materialListener = materialListener;
    }
}
