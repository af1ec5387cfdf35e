package cn.misatix.data.recover.core.mvp.reccover.video;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.belvotor.chat.recovery.manager.FilterDataHolder;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.reccover.videopreview.VideoPreviewNewActivity;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.util.ArrayList;
import java.util.List;

public class VideoRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {

    public RelativeLayout headerLayout;
    public TextView rightText;
    public TextView picNumText, picNumTwoText;
    public VideoAdapter videoAdapter;
    public int fileType = 1;

    public boolean darkMode;
    public List<String> paths = new ArrayList<>();

    public int selectedCount = 0;
    public boolean allSelected = false;
    public String title = null;

    public int sourceType;

    public LinearLayout emptyLayout;
    public boolean isScanning;

    public FileScanViewModel scanViewModel;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ImageView bottomDeleteIcon, bottomShareIcon;
    public TextView deleteText;
    public RatingDialog adTracker;
    public VipOpenDialog vipOpenDialog;

    // 列表中前 adapterMode 项为可免费预览的项
    public int adapterMode;

    public TextView selectNumText, deleteCountText;

    public MarqueeView marqueeView2;

    // 底部栏文字
    public TextView deleteLabel, shareDeleteLabel, immediateVipText, immediateExportText;
    public LinearLayout recoverLayout, confirmLayout;
    public TextView selectAllText;

    public int selectedCount2;

    public int fileCategory = 3;

    public String exportLabel = "导出";

    // ===== 筛选弹窗相关 =====
    public Dialog filterDialog;
    public String childType;
    public List<FilterSelectBean> dateFilters = new ArrayList<>();
    public List<FilterSelectBean> dateFilters2 = new ArrayList<>();
    public List<FilterSelectBean> sizeFilters = new ArrayList<>();
    public List<FilterSelectBean> sourceFilters = new ArrayList<>();
    public List<FilterSelectBean> sortFilters = new ArrayList<>();
    public long filterEndTime = 0L;
    public long filterMinSize = -1L;
    public int scanCount = 0;

    // 筛选状态标记
    public int filterMode = -1;           // 筛选模式（-1=全部）
    public boolean allTimeSelected = true; // 是否选中"全部"日期
    public String allLabel = "全部";       // 全部标签文本
    public String dateRangeText = "";     // 入口类型参数
    public String endDate = "";           // 入口路径参数

    // ===== 剩余额度相关 =====
    public LinearLayout adBannerLayout;		  // 广告/额度提示条
    public boolean adVisible = false;         // 广告/额度是否显示中

    /**
     * 设置页面背景变暗或恢复
     */
    public static void setActivityDim(AppCompatActivity activity, boolean showAlpha) {
        if (activity != null) {
            if (showAlpha) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.alpha = 0.7F;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(attributes);
            } else {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.alpha = 1.0F;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(attributes);
            }
        }
    }

    public static BasePresenter2 presenterOf(VideoRecoverListNewActivity activity) {
        return activity.mPresenter;
    }

    private void onVideoItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 如果有弹窗显示，先消费本次点击（不执行item点击逻辑）
        if (isAnyPopupShowing()) {
            dismissPopups();
            return;
        }

        FileSelectBean selectBean = (FileSelectBean) adapter.getItem(position);

        if (selectBean == null) {
            return;
        }
        // Only mp4, 3gp and avi files, matched case-insensitively, go to the in-app preview. Every
        // other suffix is handed to the system file opener.
        if (!FileUtils4.getFileSuffix(selectBean.getFile())
                .toLowerCase().equals("mp4")
                && !FileUtils4.getFileSuffix(selectBean.getFile())
                .toLowerCase().equals("3gp")
                && !FileUtils4.getFileSuffix(selectBean.getFile())
                .toLowerCase().equals("avi")) {

            PermissionChecker.openFile(this, selectBean.getFile());

        } else {
            // 位置在免费数量以内的项可免费预览
            boolean isFreeItem = (position < adapterMode);
            startActivity(VideoPreviewNewActivity.class, VideoPreviewNewActivity.buildArgsBundle(
                    selectBean.getFile().getAbsolutePath(), fileType,
                    isFreeItem));
        }
    }

    public static void callStartExport(VideoRecoverListNewActivity activity) {
        activity.startExport();
    }

    public static TextView deleteTextOf(VideoRecoverListNewActivity activity) {
        return activity.deleteText;
    }

    public static RelativeLayout headerLayoutOf(VideoRecoverListNewActivity activity) {
        return activity.headerLayout;
    }

    /**
     * The method returns the value it stores, so the call can be used inside an expression.
     */
    public static long setFilterMinSize(VideoRecoverListNewActivity activity, long filterMinSize) {
        activity.filterMinSize = filterMinSize;
        return filterMinSize;
    }

    public static ProgressBar progressBarOf(VideoRecoverListNewActivity activity) {
        return activity.progressBar;
    }

    public static void callRefreshViews(VideoRecoverListNewActivity activity) {
        activity.refreshViews();
    }

    // ===== 列表回调 =====

    @Override
    public void onSelectedCountChanged(int count) {
        selectedCount = count;
    }

    @Override
    public void onFreeExportExhausted(int freeNum) {
        showRecoverAd("", 4);
        // The titles are set after showRecoverAd is called, overriding whatever the dialog showed
        // for this location 4 case.
        vipOpenDialog.setTitles("剩余免费使用数量不足", "开通会员无限制使用");
    }

    @Override
    public void onRecoverAdRequested(String hint, int adLocation) {
        showRecoverAd(hint, adLocation);
    }

    @Override
    public void closeWheelProgressDialog() {
        // For whitelisted packages, a completion event at 100 is posted instead, and the base
        // dialog-closing logic is skipped.
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getInstance().post(new RecoverProgressAdEvent(this, 100, "扫描完成", false));
            return;
        }
        super.closeWheelProgressDialog();
    }

    // ===== ClickListener 回调 =====

    @Override
    public void onFeedbackSubmitted() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    @Override
    public void onAdWatched(Context context, int freeNum) {
        // 刷新广告提示条状态
        updateAdBanner();
        // 当前页面发起时走导出逻辑
        if (context == this) {
            startExportWithAd(freeNum);
        }
        // This runs after updateAdBanner, so when it matches it hides the banner whatever the
        // refresh decided.
        if (freeNum == 1000000) {
            adBannerLayout.setVisibility(View.GONE);
            clearSelectedItems();
        }
    }

    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the key is absent, paths becomes null and replaces the empty initial list.
            paths = (List<String>) bundle.getSerializable("key_for_paths");
            title = bundle.getString("key_title");
            // With extras present, a missing key yields 0 here. With no extras at all, fileType
            // keeps its initializer value of 1. The same applies to the other defaults.
            fileType = bundle.getInt("key_type", 0);
            fileCategory = bundle.getInt("key_file_type", 3);
            darkMode = bundle.getBoolean("key_for_dark", false);
            sourceType = bundle.getInt("key_source_type", 2);
            isScanning = bundle.getBoolean("key_show_from", true);
            childType = bundle.getString("key_child_type", "clear_all");
            dateRangeText = bundle.getString("key_type_file");
            endDate = bundle.getString("key_path_file");

            // The free-preview limit is derived from the entry type and entry path read just
            // above, so it must be computed after them.
            adapterMode = ScanFreeUtil.getRemainingFreeNum(dateRangeText, endDate);
        }
    }

    // ===== BaseActivity 抽象方法 =====

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_list;
    }

    @Override
    public void initEventAndData() {
        // The five filter lists are filled in place according to fileCategory, which is set from
        // the extras when they are present.
        FilterDataHolder.initFilters(
                fileCategory,
                dateFilters, dateFilters2,
                sizeFilters, sourceFilters, sortFilters);
        initView();
        initScanner();

        if (!SimplifyUtil.checkIsGoh()) {
            RxBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    @Override
    public void initToolbar() {
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
            RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
        }
        StatusBarUtil.setStatusBar(this);
        // darkMode comes from the extras, so getBundleData has to run before changStatusDark.
        getBundleData();
        changStatusDark(darkMode);
    }

    @Override
    public void updateSelectedCount(int selectedCount) {
        selectedCount2 = selectedCount;
        // Zero and negative counts both show the grey, unselected bottom bar.
        if (selectedCount <= 0) {
            selectNumText.setText("");
            selectNumText.setVisibility(View.GONE);
            deleteCountText.setVisibility(View.GONE);
            // 灰色未选中状态
            immediateVipText.setTextColor(getResources().getColor(R.color.text_rec_n));
            immediateExportText.setTextColor(getResources().getColor(R.color.text_rec_n));
            confirmLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            bottomDeleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
            deleteLabel.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            shareDeleteLabel.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        } else {
            selectNumText.setVisibility(View.VISIBLE);
            deleteCountText.setVisibility(View.VISIBLE);
            // 选中状态
            immediateVipText.setTextColor(getResources().getColor(R.color.text_rec_s));
            immediateExportText.setTextColor(getResources().getColor(R.color.text_rec_s));
            // A count of 3 shows as "(3)" on both the select and delete labels.
            selectNumText.setText("(" + selectedCount + ")");
            deleteCountText.setText("(" + selectedCount + ")");
            confirmLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            deleteLabel.setTextColor(getResources().getColor(R.color.text_gray_333333));
            bottomDeleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
            bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
            shareDeleteLabel.setTextColor(getResources().getColor(R.color.text_gray_333333));

        }
    }

    // ===== 数据回调 =====

    @Override
    public void onFileListLoaded(List<FileSelectBean> files) {
        // The adapter count is reset before the selection is cleared or recounted, so the
        // following step starts from zero rather than adding to an old total.
        videoAdapter.resetSelectedCount();

        if (marqueeView2 != null) {
            marqueeView2.setVisibility(View.GONE);
        }

        // 保留已选中状态：用户没有主动修改筛选条件则不清除选中
        if (filterMode != -1 || !allTimeSelected || filterEndTime != 0
                || filterMinSize != -1 || scanCount != 0
                || !allLabel.equals("全部")) {
            clearSelectedItems();
        } else {
            refreshSelectedCount();
        }
        videoAdapter.removeAllHeaderView();
        videoAdapter.removeAllFooterView();

        // 展示数据
        if (ListUtils.isNullOrEmpty(files)) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            videoAdapter.setDataList(files);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            try {
                // The list is filled on a later pass of the RecyclerView's message queue, after
                // the visibility changes above have been applied.
                recyclerView.post(() -> updateFileList(files));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        allSelected = false;
        picNumText.setText("" + files.size());
        picNumTwoText.setText("" + files.size());

        if (!TextUtils.isEmpty(title)) {
            deleteText.setText(title + "(" + files.size() + ")");
        }

        rightText.setText("全选");
        selectAllText.setText("全选");

        // These package builds also reset the select-all icon to its unselected image whenever a
        // new list arrives.
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")
                || getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                || getPackageName().equals("cn.zxh.recovery.photorecovery.diskdigger")
                || getPackageName().equals("cn.zhixiaohui.phone.recovery")
                || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            ImageView imageView = findViewById(R.id.iv_all_select);
            imageView.setImageResource(R.mipmap.allselect_n);
        }

        // Scanning is paused once a result list has been delivered.
        scanViewModel.pauseScan();
        refreshImageInfo(null, 0);
    }

    @Override
    public void showFilterDialog() {
        // The dialog is built once and then reused. Because it is not cancelable, it closes only
        // through dismissFilterDialog.
        if (filterDialog == null) {
            View filterView = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            filterDialog = new AlertDialog.Builder(this)
                    .setView(filterView)
                    .create();
            // A ColorDrawable with no color set is transparent, so only the inflated layout's own
            // background shows.
            filterDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable());
            filterDialog.setCancelable(false);
        }
        filterDialog.show();
    }

    @Override
    public void dismissFilterDialog() {
        if (filterDialog != null) filterDialog.dismiss();
    }

    @Override
    public void onFilterApplied() {
        refreshFilteredCount();
        updateAdBanner();
    }


    /**
     * 删除完成后回调
     */
    @Override
    public void onFilesDeleted(List<FileSelectBean> successFiles) {
        // Deleting 2 files gives "成功删除2个视频".
        String showText = "成功" + "删除" + successFiles.size() + "个" + "视频";

        for (FileSelectBean selected : successFiles) {
            videoAdapter.remove(selected);
        }

        // 同步删除后的列表到Presenter
        ((RecoverFilePresenter2) mPresenter).onDataChanged(videoAdapter.getData());

        deleteText.setText(title + "(" + videoAdapter.getData().size() + ")");

        if (!SimplifyUtil.checkIsGoh()) {
            // The free export counter is reduced by the number of deleted files, except when
            // checkIsGoh is true. The export count is always incremented.
            SimplifyUtil.subtractOneWatchAdFreeExportNum(successFiles.size());
        }
        SimplifyUtil.addExportFileNum();

        AnalyticsTracker.getInstance().trackRecoverEvent(mActivity, 2, showText, "recover_success_delete_files", successFiles.size(), adTracker);

        // The empty view replaces the list when the last item is deleted.
        if (ListUtils.isNullOrEmpty(videoAdapter.getData())) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdHidden() {
        LinearLayout llAdHit = (LinearLayout) findViewById(R.id.ll_ad_hit);
        if (llAdHit != null) llAdHit.setVisibility(View.GONE);
        // The banner is marked hidden before the export starts.
        adVisible = false;
        startExport();
    }

    @Override
    public void toggleSelectAll(List<ImageInfo> selectedItems) {
        // The compound assignment flips allSelected and the branch tests the new value, so true
        // here means every item is now selected and the label switches to "全不选".
        if (allSelected ^= true) {
            rightText.setText("全不选");
            selectAllText.setText("全不选");
        } else {
            rightText.setText("全选");
            selectAllText.setText("全选");
        }
    }

    @Override
    public void onDeleteClick(List<FileSelectBean> selectedItems) {

        showDeleteDialog(selectedItems);
    }

    @Override
    public void onExportClick(List<FileSelectBean> selectedItems) {
        showExportDialog(selectedItems);
    }

    @Override
    public void onShareClick(List<FileSelectBean> selectedItems) {
        // Sharing works only with exactly one file. Zero or several files produce the toast.
        if (selectedItems.size() == 1) {
            RxBus.getInstance().post(new ShareFileEvent(this, selectedItems.get(0).getFile().getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }
    }

    @Override
    public void exportSuccess(int childCount) {
        // With exportLabel "导出" and childCount 5, this gives "成功导出5个视频".
        String showText = "成功" + exportLabel + childCount + "个" + "视频";
        if (rightText.getText().toString().equals("全不选")) {
            rightText.setText("全选");
        }
        if (selectAllText.getText().toString().equals("全不选")) {
            selectAllText.setText("全选");
        }
        allSelected = false;
        // Passing 0 puts the bottom bar back into its grey, unselected state.
        updateSelectedCount(0);
        if (!SimplifyUtil.checkIsGoh()) {
            SimplifyUtil.subtractOneWatchAdFreeExportNum(childCount);
        }
        SimplifyUtil.addExportFileNum();

        // Both the bean flag and any bound checkbox are cleared. Rows with no bound view return a
        // null checkbox, so for them only the bean flag is changed.
        for (int i = 0; i < videoAdapter.getData().size(); i++) {
            FileSelectBean selectBean = (FileSelectBean) videoAdapter.getData().get(i);

            CheckBox checkBox = (CheckBox) videoAdapter.getViewByPosition(i, R.id.cb_select);
            if (selectBean != null && (selectBean.isSelected() || (checkBox != null && checkBox.isChecked()))) {
                selectBean.setSelected(false);
                if (checkBox != null) {
                    checkBox.setChecked(false);
                }
            }
        }
        // The adapter count is reset after the loop, once every bean has been deselected.
        videoAdapter.resetSelectedCount();
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            ImageView imageView = findViewById(R.id.iv_all_select);
            imageView.setImageResource(R.mipmap.allselect_n);
        }
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }

        AnalyticsTracker.getInstance().trackRecoverEvent(mActivity, 2, showText, "recover_success_recover", childCount, adTracker);
    }
}
