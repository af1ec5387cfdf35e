package cn.misatix.data.recover.core.mvp.reccover.aduio;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.belvotor.chat.recovery.manager.FileSearchController;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipPageLauncher;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.RecoverFileContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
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
import java.util.List;

/**
 * Lists recovered audio files. onClick routes taps by view id, and onFileOperation runs the share,
 * delete or export that the presenter hands back.
 */
public class AudioRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverFileContract.RecoverFileView, RecoverListCallback, View.OnClickListener {

    public int freeNums;
    public int scanMode;
    public FileSelectAdapter fileAdapter;
    public FileScanViewModel scanViewModel;
    public LinearLayout dateLayout;
    public ImageView filterArrowTwo;
    public LinearLayout filterLayoutTwo;
    public TextView adFreeExportText;
    public LinearLayout adHitLayout;
    public String exportLabel = "导出";
    public FileSearchController adLoadHelper;
    public boolean scanFinished = false;
    public TextView selectAllText;
    public boolean allSelect = false;

    public List<FileSelectBean> selectedFiles = new ArrayList<>();

    public TextView countText;
    public TextView exportText;
    public TextView filterTextThree;
    public ImageView filterArrowThree;
    public ImageView backButton;

    public LinearLayout filterLayoutThree;
    public String eventKey="引导弹框_音频频查找列表_导出";
    public String actionName="导出";
    public boolean adGuideShown = false;

    /**
     * 刷新广告位
     */
    public final void refreshAds() {
        if (SimplifyUtil.isNewExportConfig()) {
            //加载底部广告文案
            loadBannerText();
            adHitLayout.setVisibility(View.GONE);
        } else {
            if (SimplifyUtil.checkIsGoh()) {
                adHitLayout.setVisibility(View.GONE);
                return;
            }
            //按照配置来显示广告
            adHitLayout.setVisibility(SimplifyUtil.isAdRecoverAllFree() ? View.GONE : View.VISIBLE);
            //所有功能都免费
            if (SimplifyUtil.isAdRecoverAllFree()) {
                adHitLayout.setVisibility(View.GONE);
                return;
            }
            //默认点击无操作
            adHitLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                }
            });

            // The two inner branches below behave the same: show the remaining free count, or the
            // VIP guide at zero. The final else is reached only when the ad-free flag is on and
            // the pay condition is off.
            if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || SimplifyUtil.isShowAdFreeReorecover()) {
                //需要会员
                if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) && !(SimplifyUtil.isShowAdFreeReorecover())) {
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        adFreeExportText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】，点击可预览大图，提前知道导出效果");
                    } else {
                        //刷新会员入口
                        showVipGuide();
                    }
                }else if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) && (SimplifyUtil.isShowAdFreeReorecover())) {
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        adFreeExportText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】，点击可预览大图，提前知道导出效果");
                    } else {
                        //刷新会员入口
                        showVipGuide();
                    }
                } else {
                    //激励视频
                    if (SimplifyUtil.isCanWatchAdRecover()) {
                        adHitLayout.setVisibility(View.VISIBLE);
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            adFreeExportText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个，观看广告获取免费导出机会 >>");
                        } else {
                            adFreeExportText.setText("观看广告获取免费导出机会 >>");
                        }
                        adHitLayout.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                setExportButtonLabel(AudioRecoverListNewActivity.this, "底部浮条");
                                triggerReloadFileList(AudioRecoverListNewActivity.this);

                                String title = "看广告可免费获得导出/删除/分享"+SimplifyUtil.getWatchAdExportNum()+"个";
                                // A watch-ad count of 1000000 switches the title to the unlimited
                                // wording.
                                if (SimplifyUtil.getWatchAdExportNum() == 1000000) {
                                    title = "看广告可领取无限导出/删除/分享福利";
                                }
                                getAdHelper(AudioRecoverListNewActivity.this).showWatchAdDialog(title, "");
                            }
                        });

                    } else {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            adFreeExportText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个");
                        } else {
                            showVipGuide();
                        }
                    }
                }
            } else {
                showVipGuide();
            }
        }
    }

    /**
     * Works like a radio group. The chosen box becomes unclickable, so tapping it again cannot
     * uncheck it, while every other box is cleared and re-enabled. It never checks ck itself. If
     * ck is not in the list, all boxes are cleared.
     */
    public void setExclusiveCheck(CheckBox ck, List<CheckBox>cks){
        for(CheckBox checkBox : cks){
            if(checkBox == ck){
                ck.setClickable(false);
            }else {
                checkBox.setChecked(false);
                checkBox.setClickable(true);
            }
        }
    }

    @Override
    public void onSelectionChanged(ImageInfo info, int totalSelected) {
        // Both arguments are ignored, and the count is rebuilt from the full adapter data. Callers
        // below pass null and 0 for this reason.
        mPresenter.updateSelectCount(fileAdapter.getData());
    }

    @Override
    public void onFileOperation(List<FileSelectBean> selectedFiles, int operationType) {
        // Type 3 is share and 2 is delete. Any other value exports, and onClick passes 1 for
        // export.
        if (operationType == 3){
            // 分享
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要分享的音频");
                return;
            }

            // Only one file can be shared, and a larger selection only shows a toast.
            if (selectedFiles.size() == 1) {
                RxBus.getInstance().post(new ShareFileEvent(this, selectedFiles.get(0).getFile().getPath()));
            } else {
                showToast("仅支持分享一个音频");
            }
        } else if (operationType == 2) {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要删除的音频");
                return;
            }
            // An ad at location 4 replaces the delete only when all of these hold: not goh, not
            // checkMode, ad-delete on, no free deletes left, and not all-free. Every other path
            // deletes at once.
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode()) {
                    //删除广告
                    if (SimplifyUtil.isShowAdDelete() && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                        if (!SimplifyUtil.isAdRecoverAllFree()) {
                            showAdAtLocation("", 4);
                        } else {
                            deleteFiles(selectedFiles);
                        }
                    } else {
                        deleteFiles(selectedFiles);
                    }
                } else {
                    deleteFiles(selectedFiles);
                }
            } else {
                deleteFiles(selectedFiles);
            }
        } else {
            //导出
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择要" + exportLabel + "的音频");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode()) {
                    if (SimplifyUtil.isShowAdFreeReorecover()) {
                        // With the ad-free flag on, the selection must fit the remaining free
                        // count. With 3 left, selecting 5 shows the tip and selecting 3 exports.
                        // With 0 left, any selection shows the tip.
                        if (selectedFiles.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                            showFreeLimitTip("您当前最多可免费" + exportLabel + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                        } else {
                            exportFiles(selectedFiles);
                        }
                    } else {
                        exportFiles(selectedFiles);
                    }
                } else {
                    exportFiles(selectedFiles);
                }
            } else {
                exportFiles(selectedFiles);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped before any other handling.
        if (isFastRepeatClick()) return;
        // Apart from the filter and sort controls and tv_right_two, a tap while a popup is open
        // only closes the popup and is consumed.
        if (v.getId() != R.id.ll_time_filter &&
                v.getId() != R.id.ll_source_filter &&
                v.getId() != R.id.ll_type_filter  &&
                v.getId() != R.id.iv_sort_filter  &&
                v.getId() != R.id.ll_size_filter  &&
                v.getId() != R.id.tv_right_two) {
            if (isAnyPopupShowing()) {
                clearSelection();
                return;
            }
        }

        if (v.getId() == R.id.iv_navback || v.getId() == R.id.tv_title ||
                v.getId() == R.id.iv_navback_two || v.getId() == R.id.tv_title_two) {
            //返回
            handleNavBack();
        } else if (v.getId() == R.id.tv_right) {

            // Before the scan finishes, tv_right acts as stop. The layout changes to the stopped
            // state 1000 ms later on the looper of the calling thread, which is the main thread
            // inside onClick.
            if (!scanFinished) {
                // 重置相关状态
                prepareRescan();

                // While this flag is true, a rescan tap only hides ll_ad_hit, so it is cleared
                // here for the new scan.
                adGuideShown = false;

                scanViewModel.refreshResults();
                showLoadingDialog();
                // 重置列表
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHeaderTextView(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        StatusBarUtil2.update(getCollapsingToolbar(AudioRecoverListNewActivity.this));
                        getBottomBarLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        getTopBarLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        getToolbarLayout(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                        getStopScanText(AudioRecoverListNewActivity.this).setText("扫描已停止");
                        getSelectAllText(AudioRecoverListNewActivity.this).setText("全选");
                        setAllSelected(AudioRecoverListNewActivity.this, true);
                        dismissLoadingDialog();
                    }
                }, 1000);
                return;
            }


            // After the scan, tv_right toggles select-all. An empty list shows a toast and leaves
            // allSelect unchanged.
            if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                showToast("暂无数据");
                return;
            }
            // The flag is flipped first, because it decides both the label and the scan call
            // below.
            allSelect = !allSelect;

            if (allSelect) {
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
                    ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_s);
                }else {
                    selectAllText.setText("全不选");
                }
                scanViewModel.stopScan();
                onSelectionChanged(null, 0);
            } else {
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
                    ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_n);

                }else {
                    selectAllText.setText("全选");
                }
                scanViewModel.pauseScan();
                onSelectionChanged(null, 0);
            }
        }else {
            if (v.getId() == R.id.tv_right_two || v.getId() == R.id.iv_all_select) {
                //全选
                if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                    showToast("暂无数据");
                    return;
                }
                // Under the new export config, select-all is refused for a non-goh user who is
                // paid-gated or ad-limited when the list is larger than select_count_max. For
                // example, with a max of 50, a list of 51 shows the toast. allSelect is not
                // toggled in that case. A null config skips the limit.
                if (SimplifyUtil.isNewExportConfig()) {
                    ExportConfigNewBean exportConfigNewBean = ConfigManager.getExportConfigNew();
                    if (exportConfigNewBean != null) {
                        int selectCountMax = exportConfigNewBean.getSelect_count_max();
                        //非新用户 非会员用户 列表大于最大数
                        if (!SimplifyUtil.checkIsGoh() &&  (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() || SimplifyUtil.isShowAdFreeReorecover()) && fileAdapter.getData().size() > selectCountMax) {
                            if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()){
                                ToastUtil.show("单次最多勾选" + selectCountMax + "个\n会员无限制");
                            }else{
                                ToastUtil.show("单次最多勾选" + selectCountMax + "个");
                            }
                            return;
                        }
                    }
                }
                allSelect = !allSelect;
                if (allSelect) {
                    if (getPackageName().equals("cn.belvotor.photo.scanner.pro") ||
                            getPackageName().equals("cn.yunzhimi.topspeed.recovery") ||
                            getPackageName().equals("cn.zhixiaohui.phone.recovery") ||
                            getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                        ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_s);
                    }else {
                        selectAllText.setText("全不选");
                    }
                    scanViewModel.stopScan();
                    onSelectionChanged(null, 0);

                    //显示批量导出气泡
                    if(getPackageName().equals("cn.zhixiaohui.phone.recovery") && (boolean)SPCommonUtil.get("all_select_hit_audio", true)) {
                        showBatchExportTip();
                    }

                } else {
                    if (getPackageName().equals("cn.belvotor.photo.scanner.pro") ||
                            getPackageName().equals("cn.yunzhimi.topspeed.recovery") ||
                            getPackageName().equals("cn.zhixiaohui.phone.recovery")  ||
                            getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                        ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_n);
                    }else {
                        selectAllText.setText("全选");
                    }
                    scanViewModel.pauseScan();
                    onSelectionChanged(null, 0);
                }
            }else if (v.getId() == R.id.tv_rescan || v.getId() == R.id.ll_rescan) {
                //重新扫描
                if (adGuideShown) {
                    recordClickPosition("重新扫描");
                    // 如果引导弹框处于显示状态，只需要关闭弹框，不需要执行其他操作
                    View view = findViewById(R.id.ll_ad_hit);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    return;
                }
                startRescan();
            } else if (v.getId() == R.id.ll_recover ||
                    v.getId() == R.id.ll_recover2) {
                //导出
                mPresenter.handleSelectedFiles(fileAdapter.getData(), 1, freeNums);
                eventKey="引导弹框_音频频查找列表_导出";
                actionName="导出";
                ZldMobclickAgent.onEvent(this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "音频");
            } else if (v.getId() == R.id.ll_delete) {
                //删除
                mPresenter.handleSelectedFiles(fileAdapter.getData(), 2, freeNums);
                eventKey="引导弹框_音频频查找列表_删除";
                actionName="删除";
                ZldMobclickAgent.onEvent(this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "音频");
            } else if (v.getId() == R.id.ll_share) {

                // 分享
                if (scanMode > 1) {
                    showToast("仅支持分享一个文件");
                    return;
                }
                mPresenter.handleSelectedFiles(fileAdapter.getData(), 3, freeNums);
                eventKey="引导弹框_音频频查找列表_分享";
                actionName="分享";

                ZldMobclickAgent.onEvent(this, "Um_Event_ClickShare","Um_Key_ClickPosition","扫描页","Um_Key_Type","音频");
            } else if (v.getId() == R.id.ll_source_filter) {

                 // 显示筛选弹窗
                if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                    showToast("暂无数据");
                    return;
                }
                if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    highlightFilter(exportText, backButton, filterLayoutThree);
                }
                showSourceFilter();

            } else if (v.getId() == R.id.ll_time_filter) {
                // 显示筛选弹窗
                if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                    showToast("暂无数据");
                    return;
                }
                if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    highlightFilter(filterTextThree, filterArrowTwo, dateLayout);
                }
                showTimeFilter();
            } else if (v.getId() == R.id.ll_size_filter) {
                if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                    showToast("暂无数据");
                    return;
                }
                if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    highlightFilter(countText, filterArrowThree, filterLayoutTwo);
                }
                showSizeFilter();
            } else if (v.getId() == R.id.ll_type_filter) {
                // 显示筛选弹窗
                if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                    showToast("暂无数据");
                    return;
                }
                showTypeFilter();
            } else if (v.getId() == R.id.iv_sort_filter) {
                // 显示筛选弹窗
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
                // 跳转搜索页面
                if (adLoadHelper != null) {
                    adLoadHelper.prepare();
                    adLoadHelper.show(this, selectedFiles);
                }
            } else if (v.getId() == R.id.tv_go_vip) {
                // 跳转VIP服务
                VipPageLauncher.start(this, eventKey);
            } else if (v.getId() == R.id.iv_hit_close) {
                adHitLayout.setVisibility(View.GONE);
            }
        }
    }

}
