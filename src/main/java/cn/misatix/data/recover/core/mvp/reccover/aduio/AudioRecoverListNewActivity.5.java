package cn.misatix.data.recover.core.mvp.reccover.aduio;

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
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.FilterDataHolder;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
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

public class AudioRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {
    public ImageView backButton;
    public ImageView filterArrowTwo;
    public ImageView filterArrowThree;
    public TextView countText;
    public TextView exportText;
    public TextView filterTextThree;
    public TextView filterTextFour;
    public LinearLayout dateLayout;

    public VipOpenDialog exportDialogHelper;

    public FilteOnlyOneSelectDatepicker onlyOneFilterPopupOne;
    public AdUnlockDialog adFreeDialog;
    public FilteOnlyOneSelectDatepicker onlyOneFilterPopupTwo;
    public FilteOnlyOneSelectDatepicker dateFilterPicker;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public FileSelectAdapter fileAdapter;

    public LinearLayout adHitLayout;
    public TextView adFreeExportText;

    public int defaultTabIndex = 3;
    public List<FilterSelectBean> filterListOne = new ArrayList<>();
    public List<FilterSelectBean> filterListTwo = new ArrayList<>();
    public List<FilterSelectBean> dateFilters = new ArrayList<>();
    public List<FilterSelectBean> durationFilters = new ArrayList<>();
    public List<FilterSelectBean> filterListFive = new ArrayList<>();
    public String eventKey = "引导弹框_音频频查找列表_导出";
    public int freeNums;
    public AdEventHelper adEventHelper;

    public int maxScanCount = 0;

    public CountdownDialog countdownDialog;
    public SingleBtnDialog exitDialog;

    public boolean praiseDialogEnabled = true;

    /**
     * 是否有正在打开的弹窗
     * @return true：有
     */
    public final boolean hasOpenPop() {
        // Each popup is created lazily, so a null one counts as not showing.
        if ((timeFilterPopup != null && timeFilterPopup.isShowing()) ||
                (onlyOneFilterPopupOne != null && onlyOneFilterPopupOne.isShowing()) ||
                (onlyOneFilterPopupTwo != null && onlyOneFilterPopupTwo.isShowing()) ||
                (dateFilterPicker != null && dateFilterPicker.isShowing()) ||
                (sortFilterPopup != null && sortFilterPopup.isShowing())) {
            return true;
        }

        return false;
    }

    public final void resetItems() {
        // The result ad event (type 14) is posted only outside goh and mode checks, and only when
        // the recover-complete ad is enabled.
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
            if (SimplifyUtil.isShowAdRecoverComplete()) {
                RxBus.getInstance().post(new InitScanResultAdEvent(14, AudioRecoverListNewActivity.this));
            }
        }

        applySelectState(exportText, false);
        applySelectState(filterTextThree, false);
        applySelectState(countText, false);
        applySelectState(filterTextFour, false);
        // The current filter lists are handed over before the scan state is reset and restarted.
        FilterDataHolder.setFilterData(defaultTabIndex, filterListOne, filterListTwo, dateFilters, durationFilters, filterListFive);
        resetScanState2();
        startScanAnimation();
        refreshFileCount();
    }

    public String emptyPlaceholder = "";
    public String filePathFilter = "";
    public final void initFreeNums() {
        // freeNums also gates showVipGuide. The adapter gets the count before refreshAds runs.
        freeNums = ScanFreeUtil.getRemainingFreeNum(emptyPlaceholder, filePathFilter);
        fileAdapter.setFreeCount(freeNums);
        refreshAds();
    }

    public LinearLayout filterLayoutThree;
    public LinearLayout filterLayoutTwo;
    public FilteSortSelectDatepicker sortFilterPopup;
    public final void highlightFilter(TextView filterOne, ImageView imageview, LinearLayout filterTwo) {
        // Every tab is reset to the unselected look before the passed one is highlighted; doing it
        // the other way round would clear the highlight.
        filterLayoutThree.setBackgroundResource(R.color.translucent);
        filterLayoutTwo.setBackgroundResource(R.color.translucent);
        dateLayout.setBackgroundResource(R.color.translucent);
        countText.setTextColor(getColor(R.color.text_gray_222222));
        exportText.setTextColor(getColor(R.color.text_gray_222222));
        filterTextThree.setTextColor(getColor(R.color.text_gray_222222));
        backButton.setImageResource(R.mipmap.ic_new_filter_jt);
        filterArrowTwo.setImageResource(R.mipmap.ic_new_filter_jt);
        filterArrowThree.setImageResource(R.mipmap.ic_new_filter_jt);

        filterTwo.setBackgroundResource(R.drawable.shape_filter_b);
        filterOne.setTextColor(getColor(R.color.white));
        imageview.setImageResource(R.mipmap.ic_new_filter_jt_w);
    }

    public final void showVipGuide() {
        VipGuideConfigBean config = ConfigManager.getVipGuideConfig(2);
        // The bar is hidden once no free uses remain (freeNums 0) and whenever the guide config is
        // missing or turned off.
        if (!SimplifyUtil.checkIsGoh() && freeNums > 0 && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()
                && config != null && config.getIs_show() == 1) {
            adHitLayout.setVisibility(View.VISIBLE);
            // The config text carries a max_num placeholder. For example, "Export max_num free"
            // becomes "Export 3 free" when freeNums is 3.
            String buttonText = config.getText().replace("max_num", "" + freeNums);
            adFreeExportText.setText(buttonText);

            adHitLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The config captured when the bar was shown decides the click. With is_click
                    // other than 1, tapping does nothing.
                    if (config.getIs_click() == 1) {
                        String url = SchemeRouter.getVipComboUrl(getExportGuideTag(AudioRecoverListNewActivity.this));
                        // An empty scheme URL means there is no route to open, so the tap is
                        // dropped instead of starting an Intent with an empty Uri.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);

                    }
                }
            });

        } else {
            adHitLayout.setVisibility(View.GONE);
        }
    }

    public final void applySelectState(TextView textView, boolean isSelected) {
        // For this one package the filter text colors are left as they are, so selection is never
        // shown in color there.
        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            return;
        }

        if (isSelected) {
            textView.setTextColor(getResources().getColor(R.color.text_piceker_select));
        } else {
            textView.setTextColor(getResources().getColor(R.color.text_piceker_unselect));
        }
    }

    public final void showCountdownDialog(String text, int isCountDown) {
        // The dialog is built once and reused. Its content, countdown and listener are replaced on
        // each call.
        if (countdownDialog == null) {
            countdownDialog = new CountdownDialog(this);
        }
        countdownDialog.setContent(text);
        countdownDialog.setCountDown(isCountDown);
        countdownDialog.setListener(new CountdownDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                String url = SchemeRouter.getVipComboUrl(getExportGuideTag(AudioRecoverListNewActivity.this));
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onClose() {

            }
        });
        countdownDialog.showDialog();
    }

    public final void showExportAd(int adtype) {
        if (adEventHelper == null) {
            adEventHelper = new AdEventHelper(this);
        }
        // Under the new export config no ad is shown, and the selected items are handled directly.
        // The helper is still created first.
        boolean newVipStyle = SimplifyUtil.isNewExportConfig();
        if (newVipStyle) {
            handleSelectedAction();
            return;
        }

        adEventHelper.showAd(adtype, 4, "recover_audio");
        adEventHelper.loadAd();
    }

    public final void showAdAtLocation(String text, int propAdType) {
        if (exportDialogHelper == null) {
            exportDialogHelper = new VipOpenDialog(mActivity, eventKey);
        }
        if (adFreeDialog == null) {
            adFreeDialog = new AdUnlockDialog(mActivity);
        }
        if (praiseDialogEnabled && SchemeRouter.shouldShowPayEntry()) {
            if (SimplifyUtil.isRecoverFree() || SimplifyUtil.checkIsGoh()) {}
            else {
                PraiseCloseConfigBean bean = SimplifyUtil.getPraiseCloseConfit();
                if (bean != null) {
                    PraiseCloseConfigBean.FunctionPraiseConfigBean funBean = bean.getFunction_praise_config();
                    if (funBean != null) {
                        // The watched-ad count and the start time come from stored preferences;
                        // both default to 0 when they were never saved.
                        boolean adb = (Integer) SPCommonUtil.get("watch_ad_num", 0) >= funBean.getWatch_ad_num();
                        // The retention limits are in seconds and are scaled to milliseconds. With
                        // a min of 60 and a max of 600, the dialog is allowed only while 60 s <
                        // elapsed < 600 s since start_app_time.
                        boolean isRetentionTimeMin = System.currentTimeMillis() - (Long) SPCommonUtil.get("start_app_time", 0L) > bean.getRetention_user_time_min() * 1000;
                        boolean isRetentionTimeMax = System.currentTimeMillis() - (Long) SPCommonUtil.get("start_app_time", 0L) < bean.getRetention_user_time_max() * 1000;
                        boolean canShowDialog = (!SimplifyUtil.isPraiseClose()) &&
                                (!SimplifyUtil.checkMode()) &&
                                (!SimplifyUtil.isTryGoh()) &&
                                (!SimplifyUtil.isFiveStar());

                        // The praise dialog is shown only while is_show_praise still holds its
                        // default of 0. It returns early, so the listeners and the dispatch below
                        // are skipped on that call.
                        if (canShowDialog && bean.getFunction_praise_close() == 1 && adb
                                && isRetentionTimeMin && isRetentionTimeMax && (Integer) SPCommonUtil.get("is_show_praise", 0) == 0) {
                            showAdUnlockDialog(text, propAdType);
                            return;
                        }
                    }
                }
            }
        }

        // Both dialogs are reused across calls, so their listeners are set again every time and
        // always capture the latest text and ad type.
        adFreeDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onOpenVip() {
                String url = SchemeRouter.getVipComboUrl(getExportGuideTag(AudioRecoverListNewActivity.this));
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                // Only the two video ad types get a loading dialog. It is dismissed after a fixed
                // 5000 ms, whether or not the ad has appeared.
                String recoverType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(recoverType) ||
                        "video_incentive".equals(recoverType)) {
                    AudioRecoverListNewActivity.this.showLoadingDialog();
                    new Handler().postDelayed(() -> dismissLoading(), 5000);
                }
            }

            private void dismissLoading() {
                dismissLoadingDialog();
            }

            @Override
            public void onFiveStar() {
                // Signed-out users are sent to login first. Signed-in users have the click and its
                // time recorded before the store opens.
                if (!SimplifyUtil.checkLogin()) {
                    AudioRecoverListNewActivity.this.showToast(getString(R.string.toast_login_give_vip));
                    String url = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    AudioRecoverListNewActivity.this.setClickExperienceVip(true);
                    AudioRecoverListNewActivity.this.setClickExperienceVipTime(System.currentTimeMillis());
                    AppLinkUtil.openAppStore(getBaseActivity(AudioRecoverListNewActivity.this));
                }
            }

            @Override
            public void cancel() {
                String url = SchemeRouter.getVipComboUrl(getExportGuideTag(AudioRecoverListNewActivity.this));
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }, propAdType, "recover_audio");
        exportDialogHelper.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // A second guide, if shown, takes over from the combo page. The page opens only
                // when that config is missing or hidden.
                VipGuideConfigBean secondPopup = ConfigManager.getVipGuideConfig(4);
                if (secondPopup != null && secondPopup.getIs_show() == 1) {
                    showCountDownText(AudioRecoverListNewActivity.this, secondPopup.getText(), secondPopup.getCountdown());
                } else {
                    String linkUrl = SchemeRouter.getVipComboUrl(getExportGuideTag(AudioRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(linkUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                    startActivity(intent);
                }
            }

            @Override
            public void cancel() {
                // Closing the guide goes on to the ad flow unless the new export config stops it
                ExportConfigNewBean exportConfig = ConfigManager.getExportConfig();
                if (SimplifyUtil.isNewExportConfig()
                        && exportConfig != null
                        && exportConfig.getGuide_popup_show() == 0
                        && exportConfig.getAd_guidePopup_closeClick() == 1) {
                    return;
                }

                if (SimplifyUtil.isCanWatchAdRecover()) {
                    if (SimplifyUtil.isShowAdFreeReorecover()) {
                        triggerReloadFileList(AudioRecoverListNewActivity.this);
                    }
                }
            }
        });
        exportDialogHelper.setContent(text);
        exportDialogHelper.setClickPosition(eventKey);
        // When the pay entry is shown, the ad path is taken at once only if a saved-success ad
        // count exists. Otherwise, under the old export config, the guide dialog is always shown
        // until first_guide_popup_show becomes non-zero.
        if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
            if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover() && SimplifyUtil.getAdNumFromSaveSuccess() != 0) {
                handleRecoverClick();
            } else {
                int firstGuide = (Integer) SPCommonUtil.get("first_guide_popup_show", 0);
                // With ad-free recovery off, the guide dialog is the only route, whatever the
                // other flags say.
                if (!SimplifyUtil.isShowAdFreeReorecover()) {
                    exportDialogHelper.showDialog();
                    return;
                }
                if (SimplifyUtil.isNewExportConfig() || firstGuide != 0) {
                    if (SimplifyUtil.isCanWatchAdRecover()) {
                        handleRecoverClick();
                    } else {
                        exportDialogHelper.showDialog();
                    }
                } else {
                    exportDialogHelper.showDialog();
                }
            }
        } else {
            // Without the pay entry, or when recovery is free, nothing happens unless ad-free
            // recovery is on. If no ad can be watched, the toast says whether free uses are short
            // or the limit is reached.
            if (SimplifyUtil.isShowAdFreeReorecover()) {
                if (!SimplifyUtil.isCanWatchAdRecover()) {
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        showToast("剩余免费使用数量不足");
                    } else {
                        showToast("您当前使用次数已达上限");
                    }
                } else {
                    handleRecoverClick();
                }
            }
        }
    }

    public final void showBatchExportTip() {
        if (exitDialog == null) {
            exitDialog = new SingleBtnDialog(this);
        }
        exitDialog.setTitleText("");
        exitDialog.setContentText("当前数量较多，建议分批\n依次导出，效率更高！");
        exitDialog.setConfirmText("好的，我知道了");
        exitDialog.setConfirmListener(new SingleBtnDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                getExitDialog(AudioRecoverListNewActivity.this).dismiss();
            }
        });
        exitDialog.show();
        // 需要重置 all_select_hit_audio 标志位
        SPCommonUtil.set("all_select_hit_audio", false);
    }

    public final void refreshEditState() {
        LinearLayout adWrapper = findViewById(R.id.ll_ad_hit);
        // The views are looked up on each call. If the layout lacks the bar, the whole step is
        // skipped.
        if (adWrapper != null) {
            adWrapper.setVisibility(View.VISIBLE);
            TextView tvTips = findViewById(R.id.tv_ad_progress);
            TextView tvWatchAd = findViewById(R.id.tv_watch_ad);


            if (tvTips != null) {
                // maxScanCount is shown as a percentage, so 45 reads as "已扫描45%".
                tvTips.setText("已扫描" + maxScanCount + "%");
            }
            adWrapper.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View view) {

                    ZldMobclickAgent.onEvent(AudioRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView", "Um_Key_FunctionType", "解锁浮条", "Um_Key_SureWatchAD", "确定");
                    // The analytics event is logged before the pause event, so it is recorded even
                    // if the ad flow leaves the screen.
                    RxBus.getInstance().post(new ScanPauseAdEvent(AudioRecoverListNewActivity.this,"recover_audio"));

                }
            });
        }
    }

}
