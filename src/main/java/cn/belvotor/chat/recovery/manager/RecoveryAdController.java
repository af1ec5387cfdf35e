/*
 * Shows ads and grants ad-watch rewards through one shared controller from getInstance.
 * showAdForLocation looks up the config for a location, applies the mode, close-ad and goh checks
 * and the once-only flags, then hands off to showAdByType. showAdByType picks a reward video or an
 * interstitial. Ad callbacks go through resumeAfterAd into grantAdReward, which updates stored
 * counters and posts an AwardEvent on RxBus. Info-flow views are cached in fields so the native
 * and exit dialogs get them whether the load finishes before or after the dialog exists.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.chongqing.zldkj.zldadlibrary.AdManager;
import cn.chongqing.zldkj.zldadlibrary.listener.FullScreenVideoADListener;
import cn.chongqing.zldkj.zldadlibrary.listener.InteractionADListener;
import cn.chongqing.zldkj.zldadlibrary.listener.NativeOneAdListener;
import cn.chongqing.zldkj.zldadlibrary.listener.RewardVideoADListener;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.event.FirstPhotoGuide;
import cn.misatix.data.http.core.event.adevent.AwardEvent;
import cn.misatix.data.http.core.event.adevent.HomeFragmentAdDislikeEvent;
import cn.misatix.data.http.core.event.adevent.MyFragmentAdDislikeEvent;
import cn.misatix.data.http.core.event.adevent.ToolFragmentAdDislikeEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.recover.business.ad.dialog.SystemExitAppDialog;

import com.blankj.utilcode.util.AppUtils;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class RecoveryAdController {
    public static final String logPrefix = "打印--";
    public static RecoveryAdController instance;
    /**
     * Set after the first showAdByType for locations 7, 8 and 10, which stops later calls for that
     * location; nothing in this class clears these flags, so each of those locations shows at most
     * once for the life of the instance.
     */
    public boolean typeSevenShown;
    public boolean typeEightShown;
    public boolean typeTenShown;
    /**
     * Epoch milliseconds recorded each time initAds starts.
     */
    public long lastAdTime;
    /**
     * Filled only by loadFullScreenVideo when platform 1 delivers an ad; showFullScreenVideo does
     * nothing while this is null.
     */
    public TTFullScreenVideoAd fullScreenVideoAd = null;
    /**
     * Kept so a NativeAdDialog created after the load finishes can still be bound to the latest
     * view.
     */
    public View infoFlowView;//信息流广告
    /**
     * Replaced by each showNativeAdDialog call; the info-flow load callback pushes new views into
     * whichever dialog is current.
     */
    public NativeAdDialog infoFlowDialog;//信息流广告弹窗
    /**
     * Created lazily by showExitDialog and set back to null on cancel, so the next show builds a
     * fresh dialog with the newest exitDialogAdView.
     */
    public SystemExitAppDialog exitAppDialog;   //退出提示dialog
    /**
     * Latest view from showExitInfoFlowAd, handed to the exit dialog when that dialog is built.
     */
    public View exitDialogAdView;

    /**
     * Posts FirstPhotoGuide only when the novice-guidance check passes and the text contains "照片";
     * showNativeAdDialog passes its content text here, not its title.
     */
    public static void showFirstPhotoGuide(String title) {
        if (SimplifyUtil.isFirstShowNoviceGuidance() && title.contains("照片")) {//新手引导
            RxBus.getInstance().post(new FirstPhotoGuide());
        }
    }


    /**
     * Static bridge used by listener callbacks, which pass RecoveryAdController.this, and it
     * simply forwards to grantAdReward.
     */
    public static void resumeAfterAd(RecoveryAdController _this, Activity activity, int adLocation, String fileType) {
        _this.grantAdReward(activity, adLocation, fileType);
    }

    /**
     * Creates the single instance on first call under the class lock; every call takes the lock,
     * including those after creation.
     */
    public static RecoveryAdController getInstance() {
        synchronized (RecoveryAdController.class) {
            synchronized (RecoveryAdController.class) {
                if (instance == null) {
                    instance = new RecoveryAdController();
                }
            }
            return instance;
        }
    }

    // 广告奖励发放
    public final void grantAdReward(Activity activity, int adLocation, String fileType) {
        ((BaseActivity) activity).dismissLoadingDialog();
        // Location 4 is the export reward. Under the new export config it adds 0 and posts an
        // AwardEvent with 0. Otherwise it acts only when queryExtra(4) is non-null; a null result
        // posts no event at all.
        if (adLocation == 4) {
            try {
                if (SimplifyUtil.isNewExportConfig()) {
                    SimplifyUtil.addOneWatchAdFreeExportNum(0);
                    RxBus.getInstance().post(new AwardEvent(activity, 0));
                } else {
                    if (AdTimePeriodExtraUtil.queryExtra(4) != null) {
                        int oneWatchAdFreeExportNum = SimplifyUtil.getWatchAdExportNum();
                        new StringBuilder().append("oneWatchAdFreeExportNum:").append(oneWatchAdFreeExportNum);
                        // When the per-watch count equals 1000000, the all-free flag is stored and
                        // no count is added; the event below still carries 1000000.
                        if (oneWatchAdFreeExportNum == 1000000) {
                            SPCommonUtil.set("ad_recover_all_free", true);
                        } else {
                            SimplifyUtil.addOneWatchAdFreeExportNum(oneWatchAdFreeExportNum);
                        }
                        // The watch is recorded before the comparison with the maximum, so the
                        // count already includes this watch when it is compared.
                        SimplifyUtil.recordAdNumFromSaveSuccess();
                        new StringBuilder().append("SimplifyUtil.getAdNumFromSaveSuccess():")
                                .append(SimplifyUtil.getAdNumFromSaveSuccess());
                        long lastTime = (long) SPCommonUtil.get("ad_recover_last_wath_time", 0l);
                        new StringBuilder().append("lastTime:").append(lastTime);
                        // The stored time defaults to 0, so the first watch stamps it. Reaching
                        // the maximum exactly stamps it again. For example, with a maximum of 3,
                        // watch 1 sets the time, watch 3 refreshes it, and watch 4 does not,
                        // because the check uses equality.
                        if (lastTime == 0) {
                            SPCommonUtil.set("ad_recover_last_wath_time", System.currentTimeMillis());
                        }
                        if (SimplifyUtil.getAdNumFromSaveSuccess() == SimplifyUtil.getAdMaxwatchAdNum()) {
                            SPCommonUtil.set("ad_recover_last_wath_time", System.currentTimeMillis());
                        }
                        RxBus.getInstance().post(new AwardEvent(activity, oneWatchAdFreeExportNum));
                    }
                }
            } catch (Exception e) {
                // Any exception in the location 4 path is printed and swallowed, so the AwardEvent
                // is skipped; the location 5 path below is not inside this try.
                e.printStackTrace();
            }
        }
        // Location 5 is the repair reward, with the same steps using the repair counters and the
        // ad_repair keys, but with no new-config branch.
        if (adLocation == 5) {
            if (AdTimePeriodExtraUtil.queryExtra(5) != null) {
                int oneWatchAdFreeExportNum = SimplifyUtil.getWatchAdRepairNum();
                new StringBuilder().append("oneWatchAdFreeExportNum:").append(oneWatchAdFreeExportNum);
                if (oneWatchAdFreeExportNum == 1000000) {
                    SPCommonUtil.set("ad_repair_all_free", true);
                } else {
                    SimplifyUtil.addOneWatchAdFreeRepairNum(oneWatchAdFreeExportNum);
                }
                SimplifyUtil.recordAdNumFromRepair();
                long lastTime = (long) SPCommonUtil.get("ad_repair_last_wath_time", 0l);
                if (lastTime == 0) {
                    SPCommonUtil.set("ad_repair_last_wath_time", System.currentTimeMillis());
                }
                if (SimplifyUtil.getAdNumFromRepair() == SimplifyUtil.getAdMaxwatchAdNumRepair()) {
                    SPCommonUtil.set("ad_repair_last_wath_time", System.currentTimeMillis());
                }
                RxBus.getInstance().post(new AwardEvent(activity, oneWatchAdFreeExportNum));
            }
        }
    }

    //初始化广告配置
    public void initAds(final Activity activity) {
        lastAdTime = System.currentTimeMillis();//记录广告加载时间
        // Info-flow preloading is skipped for two hard-coded package names; the interstitial step
        // below still runs for them.
        if (!(AppUtils.getAppPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")) && !AppUtils.getAppPackageName().equals("cn.zhixiaohui.phone.recovery")) {
            if (AdConfigUtil.isOn(13)) {//信息流广告配置开关打开
                // The dislike callbacks turn into one RxBus event per tab, so each fragment can
                // react to its own ad being dismissed.
                BusinessAdManager.getInstance().loadInfoFlowAds(activity, SimplifyUtil.checkMode(), SimplifyUtil.isCloseAd(),
                        SimplifyUtil.checkIsGoh(), new BusinessAdManager.AdDislikeListener() {
                            @Override
                            public void onMyTabDislike() {
                                //个人fragment信息流不喜欢，发出事件
                                RxBus.getInstance().post(new MyFragmentAdDislikeEvent());
                            }

                            @Override
                            public void onToolTabDislike() {
                                //工具fragment信息流不喜欢，发出事件
                                RxBus.getInstance().post(new ToolFragmentAdDislikeEvent());
                            }

                            @Override
                            public void onHomeTabDislike() {
                                //首页fragment信息流不喜欢，发出事件
                                RxBus.getInstance().post(new HomeFragmentAdDislikeEvent());

                            }
                        });
            }
        }

        // The startup interstitial is tied to config switch 3, separate from the info-flow switch
        // 13 above.
        if (AdConfigUtil.isOn(3)) {//插屏广告
            showStartInsertAd(activity);
        }
    }

    /**
     * Preloads a full-screen video for showFullScreenVideo. Every callback except onADLoad is
     * empty, and nothing is rewarded here.
     */
    public void loadFullScreenVideo(final Activity activity) {
        if (SimplifyUtil.checkMode() || SimplifyUtil.isCloseAd()) {
            return;
        }
        if (SimplifyUtil.checkIsGoh()) {
            return;
        }
        AdManager.getInstance().loadFullScreenVideoAd(activity, new FullScreenVideoADListener() {

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADLoad(int platform, TTFullScreenVideoAd ttFullScreenVideoAd, UnifiedInterstitialAD unifiedInterstitialAD) {
                // Only platform 1 results are kept; a platform 2 interstitial is dropped, which
                // leaves fullScreenVideoAd unchanged.
                switch (platform) {
                    case 1:
                        fullScreenVideoAd = ttFullScreenVideoAd;
                        break;
                    case 2:
                        break;
                }
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onCached() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdError() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onReward() {

            }
        });
    }

    public void loadInfoFlowAd(final Activity activity) {
        if (SimplifyUtil.checkMode() || SimplifyUtil.isCloseAd()) {
            return;
        }
        if (SimplifyUtil.checkIsGoh()) {
            return;
        }
        // Results go to infoFlowView and, when a dialog exists, straight into it. The numeric
        // arguments are passed through as given.
        AdManager.getInstance().showInfoFlowAd(activity, new NativeOneAdListener() {
            @Override
            public void onAdLoadSuccess(View adView) {
                //保存信息流广告，弹窗存在时更新
                infoFlowView = adView;
                // With no dialog yet, the view is only cached, and showNativeAdDialog binds it
                // when the dialog is created.
                if (infoFlowDialog == null) {
                    return;
                }
                infoFlowDialog.setAdView(adView);
            }

            @Override
            public void onAdLoadErro() {

            }

            @Override
            public void onDislikeSelected() {
                // A dislike clears the view from the dialog, but infoFlowView keeps its reference,
                // so a later showNativeAdDialog binds that same view again.
                if (infoFlowDialog != null) {
                    infoFlowDialog.clearAdView();
                }
            }
        }, 270, 300);
    }

    // 按类型展示广告
    public void showAdByType(String type, int adLocation, String fileType, BaseActivity activity) {
        if (SimplifyUtil.checkIsGoh()) {
            return;
        }
        new StringBuilder().append("showAdChose: ad_show_type： ").append(type).append("--adLocatin: ").append(adLocation)
                .append("--fileType: ").append(fileType);
        // Only the reward-video path shows a loading dialog, and only when showRewardVideoAd will
        // not return early. Otherwise nothing would call dismissLoadingDialog.
        if ("video_incentive".equals(type)) {
            if (!SimplifyUtil.checkMode() && !SimplifyUtil.isCloseAd()) {
                activity.showLoadingDialog();
            }
            showRewardVideoAd(activity, adLocation, fileType);
        } else if ("video_full".equals(type)) {
            // "video_full", "insert" and any other key all use the interstitial here; unlike
            // showRecoverAd, "video_full" does not play the cached full-screen video.
            showInsertAd4(activity, adLocation, fileType);
        } else if ("insert".equals(type)) {
            showInsertAd4(activity, adLocation, fileType);
        } else {
            showInsertAd4(activity, adLocation, fileType);
        }
    }

    public void showAdForLocation(BaseActivity activity, int adLocation, String fileType) {
        // The config is read before the goh check, and a null config aborts. Locations not listed
        // below, such as 6, do nothing.
        AdConfigBean adConfig = AdConfigUtil.queryConfig(adLocation);
        if (SimplifyUtil.checkIsGoh()) {
            return;
        }
        if (SimplifyUtil.checkMode() || adConfig == null) {
            return;
        }
        switch (adLocation) {
            case 4:
                // Location 4 counts a watch even when its switch is off and no ad is shown.
                SimplifyUtil.addWatchAdNum();
                if (AdConfigUtil.isOn(adLocation)) {
                    showAdByType(adConfig.getKey(), adLocation, fileType, activity);
                }
                break;
            case 5:
            case 9:
                if (AdConfigUtil.isOn(adLocation)) {
                    showAdByType(adConfig.getKey(), adLocation, fileType, activity);
                }
                break;
            case 7:
                if (AdConfigUtil.isOn(adLocation) && !typeSevenShown) {//只弹一次
                    showAdByType(adConfig.getKey(), adLocation, fileType, activity);
                    typeSevenShown = true;
                }
                break;
            case 8:
                if (AdConfigUtil.isOn(adLocation) && !typeEightShown) {
                    showAdByType(adConfig.getKey(), adLocation, fileType, activity);
                    typeEightShown = true;
                }
                break;
            case 10:
                if (AdConfigUtil.isOn(adLocation) && !typeTenShown) {
                    showAdByType(adConfig.getKey(), adLocation, fileType, activity);
                    typeTenShown = true;
                }
                break;
            default:
                break;
        }
    }


    public void showFullScreenVideo(Activity activity) {
        if (SimplifyUtil.checkMode() || SimplifyUtil.isCloseAd()) {
            return;
        }
        if (SimplifyUtil.checkIsGoh()) {
            return;
        }
        // Plays the preloaded ad without clearing the field, so a second call reuses the same ad
        // object.
        if (fullScreenVideoAd != null) {
            this.fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }


    public void showRecoverAd(String type, int adLocation, BaseActivity activity) {
        // Does no mode or goh gating of its own and relies on the callees. fileType is always
        // "recover_video". The "video_full" path grants no reward, because showFullScreenVideo
        // attaches no listener.
        if ("video_incentive".equals(type)) {
            showRewardVideoAd(activity, adLocation, "recover_video");//激励视频
        } else if ("video_full".equals(type)) {
            showFullScreenVideo(activity);//全屏广告
        } else if ("insert".equals(type)) {
            showInsertAd4(activity, adLocation, "recover_video");//插屏广告
        } else {
            showInsertAd4(activity, adLocation, "recover_video");
        }
    }


    //系统退出提示弹窗信息流广告
    public void showExitInfoFlowAd(final Activity activity) {
        if (SimplifyUtil.checkMode() || SimplifyUtil.isCloseAd()) {
            return;
        }
        if (SimplifyUtil.checkIsGoh()) {
            return;
        }
        // The loaded view is cached in exitDialogAdView and pushed into the exit dialog only while
        // both the dialog object and its inner dialog exist.
        AdManager.getInstance().showInfoFlowAd(activity, new NativeOneAdListener() {
            @Override
            public void onAdLoadSuccess(View adView) {
                //信息流广告刷新，判断当前显示dialog
                exitDialogAdView = adView;
                if (exitAppDialog != null && exitAppDialog.getDialog() != null) {
                    exitAppDialog.setAdView(adView);
                }
            }

            @Override
            public void onAdLoadErro() {

            }

            @Override
            public void onDislikeSelected() {
                if (exitAppDialog != null) {
                    exitAppDialog.clearAdView();
                }
            }
        }, 310, 0);
    }

    public void showFullScreenAd(final int adLocation, final Activity activity, final String fileType) {
        // Gated only by the mode and close-ad checks, not by checkIsGoh. The reward is granted on
        // onVideoComplete rather than on close.
        if (SimplifyUtil.checkMode() || SimplifyUtil.isCloseAd()) {
            return;
        }
        AdManager.getInstance().showFullScreenVideoAd(activity, new FullScreenVideoADListener() {
            @Override
            public void onADClosed() {

            }

            @Override
            public void onADLoad(int i, TTFullScreenVideoAd ttFullScreenVideoAd, UnifiedInterstitialAD unifiedInterstitialAD) {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onCached() {

            }

            @Override
            public void onVideoComplete() {
                resumeAfterAd(RecoveryAdController.this, activity, adLocation, fileType);
            }

            @Override
            public void onAdError() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onReward() {

            }
        });
    }

    public void showInsertAd4(final BaseActivity activity, final int adLocation, final String fileType) {
        if (SimplifyUtil.checkMode() || SimplifyUtil.isCloseAd()) {
            return;
        }
        if (SimplifyUtil.checkIsGoh()) {
            return;
        }
        // Closing the interstitial grants the reward through resumeAfterAd. For locations other
        // than 4 and 5, grantAdReward only dismisses the loading dialog.
        AdManager.getInstance().showInsertAd(activity, 1, new InteractionADListener() {
            @Override
            public void onAdLoad(int i, TTNativeExpressAd ad, UnifiedInterstitialAD unifiedInterstitialAD) {
            }

            @Override
            public void onADClosed() {
                //关闭广告触发
                resumeAfterAd(RecoveryAdController.this, activity, adLocation, fileType);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdShow() {
                // Clears the loading dialog that showAdByType may have opened before this ad was
                // requested.
                activity.dismissLoadingDialog();
            }

            @Override
            public void onAdError() {
                //加载广告失败触发
                activity.dismissLoadingDialog();
                // On a load failure, locations 4 and 5 still grant the reward unless the per-watch
                // count equals 1000000, in which case a toast is shown instead. Other locations
                // get nothing on error.
                if (adLocation == 4) {
                    if (SimplifyUtil.getWatchAdExportNum() == 1000000) {
                        ToastUtil.show("您当前使用次数已达上限");
                    } else {
                        grantAdReward(activity, adLocation, fileType);//发放导出奖励
                    }
                } else if (adLocation == 5) {
                    if (SimplifyUtil.getWatchAdRepairNum() == 1000000) {
                        ToastUtil.show("您当前使用次数已达上限");
                    } else {
                        grantAdReward(activity, adLocation, fileType);//发放修复奖励
                    }
                }
            }
        });
    }

    public void showStartInsertAd(final Activity activity) {
        new StringBuilder().append("SimplifyUtil.checkIsGoh():").append(SimplifyUtil.checkIsGoh());
        if (SimplifyUtil.checkMode() || SimplifyUtil.isCloseAd()) {
            return;
        }
        if (SimplifyUtil.checkIsGoh()) {
            return;
        }
        // The startup interstitial has no reward and no loading dialog, so every callback can be a
        // no-op.
        AdManager.getInstance().showInsertAd(activity, 0, new InteractionADListener() {
            @Override
            public void onAdLoad(int i, TTNativeExpressAd ad, UnifiedInterstitialAD unifiedInterstitialAD) {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdError() {
                //加载广告失败触发
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    //信息流广告
    public void showNativeAdDialog(String titleTxt, String contentTxt, Activity activity, boolean isPreView) {
        // Each call builds a new dialog and drops the old reference. infoFlowView may still be
        // null here; a later load fills the dialog through setAdView.
        infoFlowDialog = new NativeAdDialog(activity);
        // The listener runs the photo-guide check using the content text.
        infoFlowDialog.bindListenerAndAdView(() -> showFirstPhotoGuide(contentTxt), infoFlowView, isPreView);
        infoFlowDialog.setTitle(titleTxt);
        infoFlowDialog.setContent(contentTxt);
        infoFlowDialog.show();
    }

    //激励视频广告
    public void showRewardVideoAd(final BaseActivity activity, final int adLocation, final String fileType) {
        if (SimplifyUtil.checkMode() || SimplifyUtil.isCloseAd()) {
            return;
        }
        if (SimplifyUtil.checkIsGoh()) {
            return;
        }
        // The reward comes only from onReward, so closing early only dismisses the loading dialog.
        // onAdError falls back to granting the reward, the same way as the interstitial path.
        AdManager.getInstance().showVideoAd(activity, 1, new RewardVideoADListener() {
            @Override
            public void onADLoad(int i, TTRewardVideoAd ttRewardVideoAd, RewardVideoAD rewardVideoAD) {
            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();

            }

            @Override
            public void onAdError() {
                activity.dismissLoadingDialog();
                //加载广告失败触发给予奖励
                if (adLocation == 4) {
                    if (SimplifyUtil.getWatchAdExportNum() == 1000000) {
                        ToastUtil.show("您当前使用次数已达上限");
                    } else {
                        grantAdReward(activity, adLocation, fileType);//发放导出奖励
                    }
                } else if (adLocation == 5) {
                    if (SimplifyUtil.getWatchAdRepairNum() == 1000000) {
                        ToastUtil.show("您当前使用次数已达上限");
                    } else {
                        grantAdReward(activity, adLocation, fileType);//发放修复奖励
                    }
                }
            }

            @Override
            public void onCached() {

            }

            @Override
            public void onADClosed() {
                //关闭广告

                activity.dismissLoadingDialog();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onReward() {
                //发放奖励
                resumeAfterAd(RecoveryAdController.this, activity, adLocation, fileType);
            }
        });

    }


    public void showNativeAd(Activity activity, int isSuccess, String titleTxt, String contentTxt, boolean isPreView) {
        // A dialog is shown only for the exact value 14; every other value is ignored.
        if (isSuccess == 14) {
            showNativeAdDialog(titleTxt, contentTxt, activity, isPreView);
        }
    }

    public void showExitDialog(AppCompatActivity activity) {
        // An existing dialog is reused as is. Only a cancel nulls it, which makes the next call
        // rebuild it with the current exitDialogAdView.
        if (exitAppDialog == null) {
            exitAppDialog = new SystemExitAppDialog();
            exitAppDialog.bindListenerAndAdView(new SystemExitAppDialog.ExitDialogListener() {
                @Override
                public void onConfirm() {
                    // Confirm hands app exit to AppExitHelper without dismissing or clearing this
                    // dialog first.
                    AppExitHelper.getInstance().exit();
                }

                @Override
                public void cancel() {
                    //对话框关闭，判断dialog对象是否为空
                    if (exitAppDialog != null) {
                        exitAppDialog.clearAdView();
                        exitAppDialog.dismiss();
                        exitAppDialog = null;
                    }
                }
            }, exitDialogAdView);
        }
        // show runs on every call, including when the reused dialog was built earlier.
        exitAppDialog.show(activity.getSupportFragmentManager(), "dialog");
    }

    /**
     * Lifecycle hooks with empty bodies; calling them changes no state.
     */
    public void onHostResume(Activity activity) {

    }

    public void onHostPause(Activity activity) {

    }
}
