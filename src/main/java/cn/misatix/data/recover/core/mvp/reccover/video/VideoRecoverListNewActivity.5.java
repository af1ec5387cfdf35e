package cn.misatix.data.recover.core.mvp.reccover.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.belvotor.chat.recovery.manager.AdEventHelper;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.EventDispatcher;
import cn.belvotor.chat.recovery.manager.FileOpenUtil;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.business.base.dialog.SingleBtnDialog;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.bean.other.PraiseCloseConfigBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.adevent.RecoverFinishHitAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.reccover.videopreview.VideoPreviewNewActivity;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;

import com.airbnb.lottie.LottieAnimationView;
import java.util.List;

/**
 * Lists recovered videos with filter popups, a free-count banner, export gating by ads or VIP, and
 * an exit confirmation. Several branches depend on the running package name, so one class serves
 * more than one app build.
 */
public class VideoRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2>
        implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {
    public TextView sourceFilterText;
    public TextView sizeFilterText;
    public TextView timeFilterText;

    public ImageView sourceFilterIcon;
    public ImageView sizeFilterIcon;
    public ImageView timeFilterIcon;

    public LinearLayout sourceFilterLayout;
    public LinearLayout sizeFilterLayout;

    public LinearLayout adBannerLayout;
    public TextView adBannerText;
    public LinearLayout emptyLayout2;

    public LottieAnimationView scanAnimView;
    public LottieAnimationView finishAnimView;

    public String dateRangeText = "";
    public String endDate = "";

    public ConfirmDialog3 dialogThree;
    public CountdownDialog countDownDialog;
    public SingleBtnDialog singleBtnDialog;

    public int adapterMode;
    public int sourceType;
    public VideoAdapter videoAdapter;
    public VipOpenDialog adTipDialog;
    public AdUnlockDialog adHelper;
    public AdEventHelper adManager;

    public String exitMessage = "退出后再次进入需重新扫描，确认退出吗？";

    public String guideExportTag = "引导弹框_视频查找列表_导出";

    public boolean adEnabled = true;

    public FilteOnlyOneSelectDatepicker sizeFilterPopup;
    public FilteOnlyOneSelectDatepicker typeFilterPopup;
    public FilteSortSelectDatepicker sortFilterPopup;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public FilteOnlyOneSelectDatepicker dateFilterPopup;

    /**
     * The assets folder is set before the animation is loaded, so its images resolve.
     */
    public final void showScanFinishAnim() {
        scanAnimView.setVisibility(View.GONE);
        finishAnimView.setVisibility(View.VISIBLE);
        finishAnimView.setImageAssetsFolder("images");
        finishAnimView.setAnimation("scan_finsh_anim.json");
        finishAnimView.playAnimation();
    }

    /**
     * adapterMode holds the remaining free count, which showVipGuide also tests for being above
     * zero. The banner is made visible here and left to updateAdBanner to fill or hide.
     */
    public final void refreshSelectedCount() {
        adapterMode = ScanFreeUtil.getRemainingFreeNum(dateRangeText, endDate);
        videoAdapter.setFreeCount(adapterMode);
        adBannerLayout.setVisibility(View.VISIBLE);
        updateAdBanner();
    }

    public final void showVipGuide() {
        VipGuideConfigBean vipGuide = ConfigManager.getVipGuideConfig(2);
        // The banner shows only when all conditions hold; any failing one, including a null
        // config, hides it.
        if (!SimplifyUtil.checkIsGoh() && adapterMode > 0 && SchemeRouter.isVipRequired() && !SimplifyUtil.isRecoverFree() && vipGuide != null && vipGuide.getIs_show() == 1) {
            adBannerLayout.setVisibility(View.VISIBLE);
            // Every "max_num" placeholder takes the count; with adapterMode 3, "max_num left"
            // becomes "3 left".
            String replace = vipGuide.getText().replace("max_num", adapterMode + "");
            adBannerText.setText(replace);
            adBannerLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // With is_click other than 1 the tap does nothing, though the listener stays
                    // attached.
                    if (vipGuide.getIs_click() == 1) {
                        String url = SchemeRouter.getVipUrl(getGuideExportTag(VideoRecoverListNewActivity.this));
                        // A null or empty URL opens nothing.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent2);
                    }
                }
            });
        } else {
            adBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * All filter items are reset to the unselected style first, then the given views get the
     * selected style; reversing the order would undo the highlight.
     */
    public final void highlightFilterItem(TextView textView, ImageView imageView, LinearLayout linearLayout) {
        sourceFilterLayout.setBackgroundResource(R.color.translucent);
        sizeFilterLayout.setBackgroundResource(R.color.translucent);
        emptyLayout2.setBackgroundResource(R.color.translucent);
        sourceFilterText.setTextColor(getColor(R.color.text_gray_222222));
        sizeFilterText.setTextColor(getColor(R.color.text_gray_222222));
        timeFilterText.setTextColor(getColor(R.color.text_gray_222222));
        sourceFilterIcon.setImageResource(R.mipmap.ic_new_filter_jt);
        timeFilterIcon.setImageResource(R.mipmap.ic_new_filter_jt);
        sizeFilterIcon.setImageResource(R.mipmap.ic_new_filter_jt);
        linearLayout.setBackgroundResource(R.drawable.shape_filter_b);
        textView.setTextColor(getColor(R.color.white));
        imageView.setImageResource(R.mipmap.ic_new_filter_jt_w);
    }

    public final void setPickerTextColor(TextView textView, boolean z) {
        // For one package the text colour is left unchanged.
        if (!getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            if (z) {
                textView.setTextColor(getResources().getColor(R.color.text_piceker_select));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_piceker_unselect));
            }
        }
    }

    /**
     * The helper is created even when the new export config skips the ad dialog.
     */
    public final void startExportWithAd(int i) {
        if (adManager == null) {
            adManager = new AdEventHelper(this);
        }
        if (SimplifyUtil.isNewExportConfig()) {
            exportSelectedFiles();
        } else {
            adManager.setData(i, 4, "recover_video");
            adManager.showDialog();
        }
    }

    public final void showTooManyFilesDialog() {
        if (singleBtnDialog == null) {
            singleBtnDialog = new SingleBtnDialog(this);
        }
        singleBtnDialog.setTitleText("");
        singleBtnDialog.setContentText("当前数量较多，建议分批\n依次导出，效率更高！");
        singleBtnDialog.setConfirmText("好的，我知道了");
        singleBtnDialog.setConfirmListener(new SingleBtnDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                getSingleBtnDialog(VideoRecoverListNewActivity.this).dismiss();
            }
        });
        singleBtnDialog.show();
        // The preference is cleared each time the dialog is shown, not on confirm.
        SPCommonUtil.set("all_select_hit_video", false);
    }

    public final void showCountDownPopup(String str, int i) {
        if (countDownDialog == null) {
            countDownDialog = new CountdownDialog(this);
        }
        countDownDialog.setContent(str);
        countDownDialog.setShowClose(true);
        countDownDialog.setCountDown(i);
        // The dialog instance is reused, so each call replaces the listener.
        countDownDialog.setListener(new CountdownDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                String url = SchemeRouter.getVipUrl(getGuideExportTag(VideoRecoverListNewActivity.this));
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent2);
            }

            @Override
            public void onClose() {
                // Closing previews only the first selected item; an empty or null selection, or a
                // null first item, does nothing.
                List<FileSelectBean> selectedItems = getVideoAdapter(VideoRecoverListNewActivity.this).getSelectedItems();
                if (!ListUtils.isNullOrEmpty(selectedItems)) {
                    FileSelectBean fileSelectBean = selectedItems.get(0);
                    if (fileSelectBean == null) {
                        return;
                    }
                    // The extension is lower-cased, so "MP4" matches; mp4, 3gp and avi use the
                    // in-app preview and anything else goes to FileOpenUtil.
                    if (FileUtils4.getFileExtension(fileSelectBean.getFile()).toLowerCase().equals("mp4") || FileUtils4.getFileExtension(fileSelectBean.getFile()).toLowerCase().equals("3gp") || FileUtils4.getFileExtension(fileSelectBean.getFile()).toLowerCase().equals("avi")) {
                        startActivity(VideoPreviewNewActivity.class, VideoPreviewNewActivity.buildArgsBundle(fileSelectBean.getFile().getAbsolutePath(), getCurrentPage(VideoRecoverListNewActivity.this), false));
                        return;
                    }
                    FileOpenUtil.openFile(VideoRecoverListNewActivity.this, fileSelectBean.getFile());
                }
            }
        });
        countDownDialog.showDialog();
    }

    public final void confirmExit() {
        // Some configurations show a finish ad instead of asking to leave
        if (SchemeRouter.shouldShowFinishAd()) {
            int sourceType = this.sourceType;
            if (sourceType == 1) {
                EventDispatcher.getInstance().post(new RecoverFinishHitAdEvent(this, 7, "recover_video"));
            } else if (sourceType == 3) {
                EventDispatcher.getInstance().post(new RecoverFinishHitAdEvent(this, 9, "recover_video"));
            } else {
                EventDispatcher.getInstance().post(new RecoverFinishHitAdEvent(this, 8, "recover_video"));
            }
            return;
        }
        // Three packages fall through to showAlternateExitDialog at the end; one more takes it
        // directly, before any popup is dismissed. All other packages get the confirm dialog.
        if (!getPackageName().equals("cn.belvotor.photo.scanner.pro")
                && !getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                && !getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            if (getPackageName().equals("cn.yunxiaozhi.photo.recovery.restore.diskdigger")) {
                showAlternateExitDialog();
                return;
            }
            // Before the dialog appears the dim is cleared and any open filter popup is dismissed;
            // each popup may still be null.
            setBackgroundDim(this, false);
            if (typeFilterPopup != null && typeFilterPopup.isShowing()) {
                typeFilterPopup.dismiss();
            }
            if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
                timeFilterPopup.dismiss();
            }
            if (sizeFilterPopup != null && sizeFilterPopup.isShowing()) {
                sizeFilterPopup.dismiss();
            }
            if (dateFilterPopup != null && dateFilterPopup.isShowing()) {
                dateFilterPopup.dismiss();
            }
            if (sortFilterPopup != null && sortFilterPopup.isShowing()) {
                sortFilterPopup.dismiss();
            }
            // exitMessage is read only when the dialog is first built.
            if (dialogThree == null) {
                dialogThree = new ConfirmDialog3(mActivity, exitMessage, "取消", "确认");
            }
            dialogThree.setOnDialogClickListener(new ConfirmDialog3.OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    getExitDialog(VideoRecoverListNewActivity.this).dismissDialog();
                    // The ad event depends on the two checks, but release and finish always run on
                    // confirm, release first.
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                        // Same sourceType mapping as in the finish-ad branch above: 1 and 3 have
                        // their own codes, anything else uses the default.
                        if (getSourceType(VideoRecoverListNewActivity.this) == 1) {
                            EventDispatcher.getInstance().post(new ShowAdEvent(7, "recover_video"));
                        } else if (getSourceType(VideoRecoverListNewActivity.this) == 3) {
                            EventDispatcher.getInstance().post(new ShowAdEvent(9, "recover_video"));
                        } else {
                            EventDispatcher.getInstance().post(new ShowAdEvent(8, "recover_video"));
                        }
                    }
                    releaseBeforeExit(VideoRecoverListNewActivity.this);
                    finish();
                }

                @Override
                public void onCancel() {
                    getExitDialog(VideoRecoverListNewActivity.this).dismissDialog();
                }
            });
            dialogThree.showDialog();
            return;
        }
        showAlternateExitDialog();
    }

    public final void showRecoverAd(String str, int ad_location) {
        if (adTipDialog == null) {
            adTipDialog = new VipOpenDialog(mActivity, guideExportTag);
        }
        if (adHelper == null) {
            adHelper = new AdUnlockDialog(mActivity);
        }
        if (adEnabled && SchemeRouter.isVipRequired() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.checkIsGoh()) {
            PraiseCloseConfigBean praiseCloseConfit = SimplifyUtil.getPraiseCloseConfit();
            if (praiseCloseConfit != null) {
                PraiseCloseConfigBean.FunctionPraiseConfigBean function_praise_config = praiseCloseConfit.getFunction_praise_config();
                if (function_praise_config != null) {
                    int watch_ad_num = function_praise_config.getWatch_ad_num();
                    // Missing preferences read as 0, so a fresh install counts as zero ads watched
                    // and never shown.
                    int intValue = ((Integer) SPCommonUtil.get("watch_ad_num", 0)).intValue();
                    int retention_user_time_min = praiseCloseConfit.getRetention_user_time_min();
                    int retention_user_time_max = praiseCloseConfit.getRetention_user_time_max();
                    long longValue = ((Long) SPCommonUtil.get("start_app_time", 0L)).longValue();
                    int intValue2 = ((Integer) SPCommonUtil.get("is_show_praise", 0)).intValue();
                    // The praise dialog pre-empts the whole flow only if every check passes: the
                    // stored ad-watch count has reached watch_ad_num, it has not been shown
                    // before, and the time since start_app_time lies strictly inside the
                    // configured window. The window bounds are seconds turned into milliseconds;
                    // min 60 and max 3600 require an elapsed time above 60000 ms and below 3600000
                    // ms. The multiplication is done in int before widening, so bounds hold only
                    // up to 2147483 seconds.
                    if (!SimplifyUtil.isPraiseClose() && !SimplifyUtil.checkMode() && !SimplifyUtil.isTryGoh() && !SimplifyUtil.isFiveStar() && praiseCloseConfit.getFunction_praise_close() == 1 && intValue >= watch_ad_num && System.currentTimeMillis() - longValue > ((long) (retention_user_time_min * 1000)) && System.currentTimeMillis() - longValue < ((long) (retention_user_time_max * 1000)) && intValue2 == 0) {
                        showPraiseDialog(str, ad_location);
                        return;
                    }
                }
            }
        }
        // Both dialog listeners are replaced on every call, before the branches below decide
        // whether anything is shown at all.
        adHelper.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void onReadAd() {
                String str = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                // Loading is shown only for these two stored types and is dismissed by a timer
                // after 5000 ms rather than by any ad callback.
                if ("video_full".equals(str) || "video_incentive".equals(str)) {
                    showLoadingDialog();
                    new Handler().postDelayed(() -> dismissLoading(), 5000);
                }
            }

            private void dismissLoading() {
                dismissLoadingDialog();
            }

            @Override
            public void onFiveStar() {
                // Without login the user goes to the login page instead, and nothing further
                // happens if that URL is empty.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginUrl = SchemeRouter.getLoginUrl();
                    if (TextUtils.isEmpty(loginUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl));
                    startActivity(intent);
                    return;
                }
                // The click and its time are recorded before the praise page opens.
                VideoRecoverListNewActivity.this.setClickExperienceVip(true);
                VideoRecoverListNewActivity.this.setClickExperienceVipTime(System.currentTimeMillis());
                AppLinkUtil.openPraisePage(getVipServiceContext(VideoRecoverListNewActivity.this));
            }

            @Override
            public void onOpenVip() {
                String url = SchemeRouter.getVipUrl(getGuideExportTag(VideoRecoverListNewActivity.this));
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }, ad_location, "recover_video");
        adTipDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                VipGuideConfigBean guideConfig = ConfigManager.getVipGuideConfig(4);
                // With no config, or is_show other than 1, confirm opens the VIP page directly;
                // otherwise a countdown popup uses the config's text and countdown.
                if (guideConfig == null || guideConfig.getIs_show() != 1) {
                    String url = SchemeRouter.getVipUrl(getGuideExportTag(VideoRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return;
                }
                startCountDown(VideoRecoverListNewActivity.this, guideConfig.getText(), guideConfig.getCountdown());
            }

            @Override
            public void cancel() {
                ExportConfigNewBean exportConfig = ConfigManager.getExportConfig();
                // Under the new export config, with the guide popup hidden and close-click flag 1,
                // cancel does nothing; otherwise the display refreshes only when both ad checks
                // pass.
                if (SimplifyUtil.isNewExportConfig() && exportConfig != null && exportConfig.getGuide_popup_show() == 0 && exportConfig.getAd_guidePopup_closeClick() == 1) {
                    return;
                }
                if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover()) {
                    VideoRecoverListNewActivity.invokeRefreshDisplay(VideoRecoverListNewActivity.this);
                }
            }
        });
        adTipDialog.setContent(str);
        adTipDialog.setClickPosition(guideExportTag);
        // When VIP is not required or recovery is free, nothing happens unless the ad-free feature
        // is on; then export starts if an ad can be watched, else a toast explains why not.
        if (!SchemeRouter.isVipRequired() || SimplifyUtil.isRecoverFree()) {
            if (!SimplifyUtil.isShowAdFreeReorecover()) {
                return;
            }
            if (!SimplifyUtil.isCanWatchAdRecover()) {
                if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                    showToast("剩余免费使用数量不足");
                } else {
                    showToast("您当前使用次数已达上限");
                }
            } else {
                startExport();
            }
        } else if (!SimplifyUtil.isCanWatchAdRecover() || !SimplifyUtil.isShowAdFreeReorecover() || SimplifyUtil.getAdNumFromSaveSuccess() == 0) {
            int intValue3 = ((Integer) SPCommonUtil.get("first_guide_popup_show", 0)).intValue();
            if (!SimplifyUtil.isShowAdFreeReorecover()) {
                adTipDialog.showDialog();
            } else if ((!SimplifyUtil.isNewExportConfig() && intValue3 == 0) || !SimplifyUtil.isCanWatchAdRecover()) {
                adTipDialog.showDialog();
            } else {
                startExport();
            }
        } else {
            startExport();
        }
    }

}
