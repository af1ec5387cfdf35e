package cn.misatix.data.recover.core.mvp.reccover.photo;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.MarqueeAdapter;
import cn.belvotor.chat.recovery.manager.FilterDataHolder;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.ScanPauseAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterMultipleChoiceDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.viewmodel.ImageScanViewModel;

import com.airbnb.lottie.LottieAnimationView;
import java.util.ArrayList;
import java.util.List;

public class PhotoRecoverListNewActivity extends BaseServiceActivity<ImageRecoverPresenter>
    implements ImageRecoverContract.ImageRecoverPresenter, RecoverListCallback, View.OnClickListener{

    public int selectedCount;

    public RecyclerView recyclerView;
    public TextView sourceFilterText;
    public TextView timeFilterText;
    public TextView sizeFilterText;
    public TextView vipGuideText;
    public TextView hintText;
    public ImageView backIcon;
    public ImageView filterArrowImageTwo;
    public ImageView filterArrowImageThree;
    public LinearLayout noPhotoLayout;
    public LinearLayout sortLayout;
    public LinearLayout sizeFilterLayout;
    public LinearLayout exportLayout;
    public LottieAnimationView lottieView;
    public LottieAnimationView finishAnimView;
    public ViewModelProvider viewModelProvider;
    public ImageScanViewModel scanViewModel;
    public MarqueeView marqueeView;
    public MarqueeView marqueeView2;
    public int currentPage = 1;
    public int fileType = 3;

    public ConfirmDialog3 confirmDialog2;
    public ImageRecoverAnim2Adapter imageAdapter;
    public ImageView scanLineIcon;
    public String exportLabel = "导出";

    public String fileTypeName = "";

    public String filePath = "";

    public String scanCompleteText = "扫描完成，共扫描到";
    public String filterHintText    = "如果您的照片较多，可点击右上角【筛选】按钮查找.";
    public String exitConfirmText   = "退出后再次进入需重新扫描，确认退出吗？";
    public Observer<ImageScan> scanObserver = new ImageScanObserver();

    public List<FilterSelectBean> dateFilterList = new ArrayList<>();

    public List<FilterSelectBean> filterOptionList = new ArrayList<>();

    public List<FilterSelectBean> filterFormatList = new ArrayList<>();

    public List<FilterSelectBean> dateFilterItems = new ArrayList<>();

    public List<FilterSelectBean> sortFilterItems = new ArrayList<>();

    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public FilteOnlyOneSelectDatepicker dateFilterPicker;
    public FilteOnlyOneSelectDatepicker onlyOneSelectPopup;
    public FilterMultipleChoiceDatepicker multiChoicePicker;
    public FilteSortSelectDatepicker sortPicker;
    public long lastClickTime = 0;

    public long activityCreateTime = System.currentTimeMillis();
    public long filterStartTime = 0;
    public long filterEndTime = -1;
    public int filterCategory = 0;
    public boolean isFirstLoad = true;
    public int filterTypeId = -1;
    public boolean includeHidden = true;
    public String allFilterName = "全部";
    public boolean hasTimeFilter = false;
    public boolean hasSortFilter = false;
    public boolean allSelectedFlag = false;
    public boolean isAdFreeExporting = false;
    public boolean isExportRunning = false;
    public boolean hasLoadedPhotos = false;
    public int fakeProgress = 0;

    // 引导弹框的配置key
    public String adConfigKey = "引导弹框_照片查找列表_导出";
    public String actionType = "导出";    // 对选中照片执行的动作

    /**
     * 同步滚动处理
     */
    public final void syncScrollHandle() {
        int computeVerticalScrollRange = recyclerView.computeVerticalScrollRange();
        int computeVerticalScrollExtent = recyclerView.computeVerticalScrollExtent();
        int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        // Maps scroll progress onto the scan line's travel, which is the visible extent minus the
        // line's own height. For example, with extent 1000, line height 100, range 4000 and offset
        // 1500: 900 / 3000 * 1500 = 450 px.
        final float v = (computeVerticalScrollExtent - scanLineIcon.getHeight()) * 1.0f / (computeVerticalScrollRange - computeVerticalScrollExtent) * computeVerticalScrollOffset;
        // The position is applied later from the view's message queue, using the value captured in
        // this call.
        scanLineIcon.post(new Runnable() {
            @Override
            public void run() {
                setScanLinePosition(v);
            }
        });
    }

    /**
     * 停止监听扫描到的数据
     */
    public final void stopScanObserving() {
        // The observer is removed before reloadData, so the reloaded data is not delivered to this
        // screen's observer.
        scanViewModel.getScanLiveData().removeObserver(scanObserver);
        scanViewModel.reloadData();
    }

    public final void resetSelectedCount() {
        // The old value is kept before zeroing because the loop below needs it. Only positions 0
        // to count-1 are refreshed.
        int count = selectedCount;
        selectedCount = 0;
        imageAdapter.setFreeCount(0);

        for (int i = 0; i < count; i++) {
            imageAdapter.notifyItemChanged(i);
        }
    }

    // 关闭所有弹窗
    public final void dismissFilterPopups() {
        // A popup that is still null is skipped, and each remaining one is checked before the call
        // below.
        if (timeFilterPopup != null && timeFilterPopup.Oooo0oO()) {
            timeFilterPopup.OooO0oO();
        }
        if (dateFilterPicker != null && dateFilterPicker.Oooo0oO()) {
            dateFilterPicker.OooO0oO();
        }
        if (onlyOneSelectPopup != null && onlyOneSelectPopup.Oooo0oO()) {
            onlyOneSelectPopup.OooO0oO();
        }
        if (multiChoicePicker != null && multiChoicePicker.Oooo0oO()) {
            multiChoicePicker.OooO0oO();
        }
        if (sortPicker != null && sortPicker.Oooo0oO()) {
            sortPicker.OooO0oO();
        }
    }

    public final void showSelectConfirmDialog(final List<ImageInfo> selectList) {
        String title = "确认" + exportLabel + "选中照片吗？";
        if (confirmDialog2 == null) {
            confirmDialog2 = new ConfirmDialog3(mActivity, title, "取消", "确认");
        }
        // The dialog is reused, so the title is set again each time to reflect the current
        // exportLabel.
        confirmDialog2.setContent(title);
        // The listener is replaced on every call, so confirming exports the selectList passed to
        // this call.
        confirmDialog2.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                getShareHelper(PhotoRecoverListNewActivity.this).dismissDialog();
                ((ImageRecoverPresenter) getListPresenter(PhotoRecoverListNewActivity.this))
                        .exportImages(selectList, getCurrentPage(PhotoRecoverListNewActivity.this));
            }

            @Override
            public void onCancel() {
                getShareHelper(PhotoRecoverListNewActivity.this).dismissDialog();
            }
        });
        confirmDialog2.showDialog();
    }

    public final void scrollByDragDelta(float deltaY) {
        // The drag is ignored while RecyclerView is computing a layout.
        if (recyclerView.isComputingLayout()) {
            return;
        }
        int verticalRange = recyclerView.computeVerticalScrollRange();
        int verticalExtent = recyclerView.computeVerticalScrollExtent();
        // This reverses the mapping in syncScrollHandle by turning a drag of the scan line into
        // content pixels. For example, with range 4000, extent 1000, line height 100 and deltaY
        // 30: 3000 / 900 * 30 = 100 px.
        int offsetY = (int) ((verticalRange - verticalExtent) * 1.0f / (verticalExtent - scanLineIcon.getHeight()) * deltaY);

        // This also catches an ArithmeticException when getCellSize() returns 0, and a
        // ClassCastException if the layout manager is not a GridLayoutManager.
        try {
            // For example, an offset of 100 with cell size 200 gives 2, so scrollBy is used. An
            // offset of 2400 gives 48, which is 40 or more, so the list jumps to the first visible
            // position plus 48 instead.
            int dDwon = offsetY * 4 / imageAdapter.getCellSize();
            if (Math.abs(dDwon) < 40) {
                recyclerView.scrollBy(0, offsetY);
            } else {
                int firstVisiblePosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(firstVisiblePosition + dDwon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void performSelectedAction() {
        List<ImageInfo> selectImages = new ArrayList<>();
        List<ImageInfo> allImages = imageAdapter.getData();
        for (int i = 0; i < allImages.size(); i++) {
            // Null entries and unselected entries are skipped.
            if (allImages.get(i) != null && allImages.get(i).isSelect()) {
                selectImages.add(allImages.get(i));
            }
        }
        // Any actionType other than "分享" or "删除" falls through to export.
        switch (actionType) {
            case "分享":
                shareImages(selectImages);
                break;
            case "删除":
                mPresenter.deleteImages(selectImages);
                break;
            case "导出":
            default:
                mPresenter.exportImages(selectImages, currentPage);
                break;
        }

    }

    public final void loadImageList() {
        showLoading();
        // Every filter and state field is passed as it currently stands, so these fields must be
        // set before this call.
        mPresenter.filterImages(scanViewModel.getImageInfos(),
            filterTypeId, lastClickTime, activityCreateTime, filterStartTime,
            filterEndTime, allFilterName, includeHidden, isFirstLoad,
            filterCategory, fileType, hasTimeFilter, hasSortFilter, allSelectedFlag,
            isAdFreeExporting, isExportRunning,
            hasLoadedPhotos);
    }

    public final void initViewModel() {
        viewModelProvider = ViewModelProviders.of(this, new ImageScanViewModel.ImageInfoFactory(AppGlobals2.getApplication()));
        scanViewModel = viewModelProvider.get(ImageScanViewModel.class);
        // This replaces the observer created by the field initializer. stopScanObserving removes
        // whatever the field holds, so it must keep pointing at the instance registered below.
        scanObserver = new ImageScanObserver();
        // observeForever is not tied to the activity lifecycle. It stays active until
        // removeObserver is called.
        scanViewModel.getScanLiveData().observeForever(scanObserver);
        scanViewModel.setFileType(fileType);
        scanViewModel.clearSelection();
        if (PermissionChecker.hasReadWritePermission()) {
            showRegisterReadWritePermissionsSuccess();
        } else {
            mPresenter.requestReadWritePermissions();
        }
        // 根据渠道包改变显示文本
        switch (getPackageName()){
            case "com.example.recovery.first":{
                filterHintText = "文件太多不好找？试试筛选功能";
                exitConfirmText = "退出后下次进入需重新扫描， 会产生新的排序，确认退出吗？";
                break;
            }
            case "com.example.recovery.second":{
                scanCompleteText = "已成功扫描出";
                break;
            }
            case "com.example.recovery.third":{
                filterHintText = "能为您扫描出来的，就代表能为您找回的文件，一切以扫描结果为准";
                break;
            }
            default:
                break;
        }
    }

    public final void setupBannerText() {
        ExportConfigNewBean exportBean = ConfigManager.getExportConfig();
        if (exportBean != null) {
            List<String> bannerList = exportBean.getFind_banner_txt();
            int freeExportNum = SimplifyUtil.getOneWatchAdFreeExportNum();
            if (SimplifyUtil.isNewExportConfig() && !SimplifyUtil.checkIsGoh() && freeExportNum > 0) {
                // The extra line is appended to the list returned by getFind_banner_txt(), and
                // only when all three conditions hold.
                bannerList.add("剩余免费导出" + freeExportNum + "个文件");
            }

            // Both marquees are hidden when the list is empty and also when there is no export
            // config.
            if (!ListUtils.isNullOrEmpty(bannerList)) {
                // Both marquee views share one adapter built from the same list.
                MarqueeAdapter adapter = new MarqueeAdapter(bannerList);
                marqueeView.setAdapter(adapter);
                marqueeView.startMarquee();

                marqueeView2.setAdapter(adapter);
                marqueeView2.startMarquee();
            } else {
                marqueeView.setVisibility(View.GONE);
                marqueeView2.setVisibility(View.GONE);
            }
        } else {
            marqueeView.setVisibility(View.GONE);
            marqueeView2.setVisibility(View.GONE);
        }
    }

    public final void playScanFinishAnim() {
        lottieView.setVisibility(View.GONE);
        finishAnimView.setVisibility(View.VISIBLE);
        // The finish animation loads its images from the "images" assets folder.
        finishAnimView.setImageAssetsFolder("images");
        finishAnimView.setAnimation("scan_finsh_anim.json");
        finishAnimView.ooOO();
    }

    public final boolean isAnyPopupShowing() {
        boolean popupShowing = false;

        if (timeFilterPopup != null) {
            // The call comes before "|| popupShowing" so that every non-null popup is evaluated.
            // The result is true if any of them returns true.
            popupShowing = timeFilterPopup.Oooo0oO() || popupShowing;
        }
        if (dateFilterPicker != null) {
            popupShowing = dateFilterPicker.Oooo0oO() || popupShowing;
        }
        if (onlyOneSelectPopup != null) {
            popupShowing = onlyOneSelectPopup.Oooo0oO() || popupShowing;
        }
        if (multiChoicePicker != null) {
            popupShowing = multiChoicePicker.Oooo0oO() || popupShowing;
        }
        if (sortPicker != null) {
            popupShowing = sortPicker.Oooo0oO() || popupShowing;
        }

        return popupShowing;
    }

    public final void playScanAnim() {
        lottieView.setVisibility(View.VISIBLE);
        finishAnimView.setVisibility(View.GONE);
        lottieView.setImageAssetsFolder("images");
        lottieView.setAnimation("scan_anim.json");
        lottieView.setCacheComposition(true);
        lottieView.Ooooooo(true);
        lottieView.ooOO();
        // 启动扫描动画时停止扫描完成的动画
        if (finishAnimView != null && finishAnimView.Oooooo()) {
            finishAnimView.OoooOOO();
        }
    }

    public final void refreshSelectedCount() {
        // Here selectedCount is set to the remaining free count from ScanFreeUtil, not to a count
        // of checked items.
        selectedCount = ScanFreeUtil.getRemainingFreeNum(fileTypeName, filePath);
        imageAdapter.setFreeCount(selectedCount);
        updateExportButton();
    }

    public final void refreshViewsAfterScan() {
        // The result ad event is posted only when all three SimplifyUtil checks allow it.
        if(!SimplifyUtil.checkIsGoh()&&!SimplifyUtil.checkMode()&& SimplifyUtil.isShowAdRecoverComplete()){
            RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
        }

        setFilterTextState(sizeFilterText, false);
        setFilterTextState(timeFilterText, false);
        setFilterTextState(sourceFilterText, false);
        setFilterTextState(hintText, false);

        // The five filter lists are refilled for the current fileType before the next scan.
        FilterDataHolder.initFilterLists(fileType, dateFilterList, filterOptionList, filterFormatList, dateFilterItems, sortFilterItems);

        // Order matters here: scan state is reset and the scan animation starts before the new
        // scan begins.
        resetScanState();
        playScanAnim();
        startScan2();
    }

    public final void showVipGuide() {
        final VipGuideConfigBean guideBean = ConfigManager.getVipGuideConfig(2);
        // The guide is shown only when every condition holds, including a positive selectedCount.
        // Otherwise the export layout is hidden.
        if (guideBean != null && !SimplifyUtil.checkIsGoh() && selectedCount > 0 && SchemeRouter.isGuideEnabled()
                && !SimplifyUtil.isRecoverFree() && guideBean.getIs_show() == 1) {
            exportLayout.setVisibility(View.VISIBLE);
            // "max_num" in the configured text is replaced by selectedCount. For example,
            // "max_num" becomes "5".
            String guideText = guideBean.getText().replace("max_num", "" + selectedCount);
            vipGuideText.setText(guideText);
            exportLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Clicks do nothing unless getIs_click() is 1.
                    if (guideBean.getIs_click() == 1) {
                        String url = SchemeRouter.getGuideUrl(PhotoRecoverListNewActivity.this.adConfigKey);
                        // An empty or null URL leaves the click without effect.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        PhotoRecoverListNewActivity.this.startActivity(intent);
                    }
                }
            });
        } else {
            exportLayout.setVisibility(View.GONE);
        }
    }

    public final void highlightFilterTab(TextView tv, ImageView iv, LinearLayout ll) {
        noPhotoLayout.setBackgroundResource(R.color.translucent);
        sizeFilterLayout.setBackgroundResource(R.color.translucent);
        sortLayout.setBackgroundResource(R.color.translucent);

        sourceFilterText.setTextColor(getColor(R.color.text_gray_222222));
        sizeFilterText.setTextColor(getColor(R.color.text_gray_222222));
        timeFilterText.setTextColor(getColor(R.color.text_gray_222222));

        filterArrowImageTwo.setImageResource(R.mipmap.ic_new_filter_jt);
        backIcon.setImageResource(R.mipmap.ic_new_filter_jt);
        filterArrowImageThree.setImageResource(R.mipmap.ic_new_filter_jt);

        // All three tabs are reset above before the chosen one is highlighted. Doing it in the
        // other order would clear the highlight.
        ll.setBackgroundResource(R.drawable.shape_filter_b);
        tv.setTextColor(getColor(R.color.white));
        iv.setImageResource(R.mipmap.ic_new_filter_jt_w);
    }

    // 设置筛选文本的选中状态颜色
    public final void setFilterTextState(TextView tv, boolean isAnim) {

        // For the "com.example.recovery.second" package the text colour is left unchanged.
        if (!getPackageName().equals("com.example.recovery.second")) {
            if (isAnim) {
                tv.setTextColor(getResources().getColor(R.color.text_piceker_select));
            } else {
                tv.setTextColor(getResources().getColor(R.color.text_piceker_unselect));
            }
        }
    }

    public final void showAdHint(){
        // The hint views are looked up by id and null-checked, so a layout without them simply
        // shows nothing.
        LinearLayout llHit =  (LinearLayout) findViewById(R.id.ll_ad_hit);

        if(llHit!=null){
            llHit.setVisibility(View.VISIBLE);
            TextView tvAdProgress = (TextView) findViewById(R.id.tv_ad_progress);
            TextView tvWatchAd = (TextView) findViewById(R.id.tv_watch_ad);

            if (tvAdProgress != null) {
                // For example, a fakeProgress of 37 is shown as "已扫描37%".
                tvAdProgress.setText("已扫描"+fakeProgress+"%");
            }

            llHit.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    ZldMobclickAgent.onEvent(PhotoRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView",
                        "Um_Key_FunctionType","解锁浮条","Um_Key_SureWatchAD","确定");
                    // Clicking the hint posts a pause-ad event tagged "recover_photo".
                    RxBus.getInstance().post(new ScanPauseAdEvent(PhotoRecoverListNewActivity.this,"recover_photo"));

                }
            });

        }
    }
}
