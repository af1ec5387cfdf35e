/*
 * The constructor creates a WindSplashAD for the base class's slotID, with a listener that relays
 * load, show, click, skip and close events. A successful load reads the eCPM through getPrice into
 * the shared price field and reports a bidding success. loadAd applies the bid floor when bidding
 * and starts the SDK load. renderAD only checks isReady, and showAd sends a win notice with price
 * when bidding before drawing into the container. destroy releases the SDK object and nulls it,
 * after which loadAd, renderAD and showAd report their error codes.
 */
package cn.evvitra.ad.inland.sig;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.evvitra.ad.inland.base.adapter.EvvitraBaseAdAdapterSplash;
import cn.evvitra.ad.inland.base.bid.EvvitraBiddingListener;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapts a Sigmob WindSplashAD to the Evvitra splash adapter contract and forwards each SDK callback
 * to the bidding listener.
 */
public class SigmobSplashAdapter extends EvvitraBaseAdAdapterSplash {

    /**
     * Set to null by destroy; every method checks it before use.
     */
    public WindSplashAD splashAd = null;

    public SigmobSplashAdapter(Context context, EvvitraAdapterADConfig adConfig, EvvitraBiddingListener biddingListener) {
        super(context, adConfig, biddingListener);
        // The two null arguments are passed through to the SDK unchanged.
        WindSplashAdRequest windSplashAdRequest=new WindSplashAdRequest(slotID, null, null);
        // Callbacks use the biddingListener constructor argument captured here, while loadAd,
        // renderAD and showAd use the evvitraBiddingListener field.
        splashAd = new WindSplashAD(windSplashAdRequest, new WindSplashADListener() {
            @Override
            public void onSplashAdLoadSuccess(String s) {
                // Stored in the inherited price field, which showAd later sends as the auction
                // price.
                price = getPrice();
                LogEvvitra.e("EvvitraSISplash onSplashAdLoadSuccess ecpm=" + price);
                if (biddingListener != null) {
                    biddingListener.onAdBiddingSuccess(price);
                }
            }

            @Override
            public void onSplashAdLoadFail(WindAdError windAdError, String s) {
                LogEvvitra.e("EvvitraSISplash onLoadFailure:");
                // Defaults of 0 and "" are reported when the SDK passes a null error.
                int errorCode = 0;
                String errorMessage = "";
                if (windAdError != null) {
                    errorCode = windAdError.getErrorCode();
                    errorMessage = windAdError.getMessage();
                    LogEvvitra.e("EvvitraSISplash onLoadFailure:code=" + errorCode + " error=" + errorMessage);
                }
                if (biddingListener != null) {
                    biddingListener.onAdBiddingFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onSplashAdShowError(WindAdError windAdError, String s) {
                int errorCode = 0;
                String errorMessage = "";
                if (windAdError != null) {
                    errorCode = windAdError.getErrorCode();
                    errorMessage = windAdError.getMessage();
                    LogEvvitra.e("EvvitraSISplash onRenderFailure:code=" + errorCode + " error=" + errorMessage);
                }
                if (biddingListener != null) {
                    biddingListener.onAdShowFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onSplashAdClose(String s) {
                LogEvvitra.e("EvvitraSISplash onClose");
                if (biddingListener != null) {
                    biddingListener.onAdClose();
                }
            }

            @Override
            public void onSplashAdShow(String s) {
                LogEvvitra.e("EvvitraSISplash onExposure");
                if (biddingListener != null) {
                    biddingListener.onAdExposure();
                }
            }

            @Override
            public void onSplashAdSkip(String s) {
                // A skip is reported the same way as a close, through onAdClose.
                LogEvvitra.e("EvvitraSISplash onClose");
                if (biddingListener != null) {
                    biddingListener.onAdClose();
                }
            }
            @Override
            public void onSplashAdClick(String s) {
                LogEvvitra.e("EvvitraSISplash onClick");
                if (biddingListener != null) {
                    biddingListener.onAdClick();
                }
            }
        });
    }

    @Override
    public void destroy() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    @Override
    public int getPrice() {
        // Stays -1 when the ad is gone, the eCPM is empty or it is not an integer. Example: "120"
        // gives 120, while "12.5" throws NumberFormatException, which is caught, leaving -1.
        int price = -1;
        if (splashAd != null) {
            try {
                if (!TextUtils.isEmpty(splashAd.getEcpm())) {
                    price = Integer.parseInt(splashAd.getEcpm());
                }
            } catch (Exception e) {
                LogEvvitra.e("EvvitraSISplash getPrice Exception:" + e.getMessage());
            }
            LogEvvitra.e("EvvitraSISplash getPrice price=" + price);
            return price;
        }
        return price;
    }

    @Override
    public void loadAd() {
        // The base class's loadAd runs before the SDK request is made.
        super.loadAd();
        LogEvvitra.e("EvvitraSISplash loadAd");
        if (splashAd != null) {
            LogEvvitra.e("EvvitraSISplash loadAd bidFloorPrice=" + bidFloorPrice);
            if (isBid) {
                // The floor is narrowed to int and paired with the "CNY" currency that showAd also
                // sends.
                splashAd.setBidFloor((int) bidFloorPrice);
                splashAd.setCurrency("CNY");
            }
            splashAd.loadAd();
        } else {
            // After destroy, a load attempt is reported as a bidding failure with
            // OTHER_AD_IS_DESTROY.
            EvvitraAdBaseError error = EvvitraAdBaseError.OTHER_AD_IS_DESTROY;
            if (evvitraBiddingListener != null) {
                evvitraBiddingListener.onAdBiddingFailure(error.getErrorCode(), error.getErrorMessage());
            }
        }
    }

    @Override
    public void renderAD() {
        LogEvvitra.e("EvvitraSISplash renderAD price=" + price + " isBid=" + isBid);
        // Nothing is drawn here; success only means the SDK reports the ad as ready, and null is
        // passed as the view.
        if (splashAd != null && splashAd.isReady()) {
            LogEvvitra.e("EvvitraSISplash renderAD onAdRenderSuccess=");
            if (evvitraBiddingListener != null) {
                evvitraBiddingListener.onAdRenderSuccess(null);
            }
        } else {
            if (evvitraBiddingListener != null) {
                EvvitraAdBaseError error = EvvitraAdBaseError.OTHER_AD_RENDER_ERROR;
                evvitraBiddingListener.onAdRenderFailure(error.getErrorCode(), error.getErrorMessage());
            }
        }
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        LogEvvitra.e("EvvitraSISplash showAd");
        // Showing needs a container, a live ad and readiness; if any is missing,
        // OTHER_AD_SHOW_ERROR is reported.
        if (viewGroup != null && splashAd != null && splashAd.isReady()) {
            LogEvvitra.e("EvvitraSISplash showAd adView isBid=" + isBid);
            if (isBid) {
                Map<String, Object> options = new HashMap<>();
                // The price read at load time is sent as AUCTION_PRICE and set as the bid eCPM
                // before show is called.
                options.put("AUCTION_PRICE",price);
                options.put("CURRENCY","CNY");
                splashAd.sendWinNotificationWithInfo(options);
                splashAd.setBidEcpm(price);
            }
            splashAd.show(viewGroup);
        } else {
            EvvitraAdBaseError error = EvvitraAdBaseError.OTHER_AD_SHOW_ERROR;
            if (evvitraBiddingListener != null) {
                evvitraBiddingListener.onAdShowFailure(error.getErrorCode(), error.getErrorMessage());
            }
        }
    }

}
