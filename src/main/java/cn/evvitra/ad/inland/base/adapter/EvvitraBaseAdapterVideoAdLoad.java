package cn.evvitra.ad.inland.base.adapter;

import android.app.Activity;
import android.content.Context;

import cn.evvitra.ad.inland.base.bid.EvvitraBiddingRewardVideoListener;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;

/**
 * Base of a network's reward-video adapter. Loading (the bid) and rendering are separate steps;
 * the load result may come before or after the render request, so it is kept here and reported
 * at whichever comes second.
 */
public abstract class EvvitraBaseAdapterVideoAdLoad {
    public static final int LOAD_NONE = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_ERROR = 2;

    public Context context;
    public String slotID;
    public int price = -1;
    public boolean isBid;
    public double bidFloorPrice;
    public EvvitraBiddingRewardVideoListener evvitraBidindRewardVideoListener;
    public boolean renderRequested;
    public int loadStatus = LOAD_NONE;
    public int errorCode;
    public String errorMessage;

    public EvvitraBaseAdapterVideoAdLoad(Context context, EvvitraAdapterADConfig adConfig, EvvitraBiddingRewardVideoListener listener) {
        this.context = context;
        slotID = adConfig.slotId;
        isBid = adConfig.bid;
        bidFloorPrice = adConfig.bidFloorPrice;
        evvitraBidindRewardVideoListener = listener;
    }

    /**
     * Records a finished load; true when the render was already asked for, so success is to be
     * reported now.
     */
    public boolean isAdRenderSuccessCallback() {
        loadStatus = LOAD_SUCCESS;
        return renderRequested;
    }

    public boolean isAdRenderFailureCallback(int code, String message) {
        loadStatus = LOAD_ERROR;
        errorCode = code;
        errorMessage = message;
        return renderRequested;
    }

    /**
     * Rendering is asked only of the adapter whose bid won.
     */
    public boolean isWinPrice() {
        return renderRequested;
    }

    public boolean isHaveLoadStatus() {
        return loadStatus != LOAD_NONE;
    }

    public boolean isLoadStatusError() {
        return loadStatus == LOAD_ERROR;
    }

    public int getAdStatusErrorCode() {
        return errorCode;
    }

    public String getAdStatusErrorMessage() {
        return errorMessage;
    }

    public void loadRewardVideoAd() {
        renderRequested = false;
        loadStatus = LOAD_NONE;
    }

    public void renderRewardVideoAD() {
        renderRequested = true;
    }

    public abstract void showRewardVideoAd(Activity activity);

    public abstract int getPrice();

    public abstract void destroy();
}
