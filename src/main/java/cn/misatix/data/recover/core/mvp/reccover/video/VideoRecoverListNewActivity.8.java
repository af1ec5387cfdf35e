package cn.misatix.data.recover.core.mvp.reccover.video;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import cn.belvotor.chat.recovery.manager.AdManager2;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipPageLauncher;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;

import com.airbnb.lottie.LottieAnimationView;
import java.util.ArrayList;
import java.util.List;

public class VideoRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2>
        implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {
    public String exportLabel = "导出";
    public List<String> paths = new ArrayList<>();
    public boolean isEditMode = false;
    public boolean allSelected = false;
    public boolean isAscending = true;
    public String guideExportTag = "引导弹框_视频查找列表_导出";
    public String actionType = "导出";
    public int adPosition = 0;
    public boolean adVisible = false;
    public TextView selectAllText;
    public int adapterMode;
    public VideoAdapter videoAdapter;
    public LinearLayout emptyLayout2;
    public LottieAnimationView scanAnimView;
    public LottieAnimationView finishAnimView;
    public MarqueeView marqueeView2;
    public TextView sourceFilterText;
    public ImageView sourceFilterIcon;
    public LinearLayout sourceFilterLayout;
    public TextView timeFilterText;
    public ImageView timeFilterIcon;
    public TextView sizeFilterText;
    public ImageView sizeFilterIcon;
    public LinearLayout sizeFilterLayout;
    public LinearLayout adBannerLayout;
    public FileScanViewModel scanViewModel;
    public AdManager2 adManager;
    public int selectedCount2;

    @Override
    public boolean isBannerEnabled() {
        return false;
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For a back key-down the superclass handler is skipped, so the default finish does not
        // run; leaving always goes through onExitRequested.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.onExitRequested();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (isFastRepeatClick()) {
            return;
        }
        //判断如果显示筛选提示框，其他一律不能点击，点击后关闭筛选框
        if (view.getId() != R.id.ll_time_filter && view.getId() != R.id.ll_source_filter
                && view.getId() != R.id.ll_type_filter && view.getId() != R.id.iv_sort_filter
                && view.getId() != R.id.ll_size_filter && view.getId() != R.id.tv_right_two) {
            if (isAnyPopupShowing()) {
                dismissPopups();
                return;
            }
        }
        if (view.getId() == R.id.iv_navback || view.getId() == R.id.tv_title
                || view.getId() == R.id.iv_navback_two || view.getId() == R.id.tv_title_two) {
            this.onExitRequested();
        } else if (view.getId() == R.id.tv_right) {
            // Outside edit mode this button stops the scan. Clearing adVisible cancels a pending
            // pause-ad. onScanStopped runs one second later, behind the loading dialog.
            if (!isEditMode) {
                this.resetLoadingState();
                adVisible = false;
                scanViewModel.pauseScan();
                showLoadingDialog();
                new Handler().postDelayed(() -> onScanStopped(), 1000);
            } else if (ListUtils.isNullOrEmpty(videoAdapter.getData())) {
                showToast("暂无数据");
            } else {
                allSelected = !allSelected;
                if (allSelected) {
                    if (this.getPackageName().equals("com.example.photo.scanner.pro")) {
                        ImageView iv_all_select = (ImageView) findViewById(R.id.iv_all_select);
                        iv_all_select.setImageResource(R.mipmap.allselect_s);
                    } else {
                        selectAllText.setText("全不选");
                    }
                    scanViewModel.selectAll();
                    // Arguments are ignored; this only pushes the new selection state to the
                    // presenter.
                    onItemSelected(null, 0);
                } else {
                    if (this.getPackageName().equals("com.example.photo.scanner.pro")) {
                        ImageView iv_all_select = (ImageView) findViewById(R.id.iv_all_select);
                        iv_all_select.setImageResource(R.mipmap.allselect_n);
                    } else {
                        selectAllText.setText("全选");
                    }
                    scanViewModel.deselectAll();
                    onItemSelected(null, 0);
                }
            }
        } else if (view.getId() == R.id.tv_right_two || view.getId() == R.id.iv_all_select) {
            if (ListUtils.isNullOrEmpty(videoAdapter.getData())) {
                showToast("暂无数据");
            } else {
                // The select-all limit applies only when the new export config exists and is not
                // null. This check runs before the toggle, so with more items than count_max (say
                // 80 items, max 50) deselect-all is refused too.
                if (SimplifyUtil.isNewExportConfig()) {
                    ExportConfigNewBean configRealNew = ConfigManager.getExportConfigNew();
                    if (configRealNew != null) {
                        int count_max = configRealNew.getSelect_count_max();
                        if (SimplifyUtil.checkIsGoh()) {
                        } else if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree())
                                || SimplifyUtil.isShowAdFreeReorecover()) {
                            //点击全选
                            if (videoAdapter.getData().size() > count_max) {
                                if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
                                    ToastUtil.show("单次最多勾选" + count_max + "个\n会员无限制");
                                } else {
                                    ToastUtil.show("单次最多勾选" + count_max + "个");
                                }
                                return;
                            }
                        }
                    }
                }

                allSelected = !allSelected;
                if (allSelected) {
                    if (this.getPackageName().equals("com.example.photo.scanner.pro") || this.getPackageName().equals("com.example.topspeed.recovery")
                            || this.getPackageName().equals("com.example.phone.recovery") || this.getPackageName().equals("com.example.picture.recover.restore.master")) {
                        ImageView iv_all_select = (ImageView) findViewById(R.id.iv_all_select);
                        iv_all_select.setImageResource(R.mipmap.allselect_s);
                    } else {
                        selectAllText.setText("全不选");
                    }
                    scanViewModel.selectAll();
                    onItemSelected(null, 0);

                    // The hint dialog shows only while all_select_hit_video is true or unset,
                    // since the default is true.
                    if (this.getPackageName().equals("com.example.phone.recovery")) {
                        Boolean data_video = (Boolean) SPCommonUtil.get("all_select_hit_video", true);
                        if (data_video) {
                            showTooManyFilesDialog();
                        }
                    }
                } else {
                    if (this.getPackageName().equals("com.example.photo.scanner.pro") || this.getPackageName().equals("com.example.topspeed.recovery")
                            || this.getPackageName().equals("com.example.phone.recovery") || this.getPackageName().equals("com.example.picture.recover.restore.master")) {
                        ImageView iv_all_select = (ImageView) findViewById(R.id.iv_all_select);
                        iv_all_select.setImageResource(R.mipmap.allselect_n);
                    } else {
                        selectAllText.setText("全选");
                    }
                    scanViewModel.deselectAll();
                    onItemSelected(null, 0);
                }
            }
        } else if (view.getId() == R.id.tv_rescan || view.getId() == R.id.ll_rescan) {
            Boolean isShowAd = (Boolean) SPCommonUtil.get("is_show_ad_scan_pause_video", false);
            // While pause-ad mode is active, rescan opens the ad popup and hides the ad hint
            // instead of the rescan dialog.
            if (adVisible) {
                this.showAdPopup("重新扫描");
                View ll_ad_hit = (View) findViewById(R.id.ll_ad_hit);
                if (ll_ad_hit != null) {
                    ll_ad_hit.setVisibility(View.GONE);
                }
            } else {
                this.showRescanDialog();
            }
        } else if (view.getId() == R.id.ll_recover || view.getId() == R.id.ll_recover2) {
            // Operation codes: 1 export, 2 delete, 3 share. onOperation treats any code other than
            // 2 or 3 as export.
            mPresenter.doOperation(videoAdapter.getData(), 1, adapterMode);

            guideExportTag = "引导弹框_视频查找列表_导出";
            actionType = "导出";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "视频");
        } else if (view.getId() == R.id.ll_delete) {
            mPresenter.doOperation(videoAdapter.getData(), 2, adapterMode);
            guideExportTag = "引导弹框_视频查找列表_删除";
            actionType = "删除";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "视频");
        } else if (view.getId() == R.id.ll_share) {
            // Sharing more than one file is refused here before the presenter is asked.
            // onOperation repeats the single-file rule.
            if (selectedCount2 > 1) {
                showToast("仅支持分享一个文件");
                return;
            }
            mPresenter.doOperation(videoAdapter.getData(), 3, adapterMode);
            guideExportTag = "引导弹框_视频查找列表_分享";
            actionType = "分享";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickShare", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "视频");
        } else if (view.getId() == R.id.ll_source_filter) {
            // Each filter and sort button does nothing but toast while getSelectedFiles is null or
            // empty.
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
            } else {
                if (this.getPackageName().equals("com.example.picture.recover.restore.master")) {
                    highlightFilterItem(sourceFilterText, sourceFilterIcon, sourceFilterLayout);
                }
                showSourceFilterPopup();
            }
        } else if (view.getId() == R.id.ll_time_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
            } else {
                if (this.getPackageName().equals("com.example.picture.recover.restore.master")) {
                    highlightFilterItem(timeFilterText, timeFilterIcon, emptyLayout2);
                }
                showTimeFilterPopup();
            }
        } else if (view.getId() == R.id.ll_size_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
            } else {
                if (this.getPackageName().equals("com.example.picture.recover.restore.master")) {
                    highlightFilterItem(sizeFilterText, sizeFilterIcon, sizeFilterLayout);
                }
                showSizeFilter();
            }
        } else if (view.getId() == R.id.ll_type_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
            } else {
                showFormatFilterPopup();
            }
        } else if (view.getId() == R.id.iv_sort_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
            } else {
                showSortFilter();
            }
        } else if (view.getId() == R.id.tv_go_vip) {
            VipPageLauncher.launch(this, guideExportTag);
        } else if (view.getId() == R.id.iv_hit_close) {
            // Closing the ad banner only hides it; updateAdBanner runs again on the next resume.
            adBannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Clears scan data before the base class tears down.
        scanViewModel.clearAll();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, or getBundleData would read the intent the activity was first
        // started with.
        setIntent(intent);
        getBundleData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records when the user left after tapping the experience-VIP entry.
        if (isClickExperienceVip()) {
            setClickExperienceVipTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAdBanner();
        // In Goh mode a loaded ad is shown each time the page resumes.
        if (SimplifyUtil.checkIsGoh()) {
            if (adManager != null && adManager.isReady()) {
                adManager.showAd();
            }
        }
    }

    public final void resetScanAnimation() {
        scanAnimView.setVisibility(View.VISIBLE);
        finishAnimView.setVisibility(View.GONE);
        scanAnimView.setImageAssetsFolder("images");
        scanAnimView.setAnimation("scan_anim.json");
        scanAnimView.setCacheComposition(true);
        scanAnimView.Ooooooo(true);
        scanAnimView.ooOO();
        if (finishAnimView != null && finishAnimView.Oooooo()) {
            finishAnimView.OoooOOO();
        }
    }

    /**
     * Order matters: paths are set before the reset, and the cap is cleared before pause-ad mode
     * may set it again.
     */
    public void startScan() {
        resetScanAnimation();
        scanViewModel.setPaths(paths);
        scanViewModel.resetScan();
        // 0 is the default cap. It is raised to scan_max_show_count only when pause-ad mode is on.
        scanViewModel.setMaxCount(0);
        if (marqueeView2 != null) {
            marqueeView2.setVisibility(View.VISIBLE);
        }
        this.loadBannerText();
        // Selection counts restart with every scan.
        videoAdapter.resetSelectedCount();
        Boolean isShowAd =
                (Boolean) SPCommonUtil.get("is_show_ad_scan_pause_video", false);
        if (!SimplifyUtil.checkIsGoh() && SchemeRouter.isWhitelistedPackage() && SimplifyUtil.isShowScanPuaseAd() && isShowAd) {
            int scanPauseTime = (int) SPCommonUtil.get("ad_scan_pause_time", 3);
            adVisible = true;
            int scanMaxCount = (int) SPCommonUtil.get("scan_max_show_count", 0);
            scanViewModel.setMaxCount(scanMaxCount);
            //定时暂停扫描
            adBannerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A manual stop clears adVisible before this delayed pause fires, so a stale
                    // pause is dropped here.
                    if (!adVisible) {
                        return;
                    }

                    // Shown progress is clamped to a fake position: below 10 it becomes a random
                    // 1..9, above 30 a random 20..29, and 10..30 is kept. For example, 45 becomes
                    // something like 24.
                    adPosition = getProgressBar(VideoRecoverListNewActivity.this).getProgress();
                    if (adPosition < 10) {
                        adPosition = (int) (Math.random() * 9 + 1);
                    }
                    if (adPosition > 30) {
                        adPosition = (int) (Math.random() * 10 + 20);
                    }
                    invokeOnScanPath(VideoRecoverListNewActivity.this, "扫描暂停");
                    // The scan is marked stopped and paused only if the view model no longer
                    // reports scanning.
                    if (!getScanViewModel(VideoRecoverListNewActivity.this).isScanning()) {
                        invokeOnScanStopped(VideoRecoverListNewActivity.this);
                        getScanViewModel(VideoRecoverListNewActivity.this).pauseScan();
                    }
                }
            }, scanPauseTime * 1000);
        } else {
            adVisible = false;
        }
        // The ad hint starts hidden for every new scan.
        LinearLayout ll_ad_hit = (LinearLayout) findViewById(R.id.ll_ad_hit);
        if (ll_ad_hit != null) {
            ll_ad_hit.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        // With no paths given, the scan covers the whole external storage root. Sort order is set
        // to descending either way.
        if (ListUtils.isNullOrEmpty(paths)) {
            isAscending = false;
            paths = new ArrayList<>();
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            isAscending = false;
        }
        // The presenter gets the paths before scan state is reset and the scan is started.
        mPresenter.scanPaths(paths);
        resetScanState();
        startScan();
    }

    @Override
    public void showWheelProgressDialog(int progress, String percentStr) {
        // Whitelisted packages report progress through an RxBus event instead of the base progress
        // dialog.
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getDefault().post(
                    new RecoverProgressAdEvent(this,
                            progress, percentStr, true));
        } else {
            super.showWheelProgressDialog(progress, percentStr);
        }
    }

    @Override
    public void onItemSelected(ImageInfo item, int selectedCount) {
        mPresenter.updateSelection(videoAdapter.getData());
    }

    @Override
    public void onItemLongClick(ImageInfo item, int selectedCount) {
    }

    @Override
    public void onFileClick(String path) {
    }

    @Override
    public void onSelectionChanged(List<FileSelectBean> selectedFiles) {
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanFinished() {
    }

    @Override
    public void onDataRefreshed() {
    }

    @Override
    public void onOperation(List<FileSelectBean> selectedFiles, int operationType) {
        // Share needs exactly one file: none and more than one each get their own toast.
        if (operationType == 3) {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要分享的视频");
            } else if (selectedFiles.size() == 1) {
                RxBus.getDefault().post(new ShareFileEvent(VideoRecoverListNewActivity.this, selectedFiles.get(0).getFile().getPath()));
            } else {
                showToast("仅支持分享一个视频");
            }
        } else if (operationType == 2) {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要删除的视频");
            } else if (SimplifyUtil.checkIsGoh()) {
                showDeleteDialog(selectedFiles);
            } else if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete() && SimplifyUtil.getNoTViPCanDeleteCount() <= 0 && !SimplifyUtil.isAdRecoverAllFree()) {
                showRecoverAd("", 4);
            } else {
                showDeleteDialog(selectedFiles);
            }
        } else {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择要" + exportLabel + "的视频");
            } else if (SimplifyUtil.checkIsGoh()) {
                showExportDialog(selectedFiles);
            } else if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover() && selectedFiles.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                showVipGuide("您当前最多可免费" + exportLabel + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
            } else {
                showExportDialog(selectedFiles);
            }
        }
    }
}
