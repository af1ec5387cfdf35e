/*
 * Wraps one Sigmob reward video ad for the bidding video flow. The constructor builds the SDK ad
 * from the inherited slotID and installs a listener that relays SDK events to the bidding listener
 * passed in. The expected sequence is: loadRewardVideoAd starts the request; the SDK's preload
 * success reports bidding success with the ECPM stored in price; load success or
 * renderRewardVideoAD reports render readiness; finally showRewardVideoAd sends the win notice
 * with the stored price and shows the ad. Outside the constructor the adapter reports through the
 * inherited evvitraBidindRewardVideoListener field. destroy clears rewardVideoAd, after which
 * loading and showing report failures.
 */
package cn.evvitra.ad.inland.sig;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.evvitra.ad.inland.base.adapter.EvvitraBaseAdapterVideoAdLoad;
import cn.evvitra.ad.inland.base.bid.EvvitraBiddingRewardVideoListener;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频广告适配器
 * <p>
 * 基于 Sigmob SDK 加载、渲染与展示激励视频广告，支持竞价加载。
 */
public class SigRewardVideoAdapter extends EvvitraBaseAdapterVideoAdLoad {

    /**
     * 构造函数
     * <p>
     * 创建 Sigmob SDK RewardVideoAd 对象并配置激励视频广告监听器，
     * 监听器回调内部统一向上层转发。
     *
     * @param context                       应用上下文
     * @param evvitraAdapterADConfig          广告配置信息，包含 slotID 等参数
     * @param evvitraBiddingRewardVideoListener 激励视频广告竞价回调监听器，用于通知加载与展示结果
     */
    public SigRewardVideoAdapter(Context context, EvvitraAdapterADConfig evvitraAdapterADConfig, EvvitraBiddingRewardVideoListener evvitraBiddingRewardVideoListener) {
        super(context, evvitraAdapterADConfig, evvitraBiddingRewardVideoListener);
        // slotID is read after super(...) returns; the other two request arguments are null.
        WindRewardAdRequest windRewardAdRequest = new WindRewardAdRequest(slotID, null, null);
        LogEvvitra.e("EvvitraSiRewardVideo :");
        rewardVideoAd = new WindRewardVideoAd(windRewardAdRequest);
        // This single listener serves every load on rewardVideoAd. It captures the constructor
        // parameter, which the methods below do not use.
        rewardVideoAd.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {

            /**
             * 激励视频广告素材加载成功回调
             * <p>
             * 由 isAdRenderSuccessCallback 决定是否回调渲染成功给上层。
             */
            @Override
            public void onRewardAdLoadSuccess(String s) {
                LogEvvitra.e("EvvitraSiRewardVideo onRewardAdLoadSuccess isWinPrice=" + isWinPrice());
                // The inherited isAdRenderSuccessCallback decides whether this load success is
                // forwarded; when it returns false, nothing is sent from here.
                if (isAdRenderSuccessCallback()) {
                    if (evvitraBiddingRewardVideoListener != null) {
                        evvitraBiddingRewardVideoListener.onAdRenderSuccess();
                    }
                }
            }

            /**
             * 激励视频广告预加载成功回调
             * <p>
             * 获取广告 ECPM 并回调竞价成功。
             */
            @Override
            public void onRewardAdPreLoadSuccess(String placementid) {
                // price is stored for showRewardVideoAd, which puts it in the win notice. An ECPM
                // of "200" is reported now and sent later as 200, while an unreadable one is
                // reported and sent as -1.
                price = getPrice();
                LogEvvitra.e("EvvitraSiRewardVideo onRewardAdPreLoadSuccess winPrice=" + price);
                if (evvitraBiddingRewardVideoListener != null) {
                    evvitraBiddingRewardVideoListener.onAdBiddingSuccess(price);
                }
            }

            /**
             * 激励视频广告加载失败回调
             * <p>
             * 由 isAdRenderFailureCallback 决定是否回调渲染失败给上层。
             */
            @Override
            public void onRewardAdLoadError(WindAdError windAdError, String s) {
                // Missing error details fall back to -1 and an empty message before the inherited
                // isAdRenderFailureCallback decides whether a render failure is forwarded.
                int code = -1;
                String errorMessage = "";
                if (windAdError != null) {
                    code = windAdError.getErrorCode();
                    errorMessage = windAdError.getMessage();
                    LogEvvitra.e("EvvitraSiRewardVideo onRewardAdLoadError:code=" + code + " error=" + errorMessage);
                }
                LogEvvitra.e("EvvitraSiRewardVideo onRewardAdLoadError isWinPrice=" + isWinPrice());
                if (isAdRenderFailureCallback(code, errorMessage)) {
                    if (evvitraBiddingRewardVideoListener != null) {
                        evvitraBiddingRewardVideoListener.onAdRenderFailure(code, errorMessage);
                    }
                }
            }

            /**
             * 激励视频广告预加载失败回调
             * <p>
             * 回调竞价失败，错误码为 -1。
             */
            @Override
            public void onRewardAdPreLoadFail(String placementId) {
                LogEvvitra.e("EvvitraSiRewardVideo onRewardAdPreLoadFail");
                if (evvitraBiddingRewardVideoListener != null) {
                    // Preload failure carries no SDK error, so a fixed code of -1 is reported.
                    evvitraBiddingRewardVideoListener.onAdBiddingFailure(-1, "onAdRenderFailure");
                }
            }

            /**
             * 激励视频广告开始播放回调
             */
            @Override
            public void onRewardAdPlayStart(String s) {
                LogEvvitra.e("EvvitraSiRewardVideo onRewardAdPlayStart");
                // Play start is reported both as video start and as exposure, in that order.
                if (evvitraBiddingRewardVideoListener != null) {
                    evvitraBiddingRewardVideoListener.onAdVideoStart();
                }
                if (evvitraBiddingRewardVideoListener != null) {
                    evvitraBiddingRewardVideoListener.onAdExposure();
                }
            }

            /**
             * 激励视频广告播放结束回调
             */
            @Override
            public void onRewardAdPlayEnd(String s) {
                LogEvvitra.e("EvvitraSiRewardVideo onRewardAdPlayEnd");
                if (evvitraBiddingRewardVideoListener != null) {
                    evvitraBiddingRewardVideoListener.onAdVideoPlayComplete();
                }
            }

            /**
             * 激励视频广告播放出错回调
             */
            @Override
            public void onRewardAdPlayError(WindAdError windAdError, String s) {
                LogEvvitra.e("EvvitraSiRewardVideo onRewardAdPlayError");
                // Play errors are forwarded as play failures with no extra check, using -1 and an
                // empty message when the SDK error is null.
                int code = -1;
                String errorMessage = "";
                if (windAdError != null) {
                    code = windAdError.getErrorCode();
                    errorMessage = windAdError.getMessage();
                    LogEvvitra.e("EvvitraSiRewardVideo onRewardAdPlayError:code=" + code + " error=" + errorMessage);
                }
                if (evvitraBiddingRewardVideoListener != null) {
                    evvitraBiddingRewardVideoListener.onAdPlayFailure(code, errorMessage);
                }
            }

            /**
             * 激励视频广告点击回调
             */
            @Override
            public void onRewardAdClicked(String s) {
                LogEvvitra.e("EvvitraSiRewardVideo onRewardAdClicked");
                if (evvitraBiddingRewardVideoListener != null) {
                    evvitraBiddingRewardVideoListener.onAdClick();
                }
            }

            /**
             * 激励视频广告关闭回调
             */
            @Override
            public void onRewardAdClosed(String s) {
                LogEvvitra.e("EvvitraSiRewardVideo onRewardAdClosed");
                if (evvitraBiddingRewardVideoListener != null) {
                    evvitraBiddingRewardVideoListener.onAdClose();
                }
            }

            /**
             * 激励视频广告激励发放回调
             * <p>
             * 记录 isReward 状态日志后回调激励给上层。
             */
            @Override
            public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
                LogEvvitra.e("EvvitraSiRewardVideo onRewardAdRewarded");
                // onAdReward is forwarded only when the SDK marks the reward valid.
                if (windRewardInfo != null && windRewardInfo.isReward()) {
                    // A null reward info, or isReward() returning false, drops the event without
                    // any callback.
                    LogEvvitra.e("EvvitraSiRewardVideo onRewardAdRewarded isReward= " + windRewardInfo.isReward());
                    if (evvitraBiddingRewardVideoListener != null) {
                        evvitraBiddingRewardVideoListener.onAdReward();
                    }
                }
            }
        });
    }

    /**
     * Created in the constructor and set to null only by destroy within this class.
     */
    public WindRewardVideoAd rewardVideoAd;

    /**
     * 获取广告 ECPM
     * <p>
     * 从 rewardVideoAd 中读取 ECPM 值，用于竞价比较。
     * 广告对象为空、ECPM 为空或解析失败时返回 -1。
     *
     * @return 广告 ECPM 值，获取失败时返回 -1
     */
    @Override
    public int getPrice() {
        // The result is -1 unless rewardVideoAd exists and its ECPM parses as an int; "80" gives
        // 80, while "80.5" throws inside the try and leaves -1.
        int price = -1;
        if (rewardVideoAd != null) {
            try {
                if (!TextUtils.isEmpty(rewardVideoAd.getEcpm())) {
                    price = Integer.parseInt(rewardVideoAd.getEcpm());
                }
            } catch (Exception e) {
                LogEvvitra.e("EvvitraSiRewardVideo getPrice Exception:" + e.getMessage());
            }
            LogEvvitra.e("EvvitraSiRewardVideo getPrice price=" + price);
        }
        return price;
    }

    /**
     * 加载激励视频广告数据
     * <p>
     * 若广告对象存在，判断是否为竞价广告：
     * <ul>
     *   <li>竞价场景：设置竞价底价与币种后调用 loadAd</li>
     *   <li>非竞价场景：直接调用 loadAd</li>
     * </ul>
     */
    @Override
    public void loadRewardVideoAd() {
        // The base class runs first, before the SDK request starts.
        super.loadRewardVideoAd();
        LogEvvitra.e("EvvitraSiRewardVideo loadRewardVideoAd");
        if (rewardVideoAd != null) {
            LogEvvitra.e("EvvitraSiRewardVideo loadRewardVideoAd isBid=" + isBid + " bidFloorPric=" + bidFloorPrice);
            if (isBid) {
                // The floor is cast to int, so a fractional floor such as 9.9 is sent as 9. The
                // currency is CNY, matching the win notice in showRewardVideoAd.
                rewardVideoAd.setBidFloor((int) bidFloorPrice);
                rewardVideoAd.setCurrency("CNY");
            }
            // Results arrive later through the listener set in the constructor, first as preload
            // success or failure.
            rewardVideoAd.loadAd();
        } else {
            // Outside the constructor, results go through the inherited
            // evvitraBidindRewardVideoListener field.
            if (evvitraBidindRewardVideoListener != null) {
                // A null rewardVideoAd, which destroy leaves behind, is reported as a bidding
                // failure with OTHER_AD_IS_DESTROY.
                EvvitraAdBaseError errorCallBack = EvvitraAdBaseError.OTHER_AD_IS_DESTROY;
                evvitraBidindRewardVideoListener.onAdBiddingFailure(errorCallBack.getErrorCode(), errorCallBack.getErrorMessage());
            }
        }
    }

    /**
     * 渲染激励视频广告
     * <p>
     * 已有加载状态时：加载出错则回调渲染失败，否则检查广告是否就绪：
     * <ul>
     *   <li>已就绪：触发渲染成功回调</li>
     *   <li>未就绪：回调渲染失败</li>
     * </ul>
     */
    @Override
    public void renderRewardVideoAD() {
        super.renderRewardVideoAD();
        LogEvvitra.e("EvvitraSiRewardVideo renderAD isBid=" + isBid);
        // When no load status has been recorded yet, this method reports nothing; a recorded load
        // error is replayed with its stored code and message.
        if (isHaveLoadStatus()) {
            if (isLoadStatusError()) {
                if (evvitraBidindRewardVideoListener != null) {
                    evvitraBidindRewardVideoListener.onAdRenderFailure(getAdStatusErrorCode(), getAdStatusErrorMessage());
                }
            } else {
                LogEvvitra.e("EvvitraSiRewardVideo renderAD isBid=" + isBid);
                // After a successful load, readiness is checked on the SDK ad itself; a destroyed
                // or not-ready ad yields OTHER_AD_RENDER_ERROR.
                if (rewardVideoAd != null && rewardVideoAd.isReady()) {
                    LogEvvitra.e("EvvitraSiRewardVideo renderAD onAdRenderSuccess=");
                    if (evvitraBidindRewardVideoListener != null) {
                        evvitraBidindRewardVideoListener.onAdRenderSuccess();
                    }
                } else {
                    if (evvitraBidindRewardVideoListener != null) {
                        EvvitraAdBaseError ERROR = EvvitraAdBaseError.OTHER_AD_RENDER_ERROR;
                        evvitraBidindRewardVideoListener.onAdRenderFailure(ERROR.getErrorCode(), ERROR.getErrorMessage());
                    }
                }
            }
        }
    }

    /**
     * 展示激励视频广告
     * <p>
     * 若广告对象存在且已就绪，判断是否为竞价广告：
     * <ul>
     *   <li>竞价场景：展示前向 SDK 发送竞胜通知并设置 ECPM</li>
     *   <li>非竞价场景：直接展示</li>
     * </ul>
     * 广告未就绪时触发展示失败回调。
     *
     * @param activity 用于展示激励视频的 Activity 上下文
     */
    @Override
    public void showRewardVideoAd(Activity activity) {
        LogEvvitra.e("EvvitraSiRewardVideo showRewardVideoAd");
        // Both a destroyed adapter and an ad that is not ready end in OTHER_AD_SHOW_ERROR through
        // onAdShowFailure.
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            LogEvvitra.e("EvvitraSiRewardVideo showAd adView price=" + price + " isBid=" + isBid);
            // The win notice and setBidEcpm use the price saved at preload, not a fresh getPrice
            // read, and are sent before show is called.
            if (isBid) {
                Map<String, Object> winInfo = new HashMap<>();
                winInfo.put("AUCTION_PRICE", price);
                winInfo.put("CURRENCY", "CNY");
                rewardVideoAd.sendWinNotificationWithInfo(winInfo);
                rewardVideoAd.setBidEcpm(price);
            }
            // Null is passed to show, so no show options are supplied.
            rewardVideoAd.show(null);
        } else {
            if (evvitraBidindRewardVideoListener != null) {
                EvvitraAdBaseError ERROR = EvvitraAdBaseError.OTHER_AD_SHOW_ERROR;
                evvitraBidindRewardVideoListener.onAdShowFailure(ERROR.getErrorCode(), ERROR.getErrorMessage());
            }
        }
    }

    /**
     * 销毁广告
     * <p>
     * 释放 SDK 广告资源，并将 rewardVideoAd 引用置空。
     */
    @Override
    public void destroy() {
        // After the first destroy rewardVideoAd is null, so a second call does nothing.
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
    }
}
