package cn.misatix.data.recover.core.mvp.reccover.zip;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import cn.belvotor.chat.recovery.manager.AdBanner;
import cn.belvotor.chat.recovery.manager.AdController;
import cn.belvotor.chat.recovery.manager.AdRecoverDialog;
import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.FormatConstants;
import cn.belvotor.chat.recovery.manager.FormatUtils;
import cn.belvotor.chat.recovery.manager.MarqueeAdapter;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.recover.core.mvp.reccover.zip.ZipRecoverPresenter;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.ScanPauseAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.mvp.ui.common.popup.FirstVipGuidePop;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import java.util.ArrayList;
import java.util.List;

public class ZipRecoverListNewActivity extends BaseServiceActivity<ZipRecoverPresenter> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {

    public RelativeLayout adHitLayout;
    public TextView adHitText;
    public LinearLayout adTopLayout;
    public TextView progressText;
    public LottieAnimationView scanAnimView;
    public CollapsingToolbarLayout collapsingToolbar;
    public LottieAnimationView finishAnimView;
    public TextView scanStatusText;
    public RecyclerView fileRecyclerView;
    public TextView actionText;
    public TextView progressTwoText;
    public TextView dateText;
    public TextView deleteCountText;
    public ImageView dragHandle;
    public ProgressBar progressBar;
    public LinearLayout bottomLayout;
    public ImageView closeIcon;
    public LinearLayout allSelectLayout;
    public FilteOnlyOneSelectDatepicker firstFilterPopup;
    public FilteOnlyOneSelectDatepicker dateFilterPopup;
    public FilteOnlyOneSelectDatepicker typeFilterPopup;
    public FilteSortSelectDatepicker sortFilterPopup;
    public int fileCount;
    public String childFileType;
    public FileScanViewModel scanViewModel;
    public ViewModelProvider viewModelProvider;
    public int adapterItemCount;
    public MarqueeView marqueeView;
    public MarqueeView marqueeView2;
    public AdController adController;
    public AdRecoverDialog guideDialogHelper;
    public FirstVipGuidePop firstVipGuidePop;
    public AdBanner adBanner;
    public LinearLayout ll_ad_footer;
    public FileSelectAdapter fileAdapter;
    public TextView countLabelText;
    public TextView adTipText;
    public TextView selectAllText;
    public RelativeLayout scanPanel;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    /**
     * Passed to exportFiles as the page argument. No code here changes it.
     */
    public int currentPage = 1;
    public String actionLabel = "导出";
    public Observer<ImageScan> imageScanObserver = new ImageScanObserver();
    public boolean allSelected = false;
    public boolean canScroll = true;
    public long lastScanStart = 0L;
    public long createTime = System.currentTimeMillis();
    public long elapsedTime = 0L;
    /**
     * -1 is the default size filter that resetScanState restores.
     */
    public long fileSizeFilter = -1L;
    public int filterTypeIndex = 0;
    public boolean firstScan = true;
    public int fileTypeFilter = -1;
    public String allLabel = "全部";
    public String actionType = "导出";
    public boolean isTop = false;

    @Override
    public void refreshAfterVipCheck() {
        if (firstVipGuidePop != null) {
            firstVipGuidePop.updateAgreementVisibility();
        }
        // Only when this check passes are the free-item limit, ad hint, ad footer, banner and
        // guide popup torn down, and isTop cleared.
        if (SimplifyUtil.checkIsGoh()) {
            resetAdapterItems();
            View view = findViewById(R.id.ll_ad_hit);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (adController != null && adController.isShowing()) {
                adController.dismiss();
            }
            if (ll_ad_footer != null) {
                ll_ad_footer.setVisibility(View.GONE);
            }
            if (adBanner != null) {
                adBanner.destroy();
            }
            if (firstVipGuidePop != null) {
                firstVipGuidePop.OooO0oO();
            }
            isTop = false;
        }
    }

    public final void addAdFooter() {
        // Existing footers are removed first so repeated calls never stack footers. ll_ad_footer
        // is then repointed at the new one, which refreshAfterVipCheck hides.
        if (fileAdapter != null) {
            fileAdapter.removeAllFooterView();
            View footerView = LayoutInflater.from(this).inflate(R.layout.layout_ad_footer, null, false);
            ll_ad_footer = footerView.findViewById(R.id.ll_ad_footer);
            TextView tv_content = footerView.findViewById(R.id.tv_content);
            tv_content.setText("观看广告，解锁深度扫描，查看全部图片");
            fileAdapter.addFooterView(footerView);
            ll_ad_footer.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ZldMobclickAgent.onEvent(ZipRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView", "Um_Key_FunctionType", "解锁全部图片", "Um_Key_SureWatchAD", "确定");
                    // The tag "RECOVER_zip" identifies this screen to whoever handles the pause-ad
                    // event.
                    RxBus.getInstance().post(new ScanPauseAdEvent(ZipRecoverListNewActivity.this, "RECOVER_zip"));
                }
            });
        }
    }

    public final void updateScrollThumb() {

        int rangeHeight = fileRecyclerView.computeVerticalScrollRange();
        int extentHeight = fileRecyclerView.computeVerticalScrollExtent();
        int offsetY = fileRecyclerView.computeVerticalScrollOffset();
        int maxThumb = extentHeight - dragHandle.getHeight();
        // Maps the list offset onto the handle's track. With range 5000, extent 1000, handle 100
        // and offset 2000: 900 / 4000 * 2000 = 450 px.
        float scrollRatio = (maxThumb * 1.0f) / (rangeHeight - extentHeight) * offsetY;
        dragHandle.setY(scrollRatio);
    }

    public final void resetCanScroll() {
        canScroll = true;
    }


    public final void releaseViewModel() {
        // observeForever is not tied to the lifecycle, so the observer must be removed by hand or
        // the LiveData keeps this activity reachable.
        scanViewModel.getScanLiveData().removeObserver(imageScanObserver);
        scanViewModel.refreshResults();
    }

    public final void resetAdapterItems() {
        // The old count is kept before zeroing, so every row that was free before is rebound and
        // redrawn under the new zero free count.
        int oldCount = adapterItemCount;
        adapterItemCount = 0;
        fileAdapter.setFreeCount(0);
        for (int i = 0; i < oldCount; i++) {
            fileAdapter.notifyItemChanged(i);
        }
    }

    /**
     * Sends the current filter state as is. resetScanState restores every argument here to its
     * default, so call it first for a fresh scan.
     */
    public final void startScanRequest() {
        mPresenter.scanFiles(scanViewModel.getSelectedFiles(), fileTypeFilter, lastScanStart, createTime, elapsedTime, fileSizeFilter, allLabel, firstScan, fileCount, filterTypeIndex);
    }

    public final void dismissPopups() {
        // Each popup is null-checked because resetScanState nulls them all so they are rebuilt
        // with default selections.
        if (timeFilterPopup != null && timeFilterPopup.Oooo0oO()) {
            timeFilterPopup.OooO0oO();
        }
        if (dateFilterPopup != null && dateFilterPopup.Oooo0oO()) {
            dateFilterPopup.OooO0oO();
        }
        if (firstFilterPopup != null && firstFilterPopup.Oooo0oO()) {
            firstFilterPopup.OooO0oO();
        }
        if (typeFilterPopup != null && typeFilterPopup.Oooo0oO()) {
            typeFilterPopup.OooO0oO();
        }
        if (sortFilterPopup != null && sortFilterPopup.Oooo0oO()) {
            sortFilterPopup.OooO0oO();
        }
    }

    public final void performSelectedAction() {
        List<FileSelectBean> filePathlist = new ArrayList<>();
        List<FileSelectBean> dataList = fileAdapter.getData();
        // Null rows are skipped, and only selected rows are collected in adapter order. The list
        // may be empty.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) != null && dataList.get(i).isSelected()) {
                filePathlist.add(dataList.get(i));
            }
        }
        switch (actionType) {
            case "分享":
                // Sharing needs exactly one file. Zero or several selected both end in the toast.
                if (filePathlist.size() == 1) {
                    RxBus.getInstance().post(new ShareFileEvent(this, filePathlist.get(0).getFile().getPath()));
                } else {
                    showToast("仅支持分享一个文件");
                }
                break;
            case "删除":
                mPresenter.deleteSelected(filePathlist);
                break;
            // Any action label other than share or delete exports, including the initial value of
            // actionType.
            default:
                mPresenter.exportFiles(filePathlist, currentPage, "压缩包");
                break;
        }
    }

    public final void initViewModel() {
        viewModelProvider = ViewModelProviders.of(this, new FileScanViewModel.ImageInfoFactory(AppGlobals2.getApplication()));
        scanViewModel = viewModelProvider.get(FileScanViewModel.class);
        // Registered with observeForever, so releaseViewModel must remove it.
        scanViewModel.getScanLiveData().observeForever(imageScanObserver);
        scanViewModel.clearSelection();
        scanViewModel.setFileFilter("zip",childFileType);
        List<String> fileTypes = new ArrayList<>();
        // When the configured format is the all-formats label, the full default list is used.
        // Otherwise only that one format, lowercased.
        if (SimplifySetConfigUtil.getScanerVideoForamt().equals("全部")){
            fileTypes.addAll( FormatUtils.asList(FormatConstants.DEFAULT_FORMATS));
        }else {
            fileTypes.add(SimplifySetConfigUtil.getScanerVideoForamt().toLowerCase());
        }
        scanViewModel.setFileTypes(fileTypes);
        // With permission already held, the granted path runs at once. Otherwise the presenter
        // asks, and the scan waits for the result.
        if (PermissionChecker.hasReadWritePermissions()) {
            showRegisterReadWritePermissionsSuccess();
        } else {
            mPresenter.requestReadWritePermissions();
        }
    }

    public final void resetScanState() {
        filterTypeIndex = 0;
        lastScanStart = 0;
        createTime = System.currentTimeMillis();
        elapsedTime = 0;
        fileSizeFilter = -1L;
        fileTypeFilter = -1;
        allLabel = "全部";
        // Dropping the popups discards their old selections, so the next open starts from the
        // defaults set above.
        dateFilterPopup = null;
        firstFilterPopup = null;
        typeFilterPopup = null;
        timeFilterPopup = null;
        sortFilterPopup = null;
        progressText.setText("0");
        progressTwoText.setText("已扫描到" + "0" + "%");
        progressBar.setProgress(0);
        allSelected = false;
        // Delayed 200 ms so the stop action is shown after the scan views below are reset.
        actionText.postDelayed(() -> ZipRecoverListNewActivity.this.showStopScanAction(), 200L);
        actionText.setVisibility(View.VISIBLE);
        scanStatusText.setText("正在扫描中");
        // Some builds, picked by package name, get different status text or a disabled select-all.
        if (getPackageName().equals("com.example.photo.scanner.pro")) {
            scanStatusText.setText("正在深度扫描压缩包...");
        }
        scanViewModel.resumeScan();
        fileRecyclerView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        adHitText.setVisibility(View.GONE);
        adTopLayout.setVisibility(View.GONE);
        closeIcon.setVisibility(View.GONE);
        adHitLayout.setVisibility(View.GONE);
        scanPanel.setVisibility(View.VISIBLE);
        collapsingToolbar.setVisibility(View.VISIBLE);
        StatusBarUtil2.fitStatusBar(collapsingToolbar);
        countLabelText.setText("立即" + actionLabel);
        dateText.setText("立即" + actionLabel);
        adTipText.setText("");
        adTipText.setVisibility(View.GONE);
        deleteCountText.setVisibility(View.GONE);
        updateActionButtons(0);
        // Pausing and then resuming restarts scanning from this reset state.
        scanViewModel.pauseScan();
        scanViewModel.resumeScan();
        if (fileAdapter != null) {
            // Clears visible rows and any ad footer left from the previous scan.
            fileAdapter.setItemCount(0);
            fileAdapter.notifyDataSetChanged();
            fileAdapter.removeAllFooterView();
        }
        if (getPackageName().equals("com.example.picture.recover.restore.master")) {
            allSelectLayout.setVisibility(View.GONE);
        }
        if (getPackageName().equals("com.example.phone.recovery")) {
            selectAllText.setAlpha(0.4f);
            selectAllText.setClickable(false);
            findViewById(R.id.iv_all_select).setAlpha(0.4f);
            findViewById(R.id.iv_all_select).setClickable(false);
        }
        resetCanScroll();
    }

    public final void setupScanState() {
        ExportConfigNewBean exportConfigNewBean = ConfigManager.getExportConfig();
        if (exportConfigNewBean != null) {
            List<String> list = exportConfigNewBean.getFind_banner_txt();
            int count = SimplifyUtil.getOneWatchAdFreeExportNum();
            if (SimplifyUtil.isNewExportConfig() && !SimplifyUtil.checkIsGoh() && count > 0) {
                // The free-export line is only added for the new export config, when the check
                // above fails and at least one free export remains.
                list.add("剩余免费导出" + count + "个文件");
            }
            if (!ListUtils.isNullOrEmpty(list)) {
                // One adapter feeds both marquees, so they show the same lines.
                MarqueeAdapter marqueeAdapter = new MarqueeAdapter(list);
                marqueeView.setAdapter(marqueeAdapter);
                marqueeView.startMarquee();
                marqueeView2.setAdapter(marqueeAdapter);
                marqueeView2.startMarquee();
            } else {
                // With no config or an empty list, both marquees are hidden rather than left
                // blank.
                marqueeView.setVisibility(View.GONE);
                marqueeView2.setVisibility(View.GONE);
            }
        } else {
            marqueeView.setVisibility(View.GONE);
            marqueeView2.setVisibility(View.GONE);
        }
    }

    public final void onExportClicked() {
        // Created once and reused. The listener and function type are set again on each click.
        if (guideDialogHelper == null) {
            guideDialogHelper = new AdRecoverDialog(this);
        }
        ExportConfigNewBean exportConfigNewBean = ConfigManager.getExportConfig();
        if (SimplifyUtil.isNewExportConfig()) {
            // Order matters: the VIP guide wins when all its conditions hold, then watching an ad,
            // and only then the usage-limit toast.
            if (exportConfigNewBean != null && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && SimplifyUtil.isShowAdFreeReorecover() && exportConfigNewBean.getGuide_popup_show() == 1) {
                showFirstVipGuide();
            } else if (SimplifyUtil.isCanWatchAdRecover()) {
                showConfirmActionDialog();
            } else {
                showToast("您当前使用次数已达上限");
            }
        } else {
            guideDialogHelper.setListener(new AdRecoverDialog.DialogActionListener() {
                @Override
                public void onFreeNumClick() {
                    getRecoverTaskHelper(ZipRecoverListNewActivity.this).dismissDialog();
                }

                @Override
                public void onVipClick() {
                    getRecoverTaskHelper(ZipRecoverListNewActivity.this).dismissDialog();
                    // Uses guide config 4. Content is shown only when is_show is 1. Otherwise the
                    // VIP URL opens, and an empty URL does nothing.
                    VipGuideConfigBean adRewardInfo = ConfigManager.getVipGuideConfig(4);
                    if (adRewardInfo != null && adRewardInfo.getIs_show() == 1) {
                        invokeShowAdContent(ZipRecoverListNewActivity.this, adRewardInfo.getText(), adRewardInfo.getCountdown());
                    } else {
                        String url = SchemeRouter.getVipComboUrl(getEventName(ZipRecoverListNewActivity.this));
                        if (TextUtils.isEmpty(url)) return;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            guideDialogHelper.updateViews();
            guideDialogHelper.setFunctionType(actionType);
            guideDialogHelper.show();
        }
    }

    public final void initHitViews() {
        LottieAnimationView anim = scanAnimView;
        anim.setVisibility(View.VISIBLE);
        finishAnimView.setVisibility(View.GONE);
        anim.setImageAssetsFolder("images");
        anim.setAnimation("scan_anim.json");
        // Caching the composition lets repeated scans reuse the parsed asset.
        anim.setCacheComposition(true);
        anim.Ooooooo(true);
        anim.ooOO();
        if (finishAnimView != null && finishAnimView.Oooooo()) {
            finishAnimView.OoooOOO();
        }
    }

    // Maps a drag of the handle to a list scroll; large jumps move by item position instead of pixels.
    public final void scrollRecyclerByOffset(float offsetY) {
        if (fileRecyclerView.isComputingLayout()) return;
        int rangeHeight = fileRecyclerView.computeVerticalScrollRange();
        int extentHeight = fileRecyclerView.computeVerticalScrollExtent();
        int maxScrollPx = rangeHeight - extentHeight;
        int maxThumb = extentHeight - dragHandle.getHeight();
        int targetScroll = (int) ((maxScrollPx * 1.0f) / maxThumb * offsetY);
        try {
            // An item height of zero makes this integer division throw ArithmeticException, and
            // the catch absorbs it, so the drag is dropped instead of crashing.
            int offsetCount = targetScroll / fileAdapter.getItemHeight();
            if (Math.abs(offsetCount) < 40) {
                fileRecyclerView.scrollBy(0, targetScroll);
            } else {
                LinearLayoutManager lm = (LinearLayoutManager) fileRecyclerView.getLayoutManager();
                int firstVisible = lm.findFirstVisibleItemPosition();
                fileRecyclerView.scrollToPosition(firstVisible + offsetCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
