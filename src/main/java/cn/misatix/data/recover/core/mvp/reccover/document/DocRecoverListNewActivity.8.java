package cn.misatix.data.recover.core.mvp.reccover.document;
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
import cn.belvotor.chat.recovery.manager.FileSearchController;
import cn.belvotor.chat.recovery.manager.FilterDataHolder;
import cn.belvotor.chat.recovery.manager.RecoverFileContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipPageLauncher;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;
import java.util.ArrayList;
import java.util.List;

/**
 * 文档找回列表页
 */
public class DocRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverFileContract.RecoverFileView, RecoverListCallback, View.OnClickListener {
    public ImageView timeFilterArrow;
    public ImageView sourceFilterArrow;
    public ImageView sizeFilterArrow;
    public TextView rightText;
    public TextView sourceFilterText;
    public TextView sizeFilterText;
    public TextView recoverText;
    public TextView timeFilterText;
    public LinearLayout sourceFilterLayout;
    public LinearLayout sizeFilterLayout;
    public FileSelectAdapter fileAdapter;
    public FileScanViewModel scanViewModel;
    public FileSearchController fileFilterHelper;
    public LinearLayout adBannerLayout;
    public int selectedCount;
    public MarqueeView marqueeView;
    public AdManager2 adBannerHelper;
    public int selectedCount2;
    public TextView fileCountText;
    public LinearLayout timeFilterLayout;

    public int columnCount = 3;
    public String exportLabel = "导出";


    public List<String> pathList = new ArrayList<>();

    public boolean isAllSelected = false;
    public boolean allSelected = false;

    public List<FileSelectBean> fileList = new ArrayList<>();

    public List<FilterSelectBean> filterTypeList = new ArrayList<>();
    public List<FilterSelectBean> filterTimeList = new ArrayList<>();
    public List<FilterSelectBean> filterSizeList = new ArrayList<>();
    public List<FilterSelectBean> filterList = new ArrayList<>();
    public List<FilterSelectBean> filterSourceList = new ArrayList<>();

    public boolean firstScan = true;

    public String exportStatEvent = "引导弹框_文档查找列表_导出";
    public String actionLabel = "导出";

    public boolean adHitShown = false;


    @Override
    public void onBatchAction(List<FileSelectBean> selectedFiles, int requestType) {
        // Share takes exactly one file: none shows a toast, more than one is refused, and only the
        // first path is posted.
        if (requestType == 3) {
            // 分享
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要分享的文档");
                return;
            } else if (selectedFiles.size() > 1) {
                showToast("仅支持分享一个文档");
                return;
            }
            RxBus.getInstance().post(new ShareFileEvent(this, selectedFiles.get(0).getFile().getPath()));
        } else if (requestType == 2) {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要删除的文档");
                return;
            }
            // Members confirm deletion directly. Otherwise, with ad-gated delete on, a free delete
            // allowance above 0 or an all-free setting still opens the dialog, and anything else
            // opens the ad dialog with type 4.
            if (SimplifyUtil.checkIsGoh()) {
                showDeleteDialog(selectedFiles);
                return;
            } else {
                //删除
                if (SimplifyUtil.checkMode()) {
                    showDeleteDialog(selectedFiles);
                } else if (SimplifyUtil.isShowAdDelete()) {
                    if (SimplifyUtil.getNoTViPCanDeleteCount() > 0)
                        showDeleteDialog(selectedFiles);
                    else if (SimplifyUtil.isAdRecoverAllFree())
                        showDeleteDialog(selectedFiles);
                    else
                        showAdFreeExportDialog("", 4);
                } else {
                    showDeleteDialog(selectedFiles);
                }
            }

        } else {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择要" + exportLabel + "的文档");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                //非会员
                if (SimplifyUtil.checkMode()) {
                    showExportSelectedDialog(selectedFiles);
                } else {
                    if (SimplifyUtil.isShowAdFreeReorecover()) {
                        // With ad-free export on, a non-member may pick at most
                        // getOneWatchAdFreeExportNum files. With a limit of 3, picking 4 shows the
                        // trial popup and picking 3 exports.
                        if (selectedFiles.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                            showFreeTrialPop("您当前最多可免费" + exportLabel + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                        } else {
                            showExportSelectedDialog(selectedFiles);
                        }
                    } else {
                        showExportSelectedDialog(selectedFiles);
                    }
                }
            } else {
                //会员直接导出
                showExportSelectedDialog(selectedFiles);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (isFastRepeatClick()) {
            return;
        }
        // Filter, sort and select-all triggers are left out so they can open or switch their own
        // popup. Any other tap while a popup is showing only closes it and does nothing else.
        if (v.getId() != R.id.ll_time_filter && v.getId() != R.id.ll_source_filter && v.getId() != R.id.ll_type_filter && v.getId() != R.id.iv_sort_filter && v.getId() != R.id.ll_size_filter && v.getId() != R.id.tv_right_two) {
            if (isAnyPopupShowing()) {
                dismissPopups();
                return;
            }
        }
        if (v.getId() == R.id.tv_clear) {
            allowRefresh();
        } else if (v.getId() == R.id.tv_sure) {
            loadPageData();
        } else if (v.getId() == R.id.tv_time_sure) {
            loadPageData();
        } else if (v.getId() == R.id.iv_navback || v.getId() == R.id.tv_title || v.getId() == R.id.iv_navback_two || v.getId() == R.id.tv_title_two) {
            onExitRequested();
        } else if (v.getId() == R.id.tv_right) {
            // 扫描未停止时，先停止扫描并切换到列表状态
            if (!isAllSelected) {
                stopLoadingAnimation();
                adHitShown = false;
                scanViewModel.stopScan();
                showLoadingDialog();
                // The header is switched to list state only after 1000 ms, and the loading dialog
                // covers that gap. The runnable is posted on a Handler made on the main thread, so
                // its view changes run there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHeaderTitleView(DocRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        StatusBarUtil2.updateToolbar(getCollapsingToolbar(DocRecoverListNewActivity.this));
                        getHeaderActionLayout(DocRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        getHeaderLayout(DocRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        getBottomBarLayout(DocRecoverListNewActivity.this).setVisibility(View.GONE);
                        getScanProgressText(DocRecoverListNewActivity.this).setText("扫描已停止");
                        getStopScanButton(DocRecoverListNewActivity.this).setText("全选");
                        setAllSelected(DocRecoverListNewActivity.this, true);
                        dismissLoadingDialog();
                    }
                }, 1000);
                return;
            }
            if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                showToast("暂无数据");
                return;
            }
            allSelected = !allSelected;
            if (allSelected) {
                rightText.setText("全不选");
                scanViewModel.selectAll();
                onImageChanged(null, 0);
            } else {
                rightText.setText("全选");
                scanViewModel.unselectAll();
                onImageChanged(null, 0);
            }
        } else if (v.getId() == R.id.tv_right_two || v.getId() == R.id.iv_all_select) {
            if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                showToast("暂无数据");
                return;
            }
            // The cap applies only to non-members when a VIP guide or ad-free export is active; a
            // null config skips it. The check runs before the toggle, so a refused tap leaves
            // allSelected unchanged. With a max of 50, a list of 51 files cannot be selected at
            // once.
            if (SimplifyUtil.isNewExportConfig()) {
                ExportConfigNewBean configNewBean = ConfigManager.getExportConfig();
                if (configNewBean != null) {
                    int select_count_max = configNewBean.getSelect_count_max();
                    if (!SimplifyUtil.checkIsGoh()) {
                        if ((SchemeRouter.isVipGuideEnabled() && !SimplifyUtil.isRecoverFree()) || SimplifyUtil.isShowAdFreeReorecover()) {
                            if (fileAdapter.getData().size() > select_count_max) {
                                if (SchemeRouter.isVipGuideEnabled() && !SimplifyUtil.isRecoverFree()) {
                                    ToastUtil.show("单次最多勾选" + select_count_max + "个\n会员无限制");
                                } else {
                                    ToastUtil.show("单次最多勾选" + select_count_max + "个");
                                }
                                return;
                            }
                        }
                    }
                }
            }

            allSelected = !allSelected;
            if (allSelected) {
                // For the package names listed here, the state is shown by swapping the
                // iv_all_select image; any other package shows it as text in fileCountText.
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")
                        || getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                        || getPackageName().equals("cn.zhixiaohui.phone.recovery")
                        || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_s);
                } else {
                    fileCountText.setText("全不选");
                }
                scanViewModel.selectAll();
                onImageChanged(null, 0);
                // The preference defaults to true when unset, so the tip appears until something
                // stores false.
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery") && (boolean) SPCommonUtil.get("all_select_hit_doc", true)) {
                    showTooManyFilesTip();
                }
            } else {
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")
                        || getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                        || getPackageName().equals("cn.zhixiaohui.phone.recovery")
                        || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_n);
                } else {
                    fileCountText.setText("全选");
                }
                scanViewModel.unselectAll();
                onImageChanged(null, 0);
            }
        } else if (v.getId() == R.id.tv_rescan || v.getId() == R.id.ll_rescan) {
            boolean showExit = (boolean) SPCommonUtil.get("is_show_ad_scan_pause_doc", false);
            // While adHitShown is set, a rescan tap only shows the guide popup and hides
            // ll_ad_hit, and no rescan dialog opens. Stopping the scan through tv_right clears the
            // flag.
            if (adHitShown) {
                showClickGuidePop("重新扫描");
                View adHitView = findViewById(R.id.ll_ad_hit);
                if (adHitView != null) {
                    adHitView.setVisibility(View.GONE);
                }
                return;
            }
            showRescanDialog();
        } else if (v.getId() == R.id.ll_recover || v.getId() == R.id.ll_recover2) {
            // The type codes passed here are the ones onBatchAction branches on: 2 delete, 3
            // share, anything else export.
            mPresenter.prepareFileOperation(fileAdapter.getData(), 1, selectedCount);
            // The stat label is kept for a later tv_go_vip tap, which passes it to the VIP page.
            exportStatEvent = "引导弹框_文档查找列表_导出";
            actionLabel = "导出";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type"
                    , "文档");
        } else if (v.getId() == R.id.ll_delete) {
            mPresenter.prepareFileOperation(fileAdapter.getData(), 2, selectedCount);
            exportStatEvent = "引导弹框_文档查找列表_删除";
            actionLabel = "删除";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type"
                    , "文档");
        } else if (v.getId() == R.id.ll_share) {
            // The share count is checked before the presenter is called; onBatchAction checks it
            // again against the files it receives.
            if (selectedCount2 > 1) {
                showToast("仅支持分享一个文件");
                return;
            }
            mPresenter.prepareFileOperation(fileAdapter.getData(), 3, selectedCount);
            exportStatEvent = "引导弹框_文档查找列表_分享";
            actionLabel = "分享";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickShare", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type"
                    , "文档");
        } else if (v.getId() == R.id.ll_source_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            if ((getPackageName().equals("com.zlj.picture.recover.restore.master"))) {
                resetFilterStyle(sourceFilterText, sourceFilterArrow, sourceFilterLayout);
            }
            showSourceFilter();
        } else if (v.getId() == R.id.ll_time_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            if ((getPackageName().equals("com.zlj.picture.recover.restore.master"))) {
                resetFilterStyle(timeFilterText, timeFilterArrow, timeFilterLayout);
            }
            showTimeFilter();
        } else if (v.getId() == R.id.ll_size_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            if ((getPackageName().equals("com.zlj.picture.recover.restore.master"))) {
                resetFilterStyle(sizeFilterText, sizeFilterArrow, sizeFilterLayout);
            }
            showSizeFilter();
        } else if (v.getId() == R.id.ll_type_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            showTypeFilter();
        } else if (v.getId() == R.id.iv_sort_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            showSortFilter();
        } else if (v.getId() == R.id.iv_search) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            if (fileFilterHelper != null) {
                fileFilterHelper.prepareSearch();
                fileFilterHelper.showSearch(this, fileList);
            }
        } else if (v.getId() == R.id.tv_go_vip) {
            VipPageLauncher.launch(this, exportStatEvent);
        } else if (v.getId() == R.id.iv_hit_close) {
            adBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The filters are reset before scanning restarts: picker colours are cleared and the filter
     * lists are rebuilt with columnCount. resetScanState runs before startScanning so old results
     * are not mixed into the new scan.
     */
    public final void restartScan() {
        // The scan-result ad event is sent only for non-members outside checkMode.
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
            if (SimplifyUtil.isShowAdRecoverComplete()) {
                RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
            }
        }
        setPickerTextColor(sizeFilterText, false);
        setPickerTextColor(timeFilterText, false);
        setPickerTextColor(sourceFilterText, false);
        setPickerTextColor(recoverText, false);
        FilterDataHolder.initFilters(columnCount, filterTypeList, filterTimeList, filterSizeList, filterList, filterSourceList);
        resetScanState();
        showScanAnimation();
        if (marqueeView != null) {
            marqueeView.setVisibility(View.VISIBLE);
        }
        startScanning();
    }

    @Override
    public void onDestroy() {
        // The view model is released before super.onDestroy so the scan is torn down while the
        // activity is still intact.
        scanViewModel.release();
        if (fileFilterHelper != null) {
            fileFilterHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here without calling super. An open search is closed and cleared first;
        // otherwise the exit flow runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((fileFilterHelper != null) &&
                    fileFilterHelper.isSearchShowing()) {
                fileFilterHelper.closeSearch();
                fileFilterHelper.clearSearch();
            } else {
                onExitRequested();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored before getBundleData so that it reads the new extras and not
        // the launch intent.
        setIntent(intent);
        getBundleData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The leave time is recorded only after the experience-VIP entry was clicked.
        if (isClickExperienceVip()) {
            setClickExperienceVipTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateExportTip();
        // Once the user is a member, a banner ad still on screen is closed on return to the page.
        if (SimplifyUtil.checkIsGoh()) {
            AdManager2 adManager = adBannerHelper;
            if (adManager != null && adManager.isShowing()) {
                adManager.dismiss();
            }
        }
    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        // 没有指定扫描路径时，默认扫描外部存储根目录
        if (ListUtils.isNullOrEmpty(pathList)) {
            firstScan = false;
            pathList = new ArrayList<>();
            pathList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            firstScan = false;
        }
        // The presenter is given the path list first, then the state is reset and the scan starts.
        mPresenter.startScan(pathList);
        resetScanState();
        startScanning();
    }

    @Override
    public void showWheelProgressDialog(int progress, String msg) {
        // When the progress ad is enabled, progress goes out as an event instead of the wheel
        // dialog.
        if (SchemeRouter.isProgressAdEnabled()) {
            RxBus.getInstance().post(new RecoverProgressAdEvent(this, progress, msg, true));
        } else {
            super.showWheelProgressDialog(progress, msg);
        }
    }

    /**
     * This list never reports select mode.
     */
    @Override
    public boolean isSelectMode() {
        return false;
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanFinished() {
    }

    @Override
    public void onFileRecovered(String filepath) {
    }

    @Override
    public void onRecoverFinished() {
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public void onImageRemoved(ImageInfo imageInfo, int i) {
    }
}
