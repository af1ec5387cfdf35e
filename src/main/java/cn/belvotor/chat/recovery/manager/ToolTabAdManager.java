/*
 * Runs a tab's ad area: a native feed ad put into a container, an entry image with its container,
 * and on-demand full-screen, interstitial or reward video ads through AdManager. init must run
 * first, because it stores the views and host activity that the other methods read. It also
 * subscribes to login, logout, payment and ad-update events and ties those subscriptions to the
 * activity's lifetime. Event handlers hide the entry, then re-run init or hide the native ad.
 * Every ad request is skipped when SimplifyUtil reports ads closed.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.disposables.CompositeDisposable;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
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
import cn.misatix.data.http.core.event.adevent.PersonalityRecommendAdUpdataEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.LogoutEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The manager keeps references to an Activity and its views.
 */
@SuppressLint("StaticFieldLeak")
public class ToolTabAdManager {
    /**
     * Event-bus subscriptions. The field is null before the first init and after the host activity
     * is destroyed, and init uses that null to decide whether to register the lifecycle callback.
     */
    public CompositeDisposable disposables;
    public View adView;
    public static ToolTabAdManager instance;
    public Activity hostActivity;
    public static final String TAG = "ToolTabAd";

    public ImageView entryImageView;
    public ViewGroup entryContainer;
    public ViewGroup nativeAdContainer;

    /**
     * Returns a new manager on every call and never sets instance. Callers must therefore keep the
     * object they called init on, because its subscriptions and views live only there.
     */
    public static synchronized ToolTabAdManager getInstance() {
        return new ToolTabAdManager();
    }

    public ToolTabAdManager() {

    }

    @SuppressLint("CheckResult")
    public void init(BaseActivity activity, ImageView binding, ViewGroup container, ViewGroup nativeAdView) {
        entryImageView = binding;
        entryContainer = container;
        nativeAdContainer = nativeAdView;
        hostActivity = activity;
        // The first init, or the first after the activity is destroyed, registers a callback that
        // disposes the subscriptions. Later calls only clear the old subscriptions, so the four
        // event streams are never subscribed twice.
        if (disposables == null) {
            disposables = new CompositeDisposable();
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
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
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Compares by identity, so only the host activity's own destruction triggers
                    // cleanup. The callback then unregisters itself so the application stops
                    // holding it.
                    if (a == activity) {
                        a.getApplication().unregisterActivityLifecycleCallbacks(this);
                        if (disposables != null) {
                            disposables.dispose();
                            disposables = null;
                        }
                    }
                }
            });
        } else {
            disposables.clear();
        }
        // Each stream is observed on the main thread because every handler changes view
        // visibility.
        disposables.add(RxBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> {
                    handleLoginEvent(activity, binding, container, loginEvent);
                }));
        disposables.add(RxBus.getDefault().toObservable(LogoutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logoutEvent -> {
                    handleLogoutEvent(activity, binding, container, logoutEvent);
                }));
        disposables.add(RxBus.getDefault().toObservable(PaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paySuccessEvent -> {
                    handlePaySuccessEvent(activity, paySuccessEvent);
                }));
        disposables.add(RxBus.getDefault().toObservable(PersonalityRecommendAdUpdataEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updataEvent -> {
                    handleAdUpdateEvent(updataEvent);
                }));

        // The native ad loads on every init, including the re-inits done by the login and logout
        // handlers.
        loadNativeAd();
        // Clicking the entry only shows the loading dialog and dismisses it 5000 ms later. new
        // Handler() binds to the calling thread's Looper, which is the main thread for a click
        // listener.
        binding.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                activity.showLoadingDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissLoadingDialog();
                    }
                }, 5000);
            }
        });
    }

    /**
     * Does nothing when ads are closed, when checkIsGoh is true, or when AdConfigUtil.isOn(13) is
     * false.
     */
    public void loadNativeAd() {
        if (SimplifyUtil.isCloseAd()) {
            return;
        }
        if (SimplifyUtil.checkIsGoh()) {
            return;
        }
        if (AdConfigUtil.isOn(13)) {
            AdManager.getInstance().showInfoFlowAd(hostActivity,
                    new NativeOneAdListener() {
                        @Override
                        public void onAdLoadSuccess(View view) {
                            // On success the container is shown and emptied so it holds only the
                            // new ad, which is wrapped by addPersonalAdLabel. With a null
                            // container the view is only kept in adView.
                            adView = view;
                            if (nativeAdContainer != null) {
                                nativeAdContainer.setVisibility(View.VISIBLE);
                                nativeAdContainer.removeAllViews();
                                View labeledAdView = BusinessAdManager.addPersonalAdLabel(hostActivity, adView);
                                nativeAdContainer.addView(labeledAdView);
                            }
                        }

                        @Override
                        public void onAdLoadErro() {
                        }

                        @Override
                        public void onDislikeSelected() {
                            // A user dislike removes the ad and hides its container.
                            hideNativeAd();
                        }

                    });
        }
    }

    /**
     * 隐藏信息流广告
     */
    public void hideNativeAd() {
        // Acts only on a VISIBLE container; an INVISIBLE or GONE container is left untouched.
        if (nativeAdContainer != null) {
            if (nativeAdContainer.getVisibility() == View.VISIBLE) {
                nativeAdContainer.removeAllViews();
                nativeAdContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When checkIsGoh is true, the container is hidden but its views are kept. Otherwise, a GONE
     * container is reloaded and made visible at once, before the load callback arrives, provided
     * position 13 is on and neither checkMode nor isCloseAd is set. A container that is already
     * VISIBLE is left alone, so refreshing does not request a second ad.
     */
    public void refreshNativeAd() {
        if (nativeAdContainer != null) {
            if (SimplifyUtil.checkIsGoh()) {
                if (nativeAdContainer.getVisibility() == View.VISIBLE) {
                    nativeAdContainer.setVisibility(View.GONE);
                }
            } else {
                if (AdConfigUtil.isOn(13)) {
                    if (SimplifyUtil.checkMode() || SimplifyUtil.isCloseAd()) {

                    } else {
                        if (nativeAdContainer.getVisibility() == View.GONE) {
                            loadNativeAd();
                            nativeAdContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the entry, then re-runs init with the stored native container, which re-subscribes,
     * reloads the ad and rebinds the entry click.
     */
    private void handleLogoutEvent(BaseActivity activity, ImageView binding, ViewGroup container, LogoutEvent logoutEvent) throws Exception {
        disableEntry(activity);
        // Running init inside an event callback clears the subscription delivering this event and
        // then subscribes again.
        init(activity, binding, container, nativeAdContainer);
    }

    /**
     * Hides the native container without removing its views, along with the entry. These calls
     * need init to have received non-null views.
     */
    private void handlePaySuccessEvent(BaseActivity activity, PaySuccessEvent paySuccessEvent) throws Exception {
        disableEntry(activity);
        nativeAdContainer.setVisibility(View.GONE);
        entryContainer.setVisibility(View.GONE);
        entryImageView.setVisibility(View.GONE);
    }

    /**
     * When checkIsGoh is true, the native ad views are removed but the container's visibility is
     * not changed. Otherwise, the manager re-initializes.
     */
    private void handleLoginEvent(BaseActivity activity, ImageView binding, ViewGroup container, LoginEvent loginEvent) throws Exception {
        disableEntry(activity);
        if (SimplifyUtil.checkIsGoh()) {
            nativeAdContainer.removeAllViews();
        } else {
            init(activity, binding, container, nativeAdContainer);
        }
    }

    private void handleAdUpdateEvent(PersonalityRecommendAdUpdataEvent updataEvent) throws Exception {
        loadNativeAd();
    }

    /**
     * The activity argument is unused. Unlike hideEntry, this also makes the image unclickable,
     * until a later init calls setOnClickListener, which makes the view clickable again.
     */
    public final void disableEntry(Activity activity) {
        entryImageView.setVisibility(View.GONE);
        entryContainer.setVisibility(View.GONE);
        entryImageView.setClickable(false);
    }

    /**
     * Hides the entry but leaves it clickable.
     */
    public void hideEntry(BaseActivity activity) {
        entryImageView.setVisibility(View.GONE);
        entryContainer.setVisibility(View.GONE);
    }


    /**
     * "video_incentive" and "insert" pick their own ad kinds. "video_full", any other string and
     * null all fall back to full-screen video, since equals is called on the literal.
     */
    public void showExcitationAd(BaseActivity activity, String excitationType) {
        if ("video_incentive".equals(excitationType)) {
            showRewardVideoAd(activity);
        } else if ("insert".equals(excitationType)) {
            showInsertAd(activity);
        } else if ("video_full".equals(excitationType)) {
            showFullScreenVideoAd(activity);
        } else {
            showFullScreenVideoAd(activity);
        }
    }

    /**
     * 加载全屏视频
     */
    public void showFullScreenVideoAd(BaseActivity activity) {
        // Skipped when checkMode or isCloseAd is true. Unlike the interstitial, checkIsGoh is not
        // checked. An early return here does not dismiss any loading dialog the caller showed.
        if (SimplifyUtil.checkMode()) {
            return;
        }
        if (SimplifyUtil.isCloseAd()) {
            return;
        }
        AdManager.getInstance().showFullScreenVideoAd(activity, new FullScreenVideoADListener() {

            @Override
            public void onADLoad(int index, TTFullScreenVideoAd ttFullVideoAd, UnifiedInterstitialAD interAd) {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward() {

            }

            // The loading dialog is dismissed on both error and show, so a dialog opened by the
            // caller closes whichever way the request ends.
            @Override
            public void onAdError() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onCached() {

            }
        });
    }

    /**
     * 加载插屏广告
     */
    public void showInsertAd(BaseActivity activity) {
        // Also skipped when checkIsGoh is true, on top of the checks used for full-screen video.
        if (SimplifyUtil.checkMode()) {
            return;
        }
        if (SimplifyUtil.isCloseAd()) {
            return;
        }
        if (SimplifyUtil.checkIsGoh()) {
            return;
        }

        AdManager.getInstance().showInsertAd(activity, 1, new InteractionADListener() {
            @Override
            public void onAdLoad(int position, TTNativeExpressAd mTTAd, UnifiedInterstitialAD interstitialAD) {

            }

            @Override
            public void onADClosed() {

            }

            // Error and show both close the caller's loading dialog.
            @Override
            public void onAdError() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
            }
        });
    }


    /**
     * 加载激励广告
     */
    public void showRewardVideoAd(BaseActivity activity) {
        // Uses the same gating as full-screen video: checkMode and isCloseAd, but not checkIsGoh.
        if (SimplifyUtil.checkMode()) {
            return;
        }
        if (SimplifyUtil.isCloseAd()) {
            return;
        }
        AdManager.getInstance().showVideoAd(activity, 1, new RewardVideoADListener() {
            @Override
            public void onADLoad(int position, TTRewardVideoAd mTTRewardVideoAd, RewardVideoAD rewardVideoAD) {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onReward() {

            }

            @Override
            public void onCached() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdError() {
                // Closing the dialog on error as well as on show keeps it from staying up when no
                // reward ad can load.
                activity.dismissLoadingDialog();
            }
        });
    }

}
