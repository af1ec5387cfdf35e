package cn.misatix.data.recover.core.mvp.reccover.video;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import cn.belvotor.chat.recovery.manager.AdManager2;
import cn.belvotor.chat.recovery.manager.AppHolder;
import cn.belvotor.chat.recovery.manager.ArrayConvertUtil;
import cn.belvotor.chat.recovery.manager.CollapsingToolbarUtil;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.FilterDataHolder;
import cn.belvotor.chat.recovery.manager.FormatConstants;
import cn.belvotor.chat.recovery.manager.MarqueeAdapter;
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.RecoverFileContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.StoragePermissionUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.ScanPauseAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.common.popup.FirstVipGuidePop;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import java.util.ArrayList;
import java.util.List;

public class VideoRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverFileContract.RecoverFileView, RecoverListCallback, View.OnClickListener {
    public CollapsingToolbarLayout collapsingToolbar;
    public RelativeLayout headerLayout;
    public TextView emptyHintText;
    public LinearLayout bottomBarLayout;
    public TextView headerText;
    public TextView scanStatusText;
    public RecyclerView recyclerView;
    public TextView scanTipText;
    public TextView immediateExportText;
    public TextView progressTwoText;
    public LinearLayout emptyLayout;
    public TextView sourceFilterText;
    public TextView timeFilterText;
    public TextView sizeFilterText;
    public TextView selectedCountText;
    public TextView filterDateText;
    public TextView immediateVipText;
    public ProgressBar progressBar;
    public ImageView dragButton;
    /**
     * clearSelectedItems() uses this value as the count of leading adapter positions to refresh.
     * It is zero after clearing.
     */
    public int adapterMode;
    public FileScanViewModel scanViewModel;
    public VideoAdapter videoAdapter;
    public ViewModelProvider viewModelProvider;
    public MarqueeView marqueeView;
    //选择相关
    public FilteOnlyOneSelectDatepicker sizeFilterPopup;
    public RecoverSuccessDialog progressPopup;
    public FilteOnlyOneSelectDatepicker typeFilterPopup;
    public FilteSortSelectDatepicker sortFilterPopup;
    public FilteOnlyOneSelectDatepicker dateFilterPopup;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    //文件类型
    public String childType;
    public AdManager2 adPopup;
    public MarqueeView marqueeView2;
    public PraiseDialog adHelper2;
    public FirstVipGuidePop firstVipGuidePopup;
    public LinearLayout adFooterLayout;
    public TextView selectNumText;
    public TextView selectAllText;
    public RelativeLayout bottomActionLayout;
    public LinearLayout bottomLayout;
    public int fileType = 1;
    public int fileCategory = 3;
    public String exportLabel = "导出";
    public Observer<ImageScan> scanObserver = new ScanObserver();
    public boolean isEditMode = false;
    public List<FilterSelectBean> dateFilters = new ArrayList<>();
    public List<FilterSelectBean> dateFilters2 = new ArrayList<>();
    public List<FilterSelectBean> sizeFilters = new ArrayList<>();
    public List<FilterSelectBean> sourceFilters = new ArrayList<>();
    public List<FilterSelectBean> sortFilters = new ArrayList<>();
    public long elapsedTime = 0L;
    public long scanStartTime = System.currentTimeMillis();
    public long filterEndTime = 0L;
    public long filterMinSize = -1L;
    public int scanCount = 0;
    public boolean isAscending = true;
    public int filterMode = -1;
    public String allLabel = "全部";
    public String actionType = "导出";
    public boolean adRefreshEnabled = true;
    public int adPosition = 0;
    public boolean adVisible = false;

    @Override
    public void refreshVipState() {
        if (firstVipGuidePopup != null) {
            firstVipGuidePopup.refresh();
        }
        // In the checkIsGoh state, selections are cleared and every ad view, hint and guide popup
        // is hidden. adVisible then records that none is shown.
        if (SimplifyUtil.checkIsGoh()) {
            clearSelectedItems();
            View adHitView = findViewById(R.id.ll_ad_hit);
            if (adHitView != null) {
                adHitView.setVisibility(View.GONE);
            }
            if (adPopup != null && adPopup.isAdShowing()) {
                adPopup.hideAd();
            }
            if (adFooterLayout != null) {
                adFooterLayout.setVisibility(View.GONE);
            }
            if (adHelper2 != null) {
                adHelper2.hide();
            }
            if (firstVipGuidePopup != null) {
                firstVipGuidePopup.dismiss();
            }
            adVisible = false;
        }
    }

    public final void showAdFooter() {
        if (videoAdapter != null) {
            // Existing footers are removed first, so repeated calls leave exactly one ad footer.
            videoAdapter.removeAllFooterView();
            View footerView = LayoutInflater.from(this).inflate(R.layout.layout_ad_footer, null, false);
            adFooterLayout = (LinearLayout) footerView.findViewById(R.id.ll_ad_footer);
            ((TextView) footerView.findViewById(R.id.tv_content)).setText("观看广告，解锁深度扫描，查看全部图片");
            videoAdapter.addFooterView(footerView);
            adFooterLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    ZldMobclickAgent.onEvent(VideoRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView", "Um_Key_FunctionType", "解锁全部图片", "Um_Key_SureWatchAD", "确定");
                    RxBus.getInstance().post(new ScanPauseAdEvent(VideoRecoverListNewActivity.this, "recover_video"));
                }
            });
        }
    }

    public final void syncScrollThumb() {
        int contentHeight = recyclerView.computeVerticalScrollRange();
        int viewportHeight = recyclerView.computeVerticalScrollExtent();
        int scrollOffset = recyclerView.computeVerticalScrollOffset();
        int trackHeight = viewportHeight - dragButton.getHeight();
        // Maps scroll offset onto the thumb track. With range 2000, extent 800 and a 100 px thumb,
        // the track is 700; offset 600 gives 700 / 1200 * 600 = 350.
        dragButton.setY(trackHeight * 1.0F / (contentHeight - viewportHeight) * scrollOffset);
    }

    /**
     * Detaches the forever-observer before stopping the scan, so no further ImageScan values reach
     * this activity.
     */
    public final void removeScanObserver() {
        scanViewModel.getScanLiveData().removeObserver(scanObserver);
        scanViewModel.stopScan();
    }

    public final void clearSelectedItems() {
        // The old value is read before it is zeroed; only positions 0 to that value minus 1 are
        // re-bound.
        int selectedNum = adapterMode;
        adapterMode = 0;
        videoAdapter.setFreeCount(0);
        for (int i = 0; i < selectedNum; i++) {
            videoAdapter.notifyItemChanged(i);
        }
    }

    public final void resetAdRefresh() {
        adRefreshEnabled = true;
    }

    /**
     * Every popup is null-checked, because resetScanState() clears them.
     */
    public final void dismissPopups() {
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        }
        if (typeFilterPopup != null && typeFilterPopup.isShowing()) {
            typeFilterPopup.dismiss();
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
    }

    public final void exportSelectedFiles() {
        List<FileSelectBean> selectedFiles = new ArrayList<>();
        List<FileSelectBean> fileList = videoAdapter.getData();
        // Null entries are skipped; only items flagged as selected are acted on.
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i) != null && fileList.get(i).isSelected()) {
                selectedFiles.add(fileList.get(i));
            }
        }
        String action = actionType;
        // actionType starts as "导出" and falls to the default branch, which recovers the files as
        // videos with fileType.
        switch (action) {
            case "分享":
                SimplifyUtil.addExportFileNum();
                // Sharing takes exactly one file. Zero or several selected files only show a
                // toast.
                if (selectedFiles.size() == 1) {
                    RxBus.getInstance().post(new ShareFileEvent(this, selectedFiles.get(0).getFile().getPath()));
                } else {
                    showToast("仅支持分享一个文件");
                }
                break;
            case "删除":
                ((RecoverFilePresenter2) mPresenter).deleteSelected(selectedFiles);
                break;
            default:
                ((RecoverFilePresenter2) mPresenter).recoverFiles(selectedFiles, fileType, "视频");
                break;
        }
    }

    /**
     * Queries with the current filter fields. After resetScanState() these are their defaults:
     * mode -1, min size -1 and label "全部".
     */
    public final void requestVideoPage() {
        showLoading();
        ((RecoverFilePresenter2) mPresenter).queryFiles(scanViewModel.getSelectedFiles(), filterMode, elapsedTime, scanStartTime, filterEndTime, filterMinSize, allLabel, isAscending, fileCategory, scanCount);
    }

    public final void initViewModel() {
        viewModelProvider = ViewModelProviders.of(this, new FileScanViewModel.ImageInfoFactory(AppHolder.getApplication()));
        scanViewModel = viewModelProvider.get(FileScanViewModel.class);
        // observeForever is not tied to the activity lifecycle, so this observer stays registered
        // until removeScanObserver() detaches it.
        scanViewModel.getScanLiveData().observeForever(scanObserver);
        scanViewModel.init();
        scanViewModel.setFileFilter("video", childType);
        List<String> formats = new ArrayList<>();
        // "全部" selects every format in VIDEO_FORMATS. Any other setting scans only that single
        // format, lowercased.
        if (SimplifySetConfigUtil.getScanerVideoForamt().equals("全部")) {
            formats.addAll(ArrayConvertUtil.toList(FormatConstants.VIDEO_FORMATS));
        } else {
            formats.add(SimplifySetConfigUtil.getScanerVideoForamt().toLowerCase());
        }
        scanViewModel.setFormats(formats);
        // With permission already held, the success callback runs at once. Otherwise the presenter
        // asks for it.
        if (StoragePermissionUtil.hasReadWritePermission()) {
            showRegisterReadWritePermissionsSuccess();
        } else {
            mPresenter.requestReadWritePermissions();
        }
    }

    public final void initMarquee() {
        ExportConfigNewBean bean = ConfigManager.getExportConfig();
        if (bean != null) {
            List<String> bannerTexts = bean.getFind_banner_txt();
            int freeExportNum = SimplifyUtil.getOneWatchAdFreeExportNum();
            // The free-export line is added only for the new export config, outside the checkIsGoh
            // state, and when at least one free export remains.
            if (SimplifyUtil.isNewExportConfig() && !SimplifyUtil.checkIsGoh() && freeExportNum > 0) {
                bannerTexts.add("剩余免费导出" + freeExportNum + "个文件");
            }
            // A null or empty banner list hides both marquees. Otherwise they share a single
            // adapter.
            if (!ListUtils.isNullOrEmpty(bannerTexts)) {
                MarqueeAdapter marqueeAdapter = new MarqueeAdapter(bannerTexts);
                marqueeView.setAdapter(marqueeAdapter);
                marqueeView.start();
                marqueeView2.setAdapter(marqueeAdapter);
                marqueeView2.start();
            } else {
                marqueeView.setVisibility(View.GONE);
                marqueeView2.setVisibility(View.GONE);
            }
        } else {
            marqueeView.setVisibility(View.GONE);
            marqueeView2.setVisibility(View.GONE);
        }
    }

    /**
     * Restores every scan and filter field to its initial value and resets the header, progress,
     * selection and bottom-bar views.
     */
    public final void resetScanState() {
        scanCount = 0;
        elapsedTime = 0L;
        scanStartTime = System.currentTimeMillis();
        filterEndTime = 0L;
        filterMinSize = -1L;
        filterMode = -1;
        allLabel = "全部";
        // Popups are dropped, so dismissPopups() and isAnyPopupShowing() treat them as absent
        // until they are created again.
        typeFilterPopup = null;
        sizeFilterPopup = null;
        dateFilterPopup = null;
        timeFilterPopup = null;
        sortFilterPopup = null;
        headerText.setText("0");
        progressTwoText.setText("已扫描到0%");
        progressBar.setProgress(0);
        isEditMode = false;
        // The scan animation starts 200 ms later, after the tip view is made visible below.
        scanTipText.postDelayed(() -> startScanAnim(), 200L);
        scanTipText.setVisibility(View.VISIBLE);
        scanStatusText.setText("正在扫描中");
        // Package-specific status text; other packages keep "正在扫描中".
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            scanStatusText.setText("正在深度扫描视频...");
        }
        scanViewModel.resetScan();
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        emptyHintText.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        bottomActionLayout.setVisibility(View.VISIBLE);
        collapsingToolbar.setVisibility(View.VISIBLE);
        CollapsingToolbarUtil.reset(collapsingToolbar);
        immediateExportText.setText("立即" + exportLabel);
        immediateVipText.setText("立即" + exportLabel);
        selectNumText.setText("");
        selectedCountText.setText("");
        selectNumText.setVisibility(View.GONE);
        selectedCountText.setVisibility(View.GONE);
        new StringBuilder().append("tvSelecNum.getVisibility():").append(selectNumText.getVisibility());
        updateBottomButtons(0);
        scanViewModel.clearResults();
        scanViewModel.resetScan();
        if (videoAdapter != null) {
            videoAdapter.setDisplayMode(0);
            videoAdapter.notifyDataSetChanged();
            videoAdapter.removeAllFooterView();
        }
        if (progressPopup != null) {
            progressPopup.close();
        }
        // Only this package hides the bottom layout during a scan.
        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            bottomLayout.setVisibility(View.GONE);
        }
        // For this package, select-all is dimmed to 40% and made unclickable, both for the text
        // and its icon.
        if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
            selectAllText.setAlpha(0.4F);
            selectAllText.setClickable(false);
            int allSelectIconId = R.id.iv_all_select;
            findViewById(allSelectIconId).setAlpha(0.4F);
            findViewById(allSelectIconId).setClickable(false);
        }
        resetAdRefresh();
    }

    /**
     * Radio-style selection. The chosen box becomes unclickable so it cannot be unchecked, and
     * every other box is unchecked and made clickable again. If ck is not in the list, all boxes
     * end up unchecked.
     */
    public void selectOnlyCheckBox(CheckBox ck, List<CheckBox> list) {
        for (CheckBox checkBox : list) {
            if (checkBox == ck) {
                ck.setClickable(false);
            } else {
                checkBox.setChecked(false);
                checkBox.setClickable(true);
            }
        }
    }

    public final void showWatchAdHint() {
        LinearLayout adHintLayout = (LinearLayout) findViewById(R.id.ll_ad_hit);
        if (adHintLayout != null) {
            adHintLayout.setVisibility(View.VISIBLE);
            TextView adProgressText = (TextView) findViewById(R.id.tv_ad_progress);
            TextView watchAdText = (TextView) findViewById(R.id.tv_watch_ad);
            if (adProgressText != null) {
                // Shows the percentage held in adPosition, not the live progress bar value.
                adProgressText.setText("已扫描" + adPosition + "%");
            }
            adHintLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    ZldMobclickAgent.onEvent(VideoRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView", "Um_Key_FunctionType", "解锁浮条", "Um_Key_SureWatchAD", "确定");
                    RxBus.getInstance().post(new ScanPauseAdEvent(VideoRecoverListNewActivity.this, "recover_video"));
                }
            });
        }
    }

    /**
     * The result ad event is posted only outside the checkIsGoh state and checkMode, and only when
     * the completion ad is enabled. The reset that follows also sets all filter lists and texts
     * back to their defaults for fileCategory.
     */
    public final void onScanFinished() {
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
            RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
        }
        resetScanState();
        setPickerTextColor(timeFilterText, false);
        setPickerTextColor(sizeFilterText, false);
        setPickerTextColor(sourceFilterText, false);
        setPickerTextColor(filterDateText, false);
        FilterDataHolder.resetFilters(fileCategory, dateFilters, dateFilters2, sizeFilters, sourceFilters, sortFilters);
        resetFilterTexts();
        refreshFilterState();
    }

    public final void scrollByDrag(float dragDeltaY) {
        // No scroll is applied while RecyclerView is in a layout pass; the drag step is simply
        // ignored.
        if (recyclerView.isComputingLayout()) {
            return;
        }
        int totalRange = recyclerView.computeVerticalScrollRange();
        int visibleExtent = recyclerView.computeVerticalScrollExtent();
        // Inverse of syncScrollThumb: with range 2000, extent 800 and a 100 px thumb, dragging 350
        // px gives 1200 / 700 * 350 = 600 px of content scroll.
        int scrollDelta = (int) ((totalRange - visibleExtent) * 1.0F / (visibleExtent - dragButton.getHeight()) * dragDeltaY);
        try {
            // Integer division. With a scroll of 600 and an item size of 200, this gives 12
            // positions. Any exception here, such as ArithmeticException when getItemSize()
            // returns 0, is printed and the drag step is dropped.
            int positionDelta = scrollDelta * 4 / videoAdapter.getItemSize();
            // Jumps under 40 positions scroll by pixels. Larger ones jump by position from the
            // first visible item, which needs a GridLayoutManager.
            if (Math.abs(positionDelta) < 40) {
                recyclerView.scrollBy(0, scrollDelta);
            } else {
                int firstVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(firstVisibleItem + positionDelta);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks all popups and returns true if at least one is showing. With all of them null, it
     * returns false.
     */
    public final boolean isAnyPopupShowing() {
        boolean showing = timeFilterPopup != null && timeFilterPopup.isShowing();
        if (typeFilterPopup != null && typeFilterPopup.isShowing()) {
            showing = true;
        }
        if (sizeFilterPopup != null && sizeFilterPopup.isShowing()) {
            showing = true;
        }
        if (dateFilterPopup != null && dateFilterPopup.isShowing()) {
            showing = true;
        }
        if (sortFilterPopup != null && sortFilterPopup.isShowing()) {
            showing = true;
        }
        return showing;
    }
}
