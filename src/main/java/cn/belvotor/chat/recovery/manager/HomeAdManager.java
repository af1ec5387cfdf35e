/*
 * Decides which ads the home screen shows and binds them into views supplied by the caller, while
 * a process-wide singleton keeps those views and the event subscriptions between calls.
 * setupAdViews must run before the banner methods, because hideBannerAd and showBannerAd use
 * adImageView and bannerContainer without a null check. Login, logout, payment and recommendation
 * events arrive through RxBus on the main thread and re-run setup, hide or reload the slots. The
 * info-flow slot is filled by the SDK loader, by the tab view reused from BusinessAdManager, or by
 * a locally inflated placeholder that opens or installs an app. Every callback that holds views is
 * dropped when the activity registered in releaseOnDestroy is destroyed.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.disposables.CompositeDisposable;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.chongqing.zldkj.zldadlibrary.AdManager;
import cn.chongqing.zldkj.zldadlibrary.listener.FullScreenVideoADListener;
import cn.chongqing.zldkj.zldadlibrary.listener.InteractionADListener;
import cn.chongqing.zldkj.zldadlibrary.listener.NativeOneAdListener;
import cn.chongqing.zldkj.zldadlibrary.listener.RewardVideoADListener;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.adevent.HomeFragmentAdDislikeEvent;
import cn.misatix.data.http.core.event.adevent.PersonalityRecommendAdUpdataEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.LogoutEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.recover.business.ad.R;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class HomeAdManager {

    /**
     * Created on the first getInstance call and never reset, so the held views and subscriptions
     * outlive any single screen.
     */
    public static HomeAdManager instance;
    public static final String printLabel = "\u6253\u5370";

    /**
     * Creates the instance under the class lock, so concurrent first calls still yield one object.
     */
    public static HomeAdManager getInstance() {
        synchronized (HomeAdManager.class) {
            synchronized (HomeAdManager.class) {
                if (instance == null) {
                    instance = new HomeAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds every live RxBus subscription; each setup or subscribe call clears it first, so
     * subscriptions never pile up across repeated calls.
     */
    public CompositeDisposable disposables;
    public TTNativeExpressAd expressAd = null;
    /**
     * The last ad view without its label wrapper; refreshInfoFlow detaches it from its old parent
     * before adding a new one.
     */
    public View adView;
    public ImageView adImageView;
    public ViewGroup bannerContainer;
    public ViewGroup infoFlowContainer;
    /**
     * Package names that showFakeAd pairs with its three placeholder layouts, for launching or
     * opening a store page.
     */
    public String douyinPackage = "com.ss.android.ugc.aweme";
    public String biliPackage = "tv.danmaku.bili";
    public String youkuPackage = "com.youku.phone";
    /**
     * At most one lifecycle callback is registered at a time; releaseOnDestroy swaps it for each
     * newly set-up activity.
     */
    private Application.ActivityLifecycleCallbacks destroyCallbacks;

    /**
     * Arranges for the subscriptions and held views to be released once this particular activity
     * is destroyed.
     */
    private void releaseOnDestroy(Activity activity) {
        // Drops the callback tied to an earlier activity so two cleanups never race over the same
        // fields.
        if (destroyCallbacks != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(destroyCallbacks);
        }
        destroyCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                // Ignores other activities and any callback already replaced, so a stale callback
                // cannot wipe views a newer screen has installed.
                if (a != activity || destroyCallbacks != this) return;
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                destroyCallbacks = null;
                if (disposables != null) {
                    disposables.clear();
                }
                // Nulls the view references so the singleton does not keep the destroyed
                // activity's view tree alive.
                adImageView = null;
                bannerContainer = null;
                infoFlowContainer = null;
                adView = null;
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(destroyCallbacks);
    }

    /**
     * Acts only on a visible container; a container that is already GONE or null is left
     * untouched.
     */
    public void clearInfoFlow() {
        if (infoFlowContainer != null && infoFlowContainer.getVisibility() == View.VISIBLE) {
            infoFlowContainer.removeAllViews();
            infoFlowContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the three views, restarts the event subscriptions, shows the info-flow ad when config
     * switch 13 is on, and leaves the banner hidden.
     */
    public void setupAdViews(BaseActivity activity, ImageView adImage, ViewGroup bannerContainer, ViewGroup infoFlowContainer) {
        this.adImageView = adImage;
        this.bannerContainer = bannerContainer;
        this.infoFlowContainer = infoFlowContainer;
        // Clearing here disposes subscriptions from any earlier setup, including the one whose
        // event may have triggered this call.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        } else {
            disposables.clear();
        }
        releaseOnDestroy(activity);
        // Each subscription captures this activity and these views, so a later setup call must
        // replace them rather than add to them.
        disposables.add(RxBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onLogin(activity, adImage, bannerContainer, event);
                }));
        disposables.add(RxBus.getDefault().toObservable(LogoutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onLogout(activity, adImage, bannerContainer, event);
                }));
        disposables.add(RxBus.getDefault().toObservable(PaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onPaySuccess(event);
                }));
        disposables.add(RxBus.getDefault().toObservable(PersonalityRecommendAdUpdataEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onRecommendAdUpdate(activity, event);
                }));

        new StringBuilder().append("isopenAd:").append(AdConfigUtil.isOn(13));
        if (AdConfigUtil.isOn(13)) {
            showInfoFlowAd4(activity);
        }
        // The banner starts hidden; showBannerAd is the only method here that makes it visible.
        hideBannerAd(activity);
        // A click opens the loading dialog, and a posted task closes it after 5000 ms whatever
        // else happens.
        adImage.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                activity.showLoadingDialog();
                new Handler().postDelayed(() -> activity.dismissLoadingDialog(), 5000);
            }
        });
    }

    /**
     * Hides the banner and then rebuilds everything; setupAdViews clears the subscription that is
     * delivering this event and registers fresh ones.
     */
    private void onLogout(BaseActivity activity, ImageView adImage, ViewGroup bannerContainer, LogoutEvent event) throws Exception {
        hideBannerAd(activity);
        setupAdViews(activity, adImage, bannerContainer, infoFlowContainer);
    }

    /**
     * When checkMode is false and checkIsGoh is true, only the info-flow content is emptied; in
     * every other case the full setup runs again.
     */
    private void onLogin(BaseActivity activity, ImageView adImage, ViewGroup bannerContainer, LoginEvent event) throws Exception {
        hideBannerAd(activity);
        if (!SimplifyUtil.checkMode() && SimplifyUtil.checkIsGoh()) {
            infoFlowContainer.removeAllViews();
        } else {
            setupAdViews(activity, adImage, bannerContainer, infoFlowContainer);
        }
    }

    /**
     * Hides all three ad areas; it expects setupAdViews to have set them, or the first access
     * throws.
     */
    private void onPaySuccess(PaySuccessEvent event) throws Exception {
        infoFlowContainer.setVisibility(View.GONE);
        bannerContainer.setVisibility(View.GONE);
        adImageView.setVisibility(View.GONE);
    }

    private void onRecommendAdUpdate(BaseActivity activity, PersonalityRecommendAdUpdataEvent event) throws Exception {
        if (AdConfigUtil.isOn(13)) {
            showInfoFlowAd4(activity);
        }
    }

    /**
     * Shows a placeholder only when ChannelReader returns that exact channel string and checkMode
     * is true.
     */
    private void onHuaweiRecommendUpdate(BaseActivity activity, PersonalityRecommendAdUpdataEvent event) throws Exception {
        if (ChannelReader.getChannel(activity).equals("huawei")) {
            if (SimplifyUtil.checkMode()) {
                showFakeAd(activity, infoFlowContainer, SimplifyUtil.checkIsGoh());
            }
        }
    }

    /**
     * Moves the tab view held by BusinessAdManager into the info-flow container, provided switch
     * 13 is on and such a view exists.
     */
    public void refreshInfoFlow() {
        if (AdConfigUtil.isOn(13) && BusinessAdManager.getInstance().getHomeTabView() != null) {
            if (infoFlowContainer != null) {
                infoFlowContainer.setVisibility(View.VISIBLE);
                // A view can have only one parent, so the previous ad view is removed from its
                // parent before the new one is added.
                if (adView != null){
                    infoFlowContainer.removeAllViews();
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    if (parent != null) {
                        parent.removeView(adView);
                    }
                }
                adView = BusinessAdManager.getInstance().getHomeTabView();
                infoFlowContainer.addView(BusinessAdManager.getInstance().getHomeTabView());
            }
        }
    }

    /**
     * Clears all existing subscriptions, including the login, logout and payment ones from
     * setupAdViews, and keeps only the recommendation route to onHuaweiRecommendUpdate.
     */
    public void subscribeRecommendUpdates(BaseActivity activity) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        } else {
            disposables.clear();
        }
        disposables.add(RxBus.getDefault().toObservable(PersonalityRecommendAdUpdataEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onHuaweiRecommendUpdate(activity, event);
                }));
    }

    /**
     * Requests one native ad unless ads are closed or checkIsGoh is true; if loading fails, the
     * container keeps its current content.
     */
    public void showInfoFlowAd4(BaseActivity activity) {
        if (SimplifyUtil.isCloseAd()) return;
        if (SimplifyUtil.checkIsGoh()) return;
        AdManager.getInstance().showInfoFlowAd(activity, new NativeOneAdListener() {
            @Override
            public void onAdLoadSuccess(View adView) {
                // The field keeps the unlabelled view, while the container receives the labelled
                // wrapper built below.
                HomeAdManager.this.adView = adView;
                if (getInfoFlowContainer() != null) {
                    getInfoFlowContainer().setVisibility(View.VISIBLE);
                    getInfoFlowContainer().removeAllViews();
                    adView = BusinessAdManager.addPersonalAdLabel(getInfoFlowContainer().getContext(), adView);
                    getInfoFlowContainer().addView(adView);
                }
            }

            @Override
            public void onAdLoadErro() {

            }

            @Override
            public void onDislikeSelected() {
                // Only posts the event; this listener does not touch the container.
                RxBus.getDefault().post(new HomeFragmentAdDislikeEvent());
            }
        });
    }

    private ViewGroup getInfoFlowContainer() {
        return infoFlowContainer;
    }

    private View getAdView() {
        return adView;
    }

    /**
     * Expects adImageView and bannerContainer to be set; it also disables clicks so the hidden
     * image ignores taps.
     */
    public final void hideBannerAd(Activity activity) {
        adImageView.setVisibility(View.GONE);
        bannerContainer.setVisibility(View.GONE);
        adImageView.setClickable(false);
    }

    /**
     * Hides both views, starts loading a random GIF into the image and then shows both again.
     */
    public void showBannerAd(BaseActivity activity) {
        adImageView.setVisibility(View.GONE);
        bannerContainer.setVisibility(View.GONE);
        BusinessAdManager.getInstance().loadRandomGif(activity, adImageView);
        adImageView.setVisibility(View.VISIBLE);
        bannerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Picks a format from the type string; for example "insert" goes to showInsertAd3.
     */
    public void showAdByType(BaseActivity activity, String ad_type) {
        if ("video_incentive".equals(ad_type)) {
            showRewardVideoAd(activity);
        } else if ("insert".equals(ad_type)) {
            showInsertAd3(activity);
        } else if ("video_full".equals(ad_type)) {
            showFullScreenAd(activity);
        } else {
            // Any other value, null included, falls back to the full-screen video, the same as
            // "video_full".
            showFullScreenAd(activity);
        }
    }

    /**
     * Unlike the video formats, the interstitial is also skipped when checkIsGoh is true.
     */
    public void showInsertAd3(BaseActivity activity) {
        if (SimplifyUtil.checkMode()) return;
        if (SimplifyUtil.isCloseAd()) return;
        if (SimplifyUtil.checkIsGoh()) return;
        AdManager.getInstance().showInsertAd(activity, 1,
                new InteractionADListener() {
                    @Override
                    public void onAdShow() {
                        // Closes the loading dialog on both show and error, so a dialog opened
                        // before the request does not stay up.
                        activity.dismissLoadingDialog();
                    }

                    @Override
                    public void onAdError() {
                        activity.dismissLoadingDialog();
                    }

                    /**
                     * 广告被关闭
                     */
                    @Override
                    public void onADClosed() {

                    }

                    /**
                     * 广告点击
                     */
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdLoad(int platform, TTNativeExpressAd ttNativeExpressAd, UnifiedInterstitialAD ad) {

                    }
                });
    }

    /**
     * Skipped when checkMode or isCloseAd is true; the dialog is closed once the ad shows or
     * fails.
     */
    public void showFullScreenAd(BaseActivity activity) {
        if (SimplifyUtil.checkMode()) return;
        if (SimplifyUtil.isCloseAd()) return;
        AdManager.getInstance().showFullScreenVideoAd(activity, new FullScreenVideoADListener() {
            @Override
            public void onADLoad(int platform, TTFullScreenVideoAd ttFullScreenVideoAd, UnifiedInterstitialAD ad) {

            }

            @Override
            public void onCached() {

            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onAdError() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onReward() {

            }
        });
    }

    /**
     * Requests a reward video with the same gating and dialog handling as showFullScreenAd;
     * completion and reward callbacks do nothing.
     */
    public void showRewardVideoAd(BaseActivity activity) {
        if (SimplifyUtil.checkMode()) return;
        if (SimplifyUtil.isCloseAd()) return;
        AdManager.getInstance().showVideoAd(activity, 1, new RewardVideoADListener() {
            /**
             * 视频广告加载完毕
             */
            @Override
            public void onCached() {
            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onAdError() {
                activity.dismissLoadingDialog();
            }

            /**
             * 广告被关闭
             */
            @Override
            public void onADClosed() {
            }

            /**
             * 视频广告播放完毕
             */
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADLoad(int platform, TTRewardVideoAd ttRewardVideoAd, RewardVideoAD ad) {

            }

            /**
             * 广告点击
             */
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onReward() {

            }
        });
    }

    public static void openMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed app handles market URIs, the exception is printed and nothing opens.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the info-flow container in step with the current flags and does nothing when no
     * container is set.
     */
    public void refreshAdVisibility() {
        if (infoFlowContainer != null) {
            // When checkIsGoh is true a visible container is hidden; one that is already hidden
            // stays as it is.
            if (SimplifyUtil.checkIsGoh()) {
                if (infoFlowContainer.getVisibility() == View.VISIBLE) {
                    infoFlowContainer.setVisibility(View.GONE);
                    return;
                }
            } else if (AdConfigUtil.isOn(13) && !SimplifyUtil.checkMode() && !SimplifyUtil.isCloseAd()) {
                // The refill happens only when the container is GONE, so a visible ad is not
                // reloaded.
                if (infoFlowContainer.getVisibility() == View.GONE) {
                    refreshInfoFlow();
                    infoFlowContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fills a given container with one native ad, returning early when isGoh is true, either
     * argument is null or switch 13 is off.
     */
    public void loadInfoFlowAd(Activity activity, ViewGroup container, boolean isGoh) {
        if (isGoh) return;
        if (activity == null || container == null) return;
        if (!AdConfigUtil.isOn(13)) return;
        // Replaces the stored container so later refresh and clear calls act on this one.
        infoFlowContainer = container;
        AdManager.getInstance().showInfoFlowAd(activity, new NativeOneAdListener() {
            @Override
            public void onAdLoadSuccess(View adView) {
                HomeAdManager.this.adView = adView;
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                    container.removeAllViews();
                    // Reads the field that was just set, so the label wraps the same view the SDK
                    // returned.
                    View view = BusinessAdManager.addPersonalAdLabel(activity, HomeAdManager.this.getAdView());
                    container.addView(view);
                }
            }

            @Override
            public void onAdLoadErro() {
            }

            @Override
            public void onDislikeSelected() {
                // Empties and hides the container when the user dismisses the ad.
                if (container != null) {
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds a local placeholder ad with no SDK call and stores the container as the current
     * info-flow container.
     */
    public void showFakeAd(Activity activity, ViewGroup container, boolean isGoh) {
        if (activity == null || container == null) return;
        // 更新容器引用
        infoFlowContainer = container;
        container.removeAllViews();
        // Math.random() lies in [0, 1), so index is 1, 2 or 3; for example 0.7 gives 2.1, cast to
        // 2, plus 1, which is 3, the third layout and package.
        int index = (int) (Math.random() * 3) + 1;
        String packageName;
        if (index == 2) {
            // The layout is inflated without attaching, because the labelled wrapper is added to
            // the container further down.
            adView = LayoutInflater.from(activity).inflate(R.layout.layout_fake_ad2, container, false);
            packageName = biliPackage;
        } else if (index == 3) {
            adView = LayoutInflater.from(activity).inflate(R.layout.layout_fake_ad3, container, false);
            packageName = youkuPackage;
        } else {
            adView = LayoutInflater.from(activity).inflate(R.layout.layout_fake_ad, container, false);
            packageName = douyinPackage;
        }
        // Closing removes the placeholder but leaves the container visible.
        adView.findViewById(R.id.iv_close).setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                if (container != null) {
                    container.removeAllViews();
                }
            }
        });
        String finalPackageName = packageName;
        // Captures the effectively final copy of the chosen package name for the listener.
        adView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                // If the package is installed, its launch intent is started. Otherwise its
                // store page is opened.
                if (com.blankj.utilcode.util.AppUtils.isAppInstalled(finalPackageName)) {
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(finalPackageName);
                    activity.startActivity(intent);
                } else {
                    openMarket(activity, finalPackageName);
                }
            }
        });
        // Replaces the container content with the labelled placeholder and makes the container
        // visible.
        if (infoFlowContainer != null) {
            infoFlowContainer.setVisibility(View.VISIBLE);
            infoFlowContainer.removeAllViews();
            View view = BusinessAdManager.addPersonalAdLabel(activity, adView);
            infoFlowContainer.addView(view);
        }
    }

}
