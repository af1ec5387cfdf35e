/*
 * The constructor copies the slot id, bidding flag and floor price out of the adapter config.
 * Subclasses load through loadAd, report to the shared load listener, give their price through
 * getPrice and free their resources in destroy.
 */
package cn.evvitra.ad.inland.base.adapter;

import android.content.Context;

import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;
import cn.evvitra.ad.inland.base.natives.EvvitraNativeADSourceLoadListener;

/**
 * Base of a network's native-ad adapter.
 */
public abstract class EvvitraBaseAdAdapterNative {
    public Context context;
    public String slotID;
    /**
     * Stays -1 until a subclass stores a price; this base never resets it.
     */
    public int price = -1;
    public boolean isBid;
    public double bidFloorPrice;
    /**
     * The listener that subclasses report their native load results to.
     */
    public EvvitraNativeADSourceLoadListener evvitraNativeADSourceLoadListener;

    public EvvitraBaseAdAdapterNative(Context context, EvvitraAdapterADConfig adConfig, EvvitraNativeADSourceLoadListener loadListener) {
        this.context = context;
        slotID = adConfig.slotId;
        isBid = adConfig.bid;
        bidFloorPrice = adConfig.bidFloorPrice;
        evvitraNativeADSourceLoadListener = loadListener;
    }

    public abstract void loadAd();

    public abstract int getPrice();

    public abstract void destroy();
}
