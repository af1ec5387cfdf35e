package cn.misatix.data.recover.core.mvp.reccover.aduio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.RecyclerView;
import cn.belvotor.chat.recovery.manager.AdRecoverDialog;
import cn.belvotor.chat.recovery.manager.FileSearchController;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverAdUtil;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverHelper;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialogUtil;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {
    public TextView headerTextView;
    public TextView deleteLabel;
    public CollapsingToolbarLayout collapsingToolbar;
    public RecyclerView fileRecyclerView;
    public TextView titleText;
    public LinearLayout recoverLayout;
    public TextView totalCountText;
    public LinearLayout recoverLayout2;
    public TextView recoverText2;
    public TextView shareLabel;
    public TextView recoverCountText2;
    public ImageView scrollThumb;
    public LinearLayout emptyLayout;
    public Dialog filterDialog;
    public ImageView deleteIcon;
    public RatingDialog ratingDialog;
    public VipOpenDialog vipOpenDialog;
    public AdRecoverDialog adHelper;
    public int sourceType;
    public boolean darkMode;
    public boolean showFrom;
    public float lastTouchY;
    public FileSelectAdapter fileAdapter;
    public ImageView shareIcon;
    public FileScanViewModel scanViewModel;
    public LinearLayout adHitLayout;
    public FileSearchController fileSearchController;
    public int freeNums;
    public MarqueeView bottomMarqueeView;
    public RecoverHelper recoverHelper;
    public String childFileType;
    public int selectedNum;
    public TextView totalCountText2;
    public TextView recoverText;
    public TextView recoverCountText;
    public TextView selectAllText;
    public TextView selectAllText2;
    public int type = 1;
    public int fileType = 3;
    public String exportLabel = "导出";
    public List<String> filePaths = new ArrayList<>();
    public String title = null;
    public boolean updateSelectAll = false;
    public int totalCount = 0;
    public boolean allSelected = false;
    /**
     * Together with the filter fields below, these initial values are what onScanListLoaded treats
     * as no filter active.
     */
    public long minFileSize = 0L;
    public long maxFileSize = -1L;
    public int filterMode = 0;
    public int filterTypeId = -1;
    public String filterTypeName = "全部";
    public String fileTypeKey = "";
    public String filePathKey = "";
    public boolean adGuideShown = false;
    public boolean autoRefresh = true;

    // Dragging the thumb scrolls the list and keeps the thumb inside the list bounds
    private boolean onDragHandleTouch(View view, MotionEvent event) {
        // Raw screen Y is used because the thumb itself moves, so view-relative coordinates would
        // shift under the finger. Returning true consumes every event so MOVE and UP keep arriving
        // here.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchY = event.getRawY();
            // The list stays disabled for the whole drag. Both UP and CANCEL must re-enable it, or
            // it stays disabled.
            fileRecyclerView.setEnabled(false);
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dY = event.getRawY() - lastTouchY;
            scrollListByThumb(dY);
            // Save the new position after scrolling so the next MOVE gives only the extra
            // distance.
            lastTouchY = event.getRawY();
            // Clamp the thumb to the list's height. Example: list 1000, thumb 100, thumb Y 880, dY
            // 50 gives 880+50+100 = 1030 ≥ 1000, so Y is pinned to 900.
            if (scrollThumb.getY() + dY + scrollThumb.getMeasuredHeight() >= fileRecyclerView.getHeight()) {
                scrollThumb.setY(fileRecyclerView.getHeight() - scrollThumb.getMeasuredHeight());
            } else if (scrollThumb.getY() + dY <= 0.0F) {
                scrollThumb.setY(0.0F);
            } else {
                scrollThumb.setY(scrollThumb.getY() + dY);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            fileRecyclerView.setEnabled(true);
        }
        return true;
    }

    /**
     * These keys must match those read in getBundleData. listPath must be a Serializable list or
     * the cast fails. "key_for_dark" and "key_show_from" are not written here, so the reader's
     * defaults false and true apply.
     */
    public static Bundle buildBundle(List<String> listPath, String title, int type, int fileType, int sourceType,
            String childFileType, String file_type, String file_path) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) listPath);
        bundle.putString("key_title", title);
        bundle.putInt("key_file_type", fileType);
        bundle.putInt("key_source_type", sourceType);
        bundle.putInt("key_type", type);
        bundle.putString("key_child_type", childFileType);
        bundle.putString("key_type_file", file_type);
        bundle.putString("key_path_file", file_path);
        return bundle;
    }

    /**
     * Static accessors let code outside the instance read and set these fields. Each setter
     * returns the value it stored.
     */
    public static AdRecoverDialog getAdHelper(AudioRecoverListNewActivity activity) {
        return activity.adHelper;
    }

    private void reportToolbarHeight() {
        StatusBarUtil2.setToolbarHeight(collapsingToolbar.getHeight());
    }

    public static TextView getHeaderTextView(AudioRecoverListNewActivity activity) {
        return activity.headerTextView;
    }

    public static TextView getTitleText(AudioRecoverListNewActivity activity) {
        return activity.titleText;
    }

    public static boolean setUpdateSelectAll(AudioRecoverListNewActivity activity, boolean updateSelectAll) {
        activity.updateSelectAll = updateSelectAll;
        return updateSelectAll;
    }

    public static String setFilterTypeName(AudioRecoverListNewActivity activity, String filterTypeName) {
        activity.filterTypeName = filterTypeName;
        return filterTypeName;
    }

    public static void callRefreshFileList(AudioRecoverListNewActivity activity) {
        activity.refreshFileList();
    }

    public static RecoverHelper getRecoverHelper(AudioRecoverListNewActivity activity) {
        return activity.recoverHelper;
    }

    @Override
    public void onTotalChanged(int total) {
        totalCount = total;
    }

    @Override
    public void onFeedbackSubmitted() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    @Override
    public void onWatchAdFinished(Context context, int watchAdFreeExportNum) {
        refreshAds();
        showExportAd(watchAdFreeExportNum);
        // Only this exact value hides the ad hint bar. Any other count just refreshes ads and
        // shows the export ad.
        if (watchAdFreeExportNum == 1000000) {
            adHitLayout.setVisibility(View.GONE);
            hideAdHint();
        }
    }

    @Override
    public void onRecoverSuccess(int total) {
        // The message is built before the selection is cleared, so it keeps the recovered total.
        String msg = "成功" + exportLabel + total + "个音频";
        if (selectAllText.getText().toString().equals("全不选")) {
            selectAllText.setText("全选");
        }
        if (selectAllText2.getText().toString().equals("全不选")) {
            selectAllText2.setText("全选");
        }
        allSelected = false;
        onSelectedCountChanged(0);
        if (!SimplifyUtil.checkIsGoh()) {
            // The free quota drops by the number of recovered files, except when checkIsGoh is
            // true.
            SimplifyUtil.subtractOneWatchAdFreeExportNum(total);
        }
        SimplifyUtil.addExportFileNum();
        for (int i = 0; i < fileAdapter.getData().size(); i++) {
            FileSelectBean fileSelectBean = (FileSelectBean) fileAdapter.getData().get(i);
            CheckBox viewById = (CheckBox) fileAdapter.getViewByPosition(i, R.id.ck_select);
            // A row is cleared if either its bean flag or its visible checkbox is set. The
            // checkbox lookup can return null, so beans are reset even when their view is not
            // available.
            if (fileSelectBean != null && (fileSelectBean.isSelected() || (viewById != null && viewById.isChecked()))) {
                fileSelectBean.setSelected(false);
                if (viewById != null) {
                    viewById.setChecked(false);
                }
            }
        }
        fileAdapter.resetSelectedCount();
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_n);
        }
        if (fileSearchController != null) {
            fileSearchController.deselectAllItems();
        }
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        RecoverSuccessDialogUtil.getInstance().show(mActivity, 4, msg, "recover_success_recover", total, ratingDialog);
    }

    @Override
    public void onSelectedCountChanged(int count) {
        selectedNum = count;
        // The search controller gets the count before the bottom bars are restyled.
        if (fileSearchController != null) {
            fileSearchController.updateSelectedCount(count, this);
        }
        // Zero or any negative count shows the disabled styling on both bottom bars.
        if (count <= 0) {
            recoverCountText.setText("");
            recoverCountText.setVisibility(View.GONE);
            recoverCountText2.setVisibility(View.GONE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_n));

            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);

            shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            deleteLabel.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            shareLabel.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
        } else {
            recoverCountText.setVisibility(View.VISIBLE);
            recoverCountText2.setVisibility(View.VISIBLE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_s));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_s));

            recoverCountText.setText("(" + count + ")");
            recoverCountText2.setText("(" + count + ")");

            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            shareLabel.setTextColor(getResources().getColor(R.color.text_gray_333333));
            shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
            deleteLabel.setTextColor(getResources().getColor(R.color.text_gray_333333));
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
        }
    }

    @Override
    public void onScanListLoaded(List<FileSelectBean> list) {
        fileAdapter.resetSelectedCount();
        ViewFlipper marqueeView = this.bottomMarqueeView;
        if (marqueeView != null) {
            marqueeView.setVisibility(View.GONE);
        }
        // The ad hint shows only when every filter is at its field default and auto refresh is on.
        // Changing any of those defaults or the "全部" label stops the hint from showing.
        if (filterTypeId == -1 && autoRefresh && minFileSize == 0L && maxFileSize == -1L && filterMode == 0
                && filterTypeName.equals("全部")) {
            showAdHint();
        } else {
            hideAdHint();
        }
        fileAdapter.removeAllHeaderView();
        fileAdapter.removeAllFooterView();
        if (ListUtils.isNullOrEmpty(list)) {
            fileRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            fileAdapter.updateFileList(list);
        } else {
            emptyLayout.setVisibility(View.GONE);
            fileRecyclerView.setVisibility(View.VISIBLE);
            // Filled data is posted to run after the list's next layout pass. The empty branch
            // hands the list to the adapter straight away instead.
            try {
                fileRecyclerView.post(() -> setFileListData(list));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        allSelected = false;
        totalCountText.setText("" + list.size());
        totalCountText2.setText("" + list.size());
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title + "(" + list.size() + ")");
        }
        selectAllText.setText("全选");
        selectAllText2.setText("全选");
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")
                || getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                || getPackageName().equals("cn.zxh.recovery.photorecovery.diskdigger")
                || getPackageName().equals("cn.zhixiaohui.phone.recovery")
                || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_n);
        }
        // The scan is closed and the selection preview cleared only after the list and counters
        // are reset.
        scanViewModel.finishScan();
        updateSelectedImage(null, 0);
    }

    @Override
    public void showFilterDialog() {
        // The dialog is built once and reused on later calls. Turning off cancel means the back
        // key does not close it, only dismissFilterDialog does.
        if (filterDialog == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            filterDialog = new AlertDialog.Builder(this).setView(dialogView).create();
            // 需要设置背景透明
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            filterDialog.setCancelable(false);
        }
        filterDialog.show();
    }

    @Override
    public void dismissFilterDialog() {
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
    }

    @Override
    public void onSelectionReset() {
        // Ads are refreshed after the selection is reset.
        resetSelection();
        refreshAds();
    }

    @Override
    public void onFilesDeleted(List<FileSelectBean> deletedFiles) {
        String str = "成功删除" + deletedFiles.size() + "个音频";
        onSelectedCountChanged(0);
        for (FileSelectBean bean : deletedFiles) {
            fileAdapter.remove(bean);
        }
        // The title count is taken from the adapter after the removals.
        titleText.setText(title + "(" + fileAdapter.getData().size() + ")");
        if (fileSearchController != null) {
            fileSearchController.removeSelectedItems();
        }
        // Deleting charges the same free quota and export counter as recovering, once per deleted
        // file.
        if (!SimplifyUtil.checkIsGoh()) {
            SimplifyUtil.subtractOneWatchAdFreeExportNum(deletedFiles.size());
        }
        SimplifyUtil.addExportFileNum();
        RecoverSuccessDialogUtil.getInstance().show(mActivity, 4, str, "recover_success_delete_files", deletedFiles.size(), ratingDialog);
        if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
            fileRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            fileRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRecoverClicked(List<FileSelectBean> selectedList) {
        if (ListUtils.isNullOrEmpty(selectedList)) {
            showToast("请先选择要" + exportLabel + "的音频");
            return;
        }
        if (selectedList != null && selectedList.size() > 0) {
            if (!SimplifyUtil.checkIsGoh()) {
                // The free-limit tip appears only when all three hold: the selection exceeds the
                // free count, ad-free recovery is on, and check mode is off. In every other case,
                // and whenever checkIsGoh is true, files are recovered at once.
                if (selectedList.size() > SimplifyUtil.getOneWatchAdFreeExportNum() && SimplifyUtil.isShowAdFreeReorecover() && !SimplifyUtil.checkMode()) {
                    showFreeLimitTip("您当前最多可免费" + exportLabel + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                } else {
                    recoverDirectly(selectedList);
                }
            } else {
                recoverDirectly(selectedList);
            }
        }
    }

    @Override
    public void onToggleSelectAll(List<ImageInfo> result) {
        // This only flips the flag and both labels. Row selection is not changed here.
        allSelected = !allSelected;
        if (allSelected) {
            selectAllText.setText("全不选");
            selectAllText2.setText("全不选");
        } else {
            selectAllText.setText("全选");
            selectAllText2.setText("全选");
        }
    }

    @Override
    public void onRecoverAfterAd(List<FileSelectBean> selectList) {
        recoverAfterAd(selectList);
    }

    @Override
    public void onAdHitClosed() {
        LinearLayout ll_ad_hit = (LinearLayout) findViewById(R.id.ll_ad_hit);
        if (ll_ad_hit != null) {
            ll_ad_hit.setVisibility(View.GONE);
        }
        // Closing the hint clears the guide flag and resets the filter views along with hiding the
        // bar.
        adGuideShown = false;
        resetFilterViews();
    }

    @Override
    public void onRecoverDirect(List<FileSelectBean> selectList) {
        recoverDirectly(selectList);
    }

    @Override
    public void onShareClicked(List<FileSelectBean> selectedList) {
        // Sharing works only when exactly one file is selected. An empty selection also gets the
        // one-file toast.
        if (selectedList.size() == 1) {
            RxBus.getDefault().post(new ShareFileEvent(this, selectedList.get(0).getFile().getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }
    }

    @Override
    public void onFreeLimitReached(int exportCount) {
        // The ad is shown first, then the VIP dialog titles are set to the out-of-free-uses text.
        showAdAtLocation("", 4);
        vipOpenDialog.setTitles("剩余免费使用数量不足", "开通会员无限制使用");
    }

    @Override
    public void onAdRequested(String hint, int adLocation) {
        showAdAtLocation(hint, adLocation);
    }

    @Override
    public void closeWheelProgressDialog() {
        // When the progress ad is on, a 100% "scan finished" event is posted instead of closing
        // the dialog through the superclass.
        if (RecoverAdUtil.isProgressAdEnabled()) {
            RxBus.getDefault().post(new RecoverProgressAdEvent(this, 100, "扫描完成", false));
        } else {
            super.closeWheelProgressDialog();
        }
    }

    /**
     * When there are no extras, every field keeps its initializer, so type stays 1 rather than the
     * default of 0 used below.
     */
    public final void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            filePaths = (List) extras.getSerializable("key_for_paths");
            title = extras.getString("key_title");
            type = extras.getInt("key_type", 0);
            fileType = extras.getInt("key_file_type", 3);
            darkMode = extras.getBoolean("key_for_dark", false);
            showFrom = extras.getBoolean("key_show_from", true);
            sourceType = extras.getInt("key_source_type", 2);
            childFileType = extras.getString("key_child_type", "clear_all");
            fileTypeKey = extras.getString("key_type_file");
            filePathKey = extras.getString("key_path_file");
            // The remaining free count depends on both the file-type key and the file-path key.
            // Either may be null when the caller left it out.
            freeNums = ScanFreeUtil.getRemainingFreeNum(fileTypeKey, filePathKey);
            new StringBuilder().append("freeNums:").append(freeNums);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_list;
    }
}
