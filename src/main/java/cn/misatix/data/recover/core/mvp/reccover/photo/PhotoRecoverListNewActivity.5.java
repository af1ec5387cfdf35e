package cn.misatix.data.recover.core.mvp.reccover.photo;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import cn.belvotor.chat.recovery.manager.AdEventHelper;
import cn.belvotor.chat.recovery.manager.ImageJsonUtil;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.AdHelper;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.InputDialog;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.TimeStampFormatter;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.business.base.dialog.SingleBtnDialog;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.PraiseCloseConfigBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.adevent.RecoverFinishHitAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.reccover.photopreview.PhotoPreviewNewActivity;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterMultipleChoiceDatepicker;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import java.util.List;

public class PhotoRecoverListNewActivity extends BaseServiceActivity<ImageRecoverPresenter> implements ImageRecoverContract.RecoverView, RecoverListCallback, View.OnClickListener {

    public AdHelper exitDialog;
    public VipOpenDialog guideDialog;// 点击导出弹出的引导弹框
    public AdEventHelper cacheHelper;
    public AdUnlockDialog adDialog;
    public ConfirmDialog3 confirmDialog3;// 退出确认弹框
    public CountdownDialog countdownDialog;
    public InputDialog filterHelper;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public FilteOnlyOneSelectDatepicker onlyOneSelectPopup;
    public FilteOnlyOneSelectDatepicker dateFilterPicker;
    public FilteSortSelectDatepicker sortPicker;
    public FilterMultipleChoiceDatepicker multiChoicePicker;

    // 用以判断是照片类型
    public int photoCategory;
    /**
     * While false, the praise-dialog check in showRecoverAd is skipped.
     */
    public boolean isShowAd = true;
    public String exitConfirmText = "退出后再次进入需重新扫描，确认退出吗？";

    public String adConfigKey = "引导弹框_照片查找列表_导出";
    public SingleBtnDialog singleBtnDialog;


    /**
     * Decides what an export tap shows: the praise dialog, the ad-unlock flow, the VIP guide, or a
     * toast. The dialogs are created once and reused. Their listeners are set again on every call,
     * so they always use this call's adLocation and content.
     */
    public final void showRecoverAd(String content, int adLocation) {
        if (guideDialog == null) {
            guideDialog = new VipOpenDialog(mActivity, "引导弹框_照片查找列表_导出");
        }
        if (adDialog == null) {
            adDialog = new AdUnlockDialog(mActivity);
        }
        // The praise check is reached only when ads are enabled on this screen, the pay entry is
        // shown, recovery is not free and checkIsGoh is false.
        if (isShowAd && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.checkIsGoh()) {
            //满足赏五星显示条件弹出赏五星弹框
            PraiseCloseConfigBean readPraiseCloseConfit = SimplifyUtil.getPraiseCloseConfit();
            if (readPraiseCloseConfit != null) {
                PraiseCloseConfigBean.FunctionPraiseConfigBean functionPraiseConfig = readPraiseCloseConfit.getFunction_praise_config();
                if (functionPraiseConfig != null) {
                    int watchAdNum = functionPraiseConfig.getWatch_ad_num();
                    int localWatchAdNum = (int) SPCommonUtil.get("watch_ad_num", 0);
                    int retentionUserTimeMin = readPraiseCloseConfit.getRetention_user_time_min();
                    int retentionUserTimeMax = readPraiseCloseConfit.getRetention_user_time_max();
                    long startAppTime = (long) SPCommonUtil.get("start_app_time", 0L);
                    int isShowPraise = (int) SPCommonUtil.get("is_show_praise", 0);
                    if (!SimplifyUtil.isPraiseClose() && !SimplifyUtil.checkMode() && !SimplifyUtil.isTryGoh()
                            && !SimplifyUtil.isFiveStar() && readPraiseCloseConfit.getFunction_praise_close() == 1) {
                        // The praise dialog replaces the export flow only when every check passes.
                        // The ad count must reach the configured count, and zero is stored as the
                        // default. Time since start_app_time must lie strictly between the min and
                        // max config values, which are in seconds. Example: min 60 and max 600
                        // allow 60,000 to 600,000 ms after start. is_show_praise must still be 0.
                        if (localWatchAdNum >= watchAdNum && (System.currentTimeMillis() - startAppTime > retentionUserTimeMin * 1000 && System.currentTimeMillis() - startAppTime < retentionUserTimeMax * 1000) && isShowPraise == 0) {
                            showAdFlow(content, adLocation);
                            // Returning here skips the whole guide, ad and toast flow below for
                            // this call.
                            return;
                        }
                    }
                }
            }
        }
        adDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onOpenVip() {
                String vipComboUrl = SchemeRouter.getVipComboUrl(adConfigKey);
                // An empty VIP link is ignored rather than starting an intent with an empty URI.
                if (TextUtils.isEmpty(vipComboUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(vipComboUrl));
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }

            @Override
            public void onReadAd() {
                // For video ad types a loading dialog covers the screen. It is dismissed after 5
                // seconds whatever else happens.
                String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(type) || "video_incentive".equals(type)) {
                    showLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 5 * 1000);
                }
            }

            @Override
            public void onFiveStar() {
                // Praise for VIP requires login. Without it the user only gets a toast and the
                // login link. An empty link ends the tap with nothing opened.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginSchemeUrl = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(loginSchemeUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(loginSchemeUrl));
                    startActivity(intent);
                    return;
                }
                // The click flag and its time are stored before leaving for the app store.
                setClickExperienceVip(true);
                setClickExperienceVipTime(System.currentTimeMillis());
                AppLinkUtil.openAppStore(getHostActivity(PhotoRecoverListNewActivity.this));
            }
        }, adLocation, "recover_photo");
        guideDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                VipGuideConfigBean vipGuideConfig = ConfigManager.getVipGuideConfig(3);
                if (vipGuideConfig != null && vipGuideConfig.getIs_show() == 1) {
                    showScanHint(PhotoRecoverListNewActivity.this, vipGuideConfig.getText(), vipGuideConfig.getCountdown());
                } else {
                        String vipComboUrl = SchemeRouter.getVipComboUrl(adConfigKey);
                        if (TextUtils.isEmpty(vipComboUrl)) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(vipComboUrl));
                        startActivity(intent);
                }
            }

            @Override
            public void cancel() {
                ExportConfigNewBean exportConfig = ConfigManager.getExportConfig();
                // With the new export config, a hidden guide popup and the close-click flag at 1,
                // closing the guide does nothing. Otherwise closing falls back to watching an ad
                // when that is allowed.
                if (SimplifyUtil.isNewExportConfig() && exportConfig != null
                        && exportConfig.getGuide_popup_show() == 0
                        && exportConfig.getAd_guidePopup_closeClick() == 1) {
                    // 不执行
                } else if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover()) {
                    watchAdToExport(PhotoRecoverListNewActivity.this);
                }
            }
        });
        guideDialog.setContent(content);
        guideDialog.setClickPosition(adConfigKey);
        // When the pay entry is shown and recovery is not free, a nonzero getAdNumFromSaveSuccess
        // goes straight to the ad flow. Otherwise the guide dialog is shown, unless ad-free
        // recovery is offered and watching is allowed under either the new export config or an
        // already shown first guide.
        if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
            if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover() && SimplifyUtil.getAdNumFromSaveSuccess() != 0) {
                startExportAdFlow();
            } else {
                int dialogFirstShow = (int) SPCommonUtil.get("first_guide_popup_show", 0);
                if (!SimplifyUtil.isShowAdFreeReorecover()) {
                    guideDialog.show();
                } else {
                    // Under the old export config, while first_guide_popup_show is still 0, the
                    // guide dialog is shown first even when an ad could be watched.
                    if (!SimplifyUtil.isNewExportConfig() && dialogFirstShow == 0) {
                        guideDialog.show();
                    } else {
                        if (SimplifyUtil.isCanWatchAdRecover()) {
                            startExportAdFlow();
                        } else {
                            guideDialog.show();
                        }
                    }
                }
            }
        } else {
            // With the pay entry hidden or recovery free, only the ad flow can run. When ad-free
            // recovery is not offered, nothing happens at all.
            if (SimplifyUtil.isShowAdFreeReorecover()) {
                if (SimplifyUtil.isCanWatchAdRecover()) {
                    startExportAdFlow();
                } else {
                    int adNum = SimplifyUtil.getOneWatchAdFreeExportNum();
                    // A positive free count means the user still has some uses, just not enough.
                    // Zero or less means the limit is reached.
                    if (adNum > 0) {
                        showToast("剩余免费使用数量不足");
                    } else {
                        showToast("您当前使用次数已达上限");
                    }
                }
            }
        }
    }

    /**
     * Each time the batch tip is shown, all_select_hit_pic is reset to false.
     */
    public final void showBatchExportTip() {
        if (singleBtnDialog == null) {
            singleBtnDialog = new SingleBtnDialog(this);
        }
        singleBtnDialog.setTitleText("");
        singleBtnDialog.setContentText("当前数量较多，建议分批\n依次导出，效率更高！");
        singleBtnDialog.setConfirmText("好的，我知道了");
        singleBtnDialog.setConfirmListener(new SingleBtnDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                getSingleBtnDialog(PhotoRecoverListNewActivity.this).dismiss();
            }
        });
        singleBtnDialog.show();
        SPCommonUtil.set("all_select_hit_pic", false);
    }

    /**
     * Under the new export config the AdEventHelper dialog is skipped and the selected action runs
     * directly.
     */
    public final void showWatchAdExportDialog(int adNum) {
        if (SimplifyUtil.isNewExportConfig()) {
            performSelectedAction();
        } else {
            if (cacheHelper == null) {
                cacheHelper = new AdEventHelper(this);
            }
            cacheHelper.setParams(adNum, 4, "recover_photo");
            cacheHelper.show();
        }
    }

    public final void showCountdownPopup(String text, int countDown) {
        if (countdownDialog == null) {
            countdownDialog = new CountdownDialog(this);
        }
        countdownDialog.setContent(text);
        countdownDialog.setCountDown(countDown);
        countdownDialog.setShowClose(true);
        countdownDialog.setListener(new CountdownDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                String vipComboUrl = SchemeRouter.getVipComboUrl(adConfigKey);
                if (TextUtils.isEmpty(vipComboUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(vipComboUrl));
                startActivity(intent);
            }

            @Override
            public void onClose() {
                // Previews the first selected item only. When nothing is selected, no screen
                // opens.
                int pos = 0;
                ImageInfo imageInfo = null;
                for (int i = 0; i < getPhotoAdapter(PhotoRecoverListNewActivity.this).getData().size(); i++) {
                    ImageInfo item = (ImageInfo) getPhotoAdapter(PhotoRecoverListNewActivity.this).getData().get(i);
                    if (item.isSelect()) {
                        imageInfo = item;
                        pos = i;
                        break;
                    }
                }
                if (imageInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_type", getCurrentPage(PhotoRecoverListNewActivity.this));
                    bundle.putString("imageInfo", ImageJsonUtil.toJson(imageInfo));
                    // The item is marked free when its index is below getSelectedCount. Example: a
                    // count of 3 and the first selection at index 5 gives false.
                    bundle.putBoolean("key_is_free", pos < getSelectedCount(PhotoRecoverListNewActivity.this));
                    startActivity(PhotoPreviewNewActivity.class, bundle);
                }
            }
        });
        countdownDialog.show();
    }

    /**
     * Open filter and sort popups are dismissed first so none stay over or behind the exit dialog.
     * In this dialog only onCancel posts the category ad and finishes the screen, while onConfirm
     * just dismisses.
     */
    public final void showExitDialog() {
        setWindowAlpha(this, false);
        if (dateFilterPicker != null && dateFilterPicker.isShowing()) {
            dateFilterPicker.dismiss();
        }
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        }
        if (onlyOneSelectPopup != null && onlyOneSelectPopup.isShowing()) {
            onlyOneSelectPopup.dismiss();
        }
        if (multiChoicePicker != null && multiChoicePicker.isShowing()) {
            multiChoicePicker.dismiss();
        }
        if (sortPicker != null && sortPicker.isShowing()) {
            sortPicker.dismiss();
        }
        if (exitDialog == null) {
            exitDialog = new AdHelper(mActivity);
        }
        exitDialog.setListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                getFileHelper(PhotoRecoverListNewActivity.this).dismiss();
            }

            @Override
            public void onCancel() {
                getFileHelper(PhotoRecoverListNewActivity.this).dismiss();
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    // Category 1 maps to ad position 7, category 3 to 9, and any other value to 8,
                    // here and in onRecoverFinish.
                    if (getPhotoCategory(PhotoRecoverListNewActivity.this) == 1) {
                        RxBus.getInstance().post(new ShowAdEvent(7, "recover_photo"));
                    } else if (getPhotoCategory(PhotoRecoverListNewActivity.this) == 3) {
                        RxBus.getInstance().post(new ShowAdEvent(9, "recover_photo"));
                    } else {
                        RxBus.getInstance().post(new ShowAdEvent(8, "recover_photo"));
                    }
                }
                refreshSelectState(PhotoRecoverListNewActivity.this);
                finish();
            }
        });
        exitDialog.show();
    }

    /**
     * For whitelisted packages, leaving the screen posts a finish event and shows no dialog. The
     * listed package names use showExitDialog. All others ask for confirmation with
     * exitConfirmText, and only onConfirm finishes the screen.
     */
    public final void onRecoverFinish() {
        if (SchemeRouter.isWhitelistedPackage()) {
            if (photoCategory == 1) {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(PhotoRecoverListNewActivity.this, 7, "recover_photo"));
            } else if (photoCategory == 3) {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(PhotoRecoverListNewActivity.this, 9, "recover_photo"));
            } else {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(PhotoRecoverListNewActivity.this, 8, "recover_photo"));
            }
            return;
        }
        if (getPackageName().equals("cn.yunzhimi.topspeed.recovery") || getPackageName().equals("cn.zxh.recovery.photorecovery.diskdigger") || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            showExitDialog();
            return;
        } else if (getPackageName().equals("cn.yunxiaozhi.photo.recovery.restore.diskdigger")) {
            showExitDialog();
            return;
        }
        setWindowAlpha(this, false);
        if (dateFilterPicker != null && dateFilterPicker.isShowing()) {
            dateFilterPicker.dismiss();
        }
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        }
        if (onlyOneSelectPopup != null && onlyOneSelectPopup.isShowing()) {
            onlyOneSelectPopup.dismiss();
        }
        if (multiChoicePicker != null && multiChoicePicker.isShowing()) {
            multiChoicePicker.dismiss();
        }
        if (sortPicker != null && sortPicker.isShowing()) {
            sortPicker.dismiss();
        }
        if (confirmDialog3 == null) {
            // The text is passed only when the dialog is first built. Reassigning exitConfirmText
            // afterwards does not change a dialog that already exists.
            confirmDialog3 = new ConfirmDialog3(mActivity, exitConfirmText, "取消", "确认");
        }
        confirmDialog3.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                getExportHelper(PhotoRecoverListNewActivity.this).dismiss();

                // The leave-screen ad is posted only when checkIsGoh and checkMode are both false.
                // Selection state is refreshed either way before finish.
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (getPhotoCategory(PhotoRecoverListNewActivity.this) == 1) {
                        RxBus.getInstance().post(new ShowAdEvent(7, "recover_photo"));
                    } else if (getPhotoCategory(PhotoRecoverListNewActivity.this) == 3) {
                        RxBus.getInstance().post(new ShowAdEvent(9, "recover_photo"));
                    } else {
                        RxBus.getInstance().post(new ShowAdEvent(8, "recover_photo"));
                    }
                }
                refreshSelectState(PhotoRecoverListNewActivity.this);
                finish();
            }

            @Override
            public void onCancel() {
                getExportHelper(PhotoRecoverListNewActivity.this).dismiss();
            }
        });
        confirmDialog3.show();
    }

    public final void showShareZipDialog(List<ImageInfo> selectList) {
        // The default zip name is "Zip-" followed by the formatted current time, and the user can
        // edit it.
        String fileName = "Zip-" + TimeStampFormatter.format(System.currentTimeMillis());
        if (filterHelper == null) {
            filterHelper = new InputDialog(mActivity, "确定分享吗？", "分享zip文件名：", "取消", "确定");
        }
        filterHelper.getInputView().setText(fileName);
        filterHelper.setOnDialogClickListener(new InputDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                String title = getFilterHelper(PhotoRecoverListNewActivity.this).getInputView().getTrimmedString();
                // A name that is empty after trimming keeps the dialog open with a toast.
                if (TextUtils.isEmpty(title)) {
                    showToast("文件名不能为空");
                    return;
                }
                // Zips the list passed to this call. The listener is replaced on each call, so an
                // earlier selection is never shared.
                getFilterHelper(PhotoRecoverListNewActivity.this).dismiss();
                ((ImageRecoverPresenter) getFilterPresenter(PhotoRecoverListNewActivity.this)).zipAndShare(selectList, title);
            }

            @Override
            public void onCancel() {
                getFilterHelper(PhotoRecoverListNewActivity.this).dismiss();
            }
        });
        filterHelper.show();
    }
}
