/*
 * Wraps one Sigmob native unified ad as a native ad source. The constructor builds the SDK request
 * from the inherited slotID and installs a load listener, and loadAd starts the request, adding a
 * bid floor and currency when isBid is set. The listener turns the first returned ad into an
 * EvvitraNativeAdData and hands it to the source listener inside an EvvitraNativeAdvert. That
 * advert's material listener has two roles: registerNativeView binds the host's views to the SDK
 * ad and relays clicks and exposures, and notifyWinPrice sends the win notice. destroy clears the
 * shared unifiedAd, after which loadAd reports OTHER_AD_IS_DESTROY, getPrice yields -1 and win
 * notices are skipped.
 */
package cn.evvitra.ad.inland.sig;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.evvitra.ad.inland.base.adapter.EvvitraBaseAdAdapterNative;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;
import cn.evvitra.ad.inland.base.natives.EvvitraNativeADEventListener;
import cn.evvitra.ad.inland.base.natives.EvvitraNativeADSourceLoadListener;
import cn.evvitra.ad.inland.base.natives.EvvitraNativeAdData;
import cn.evvitra.ad.inland.base.natives.EvvitraNativeAdMaterialListener;
import cn.evvitra.ad.inland.base.natives.EvvitraNativeAdvert;
import cn.evvitra.ad.inland.base.util.EvvitraADLogoUtils;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 原生广告适配器
 * <p>
 * 基于 Sigmob SDK 加载与展示原生广告，通过内部回调桥接 SDK 事件。
 */
public class SigNativeAdapter extends EvvitraBaseAdAdapterNative {

    /**
     * 构造函数
     * <p>
     * 创建 Sigmob SDK 原生广告对象并设置加载监听器，
     * 将 SDK 回调转发至统一的广告回调接口。
     *
     * @param context                   应用上下文，用于获取 Logo 图标等资源
     * @param evvitraAdapterADConfig      广告配置信息，包含 slotID 等参数
     * @param evvitraNativeADSourceLoadListener  广告源加载回调，用于通知加载结果
     */
    public SigNativeAdapter(Context context, EvvitraAdapterADConfig evvitraAdapterADConfig, EvvitraNativeADSourceLoadListener evvitraNativeADSourceLoadListener) {
        super(context, evvitraAdapterADConfig, evvitraNativeADSourceLoadListener);
        // slotID is read after super(...) returns, so it holds whatever the base constructor set
        // from the config; the other two request arguments are null.
        WindNativeAdRequest request = new WindNativeAdRequest(slotID, null, null);
        unifiedAd = new WindNativeUnifiedAd(request);
        // This listener is registered once, and every later loadAd call on the same unifiedAd
        // reports back through it.
        unifiedAd.setNativeAdLoadListener(new WindNativeUnifiedAd.WindNativeAdLoadListener() {
            @Override
            public void onAdError(WindAdError error, String ip) {
                // When the SDK passes a null error, -1 and an empty message are forwarded instead,
                // so the source listener still receives a failure.
                int code = -1;
                String errorMessage = "";
                if (error != null) {
                    code = error.getErrorCode();
                    errorMessage = error.getMessage();
                    LogEvvitra.e("EvvitraSiNative onAdError:code=" + code + " error=" + errorMessage);
                }
                // This line is logged on every error, including when the detailed log above was
                // skipped for a null error.
                LogEvvitra.e("EvvitraSiNative onAdError:");
                if (evvitraNativeADSourceLoadListener != null) {
                    evvitraNativeADSourceLoadListener.onAdLoadFailure(code, errorMessage);
                }
            }

            @Override
            public void onAdLoad(List<WindNativeAdData> adList, String ip) {
                LogEvvitra.e("EvvitraSiNative onLoadSuccess:");
                // Only the first ad of the list is used; a null or empty list is reported as
                // OTHER_AD_IS_EMPTY in the else branch.
                if (adList != null && adList.size() > 0) {
                    // The ad is kept in the field so that registerNativeView, invoked later by the
                    // host, binds views to this same ad.
                    nativeAdData = adList.get(0);
                    EvvitraNativeAdData evvitraNativeAdData = new EvvitraNativeAdData();
                    if (nativeAdData != null) {
                        // The price is read from unifiedAd's ECPM at load time: an ECPM of "150"
                        // gives 150, while a missing or non-integer value gives -1.
                        price = getPrice();
                        // 将 Sigmob 广告样式类型映射为原生类型，其他类型不设置
                        int nativeType = nativeAdData.getAdPatternType();
                        // Traced through the cases, pattern 1 sets type 4, pattern 2 sets type 1
                        // and pattern 3 sets type 3; any other pattern leaves the type at its
                        // EvvitraNativeAdData default.
                        switch (nativeType) {
                            case 1:
                                evvitraNativeAdData.setEvvitraNativeType(4);
                                break;
                            case 2:
                                evvitraNativeAdData.setEvvitraNativeType(1);
                                break;
                            case 3:
                                evvitraNativeAdData.setEvvitraNativeType(3);
                                break;
                        }
                        // The logo comes from EvvitraADLogoUtils, not from the SDK ad, and the
                        // brand URL is set to an empty string here.
                        evvitraNativeAdData.setLogoBitmap(EvvitraADLogoUtils.getLogo(context));
                        evvitraNativeAdData.setBrandUrl("");
                        evvitraNativeAdData.setPrice(price);
                        evvitraNativeAdData.setTitle(nativeAdData.getTitle());
                        evvitraNativeAdData.setDescription(nativeAdData.getDesc());
                        ArrayList<String> urlList = new ArrayList<>();
                        List<SigImage> images = nativeAdData.getImageList();
                        if (images != null && images.size() > 0) {
                            // Each non-null image adds its URL and overwrites width and height, so
                            // the last non-null image decides the size. For images [A 600x300,
                            // null, B 1280x720] the list holds A and B and the size is 1280x720.
                            for (int index = 0; index < images.size(); index++) {
                                SigImage image = images.get(index);
                                if (image != null) {
                                    urlList.add(image.getImageUrl());
                                    evvitraNativeAdData.setImageWidth(image.getWidth());
                                    evvitraNativeAdData.setImageHeight(image.getHeight());
                                }
                            }
                        }
                        // An ad without images gets an empty list rather than null.
                        evvitraNativeAdData.setImgList(urlList);
                        EvvitraNativeAdvert evvitraNativeAdvert = new EvvitraNativeAdvert(evvitraNativeAdData, new EvvitraNativeAdMaterialListener() {
                            @Override
                            public void registerNativeView(Activity activity, ViewGroup nativeView, List<View> clickViews,
                                                           List<View> creativeViews, List<View> adLogoViews, final EvvitraNativeADEventListener evvitraNativeADEventListener) {
                                // Only the first logo view reaches the SDK; a null or empty
                                // adLogoViews leaves it null.
                                View adLogoView = null;
                                if (adLogoViews != null && adLogoViews.size() > 0) {
                                    adLogoView = adLogoViews.get(0);
                                }
                                // No binding happens if the load listener never stored an ad.
                                if (nativeAdData != null) {
                                    // Null view lists are replaced by empty ones so the SDK gets
                                    // non-null lists. clickViews go in as the SDK's second
                                    // argument and creativeViews as its third.
                                    List<View> creativeClickableViews = new ArrayList<>();
                                    List<View> customClickableAdLogoViews = new ArrayList<>();
                                    if (clickViews != null) {
                                        creativeClickableViews = clickViews;
                                    }
                                    if (creativeViews != null) {
                                        customClickableAdLogoViews = creativeViews;
                                    }
                                    nativeAdData.bindViewForInteraction(nativeView, creativeClickableViews, customClickableAdLogoViews, adLogoView, new NativeADEventListener() {

                                        @Override
                                        public void onAdClicked() {
                                            // Clicks are reported twice: first to the adapter-wide
                                            // source listener, then to the event listener passed
                                            // with this registration.
                                            LogEvvitra.e("EvvitraSiNative registerNativeView onAdClicked");
                                            if (evvitraNativeADSourceLoadListener != null) {
                                                evvitraNativeADSourceLoadListener.onClick();
                                            }
                                            if (evvitraNativeADEventListener != null) {
                                                evvitraNativeADEventListener.onClick();
                                            }
                                        }

                                        @Override
                                        public void onAdError(WindAdError windAdError) {
                                            if (evvitraNativeADSourceLoadListener != null) {
                                                evvitraNativeADSourceLoadListener.onClose();
                                            }
                                            if (evvitraNativeADEventListener != null) {
                                                evvitraNativeADEventListener.onClose();
                                            }
                                            // The SDK error is only logged; its code and message
                                            // reach neither listener.
                                            if (windAdError != null) {
                                                LogEvvitra.e("EvvitraSiNative registerNativeView onAdError getErrorCode=" + windAdError.getErrorCode() + "  getMessage=" + windAdError.getMessage());
                                            }
                                        }

                                        @Override
                                        public void onAdExposed() {
                                            // Exposure uses the same double dispatch as clicks,
                                            // source listener first.
                                            LogEvvitra.e("EvvitraSiNative registerNativeView onAdExposed");
                                            if (evvitraNativeADSourceLoadListener != null) {
                                                evvitraNativeADSourceLoadListener.onExposure();
                                            }
                                            if (evvitraNativeADEventListener != null) {
                                                evvitraNativeADEventListener.onExposure();
                                            }
                                        }

                                        @Override
                                        public void onAdDetailShow() {
                                            // Detail show and dismiss are only logged and reach no
                                            // listener.
                                            LogEvvitra.e("EvvitraSiNative registerNativeView onAdDetailShow");
                                        }

                                        @Override
                                        public void onAdDetailDismiss() {
                                            LogEvvitra.e("EvvitraSiNative registerNativeView onAdDetailDismiss");
                                        }
                                    });
                                }

                            }

                            @Override
                            public void notifyWinPrice() {
                                LogEvvitra.e("EvvitraSiNative notifyWinPrice");
                                // The win price is read again from getPrice at notify time, not
                                // taken from the price stored at load, so it reflects unifiedAd's
                                // current ECPM. After destroy, unifiedAd is null and nothing is
                                // sent.
                                if (unifiedAd != null) {
                                    int winPrice = getPrice();
                                    LogEvvitra.e("EvvitraSiNative showAd adView price=" + winPrice + " isBid=" + isBid);
                                    // Only bidding ads send the notice, and the same value goes
                                    // into AUCTION_PRICE and setBidEcpm. A price of 150 yields
                                    // {AUCTION_PRICE=150, CURRENCY=CNY} and a bid ECPM of 150.
                                    if (isBid) {
                                        Map<String, Object> winInfo = new HashMap<>();
                                        winInfo.put("AUCTION_PRICE", winPrice);
                                        winInfo.put("CURRENCY", "CNY");
                                        unifiedAd.sendWinNotificationWithInfo(winInfo);
                                        unifiedAd.setBidEcpm(winPrice);
                                    }
                                }
                            }

                            @Override
                            public void destroy() {
                            }
                        });
                        // Success is reported only after the advert and its material listener are
                        // fully built.
                        if (evvitraNativeADSourceLoadListener != null) {
                            evvitraNativeADSourceLoadListener.onAdLoadSuccess(evvitraNativeAdvert);
                        }
                    }
                } else {
                    if (evvitraNativeADSourceLoadListener != null) {
                        EvvitraAdBaseError ERROR = EvvitraAdBaseError.OTHER_AD_IS_EMPTY;
                        evvitraNativeADSourceLoadListener.onAdLoadFailure(ERROR.getErrorCode(), ERROR.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Shared with the callbacks above; it is created in the constructor and set to null by
     * destroy.
     */
    public WindNativeUnifiedAd unifiedAd;
    /**
     * Holds the first ad of the most recent successful load and is replaced on each later one.
     */
    public WindNativeAdData nativeAdData;

    /**
     * 获取广告 ECPM
     * <p>
     * 从 unifiedAd 中读取 ECPM 值，用于竞价比较。
     * 广告对象为空、ECPM 为空或解析失败时返回 -1。
     *
     * @return 广告 ECPM 值，获取失败时返回 -1
     */
    @Override
    public int getPrice() {
        // The result stays -1 when unifiedAd is null, the ECPM string is null or empty, or parsing
        // fails. "150" gives 150, while "12.5" makes Integer.parseInt throw, which is caught and
        // leaves -1.
        int price = -1;
        if (unifiedAd != null) {
            try {
                if (!TextUtils.isEmpty(unifiedAd.getEcpm())) {
                    price = Integer.parseInt(unifiedAd.getEcpm());
                }
            } catch (Exception e) {
                LogEvvitra.e("EvvitraSiNative getPrice Exception:" + e.getMessage());
            }
            LogEvvitra.e("EvvitraSiNative getPrice price=" + price);
        }
        return price;
    }

    /**
     * 加载广告数据
     * <p>
     * 若广告对象存在，判断是否为竞价广告：
     * <ul>
     *   <li>竞价场景：设置竞价底价与币种后调用 loadAd</li>
     *   <li>非竞价场景：直接调用 loadAd</li>
     * </ul>
     * 广告对象不存在时触发失败回调。
     */
    @Override
    public void loadAd() {
        LogEvvitra.e("EvvitraSiNative loadAd");
        if (unifiedAd != null) {
            LogEvvitra.e("EvvitraSiNative loadAd isBid=" + isBid + " bidFloorPric=" + bidFloorPrice);
            if (isBid) {
                // The floor is cast to int before reaching the SDK, so a fractional floor such as
                // 9.9 is sent as 9. The currency is CNY, matching the win notice.
                unifiedAd.setBidFloor((int) bidFloorPrice);
                unifiedAd.setCurrency("CNY");
            }
            unifiedAd.loadAd(1);
        } else {
            // Within this class unifiedAd is cleared only by destroy, so a null here is reported
            // as OTHER_AD_IS_DESTROY.
            if (evvitraNativeADSourceLoadListener != null) {
                EvvitraAdBaseError ERROR = EvvitraAdBaseError.OTHER_AD_IS_DESTROY;
                evvitraNativeADSourceLoadListener.onAdLoadFailure(ERROR.getErrorCode(), ERROR.getErrorMessage());
            }
        }
    }

    /**
     * 销毁广告
     * <p>
     * 释放 SDK 广告资源，并将 unifiedAd 引用置空。
     */
    @Override
    public void destroy() {
        // Clearing the reference after the SDK destroy makes a second destroy do nothing and sends
        // loadAd, getPrice and notifyWinPrice down their null paths.
        if (unifiedAd != null) {
            unifiedAd.destroy();
            unifiedAd = null;
        }
    }
}
