package cn.misatix.data.recover.core.mvp.reccover.zip;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.belvotor.chat.recovery.manager.FileSearchController;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipPageLauncher;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZipRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {

    public ImageView iv_time_filter;
    public ImageView iv_source_filter;
    public ImageView iv_size_filter;
    public TextView tv_source;
    public TextView tv_right;
    public TextView tv_time;
    public LinearLayout ll_time_filter;
    public FileScanViewModel scanViewModel;
    public TextView tv_size;
    public int selectedCount2;
    public LinearLayout ll_ad_hit2;
    public FileSearchController bottomSheetHelper;
    public TextView tv_ad_hit2;
    public int adapterItemCount;
    public LinearLayout ll_source_filter;
    public FileSelectAdapter fileAdapter;
    public TextView tv_right_two;
    public LinearLayout ll_size_filter;
    public String exportLabel = "导出";
    public List<FileSelectBean> selectedFiles = new ArrayList<>();
    public boolean allSelected = false;
    public boolean allSelected2 = false;
    public String eventName = "引导弹框_压缩包查找_列表_导出";
    public String actionType = "导出";
    public boolean selectAllFlag = false;

    @Override
    public void onClick(View view) {
        if (isFastRepeatClick()) {
            return;
        }
        // While a popup is open, any click except the filter, sort and tv_right_two controls only
        // closes the popup and stops there. Those controls pass through so that tapping a tab can
        // open its own popup directly.
        if (view.getId() == R.id.ll_time_filter || view.getId() == R.id.ll_source_filter
                || view.getId() == R.id.ll_type_filter || view.getId() == R.id.iv_sort_filter
                || view.getId() == R.id.ll_size_filter || view.getId() == R.id.tv_right_two
                || !isPopupShowing()) {
        } else {
            dismissPopups();
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        if (view.getId() == R.id.iv_navback || view.getId() == R.id.tv_title
        || view.getId() == R.id.iv_navback_two || view.getId() == R.id.tv_title_two){
            handleExit();
            return;
        }
        if (view.getId() == R.id.tv_right) {     // 暂停扫描或全选
            if (!allSelected) {
                pauseScan();
                // The pause branch runs only while allSelected is false. The stopped state is
                // shown one second later on the main thread, behind the loading dialog.
                selectAllFlag = false;
                scanViewModel.refreshResults();
                showLoadingDialog();
                // 延迟1秒后处理扫描停止
                new Handler().postDelayed(() -> {
                    showScanStopped();
                }, 1000);
            } else {
                // Both tv_right and tv_right_two or iv_all_select toggle the same allSelected2
                // flag. It is flipped before use, so the branch taken matches the new state.
                // Selecting goes through stopScan() and deselecting through pauseScan().
                allSelected2 = !allSelected2;
                if (allSelected2) {
                    tv_right.setText("全不选");
                    scanViewModel.stopScan();
                    // onPreviewImage ignores its arguments and only refreshes the presenter with
                    // the adapter data, so null and 0 are harmless here.
                    onPreviewImage(null, 0);
                } else {
                    tv_right.setText("全选");
                    scanViewModel.pauseScan();
                    onPreviewImage(null, 0);
                }
            }
        } else if (view.getId() == R.id.tv_right_two
                || view.getId() == R.id.iv_all_select) {//全选
            if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                showToast("暂无数据");
                return;
            }
            // The select-all cap applies only when all of these hold: the new export config is on,
            // its bean is non-null, checkIsGoh is false, and a paid or ad-free export mode is
            // shown. For example, with a select_count_max of 50 and 51 items, the toast appears
            // and allSelected2 is left unchanged.
            if (SimplifyUtil.isNewExportConfig()) {
                ExportConfigNewBean exportBean = ConfigManager.getExportConfig();
                if (exportBean != null) {
                    int select_count_max = exportBean.getSelect_count_max();
                    if (!SimplifyUtil.checkIsGoh()) {
                        if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()
                                || SimplifyUtil.isShowAdFreeReorecover())) {
                            // This compares the whole list size, not the current selection, so
                            // select-all is refused even if some items are already checked.
                            if (fileAdapter.getData().size() > select_count_max) {
                                if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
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
            allSelected2 = !allSelected2;
            if (allSelected2) {
                // For these package names the selection state is shown by the iv_all_select image,
                // and for all others by the tv_right_two text. The deselect branch below must
                // mirror this check.
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")
                        || getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                        || getPackageName().equals("cn.zhixiaohui.phone.recovery")
                        || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_s);
                } else {
                    tv_right_two.setText("全不选");
                }
                scanViewModel.stopScan();
                onPreviewImage(null, 0);
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    // The key defaults to true when nothing is stored, so the dialog shows until
                    // something writes false to "all_select_hit_zip".
                    boolean allSelectHit = (boolean) SPCommonUtil.get("all_select_hit_zip", true);
                    if (allSelectHit) {
                        showTooManyFilesDialog();
                    }
                }
            } else {
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")
                        || getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                        || getPackageName().equals("cn.zhixiaohui.phone.recovery")
                        || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_n);
                } else {
                    tv_right_two.setText("全选");
                }
                scanViewModel.pauseScan();
                onPreviewImage(null, 0);
            }
        } else if (view.getId() == R.id.tv_rescan || view.getId() == R.id.ll_rescan) {//重新扫描
            // The key defaults to false, so the reward-ad path stays off until it is stored as
            // true. Every other case goes straight to the rescan dialog.
            boolean isShowAdScanPause = (boolean) SPCommonUtil.get("is_show_ad_scan_pause_zip", false);
            if (!SimplifyUtil.checkIsGoh()
                    && SchemeRouter.isWhitelistedPackage()
                    && SimplifyUtil.isShowScanPuaseAd()
                    && isShowAdScanPause) {
                showRewardAdDialog("重新扫描");
                // 隐藏底部提示条
                View adShowView = findViewById(R.id.ll_ad_hit);
                if (adShowView != null) {
                    adShowView.setVisibility(View.GONE);
                }
            } else {
                showRescanDialog();
            }
        } else if (view.getId() == R.id.ll_recover || view.getId() == R.id.ll_recover2) {//导出
            // The operate codes are 1 for export, 2 for delete and 3 for share, matching
            // operationType in onFileOperation. eventName is kept so that tv_go_vip opens the VIP
            // page tagged with the last action.
            mPresenter.operate(fileAdapter.getData(), 1, adapterItemCount);
            eventName = "引导弹框_压缩包查找_列表_导出";
            actionType = "导出";
            ZldMobclickAgent.onEvent(ZipRecoverListNewActivity.this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "压缩包");
        } else if (view.getId() == R.id.ll_share) {//分享
            // This early check uses selectedCount2. onFileOperation checks again against the list
            // it actually receives.
            if (selectedCount2 > 1) {
                showToast("仅支持分享一个文件");
                return;
            }
            mPresenter.operate(fileAdapter.getData(), 3, adapterItemCount);
            eventName = "引导弹框_压缩包查找_列表_分享";
            actionType = "分享";
            ZldMobclickAgent.onEvent(ZipRecoverListNewActivity.this, "Um_Event_ClickShare", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "压缩包");
        } else if (view.getId() == R.id.ll_delete) {//删除
            mPresenter.operate(fileAdapter.getData(), 2, adapterItemCount);
            eventName = "引导弹框_压缩包查找_列表_删除";
            actionType = "删除";
            ZldMobclickAgent.onEvent(ZipRecoverListNewActivity.this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "压缩包");
        } else if (view.getId() == R.id.ll_source_filter) {//来源
            // Filters, sort and search are refused when scanViewModel.getSelectedFiles() is null
            // or empty, even if the adapter holds data.
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            if(getPackageName().equals("com.zlj.picture.recover.restore.master")){
                highlightFilterTab(tv_source, iv_source_filter, ll_source_filter);
            }
            showSourcePopup();
        } else if (view.getId() == R.id.ll_time_filter) {//时间
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            if(getPackageName().equals("com.zlj.picture.recover.restore.master")){
                highlightFilterTab(tv_time, iv_time_filter, ll_time_filter);
            }
            showTimePopup();
        } else if (view.getId() == R.id.ll_size_filter) {//大小
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            if(getPackageName().equals("com.zlj.picture.recover.restore.master")){
                highlightFilterTab(tv_size, iv_size_filter, ll_size_filter);
            }
            showFilterPopup();
        } else if (view.getId() == R.id.ll_type_filter) {//分类
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            showTypePopup();
        } else if (view.getId() == R.id.iv_sort_filter) {//排序
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            showSortPopup();
        } else if (view.getId() == R.id.iv_search) {//搜索
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            if (bottomSheetHelper != null) {
                bottomSheetHelper.showSearchBar();
                // 打开搜索界面并传入原始数据
                bottomSheetHelper.openSearch(this, selectedFiles);
            }
        } else if (view.getId() == R.id.tv_go_vip) {
            VipPageLauncher.launch(this, eventName);
        } else if(view.getId() == R.id.iv_hit_close){
            ll_ad_hit2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // scanViewModel must be set by now, while bottomSheetHelper may be null.
        scanViewModel.clearAll();
        if (bottomSheetHelper != null) {
            bottomSheetHelper.release();
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search bar and resets the search, and exits only when no
        // search is showing. Returning false in both cases skips super.onKeyDown, so leaving the
        // screen is always handled by handleExit().
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 检查搜索view是否展开
            if (bottomSheetHelper != null) {
                if (bottomSheetHelper.isSearchVisible()) {
                    bottomSheetHelper.hideSearchBar();
                    // 收起搜索界面并重置搜索状态
                    bottomSheetHelper.resetSearch();
                } else {
                    handleExit();
                }
            } else {
                handleExit();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() returns this new intent from here on, so getBundleData() is called after the
        // replacement.
        setIntent(intent);
        getBundleData();
    }

    @Override
    public void onFileOperation(List<FileSelectBean> selectedFiles, int operationType) {
        // Any operationType other than 3 or 2 is treated as export. Share needs exactly one file
        // and uses the path of that file.
        if (operationType == 3) {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要分享的文件");
                return;
            }
            if (selectedFiles.size() == 1) {
                //分享
                RxBus.getInstance().post(new ShareFileEvent(ZipRecoverListNewActivity.this, selectedFiles.get(0).getFile().getPath()));
            } else {
                showToast("仅支持分享一个文件");
            }
        } else if (operationType == 2) {
            //删除
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要删除的文件");
                return;
            }
            if (SimplifyUtil.checkIsGoh()) {
                showDeleteZipDialog(selectedFiles);
            } else {
                // checkIsGoh skips every check. Otherwise the VIP popup (type 4) appears only if
                // checkMode is false, delete ads are on, the non-VIP delete count is 0 or less,
                // and ad recovery is not all free.
                if (!SimplifyUtil.checkMode()
                        && SimplifyUtil.isShowAdDelete() && (SimplifyUtil.getNoTViPCanDeleteCount() <= 0)
                        && !SimplifyUtil.isAdRecoverAllFree()) {
                    showVipPopup("", 4);
                } else {
                    showDeleteZipDialog(selectedFiles);
                }
            }
        } else {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择要" + exportLabel + "的文件");
                return;
            }
            if (SimplifyUtil.checkIsGoh()) {
                showExportSelectedDialog(selectedFiles);
            } else {
                if (!SimplifyUtil.checkMode()
                        && SimplifyUtil.isShowAdFreeReorecover() && selectedFiles.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                    showAdFreeDialog("您当前最多可免费" + exportLabel + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                } else {
                    showExportSelectedDialog(selectedFiles);
                }
            }
        }
    }

    @Override
    public void onPreviewImage(ImageInfo imageInfo, int position) {
        mPresenter.refreshData(fileAdapter.getData());
    }

    /**
     * This gives radio-group behaviour. The chosen box keeps its checked state and becomes
     * unclickable, so a tap cannot uncheck it, while all others are unchecked and made clickable.
     * An empty list changes nothing.
     */
    public void selectExclusive(CheckBox ck, List<CheckBox> ckList) {
        for (CheckBox checkBox : ckList) {
            if (checkBox == ck) {
                ck.setClickable(false);
            } else {
                checkBox.setChecked(false);
                checkBox.setClickable(true);
            }
        }
    }

    /**
     * 刷新广告可见性
     */
    public final void refreshAdVisibility() {
        // 新的导出配置
        if (SimplifyUtil.isNewExportConfig()) {
            setupScanState();
            ll_ad_hit2.setVisibility(View.GONE);
        } else {// 老的导出配置
            if (SimplifyUtil.checkIsGoh()) {
                ll_ad_hit2.setVisibility(View.GONE);
            } else {
                ll_ad_hit2.setVisibility(SimplifyUtil.isAdRecoverAllFree() ? View.GONE : View.VISIBLE);
                if (SimplifyUtil.isAdRecoverAllFree()) {
                    ll_ad_hit2.setVisibility(View.GONE);
                } else {
                    // The empty listener makes the banner consume taps so they do not reach the
                    // views beneath it.
                    ll_ad_hit2.setOnClickListener(new ViewClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 仅拦截点击，不做处理
                        }
                    });
                    // If neither the paid entry nor ad-free export applies, the bottom buttons are
                    // set up. In paid mode the remaining free count is shown, or the buttons are
                    // set up when that count is 0. Otherwise the watch-ad offer appears if
                    // allowed.
                    if (!(SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree())
                            && !SimplifyUtil.isShowAdFreeReorecover()) {
                        initBottomButtons();
                    } else {
                        if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
                            if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                                tv_ad_hit2.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】，点击可预览大图，提前知道导出效果");
                            } else {
                                initBottomButtons();
                            }
                        } else if (SimplifyUtil.isCanWatchAdRecover()) {
                            ll_ad_hit2.setVisibility(View.VISIBLE);
                            if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                                tv_ad_hit2.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个，观看广告获取免费导出机会 >>");
                            } else {
                                tv_ad_hit2.setText("观看广告获取免费导出机会 >>");
                            }
                            ll_ad_hit2.setOnClickListener(new ViewClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 免费导出
                                    setExportTitle(ZipRecoverListNewActivity.this, "底部浮条");
                                    refreshFileList(ZipRecoverListNewActivity.this);
                                    String msg = "看广告可免费获得导出/删除/分享" + SimplifyUtil.getWatchAdExportNum() + "个";
                                    // When this count equals 1000000, the fixed count is replaced
                                    // by the unlimited-offer text.
                                    if (SimplifyUtil.getWatchAdExportNum() == 1000000) {
                                        msg = "看广告可领取无限导出/删除/分享福利";
                                    }
                                    getRecoverTaskHelper(ZipRecoverListNewActivity.this).show(msg, "");
                                }
                            });
                        } else if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            tv_ad_hit2.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个");
                        } else {
                            initBottomButtons();
                        }
                    }
                }
            }
        }
    }
}
