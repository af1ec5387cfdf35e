package cn.misatix.data.recover.core.mvp.reccover.photo;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.belvotor.chat.recovery.manager.AdManager2;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipPageLauncher;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import cn.misatix.data.recover.core.recover.viewmodel.ImageScanViewModel;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PhotoRecoverListNewActivity extends BaseServiceActivity<ImageRecoverPresenter> implements ImageRecoverContract.ImageRecoverView, RecoverListCallback, View.OnClickListener {

    public ImageView backIcon;
    public LinearLayout headerLayout;
    public ImageView filterArrowImageTwo;
    public ImageView filterArrowImageThree;
    public TextView stopScanText;
    public TextView sizeFilterText;
    public TextView sourceFilterText;
    public TextView timeFilterText;
    public LinearLayout noPhotoLayout;
    public LinearLayout sizeFilterLayout;
    public int selectedCount;
    public ImageScanViewModel scanViewModel;
    public FilteOnlyOneSelectDatepicker dateFilterPicker;
    public FilteSortSelectDatepicker sortPicker;
    public AdManager2 adManager;
    public LinearLayout sortLayout;
    public ImageRecoverAnim2Adapter imageAdapter;
    public TextView selectAllLabel;
    public LinearLayout exportLayout;
    public boolean isScanPaused = false;
    public boolean allSelected = false;
    public List<FilterSelectBean> dateFilterList = new ArrayList<>();
    public List<FilterSelectBean> sortFilterItems = new ArrayList<>();
    // 当前广告
    public boolean isAdHit = false;
    /**
     * This is set to true again on every export, delete or share click.
     */
    public boolean isShowAd = true;
    public String adConfigKey = "引导弹框_照片查找列表_导出";
    public String actionType = "导出";


    /**
     * The picker is built once and reused, so its listener and item list are bound at the first
     * call. Calling this again while it is showing takes the first branch instead of re-anchoring.
     */
    public final void showSortFilterPopup() {
        if (sortPicker == null) {
            sortPicker = new FilteSortSelectDatepicker(this, sortFilterItems, new FilteSortSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean filterSelectBean, int position) {
                    // 排序项对应的排序方式
                    switch (filterSelectBean.getFilterId()) {
                        case 2023001:
                            PhotoRecoverListNewActivity.setSelectedFilterId(PhotoRecoverListNewActivity.this, -1);
                            break;
                        case 2023002:
                            PhotoRecoverListNewActivity.setSelectedFilterId(PhotoRecoverListNewActivity.this, 0);
                            break;
                        case 2023003:
                            PhotoRecoverListNewActivity.setSelectedFilterId(PhotoRecoverListNewActivity.this, 1);
                            break;
                        case 2023004:
                            PhotoRecoverListNewActivity.setSelectedFilterId(PhotoRecoverListNewActivity.this, 2);
                            break;
                        case 2023005:
                            PhotoRecoverListNewActivity.setSelectedFilterId(PhotoRecoverListNewActivity.this, 3);
                            break;
                    }
                    // This reloads after every pick, including a re-pick of the current option.
                    PhotoRecoverListNewActivity.reloadPhotos(PhotoRecoverListNewActivity.this);
                }

                @Override
                public void dismiss() {

                }
            });
            sortPicker.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        sortPicker.o000O0oo(Gravity.BOTTOM | Gravity.RIGHT);
        if (sortPicker.Oooo0oO()) {
            sortPicker.OooO0oO();
        } else {
            sortPicker.o0Oo0oo(true);
            sortPicker.o000O00(true);
            sortPicker.o00000O(0);
            sortPicker.o000Ooo0(findViewById(R.id.iv_sort_filter));
        }
    }

    /**
     * Built once like the sort picker, and anchored to headerLayout instead of the sort icon.
     */
    public final void showSourceFilterPopup() {
        if (dateFilterPicker == null) {
            dateFilterPicker = new FilteOnlyOneSelectDatepicker(this, dateFilterList, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean filterSelectBean, int position) {
                    PhotoRecoverListNewActivity activity = PhotoRecoverListNewActivity.this;
                    // The label is marked selected first. Only the ids mapped to category 0 unmark
                    // it.
                    PhotoRecoverListNewActivity.setTextSelected(activity, PhotoRecoverListNewActivity.getSelectAllText(activity), true);
                    // 来源项对应的分类
                    switch (filterSelectBean.getFilterId()) {
                        case 2021001:
                        case 2021011:
                        case 2021021:
                            PhotoRecoverListNewActivity.setTextSelected(activity, PhotoRecoverListNewActivity.getSelectAllText(activity), false);
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 0);
                            break;
                        case 2021002:
                        case 2021012:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 1);
                            break;
                        case 2021003:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 4);
                            break;
                        case 2021004:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 3);
                            break;
                        case 2021005:
                        case 2021015:
                        case 2021027:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 2);
                            break;
                        case 2021013:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 10);
                            break;
                        case 2021014:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 5);
                            break;
                        case 2021022:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 8);
                            break;
                        case 2021023:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 11);
                            break;
                        case 2021024:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 6);
                            break;
                        case 2021025:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 7);
                            break;
                        case 2021026:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 9);
                            break;
                        case 2021028:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 12);
                            break;
                    }
                    PhotoRecoverListNewActivity.reloadPhotos(PhotoRecoverListNewActivity.this);

                    // This event runs after the reload and reads the label's text at that moment.
                    ZldMobclickAgent.onEventOfNeesUserId(PhotoRecoverListNewActivity.this, "Um_Event_Screen", "Um_Key_SourceSelect",
                            "照片_" + PhotoRecoverListNewActivity.getSelectAllText(PhotoRecoverListNewActivity.this).getText().toString());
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
            dateFilterPicker.o000Ooo0(headerLayout);
        }
    }


    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped before any popup handling.
        if (isFastRepeatClick()) {
            return;
        }

        // Filter tabs and the select-all text are exempt so they can open or toggle their own
        // popup. Any other click while a popup is showing only closes it and is consumed.
        if (v.getId() != R.id.ll_time_filter && v.getId() != R.id.ll_source_filter
                && v.getId() != R.id.ll_type_filter && v.getId() != R.id.iv_sort_filter && v.getId() != R.id.ll_size_filter && v.getId() != R.id.tv_right_two) {
            if (isAnyPopupShowing()) {
                dismissFilterPopups();
                return; // 如果有 popup 显示，只关闭 popup，不执行点击事件
            }
        }

        if (v.getId() == R.id.tv_sure) {
            loadImageList();
        } else if (v.getId() == R.id.iv_navback || v.getId() == R.id.tv_title || v.getId() == R.id.iv_navback_two || v.getId() == R.id.tv_title_two) {
            handleBack();
        } else if (v.getId() == R.id.tv_right) {

            // The first tap on tv_right stops the scan rather than selecting. After the 1000 ms
            // delay the header switches, the button reads "全选" and isScanPaused becomes true, so
            // later taps reach the select-all toggle below.
            if (!isScanPaused) {
                stopScanAnimation();
                // This is cleared before reloading, so a rescan after stopping does not open the
                // ad guide.
                isAdHit = false;
                scanViewModel.reloadData();
                showLoadingDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PhotoRecoverListNewActivity.getTitleText(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        StatusBarUtil2.expandToolbar(PhotoRecoverListNewActivity.getCollapsingToolbar(PhotoRecoverListNewActivity.this));
                        PhotoRecoverListNewActivity.getHeaderLayout(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        PhotoRecoverListNewActivity.getTopBarLayout(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        PhotoRecoverListNewActivity.getRootLayout(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                        PhotoRecoverListNewActivity.getScanFoundCount(PhotoRecoverListNewActivity.this).setText("扫描已停止");
                        PhotoRecoverListNewActivity.getStopScanText(PhotoRecoverListNewActivity.this).setText("全选");
                        PhotoRecoverListNewActivity.setScanPaused(PhotoRecoverListNewActivity.this, true);
                    }
                }, 1000);
                return;
            }

            // An empty list blocks select-all with a toast, and allSelected is not flipped.
            if (ListUtils.isNullOrEmpty(imageAdapter.getData())) {
                showToast("暂无数据");
                return;
            }

            // The assignment flips allSelected before the test, so this branch runs when the flip
            // has just set it to false. Select-all then calls stopScan, and clearing calls
            // pauseScan.
            if (!(allSelected = !allSelected)) {
                stopScanText.setText("全选");
                scanViewModel.stopScan();
                onImageItemChanged(null, 0);
            } else {
                stopScanText.setText("全不选");
                scanViewModel.pauseScan();
                onImageItemChanged(null, 0);
            }
        } else if (v.getId() == R.id.tv_right_two || v.getId() == R.id.iv_all_select) {
            if (ListUtils.isNullOrEmpty(imageAdapter.getData())) {
                showToast("暂无数据");
                return;
            }
            if (SimplifyUtil.isNewExportConfig()) {
                //兼容新的导出配置
                ExportConfigNewBean bean = ConfigManager.getExportConfigNew();
                if (bean != null) {
                    int select_count_max = bean.getSelect_count_max();
                    // The cap applies only outside checkIsGoh mode, and only under paid-charge
                    // mode or ad-free recover. It compares the whole list size, not the selected
                    // count: with select_count_max 50 and 80 items, the toast shows, the method
                    // returns, and allSelected keeps its old value. A null config skips the cap.
                    if (!SimplifyUtil.checkIsGoh() && ((SchemeRouter.isChargeMode() && !SimplifyUtil.isRecoverFree()) || (SimplifyUtil.isShowAdFreeReorecover())) && imageAdapter.getData().size() > select_count_max) {
                        if (SchemeRouter.isChargeMode() && !SimplifyUtil.isRecoverFree()) {
                            ToastUtil.show("单次最多勾选" + select_count_max + "个\n会员无限制");
                        } else {
                            ToastUtil.show("单次最多勾选" + select_count_max + "个");
                        }
                        return;
                    }
                }
            }
            //全选、全不选
            if (allSelected = !allSelected) {
                // These packages show the state with the icon. All others change the text label.
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro") || getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                        || getPackageName().equals("cn.zxh.recovery.photorecovery.diskdigger")
                        || getPackageName().equals("cn.zhixiaohui.phone.recovery") || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_s);
                } else {
                    selectAllLabel.setText("全不选");
                }
                scanViewModel.pauseScan();
                onImageItemChanged(null, 0);
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    // The flag defaults to true, so the hint appears until something stores false
                    // under this key.
                    boolean isFirstHit = (boolean) SPCommonUtil.get("all_select_hit_pic", true);
                    if (isFirstHit) {
                        showAllSelectHint();
                    }
                }
            } else {
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro") || getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                        || getPackageName().equals("cn.zxh.recovery.photorecovery.diskdigger")
                        || getPackageName().equals("cn.zhixiaohui.phone.recovery") || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_n);
                } else {
                    selectAllLabel.setText("全选");
                }
                scanViewModel.stopScan();
                onImageItemChanged(null, 0);
            }

        } else if (v.getId() == R.id.tv_rescan || v.getId() == R.id.ll_rescan) {
            // While isAdHit is set, the tap only shows the guide and hides the hint bar. No rescan
            // starts until the flag is cleared.
            if (isAdHit) {
                showAdGuide("重新扫描");
                View toastView = findViewById(R.id.ll_ad_hit);
                if (toastView != null) {
                    toastView.setVisibility(View.GONE);
                }
                return;
            }
            startRescan();
        } else if (v.getId() == R.id.ll_recover || v.getId() == R.id.ll_recover2) {
            //export
            isShowAd = true;
            // Action codes: 1 export, 2 delete, 3 share. The whole adapter list and selectedCount
            // are passed, and the presenter receives the list itself.
            mPresenter.recoverOrExport(imageAdapter.getData(), 1, selectedCount);
            // adConfigKey tracks the last action chosen, and the tv_go_vip branch passes it on.
            // Export is also the default value of the field.
            adConfigKey = "引导弹框_照片查找列表_导出";
            actionType = "导出";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "照片");

        } else if (v.getId() == R.id.ll_delete) {
            isShowAd = true;
            mPresenter.recoverOrExport(imageAdapter.getData(), 2, selectedCount);
            adConfigKey = "引导弹框_照片查找列表_删除";
            actionType = "删除";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "照片");
        } else if (v.getId() == R.id.ll_share) {
            //share
            isShowAd = true;
            mPresenter.recoverOrExport(imageAdapter.getData(), 3, selectedCount);
            adConfigKey = "引导弹框_照片查找列表_分享";
            actionType = "分享";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickShare", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "照片");
        } else if (v.getId() == R.id.ll_source_filter) {
            // Every filter tab needs a non-empty scan result. Otherwise it only shows a toast.
            if (ListUtils.isNullOrEmpty(scanViewModel.getImageInfos())) {
                showToast("暂无数据");
                return;
            }
            if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                highlightFilterTab(sourceFilterText, filterArrowImageTwo, noPhotoLayout);
            }
            showSourceFilterPopup();
        } else if (v.getId() == R.id.ll_time_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getImageInfos())) {
                showToast("暂无数据");
                return;
            }
            if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                highlightFilterTab(timeFilterText, backIcon, sortLayout);
            }
            showTimeFilterPopup();
        } else if (v.getId() == R.id.ll_size_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getImageInfos())) {
                showToast("暂无数据");
                return;
            }
            if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                highlightFilterTab(sizeFilterText, filterArrowImageThree, sizeFilterLayout);
            }
            showSizeFilterPopup();
        } else if (v.getId() == R.id.ll_type_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getImageInfos())) {
                showToast("暂无数据");
                return;
            }
            showTypeFilterPopup();
        } else if (v.getId() == R.id.iv_sort_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getImageInfos())) {
                showToast("暂无数据");
                return;
            }
            showSortFilterPopup();
        } else if (v.getId() == R.id.tv_go_vip) {
            //开通会员
            VipPageLauncher.launch(this, adConfigKey);
        } else if (v.getId() == R.id.iv_hit_close) {
            // This only hides the bar. Later clicks still use the same adConfigKey.
            exportLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy() while scanViewModel is still set. A null field here
        // would throw.
        scanViewModel.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down is routed only to handleBack, and super is not called for it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            handleBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that later getIntent() calls return this intent, not the one
        // that started the activity.
        setIntent(intent);
        getBundleData();
    }


    @Override
    public void onPause() {
        super.onPause();
        //记录点击付费页面时间
        if (isClickExperienceVip()) {
            setClickExperienceVipTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
        // In checkIsGoh mode any ad still showing is closed on return. The field is copied to a
        // local before the null check.
        if (SimplifyUtil.checkIsGoh()) {
            AdManager2 adManager = this.adManager;
            if (adManager != null && adManager.isShowing()) {
                this.adManager.dismiss();
            }
        }
    }

}
