/*
 * The config fields are copied in the constructor as they are for native adapters, but results go
 * to an EvvitraBiddingListener. loadAd in this base only resets price, so a subclass that
 * overrides it keeps that reset only by calling super.
 */
package cn.evvitra.ad.inland.base.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.evvitra.ad.inland.base.bid.EvvitraBiddingListener;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;

/**
 * Base of a network's splash adapter: load (bid), render once it has won, show into a container.
 */
public abstract class EvvitraBaseAdAdapterSplash {
    public Context context;
    public String slotID;
    public int price = -1;
    public boolean isBid;
    public double bidFloorPrice;
    public EvvitraBiddingListener evvitraBiddingListener;

    public EvvitraBaseAdAdapterSplash(Context context, EvvitraAdapterADConfig adConfig, EvvitraBiddingListener biddingListener) {
        this.context = context;
        slotID = adConfig.slotId;
        isBid = adConfig.bid;
        bidFloorPrice = adConfig.bidFloorPrice;
        evvitraBiddingListener = biddingListener;
    }

    public void loadAd() {
        // Setting -1 here keeps the field from carrying the previous load's price into the new
        // load.
        price = -1;
    }

    public abstract void renderAD();

    public abstract void showAd(ViewGroup viewGroup);

    public abstract int getPrice();

    public abstract void destroy();
}
