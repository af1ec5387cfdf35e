package cn.misatix.data.recover.core.mvp.reccover.document;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.belvotor.chat.recovery.manager.AdRecoverDialog;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.belvotor.chat.recovery.manager.FileSearchController;
import cn.belvotor.chat.recovery.manager.FilterDataHolder;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverFileContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.util.ArrayList;
import java.util.List;

// Lists recoverable documents with filtering, selection, export, delete and share.
public class DocRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverFileContract.RecoverFileView, RecoverListCallback, View.OnClickListener {

    // Header view.
    public TextView headerTitle;

    // Bottom bar views.
    public TextView instantRecoverText;
    public TextView selectedNumText;
    public TextView filterHintText;
    public TextView deleteLabelText;
    public TextView deleteLabelText2;
    public LinearLayout filterBottomLayout;
    public LinearLayout layoutRecover;
    public ImageView ivDelete;
    public ImageView ivShare;
    public TextView btnExport;
    public LinearLayout detailBottomLayout;

    public RecyclerView recyclerView;
    public FileSelectAdapter adapter;
    public LinearLayout emptyView;

    public TextView tvTotal;
    public TextView tvSelectAll;
    public TextView tvTotalNum;
    public TextView btnTitle1;
    public TextView btnTitle;
    public FileScanViewModel viewModel;

    public RatingDialog adHelper;
    public VipOpenDialog adFreeExpontDialog;
    public AdRecoverDialog adHelper2;
    public Dialog dialogFilter;
    public FileSearchController addSelectHelper;
    public MarqueeView marqueeView;

    public int sourceType;
    public boolean darkMode;
    public String childType;
    public int scanedNum;
    public int selectedCount;

    public int mType = 1;
    public int fileType = 3;
    /**
     * This label is spliced into the toasts, for example "请先选择要导出的文档".
     */
    public String actionName = "导出";
    public List<String> pathList = new ArrayList<>();
    public String mTitle2 = null;
    public boolean pendingRefresh = false;
    public int scanFileCount = 0;
    public boolean allSelected = false;

    public List<FilterSelectBean> typeList = new ArrayList<>();
    public List<FilterSelectBean> timeList = new ArrayList<>();
    public List<FilterSelectBean> sizeList = new ArrayList<>();
    public List<FilterSelectBean> filterList = new ArrayList<>();
    public List<FilterSelectBean> sourceList = new ArrayList<>();
    /**
     * A start of 0 and an end of -1 mean no time filter. showFileList checks these exact values.
     */
    public long startTime = 0L;
    public long endTime = -1L;
    public int filterIndex = 0;
    public int flodeStatus = -1; // -1 means unlimited.
    public String allTitle = "全部";
    public String fileTypeTitle = "";
    public String filePath = "";
    public boolean hasShowOnceAd = false;
    public boolean defaultOrder = true;

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap while a popup is showing only dismisses the popup. The file is not opened.
        if (isAnyPopupShowing()) {
            dismissPopups();
            return;
        }

        // 安全获取用户选中的数据实体
        FileSelectBean bean = (FileSelectBean) adapter.getItem(position);
        // 防空指针保护
        if (bean == null) {
            return;
        }

        // 调用跳转方法
        PermissionChecker.openFile(this, bean.getFile());
    }

    /**
     * These static accessors let other classes read fields of a given instance.
     */
    public static TextView getHeaderTitle(DocRecoverListNewActivity activity) {
        return activity.headerTitle;
    }

    public static TextView getBtnTitle(DocRecoverListNewActivity activity) {
        return activity.btnTitle;
    }

    /**
     * The setters store the value and return it unchanged.
     */
    public static boolean setPendingRefresh(DocRecoverListNewActivity activity, boolean pendingRefresh) {
        activity.pendingRefresh = pendingRefresh;
        return pendingRefresh;
    }

    public static long setEndTime(DocRecoverListNewActivity activity, long endTime) {
        activity.endTime = endTime;
        return endTime;
    }

    public static FileScanViewModel getViewModel(DocRecoverListNewActivity activity) {
        return activity.viewModel;
    }

    public static AdRecoverDialog getAdHelper2(DocRecoverListNewActivity activity) {
        return activity.adHelper2;
    }

    @Override
    public void onScanTotal(int total) {
        scanFileCount = total;
    }

    @Override
    public void onFeedbackSuccess() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    @Override
    public void onFreeExportNumUpdated(Context context, int watchAdFreeExportNum) {
        updateExportTip();
        startExportWithAd(watchAdFreeExportNum);
        // The tip and export run first with the same value. Only an exact value of 1000000 also
        // hides the detail bar and clears the selection.
        if (watchAdFreeExportNum == 1000000) {
            detailBottomLayout.setVisibility(View.GONE);
            clearSelection();
        }
    }

    @Override
    public void onRecoverSuccess(int sucessNum) {
        // For example, "导出" with 3 files gives "成功导出3个文档".
        String content = "成功" + actionName + sucessNum + "个文档";
        if (btnTitle1.getText().toString().equals("全不选")) {
            btnTitle1.setText("全选");
        }
        if (tvSelectAll.getText().toString().equals("全不选")) {
            tvSelectAll.setText("全选");
        }
        allSelected = false;
        onSelectedCountChanged(0);
        // Free export quota drops by the number of files recovered, and only when checkIsGoh is
        // false. The export counter below is bumped once per call, not once per file.
        if (!SimplifyUtil.checkIsGoh()) {
            SimplifyUtil.subtractOneWatchAdFreeExportNum(sucessNum);
        }
        SimplifyUtil.addExportFileNum();
        // Both the bean flag and any visible CheckBox are cleared. getViewByPosition gives null
        // for rows that have no bound view, so only the bean changes for those rows.
        for (int i = 0; i < adapter.getData().size(); i++) {
            FileSelectBean bean = adapter.getData().get(i);
            CheckBox beanCk = (CheckBox) adapter.getViewByPosition(i, R.id.ck_select);
            if (bean != null && (bean.isSelected() || (beanCk != null && beanCk.isChecked()))) {
                bean.setSelected(false);
                if (beanCk != null)
                    beanCk.setChecked(false);
            }
        }
        adapter.resetSelectedCount();
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            ImageView ivAllSelect = findViewById(R.id.iv_all_select);
            ivAllSelect.setImageResource(R.mipmap.allselect_n);
        }
        if (addSelectHelper != null) {
            addSelectHelper.deselectAllItems();
        }
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        AnalyticsTracker.getInstance().onOperationSuccess(mActivity, 3, content, "recover_success_recover", sucessNum, adHelper);
    }

    @Override
    public void onSelectedCountChanged(int num) {
        selectedCount = num;
        if (addSelectHelper != null) {
            addSelectHelper.updateSelectedCount(num, this);
        }
        // Zero or a negative count means nothing is selected: the count label is emptied and
        // hidden, and the actions turn grey. A count of 3 shows "(3)".
        if (num <= 0) {
            selectedNumText.setText("");
            selectedNumText.setVisibility(View.GONE);
            filterHintText.setVisibility(View.GONE);
            instantRecoverText.setTextColor(getResources().getColor(R.color.text_rec_n));
            btnExport.setTextColor(getResources().getColor(R.color.text_rec_n));
            filterBottomLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            layoutRecover.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            ivShare.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            ivDelete.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
            deleteLabelText2.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            deleteLabelText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        } else {
            selectedNumText.setVisibility(View.VISIBLE);
            filterHintText.setVisibility(View.VISIBLE);
            instantRecoverText.setTextColor(getResources().getColor(R.color.text_rec_s));
            btnExport.setTextColor(getResources().getColor(R.color.text_rec_s));
            selectedNumText.setText("(" + num + ")");
            filterHintText.setText("(" + num + ")");
            filterBottomLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            layoutRecover.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            deleteLabelText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            ivDelete.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
            ivShare.setImageResource(R.mipmap.ic_filter_bottom_share_select);
            deleteLabelText2.setTextColor(getResources().getColor(R.color.text_gray_333333));
        }
    }

    @Override
    public void showFileList(List<FileSelectBean> data) {
        adapter.resetSelectedCount();
        if (marqueeView != null) {
            marqueeView.setVisibility(View.GONE);
        }
        // All filters are at their defaults.
        if (flodeStatus == -1 && defaultOrder && startTime == 0L && endTime == -1L &&
                filterIndex == 0 && allTitle.equals("全部")) {
            updateSelectedCount();
        } else {
            clearSelection();
        }
        adapter.removeAllHeaderView();
        adapter.removeAllFooterView();
        if (ListUtils.isNullOrEmpty(data)) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            try {
                // The list is filled later on the RecyclerView's message queue, so the totals and
                // titles below are set before the adapter holds the new data. The try only covers
                // posting; an exception inside setAdapterList is not caught here.
                recyclerView.post(() -> setAdapterList(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        allSelected = false;

        tvTotal.setText(data.size() + "");
        tvTotalNum.setText(data.size() + "");
        if (!TextUtils.isEmpty(mTitle2)) {
            btnTitle.setText(mTitle2 + "(" + data.size() + ")");
        }
        btnTitle1.setText("全选");
        tvSelectAll.setText("全选");
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")
                || getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                || getPackageName().equals("cn.zxh.recovery.photorecovery.diskdigger")
                || getPackageName().equals("cn.zhixiaohui.phone.recovery")
                || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            ImageView ivAllSelect = findViewById(R.id.iv_all_select);
            ivAllSelect.setImageResource(R.mipmap.allselect_n);
        }
        // Scanning is paused whenever a list is shown, including an empty one.
        viewModel.pauseScan();
        onImageChanged(null, 0);
    }

    @Override
    public void showFilterDialog() {
        // The dialog is built once and reused. A default ColorDrawable is transparent, which drops
        // the window's own background. Because it is not cancelable, only dismissFilterDialog
        // closes it.
        if (dialogFilter == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            dialogFilter = new AlertDialog.Builder(this).setView(view).create();
            dialogFilter.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialogFilter.setCancelable(false);
        }
        dialogFilter.show();
    }

    @Override
    public void dismissFilterDialog() {
        if (dialogFilter != null) {
            dialogFilter.dismiss();
        }
    }

    @Override
    public void refreshFreeExportTip() {
        refreshSelectedCount();
        updateExportTip();
    }

    @Override
    public void onDeleteSuccess(List<FileSelectBean> mList) {
        // The message is built from the deleted list, for example "成功删除2个文档". The title below
        // counts what remains in the adapter after removal.
        String content = "成功删除" + mList.size() + "个文档";
        onSelectedCountChanged(0);
        for (FileSelectBean bean : mList) {
            adapter.remove(bean);
        }
        btnTitle.setText(mTitle2 + "(" + adapter.getData().size() + ")");
        if (addSelectHelper != null) {
            addSelectHelper.removeSelectedItems();
        }
        if (!SimplifyUtil.checkIsGoh()) {
            // Deleting also uses up free quota, by the number of deleted files, under the same
            // checkIsGoh rule as recovery.
            SimplifyUtil.subtractOneWatchAdFreeExportNum(mList.size());
        }
        SimplifyUtil.addExportFileNum();
        AnalyticsTracker.getInstance().onOperationSuccess(mActivity, 3, content, "recover_success_delete_files", mList.size(), adHelper);

        if (ListUtils.isNullOrEmpty(adapter.getData())) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onExportClick(List<FileSelectBean> selecList) {
        // A null or empty selection only shows a toast. Nothing is exported.
        if (ListUtils.isNullOrEmpty(selecList)) {
            showToast("请先选择要" + actionName + "的文档");
            return;
        }
        if (selecList != null && selecList.size() > 0) {
            if (!SimplifyUtil.checkIsGoh()) {
                // The free-trial popup shows only when the selection exceeds the remaining free
                // count, the ad-free prompt is enabled, and check mode is off. For example, 5
                // selected with 3 free left shows "您当前最多可免费导出3个文件". Otherwise the export dialog
                // opens directly.
                if (selecList.size() > SimplifyUtil.getOneWatchAdFreeExportNum() && SimplifyUtil.isShowAdFreeReorecover()
                        && !SimplifyUtil.checkMode()) {
                    showFreeTrialPop("您当前最多可免费" + actionName + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                } else {
                    showExportSelectedDialog(selecList);
                }
            } else {
                showExportSelectedDialog(selecList);
            }
        }
    }

    @Override
    public void onToggleSelectAll(List<ImageInfo> list) {
        // Only the flag and both labels flip, and they are kept in step. showFileList and
        // onRecoverSuccess reset them to "全选" and false.
        allSelected = !allSelected;
        if (allSelected) {
            btnTitle1.setText("全不选");
            tvSelectAll.setText("全不选");
        } else {
            btnTitle1.setText("全选");
            tvSelectAll.setText("全选");
        }
    }

    @Override
    public void onDeleteClick(List<FileSelectBean> mList) {
        showDeleteDialog(mList);
    }

    @Override
    public void hideAdHint() {
        LinearLayout adHint = findViewById(R.id.ll_ad_hit);
        if (adHint != null) {
            adHint.setVisibility(View.GONE);
        }
        // The once-shown flag is reset before the result page opens.
        hasShowOnceAd = false;
        showResultPage();
    }

    @Override
    public void onRecoverClick(List<FileSelectBean> mList) {
        showExportSelectedDialog(mList);
    }

    @Override
    public void onShareClick(List<FileSelectBean> mList) {
        // Exactly one file can be shared. Zero or several files show the same toast.
        if (mList.size() == 1) {
            RxBus.getInstance().post(new ShareFileEvent(this, mList.get(0).getFile().getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }
    }

    @Override
    public void onFreeExportNumNotEnough(int mFileNum) {
        showAdFreeExportDialog("", 4);
        adFreeExpontDialog.setTitles("剩余免费使用数量不足", "开通会员无限制使用");
    }

    @Override
    public void showAdDialog(String content, int ad_location) {
        showAdFreeExportDialog(content, ad_location);
    }

    @Override
    public void closeWheelProgressDialog() {
        // For whitelisted packages, a 100% "扫描完成" progress event is posted instead, and the base
        // close is not called.
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getInstance().post(new RecoverProgressAdEvent(this, 100, "扫描完成", false));
        } else {
            super.closeWheelProgressDialog();
        }
    }

    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pathList = (List<String>) bundle.getSerializable("key_for_paths");
            mTitle2 = bundle.getString("key_title");
            // When extras exist but the key is missing, mType becomes 0, not the field default of
            // 1. The field keeps 1 only when there are no extras at all.
            mType = bundle.getInt("key_type", 0);
            fileType = bundle.getInt("key_file_type", 3);
            darkMode = bundle.getBoolean("key_for_dark", false);
            sourceType = bundle.getInt("key_source_type", 2);
            childType = bundle.getString("key_child_type", "clear_all");
            // This stays null when the key is absent. initEventAndData treats null the same as
            // empty.
            filterList = (List<FilterSelectBean>) bundle.getSerializable("key_fileter");
            fileTypeTitle = bundle.getString("key_type_file");
            filePath = bundle.getString("key_path_file");
            scanedNum = ScanFreeUtil.getRemainingFreeNum(fileTypeTitle, filePath);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_list;
    }

    @Override
    public void initEventAndData() {
        // Views must exist before the controller is built, and the view model must exist before
        // setFileTypes is called below.
        initView();
        addSelectHelper = new FileSearchController(2, mType, this, mPresenter);
        initViewModel();
        // With no filter passed in, the default filter lists are built and every document
        // extension is scanned. With a filter, its first entry's id picks the extensions.
        if (ListUtils.isNullOrEmpty(filterList)) {
            filterList = new ArrayList<>();
            FilterDataHolder.initFilterLists(fileType, typeList, timeList, sizeList, filterList, sourceList);
            List<String> mTypeList = new ArrayList<>();
            mTypeList.add("doc");
            mTypeList.add("docx");
            mTypeList.add("xls");
            mTypeList.add("xlsx");
            // "ppt,pptx" is a single entry holding both extensions. Every other entry holds one.
            mTypeList.add("ppt,pptx");
            mTypeList.add("pdf");
            mTypeList.add("txt");
            viewModel.setFileTypes(mTypeList);
        } else {
            List<String> mTypeList = new ArrayList<>();
            new StringBuilder().append("mTypeList.get(0).getFilterId():").append(filterList.get(0).getFilterId());
            // 2024001 selects all extensions, and 2024002–2024006 each narrow to one family. An id
            // not listed here leaves the type list empty.
            switch (filterList.get(0).getFilterId()) {
                case 2024001:
                    mTypeList.add("doc");
                    mTypeList.add("docx");
                    mTypeList.add("xls");
                    mTypeList.add("xlsx");
                    mTypeList.add("ppt,pptx");
                    mTypeList.add("pdf");
                    mTypeList.add("txt");
                    break;
                case 2024002:
                    mTypeList.add("doc");
                    mTypeList.add("docx");
                    break;
                case 2024003:
                    mTypeList.add("xls");
                    mTypeList.add("xlsx");
                    break;
                case 2024004:
                    mTypeList.add("ppt,pptx");
                    break;
                case 2024005:
                    mTypeList.add("pdf");
                    break;
                case 2024006:
                    mTypeList.add("txt");
                    break;
            }
            // The type is fixed by the incoming filter, so the type filter row is hidden.
            findViewById(R.id.ll_type_filter).setVisibility(View.GONE);
            viewModel.setFileTypes(mTypeList);
            FilterDataHolder.initFilterLists(fileType, typeList, timeList, sizeList, filterList, sourceList);
        }
        // Ads are preloaded only when checkIsGoh is false.
        if (!SimplifyUtil.checkIsGoh()) {
            RxBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }
}
