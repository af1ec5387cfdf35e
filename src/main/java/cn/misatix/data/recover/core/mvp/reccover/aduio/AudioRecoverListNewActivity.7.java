package cn.misatix.data.recover.core.mvp.reccover.aduio;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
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

/**
 * 音频恢复列表Activity（新版）
 */
public class AudioRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2>
        implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {

    // 文件选择适配器
    public FileSelectAdapter fileAdapter;
    // 扫描路径列表
    public List<String> filePaths = new ArrayList<>();
    public String emptyFileTip = "";
    public String fileFilter = "";
    // 文件扫描ViewModel
    public FileScanViewModel scanViewModel;
    // 排序筛选弹窗
    public FilteSortSelectDatepicker sortFilterPopup;
    // 来源筛选弹窗
    public FilteOnlyOneSelectDatepicker onlyOneFilterPopupOne;

    // 排序筛选列表
    public List<FilterSelectBean> filterListFive = new ArrayList<>();
    public FilteOnlyOneSelectDatepicker dateFilterPicker;// 文件格式筛选弹窗
    public FilteTimeSelectPopNewWindow timeFilterPopup;// 时间筛选弹窗
    public FilteOnlyOneSelectDatepicker onlyOneFilterPopupTwo;// 文件大小筛选弹窗
    public List<FilterSelectBean> dateFilters = new ArrayList<>();// 文件大小筛选列表
    public List<FilterSelectBean> durationFilters = new ArrayList<>();// 文件格式筛选列表
    public List<FilterSelectBean> filterListOne = new ArrayList<>();// 来源筛选列表

    // 扫描动画
    public LottieAnimationView scanAnimView;
    // 扫描暂停时的进度
    public int maxScanCount = 0;
    public LinearLayout adHitLayout;
    /**
     * startScan sets this true when it posts a delayed pause and false otherwise; the posted task
     * checks it before pausing.
     */
    public boolean adGuideShown = false;
    // 筛选弹窗的锚点布局
    public LinearLayout bottomBarLayout;
    public int freeNums;
    public MarqueeView bottomMarqueeView;

    // 时间筛选为全部时为 true
    public boolean autoRefresh = true;

    // 文件大小筛选弹窗
    public final void showFilterPopupTwo() {
        // Built only on the first call and reused afterwards, so the list and listener given here
        // are the ones it keeps.
        if (onlyOneFilterPopupTwo == null) {
            onlyOneFilterPopupTwo = new FilteOnlyOneSelectDatepicker(this, dateFilters,
                    new FilteOnlyOneSelectDatepicker.OnSelectListener() {

                        @Override
                        public void onItemSelected(FilterSelectBean selectData, int position) {
                            // Marks the view selected before the switch. Only 2021061 reverts it
                            // with false; an unknown id keeps it true, leaves both values
                            // unchanged and still refreshes.
                            applyViewSelection(AudioRecoverListNewActivity.this, getExportText(AudioRecoverListNewActivity.this), true);
                            switch (selectData.getFilterId()) {
                                case 2021061:
                                    applyViewSelection(AudioRecoverListNewActivity.this, getExportText(AudioRecoverListNewActivity.this), false);
                                    setScanBytes(AudioRecoverListNewActivity.this, 0L);
                                    setSelectedFileId(AudioRecoverListNewActivity.this, -1L);
                                    break;
                                case 2021069:
                                    // 10485760 = 10 × 1024 × 1024 (10 MiB) and 3145728 = 3 × 1024
                                    // × 1024 (3 MiB).
                                    setScanBytes(AudioRecoverListNewActivity.this, 10485760L);
                                    setSelectedFileId(AudioRecoverListNewActivity.this, -1L);
                                    break;
                                // This case pairs 3 MiB with 10 MiB. The neighbouring cases reuse
                                // the same two constants and -1, so changing one constant means
                                // changing it in every case that uses it.
                                case 2021071:
                                    setScanBytes(AudioRecoverListNewActivity.this, 3145728L);
                                    setSelectedFileId(AudioRecoverListNewActivity.this, 10485760L);
                                    break;
                                case 2021070:
                                    setScanBytes(AudioRecoverListNewActivity.this, 0L);
                                    setSelectedFileId(AudioRecoverListNewActivity.this, 3145728L);
                                    break;
                                default:
                                    break;
                            }
                            refreshFileCounts(AudioRecoverListNewActivity.this);
                        }

                        @Override
                        public void dismiss() {
                        }
                    });
            onlyOneFilterPopupTwo.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        // Gravity is applied on every call, before either branch.
        onlyOneFilterPopupTwo.o000O0oo(Gravity.BOTTOM);
        // When Oooo0oO() returns true only OooO0oO() is called; otherwise the popup is configured
        // and given bottomBarLayout.
        if (onlyOneFilterPopupTwo.Oooo0oO()) {
            onlyOneFilterPopupTwo.OooO0oO();
        } else {
            onlyOneFilterPopupTwo.o0Oo0oo(true);
            onlyOneFilterPopupTwo.o000O00(true);
            onlyOneFilterPopupTwo.o000Ooo0(bottomBarLayout);
        }
    }

    // 显示排序筛选弹窗
    public final void showSortFilterPopup() {
        if (sortFilterPopup == null) {
            sortFilterPopup = new FilteSortSelectDatepicker(this, filterListFive,
                    new FilteSortSelectDatepicker.OnSelectListener() {
                        @Override
                        public void onItemSelected(FilterSelectBean selectData, int options1) {
                            // Sorting sets no highlight. 2023001 maps to -1, and 2023002 to
                            // 2023005 map to 0 to 3 in order.
                            switch (selectData.getFilterId()) {
                                case 2023001:
                                    setPendingPosition(AudioRecoverListNewActivity.this, -1);
                                    break;
                                case 2023002:
                                    setPendingPosition(AudioRecoverListNewActivity.this, 0);
                                    break;
                                case 2023003:
                                    setPendingPosition(AudioRecoverListNewActivity.this, 1);
                                    break;
                                case 2023004:
                                    setPendingPosition(AudioRecoverListNewActivity.this, 2);
                                    break;
                                case 2023005:
                                    setPendingPosition(AudioRecoverListNewActivity.this, 3);
                                    break;
                                default:
                                    break;
                            }
                            refreshFileCounts(AudioRecoverListNewActivity.this);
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
        // Unlike the other popups this one uses BOTTOM | RIGHT, calls o00000O(0), and is given the
        // sort icon view instead of bottomBarLayout.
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

    // 显示时间筛选弹窗
    public final void showTimeFilterPopup() {
        if (timeFilterPopup == null) {
            timeFilterPopup = new FilteTimeSelectPopNewWindow(this,
                    new FilteTimeSelectPopNewWindow.OnTimeSelectListener() {
                        @Override
                        public void onTimeRangeSelected(long startTime, long endTime) {
                            // A custom range leaves autoRefresh as it was.
                            applyViewSelection(AudioRecoverListNewActivity.this, getMergeText(AudioRecoverListNewActivity.this), true);
                            setElapsedTime(AudioRecoverListNewActivity.this, startTime);
                            setLastScanTime(AudioRecoverListNewActivity.this, endTime);
                            // 刷新受影响的数据
                            refreshFileCounts(AudioRecoverListNewActivity.this);
                        }

                        @Override
                        public void refresh(int filterId) {
                            applyViewSelection(AudioRecoverListNewActivity.this, getMergeText(AudioRecoverListNewActivity.this), true);
                            // Read once, so the start and end values in each case come from the
                            // same instant.
                            long currentTime = System.currentTimeMillis();
                            switch (filterId) {
                                case 2022001: {
                                    // 2022001 reverts the highlight, sets the start to 0 and the
                                    // end to now. It is the only case that sets autoRefresh to
                                    // true.
                                    applyViewSelection(AudioRecoverListNewActivity.this, getMergeText(AudioRecoverListNewActivity.this), false);
                                    setElapsedTime(AudioRecoverListNewActivity.this, 0L);
                                    setLastScanTime(AudioRecoverListNewActivity.this, currentTime);
                                    autoRefresh = true;
                                    break;
                                }
                                case 2022002: {
                                    // 604800000 ms = 7 × 24 × 3600 × 1000, seven days.
                                    long sevenDaysAgo = currentTime - 604800000L;
                                    setElapsedTime(AudioRecoverListNewActivity.this, sevenDaysAgo);
                                    setLastScanTime(AudioRecoverListNewActivity.this, currentTime);
                                    autoRefresh = false;
                                    break;
                                }
                                case 2022003: {
                                    // 2592000000 ms = 30 days, a fixed span rather than a calendar
                                    // month.
                                    long oneMonthAgo = currentTime - 2592000000L;
                                    setElapsedTime(AudioRecoverListNewActivity.this, oneMonthAgo);
                                    setLastScanTime(AudioRecoverListNewActivity.this, currentTime);
                                    autoRefresh = false;
                                    break;
                                }
                                case 2022004: {
                                    // 31536000000 ms = 365 days, with no leap day counted.
                                    long oneYearAgo = currentTime - 31536000000L;
                                    setElapsedTime(AudioRecoverListNewActivity.this, oneYearAgo);
                                    setLastScanTime(AudioRecoverListNewActivity.this, currentTime);
                                    autoRefresh = false;
                                    break;
                                }
                                default:
                                    break;
                            }
                            refreshFileCounts(AudioRecoverListNewActivity.this);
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

    // 来源筛选弹窗
    public final void showFilterPopupOne() {
        if (onlyOneFilterPopupOne == null) {
            onlyOneFilterPopupOne = new FilteOnlyOneSelectDatepicker(this, filterListOne,
                    new FilteOnlyOneSelectDatepicker.OnSelectListener() {

                        @Override
                        public void onItemSelected(FilterSelectBean selectData, int position) {
                            // Same highlight rule as the other popups: 2021161, 2021171 and
                            // 2021181 revert it with false.
                            applyViewSelection(AudioRecoverListNewActivity.this, getCountText(AudioRecoverListNewActivity.this), true);
                            switch (selectData.getFilterId()) {
                                // Several ids share one value. This switch never produces 3 or 5.
                                case 2021161:
                                case 2021171:
                                case 2021181:
                                    applyViewSelection(AudioRecoverListNewActivity.this, getCountText(AudioRecoverListNewActivity.this), false);
                                    setScanFileCount(AudioRecoverListNewActivity.this, 0);
                                    break;
                                case 2020172:
                                case 2021162:
                                    setScanFileCount(AudioRecoverListNewActivity.this, 1);
                                    break;
                                case 2021164:
                                case 2021173:
                                case 2021185:
                                    setScanFileCount(AudioRecoverListNewActivity.this, 2);
                                    break;
                                case 2021163:
                                    setScanFileCount(AudioRecoverListNewActivity.this, 4);
                                    break;
                                case 2021183:
                                    setScanFileCount(AudioRecoverListNewActivity.this, 6);
                                    break;
                                case 2021182:
                                    setScanFileCount(AudioRecoverListNewActivity.this, 7);
                                    break;
                                case 2021184:
                                    setScanFileCount(AudioRecoverListNewActivity.this, 8);
                                    break;
                                default:
                                    break;
                            }
                            refreshFileCounts(AudioRecoverListNewActivity.this);
                            // The event label is read from the view at this point, after
                            // refreshFileCounts, and prefixed with "音频_".
                            ZldMobclickAgent.onEvent(AudioRecoverListNewActivity.this, "Um_Event_Screen",
                                    "Um_Key_SourceSelect", "音频_" + getCountText(AudioRecoverListNewActivity.this).getText().toString());
                        }

                        @Override
                        public void dismiss() {

                        }
                    });

            onlyOneFilterPopupOne.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }

        onlyOneFilterPopupOne.o000O0oo(Gravity.BOTTOM);
        if (onlyOneFilterPopupOne.Oooo0oO()) {
            onlyOneFilterPopupOne.OooO0oO();
        } else {
            onlyOneFilterPopupOne.o0Oo0oo(true);
            onlyOneFilterPopupOne.o000O00(true);
            onlyOneFilterPopupOne.o000Ooo0(bottomBarLayout);
        }
    }

    // 文件格式筛选弹窗
    public final void showDateFilterPicker() {
        if (dateFilterPicker == null) {
            dateFilterPicker = new FilteOnlyOneSelectDatepicker(this,
                    durationFilters, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean selectData, int position) {
                    applyViewSelection(AudioRecoverListNewActivity.this, getPreviewText(AudioRecoverListNewActivity.this), true);
                    switch (selectData.getFilterId()) {
                        // 2025001 reverts the highlight and passes "全部". The other ids pass
                        // lowercase extension strings.
                        case 2025001:
                            applyViewSelection(AudioRecoverListNewActivity.this, getPreviewText(AudioRecoverListNewActivity.this), false);
                            setFilterType(AudioRecoverListNewActivity.this, "全部");
                            break;
                        case 2025002:
                            setFilterType(AudioRecoverListNewActivity.this, "mp3");
                            break;
                        case 2025003:
                            setFilterType(AudioRecoverListNewActivity.this, "wav");
                            break;
                        case 2025004:
                            setFilterType(AudioRecoverListNewActivity.this, "m4a");
                            break;
                        case 2025005:
                            setFilterType(AudioRecoverListNewActivity.this, "aac");
                            break;
                        case 2025006:
                            setFilterType(AudioRecoverListNewActivity.this, "amr");
                            break;
                        default:
                            break;
                    }
                    refreshFileCounts(AudioRecoverListNewActivity.this);
                }

                @Override
                public void dismiss() {

                }
            });
            dateFilterPicker.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        dateFilterPicker.o000O0oo(Gravity.BOTTOM);
        if (dateFilterPicker.Oooo0oO()) {
            dateFilterPicker.OooO0oO();
        } else {
            dateFilterPicker.o0Oo0oo(true);
            dateFilterPicker.o000O00(true);
            dateFilterPicker.o000Ooo0(bottomBarLayout);
        }
    }

    // 开始扫描
    public void startScan() {
        // scanViewModel and fileAdapter must be set before this is called, and adHitLayout too
        // when the pause branch runs; none of them is null-checked here.
        startScanAnimation();
        // 设置信息
        scanViewModel.setPaths(filePaths);
        scanViewModel.selectAll();
        // Reset to 0 on every scan so a limit from an earlier scan never carries over. Only the
        // pause branch below replaces it with the stored value.
        scanViewModel.setMaxCount(0);
        if (null != bottomMarqueeView) {
            bottomMarqueeView.setVisibility(View.VISIBLE);
        }
        loadBannerText();
        // 重置选择状态
        fileAdapter.resetSelectedCount();
        boolean shouldPause = (boolean) SPCommonUtil.get("is_show_ad_scan_pause_audio", false);
        boolean isGoh = SimplifyUtil.checkIsGoh();
        // All four conditions must hold. The stored max count and the delayed pause are only set
        // up in this branch.
        if (!isGoh && SchemeRouter.isWhitelistedPackage() && SimplifyUtil.isShowScanPuaseAd() && shouldPause) {
            // The delay is in seconds and is multiplied by 1000 when posted; the default of 3
            // gives a 3000 ms wait.
            int pauseDelay = (int) SPCommonUtil.get("ad_scan_pause_time", 3);
            adGuideShown = true;
            int maxCount = (int) SPCommonUtil.get("scan_max_show_count", 0);
            scanViewModel.setMaxCount(maxCount);
            // 延时后暂停扫描
            adHitLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The posted task is never removed, so this flag is its only guard. A later
                    // startScan that takes the else branch clears the flag, and an already-posted
                    // pause then does nothing.
                    if (!adGuideShown) {
                        return;
                    }
                    // Progress is read before onScanPause and pauseScan run, so maxScanCount holds
                    // the value from the moment the delay ran out.
                    maxScanCount = getLoadingProgress(AudioRecoverListNewActivity.this).getProgress();
                    onScanPause(AudioRecoverListNewActivity.this);
                    getScanViewModel(AudioRecoverListNewActivity.this).pauseScan();
                    // Progress below 10 is replaced with a random 1 to 9 (Math.random() * 9 + 1
                    // lies in [1, 10) and the cast truncates). Progress above 30 becomes a random
                    // 20 to 29. Values from 10 to 30 are kept as read.
                    if (maxScanCount < 10) {
                        maxScanCount = (int) (Math.random() * 9 + 1);
                    }
                    if (maxScanCount > 30) {
                        maxScanCount = (int) (Math.random() * 10 + 20);
                    }
                    handleClickPosition(AudioRecoverListNewActivity.this, "扫描暂停");
                }
            }, pauseDelay * 1000);
        } else {
            adGuideShown = false;
        }
        // Hidden on every call, whichever branch ran above.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.ll_ad_hit);
        if (null != adLayout) {
            adLayout.setVisibility(View.GONE);
        }
    }

    // 扫描完成后
    public final void onScanComplete() {
        // scanAnimView may be null and is only touched when Oooooo() returns true.
        // playScanFinishAnimation runs either way.
        if (scanAnimView != null && scanAnimView.Oooooo()) {
            scanAnimView.OoooOOO();
        }
        playScanFinishAnimation();
    }

    // 剩余免费数量变化时刷新列表
    public final void updateFreeNums() {
        int num = ScanFreeUtil.getRemainingFreeNum(emptyFileTip, fileFilter);
        if (num != freeNums && fileAdapter != null) {
            // Every row below the larger of the old and new counts is notified, so rows gaining
            // and rows losing free status are both redrawn. Example: freeNums 5 and num 2 notify
            // rows 0 to 4.
            int max = Math.max(num, freeNums);
            fileAdapter.setFreeCount(num);
            for (int i = 0; i < max; i++) {
                fileAdapter.notifyItemChanged(i);
            }
        }
        // Stored even when fileAdapter is null, so that change is recorded with no row redrawn.
        // The field starts at 0.
        freeNums = num;
    }
}
