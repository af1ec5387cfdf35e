package cn.misatix.data.recover.core.mvp.reccover.document;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.FormatConstants;
import cn.belvotor.chat.recovery.manager.FormatUtils;
import cn.belvotor.chat.recovery.manager.MarqueeAdapter;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.AdManager2;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.ScanPauseAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.mvp.ui.common.popup.FirstVipGuidePop;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import java.util.ArrayList;
import java.util.List;

public class DocRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback,
        View.OnClickListener {
    public RelativeLayout headerLayout;
    public LinearLayout emptyContainerLayout;
    public ImageView scanIcon;
    public TextView scanProgressText;
    public ProgressBar loadingProgress;
    public TextView foundCountText;
    public TextView filterTypeText;
    public TextView filterHintText;
    public LinearLayout filterAnchorLayout;
    public TextView filterText;
    public TextView rightText;
    public RelativeLayout bottomBarLayout;
    public MarqueeView marqueeTop;
    public TextView fileCountText;
    public TextView selectedNumText;
    public TextView recoverNowText;


    public LinearLayout adBannerLayout;
    public MarqueeView marqueeView;
    public RecoverSuccessDialog scanController;
    public LinearLayout adHitLayout;
    public AdManager2 adBannerHelper;
    public PraiseDialog adHelper2;



    //筛选条件
    public FilteOnlyOneSelectDatepicker firstFilterPopup;
    public FilteOnlyOneSelectDatepicker sizeFilterPopup;
    public FilteOnlyOneSelectDatepicker dateFilterPopup;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public FilteSortSelectDatepicker sortPopup;

    public ImageView dragHandleIcon;
    public CollapsingToolbarLayout collapsingToolbar;
    public FirstVipGuidePop firstVipGuidePop;

    public FileSelectAdapter fileAdapter;
    public RecyclerView fileRecyclerView;
    public FileScanViewModel scanViewModel;
    public LinearLayout bottomActionLayout2;
    /**
     * These start values must match the ones set again in resetScanState.
     */
    public int currentPage = 1;
    public String childType;
    public ViewModelProvider viewModelProvider;
    public TextView instantRecoverText;
    public int columnCount = 3;
    public int selectedCount;
    public String exportLabel = "导出";
    /**
     * 扫描的路径
     */
    public List<String> pathList = new ArrayList<>();
    /**
     * 是否全选
     */
    public boolean isAllSelected = false;

    /**
     * Registered in initViewModel and removed in removeScanObserver.
     */
    public Observer<ImageScan> scanObserver = new ScanObserver();

    public long minFileTime = 0L;
    public long scanStartTime = System.currentTimeMillis();
    public long lastClickTime = 0L;
    public long endTime = -1L;
    public int filterMode = 0;
    public boolean firstScan = true;
    public int expandedState = -1;
    public boolean canRefresh = true;

    public String allTypeLabel = "全部";
    public String actionLabel = "导出";
    public String fileNameFilter = "";
    public String filePath = "";

    @Override
    public void refreshAdVisibility() {
        if (firstVipGuidePop != null) {
            firstVipGuidePop.updateAgreementVisibility();
        }
        // In this state all ad views, dialogs and the guide popup are hidden, and adFlag is
        // cleared so a pending pause task in startScanning does nothing.
        if (SimplifyUtil.checkIsGoh()) {
            clearSelection();
            View adScanPause = findViewById(R.id.ll_ad_hit);
            if (null != adScanPause) {
                adScanPause.setVisibility(View.GONE);
            }
            if (adBannerHelper != null && adBannerHelper.isShowing()) {
                adBannerHelper.hide();
            }
            if (null != adHitLayout) {
                adHitLayout.setVisibility(View.GONE);
            }
            if (adHelper2 != null) {
                adHelper2.dismiss();
            }
            if (firstVipGuidePop != null) {
                firstVipGuidePop.dismiss();
            }
            adFlag = false;
        }
    }

    public final void addAdFooter() {
        if (null != fileAdapter) {
            // Existing footers are removed first so only one ad footer is attached, and
            // adHitLayout always refers to the footer now shown.
            fileAdapter.removeAllFooterView();
            View view = LayoutInflater.from(this).inflate(R.layout.layout_ad_footer, null, false);
            adHitLayout = view.findViewById(R.id.ll_ad_footer);
            TextView textView = view.findViewById(R.id.tv_content);
            textView.setText("观看广告，解锁深度扫描，查看全部图片");
            fileAdapter.addFooterView(view);
            adHitLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ZldMobclickAgent.onEvent(DocRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView",
                            "Um_Key_FunctionType", "解锁全部图片",
                            "Um_Key_SureWatchAD", "确定");
                    RxBus.getInstance().post(new ScanPauseAdEvent(DocRecoverListNewActivity.this, "recover_doc"));
                }
            });
        }
    }

    // Moves the drag handle in proportion to the list's scroll position
    public final void updateScrollThumb() {
        int range = fileRecyclerView.computeVerticalScrollRange();
        int extent = fileRecyclerView.computeVerticalScrollExtent();
        int offset = fileRecyclerView.computeVerticalScrollOffset();

        int maxMove = extent - dragHandleIcon.getHeight();

        // Worked example: range 2000, extent 1000, handle height 100 and offset 500 give maxMove
        // 900 and y = 900 / 1000 * 500 = 450, so the handle reaches its lowest spot when offset
        // equals range - extent.
        dragHandleIcon.setY(maxMove * 1.0f / (range - extent) * offset);
    }

    public final void removeScanObserver() {
        // Removing the observer stops further scan updates reaching this screen before results are
        // refreshed.
        scanViewModel.getScanLiveData().removeObserver(scanObserver);
        scanViewModel.refreshResults();
    }

    public final void clearSelection() {
        int oldSelectedCount = this.selectedCount;
        this.selectedCount = 0;
        fileAdapter.setFreeCount(0);

        // The old count is kept before zeroing because the loop still needs it; only positions
        // below it are redrawn.
        for (int i = 0; i < oldSelectedCount; i++) {
            fileAdapter.notifyItemChanged(i);
        }
    }

    public final void allowRefresh() {
        canRefresh = true;
    }

    public final void dismissPopups() {
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        }
        if (firstFilterPopup != null && firstFilterPopup.isShowing()) {
            firstFilterPopup.dismiss();
        }
        if (sizeFilterPopup != null && sizeFilterPopup.isShowing()) {
            sizeFilterPopup.dismiss();
        }
        if (dateFilterPopup != null && dateFilterPopup.isShowing()) {
            dateFilterPopup.dismiss();
        }
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
    }

    public final void exportSelectedFiles() {
        List<FileSelectBean> selectedFiles = new ArrayList<>();
        List<FileSelectBean> allFiles = fileAdapter.getData();
        for (int i = 0; i < allFiles.size(); i++) {
            // Null entries and unselected files are skipped.
            if (null != allFiles.get(i) && allFiles.get(i).isSelected()) {
                selectedFiles.add(allFiles.get(i));
            }
        }

        switch (actionLabel) {
            case "分享":
                // Sharing needs exactly one selected file; zero or several show a toast and send
                // nothing.
                if (selectedFiles.size() == 1) {
                    RxBus.getInstance().post(new ShareFileEvent(this, selectedFiles.get(0).getFile().getPath()));
                } else {
                    showToast("仅支持分享一个文件");
                }
                break;
            case "删除":
                ((RecoverFilePresenter2) mPresenter).deleteSelected(selectedFiles);
                break;
            // Any label other than share or delete exports, passing the current page.
            default:
                ((RecoverFilePresenter2) mPresenter).exportFiles(selectedFiles, currentPage, "文档");
                break;
        }
    }

    public final void loadPageData() {
        showLoading();

        ((RecoverFilePresenter2) mPresenter).queryFiles(scanViewModel.getSelectedFiles(),
                expandedState, minFileTime, scanStartTime, lastClickTime, endTime, allTypeLabel, firstScan, columnCount, filterMode);
    }

    public final void initViewModel() {
        viewModelProvider = ViewModelProviders.of(this, new FileScanViewModel.ImageInfoFactory(AppGlobals2.getApplication()));
        scanViewModel = viewModelProvider.get(FileScanViewModel.class);
        // observeForever is not tied to the lifecycle, so scanObserver stays registered until
        // removeScanObserver removes it.
        scanViewModel.getScanLiveData().observeForever(scanObserver);
        scanViewModel.initScan();

        scanViewModel.setFileFilter("doc", childType);

        List<String> typeString = new ArrayList<>();
        if (SimplifySetConfigUtil.getScanerVideoForamt().equals("全部")) {
            typeString.addAll(FormatUtils.asList(FormatConstants.ALL_FORMATS));
        } else {
            typeString.add(SimplifySetConfigUtil.getScanerVideoForamt().toLowerCase());
        }
        // With permission already granted the success path runs at once; otherwise it waits for
        // the permission request.
        if (PermissionChecker.hasReadWritePermission()) {
            showRegisterReadWritePermissionsSuccess();
        } else {
            mPresenter.requestReadWritePermissions();
        }
    }

    public final void loadBannerAds() {
        ExportConfigNewBean config = ConfigManager.getExportConfig();
        if (null != config) {
            List<String> messages = config.getFind_banner_txt();

            int remainToExport = SimplifyUtil.getOneWatchAdFreeExportNum();
            // The free-export line is added only with the new export config, outside the check
            // above, and with a remaining count above 0.
            if (SimplifyUtil.isNewExportConfig() && !SimplifyUtil.checkIsGoh() && remainToExport > 0) {
                messages.add("剩余免费导出" + remainToExport + "个文件");
            }

            if (!ListUtils.isNullOrEmpty(messages)) {
                // One adapter feeds both marquees, so they show the same messages.
                MarqueeAdapter adapter = new MarqueeAdapter(messages);
                marqueeTop.setAdapter(adapter);
                marqueeTop.startMarquee();
                marqueeView.setAdapter(adapter);
                marqueeView.startMarquee();
            } else {
                // Both marquees hide when there is no config or no message.
                marqueeTop.setVisibility(View.GONE);
                marqueeView.setVisibility(View.GONE);
            }
        } else {
            marqueeTop.setVisibility(View.GONE);
            marqueeView.setVisibility(View.GONE);
        }
    }

    public final void resetScanState() {
        filterMode = 0;
        minFileTime = 0L;
        scanStartTime = System.currentTimeMillis();
        lastClickTime = 0L;
        endTime = -1L;
        expandedState = -1;
        allTypeLabel = "全部";
        // The popups are dropped together with the filter fields above, so both return to their
        // starting state at once.
        firstFilterPopup = null;
        sizeFilterPopup = null;
        dateFilterPopup = null;
        timeFilterPopup = null;
        sortPopup = null;
        foundCountText.setText("0");
        filterTypeText.setText("已扫描到0%");
        loadingProgress.setProgress(0);
        isAllSelected = false;
        // restartScan runs 200 ms later, after the reset below has cleared the views and adapter.
        rightText.postDelayed((this::restartScan), 200);
        rightText.setVisibility(View.VISIBLE);

        scanProgressText.setText("正在扫描中");
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            scanProgressText.setText("正在深度扫描文档...");
        }
        scanViewModel.resumeScan();
        fileRecyclerView.setVisibility(View.VISIBLE);
        emptyContainerLayout.setVisibility(View.GONE);
        filterText.setVisibility(View.GONE);
        scanIcon.setVisibility(View.GONE);
        filterAnchorLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);

        bottomBarLayout.setVisibility(View.VISIBLE);
        collapsingToolbar.setVisibility(View.VISIBLE);

        recoverNowText.setText("立即" + exportLabel);
        instantRecoverText.setText("立即" + exportLabel);

        selectedNumText.setText("");
        selectedNumText.setVisibility(View.GONE);
        filterHintText.setVisibility(View.GONE);

        updateSelectedNum(0);


        // Pausing and then resuming makes the view model go through both state changes, even if
        // the call above had already resumed it.
        scanViewModel.pauseScan();
        scanViewModel.resumeScan();

        if (null != fileAdapter) {
            // The list is emptied and any ad footer removed before new results arrive.
            fileAdapter.setItemCount(0);
            fileAdapter.notifyDataSetChanged();
            fileAdapter.removeAllFooterView();
        }
        StatusBarUtil2.fitStatusBar(collapsingToolbar);

        if (null != scanController) {
            scanController.reset();
        }

        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            bottomActionLayout2.setVisibility(View.GONE);
        }

        if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
            fileCountText.setAlpha(0.4f);
            fileCountText.setClickable(false);
            findViewById(R.id.iv_all_select).setAlpha(0.4f);
            findViewById(R.id.iv_all_select).setClickable(false);
        }

        // Refresh is allowed again only once the reset has finished.
        allowRefresh();
    }

    public void startScanning() {
        showScanAnimation();

        scanViewModel.setPaths(pathList);
        scanViewModel.selectAll();
        // 0 is the default; it changes only when the pause ad is armed below.
        scanViewModel.setMaxCount(0);
        if (null != marqueeView) {
            marqueeView.setVisibility(View.VISIBLE);
        }
        loadBannerAds();

        // The adapter's selection count is reset before the new paths are scanned.
        fileAdapter.resetSelectedCount();

        boolean show_ad_flag = (boolean) SPCommonUtil.get("is_show_ad_scan_pause_doc", false);

        // The pause ad is armed only if all four conditions hold; otherwise adFlag stays false, so
        // no earlier delayed task acts either.
        if (!SimplifyUtil.checkIsGoh() && SchemeRouter.isWhitelistedPackage() && SimplifyUtil.isShowScanPuaseAd() && show_ad_flag) {
            int flagSeconds = (int) SPCommonUtil.get("ad_scan_pause_time", 3);
            adFlag = true;

            final int baseProgressPercent = (int) SPCommonUtil.get("scan_max_show_count", 0);
            // Replaces the 0 set above only when the pause ad is armed.
            scanViewModel.setMaxCount(baseProgressPercent);

            adBannerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is checked again when the delay ends, because refreshAdVisibility
                    // or a later scan may have cleared it meanwhile.
                    if (!adFlag) {
                        return;
                    }

                    adProgressPercent = getLoadingProgress(DocRecoverListNewActivity.this).getProgress();
                    if (adProgressPercent < 10) {
                        // Clamp: below 10 becomes a random 1 to 9, above 30 becomes a random 20 to
                        // 29, and 10 to 30 is kept as read.
                        adProgressPercent = 1 + (int) (Math.random() * (10 - 1));
                    }

                    if (adProgressPercent > (30)) {
                        adProgressPercent = 20 + (int) (Math.random() * (30 - 20));
                    }

                    invokeSubmitStat(DocRecoverListNewActivity.this, "扫描暂停");

                    if (!getScanViewModel(DocRecoverListNewActivity.this).isScanning()) {
                        invokeRefreshList(DocRecoverListNewActivity.this);
                        getScanViewModel(DocRecoverListNewActivity.this).refreshResults();
                    }


                }
            }, flagSeconds * 1000);
        } else {
            adFlag = false;
        }

        LinearLayout adView = findViewById(R.id.ll_ad_hit);
        // The pause-ad strip stays hidden at scan start; showAdProgressHint makes it visible.
        if (null != adView) {
            adView.setVisibility(View.GONE);
        }
    }


    public int adProgressPercent = 0;
    public boolean adFlag = false;

    public final void showAdProgressHint() {

        LinearLayout adView = findViewById(R.id.ll_ad_hit);
        if (null != adView) {
            adView.setVisibility(View.VISIBLE);
            TextView progressText = findViewById(R.id.tv_ad_progress);
            TextView watchAd = findViewById(R.id.tv_watch_ad);

            if (null != progressText) {
                // Shows the clamped percentage chosen by the delayed task in startScanning.
                progressText.setText("已扫描" + adProgressPercent + "%");
            }

            adView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {

                    ZldMobclickAgent.onEvent(DocRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView",
                            "Um_Key_FunctionType", "解锁浮条",
                            "Um_Key_SureWatchAD", "确定");
                    RxBus.getInstance().post(new ScanPauseAdEvent(DocRecoverListNewActivity.this, "recover_doc"));
                }
            });

        }
    }

    public final void updateSelectedCount() {
        // selectedCount here holds the remaining free number for this filter and path, which also
        // becomes the adapter's free count.
        selectedCount = ScanFreeUtil.getRemainingFreeNum(fileNameFilter, filePath);
        fileAdapter.setFreeCount(selectedCount);
        adBannerLayout.setVisibility(View.VISIBLE);
        updateExportTip();
    }

    public final boolean isAnyPopupShowing() {
        // Every popup is checked; the result is true if any one is showing.
        boolean anyShowing = false;
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            anyShowing = true;
        }
        if (firstFilterPopup != null && firstFilterPopup.isShowing()) {
            anyShowing = true;
        }
        if (sizeFilterPopup != null && sizeFilterPopup.isShowing()) {
            anyShowing = true;
        }
        if (dateFilterPopup != null && dateFilterPopup.isShowing()) {
            anyShowing = true;
        }
        if (sortPopup != null && sortPopup.isShowing()) {
            anyShowing = true;
        }
        return anyShowing;
    }
}
