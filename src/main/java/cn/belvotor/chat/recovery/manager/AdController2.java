/*
 * Shows and hides ads on one screen through a single shared controller. initAds stores the
 * screen's views and replaces any earlier login, logout and payment subscriptions with new ones
 * delivered on the main thread. It also ties their release to that screen's destruction. Login and
 * logout hide the ad views and run initAds again, while a payment hides all three ad views. The
 * show methods pass an ad request to AdManager unless a SimplifyUtil check turns ads off. Their
 * listeners close the activity's loading dialog once the ad shows or fails.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.disposables.CompositeDisposable;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import cn.chongqing.zldkj.zldadlibrary.AdManager;
import cn.chongqing.zldkj.zldadlibrary.listener.FullScreenVideoADListener;
import cn.chongqing.zldkj.zldadlibrary.listener.InteractionADListener;
import cn.chongqing.zldkj.zldadlibrary.listener.NativeOneAdListener;
import cn.chongqing.zldkj.zldadlibrary.listener.RewardVideoADListener;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.LogoutEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AdController2 {

    /**
     * Shared instance. It is set to null when the screen whose views were stored last is
     * destroyed, so the next getInstance builds a fresh controller.
     */
    public static AdController2 instance;
    /**
     * Holds the subscriptions made by initAds. It is cleared rather than disposed, so the same
     * container can take new ones.
     */
    public CompositeDisposable disposables;
    public ViewGroup adContainer;
    public ImageView adAnimation;
    public ViewGroup adLayout;

    /**
     * Locking on the class makes concurrent first calls share one instance instead of each
     * creating its own.
     */
    public static AdController2 getInstance() {
        synchronized (AdController2.class) {
            if (instance == null) {
                instance = new AdController2();
            }
            return instance;
        }
    }

    /**
     * Must run before hideAds, onPaySuccess or the info-flow listener, since they use the view
     * fields without null checks. Calling it again replaces the stored views and event
     * subscriptions.
     */
    public void initAds(BaseActivity activity, ImageView adAnimation, final ViewGroup adLayout, ViewGroup adContainer) {
        this.adAnimation = adAnimation;
        this.adLayout = adLayout;
        this.adContainer = adContainer;
        // The container is made once; later calls call clear on it before adding the three new
        // subscriptions.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        } else {
            disposables.clear();
        }
        // Each handler changes views, which Android allows only on the main thread, so observeOn
        // comes before subscribe.
        disposables.add(RxBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> {
                    onLogin(activity, adAnimation, adLayout, loginEvent);
                }));
        disposables.add(RxBus.getDefault().toObservable(LogoutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> {
                    onLogout(activity, adAnimation, adLayout, loginEvent);
                }));
        disposables.add(RxBus.getDefault().toObservable(PaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> {
                    onPaySuccess(loginEvent);
                }));
        // Released when the screen is destroyed, unless a later initAds has taken other views;
        // dropping the instance lets go of the views it holds.
        activity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && this.adAnimation == adAnimation) {
                disposables.clear();
                instance = null;
            }
        });
        // The info-flow ad is requested only when checkIsGoh is false and AdConfigUtil reports
        // switch 13 on. Otherwise the container keeps whatever it already holds.
        if (!SimplifyUtil.checkIsGoh() && AdConfigUtil.isOn(13)) {
            showInfoFlowAd5(activity);
        }
        // hideAds runs on every init, so the animation and layout start hidden and the animation
        // starts unclickable, whatever a previous login or logout left.
        hideAds(activity);
        adAnimation.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                new StringBuilder().append("adAnimation.getVisibility():").append(AdController2.this.adAnimation.getVisibility());
                activity.showLoadingDialog();
                // Handler() binds to the calling thread's Looper, here the main thread running the
                // click. The dialog is therefore dismissed there after 5000 ms even if no ad
                // callback closes it first.
                new Handler().postDelayed(() -> dismissLoading(activity), 5000);

            }
        });
    }

    private static void dismissLoading(BaseActivity activity) {
        activity.dismissLoadingDialog();
    }


    /**
     * Login hides the ads. If checkIsGoh then holds, the info-flow ad is removed and initAds is
     * not rerun; otherwise initAds runs with the currently stored container.
     */
    private void onLogin(BaseActivity activity, ImageView adAnimation, final ViewGroup adLayout, LoginEvent loginEvent) throws Exception {
        hideAds(activity);
        if (SimplifyUtil.checkIsGoh()) {
            adContainer.removeAllViews();
            return;
        }
        // Re-running initAds clears and rebuilds the subscriptions, including the one delivering
        // this event.
        initAds(activity, adAnimation, adLayout, adContainer);
    }

    /**
     * Logout does not check checkIsGoh itself. It always rebuilds through initAds, which decides
     * whether to request the info-flow ad.
     */
    private void onLogout(BaseActivity activity, ImageView adAnimation, final ViewGroup adLayout, LogoutEvent loginEvent) throws Exception {
        hideAds(activity);
        initAds(activity, adAnimation, adLayout, adContainer);
    }


    /**
     * Unlike hideAds, this also hides adContainer but leaves the animation's clickable state as it
     * was.
     */
    private void onPaySuccess(PaySuccessEvent loginEvent) throws Exception {
        adContainer.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);
        adAnimation.setVisibility(View.GONE);
    }

    /**
     * adContainer is left as it is, so an info-flow ad already shown stays on screen.
     */
    public final void hideAds(Activity activity) {
        adAnimation.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);
        adAnimation.setClickable(false);
    }

    /**
     * Any type other than "video_incentive" and "insert", null included, falls to the full-screen
     * ad, because equals on a literal returns false for null.
     */
    public void showAdByType(BaseActivity activity, String adType) {
        if ("video_incentive".equals(adType)) {
            showVideoAd2(activity);
        } else if ("insert".equals(adType)) {
            showInsertAd6(activity);
        } else if ("video_full".equals(adType)) {
            showFullScreenAd(activity);
        } else {
            showFullScreenAd(activity);
        }
    }

    /**
     * 全屏视频广告
     */
    public void showFullScreenAd(BaseActivity activity) {
        // Returning here sends no request, and the loading dialog is not dismissed by this method.
        if (SimplifyUtil.checkMode()) {
            return;
        }
        if (SimplifyUtil.isCloseAd()) {
            return;
        }
        AdManager.getInstance().showFullScreenVideoAd(activity, new FullScreenVideoADListener() {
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
            public void onADClosed() {

            }

            // Error and show both close the loading dialog, so it goes away whether the ad appears
            // or fails; the other callbacks do nothing.
            @Override
            public void onAdError() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADLoad(int adType, TTFullScreenVideoAd ttad, UnifiedInterstitialAD gdtad) {

            }
        });
    }

    /**
     * 插屏广告
     */
    public void showInsertAd6(BaseActivity activity) {
        if (SimplifyUtil.checkMode()) {
            return;
        }
        if (SimplifyUtil.isCloseAd()) {
            return;
        }
        // Only the interstitial is also blocked by checkIsGoh; the full-screen and reward video
        // paths ignore it.
        if (SimplifyUtil.checkIsGoh()) {
            return;
        }
        AdManager.getInstance().showInsertAd(activity, 1, new InteractionADListener() {
            @Override
            public void onAdLoad(int adType, TTNativeExpressAd ttad, UnifiedInterstitialAD gdtad) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onAdError() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
            }
        });
    }

    public final void showInfoFlowAd5(Activity activity) {
        // Only isCloseAd gates this ad; checkMode is not consulted.
        if (SimplifyUtil.isCloseAd()) {
            return;
        }
        AdManager.getInstance().showInfoFlowAd(activity, new NativeOneAdListener() {
            @Override
            public void onAdLoadSuccess(View view) {
                // Removing the old children first keeps at most one ad view in the container when
                // loads repeat.
                adContainer.removeAllViews();
                view = BusinessAdManager.addPersonalAdLabel(adContainer.getContext(), view);
                adContainer.addView(view);
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoadErro() {

            }

            @Override
            public void onDislikeSelected() {
                // A dislike empties the container but leaves it visible.
                adContainer.removeAllViews();
            }
        });
    }

    /**
     * 激励视频广告
     */
    public void showVideoAd2(BaseActivity activity) {
        if (SimplifyUtil.checkMode()) {
            return;
        }
        if (SimplifyUtil.isCloseAd()) {
            return;
        }
        AdManager.getInstance().showVideoAd(activity, 1, new RewardVideoADListener() {
            @Override
            public void onADLoad(int adType, TTRewardVideoAd ttad, RewardVideoAD gdtad) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onAdError() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onCached() {

            }
        });
    }
}
