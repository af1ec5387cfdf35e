package cn.misatix.data.recover.core.mvp.reccover.zip;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.belvotor.chat.recovery.manager.AdEventHelper;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.FilterDataHolder;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.business.base.dialog.SingleBtnDialog;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.PraiseCloseConfigBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.ScanPauseAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import java.util.ArrayList;
import java.util.List;

public class ZipRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {

    public FilteSortSelectDatepicker sortFilterPopup;

    public AdEventHelper shareHelper;
    public int fileCount;

    //筛选相关
    public FilteOnlyOneSelectDatepicker firstFilterPopup;
    public FilteOnlyOneSelectDatepicker dateFilterPopup;
    public FilteOnlyOneSelectDatepicker typeFilterPopup;
    public FilteTimeSelectPopNewWindow timeFilterPopup;

    public FileSelectAdapter fileAdapter;

    // 筛选相关数据
    public List<FilterSelectBean> fileTypeFilters = new ArrayList<>();
    public List<FilterSelectBean> sizeFilters = new ArrayList<>();
    public List<FilterSelectBean> timeFilters = new ArrayList<>();
    public List<FilterSelectBean> sortFilters = new ArrayList<>();
    public List<FilterSelectBean> dateFilters = new ArrayList<>();

    public SingleBtnDialog singleBtnDialog;

    /**
     * Passed to VipOpenDialog only when it is first created, and set again as the click position
     * on each showVipPopup call.
     */
    public String eventName = "引导弹框_压缩包查找_列表_导出";

    public String currentKeyword = "";
    public LinearLayout adHitLayout2;
    public TextView adHitText2;
    public CountdownDialog countdownDialog;

    public String filePathName = "";

    public int adapterItemCount;

    public boolean isSortAscending = true;
    public TextView sizeFilterText;
    public ImageView sizeFilterIcon;
    public ImageView timeFilterIcon;
    public ImageView sourceFilterIcon;
    public LinearLayout sizeFilterLayout;
    public TextView timeFilterText;
    public LinearLayout timeFilterLayout;
    public TextView sourceFilterText;
    public LinearLayout sourceFilterLayout;
    public TextView filterTabText2;

    /**
     * A popup that was never created counts as not showing. True if any of the five is open.
     */
    public final boolean isPopupShowing() {
        FilteTimeSelectPopNewWindow filteTimeSelectPopNewWindow = this.timeFilterPopup;
        boolean z = false;
        if (filteTimeSelectPopNewWindow != null && filteTimeSelectPopNewWindow.isShowing()) {
            return true;
        }
        FilteOnlyOneSelectDatepicker filteOnlyOneSelectDatepicker = this.dateFilterPopup;
        if (filteOnlyOneSelectDatepicker != null && filteOnlyOneSelectDatepicker.isShowing()) {
            return true;
        }
        FilteOnlyOneSelectDatepicker filteOnlyOneSelectDatepicker2 = this.firstFilterPopup;
        if (filteOnlyOneSelectDatepicker2 != null && filteOnlyOneSelectDatepicker2.isShowing()) {
            return true;
        }
        FilteOnlyOneSelectDatepicker filteOnlyOneSelectDatepicker3 = this.typeFilterPopup;
        if (filteOnlyOneSelectDatepicker3 != null && filteOnlyOneSelectDatepicker3.isShowing()) {
            return true;
        }
        FilteSortSelectDatepicker filteSortSelectDatepicker = this.sortFilterPopup;
        if (filteSortSelectDatepicker != null && filteSortSelectDatepicker.isShowing()) {
            z = true;
        }
        return z;
    }

    /**
     * The scan-result ad event is posted only outside both checked modes, and only when the
     * recover-complete ad is enabled. All four tabs start unselected.
     */
    public final void setupFilterViews() {
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
            if (SimplifyUtil.isShowAdRecoverComplete()) {
                RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
            }
        }

        setTabTextColor(sizeFilterText, false);
        setTabTextColor(timeFilterText, false);
        setTabTextColor(sourceFilterText, false);
        setTabTextColor(filterTabText2, false);


        FilterDataHolder.setData(fileCount, fileTypeFilters, sizeFilters, timeFilters, sortFilters, dateFilters);
        resetScanState();

        initHitViews();

        bindScanner();
    }

    /**
     * Percentage shown in the ad hint text.
     */
    public int scanProgress = 0;

    /**
     * The layout is made visible here, but initBottomButtons may hide it again when its conditions
     * fail.
     */
    public final void updateRecoverableCount() {

        adapterItemCount = ScanFreeUtil.getRemainingFreeNum(currentKeyword, filePathName);

        fileAdapter.setFreeCount(adapterItemCount);
        adHitLayout2.setVisibility(View.VISIBLE);

        initBottomButtons();

    }

    /**
     * All three tabs are reset first, so only the passed tab stays highlighted.
     */
    public final void highlightFilterTab(TextView tv, ImageView iv, LinearLayout ll) {
        sourceFilterLayout.setBackgroundResource(R.color.translucent);
        sizeFilterLayout.setBackgroundResource(R.color.translucent);
        timeFilterLayout.setBackgroundResource(R.color.translucent);

        sourceFilterText.setTextColor(getColor(R.color.text_gray_222222));
        sizeFilterText.setTextColor(getColor(R.color.text_gray_222222));
        timeFilterText.setTextColor(getColor(R.color.text_gray_222222));

        sourceFilterIcon.setImageResource(R.mipmap.ic_new_filter_jt);
        timeFilterIcon.setImageResource(R.mipmap.ic_new_filter_jt);
        sizeFilterIcon.setImageResource(R.mipmap.ic_new_filter_jt);

        ll.setBackgroundResource(R.drawable.shape_filter_b);
        tv.setTextColor(getColor(R.color.white));
        iv.setImageResource(R.mipmap.ic_new_filter_jt_w);
    }

    public final void initBottomButtons() {

        VipGuideConfigBean configBean = ConfigManager.getVipGuideConfig(2);

        // Needs a positive free count and config is_show 1. A null config hides the bar.
        if (!SimplifyUtil.checkIsGoh() && adapterItemCount > 0 && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && configBean != null && configBean.getIs_show() == 1) {
            adHitLayout2.setVisibility(View.VISIBLE);
            // The "max_num" placeholder becomes the count, e.g. "max_num left" with 3 becomes "3
            // left".
            String replace = configBean.getText().replace("max_num", "" + adapterItemCount);
            adHitText2.setText(replace);

            adHitLayout2.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // is_click is read from the captured config when the click happens. Any other
                    // value makes the bar inert.
                    if (configBean.getIs_click() == 1) {
                        String url = SchemeRouter.getVipComboUrl(ZipRecoverListNewActivity.getEventName(ZipRecoverListNewActivity.this));
                        // A null or empty URL opens nothing.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                }
            });
        } else {
            adHitLayout2.setVisibility(View.GONE);
        }
    }

    public final void setTabTextColor(TextView textView, boolean isSelected) {
        // For this one package name the text color is left unchanged. Other packages switch
        // between the select and unselect colors.
        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {

        } else {
            if (isSelected) {
                textView.setTextColor(getResources().getColor(R.color.text_piceker_select));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_piceker_unselect));
            }
        }
    }

    /**
     * One dialog instance is reused; text and listener are set again on every call.
     */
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
                ZipRecoverListNewActivity.getSingleBtnDialog(ZipRecoverListNewActivity.this).dismiss();
            }
        });
        singleBtnDialog.show();
        // The stored flag is set to false each time this dialog is shown.
        SPCommonUtil.set("all_select_hit_zip", false);

    }

    /**
     * Views are looked up on every call, and any that are missing are skipped. Example:
     * scanProgress 45 shows "已扫描45%".
     */
    public final void updateAdHintView() {
        LinearLayout llAdHint = findViewById(R.id.ll_ad_hit);
        if (llAdHint != null) {
            llAdHint.setVisibility(View.VISIBLE);
            TextView tvProgress = findViewById(R.id.tv_ad_progress);
            TextView tvWatchAd = findViewById(R.id.tv_watch_ad);

            if (tvProgress != null) {
                // 更新进度显示
                tvProgress.setText("已扫描" + scanProgress + "%");
            }

            // The click listener is attached to the whole hint layout, but only when the watch-ad
            // view exists.
            if (tvWatchAd != null) {
                // 设置点击事件
                llAdHint.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        ZldMobclickAgent.onEvent(ZipRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView", "Um_Key_FunctionType", "解锁浮条", "Um_Key_SureWatchAD", "确定");

                        RxBus.getInstance().post(new ScanPauseAdEvent(ZipRecoverListNewActivity.this, "RECOVER_zip"));

                    }
                });
            }
        }
    }

    /**
     * The helper is created even on the new-export-config path, where it is bypassed and the
     * selected action runs directly.
     */
    public final void showExportAdDialog(int presentFreeExportNumber) {
        if (shareHelper == null) {
            shareHelper = new AdEventHelper(this);
        }

        if (SimplifyUtil.isNewExportConfig()) {
            performSelectedAction();
            return;
        }

        shareHelper.setup(presentFreeExportNumber, 4, "RECOVER_zip");
        shareHelper.show();
    }

    public VipOpenDialog dialogHelper;
    public AdUnlockDialog adFreeDialog;

    public final void showVipPopup(String contentText, int location) {
        if (dialogHelper == null) {
            dialogHelper = new VipOpenDialog(mActivity, eventName);
        }

        if (adFreeDialog == null) {
            adFreeDialog = new AdUnlockDialog(mActivity);
        }

        // The praise dialog is only considered while isSortAscending is true. Showing it returns
        // early, so neither dialog below gets its listener, content or show call on that path.
        if (isSortAscending) {
            if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.checkIsGoh()) {

                PraiseCloseConfigBean praiseCloseConfig = SimplifyUtil.getPraiseCloseConfit();
                if (praiseCloseConfig != null) {
                    PraiseCloseConfigBean.FunctionPraiseConfigBean configBean = praiseCloseConfig.getFunction_praise_config();
                    if (configBean != null) {
                        int adNumCondition = configBean.getWatch_ad_num();
                        int actualAdWatched = (int) SPCommonUtil.get("watch_ad_num", 0);

                        int minSeconds = praiseCloseConfig.getRetention_user_time_min();
                        int maxSeconds = praiseCloseConfig.getRetention_user_time_max();
                        long appStartTime = (long) SPCommonUtil.get("start_app_time", 0L);

                        int isPraised = (int) SPCommonUtil.get("is_show_praise", 0);

                        if (!SimplifyUtil.isPraiseClose() && !SimplifyUtil.checkMode() && !SimplifyUtil.isTryGoh() && !SimplifyUtil.isFiveStar() && praiseCloseConfig.getFunction_praise_close() == 1) {
                            // All four must hold. Enough ads watched, time since start_app_time
                            // strictly inside the (min, max) window in seconds, and the praise
                            // flag still 0. Example: min 60 and max 600 means only between 60,000
                            // ms and 600,000 ms after the stored start time.
                            if (actualAdWatched >= adNumCondition && System.currentTimeMillis() - appStartTime > minSeconds * 1000 && System.currentTimeMillis() - appStartTime < maxSeconds * 1000 && isPraised == 0) {
                                showPraiseDialog(contentText, location);
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Both dialogs are reused across calls, but their listeners are set again each time, so
        // the latest location is always the one used.
        adFreeDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onOpenVip() {
                String url = SchemeRouter.getVipComboUrl(ZipRecoverListNewActivity.getEventName(ZipRecoverListNewActivity.this));
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {

                // The loading dialog appears only for these two free types. It is dismissed after
                // 5000 ms on the looper of the calling thread.
                String freeType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");

                if ("video_full".equals(freeType) || "video_incentive".equals(freeType)) {
                    showLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 5000);
                }

            }

            @Override
            public void onFiveStar() {
                // Without login the user is sent to the login scheme and the experience flags are
                // left untouched. An empty login URL leaves only the toast.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));

                    String url = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return;
                }

                // The flag and time are stored before the store opens, so they are set even if the
                // user never comes back.
                setClickExperienceVip(true);
                setClickExperienceVipTime(System.currentTimeMillis());

                AppLinkUtil.openAppStore(ZipRecoverListNewActivity.getActivityRef(ZipRecoverListNewActivity.this));
            }

            @Override
            public void cancel() {

            }
        }, location, "RECOVER_zip");


        dialogHelper.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {

                // When guide config 4 has is_show 1, the countdown content is shown instead of
                // going straight to the purchase URL.
                VipGuideConfigBean vipGuideConfig = ConfigManager.getVipGuideConfig(4);
                if (vipGuideConfig != null && vipGuideConfig.getIs_show() == 1) {
                    invokeShowAdContent(ZipRecoverListNewActivity.this, vipGuideConfig.getText(), vipGuideConfig.getCountdown());

                } else {
                    String url = SchemeRouter.getVipComboUrl(ZipRecoverListNewActivity.getEventName(ZipRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }

            @Override
            public void cancel() {

                // Under the new export config, with the guide popup hidden and close-click set to
                // 1, cancelling does nothing. Otherwise the list is refreshed only when ad
                // recovery is possible.
                ExportConfigNewBean exportConfig = ConfigManager.getExportConfig();
                if (SimplifyUtil.isNewExportConfig() && exportConfig != null && exportConfig.getGuide_popup_show() == 0 && exportConfig.getAd_guidePopup_closeClick() == 1) {
                    return;
                }
                if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover()) {
                    refreshFileList(ZipRecoverListNewActivity.this);
                    return;
                }

            }
        });

        dialogHelper.setContent(contentText);
        dialogHelper.setClickPosition(eventName);

        // With a pay entry, export starts directly when ad recovery is possible and a save-success
        // ad count is non-zero. Otherwise the VIP dialog may be shown first.
        if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {

            if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover() && SimplifyUtil.getAdNumFromSaveSuccess() != 0) {
                onExportClicked();
            } else {
                // The stored value defaults to 0 when the key was never written.
                int isClick = (int) SPCommonUtil.get("first_guide_popup_show", 0);

                // If ad-free recovery is not offered, the VIP dialog is always shown.
                if (!SimplifyUtil.isShowAdFreeReorecover()) {
                    dialogHelper.show();
                    return;
                }

                // Export starts directly only under the new export config or after the first guide
                // flag is set, and only when ad recovery is still possible.
                if ((SimplifyUtil.isNewExportConfig() || isClick != 0) && SimplifyUtil.isCanWatchAdRecover()) {
                    onExportClicked();
                } else {
                    dialogHelper.show();
                }
            }

        } else {
            // Without a pay entry only the ad path exists. When ad-free recovery is not offered,
            // the call ends with no dialog and no toast.
            if (SimplifyUtil.isShowAdFreeReorecover()) {
                if (SimplifyUtil.isCanWatchAdRecover()) {
                    onExportClicked();
                } else {

                    // A positive per-ad free number selects the "not enough left" toast; zero or
                    // less selects the "limit reached" toast.
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        showToast("剩余免费使用数量不足");
                    } else {
                        showToast("您当前使用次数已达上限");
                    }
                }
            }

        }

    }

    /**
     * One dialog is reused; content, countdown and listener are reset on each call. Closing does
     * nothing.
     */
    public final void showCountdownDialog(String contentText, int countDown) {

        if (countdownDialog == null) {
            countdownDialog = new CountdownDialog(this);
        }

        countdownDialog.setContent(contentText);
        countdownDialog.setCountDown(countDown);

        countdownDialog.setListener(new CountdownDialog.DialogClickListener() {

            @Override
            public void onClose() {

            }

            @Override
            public void onConfirm() {
                String url = SchemeRouter.getVipComboUrl(ZipRecoverListNewActivity.getEventName(ZipRecoverListNewActivity.this));
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });

        countdownDialog.show();
    }
}
