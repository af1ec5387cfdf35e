/*
 * Keeps one shared controller that places info-flow ads and placeholder promo views into a single
 * remembered container, and runs reward, full-screen and interstitial ads on request.
 * bindAdContainer records the container and subscribes to bus events for logout, login, payment
 * and recommendation changes. It then calls showAdByPackage, which picks either the gated path or
 * the config-checked info-flow path from the running app's package name. Every display path reads
 * and writes the shared adContainer and adView fields, so the most recent caller's container is
 * the one later ad callbacks draw into. showRewardAd chooses the ad kind from the position's
 * config key and shows a loading dialog that the ad listeners dismiss.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.disposables.CompositeDisposable;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.chongqing.zldkj.zldadlibrary.AdManager;
import cn.chongqing.zldkj.zldadlibrary.listener.FullScreenVideoADListener;
import cn.chongqing.zldkj.zldadlibrary.listener.InteractionADListener;
import cn.chongqing.zldkj.zldadlibrary.listener.NativeOneAdListener;
import cn.chongqing.zldkj.zldadlibrary.listener.RewardVideoADListener;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.adevent.MyFragmentAdDislikeEvent;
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

public class AdDisplayController {

    /**
     * Last ad view received or inflated; overwritten by info-flow loads that store it and by each
     * showFakeAd call.
     */
    public View adView;

    public int adCounter = 0;
    /**
     * Package names used by showFakeAd: the chosen one is launched when installed, otherwise its
     * store page is opened.
     */
    public String douyinPackage = "com.ss.android.ugc.aweme";
    public String biliPackage = "tv.danmaku.bili";
    public String youkuPackage = "com.youku.phone";


    /**
     * Bus subscriptions made by bindAdContainer; created once, then cleared and refilled on each
     * rebind.
     */
    public CompositeDisposable subscriptions;
    /**
     * Container every ad callback draws into; replaced by each bind or show call, so a callback
     * from an earlier load fills the newest container.
     */
    public ViewGroup adContainer;
    public static AdDisplayController instance;


    /**
     * Acts only when the container exists and is visible; adView is left as it was.
     */
    public void hideAd() {
        if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
            this.adContainer.removeAllViews();
            this.adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls share one
     * object.
     */
    public static AdDisplayController getInstance() {
        synchronized (AdDisplayController.class) {
            synchronized (AdDisplayController.class) {
                if (instance == null) {
                    instance = new AdDisplayController();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a market URI for pkg; with no app to handle it, the ActivityNotFoundException is
     * caught and only printed, so the caller sees no failure.
     */
    public static void openMarket(Context context, String pkg) {
        //为了跳转到指定页面 market://details?id=指定包名
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes container the ad target, wires bus events to re-show or hide ads, runs runnableTmp on
     * the UI thread, then requests an info-flow ad at once.
     */
    public void bindAdContainer(BaseActivity activityTmp, ViewGroup container, Runnable runnableTmp) {
        this.adContainer = container;
        // RxBus订阅逻辑，监听登录/登出/支付事件

        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        } else {
            // onLogout and onLogin call this method again, so without this clear each such event
            // would add another set of four subscriptions.
            subscriptions.clear();
        }
        subscriptions.add(RxBus.getInstance().toObservable(LogoutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onLogout(activityTmp, container, runnableTmp, event))
        );

        subscriptions.add(RxBus.getInstance().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onLogin(activityTmp, container, runnableTmp, event))
        );

        subscriptions.add(RxBus.getInstance().toObservable(PaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onPaySuccess(event))
        );

        subscriptions.add(RxBus.getInstance().toObservable(PersonalityRecommendAdUpdataEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onPersonalityAdUpdate(activityTmp, event))
        );

        // A new lifecycle callback is registered on every bind; it removes itself once activityTmp
        // is destroyed and ignores all other activities.
        activityTmp.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity != activityTmp) {
                    return;
                }
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                // Subscriptions are cleared only if no later bind moved the ad target to another
                // container; otherwise they belong to that newer binding.
                if (adContainer == container && subscriptions != null) {
                    subscriptions.clear();
                }
            }
        });

        // runnableTmp runs before the ad request starts; showAdByPackage draws into the
        // adContainer set above.
        activityTmp.runOnUiThread(runnableTmp);
        showAdByPackage(activityTmp);
    }

    private void onLogout(BaseActivity activityTmp, ViewGroup container, Runnable runnableTmp, LogoutEvent event) throws Exception {
        // A logout rebinds fully, which re-subscribes and requests the ad again.
        bindAdContainer(activityTmp, container, runnableTmp);
    }

    private void onLogin(BaseActivity activityTmp, ViewGroup container, Runnable runnableTmp, LoginEvent event) throws Exception {
        // When the mode check fails and the goh check holds, the views are removed but the
        // container keeps its visibility; otherwise the whole binding is rebuilt.
        if (!SimplifyUtil.checkMode() && SimplifyUtil.checkIsGoh()) {
            this.adContainer.removeAllViews();
        } else {

            bindAdContainer(activityTmp, container, runnableTmp);
        }
    }

    private void onPaySuccess(PaySuccessEvent event) throws Exception {
        // Payment only hides the container; its views stay, and refreshAdVisibility can show it
        // again.
        this.adContainer.setVisibility(View.GONE);
    }

    private void onPersonalityAdUpdate(BaseActivity activityTmp, PersonalityRecommendAdUpdataEvent event) throws Exception {
        // Re-runs the package-based choice against the current adContainer.
        showAdByPackage(activityTmp);
    }

    /**
     * Unlike showInfoFlowAdIfEnabled, config switch 13 is not checked and no label is added;
     * runnableTmp runs only when both gates pass, right after the request starts rather than after
     * it loads.
     */
    public void showInfoFlowAd2(BaseActivity activityTmp, ViewGroup container, Runnable runnableTmp) {
        this.adContainer = container;
        if (SimplifyUtil.isCloseAd()) {
            return;
        }
        if (SimplifyUtil.checkIsGoh()) {
            return;
        }
        AdManager.getInstance().showInfoFlowAd(activityTmp, new NativeOneAdListener() {
            @Override
            public void onAdLoadErro() {

            }

            @Override
            public void onDislikeSelected() {
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                }
                // A dislike also posts a bus event so other listeners can react to the removed ad.
                RxBus.getInstance().post(new MyFragmentAdDislikeEvent());
            }

            @Override
            public void onAdLoadSuccess(View view) {
                // The view is stored before the container check, so adView is set even when no
                // container is bound.
                adView = view;
                if (adContainer != null) {
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                }
            }
        });

        activityTmp.runOnUiThread(runnableTmp);
    }

    /**
     * Requests an ad only when ads are not closed, the goh check fails and config switch 13 is on.
     */
    public void showInfoFlowAdIfEnabled(BaseActivity activityTmp, ViewGroup container) {
        this.adContainer = container;
        // 检查全局控制条件
        if (SimplifyUtil.isCloseAd()) return;
        if (SimplifyUtil.checkIsGoh()) return;
        if (!AdConfigUtil.isOn(13)) {
            return;
        }

        // 加载并展示信息流广告
        AdManager.getInstance().showInfoFlowAd(activityTmp, new NativeOneAdListener() {
            @Override
            public void onAdLoadSuccess(View view) {
                if (adContainer != null) {
                    adContainer.removeAllViews();

                    // The loaded view is wrapped with a personal-ad label, and the wrapper, not
                    // the raw view, is added.
                    View finalView = BusinessAdManager.addPersonalAdLabel(activityTmp, view);
                    adContainer.addView(finalView);
                    adContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDislikeSelected() {
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                }
                RxBus.getInstance().post(new MyFragmentAdDislikeEvent());
            }

            @Override
            public void onAdLoadErro() {
            }
        });
    }

    public void logAdState() {
        new StringBuilder()
                .append("SimplifyUtil.isCloseAd():").append(SimplifyUtil.isCloseAd());
    }

    /**
     * Two specific package names take the gated path with the three flags read at this moment;
     * every other package uses showInfoFlowAdIfEnabled with the current adContainer.
     */
    public void showAdByPackage(BaseActivity activityBase) {
        if (com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("cn.yunxiaozhi.data.recovery.clearer") || com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("cn.zhixiaohui.phone.recovery")) {
            showGatedInfoFlowAd(activityBase, SimplifyUtil.checkMode(), SimplifyUtil.isCloseAd(), SimplifyUtil.checkIsGoh());
        } else {
            showInfoFlowAdIfEnabled(activityBase, adContainer);
        }
    }

    /**
     * Runs only when the goh and mode checks fail and the position has a config; the key picks the
     * ad kind, with "insert" and any unknown key both going to the interstitial.
     */
    public void showRewardAd(BaseActivity activity, int position, Runnable onComplete) {
        AdConfigBean adConfigBean = AdConfigUtil.queryConfig(position);
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && adConfigBean != null) {
            activity.showLoadingDialog();
            // The dialog is dismissed after 5000 ms even if no ad callback arrives, so an ad that
            // never loads does not leave it open.
            new Handler().postDelayed(() -> dismissLoading(activity), 5000L);

            String adType = adConfigBean.getKey();
            if ("video_incentive".equals(adType)) {
                showRewardVideoAd(activity, position, onComplete);
            } else if ("video_full".equals(adType)) {
                showFullScreenAd(activity, position, onComplete);
            } else if ("insert".equals(adType)) {
                showInterstitialAd(activity, position, onComplete);
            } else {
                showInterstitialAd(activity, position, onComplete);
            }
        }
    }

    public static void dismissLoading(BaseActivity activity) {
        activity.dismissLoadingDialog();
    }

    /**
     * 展示伪装广告（抖音/B站/优酷风格）
     */
    public void showFakeAd(Activity activity, ViewGroup adContainer, boolean adCloseListener) {
        // A null activity or container makes this a no-op, and adContainer keeps its previous
        // value.
        if (activity == null || adContainer == null) {
            return;
        }
        this.adContainer = adContainer;
        this.adContainer.removeAllViews();

        // Math.random() is in [0,1), so times 3 and truncated it gives 0 to 2, plus 1 gives 1 to
        // 3; e.g. 0.5 gives 1.5, then 1, then 2, the second layout. Value 1 reaches default.
        int randomType = (int) (Math.random() * 3.0) + 1;
        String packageName;
        switch (randomType) {
            case 2:
                adView = LayoutInflater.from(activity).inflate(R.layout.layout_fake_ad2, adContainer, false);
                packageName = biliPackage;
                break;
            case 3:
                adView = LayoutInflater.from(activity).inflate(R.layout.layout_fake_ad3, adContainer, false);
                packageName = youkuPackage;
                break;
            default:
                adView = LayoutInflater.from(activity).inflate(R.layout.layout_fake_ad, adContainer, false);
                packageName = douyinPackage;
                break;
        }

        // 关闭按钮点击事件
        adView.findViewById(R.id.iv_close).setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                }
            }
        });

        // 广告点击事件：跳转或应用商店
        adView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Installed packages are launched directly; otherwise openMarket opens the store
                // page and absorbs a missing store.
                if (com.blankj.utilcode.util.AppUtils.isAppInstalled(packageName)) {
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                    activity.startActivity(intent);
                } else {
                    openMarket(activity, packageName);
                }
            }
        });

        // 显示并添加视图
        adContainer.setVisibility(View.VISIBLE);
        adContainer.removeAllViews();
        // The labeled wrapper is what gets added, so adView itself is not the container's child.
        View finalView = BusinessAdManager.addPersonalAdLabel(activity, adView);
        adContainer.addView(finalView);
    }

    /**
     * Reads no flags itself, so the caller's snapshot decides; with all three false, a non-null
     * activity and switch 13 on, it requests an info-flow ad.
     */
    public void showGatedInfoFlowAd(Activity activity, boolean isMode, boolean isCloseAd, boolean isGoh) {

        if (!isMode && !isCloseAd && !isGoh && activity != null) {
            if (!AdConfigUtil.isOn(13)) {
                return;
            }
            AdManager.getInstance().showInfoFlowAd(activity, new NativeOneAdListener() {
                @Override
                public void onAdLoadSuccess(View view) {
                    adView = view;
                    if (adContainer != null) {
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.removeAllViews();
                        View finalView = BusinessAdManager.addPersonalAdLabel(activity, adView);
                        adContainer.addView(finalView);
                    }
                }

                @Override
                public void onAdLoadErro() {
                }

                @Override
                public void onDislikeSelected() {
                    // Unlike the other info-flow paths, a dislike here posts no bus event.
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                        adContainer.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Hides a visible container when the goh check holds; shows a gone container only if switch 13
     * is on and the mode and close-ad checks fail. INVISIBLE is never changed, and no ad is
     * reloaded.
     */
    public void refreshAdVisibility() {
        if (adContainer != null) {
            if (SimplifyUtil.checkIsGoh()) {
                if (adContainer.getVisibility() == View.VISIBLE) {
                    adContainer.setVisibility(View.GONE);
                }
            } else if (AdConfigUtil.isOn(13) && !SimplifyUtil.checkMode() && !SimplifyUtil.isCloseAd()) {
                if (adContainer.getVisibility() == View.GONE) {
                    logAdState();
                    adContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 展示插屏广告
     */
    public final void showInterstitialAd(BaseActivity activity, int position, Runnable onComplete) {
        // On an early return no dialog is dismissed here, so the 5-second timer set in
        // showRewardAd closes it.
        if (SimplifyUtil.checkMode() || SimplifyUtil.isCloseAd() || SimplifyUtil.checkIsGoh()) {
            return;
        }
        AdManager.getInstance().showInsertAd(activity, 1, new InteractionADListener() {
            @Override
            public void onADClosed() {
            }

            @Override
            public void onAdLoad(int type, TTNativeExpressAd interstitialAd, UnifiedInterstitialAD unifiedInterstitialAD) {

            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
                // Completion is signalled when the interstitial shows, not when it is closed.
                onAdComplete(position, onComplete);
            }

            @Override
            public void onAdError() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    /**
     * 展示全屏视频广告
     */
    public final void showFullScreenAd(BaseActivity activity, int position, Runnable onComplete) {
        // The goh check is absent here; when called through showRewardAd it has already been
        // checked.
        if (SimplifyUtil.checkMode() || SimplifyUtil.isCloseAd()) {
            return;
        }

        AdManager.getInstance().showFullScreenVideoAd(activity, new FullScreenVideoADListener() {
            @Override
            public void onCached() {

            }

            @Override
            public void onVideoComplete() {
                // Completion fires only when the video plays to its end.
                onAdComplete(position, onComplete);
            }

            @Override
            public void onReward() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADLoad(int type, TTFullScreenVideoAd fullScreenVideoAd, UnifiedInterstitialAD unifiedInterstitialFullScreenAD) {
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
            public void onAdClicked() {

            }
        });
    }

    public final void showRewardVideoAd(BaseActivity activity, int position, Runnable onComplete) {

        if (SimplifyUtil.checkMode() || SimplifyUtil.isCloseAd()) {
            return;
        }
        AdManager.getInstance().showVideoAd(activity, 1, new RewardVideoADListener() {
            @Override
            public void onCached() {
            }

            @Override
            public void onReward() {
                // Completion fires on reward, not on video end or close.
                onAdComplete(position, onComplete);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADLoad(int type, TTRewardVideoAd rewardVideoAd, RewardVideoAD unifiedRewardVideoAd) {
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
            public void onAdClicked() {

            }
        });
    }

    public final void onAdComplete(int position, Runnable onComplete) {

    }
}
