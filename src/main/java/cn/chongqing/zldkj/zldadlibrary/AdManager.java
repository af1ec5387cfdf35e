/*
 * Each show or load method builds an AdSlot for one fixed code id and asks a fresh TTAdNative,
 * made for the calling activity, to load it. The SDK callbacks are then translated into calls on
 * the library's own listeners. Every listener call that takes a platform gets PLATFORM_TT, with
 * null for the other network's ad. The singleton keeps no instance state, so requests do not
 * affect one another. adNative relies on the SDK that init starts through TTAdManagerHolder.
 */
package cn.chongqing.zldkj.zldadlibrary;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.chongqing.zldkj.zldadlibrary.listener.FullScreenVideoADListener;
import cn.chongqing.zldkj.zldadlibrary.listener.InteractionADListener;
import cn.chongqing.zldkj.zldadlibrary.listener.NativeExpressAdListener;
import cn.chongqing.zldkj.zldadlibrary.listener.NativeOneAdListener;
import cn.chongqing.zldkj.zldadlibrary.listener.RewardVideoADListener;
import cn.chongqing.zldkj.zldadlibrary.listener.SplashADListener;
import cn.chongqing.zldkj.zldadlibrary.ttad.TTAdManagerHolder;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads and shows the app's ads through Pangle (platform 1) and reports them through the
 * library's listeners. Whether an ad is wanted at a place (switch, VIP, closed ads, review mode)
 * is decided by the callers.
 */
public class AdManager {
    /**
     * Passed to every listener method that takes a platform; NativeExpressAdListener reads this
     * value as meaning the ttData list is filled.
     */
    public static final int PLATFORM_TT = 1;
    /**
     * Each load method puts exactly one of these code ids into its AdSlot.
     */
    public static final String SPLASH_CODE_ID = "YOUR_PANGLE_SPLASH_CODE_ID";
    public static final String INFO_FLOW_CODE_ID = "YOUR_PANGLE_INFO_FLOW_CODE_ID";
    public static final String REWARD_CODE_ID = "YOUR_PANGLE_REWARD_CODE_ID";
    public static final String FULL_SCREEN_CODE_ID = "YOUR_PANGLE_FULL_SCREEN_CODE_ID";
    public static final String INSERT_CODE_ID = "YOUR_PANGLE_INSERT_CODE_ID";

    /**
     * Created eagerly, so getInstance and INSTANCE are always the same object.
     */
    public static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * TTAdManagerHolder keeps its own started flag, so calling init again does nothing.
     */
    public void init(Context context) {
        TTAdManagerHolder.init(context);
    }

    /**
     * Nothing is cached: each load gets a new TTAdNative tied to the activity that is passed in.
     */
    public static TTAdNative adNative(Activity activity) {
        return TTAdManagerHolder.get().createAdNative(activity);
    }

    /**
     * Sets only the code id and the ad count; for example, slot(SPLASH_CODE_ID, 1) requests one
     * splash. Slots that also need a size or an orientation are built inline instead.
     */
    public static AdSlot slot(String codeId, int count) {
        return new AdSlot.Builder().setCodeId(codeId).setAdCount(count).build();
    }

    /**
     * The splash is put into container; type 0 is the launch splash.
     */
    public void showSplashAd(Activity activity, int type, ViewGroup container, SplashADListener listener) {
        // The 3000 is the load timeout in milliseconds handed to the SDK; when it runs out,
        // onTimeout reports onAdTimeout instead of onAdError.
        adNative(activity).loadSplashAd(slot(SPLASH_CODE_ID, 1), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's code and message are dropped, and the listener only learns that
                // loading failed.
                listener.onAdError();
            }

            @Override
            public void onTimeout() {
                listener.onAdTimeout();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // The listener is attached before the view is added, so the show callback is not
                // missed.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int adType) {
                        listener.onAdClick();
                    }

                    @Override
                    public void onAdShow(View view, int adType) {
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdSkip() {
                        listener.onAdSkip();
                    }

                    @Override
                    public void onAdTimeOver() {
                        // The countdown running out is reported as a dismissal, while a tap on
                        // skip goes to onAdSkip, so a caller has to leave the splash on both.
                        listener.onADDismissed();
                    }
                });
                // Clears anything already in the container so that only this splash view is shown.
                container.removeAllViews();
                container.addView(ad.getSplashView());
            }
        }, 3000);
    }

    /**
     * One rendered info-flow ad view, as wide as the screen.
     */
    public void showInfoFlowAd(Activity activity, NativeOneAdListener listener) {
        showInfoFlowAd(activity, listener, 0, 0);
    }

    /**
     * One rendered info-flow ad view of the given size in dp (0 = as wide as the screen, as high as
     * it needs).
     */
    public void showInfoFlowAd(Activity activity, NativeOneAdListener listener, int widthDp, int heightDp) {
        // The slot always asks for a single ad, and the caller's dp size is passed on unchanged
        // for the SDK to render into.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(INFO_FLOW_CODE_ID).setAdCount(1).setExpressViewAcceptedSize(widthDp, heightDp).build();
        adNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onAdLoadErro();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used, which matches the count of 1 in the slot.
                TTNativeExpressAd ad = ads.get(0);
                // Clicks and impressions are not passed on; the caller hears only whether
                // rendering succeeded.
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int adType) {
                    }

                    @Override
                    public void onAdShow(View view, int adType) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure reaches the caller through the same onAdLoadErro as a
                        // load failure, so the two cannot be told apart.
                        listener.onAdLoadErro();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The rendered view is handed over but not added anywhere; placing it is
                        // up to the caller.
                        listener.onAdLoadSuccess(view);
                    }
                });
                // The ad view is not removed here when the user dislikes it; onDislikeSelected
                // only reports the choice.
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        listener.onDislikeSelected();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Rendering is what triggers onRenderSuccess or onRenderFail; without this call
                // the listener never hears a result.
                ad.render();
            }
        });
    }

    /**
     * count info-flow ads, handed over unrendered.
     */
    public void showInfoFlowAdList(Activity activity, int count, NativeExpressAdListener listener) {
        // The SDK is asked for count ads in one request, under the same info-flow code id.
        adNative(activity).loadNativeExpressAd(slot(INFO_FLOW_CODE_ID, count), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onAdLoadErro();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty new list is passed as the other platform's data, so the caller gets an
                // empty list there rather than null. Rendering and interaction listeners for each
                // ad are left to the caller.
                listener.onAdLoadSuccess(PLATFORM_TT, new ArrayList<>(), ads);
            }
        });
    }

    /**
     * A reward video, shown as soon as it is loaded; orientation 1 is portrait.
     */
    public void showVideoAd(Activity activity, int orientation, RewardVideoADListener listener) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(REWARD_CODE_ID).setAdCount(1).setOrientation(orientation).build();
        adNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onAdError();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The ad object reaches the caller before it is shown; gdtAd is always null on
                // this path.
                listener.onADLoad(PLATFORM_TT, ad, null);
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        listener.onADClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // An unverified reward calls nothing, so onReward reaches the caller only
                        // when the SDK confirms the reward.
                        if (rewardVerify) {
                            listener.onReward();
                        }
                    }
                });
                // If the activity is finishing, the video is not shown and the caller gets
                // onADLoad but none of the show callbacks.
                if (!activity.isFinishing()) {
                    ad.showRewardVideoAd(activity);
                }
            }

            @Override
            public void onRewardVideoCached() {
                // Caching is reported separately from loading and can arrive after the ad has
                // already been handed over.
                listener.onCached();
            }
        });
    }

    /**
     * A full-screen video, loaded and handed over through onADLoad; the caller shows it.
     */
    public void loadFullScreenVideoAd(Activity activity, FullScreenVideoADListener listener) {
        loadFullScreenVideoAd(activity, listener, false);
    }

    public void showFullScreenVideoAd(Activity activity, FullScreenVideoADListener listener) {
        loadFullScreenVideoAd(activity, listener, true);
    }

    /**
     * show picks the behaviour of the two overloads: loadFullScreenVideoAd(a, l) passes false, so
     * the caller gets the ad through onADLoad and has to show it, while showFullScreenVideoAd
     * passes true and it is shown right away.
     */
    public void loadFullScreenVideoAd(Activity activity, FullScreenVideoADListener listener, boolean show) {
        adNative(activity).loadFullScreenVideoAd(slot(FULL_SCREEN_CODE_ID, 1), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onAdError();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        listener.onADClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete();
                    }

                    // A skip produces no callback of its own; the caller sees only the later
                    // onADClosed.
                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // The interaction listener is set before the ad is handed out, so a caller that
                // shows the ad at once still gets its callbacks.
                listener.onADLoad(PLATFORM_TT, ad, null);
                if (show && !activity.isFinishing()) {
                    ad.showFullScreenVideoAd(activity);
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                listener.onCached();
            }
        });
    }

    /**
     * An interstitial, shown once rendered; orientation 1 is portrait.
     */
    public void showInsertAd(Activity activity, int orientation, InteractionADListener listener) {
        adNative(activity).loadInteractionExpressAd(slot(INSERT_CODE_ID, 1), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onAdError();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                TTNativeExpressAd ad = ads.get(0);
                // The ad is handed to the caller before rendering, so onAdLoad does not mean it
                // will appear.
                listener.onAdLoad(PLATFORM_TT, ad, null);
                // This listener variant adds onAdDismiss, which is the callback mapped to
                // onADClosed.
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        listener.onADClosed();
                    }

                    @Override
                    public void onAdClicked(View view, int adType) {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int adType) {
                        listener.onAdShow();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure reaches the caller as onAdError, the same callback as a
                        // load failure.
                        listener.onAdError();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The interstitial is shown only after a successful render and only while
                        // the activity is still alive.
                        if (!activity.isFinishing()) {
                            ad.showInteractionExpressAd(activity);
                        }
                    }
                });
                // Starts the rendering whose result decides whether the interstitial is shown.
                ad.render();
            }
        });
    }
}
