package cn.misatix.data.recover.core.mvp.reccover.photo;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterMultipleChoiceDatepicker;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.viewmodel.ImageScanViewModel;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import java.util.ArrayList;
import java.util.List;

public class PhotoRecoverListNewActivity extends BaseServiceActivity<ImageRecoverPresenter> implements ImageRecoverContract.RecoverView, RecoverListCallback, View.OnClickListener {
    public TextView recoverText, recoverCountText, recoverBottomText, recoverCountBottomText;
    public LinearLayout bottomLayout;
    public RelativeLayout relativeEmptyLayout;
    public ImageRecoverAnim2Adapter imageAdapter;
    public RecyclerView recyclerView;
    public LinearLayout headerLayout;
    public TextView scanFoundCount;
    public TextView scanStateText;
    public ProgressBar scanProgress;
    public TextView selectAllText;
    public boolean isScanPaused = false;
    public TextView filterText;
    public TextView selectAllLabel;

    public LinearLayout emptyContainerLayout;

    public TextView progressTwoText;
    public FilteSortSelectDatepicker sortPicker;

    public CollapsingToolbarLayout collapsingToolbar;

    public long lastClickTime = 0;
    public List<String> selectedPaths = new ArrayList<>();


    public ImageScanViewModel scanViewModel;
    public RecoverSuccessDialog adHelper;
    public FilteOnlyOneSelectDatepicker dateFilterPicker;
    public FilterMultipleChoiceDatepicker multiChoicePicker;
    /**
     * A start of 0 and an end of -1 are the defaults that resetScanState restores. Change both
     * places together.
     */
    public long filterStartTime = 0L;
    public long filterEndTime = -1L;
    public FilteOnlyOneSelectDatepicker onlyOneSelectPopup;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public int filterCategory = 0;
    public boolean isFirstLoad = true;


    public int filterTypeId = -1;
    public String allFilterName = "全部";
    public RelativeLayout rlEmptyState;
    public boolean hasTimeFilter = false;
    public boolean hasSortFilter = false;
    public boolean allSelectedFlag = false;

    public boolean isAdFreeExporting = false;
    public boolean isExportRunning = false;

    public String exportLabel = "导出";
    public boolean hasLoadedPhotos = false;
    public long activityCreateTime = System.currentTimeMillis();


    /**
     * Returns the filters, pickers, flags and progress views to their pre-scan values. The bound
     * views and scanViewModel must already be non-null, while imageAdapter and adHelper may still
     * be null.
     */
    public final void resetScanState() {
        hasTimeFilter = false;
        hasSortFilter = false;
        allSelectedFlag = false;
        isAdFreeExporting = false;
        isExportRunning = false;
        hasLoadedPhotos = false;
        filterCategory = 0;
        lastClickTime = 0;
        activityCreateTime = System.currentTimeMillis();
        filterStartTime = 0L;
        filterEndTime = -1L;
        filterTypeId = -1;
        allFilterName = "全部";
        dateFilterPicker = null;
        onlyOneSelectPopup = null;
        multiChoicePicker = null;
        timeFilterPopup = null;
        sortPicker = null;
        scanFoundCount.setText("0");
        progressTwoText.setText("已扫描到0%");
        // This package variant overrides the default progress label set just above. The same
        // override is repeated wherever the label is rewritten.
        if (getPackageName().equals("com.example.firstapp")) {
            progressTwoText.setText("扫描进度0%");

        }

        scanProgress.setProgress(0);
        isScanPaused = false;
        // This is deferred 200 ms, so it runs after every synchronous reset below has been
        // applied.
        selectAllText.postDelayed(() -> {
            showStopScanState();
        }, 200);
        selectAllText.setVisibility(View.VISIBLE);
        collapsingToolbar.setVisibility(View.VISIBLE);
        // Toolbar scrolling stays disabled while scanning. It is turned back on only when the view
        // model reports the scan as complete.
        StatusBarUtil2.disableScroll(collapsingToolbar);
        scanStateText.setText("正在扫描中");
        // This package variant uses its own scanning label. The override is repeated in
        // START_SCAN.
        if (getPackageName().equals("com.example.secondapp")) {
            scanStateText.setText("正在深度扫描照片...");
        }
        scanViewModel.resumeScan();
        recyclerView.setVisibility(View.VISIBLE);

        emptyContainerLayout.setVisibility(View.GONE);
        filterText.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        relativeEmptyLayout.setVisibility(View.GONE);
        rlEmptyState.setVisibility(View.VISIBLE);
        recoverText.setText("立即" + exportLabel);
        recoverBottomText.setText("立即" + exportLabel);
        recoverCountText.setText("");
        recoverCountText.setVisibility(View.GONE);
        recoverCountBottomText.setVisibility(View.GONE);

        selectItem(0);
        // Pausing and then resuming leaves the view model resumed before the adapter is emptied.
        // Resume must stay the later of the two calls.
        scanViewModel.pauseScan();
        scanViewModel.resumeScan();
        if (imageAdapter != null) {
            imageAdapter.setDataCount(0);
            imageAdapter.notifyDataSetChanged();
            imageAdapter.removeAllFooterView();
        }

        if (adHelper != null) {
            adHelper.dismiss();
        }
        if (getPackageName().equals("com.example.thirdapp")) {
            bottomLayout.setVisibility(View.GONE);
        }
        markRefreshNeeded();
        // In this package variant, select-all is dimmed and made unclickable while scanning.
        // END_SCAN and STOP restore alpha 1 and clickability.
        if (getPackageName().equals("com.example.firstapp")) {
            selectAllLabel.setAlpha(0.4f);
            selectAllLabel.setClickable(false);
            findViewById(R.id.iv_all_select).setAlpha(0.4f);
            findViewById(R.id.iv_all_select).setClickable(false);
        }
        // The layout may not contain this view, so it is looked up and checked for null before it
        // is hidden.
        LinearLayout llAdHit = findViewById(R.id.ll_ad_hit);
        if (llAdHit != null) {
            llAdHit.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        // With no chosen paths, the scan falls back to the external storage root. isFirstLoad is
        // cleared on both branches.
        if (ListUtils.isNullOrEmpty(selectedPaths)) {
            isFirstLoad = false;
            selectedPaths = new ArrayList<>();
            selectedPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            isFirstLoad = false;
        }
        // The paths must reach the presenter before the UI is reset and the scan is started.
        mPresenter.setScanPaths(selectedPaths);
        // The reset has to come before startImageScan, so the new scan does not begin on stale
        // counts, filters or adapter data.
        resetScanState();
        startImageScan();
    }

    @Override
    public void showWheelProgressDialog(int progress, String msg) {
        // When ad progress is enabled, progress is published as an RxBus event instead of the base
        // wheel dialog.
        if (SchemeRouter.isShowAdProgress()) {
            RxBus.getInstance().post(new RecoverProgressAdEvent(this, progress, msg, true));
        } else {
            super.showWheelProgressDialog(progress, msg);
        }
    }

    @Override
    public boolean isCheckEnabled() {
        // Always false for this screen.
        return false;
    }

    @Override
    public void onDataReload() {
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }


    /**
     * Drives the screen from ImageScan state changes. ADD_DATA and CLICK are deliberately ignored.
     */
    public class ImageScanObserver implements Observer<ImageScan> {
        @Override
        public void onChanged(ImageScan imageScan) {
            // Scanning layout: the title, header and top bar are hidden, the root layout is shown,
            // and the adapter is refilled from the view model.
            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                getTitleText(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                getHeaderLayout(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                getRootLayout(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getTopBarLayout(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                getScanViewModel(PhotoRecoverListNewActivity.this).resumeScan();
                StatusBarUtil2.disableScroll(getCollapsingToolbar(PhotoRecoverListNewActivity.this));
                getScanStateText(PhotoRecoverListNewActivity.this).setText("正在扫描中");
                if (getPackageName().equals("com.example.secondapp")) {
                    getScanStateText(PhotoRecoverListNewActivity.this).setText("正在深度扫描照片...");
                }
                if (getPhotoAdapter(PhotoRecoverListNewActivity.this) != null) {
                    getPhotoAdapter(PhotoRecoverListNewActivity.this).updateData(getScanViewModel(PhotoRecoverListNewActivity.this).getImageInfos());
                }

            } else if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                // Any exception from the update is only printed. The views then keep whatever they
                // showed before.
                try {
                    List list = getScanViewModel(PhotoRecoverListNewActivity.this).getImageInfos();
                    new StringBuilder().append("list.size():").append(getImageList(PhotoRecoverListNewActivity.this).size());
                    // The list is shown as soon as there is at least one image. Otherwise the
                    // current visibility is left as is.
                    if (!ListUtils.isNullOrEmpty(list)) {
                        getPhotoRecyclerView(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        getSortBar(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);

                    }
                    new StringBuilder().append("adapter==null:").append(getPhotoAdapter(PhotoRecoverListNewActivity.this) == null);
                    if (getPhotoAdapter(PhotoRecoverListNewActivity.this) != null) {
                        new StringBuilder().append("adapter.getData().size():").append(getPhotoAdapter(PhotoRecoverListNewActivity.this).getData().size());
                        getPhotoAdapter(PhotoRecoverListNewActivity.this).updateData(list);
                        new StringBuilder().append("adapter.getData().size():").append(getPhotoAdapter(PhotoRecoverListNewActivity.this).getData().size());
                        // Both count labels show the number of images found so far, not the
                        // percentage.
                        getSizeText(PhotoRecoverListNewActivity.this).setText(list.size() + "");
                        getSortLabel(PhotoRecoverListNewActivity.this).setText(list.size() + "");
                        int process = imageScan.getProgress();
                        new StringBuilder().append("totalNumOfFolder:").append(getTotalNumOfFolder(PhotoRecoverListNewActivity.this));
                        // A zero total would make the division throw, so the progress views keep
                        // their last value until the total is known.
                        if (getTotalNumOfFolder(PhotoRecoverListNewActivity.this) != 0) {
                            // Progress is folders done times 100 over total folders, held between
                            // 1 and 99 while scanning. For example, 3 of 400 gives 0, which shows
                            // as 1, and 400 of 400 gives 100, which shows as 99. Only END_SCAN
                            // ever shows 100.
                            int percent = process * 100 / getTotalNumOfFolder(PhotoRecoverListNewActivity.this);
                            if (percent == 0)
                                percent = 1;
                            if (percent >= 100) {
                                percent = 99;
                            }
                            getScanFoundCount(PhotoRecoverListNewActivity.this).setText(String.valueOf(percent));
                            getScanTimeText(PhotoRecoverListNewActivity.this).setText("已扫描到" + percent + "%");
                            if (getPackageName().equals("com.example.firstapp")) {
                                getScanTimeText(PhotoRecoverListNewActivity.this).setText("扫描进度" + percent + "%");
                            }
                            getScanProgress(PhotoRecoverListNewActivity.this).setProgress(percent);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.ADD_DATA) {

            } else if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {
                new StringBuilder().append("imageScanViewModel.getImageInfos().size():").append(getScanViewModel(PhotoRecoverListNewActivity.this).getImageInfos().size());
                getTitleText(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getHeaderLayout(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getRecoverBar(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getStopScanText(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                if (getPackageName().equals("com.example.firstapp")) {
                    getSelectAllLabel(PhotoRecoverListNewActivity.this).setAlpha(1f);
                    getSelectAllLabel(PhotoRecoverListNewActivity.this).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1f);
                    findViewById(R.id.iv_all_select).setClickable(true);
                }
                getTopBarLayout(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getRootLayout(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);

                getScanStateText(PhotoRecoverListNewActivity.this).setText("扫描完成");

                getStopScanText(PhotoRecoverListNewActivity.this).setText("全选");
                getSelectAllLabel(PhotoRecoverListNewActivity.this).setText("全选");
                // The scan is marked paused so the stop control no longer acts as a running scan.
                setScanPaused(PhotoRecoverListNewActivity.this, true);
                getScanFoundCount(PhotoRecoverListNewActivity.this).setText(String.valueOf(100));
                getScanTimeText(PhotoRecoverListNewActivity.this).setText("已扫描到100%");
                if (getPackageName().equals("com.example.firstapp")) {
                    getScanTimeText(PhotoRecoverListNewActivity.this).setText("扫描进度100%");
                }
                getScanProgress(PhotoRecoverListNewActivity.this).setProgress(100);
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(getCurrentPath(PhotoRecoverListNewActivity.this))) {
                    getDateText(PhotoRecoverListNewActivity.this).setText(getCurrentPath(PhotoRecoverListNewActivity.this) + "(" + getPhotoAdapter(PhotoRecoverListNewActivity.this).getData().size() + ")");
                }
                // Scrolling is re-enabled only when the view model confirms completion. The same
                // rule is applied in STOP.
                if (getScanViewModel(PhotoRecoverListNewActivity.this).isScanComplete()) {
                    StatusBarUtil2.enableScroll(getCollapsingToolbar(PhotoRecoverListNewActivity.this));
                    startScan(PhotoRecoverListNewActivity.this);

                }
                pauseScan(PhotoRecoverListNewActivity.this);
                // With no images found, the list and toolbar are hidden and the empty bar is shown
                // in their place.
                if (ListUtils.isNullOrEmpty(getScanViewModel(PhotoRecoverListNewActivity.this).getImageInfos())) {
                    getPhotoRecyclerView(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                    getSortBar(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    getToolbarBar(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                } else {
                    getPhotoRecyclerView(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    getSortBar(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                    stopScan(PhotoRecoverListNewActivity.this);

                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {
                // CHECK only redraws rows, because selection changes live in the adapter data.
                if (getPhotoAdapter(PhotoRecoverListNewActivity.this) != null) {
                    getPhotoAdapter(PhotoRecoverListNewActivity.this).notifyDataSetChanged();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CLICK) {

            } else if (imageScan.getState() == ImageScan.ImageScanState.STOP) {

                getTitleText(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getHeaderLayout(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getTopBarLayout(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getRootLayout(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                getRecoverBar(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getStopScanText(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);

                if (getPackageName().equals("com.example.firstapp")) {
                    getSelectAllLabel(PhotoRecoverListNewActivity.this).setAlpha(1f);
                    getSelectAllLabel(PhotoRecoverListNewActivity.this).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1f);
                    findViewById(R.id.iv_all_select).setClickable(true);
                }
                dismissLoadingDialog();
                pauseScan(PhotoRecoverListNewActivity.this);
                // The count in the path label comes from the adapter, so it reflects what is
                // listed rather than the view model total.
                int size = getPhotoAdapter(PhotoRecoverListNewActivity.this).getData().size();
                if (!TextUtils.isEmpty(getCurrentPath(PhotoRecoverListNewActivity.this))) {
                    getDateText(PhotoRecoverListNewActivity.this).setText(getCurrentPath(PhotoRecoverListNewActivity.this) + "(" + size + ")");
                }
                if (getScanViewModel(PhotoRecoverListNewActivity.this).isScanComplete()) {
                    StatusBarUtil2.enableScroll(getCollapsingToolbar(PhotoRecoverListNewActivity.this));
                    startScan(PhotoRecoverListNewActivity.this);
                }
            }
        }
    }
}
