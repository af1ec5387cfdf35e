package cn.misatix.data.recover.core.mvp.reccover.zip;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.PraiseDialog2;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;

import com.airbnb.lottie.LottieAnimationView;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ZipRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {

    public RecoverSuccessDialog exportHelper;
    public FilteOnlyOneSelectDatepicker dateFilterPopup;
    public FilteSortSelectDatepicker sortFilterPopup;
    public FilteOnlyOneSelectDatepicker typeFilterPopup;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public String listTitle = null;
    public List<String> selectedPaths = new ArrayList<>();
    public String scanCompletePrefix = "扫描完成，共扫描到";
    public String scanTipMessage = "如果您的压缩包较多，可点击右上角【筛选】按钮查找.";
    public List<FilterSelectBean> sourceFilters = new ArrayList<>();
    public List<FilterSelectBean> typeFilters = new ArrayList<>();
    public List<FilterSelectBean> sortFilters = new ArrayList<>();
    public TextView filterText;
    public LinearLayout adTopLayout;
    public FileScanViewModel scanViewModel;
    public FileSelectAdapter fileAdapter;
    public LottieAnimationView scanAnimView;
    public PraiseDialog2 praiseDialog;
    public int adapterItemCount;
    public String currentKeyword = "";
    public String filePathName = "";
    public MarqueeView marqueeView2;
    public int scanProgress = 0;
    public boolean adHidden = false;
    public LinearLayout adHitLayout2;
    public boolean defaultFilter = true;


    /**
     * 显示扫描完成的弹窗
     */
    public final void showScanCompleteDialog() {

        if (marqueeView2 != null) {
            marqueeView2.setVisibility(View.GONE);
        }
        // The 200dp spacer is added before any branch, so every path ends with it. Each call adds
        // one more footer.
        fileAdapter.addFooterView(AppLinkUtil.createSpacerView(this, DensityUtil.dp2px(200.0F)));
        // While the pause ad is armed, an ad footer is shown and no completion dialog or event
        // appears.
        if (adHidden) {
            addAdFooter();
            return;
        }
        // Whitelisted packages post a ShowScanResultAdEvent over RxBus instead of using the
        // dialog. The title text is not updated on this path.
        if (SchemeRouter.isWhitelistedPackage()) {
            int fileCount = fileAdapter.getData().size();
            // This package gets a short title and the count in the second text.
            if (getPackageName().equals("com.example.phone.recovery")) {
                RxBus.getInstance().post(new ShowScanResultAdEvent(14, "扫描完成", this, "共扫描到" + fileCount + "个压缩包"));
                return;
            }
            RxBus.getInstance().post(new ShowScanResultAdEvent(14, scanCompletePrefix + fileCount + "个压缩包", this, scanTipMessage));
            return;
        }
        // The dialog is created once and reused on later calls.
        if (exportHelper == null) {
            exportHelper = new RecoverSuccessDialog(this);
            exportHelper.setNewVersion(true);
        }
        int fileCount = fileAdapter.getData().size();
        // The count is appended to the title only when listTitle is non-empty, for example
        // "title(12)".
        if (!TextUtils.isEmpty(listTitle)) {
            filterText.setText(listTitle + "(" + fileCount + ")");
        }

        exportHelper.setContent(scanCompletePrefix + fileCount + "个压缩包");
        exportHelper.setHit(scanTipMessage);
        // For this package the dialog text is swapped: the content becomes "扫描完成" and the count
        // moves to the hint.
        if (getPackageName().equals("com.example.picture.recover.restore.master")) {
            exportHelper.setContent("扫描完成");
            exportHelper.setHit(scanCompletePrefix + fileCount + "个压缩包");
        }

        // The dialog cannot be cancelled, so it has to be closed through its own controls.
        exportHelper.setCancelable(false);
        exportHelper.show();
    }

    /**
     * 弹出排序筛选弹窗
     */
    public final void showSortPopup() {
        // Each popup is built once, so its listener and filter list are the ones passed at first
        // creation.
        if (sortFilterPopup == null) {
            sortFilterPopup = new FilteSortSelectDatepicker(this, sortFilters, new FilteSortSelectDatepicker.OnSortSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean filterSelectBean, int i) {
                    // Filter ids map to sort positions -1..3. An unknown id leaves the position
                    // unchanged but still refreshes the list.
                    switch (filterSelectBean.getFilterId()) {
                        case 2023001:
                            setSelectedPosition(ZipRecoverListNewActivity.this, -1);
                            break;
                        case 2023002:
                            setSelectedPosition(ZipRecoverListNewActivity.this, 0);
                            break;
                        case 2023003:
                            setSelectedPosition(ZipRecoverListNewActivity.this, 1);
                            break;
                        case 2023004:
                            setSelectedPosition(ZipRecoverListNewActivity.this, 2);
                            break;
                        case 2023005:
                            setSelectedPosition(ZipRecoverListNewActivity.this, 3);
                            break;
                        default:
                            break;
                    }

                    invokeUpdateStatus(ZipRecoverListNewActivity.this);
                }

                @Override
                public void dismiss() {

                }
            });
            sortFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        // The gravity is reapplied on every call, before the branch that checks Oooo0oO().
        sortFilterPopup.o000O0oo(Gravity.BOTTOM | Gravity.RIGHT);
        if (sortFilterPopup.Oooo0oO()) {
            sortFilterPopup.OooO0oO();
        } else {
            sortFilterPopup.o0Oo0oo(true);
            sortFilterPopup.o000O00(true);
            sortFilterPopup.o00000O(0);
            sortFilterPopup.o000Ooo0(findViewById(R.id.iv_sort_filter));
        }
    }

    /**
     * 文件来源弹窗
     */
    public final void showSourcePopup() {
        if (dateFilterPopup == null) {
            dateFilterPopup = new FilteOnlyOneSelectDatepicker(this, sourceFilters, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean filterSelectBean, int i) {
                    // The label is first marked selected. Only id 2021191 clears the mark and sets
                    // page index 0.
                    setSelected(ZipRecoverListNewActivity.this, getCountText(ZipRecoverListNewActivity.this), true);
                    switch (filterSelectBean.getFilterId()) {
                        case 2021191:
                            setSelected(ZipRecoverListNewActivity.this, getCountText(ZipRecoverListNewActivity.this), false);
                            setPageIndex(ZipRecoverListNewActivity.this, 0);
                            break;
                        case 2021192:
                            setPageIndex(ZipRecoverListNewActivity.this, 7);
                            break;
                        case 2021193:
                            setPageIndex(ZipRecoverListNewActivity.this, 6);
                            break;
                        case 2021194:
                            setPageIndex(ZipRecoverListNewActivity.this, 9);
                            break;
                        case 2021195:
                            setPageIndex(ZipRecoverListNewActivity.this, 2);
                            break;
                        default:
                            break;
                    }
                    invokeUpdateStatus(ZipRecoverListNewActivity.this);

                    // The event reads the label text after the update, so it records the current
                    // selection.
                    ZldMobclickAgent.onEventOfNeesUserId(ZipRecoverListNewActivity.this, "Um_Event_Screen", "Um_Key_SourceSelect", "压缩包_" + getCountText(ZipRecoverListNewActivity.this).getText().toString());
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
            dateFilterPopup.o000Ooo0(adTopLayout);
        }
    }

    /**
     * 显示好评弹窗
     *
     * @param activity
     */
    public final void showPraiseDialog(BaseActivity activity) {
        if (praiseDialog == null) {
            praiseDialog = new PraiseDialog2(activity);
        }
        // The config is reapplied on every show, because the dialog instance is reused.
        praiseDialog.setPraiseConfig(SimplifyUtil.getPraiseCloseConfit().getTrue_praise_config());
        praiseDialog.show();
    }

    /**
     * 时间筛选弹窗
     */
    public final void showTimePopup() {
        if (timeFilterPopup == null) {
            timeFilterPopup = new FilteTimeSelectPopNewWindow(this, new FilteTimeSelectPopNewWindow.OnTimeSelectListener() {

                @Override
                public void dismiss() {

                }

                @Override
                public void refresh(int filterId) {
                    // The label is marked selected, and only 2022001 clears the mark again.
                    setSelected(ZipRecoverListNewActivity.this, getPathText(ZipRecoverListNewActivity.this), true);
                    long currentTimeMillis = System.currentTimeMillis();

                    switch (filterId) {
                        case 2022001:
                            setSelected(ZipRecoverListNewActivity.this, getPathText(ZipRecoverListNewActivity.this), false);
                            // A start time of 0 with an end of now means there is no lower bound,
                            // and defaultFilter goes back to true.
                            setScanStartTime(ZipRecoverListNewActivity.this, 0L);
                            setCreateTime(ZipRecoverListNewActivity.this, currentTimeMillis);
                            defaultFilter = true;
                            break;
                        case 2022002:
                            // 近7天
                            setScanStartTime(ZipRecoverListNewActivity.this, currentTimeMillis - 604800000L);
                            setCreateTime(ZipRecoverListNewActivity.this, currentTimeMillis);
                            defaultFilter = false;
                            break;
                        case 2022003:
                            // 近30天
                            setScanStartTime(ZipRecoverListNewActivity.this, currentTimeMillis - 2592000000L);
                            setCreateTime(ZipRecoverListNewActivity.this, currentTimeMillis);
                            defaultFilter = false;
                            break;
                        case 2022004:
                            // 近365天
                            setScanStartTime(ZipRecoverListNewActivity.this, currentTimeMillis - 31536000000L);
                            setCreateTime(ZipRecoverListNewActivity.this, currentTimeMillis);
                            defaultFilter = false;
                            break;
                        default:
                            break;
                    }

                    invokeUpdateStatus(ZipRecoverListNewActivity.this);
                }

                @Override
                public void onTimeSelected(long start, long end) {
                    // A custom range leaves defaultFilter unchanged.
                    setSelected(ZipRecoverListNewActivity.this, getPathText(ZipRecoverListNewActivity.this), true);
                    setScanStartTime(ZipRecoverListNewActivity.this, start);
                    setCreateTime(ZipRecoverListNewActivity.this, end);
                    invokeUpdateStatus(ZipRecoverListNewActivity.this);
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
            timeFilterPopup.o000Ooo0(adTopLayout);
        }
    }

    /**
     * 文件类型筛选弹窗
     */
    public final void showTypePopup() {
        if (typeFilterPopup == null) {
            typeFilterPopup = new FilteOnlyOneSelectDatepicker(this, typeFilters, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean filterSelectBean, int i) {
                    // The label is marked selected, and only 2026001 clears the mark and restores
                    // the label "全部".
                    setSelected(ZipRecoverListNewActivity.this, getPathTextView(ZipRecoverListNewActivity.this), true);
                    switch (filterSelectBean.getFilterId()) {
                        case 2026001:
                            setSelected(ZipRecoverListNewActivity.this, getPathTextView(ZipRecoverListNewActivity.this), false);
                            setAllLabel(ZipRecoverListNewActivity.this, "全部");
                            break;
                        case 2026002:
                            setAllLabel(ZipRecoverListNewActivity.this, "zip");
                            break;
                        case 2026003:
                            setAllLabel(ZipRecoverListNewActivity.this, "7z");
                            break;
                        case 2026004:
                            setAllLabel(ZipRecoverListNewActivity.this, "tar");
                            break;
                        case 2026005:
                            setAllLabel(ZipRecoverListNewActivity.this, "rar");
                            break;
                        case 2026006:
                            setAllLabel(ZipRecoverListNewActivity.this, "其他");
                            break;
                        default:
                            break;
                    }

                    invokeUpdateStatus(ZipRecoverListNewActivity.this);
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
            typeFilterPopup.o000Ooo0(adTopLayout);
        }
    }

    /**
     * 开始扫描，按配置延时显示扫描暂停广告
     */
    public void bindScanner() {

        initHitViews();
        // The paths are set before selectAll() and before setupScanState() runs.
        scanViewModel.setPaths(selectedPaths);
        scanViewModel.selectAll();
        // The max count is reset to 0 on every bind so that a cap from an earlier scan does not
        // carry over.
        scanViewModel.setMaxCount(0);

        if (marqueeView2 != null) {
            marqueeView2.setVisibility(View.VISIBLE);
        }

        setupScanState();

        fileAdapter.resetSelectedCount();
        // This flag defaults to false when it has never been stored.
        boolean isUserInteracted = (boolean) SPCommonUtil.get("is_show_ad_scan_pause_zip", Boolean.FALSE);

        // The scan-pause ad is armed only when all of these hold: checkIsGoh() is false, the
        // package is whitelisted, the pause ad is enabled, and the stored
        // "is_show_ad_scan_pause_zip" flag is true (it defaults to false). In every other case
        // adHidden is reset to false.
        if (SimplifyUtil.checkIsGoh() || SimplifyUtil.checkIsGoh() || !SchemeRouter.isWhitelistedPackage() || !SimplifyUtil.isShowScanPuaseAd() || !isUserInteracted) {
            adHidden = false;
        } else {
            // The delay is stored in seconds and defaults to 3. It is multiplied by 1000 for
            // postDelayed, so 3 becomes 3000 ms.
            int adShowTime = (int) SPCommonUtil.get("ad_scan_pause_time", 3);
            adHidden = true;
            int scanMaxCount = (int) SPCommonUtil.get("scan_max_show_count", 0);
            // In this branch the scan is capped by "scan_max_show_count" instead of the 0 set
            // above.
            scanViewModel.setMaxCount(scanMaxCount);
            adHitLayout2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is checked again when the callback fires, because adHidden can be
                    // cleared between posting and running.
                    if (!adHidden) {
                        return;
                    }
                    scanProgress = getProgressBar(ZipRecoverListNewActivity.this).getProgress();
                    // A progress under 10 becomes a random 1..9, since (int)(random*9) gives 0..8
                    // and then 1 is added.
                    if (scanProgress < 10) {
                        scanProgress = (int) (Math.random() * 9) + 1;
                    }
                    // A progress over 30 becomes a random 20..29, so 45 turns into something like
                    // 27. Values from 10 to 30 are kept as they are.
                    if (scanProgress > 30) {
                        scanProgress = (int) (Math.random() * 10) + 20;
                    }
                    invokeShowMessage(ZipRecoverListNewActivity.this, "扫描暂停");
                    // The view and results are refreshed here only when scanning has already
                    // stopped.
                    if (!getScanViewModel(ZipRecoverListNewActivity.this).isScanning()) {
                        invokeRefreshView(ZipRecoverListNewActivity.this);
                        getScanViewModel(ZipRecoverListNewActivity.this).refreshResults();
                    }
                }
            }, adShowTime * 1000);

        }
        LinearLayout adHit = findViewById(R.id.ll_ad_hit);
        if (adHit != null) {
            adHit.setVisibility(View.GONE);
        }
    }

    /**
     * 停止扫描动画
     */
    public final void pauseScan() {
        // The animation call is made only when the view exists and Oooooo() is true. The finish
        // animation runs in either case.
        if (scanAnimView != null && scanAnimView.Oooooo()) {
            scanAnimView.OoooOOO();
        }
        showScanFinishAnim();
    }


    /**
     * 免费数量变化时刷新受影响的列表项
     */
    public final void refreshListItems() {

        // Rows are notified up to the larger of the old and new free counts, so rows change in
        // both directions. With an old count of 3 and a new count of 5, rows 0..4 are refreshed.
        int remaining = ScanFreeUtil.getRemainingFreeNum(currentKeyword, filePathName);
        if (remaining != adapterItemCount && fileAdapter != null) {
            int maxCount = Math.max(remaining, adapterItemCount);
            fileAdapter.setFreeCount(remaining);
            for (int i = 0; i < maxCount; i++) {
                fileAdapter.notifyItemChanged(i);
            }
        }
        // The count is stored even when fileAdapter is null, so a later call compares against this
        // value.
        adapterItemCount = remaining;
    }

}
