package cn.misatix.data.recover.core.mvp.reccover.document;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import cn.belvotor.chat.recovery.manager.AdRecoverDialog;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import razerdp.basepopup.BasePopupWindow;

public class DocRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {

    public LottieAnimationView animationView;

    public List<FilterSelectBean> filterTypeList = new ArrayList<>();
    public List<FilterSelectBean> filterList = new ArrayList<>();

    public FileSelectAdapter fileAdapter;
    public LinearLayout adBannerLayout;
    public TextView emptyTitleText;
    public int selectedCount;

    public AdRecoverDialog exportDialog2;
    public String actionLabel = "导出";
    public String fileNameFilter = "";
    public String filePath = "";

    public boolean firstLoad = true;


    public final void showSourceFilter() {
        if (firstFilterPopup == null) {
            firstFilterPopup = new FilteOnlyOneSelectDatepicker(this, filterTypeList, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean bean, int position) {
                    // The highlight is set before the switch. Only the first id group clears it
                    // again, and ids matched by no case keep it set.
                    invokeSetViewSelected(DocRecoverListNewActivity.this, getSelectAllText(DocRecoverListNewActivity.this), true);
                    switch (bean.getFilterId()) {
                        case 2021101:
                        case 2021111:
                        case 2021121:
                            invokeSetViewSelected(DocRecoverListNewActivity.this, getSelectAllText(DocRecoverListNewActivity.this), false);
                            setSelectedIndex(DocRecoverListNewActivity.this, 0);
                            break;
                        case 2020112:
                        case 2021102:
                            setSelectedIndex(DocRecoverListNewActivity.this, 1);
                            break;
                        case 2021104:
                        case 2021113:
                        case 2021126:
                            setSelectedIndex(DocRecoverListNewActivity.this, 2);
                            break;
                        case 2021103:
                        case 2021124:
                            setSelectedIndex(DocRecoverListNewActivity.this, 4);
                            break;
                        case 2021123:
                            setSelectedIndex(DocRecoverListNewActivity.this, 6);
                            break;
                        case 2021122:
                            setSelectedIndex(DocRecoverListNewActivity.this, 7);
                            break;
                        case 2021125:
                            setSelectedIndex(DocRecoverListNewActivity.this, 9);
                            break;
                        default:
                            break;
                    }
                    invokeExpandTips(DocRecoverListNewActivity.this);
                    // Reads the label after setSelectedIndex has run, so the event records the new
                    // selection.
                    ZldMobclickAgent.onEventOfNeesUserId(DocRecoverListNewActivity.this, "Um_Event_Screen", "Um_Key_SourceSelect", "文档_" + getSelectAllText(DocRecoverListNewActivity.this).getText().toString());
                }

                @Override
                public void dismiss() {

                }

            });
            firstFilterPopup.o000O0o(new BasePopupWindow.OooOOO0() {
                @Override
                public void onDismiss() {

                }

            });
        }
        // The popup is built only on the first call and reused after that. The gravity is set
        // again on every call, before the open/close branch.
        firstFilterPopup.o000O0oo(Gravity.BOTTOM);
        // When Oooo0oO() returns true the same entry point calls OooO0oO(). Otherwise it runs the
        // three setup calls with filterAnchorLayout.
        if (firstFilterPopup.Oooo0oO()) {
            firstFilterPopup.OooO0oO();
        } else {
            firstFilterPopup.o0Oo0oo(true);
            firstFilterPopup.o000O00(true);
            firstFilterPopup.o000Ooo0(filterAnchorLayout);
        }

    }

    public final void showTimeFilter() {
        if (timeFilterPopup == null) {
            timeFilterPopup = new FilteTimeSelectPopNewWindow(this, new FilteTimeSelectPopNewWindow.OnTimeSelectListener() {
                @Override
                public void refresh(int position) {
                    // Marked selected up front. Only 2022001 clears it again, and unmatched
                    // positions keep the current times but still mark the filter and expand tips.
                    invokeSetViewSelected(DocRecoverListNewActivity.this, getSaveText(DocRecoverListNewActivity.this), true);
                    long nowTime = System.currentTimeMillis();
                    switch (position) {
                        case 2022001:
                            invokeSetViewSelected(DocRecoverListNewActivity.this, getSaveText(DocRecoverListNewActivity.this), false);
                            setScanStartTime(DocRecoverListNewActivity.this, 0);
                            setStartTimeMillis(DocRecoverListNewActivity.this, nowTime);
                            // firstLoad becomes true only on this choice. A custom range in
                            // onTimeSelected leaves it unchanged.
                            firstLoad = true;
                            break;
                        case 2022002:
                            // The L suffix makes the product long. Without it, the 30-day value of
                            // 2,592,000,000 ms would overflow int. Seven days is 604,800,000 ms.
                            setScanStartTime(DocRecoverListNewActivity.this, nowTime - 7 * 24 * 3600000L);
                            setStartTimeMillis(DocRecoverListNewActivity.this, nowTime);
                            firstLoad = false;
                            break;
                        case 2022003:
                            setScanStartTime(DocRecoverListNewActivity.this, nowTime - 30 * 24 * 3600000L);
                            setStartTimeMillis(DocRecoverListNewActivity.this, nowTime);
                            firstLoad = false;
                            break;
                        case 2022004:
                            // 365 days is 31,536,000,000 ms, which only fits because the
                            // multiplication is done in long.
                            setScanStartTime(DocRecoverListNewActivity.this, nowTime - 365 * 24 * 3600000L);
                            setStartTimeMillis(DocRecoverListNewActivity.this, nowTime);
                            firstLoad = false;
                            break;
                        default:
                            break;
                    }

                    invokeExpandTips(DocRecoverListNewActivity.this);
                }

                @Override
                public void onTimeSelected(long start, long end) {
                    invokeSetViewSelected(DocRecoverListNewActivity.this, getSaveText(DocRecoverListNewActivity.this), true);
                    setScanStartTime(DocRecoverListNewActivity.this, start);
                    setStartTimeMillis(DocRecoverListNewActivity.this, end);
                    invokeExpandTips(DocRecoverListNewActivity.this);
                }

                @Override
                public void dismiss() {

                }

            });
            timeFilterPopup.o000O0o(new BasePopupWindow.OooOOO0() {
                @Override
                public void onDismiss() {

                }

            });
        }
        // Same reuse and branch rule as the source filter popup.
        timeFilterPopup.o000O0oo(Gravity.BOTTOM);
        if (timeFilterPopup.Oooo0oO()) {
            timeFilterPopup.OooO0oO();
        } else {
            timeFilterPopup.o0Oo0oo(true);
            timeFilterPopup.o000O00(true);
            timeFilterPopup.o000Ooo0(filterAnchorLayout);
        }

    }


    public final void showExportDialog() {
        ExportConfigNewBean exportConfigNewBean = ConfigManager.getExportConfig();

        // In the new export mode the method returns early, so exportDialog2 is never created or
        // shown on this path.
        if (SimplifyUtil.isNewExportConfig()) {
            // The guide popup needs all five conditions. A null exportConfigNewBean falls through
            // to the ad-recover check.
            if (exportConfigNewBean != null && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()
                    && SimplifyUtil.isShowAdFreeReorecover() && exportConfigNewBean.getGuide_popup_show() == 1) {
                showFirstVipGuide();
            } else {
                if (SimplifyUtil.isCanWatchAdRecover()) {
                    showPendingActionDialog();
                } else {
                    showToast("您当前使用次数已达上限");
                }
            }

            return;
        }

        // The dialog is built once and reused. The listener below is set again on every call,
        // replacing the previous one.
        if (exportDialog2 == null) {
            exportDialog2 = new AdRecoverDialog(this);
        }
        exportDialog2.setListener(new AdRecoverDialog.DialogActionListener() {
            @Override
            public void onFreeNumClick() {
                getExportHelper2(DocRecoverListNewActivity.this).dismissDialog();
            }

            @Override
            public void onVipClick() {
                getExportHelper2(DocRecoverListNewActivity.this).dismissDialog();
                VipGuideConfigBean vipConfig = ConfigManager.getVipGuideConfig(4);
                // A shown VIP guide config takes priority and skips the deep link entirely.
                if (vipConfig != null && vipConfig.getIs_show() == 1) {
                    invokeShowMessage(DocRecoverListNewActivity.this, vipConfig.getText(), vipConfig.getCountdown());
                    return;
                }
                String deepLink = SchemeRouter.getVipComboUrl(getExportStatEvent(DocRecoverListNewActivity.this));
                // TextUtils.isEmpty is true for null as well as "", so no intent is started for
                // either.
                if (TextUtils.isEmpty(deepLink)) {
                    return;
                }

                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                startActivity(intent2);
            }

            @Override
            public void onCancel() {

            }
        });
        exportDialog2.updateViews();
        // actionLabel is applied on every show, so changing the field alters the next dialog's
        // wording.
        exportDialog2.setFunctionType(actionLabel);
        exportDialog2.show();
    }

    public final void showTypeFilter() {
        if (dateFilterPopup == null) {
            dateFilterPopup = new FilteOnlyOneSelectDatepicker(this, filterList, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean bean, int position) {
                    // Marked selected first. Only 2024001 clears it and restores the full-type
                    // label.
                    invokeSetViewSelected(DocRecoverListNewActivity.this, getRecoverText(DocRecoverListNewActivity.this), true);
                    switch (bean.getFilterId()) {
                        case 2024001:
                            invokeSetViewSelected(DocRecoverListNewActivity.this, getRecoverText(DocRecoverListNewActivity.this), false);
                            setAllTypeLabel(DocRecoverListNewActivity.this, "全部");
                            break;
                        case 2024002:
                            setAllTypeLabel(DocRecoverListNewActivity.this, "doc,docx");
                            break;
                        case 2024003:
                            setAllTypeLabel(DocRecoverListNewActivity.this, "xls,xlsx");
                            break;
                        case 2024004:
                            setAllTypeLabel(DocRecoverListNewActivity.this, "ppt,pptx");
                            break;
                        case 2024005:
                            setAllTypeLabel(DocRecoverListNewActivity.this, "pdf");
                            break;
                        case 2024006:
                            setAllTypeLabel(DocRecoverListNewActivity.this, "txt");
                            break;
                        default:
                            break;
                    }
                    invokeExpandTips(DocRecoverListNewActivity.this);
                }

                @Override
                public void dismiss() {

                }

            });
            dateFilterPopup.o000O0o(new BasePopupWindow.OooOOO0() {
                @Override
                public void onDismiss() {

                }

            });
        }
        // Same reuse and branch rule as the source filter popup.
        dateFilterPopup.o000O0oo(Gravity.BOTTOM);
        if (dateFilterPopup.Oooo0oO()) {
            dateFilterPopup.OooO0oO();
        } else {
            dateFilterPopup.o0Oo0oo(true);
            dateFilterPopup.o000O00(true);
            dateFilterPopup.o000Ooo0(filterAnchorLayout);
        }

    }

    /**
     * The chosen box is made unclickable so a second tap cannot clear it, and every other box is
     * unchecked and made clickable. This method never checks ck itself. If ck is not in all, every
     * box ends up unchecked.
     */
    public void selectSingleCheckBox(CheckBox ck, List<CheckBox> all) {
        for (CheckBox box : all) {
            if (box == ck) {
                ck.setClickable(false);
            } else {
                box.setChecked(false);
                box.setClickable(true);
            }
        }
    }

    public LinearLayout filterAnchorLayout;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public FilteOnlyOneSelectDatepicker firstFilterPopup;
    public FilteOnlyOneSelectDatepicker dateFilterPopup;

    /**
     * 数量变化时更新适配器，并刷新受影响的条目。
     */
    public final void refreshSelectedCount() {
        int newCount = ScanFreeUtil.getRemainingFreeNum(fileNameFilter, filePath);
        if (newCount != selectedCount && fileAdapter != null) {
            // Rows are redrawn up to the larger of the old and new counts, so rows that gain or
            // lose free status both refresh. For example, going from 3 to 1 notifies rows 0, 1 and
            // 2. Rows at or past that larger count are never notified.
            int maxCount = Math.max(newCount, selectedCount);
            fileAdapter.setFreeCount(newCount);
            for (int i = 0; i < maxCount; i++) {
                fileAdapter.notifyItemChanged(i);
            }
        }
        // The new count is stored even when fileAdapter is null. A change seen then will not cause
        // a redraw on a later call unless the count changes again.
        selectedCount = newCount;
    }

    public final void updateExportTip() {
        // In the new export mode the banner ads are loaded but the layout is always hidden.
        if (SimplifyUtil.isNewExportConfig()) {
            loadBannerAds();
            adBannerLayout.setVisibility(View.GONE);
        } else {
            // When checkIsGoh() is true the banner is hidden and no tip text is set.
            if (SimplifyUtil.checkIsGoh()) {
                adBannerLayout.setVisibility(View.GONE);
                return;
            }
            // Visibility is set from isAdRecoverAllFree(). When that is true the method also
            // returns before any listener or text is set.
            adBannerLayout.setVisibility(SimplifyUtil.isAdRecoverAllFree() ? View.GONE : View.VISIBLE);
            if (SimplifyUtil.isAdRecoverAllFree()) {
                adBannerLayout.setVisibility(View.GONE);
                return;
            }

            // A no-op click listener is installed first, so a click set earlier does nothing
            // unless the watch-ad branch replaces it.
            adBannerLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {

                }

            });
            if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || SimplifyUtil.isShowAdFreeReorecover()) {
                if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || !SimplifyUtil.isShowAdFreeReorecover()) {
                    if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.isShowAdFreeReorecover()) {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            emptyTitleText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】，点击可预览大图，提前知道导出效果");
                        } else {
                            showNoFreeExportTip();
                        }
                    } else if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && SimplifyUtil.isShowAdFreeReorecover()) {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            emptyTitleText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】，点击可预览大图，提前知道导出效果");
                        } else {
                            showNoFreeExportTip();
                        }
                    }
                } else {
                    if (SimplifyUtil.isCanWatchAdRecover()) {
                        adBannerLayout.setVisibility(View.VISIBLE);

                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            emptyTitleText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个，观看广告获取免费导出机会 >>");
                        } else {
                            emptyTitleText.setText("观看广告获取免费导出机会 >>");
                        }

                        adBannerLayout.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onSingleClick(View v) {

                                // Sets the title, then resets selection, then the helper texts.
                                // Each click rebuilds the text from the current watch-ad count.
                                setExportTitle(DocRecoverListNewActivity.this, "底部浮条");
                                invokeResetSelection(DocRecoverListNewActivity.this);
                                String content = "看广告可免费获得导出/删除/分享" + SimplifyUtil.getWatchAdExportNum() + "个";
                                // A count of exactly 1000000 swaps the numbered text for the
                                // unlimited wording. Any other value is shown as a number.
                                if (SimplifyUtil.getWatchAdExportNum() == 1000000) {
                                    content = "看广告可领取无限导出/删除/分享福利";
                                }
                                getExportHelper2(DocRecoverListNewActivity.this).setTexts(content, "");

                            }
                        });
                    } else {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            emptyTitleText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个");
                        } else {
                            showNoFreeExportTip();
                        }
                    }
                }

            } else {
                showNoFreeExportTip();
            }
        }


    }

    /**
     * 停止加载动画
     */
    public final void stopLoadingAnimation() {
        if (animationView != null) {
            // OoooOOO() is called only when Oooooo() returns true. showScanFinishAnimation() runs
            // in every case, even when animationView is null.
            if (animationView.Oooooo()) {
                animationView.OoooOOO();
            }
        }
        showScanFinishAnimation();
    }

    @Override
    public void onImageChanged(ImageInfo fileInfo, int position) {
        // Every item change passes the adapter's full data list, not just the changed item.
        // fileAdapter must be set before this callback fires.
        mPresenter.refreshSelectedFiles(fileAdapter.getData());
    }
}
