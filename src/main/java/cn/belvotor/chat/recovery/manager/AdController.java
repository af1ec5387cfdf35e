/*
 * Singleton that decides whether to request ads and where to place them. Every show method first
 * checks SimplifyUtil.checkMode() and SimplifyUtil.isCloseAd(), and calls AdManager only when both
 * return false. loadBannerAd stores the target container and subscribes to an RxBus event that
 * hides it. showInfoFlowAd3 later fills that same container, so loadBannerAd must run before an
 * info-flow ad loads. showAdByType maps a type string onto the reward-video, full-screen-video or
 * insert request.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.disposables.CompositeDisposable;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.chongqing.zldkj.zldadlibrary.AdManager;
import cn.chongqing.zldkj.zldadlibrary.listener.FullScreenVideoADListener;
import cn.chongqing.zldkj.zldadlibrary.listener.InteractionADListener;
import cn.chongqing.zldkj.zldadlibrary.listener.NativeOneAdListener;
import cn.chongqing.zldkj.zldadlibrary.listener.RewardVideoADListener;
import cn.misatix.data.http.core.event.adevent.PersonalityRecommendAdUpdataEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AdController {

    /**
     * Shared instance, created lazily inside getInstance.
     */
    public static AdController instance;

    /**
     * Holds the RxBus subscription made by loadBannerAd; it is created on the first call and
     * cleared on later calls.
     */
    public CompositeDisposable adSubscriptions;
    /**
     * Container stored by loadBannerAd; the info-flow callbacks use it, so they would fail with a
     * NullPointerException if no banner load had set it first.
     */
    public ViewGroup container;

    /**
     * Takes the class lock on every call, so concurrent first calls still create only one
     * instance.
     */
    public static AdController getInstance() {
        synchronized (AdController.class) {
            if (instance == null) {
                instance = new AdController();
            }
            return instance;
        }
    }

    public void preload(Activity act) {
    }

    /**
     * Each call replaces the stored container and re-subscribes, so the hide listener always
     * targets the latest container.
     */
    public void loadBannerAd(Activity act, ViewGroup container) {
        this.container = container;
        if (adSubscriptions == null) {
            adSubscriptions = new CompositeDisposable();
        } else {
            // clear() disposes the earlier subscription but keeps the composite usable, so
            // repeated calls never stack several hide listeners.
            adSubscriptions.clear();
        }
        // hide the container when personalised recommendation ads are updated
        adSubscriptions.add(RxBus.getDefault().toObservable(PersonalityRecommendAdUpdataEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((PersonalityRecommendAdUpdataEvent event) -> {
                    // Runs on the main thread because of observeOn, which is required for changing
                    // view visibility.
                    container.setVisibility(View.GONE);
                }));
    }

    /**
     * When the ad loads, its view replaces whatever the stored container held; load errors leave
     * the container untouched.
     */
    public void showInfoFlowAd3(Activity act) {
        if (!SimplifyUtil.checkMode() && !SimplifyUtil.isCloseAd()) {
            AdManager.getInstance().showInfoFlowAd(act, new NativeOneAdListener() {
                @Override
                public void onAdLoadErro() {

                }

                @Override
                public void onAdLoadSuccess(View view) {
                    container.removeAllViews();
                    // The labelling call may return a different view, so its result is the view
                    // that gets added.
                    view = BusinessAdManager.addPersonalAdLabel(container.getContext(), view);
                    container.addView(view);
                    // Makes the container visible again, reversing an earlier hide from the
                    // recommendation-update event.
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDislikeSelected() {
                    // Dislike removes the ad view but leaves the container's visibility unchanged.
                    container.removeAllViews();
                }
            });
        }
    }

    /**
     * Requests a reward video with the argument 1, using the same two-flag gate; none of the
     * listener callbacks take any action.
     */
    public final void showRewardVideoAd(Activity act) {
        if (!SimplifyUtil.checkMode() && !SimplifyUtil.isCloseAd()) {
            AdManager.getInstance().showVideoAd(act, 1, new RewardVideoADListener() {
                @Override
                public void onADLoad(int sttpe, TTRewardVideoAd ttAd, RewardVideoAD gdtPlatformADs) {
                }

                @Override
                public void onCached() {

                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onReward() {
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onADClosed() {
                }

                @Override
                public void onAdError() {
                }

            });
        }
    }

    /**
     * Requests a full-screen video behind the same gate; every listener callback is empty.
     */
    public final void showFullScreenVideoAd2(Activity act) {
        if (!SimplifyUtil.checkMode() && !SimplifyUtil.isCloseAd()) {
            AdManager.getInstance().showFullScreenVideoAd(act, new FullScreenVideoADListener() {

                @Override
                public void onADLoad(int sttpe, TTFullScreenVideoAd ttAd, UnifiedInterstitialAD gdtPlatformADs) {
                }

                @Override
                public void onCached() {

                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onReward() {
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onADClosed() {
                }

                @Override
                public void onAdError() {
                }

            });
        }
    }

    /**
     * Calling equals on the string literals means a null type is handled. For example,
     * "video_full" opens a full-screen video, while "insert", null or any unknown string such as
     * "banner" all open the insert ad.
     */
    public final void showAdByType(Activity act, String adType) {
        if ("video_incentive".equals(adType)) {
            showRewardVideoAd(act);
        } else if ("video_full".equals(adType)) {
            showFullScreenVideoAd2(act);
        } else if ("insert".equals(adType)) {
            showInsertAd2(act);
        } else {
            showInsertAd2(act);
        }
    }

    /**
     * Requests an insert ad with the argument 1 behind the same gate; none of the listener
     * callbacks take any action.
     */
    public final void showInsertAd2(Activity act) {
        if (!SimplifyUtil.checkMode() && !SimplifyUtil.isCloseAd()) {
            AdManager.getInstance().showInsertAd(act, 1, new InteractionADListener() {
                @Override
                public void onAdLoad(int sttpe, TTNativeExpressAd ttAd, UnifiedInterstitialAD gdtPlatformAD) {
                }

                @Override
                public void onADClosed() {
                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdError() {
                }
            });
        }
    }

}
