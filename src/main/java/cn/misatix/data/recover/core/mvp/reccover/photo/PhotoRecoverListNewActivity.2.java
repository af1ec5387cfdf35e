package cn.misatix.data.recover.core.mvp.reccover.photo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.FilterDataHolder;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.viewmodel.ImageScanViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoRecoverListNewActivity extends BaseServiceActivity<ImageRecoverPresenter> implements ImageRecoverContract.ImageRecoverView, RecoverListCallback, View.OnClickListener {

    public ImageView deleteIcon;
    public RecyclerView rv;
    public TextView selectAllText;
    public TextView exportCountText;
    public TextView recoverText;
    public LinearLayout cardContainer;
    public TextView picNumText;
    public LinearLayout emptyContainerLayout;
    public TextView deleteText;
    public TextView recoverCountText;
    public ImageView scanLineIcon;
    public TextView recoverText2;
    public ImageView shareIcon;
    public int sourceType;
    public boolean showFrom;
    public int freeNums;
    public boolean isStatusDark;
    public float lastTouchY;
    public int selectedCount;
    public ImageScanViewModel scanViewModel;
    public TextView shareText;
    public RatingDialog photoHelper;
    public ConfirmDialog featureHelper;
    public VipOpenDialog guideDialog;
    public Dialog filterDialog;
    public MarqueeView marqueeView2;
    public ImageRecoverAnim2Adapter imageAdapter;
    public LinearLayout recoverBackground;
    public TextView countText;
    public TextView selectAllText2;
    public LinearLayout freeExportLayout;
    public TextView picNumTwoText;
    public int type = 1;
    public int fileType = 3;
    public String exportText = "导出";
    public List<String> paths = new ArrayList<>();
    public String typeFile = "";
    public String filePath = "";
    public String title = null;
    public int totalNumOfFolder = 0;
    public boolean isAllSelected = false;
    public List<ImageInfo> imageList = new ArrayList<>();
    public List<FilterSelectBean> itemDateList = new ArrayList<>();
    public List<FilterSelectBean> itemFilterList = new ArrayList<>();
    public List<FilterSelectBean> itemCategoryList = new ArrayList<>();
    public List<FilterSelectBean> itemDateList2 = new ArrayList<>();
    public List<FilterSelectBean> itemFilterList2 = new ArrayList<>();
    /**
     * These defaults mean "no filter". selectAll compares each one against exactly these values
     * (for example an end date of -1 and a filter id of -1), so changing a default here must be
     * matched there.
     */
    public long filterStartDate = 0L;
    public long filterEndDate = -1L;
    public int filterCategory = 0;
    public int selectedFilterId = -1;
    public boolean filterDuplicate = false;
    public boolean filterAccepted = false;
    public boolean filterFailed = false;
    public boolean filterRemoved = false;
    public boolean filterSearching = false;
    public boolean hasClicked = false;
    public boolean showAd = false;
    public boolean isDefaultView = true;

    // 拖动滚动条时同步移动列表
    private boolean onScrollBarTouch(View view, MotionEvent event) {
        // The list is disabled while the thumb is held so a drag on it moves only the thumb, and
        // the list is re-enabled on ACTION_UP or ACTION_CANCEL. Every event returns true, so this
        // view takes the whole gesture.
        float moveDy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                rv.setEnabled(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // The list is scrolled by the full delta before the thumb is clamped, and
                // lastTouchY advances either way. This means the list keeps moving even while the
                // thumb is pinned at an edge.
                moveDy = event.getRawY() - lastTouchY;
                scrollByDragDelta(moveDy);
                lastTouchY = event.getRawY();
                // Keeps the thumb inside [0, rv height − thumb height]. For example, with rv 1000,
                // thumb 100, y 880 and dy 50, 880+50+100 = 1030 ≥ 1000, so y becomes 900.
                if (scanLineIcon.getY() + moveDy + scanLineIcon.getMeasuredHeight() >= rv.getHeight()) {
                    scanLineIcon.setY(rv.getHeight() - scanLineIcon.getMeasuredHeight());
                    return true;
                }
                if (scanLineIcon.getY() + moveDy <= 0) {
                    scanLineIcon.setY(0);
                    return true;
                }
                scanLineIcon.setY(scanLineIcon.getY() + moveDy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                rv.setEnabled(true);
                break;
            default:
                break;
        }
        return true;
    }

    private void updateAdapterList(List list) {
        imageAdapter.updateData(list);
    }

    /**
     * 传递参数
     *
     * @return bundle
     */
    public static Bundle createArgsBundle(List<String> paths, String title, int type,
                                          boolean isStatusDark, boolean showFrom, int fileType, int sourceType, String typeFile, String filePath
    ) {
        Bundle args = new Bundle();
        // The keys here must match the ones read in getBundleData. The cast throws
        // ClassCastException if the list given does not implement Serializable.
        args.putSerializable("key_for_paths", (Serializable) paths);
        args.putString("key_title", title);
        args.putInt("key_type", type);
        args.putBoolean("key_for_dark", isStatusDark);
        args.putBoolean("key_show_from", showFrom);
        args.putInt("key_file_type", fileType);
        args.putInt("key_source_type", sourceType);
        args.putString("key_type_file", typeFile);
        args.putString("key_path_file", filePath);
        return args;
    }

    public static void setWindowAlpha(AppCompatActivity activity, boolean showAlpha) {
        // A null activity is ignored. The two branches set and clear the same window flag, so
        // calling with false undoes a call with true.
        if (activity == null) {
            return;
        }
        if (showAlpha) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = 0.7f;
            activity.getWindow().addFlags(2);
            activity.getWindow().setAttributes(attributes);
        } else {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = 1.0f;
            activity.getWindow().clearFlags(2);
            activity.getWindow().setAttributes(attributes);
        }
    }

    public static void showAdDialogFor(PhotoRecoverListNewActivity activity, String content, int adLocation) {
        activity.showRecoverAd(content, adLocation);
    }

    /**
     * These static helpers write or read the activity's fields. Each setter returns the value it
     * stored, so the call can be used as an expression.
     */
    public static int setSelectedFilterId(PhotoRecoverListNewActivity activity, int filterId) {
        activity.selectedFilterId = filterId;
        return filterId;
    }

    public static List getImageList(PhotoRecoverListNewActivity activity) {
        return activity.imageList;
    }

    public static int setFilterCategory(PhotoRecoverListNewActivity activity, int category) {
        activity.filterCategory = category;
        return category;
    }

    public static boolean setSearching(PhotoRecoverListNewActivity activity, boolean clicked) {
        activity.hasClicked = clicked;
        return clicked;
    }

    public static void triggerRefresh(PhotoRecoverListNewActivity activity) {
        activity.startExportAdFlow();
    }

    public static ConfirmDialog getFeatureHelper(PhotoRecoverListNewActivity activity) {
        return activity.featureHelper;
    }

    @Override
    public void showProgress(int total) {
        totalNumOfFolder = total;
        new StringBuilder().append("totalNumOfFolder:").append(totalNumOfFolder);
    }

    @Override
    public void hideProgress() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    @Override
    public void openPreview(Context context, int watchAdFreeExportNum) {
        updateExportButton();
        // The watch-ad export dialog opens only when the request came from this activity itself.
        // The export button is refreshed in every case.
        if (context == this) {
            showWatchAdExportDialog(watchAdFreeExportNum);
        }
        if (watchAdFreeExportNum == 1000000) {
            freeExportLayout.setVisibility(View.GONE);
            resetSelectedCount();
        }
    }

    @Override
    public void deleteAt(int total) {
        // The message is built before the selection is reset, so it reports the count passed in.
        String result = "成功" + exportText + total + "张照片";
        // 清除全选状态
        if (selectAllText.getText().toString().equals("全不选")) {
            selectAllText.setText("全选");
        }
        if (selectAllText2.getText().toString().equals("全不选")) {
            selectAllText2.setText("全选");
        }
        isAllSelected = false;
        // A count of 0 switches the bottom bar to its disabled look.
        selectItem(0);
        SimplifyUtil.addExportFileNum();
        // The watch-ad free export allowance is reduced by the number exported, and only when
        // checkIsGoh is false.
        if (!SimplifyUtil.checkIsGoh()) {
            SimplifyUtil.subtractOneWatchAdFreeExportNum(total);
        }
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_n);
        }
        // 将adapter选中设为false
        for (int i = 0; i < imageAdapter.getData().size(); i++) {
            ImageInfo pi = (ImageInfo) imageAdapter.getData().get(i);
            CheckBox checkBox = (CheckBox) imageAdapter.getViewByPosition(i, R.id.cb_select);
            if (pi != null) {
                if (pi.isSelect() || (checkBox != null && checkBox.isChecked())) {
                    pi.setSelect(false);
                    if (checkBox != null) {
                        checkBox.setChecked(false);
                    }
                }
            }
        }
        imageAdapter.resetSelectedCount();
        boolean mode = SimplifyUtil.checkMode();
        if (mode) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        AnalyticsTracker.getInstance().showOperateSuccess(mActivity, 1, result, "recover_success_recover", total, photoHelper);
    }

    @Override
    public void selectItem(int countNum) {
        selectedCount = countNum;
        // Zero or a negative count both show the empty state. A positive count such as 3 shows
        // "(3)" on both count labels.
        if (countNum <= 0) {
            countText.setText("");
            countText.setVisibility(View.GONE);
            recoverCountText.setVisibility(View.GONE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverBackground.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            cardContainer.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
        } else {
            countText.setVisibility(View.VISIBLE);
            recoverCountText.setVisibility(View.VISIBLE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_s));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_s));
            countText.setText("(" + countNum + ")");
            recoverCountText.setText("(" + countNum + ")");
            recoverBackground.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            cardContainer.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            shareText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
            deleteText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
        }
    }

    @Override
    public void selectAll(List<ImageInfo> files) {
        // The adapter's count is cleared and the marquee hidden before the new list is shown, and
        // header and footer views are dropped so that only the images remain.
        imageAdapter.resetSelectedCount();
        if (marqueeView2 != null) {
            marqueeView2.setVisibility(View.GONE);
        }
        // 未设置任何筛选条件
        if (selectedFilterId == -1
                && isDefaultView
                && filterStartDate == 0L
                && filterEndDate == -1L
                && filterCategory == 0
                && !filterDuplicate
                && !filterAccepted
                && !filterFailed
                && !filterRemoved
                && !filterSearching
                && !hasClicked
        ) {
            refreshSelectedCount();
        } else {
            resetSelectedCount();
        }
        imageAdapter.removeAllHeaderView();
        imageAdapter.removeAllFooterView();
        // 如果文件夹为空
        if (ListUtils.isNullOrEmpty(files)) {
            emptyContainerLayout.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
            imageAdapter.updateData(files);
        } else {
            rv.setVisibility(View.VISIBLE);
            emptyContainerLayout.setVisibility(View.GONE);
            // The catch covers only the scheduling of the post. updateAdapterList runs later on
            // the main thread, outside this try. Posting defers the list swap until after the
            // current layout pass, while an empty list is applied at once.
            try {
                rv.post(() -> updateAdapterList(files));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isAllSelected = false;
        picNumText.setText("" + files.size());
        picNumTwoText.setText("" + files.size());
        if (!TextUtils.isEmpty(title)) {
            exportCountText.setText(title + "(" + files.size() + ")");
        }
        selectAllText.setText("全选");
        selectAllText2.setText("全选");
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro") || getPackageName().equals("cn.yunzhimi.topspeed.recovery") || getPackageName().equals("cn.zxh.recovery.photorecovery.diskdigger") || getPackageName().equals("cn.zhixiaohui.phone.recovery") || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_n);
        }
        scanViewModel.pauseScan();
        onImageItemChanged(null, 0);
    }

    @Override
    public void cancelSelect() {
        // The dialog is built once and reused on later calls. Because it is not cancelable, the
        // back key does not close it, and dismissFilterDialog is the way to hide it.
        if (filterDialog == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            filterDialog = new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .create();
            // A ColorDrawable with no color is transparent, so the frame drawn around the dialog
            // disappears and only the inflated layout shows.
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            filterDialog.setCancelable(false);
        }
        filterDialog.show();
    }

    @Override
    public void dismissFilterDialog() {
        Dialog dialog = this.filterDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void refreshExportState() {
        refreshChangedItems();
        updateExportButton();
    }

    @Override
    public void showRecovering(List<ImageInfo> files) {
        String result = "成功删除" + files.size() + "张照片";
        for (ImageInfo pi : files) {
            imageAdapter.remove(pi);
        }
        ((ImageRecoverPresenter) mPresenter).showImages(imageAdapter.getData());
        // 显示列表名称
        exportCountText.setText(title + "(" + imageAdapter.getData().size() + ")");
        if (!SimplifyUtil.checkIsGoh()) {
            SimplifyUtil.subtractOneWatchAdFreeExportNum(files.size());
        }
        SimplifyUtil.addExportFileNum();
        AnalyticsTracker.getInstance().showOperateSuccess(mActivity, 1, result, "recover_success_delete_files", files.size(), photoHelper);
        exportCountText.setText(title + "(" + imageAdapter.getData().size() + ")");
        // When the last item is removed, the empty layout replaces the list.
        if (ListUtils.isNullOrEmpty(imageAdapter.getData())) {
            rv.setVisibility(View.GONE);
            emptyContainerLayout.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            emptyContainerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRecoverSuccess(List<ImageInfo> files) {
        // Each call flips the select-all state. The label then names the action the next tap will
        // take, so it reads "全不选" while everything is selected.
        isAllSelected ^= true;
        ImageRecoverAnim2Adapter adapter = this.imageAdapter;
        if (adapter != null) {
            adapter.updateData(files);
        }
        if (isAllSelected) {
            selectAllText.setText("全不选");
            selectAllText2.setText("全不选");
        } else {
            selectAllText.setText("全选");
            selectAllText2.setText("全选");
        }
    }

    @Override
    public void saveImages(List<ImageInfo> imageData) {
        saveSelectedImages(imageData);
    }

    @Override
    public void startScan() {
        LinearLayout linearLayout = findViewById(R.id.ll_ad_hit);
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        // The footer is removed and showAd is cleared before the views are refreshed for the
        // finished scan.
        imageAdapter.removeAllFooterView();
        showAd = false;
        refreshViewsAfterScan();
    }

    @Override
    public void deleteImages(List<ImageInfo> files) {
        showSelectConfirmDialog(files);
    }

    @Override
    public void shareImages(List<ImageInfo> list) {
        // Exactly one item is shared through the presenter. Any other size, including zero, goes
        // to shareSelectedImages.
        if (list.size() == 1) {
            mPresenter.shareImage(list.get(0));
        } else {
            shareSelectedImages(list);
        }
    }

    @Override
    public void setSortType(int watchAdFreeExportNum) {
        showRecoverAd("", 4);
        VipOpenDialog dialog = this.guideDialog;
        if (dialog != null) {
            dialog.setTitles("剩余免费使用数量不足", "开通会员无限制使用");
        }
    }

    @Override
    public void openImage(String hint, int adLocation) {
        showRecoverAd(hint, adLocation);
    }

    @Override
    public void closeWheelProgressDialog() {
        // For whitelisted packages, a completion event at 100 is posted instead of closing the
        // progress dialog here.
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getInstance().post(new RecoverProgressAdEvent(this, 100, "扫描完成", false));
        } else {
            super.closeWheelProgressDialog();
        }
    }

    public final void getBundleData() {
        // With no extras, the field defaults stay (type 1, fileType 3). With extras but a missing
        // key, type and fileType fall back to 0, and paths, title, typeFile and filePath become
        // null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.paths = (List<String>) bundle.getSerializable("key_for_paths");
            this.title = bundle.getString("key_title");
            this.type = bundle.getInt("key_type", 0);
            this.fileType = bundle.getInt("key_file_type", 0);
            this.isStatusDark = bundle.getBoolean("key_for_dark", false);
            this.sourceType = bundle.getInt("key_source_type", 2);
            this.showFrom = bundle.getBoolean("key_show_from", true);
            this.typeFile = bundle.getString("key_type_file");
            this.filePath = bundle.getString("key_path_file");
            // This must follow the reads of typeFile and filePath, because the remaining free
            // count is looked up from both.
            this.freeNums = ScanFreeUtil.getRemainingFreeNum(typeFile, filePath);
            new StringBuilder().append("file_type:").append(typeFile);
            new StringBuilder().append("file_path:").append(filePath);
            new StringBuilder().append("freeNums:").append(freeNums);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_list;
    }

    @Override
    public void initEventAndData() {
        // The filter lists are built from fileType, so fileType must already hold its final value
        // before this runs.
        FilterDataHolder.initFilterData(fileType, itemDateList, itemFilterList, itemCategoryList, itemDateList2, itemFilterList2);

        initView();
        initViewModel();
        // 预加载广告
        if (!SimplifyUtil.checkIsGoh()) {
            RxBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }
}
