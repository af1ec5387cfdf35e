package cn.misatix.data.recover.core.mvp.reccover.video;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.belvotor.chat.recovery.manager.AdRecoverDialog;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.PraiseDialog2;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;

import com.airbnb.lottie.LottieAnimationView;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Video list screen with source, time and format filter popups, an export flow and a bottom ad
 * banner. adapterMode holds the last count passed to the adapter.
 */
public class VideoRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {

    public LottieAnimationView scanAnimView;
    public LinearLayout bottomBarLayout;
    public LinearLayout adBannerLayout;
    public TextView adBannerText;


    public VideoAdapter videoAdapter;
    public List<FilterSelectBean> dateFilters = new ArrayList<>();
    public List<FilterSelectBean> sourceFilters = new ArrayList<>();
    public FilteOnlyOneSelectDatepicker typeFilterPopup;
    public FilteOnlyOneSelectDatepicker dateFilterPopup;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public PraiseDialog2 cleanHelper;
    public AdRecoverDialog exportDialog;
    public String scanStartTime = "";
    public String endDate = "";
    public int adapterMode;
    public String actionType = "导出";
    public boolean allTimeSelected = true;

    /**
     * 显示来源选择弹窗
     */
    public final void showSourceFilterPopup() {
        // The popup is built only on the first call. Later calls reuse the same instance, its
        // filter list and its listener.
        if (typeFilterPopup == null) {
            typeFilterPopup = new FilteOnlyOneSelectDatepicker(this, dateFilters, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean selectBean, int position) {
                    VideoRecoverListNewActivity activity = VideoRecoverListNewActivity.this;
                    // The tab is highlighted first, and the "all" ids below turn it off again.
                    // Reversing the order would leave the tab highlighted for "all".
                    setTabSelected(activity, getFilterText(activity), true);
                    // 每组来源的首项为“全部”，此时取消选中状态
                    switch (selectBean.getFilterId()) {
                        case 2021131:
                        case 2021141:
                        case 2021151:
                            setTabSelected(activity, getFilterText(activity), false);
                            setScanCount(activity, 0);
                            break;
                        case 2021132:
                        case 2021142:
                            setScanCount(activity, 1);
                            break;
                        case 2021135:
                        case 2021144:
                        case 2021156:
                            setScanCount(activity, 2);
                            break;
                        case 2021133:
                            setScanCount(activity, 3);
                            break;
                        case 2021134:
                        case 2021154:
                            setScanCount(activity, 4);
                            break;
                        case 2021143:
                            setScanCount(activity, 5);
                            break;
                        case 2021153:
                            setScanCount(activity, 6);
                            break;
                        case 2021152:
                            setScanCount(activity, 7);
                            break;
                        case 2021155:
                            setScanCount(activity, 9);
                            break;
                        default:
                            break;
                    }
                    // The list is refreshed after every selection, even for ids that matched no
                    // case.
                    invokeStopScanText(activity);
                    ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_Screen", "Um_Key_SourceSelect", "视频_" + getFilterText(activity).getText().toString());
                }

                @Override
                public void dismiss() {
                }
            });
            typeFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        typeFilterPopup.o000O0oo(Gravity.BOTTOM);
        if (typeFilterPopup.Oooo0oO()) {
            typeFilterPopup.OooO0oO();
        } else {
            typeFilterPopup.o0Oo0oo(true);
            typeFilterPopup.o000O00(true);
            typeFilterPopup.o000Ooo0(bottomBarLayout);
        }
    }

    /**
     * 显示时间选择弹窗
     */
    public final void showTimeFilterPopup() {
        if (timeFilterPopup == null) {
            timeFilterPopup = new FilteTimeSelectPopNewWindow(this, new FilteTimeSelectPopNewWindow.OnTimeSelectListener() {
                @Override
                public void onTimeSelected(long startTime, long endTime) {
                    VideoRecoverListNewActivity activity = VideoRecoverListNewActivity.this;
                    setTabSelected(activity, getDurationText(activity), true);
                    // Keep the same argument pairing as refresh(): the earlier bound goes to
                    // setElapsedTime and the later bound to setStartTimestamp.
                    setElapsedTime(activity, startTime);
                    setStartTimestamp(activity, endTime);
                    invokeStopScanText(activity);
                }

                @Override
                public void refresh(int type) {
                    VideoRecoverListNewActivity activity = VideoRecoverListNewActivity.this;
                    setTabSelected(activity, getDurationText(activity), true);
                    // Read the clock once so both bounds of each range come from the same instant.
                    long currentTime = System.currentTimeMillis();
                    switch (type) {
                        case 2022001:
                            setTabSelected(activity, getDurationText(activity), false);
                            // The "all time" choice uses 0 as the lower bound and now as the upper
                            // bound.
                            setElapsedTime(activity, 0L);
                            setStartTimestamp(activity, currentTime);
                            // allTimeSelected is set to true only here. An unknown type leaves it
                            // unchanged.
                            allTimeSelected = true;
                            break;
                        case 2022002:
                            // The long literal keeps the product out of int range. 30 days is
                            // 2,592,000,000 ms and 365 days is 31,536,000,000 ms, both above
                            // Integer.MAX_VALUE (2,147,483,647), so int math would overflow. 7
                            // days is 604,800,000 ms and would fit, but stays long for
                            // consistency.
                            long sevenDaysAgo = currentTime - 7L * 24 * 60 * 60 * 1000;
                            setElapsedTime(activity, sevenDaysAgo);
                            setStartTimestamp(activity, currentTime);
                            allTimeSelected = false;
                            break;
                        case 2022003:
                            long thirtyDaysAgo = currentTime - 30L * 24 * 60 * 60 * 1000;
                            setElapsedTime(activity, thirtyDaysAgo);
                            setStartTimestamp(activity, currentTime);
                            allTimeSelected = false;
                            break;
                        case 2022004:
                            long oneYearAgo = currentTime - 365L * 24 * 60 * 60 * 1000;
                            setElapsedTime(activity, oneYearAgo);
                            setStartTimestamp(activity, currentTime);
                            allTimeSelected = false;
                            break;
                        default:
                            break;
                    }
                    invokeStopScanText(activity);
                }

                @Override
                public void dismiss() {
                }
            });
            timeFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        timeFilterPopup.o000O0oo(Gravity.BOTTOM);
        if (timeFilterPopup.Oooo0oO()) {
            timeFilterPopup.OooO0oO();
        } else {
            timeFilterPopup.o0Oo0oo(true);
            timeFilterPopup.o000O00(true);
            timeFilterPopup.o000Ooo0(bottomBarLayout);
        }
    }

    /**
     * 显示格式选择弹窗
     */
    public final void showFormatFilterPopup() {
        if (dateFilterPopup == null) {
            dateFilterPopup = new FilteOnlyOneSelectDatepicker(this, sourceFilters, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean selectBean, int position) {
                    VideoRecoverListNewActivity activity = VideoRecoverListNewActivity.this;
                    setTabSelected(activity, getScanningText(activity), true);
                    switch (selectBean.getFilterId()) {
                        case 2026001:
                            // Id 2026001 clears the highlight and uses the "全部" label. The other
                            // known ids set a lowercase extension, and unknown ids change nothing.
                            setTabSelected(activity, getScanningText(activity), false);
                            setAllLabel(activity, "全部");
                            break;
                        case 2026002:
                            setAllLabel(activity, "mp4");
                            break;
                        case 2026003:
                            setAllLabel(activity, "avi");
                            break;
                        case 2026004:
                            setAllLabel(activity, "flv");
                            break;
                        case 2026005:
                            setAllLabel(activity, "wmv");
                            break;
                        case 2026006:
                            setAllLabel(activity, "mov");
                            break;
                        default:
                            break;
                    }
                    invokeStopScanText(activity);
                }

                @Override
                public void dismiss() {
                }
            });
            dateFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        dateFilterPopup.o000O0oo(Gravity.BOTTOM);
        if (dateFilterPopup.Oooo0oO()) {
            dateFilterPopup.OooO0oO();
        } else {
            dateFilterPopup.o0Oo0oo(true);
            dateFilterPopup.o000O00(true);
            dateFilterPopup.o000Ooo0(bottomBarLayout);
        }
    }

    /**
     * The dialog is bound to the activity passed on the first call, and later arguments are
     * ignored. The praise config is reapplied on every show.
     */
    public final void showPraisePopup(BaseActivity activity) {
        if (cleanHelper == null) {
            cleanHelper = new PraiseDialog2(activity);
        }
        cleanHelper.setConfig(SimplifyUtil.getPraiseCloseConfit().getTrue_praise_config());
        cleanHelper.show();
    }

    /**
     * 导出：按配置显示引导、广告或会员弹窗
     */
    public final void startExport() {
        // isExportVip is assigned only in the new-strategy branch.
        boolean isExportVip;
        if (exportDialog == null) {
            exportDialog = new AdRecoverDialog(this);
        }
        ExportConfigNewBean exportConfig = ConfigManager.getExportConfig();

        if (!SimplifyUtil.isNewExportConfig()) {
            //  旧策略
            exportDialog.setListener(new AdRecoverDialog.DialogActionListener() {
                @Override
                public void onFreeNumClick() {
                    getPermissionHelper(VideoRecoverListNewActivity.this).dismissDialog();
                }

                @Override
                public void onVipClick() {
                    getPermissionHelper(VideoRecoverListNewActivity.this).dismissDialog();
                    VipGuideConfigBean vipConfig = ConfigManager.getVipGuideConfig(4);
                    // The countdown is used only when the config exists and is_show is 1.
                    // Otherwise the VIP URL is opened, and an empty URL ends the click without
                    // navigating.
                    if (vipConfig != null && vipConfig.getIs_show() == 1) {
                        startCountDown(VideoRecoverListNewActivity.this, vipConfig.getText(), vipConfig.getCountdown());
                    } else {
                        String fromTag = getGuideExportTag(VideoRecoverListNewActivity.this);
                        String vipUrl = SchemeRouter.getVipComboUrl(fromTag);
                        // With an empty URL the dialog is already dismissed and nothing else
                        // happens.
                        if (TextUtils.isEmpty(vipUrl)) return;
                        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(vipUrl));
                        VideoRecoverListNewActivity.this.startActivity(browserIntent);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            exportDialog.updateViews();
            exportDialog.setFunctionType(actionType);
            exportDialog.show();
        } else {
            //  新策略
            isExportVip = exportConfig != null && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && SimplifyUtil.isShowAdFreeReorecover() && exportConfig.getGuide_popup_show() == 1;
            if (isExportVip) {
                showFirstVipGuide();
            } else {
                // The user gets a toast only when neither the VIP guide nor the ad-watch path
                // applies.
                if (SimplifyUtil.isCanWatchAdRecover()) {
                    showPendingActionDialog();
                } else {
                    showToast("您当前使用次数已达上限");
                }
            }
        }
    }

    public final void resetLoadingState() {
        // The local copy is null-checked before use. The finish animation is shown whether or not
        // the view exists.
        LottieAnimationView scanAnimView = this.scanAnimView;
        if (scanAnimView != null && scanAnimView.Oooooo()) {
            this.scanAnimView.OoooOOO();
        }
        showScanFinishAnim();
    }

    public final void refreshFilteredCount() {
        // The rows notified are 0 to max(old, new) - 1, so rows that gain or lose free status both
        // redraw. For example, going from 3 to 5 notifies rows 0 to 4.
        int count = ScanFreeUtil.getRemainingFreeNum(scanStartTime, endDate);
        int adapterMode = this.adapterMode;
        if (count != adapterMode && videoAdapter != null) {
            int maxRange = Math.max(count, adapterMode);
            videoAdapter.setFreeCount(count);
            for (int i = 0; i < maxRange; i++) {
                videoAdapter.notifyItemChanged(i);
            }
        }
        // The count is stored even when the adapter is null or unchanged. A later call with the
        // same count then notifies nothing.
        this.adapterMode = count;
    }

    public final void updateAdBanner() {
        if (SimplifyUtil.isNewExportConfig()) {
            // 新策略
            loadBannerText();
            // In the new strategy the banner is always hidden after its text is loaded.
            adBannerLayout.setVisibility(View.GONE);
        } else {
            if (SimplifyUtil.checkIsGoh()) {
                adBannerLayout.setVisibility(View.GONE);
                return;
            }
            boolean adRecoverFree = SimplifyUtil.isAdRecoverAllFree();
            adBannerLayout.setVisibility(adRecoverFree ? View.GONE : View.VISIBLE);
            // The free check is queried a second time here. If it is true, the banner stays hidden
            // and no listener is attached.
            if (SimplifyUtil.isAdRecoverAllFree()) {
                adBannerLayout.setVisibility(View.GONE);
                return;
            }
            // Clicks on the banner do nothing unless the watch-ad branch below installs its own
            // listener.
            adBannerLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {

                }
            });
            // && binds tighter than ||. With A = pay entry shown and not recover-free, and B =
            // isShowAdFreeReorecover(), this reads A || B. The inner test reads A || !B, so the
            // watch-ad branch runs only when A is false and B is true. When A and B are both
            // false, showVipGuide() runs.
            if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() || SimplifyUtil.isShowAdFreeReorecover()) {
                if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() || !SimplifyUtil.isShowAdFreeReorecover()) {
                    // A is always true at this point, so exactly one of these two branches runs,
                    // and both produce the same banner text or guide.
                    if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.isShowAdFreeReorecover()) {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            adBannerText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】，点击可预览大图，提前知道导出效果");
                        } else {
                            showVipGuide();
                        }
                    } else if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && SimplifyUtil.isShowAdFreeReorecover()) {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            adBannerText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】，点击可预览大图，提前知道导出效果");
                        } else {
                            showVipGuide();
                        }
                    }
                } else {
                    if (SimplifyUtil.isCanWatchAdRecover()) {
                        adBannerLayout.setVisibility(View.VISIBLE);
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            adBannerText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个，观看广告获取免费导出机会 >>");
                        } else {
                            adBannerText.setText("观看广告获取免费导出机会 >>");
                        }
                        adBannerLayout.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                // The source tag is set before the display refresh and the dialog
                                // text update.
                                setExportButtonText(VideoRecoverListNewActivity.this, "底部浮条");
                                invokeRefreshDisplay(VideoRecoverListNewActivity.this);
                                String string1 = "看广告可免费获得导出/删除/分享" + SimplifyUtil.getWatchAdExportNum() + "个";
                                // A count of exactly 1000000 switches the prompt to the unlimited
                                // wording.
                                if (SimplifyUtil.getWatchAdExportNum() == 1000000) {
                                    string1 = "看广告可领取无限导出/删除/分享福利";
                                }
                                getPermissionHelper(VideoRecoverListNewActivity.this).setTexts(string1, "");
                            }
                        });
                    } else {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            adBannerText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个");
                        } else {
                            showVipGuide();
                        }
                    }
                }
            } else {
                showVipGuide();
            }
        }
    }


}
