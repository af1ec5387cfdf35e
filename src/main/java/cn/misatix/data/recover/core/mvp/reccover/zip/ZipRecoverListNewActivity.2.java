package cn.misatix.data.recover.core.mvp.reccover.zip;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.FileSearchController;
import cn.belvotor.chat.recovery.manager.FilterDataHolder;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.misatix.app.general.module.mvp.feedback.FeedbackInputDialog;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.business.base.dialog.SingleBtnDialog;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZipRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {
    private static final String KEY_FOR_PATHS = "key_for_paths";
    //标题
    private static final String KEY_FOR_TITLE = "key_title";
    //扫描类型
    private static final String KEY_FOR_Type = "key_type";
    //文件类型
    private static final String KEY_FOR_FILE_TYPE = "key_file_type";


    public LinearLayout bottomLayout;
    public boolean darkStatus;

    public TextView filterText;
    public TextView dateText;
    public RecyclerView fileRecyclerView;
    public TextView actionText;
    public LinearLayout bottomShareLayout;
    public TextView countLabelText;
    public TextView selectCountText;
    public TextView deleteHintText;
    public TextView picNumTwoText;

    public TextView selectAllText;


    public ProgressBar progressBar;
    public LinearLayout adHitLayout2;

    public String childFileType;
    public String listTitle = null;
    public String filePathName = "";
    public ImageView bottomShareIcon;
    public TextView deleteCountText;
    public RelativeLayout adHitLayout;
    public long elapsedTime = 0L;
    public List<FilterSelectBean> fileTypeFilters = new ArrayList<>();
    public List<FilterSelectBean> sizeFilters = new ArrayList<>();
    public List<FilterSelectBean> timeFilters = new ArrayList<>();
    public List<FilterSelectBean> sortFilters = new ArrayList<>();
    public List<FilterSelectBean> dateFilters = new ArrayList<>();
    public MarqueeView marqueeView2;
    public TextView deleteLabel;
    /**
     * These initial values mean "no filter". onFileListLoaded compares against exactly these
     * values, so changing one here changes which branch it takes.
     */
    public int fileTypeFilter = -1;
    public String allLabel = "全部";
    public LinearLayout bottomDeleteLayout;
    public TextView adTipText;

    public String currentKeyword = "";
    public boolean adHidden = false;
    public FileScanViewModel scanViewModel;
    public ImageView arrowIcon;
    public Dialog filterDialog;
    public RatingDialog adInfo;
    public FeedbackInputDialog feedbackDialog;
    public VipOpenDialog dialogHelper;
    public int recoverType;
    public int fileCount;
    public boolean isExporting;
    public int selectedCount2;
    public FileSearchController bottomSheetHelper;
    public int adapterItemCount;
    public SingleBtnDialog singleBtnDialog;
    public FileSelectAdapter fileAdapter;
    public int currentPage = 1;
    public String exportLabel = "导出";
    public List<String> selectedPaths = new ArrayList<>();
    public int selectedCount = 0;
    public boolean allSelected2 = false;
    public long fileSizeFilter = -1L;
    public int filterTypeIndex = 0;
    public boolean defaultFilter = true;

    /**
     * Packs the arguments read back by getBundleData. filePaths is cast to Serializable, so
     * passing a List that isn't Serializable throws ClassCastException. KEY_FOR_FILE_TYPE,
     * "key_source_type" and "key_show_from" are never written here, so getBundleData falls back to
     * their defaults of 4, 2 and true.
     */
    public static Bundle createBundle(List<String> filePaths, String title, int scanType, boolean isStatusDark, String childFileType, String file_type, String file_path) {
        Bundle extras = new Bundle();
        extras.putSerializable(KEY_FOR_PATHS, (Serializable) filePaths);
        extras.putString(KEY_FOR_TITLE, title);
        extras.putInt(KEY_FOR_Type, scanType);
        extras.putBoolean("key_for_dark", isStatusDark);
        extras.putString("key_child_type", childFileType);
        extras.putString("key_type_file", file_type);
        extras.putString("key_path_file", file_path);
        return extras;
    }

    /**
     * Static accessors let code outside this class read or write these fields and call
     * onExportClicked.
     */
    public static BasePresenter2 presenterOf(ZipRecoverListNewActivity activity) {
        return activity.mPresenter;
    }

    public static SingleBtnDialog singleBtnDialogOf(ZipRecoverListNewActivity activity) {
        return activity.singleBtnDialog;
    }

    public static String listTitleOf(ZipRecoverListNewActivity activity) {
        return activity.listTitle;
    }

    public static RelativeLayout adHitLayoutOf(ZipRecoverListNewActivity activity) {
        return activity.adHitLayout;
    }

    /**
     * Returns the value it stores so the call can be used inside an expression.
     */
    public static long setElapsedTime(ZipRecoverListNewActivity activity, long elapsedTime) {
        activity.elapsedTime = elapsedTime;
        return elapsedTime;
    }

    public static ProgressBar progressBarOf(ZipRecoverListNewActivity activity) {
        return activity.progressBar;
    }

    public static void invokeOnExportClicked(ZipRecoverListNewActivity activity) {
        activity.onExportClicked();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_list;
    }

    @Override
    public void initEventAndData() {

        // Fills the five filter lists from fileCount before the views that show them are built.
        FilterDataHolder.initFilters(fileCount, fileTypeFilters, sizeFilters, timeFilters, sortFilters, dateFilters);
        initView();

        // currentPage is the scan type read from KEY_FOR_Type. Until this line runs,
        // bottomSheetHelper is null, which is why every use of it checks for null.
        bottomSheetHelper = new FileSearchController(3, currentPage, this, (BasePresenter) mPresenter);
        initViewModel();

        if (!SimplifyUtil.checkIsGoh()) {
            RxBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    /**
     * Without extras, every field keeps its initial value. adapterItemCount is derived last
     * because it needs both currentKeyword and filePathName.
     */
    public final void getBundleData() {
        Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra != null) {
            selectedPaths = (List<String>) bundleExtra.getSerializable(KEY_FOR_PATHS);
            listTitle = bundleExtra.getString(KEY_FOR_TITLE);
            currentPage = bundleExtra.getInt(KEY_FOR_Type, 0);
            fileCount = bundleExtra.getInt(KEY_FOR_FILE_TYPE, 4);
            darkStatus = bundleExtra.getBoolean("key_for_dark", false);
            recoverType = bundleExtra.getInt("key_source_type", 2);
            isExporting = bundleExtra.getBoolean("key_show_from", true);
            childFileType = bundleExtra.getString("key_child_type", "clear_all");
            currentKeyword = bundleExtra.getString("key_type_file");
            filePathName = bundleExtra.getString("key_path_file");
            adapterItemCount = ScanFreeUtil.getRemainingFreeNum(currentKeyword, filePathName);

        }
    }


    @Override
    public void onScanFinished() {
        refreshListItems();
        refreshAdVisibility();
    }


    /**
     * The message text is built from list.size() before anything is removed. The title count is
     * then taken from the adapter after removal. For example, deleting 2 of 5 items shows a count
     * of 3.
     */
    @Override
    public void onDeleteSuccess(List<FileSelectBean> list) {
        String str = "成功删除" + list.size() + "个" + "压缩包";
        updateActionButtons(0);
        Iterator<FileSelectBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            fileAdapter.remove(iterator.next());
        }
        filterText.setText(listTitle + "(" + fileAdapter.getData().size() + ")");
        FileSearchController controller = bottomSheetHelper;
        if (controller != null) {
            controller.removeSelectedItems();
        }
        if (!SimplifyUtil.checkIsGoh()) {
            SimplifyUtil.subtractOneWatchAdFreeExportNum(list.size());
        }
        SimplifyUtil.addExportFileNum();
        AnalyticsTracker.getInstance().recordRecoverSuccess(mActivity, 5, str, "recover_success_delete_files", list.size(), adInfo);

        // An empty adapter swaps the list for bottomLayout, which acts as the empty-state view.
        if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
            fileRecyclerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            fileRecyclerView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This stores the total into selectedCount, which is a separate counter from selectedCount2
     * set by updateActionButtons.
     */
    @Override
    public void onTotalChanged(int size) {
        selectedCount = size;
    }


    @Override
    public void onFileListLoaded(List<FileSelectBean> list) {
        fileAdapter.resetSelectedCount();

        if (marqueeView2 != null) {
            marqueeView2.setVisibility(View.GONE);
        }

        // All filters at their initial values and the label still "全部" refresh the recoverable
        // count. Any active filter resets the adapter items instead.
        if (fileTypeFilter == -1 && defaultFilter && elapsedTime == 0L && fileSizeFilter == -1L && filterTypeIndex == 0 && allLabel.equals("全部")) {
            updateRecoverableCount();
        } else {
            resetAdapterItems();
        }

        fileAdapter.removeAllHeaderView();
        fileAdapter.removeAllFooterView();

        if (ListUtils.isNullOrEmpty(list)) {
            fileRecyclerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            fileAdapter.setResults(list);
        } else {
            bottomLayout.setVisibility(View.GONE);
            fileRecyclerView.setVisibility(View.VISIBLE);

            try {
                // Posting defers filling the adapter until the RecyclerView's next message. The
                // count labels below are set immediately from list.size().
                fileRecyclerView.post(() -> setFileList(list));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        allSelected2 = false;
        selectCountText.setText("" + list.size());
        picNumTwoText.setText("" + list.size());

        if (!TextUtils.isEmpty(listTitle)) {
            filterText.setText(listTitle + "(" + list.size() + ")");
        }

        actionText.setText("全选");
        selectAllText.setText("全选");

        // Only these package names reset the select-all icon to its unselected image.
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro") || getPackageName().equals("cn.yunzhimi.topspeed.recovery") ||
                getPackageName().equals("cn.zxh.recovery.photorecovery.diskdigger") ||
                getPackageName().equals("cn.zhixiaohui.phone.recovery") ||
                getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            ((ImageView) (findViewById(R.id.iv_all_select))).setImageResource(R.mipmap.allselect_n);
        }
        // Pauses the scan once a list has arrived.
        scanViewModel.pauseScan();
        onPreviewImage(null, 0);
    }

    @Override
    public void showFilterDialog() {
        // The dialog is built once and reused. It is not cancelable, so it closes only through
        // dismissFilterDialog.
        if (filterDialog == null) {
            View descView = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            AlertDialog descDialog = new AlertDialog.Builder(this).setView(descView).create();
            // ColorDrawable() with no color is transparent, so only the inflated layout is
            // visible.
            descDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            descDialog.setCancelable(false);
            filterDialog = descDialog;
        }
        filterDialog.show();
    }

    @Override
    public void closeWheelProgressDialog() {
        // Whitelisted packages do not close the dialog through the base class. Instead they post a
        // progress event at 100.
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getInstance().post(new RecoverProgressAdEvent(this, 100, "扫描完成", false));
        } else {
            super.closeWheelProgressDialog();
        }
    }

    @Override
    public void dismissFilterDialog() {
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
    }


    /**
     * Empty content shows a toast and leaves the dialog open. Only non-empty content dismisses it
     * and is sent.
     */
    private void submitFeedback(String content, String image_path) {
        if (TextUtils.isEmpty(content)) {
            showToast("反馈内容不能为空");
        } else {
            feedbackDialog.dismiss();
            mPresenter.feedBackAdd(image_path, content);
        }
    }

    @Override
    public void onFeedbackSuccess() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }


    @Override
    public void onWatchAdFreeUnlocked(Context context, int watchAdFreeExportNum) {
        refreshAdVisibility();
        showExportAdDialog(watchAdFreeExportNum);
        // Only this exact count hides adHitLayout2 and resets the adapter items. Any other count
        // just refreshes visibility and shows the dialog.
        if (watchAdFreeExportNum == 1000000) {
            adHitLayout2.setVisibility(View.GONE);
            resetAdapterItems();
        }
    }

    @Override
    public void onExportSuccess(int num) {
        String str = "成功" + exportLabel + num + "个" + "压缩包";
        if (actionText.getText().toString().equals("全不选")) {
            actionText.setText("全选");
        }
        if (selectAllText.getText().toString().equals("全不选")) {
            selectAllText.setText("全选");
        }
        allSelected2 = false;
        updateActionButtons(0);
        // The free export count is reduced by num only when checkIsGoh is false. The export file
        // count is increased either way.
        if (!SimplifyUtil.checkIsGoh()) {
            SimplifyUtil.subtractOneWatchAdFreeExportNum(num);
        }
        SimplifyUtil.addExportFileNum();

        for (int i = 0; i < fileAdapter.getData().size(); i++) {
            FileSelectBean zipBean = fileAdapter.getData().get(i);
            // Each deselected item gets notifyItemChanged at its own position, so only changed
            // rows rebind.
            if (zipBean != null && zipBean.isSelected()) {
                zipBean.setSelected(false);
                fileAdapter.notifyItemChanged(i);
            }
        }

        fileAdapter.resetSelectedCount();
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            ((ImageView) (findViewById(R.id.iv_all_select))).setImageResource(R.mipmap.allselect_n);
        }

        FileSearchController controller = bottomSheetHelper;
        if (controller != null) {
            controller.deselectAllItems();
        }

        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }

        AnalyticsTracker.getInstance().recordRecoverSuccess(mActivity, 5, str, "recover_success_recover", num, adInfo);
    }


    @Override
    public void onShareFile(List<FileSelectBean> list) {
        // Sharing needs exactly one file. An empty list shows the same toast as several files.
        if (list.size() == 1) {
            RxBus.getInstance().post(new ShareFileEvent(this, list.get(0).getFile().getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }
    }

    @Override
    public void updateActionButtons(int selectedCount) {
        this.selectedCount2 = selectedCount;
        FileSearchController helper = this.bottomSheetHelper;
        if (helper != null) {
            helper.updateSelectedCount(selectedCount, this);
        }
        // Zero and negative counts both grey out the share and delete buttons. The early return
        // skips the selected styling below.
        if (selectedCount <= 0) {
            this.adTipText.setText("");
            this.adTipText.setVisibility(View.GONE);
            this.deleteCountText.setVisibility(View.GONE);
            this.countLabelText.setTextColor(getResources().getColor(R.color.text_rec_n));
            this.dateText.setTextColor(getResources().getColor(R.color.text_rec_n));
            this.bottomShareLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            this.bottomDeleteLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);

            this.bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            this.arrowIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
            this.deleteLabel.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            this.deleteHintText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            return;
        }
        this.adTipText.setVisibility(View.VISIBLE);
        this.deleteCountText.setVisibility(View.VISIBLE);
        this.countLabelText.setTextColor(getResources().getColor(R.color.text_rec_s));
        this.dateText.setTextColor(getResources().getColor(R.color.text_rec_s));
        this.adTipText.setText("(" + selectedCount + ")");
        this.deleteCountText.setText("(" + selectedCount + ")");
        this.bottomShareLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
        this.bottomDeleteLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
        this.deleteLabel.setTextColor(getResources().getColor(R.color.text_gray_333333));
        this.arrowIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
        this.bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
        this.deleteHintText.setTextColor(getResources().getColor(R.color.text_gray_333333));
    }

    /**
     * The argument is not used. The titles are set after showVipPopup.
     */
    @Override
    public void onFreeQuotaExhausted(int i) {
        showVipPopup("", 4);
        dialogHelper.setTitles("剩余免费使用数量不足", "开通会员无限制使用");
    }

    @Override
    public void onAdHint(String subtitle, int type) {
        showVipPopup(subtitle, type);
    }


    @Override
    public void onRecoverClick(List<FileSelectBean> selecList) {
        if (ListUtils.isNullOrEmpty(selecList)) {
            showToast("请先选择要" + exportLabel + "的压缩包");
            return;
        }

        // The empty case has already returned above, so this check always passes.
        if (selecList != null && selecList.size() > 0) {


            if (SimplifyUtil.checkIsGoh()) {
                showExportSelectedDialog(selecList);
            } else {
                // Outside Goh mode, a selection larger than the free export count opens the
                // ad-free dialog instead of exporting. This happens only when that dialog is
                // enabled and check mode is off. For example, with a free count of 3, selecting 5
                // shows "您当前最多可免费导出3个文件".
                if (selecList.size() > SimplifyUtil.getOneWatchAdFreeExportNum() && SimplifyUtil.isShowAdFreeReorecover() && !SimplifyUtil.checkMode()) {
                    showAdFreeDialog("您当前最多可免费" + exportLabel + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                } else {
                    showExportSelectedDialog(selecList);
                }
            }

        }
    }

    @Override
    public void onAdHitClosed() {
        LinearLayout adHitView = findViewById(R.id.ll_ad_hit);
        if (adHitView != null) {
            adHitView.setVisibility(View.GONE);
        }
        // The flag is cleared before setupFilterViews runs, which may read it.
        adHidden = false;
        setupFilterViews();
    }

    @Override
    public void onFileSelectionConfirm(List<FileSelectBean> selectedFiles) {
        showDeleteZipDialog(selectedFiles);
    }

    @Override
    public void onRecoverSelected(List<FileSelectBean> selectedFiles) {
        showExportSelectedDialog(selectedFiles);
    }


    /**
     * Toggles only the flag and the two labels. The list argument is not used.
     */
    @Override
    public void onSelectAllToggled(List<ImageInfo> list) {
        this.allSelected2 = !this.allSelected2;
        if (this.allSelected2) {
            this.actionText.setText("全不选");
            selectAllText.setText("全不选");
            return;
        }
        this.actionText.setText("全选");
        selectAllText.setText("全选");
    }


}
