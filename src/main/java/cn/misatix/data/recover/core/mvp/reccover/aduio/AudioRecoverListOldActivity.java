/*
 * Shows the audio files found by a storage scan and lets the user play, filter, select, share,
 * delete and export or recover them. initEventAndData builds the views, creates the search
 * controller and view model, registers ScanResultObserver with observeForever, and asks the
 * presenter for storage permission; showRegisterReadWritePermissionsSuccess then starts the scan.
 * The view model pushes ImageScan states to the observer, which refreshes the list, progress and
 * end-of-scan dialog. Filter checkboxes write the shared filter fields, and applyFilters sends
 * them to the presenter, which answers through showFilterResult. Because the observer is
 * registered forever, it is removed both on confirmed exit and in onDestroy.
 */
package cn.misatix.data.recover.core.mvp.reccover.aduio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AdEventHelper;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.AppPaths2;
import cn.belvotor.chat.recovery.manager.AppUtil;
import cn.belvotor.chat.recovery.manager.AudioPreviewDialog;
import cn.belvotor.chat.recovery.manager.ColorUtil;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.ConfirmDialog2;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.TimeFormatUtils;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.FileSearchController;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.FormatConstants;
import cn.belvotor.chat.recovery.manager.ArrayListUtils;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.NewbieGuideHelper;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.TimePickerDialog;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.VipPageLauncher;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.misatix.app.general.module.mvp.feedback.FeedbackInputDialog;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.model.GuidePage;
import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 音频扫描结果列表
 */
public class AudioRecoverListOldActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * View references bound by findViewById in initView; they stay null until initView has run, so
     * every callback that touches them assumes initView ran first.
     */
    public AppBarLayout appBarLayout;

    public RelativeLayout toolbarLayout;
    public ImageView navBackIcon;
    public TextView titleText;
    public TextView rightText;


    /**
     * Shown only while the app bar is collapsed and hidden again when it expands, as decided by
     * the offset listener in initView.
     */
    public LinearLayout topBottomLayout;
    public LinearLayout recoverLayout;

    public TextView recoverText;

    /**
     * Draggable thumb drawn over the list. updateScrollbar places it when the list scrolls, and
     * onScrollbarTouch moves it and scrolls the list when the user drags it.
     */
    public ImageView scrollbar;
    public LottieAnimationView scanAnim;
    public LottieAnimationView finishAnim;
    public LinearLayout emptyLayout;
    public TextView scanStatusText;
    public TextView progressText;
    public TextView selectedNumText;
    public TextView picNumText;
    public TextView rescanText;
    public TextView picNumText1;
    public LinearLayout deleteLayout;
    public TextView deleteText;

    public ImageView searchIcon;

    /**
     * Second copy of the recover button and progress views; showSelectedCount and startScanning
     * style both copies the same way so they always look alike.
     */
    public LinearLayout recoverLayout2;
    public TextView recoverText2;
    public TextView progressText2;
    public TextView selectedNumText2;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public ImageView serviceIcon;

    /**
     * Holds the filter panel. initView locks it closed, so it opens only through the filter text's
     * openDrawer call and not by an edge swipe.
     */
    public DrawerLayout drawerLayout;
    public LinearLayout timeLayout;
    public LinearLayout settingLayout;

    public ImageView shareIcon;
    public ImageView deleteIcon;
    public TextView shareText;
    public TextView filterText;

    // 筛选菜单
    public CheckBox sortCheck;
    // 大小
    public CheckBox l2sCheck;
    public CheckBox s2lCheck;
    // 时间
    public CheckBox timeL2sCheck;
    public CheckBox timeS2lCheck;

    public CheckBox timeAllCheck;
    public CheckBox time7Check;
    public CheckBox time30Check;
    public CheckBox timeOver30Check;
    public CheckBox timeDiyCheck;
    public TextView startTimeText;
    public TextView endTimeText;

    public CheckBox sizeAllCheck;
    public CheckBox size3mCheck;
    public CheckBox size10mCheck;
    public CheckBox sizeOver10mCheck;


    public CheckBox formatAllCheck;
    public CheckBox formatMp3Check;
    public CheckBox formatWavCheck;
    public CheckBox formatM4aCheck;
    public CheckBox formatAacCheck;
    public CheckBox formatAmrCheck;
    /**
     * Each list groups the checkboxes of one filter section, filled in initView.
     * setExclusiveChecks uses a group to keep exactly one option per section checked.
     */
    public List<CheckBox> sortChecks = new ArrayList<>();
    public List<CheckBox> timeChecks = new ArrayList<>();
    public List<CheckBox> sizeChecks = new ArrayList<>();
    public List<CheckBox> formatChecks = new ArrayList<>();

    // 筛选条件
    public long startTime = 0L;
    /**
     * startTime 0 means no lower time bound. endTime is taken when the activity is constructed and
     * refreshed when the filter drawer opens with the all-time option checked, so that files
     * written since then are not cut off.
     */
    public long endTime = System.currentTimeMillis();
    /**
     * Both the all-sizes and the over-10 MB options store -1 in maxSize. showFilterResult treats
     * minSize 0 together with maxSize -1 as the unfiltered size state.
     */
    public long minSize = 0L;
    public long maxSize = -1L;
    /**
     * Nothing in this class changes this flag; it is only passed through to the presenter's
     * applyFilter.
     */
    public boolean defaultFilter = true;
    /**
     * -1 is the default order. Values 0 to 3 come from the size and time sort checkboxes in
     * onCheckedChanged.
     */
    public int sortType = -1;
    /**
     * "全部" stands for every format. Any other value is a lowercase extension set by a format
     * checkbox, and showFilterResult compares against the literal to detect the default filter.
     */
    public String formatFilter = "全部";
    // 深浅模式
    public boolean darkStatus = false;
    // 恢复类型
    public int recoverType = 1;
    // 来源类型
    public int sourceType;
    // 操作标题
    public String actionLabel = "导出";

    /**
     * Directories to scan, read from the launching bundle. When the bundle gives none,
     * showRegisterReadWritePermissionsSuccess falls back to the external storage root.
     */
    public List<String> scanPaths = new ArrayList<>();
    public String title = null;


    /**
     * Remembers the last collapse state, so the offset listener changes topBottomLayout visibility
     * only when the offset crosses the threshold rather than on every scroll pixel.
     */
    public boolean isTitleCollapsed = false;
    // 总的文件数
    public int totalCount = 0;
    /**
     * Decides what the right toolbar text does. While false, a tap stops the scan; once true, a
     * tap toggles select-all. It becomes true at END_SCAN or on a manual stop and goes back to
     * false in startScanning.
     */
    public boolean isScanComplete = false;
    /**
     * Mirrors the select-all label. It is flipped by onClick and onSelectAllChanged, and reset to
     * false after an export or a filter run.
     */
    public boolean allSelected = false;
    /**
     * The found count is appended to this prefix, for example prefix plus 12 plus "个音频", in both
     * the result dialog and the scan result ad event.
     */
    public String scanDonePrefix = "扫描完成，共扫描到";
    public String scanTip = "如果您的音频较多，可点击右上角【筛选】按钮查找。";
    // 当前选中的文件数
    public int selectedCount;

    /**
     * One observer instance is kept so that the same reference given to observeForever can later
     * be passed to removeObserver.
     */
    public Observer<ImageScan> scanObserver = new ScanResultObserver();

    /**
     * Packs launch arguments under the same keys getBundleData reads. listPath is cast to
     * Serializable, so the list passed in must be a serializable implementation such as ArrayList.
     * key_for_dark is not written here, so a bundle built this way leaves darkStatus at false.
     */
    public static Bundle buildBundle(List<String> listPath, String title, int type, int sourceType, String childFileType, int freeNums) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) listPath);
        bundle.putString("key_title", title);
        bundle.putInt("key_source_type", sourceType);
        bundle.putInt("key_type", type);
        bundle.putString("key_child_type", childFileType);
        bundle.putInt("key_free_num", freeNums);
        new StringBuilder().append("freeNums:").append(freeNums);
        return bundle;
    }


    /**
     * Posted 200 ms after startScanning, so the label switches to the stop-scan text only after
     * the reset of the list has been laid out.
     */
    private void showStopScanLabel() {
        rightText.setText("停止扫描");
    }

    /**
     * An empty content string shows a toast and leaves the dialog open. Otherwise the dialog
     * closes and the presenter submits the text and images; the success toast is shown by
     * onFeedbackSuccess.
     */
    private void submitFeedback(String content, String images) {
        if (TextUtils.isEmpty(content)) {
            showToast("反馈内容不能为空");
            return;
        }

        feedbackDialog.dismiss();
        mPresenter.feedBackAdd(images, content);
    }

    /**
     * Always returns true so the thumb keeps receiving the MOVE events of the gesture. Raw screen
     * Y is used because the thumb itself moves during the drag, which would shift view-relative
     * coordinates.
     */
    private boolean onScrollbarTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移动时更新滚动条位置
                float deltaY = event.getRawY() - lastTouchY;

                long currentTime = System.currentTimeMillis();
                // 防抖
                if (Math.abs(deltaY) < 10) {
                    return true;
                } else {
                    lastScrollTime = currentTime;
                    // 更新 RecyclerView 内容的滚动
                    scrollListBy(deltaY);
                }
                lastTouchY = event.getRawY();
                // Clamps the thumb inside the list's height. With a list 1000 px high, a 100 px
                // thumb at Y 880 and a drag of 50 px, 880 + 50 + 100 is at least 1000, so the
                // thumb is pinned at 900.
                if (scrollbar.getY() + deltaY + scrollbar.getMeasuredHeight() >= recyclerView.getHeight()) {
                    scrollbar.setY(recyclerView.getHeight() - scrollbar.getMeasuredHeight());
                } else {
                    if (scrollbar.getY() + deltaY <= 0) {
                        scrollbar.setY(0);
                    } else {
                        scrollbar.setY(scrollbar.getY() + deltaY);
                    }
                }
                break;
        }

        return true;
    }

    /**
     * Dialogs are either built once in initView or created lazily on first use and then reused.
     * Several of them have their listeners replaced on every show.
     */
    public FileSelectAdapter adapter;
    public RatingDialog ratingDialog;
    public ConfirmDialog2 appStoreDialog;
    public FeedbackInputDialog feedbackDialog;
    public ConfirmDialog3 rescanDialog;
    public VipOpenDialog vipOpenDialog;
    public AdUnlockDialog adUnlockDialog;

    public RecoverSuccessDialog recoverSuccessDialog;

    public FileScanViewModel scanViewModel;
    public ViewModelProvider viewModelProvider;
    public ConfirmDialog deleteConfirmDialog;

    public FreeExportDialog freeExportDialog;
    public Dialog filterDialog;
    public AudioPreviewDialog previewDialog;

    /**
     * Blocks playback only for AMR files whose absolute path contains one of the encrypted
     * directory strings; every other file goes to the preview player. The loop does a substring
     * match and does not stop at the first hit.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FileSelectBean nofileSelectBean = (FileSelectBean) adapter.getItem(position);
        if (nofileSelectBean == null) {
            return;
        }

        // 加密目录下的 AMR 音频不能播放
        boolean isEncrypt = false;
        List<String> encryptedDirs = new ArrayList<>(Arrays.asList(AppPaths2.ENCRYPTED_DIRS));
        for (String encryptedDir : encryptedDirs) {
            if (nofileSelectBean.getFile().getAbsolutePath().contains(encryptedDir)) {
                isEncrypt = true;
            }
        }

        // The extension is uppercased before comparing, so ".amr" and ".AMR" are treated the same.
        if (FileUtils4.getFileExtension(nofileSelectBean.getFile().getAbsolutePath()).toUpperCase().equals("AMR") && isEncrypt) {
            ToastUtil.show("该音频已加密，不能播放");
        } else {
            openAudioFile(nofileSelectBean.getFile());
        }
    }

    /**
     * One preview dialog is created on first use and reused, so each new item replaces what the
     * dialog is playing.
     */
    public void openAudioFile(File file) {
        if (previewDialog == null) {
            previewDialog = new AudioPreviewDialog(this);
        }
        previewDialog.play(file.getName(), file.getAbsolutePath(), "");
    }

    /**
     * The picked date is rounded down to local midnight before it is compared with endTime. A
     * start day later than the current end is rejected with a toast, and startTime is left
     * unchanged.
     */
    private void onStartTimePicked(Date date, View v) {
        if (AppLinkUtil.getStartOfDayMillis(date) > endTime) {
            showToast("请选择正确的最晚时间");
        } else {
            startTimeText.setText(TimeFormatUtils.formatDate(date.getTime()));
            startTime = AppLinkUtil.getStartOfDayMillis(date);
        }
    }

    private void setAdapterResults(List list) {
        adapter.setResults(list);
    }

    /**
     * The raw picked time is compared with startTime, and only after that check passes is endTime
     * widened to the end of that day, so the chosen end day counts in full.
     */
    private void onEndTimePicked(Date date, View v) {
        if (date.getTime() < startTime) {
            showToast("请选择正确的最晚时间");
        } else {
            endTimeText.setText(TimeFormatUtils.formatDate(date.getTime()));
            endTime = AppLinkUtil.getEndOfDayMillis(date);
        }
    }

    @Override
    public void onFeedbackSuccess() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    /**
     * Shows the new remaining free-export count in the hint bar and then opens the reward dialog
     * with that count.
     */
    @Override
    public void onAwardEvent(Context context, int watchAdFreeExportNum) {
        freeNumHitText.setText("【剩余免费导出" + watchAdFreeExportNum + "个】");
        showAdRewardDialog(watchAdFreeExportNum);
    }

    /**
     * After an export, every selected bean is cleared and only the changed rows are refreshed. The
     * count is reset to 0, and the search controller's selection is cleared too, so both lists
     * agree.
     */
    @Override
    public void showExportSuccess(int total) {
        String tip = "成功" + actionLabel + total + "个音频";

        // The label is reset only when it currently reads deselect-all, so any other label stays
        // as it is.
        if (rightText.getText().toString().equals("全不选")) {
            rightText.setText("全选");
        }
        allSelected = false;
        showSelectedCount(0);
        for (int i = 0; i < adapter.getData().size(); i++) {
            FileSelectBean bean = adapter.getData().get(i);
            if (bean != null && bean.isSelected()) {
                bean.setSelected(false);
                adapter.notifyItemChanged(i);
            }
        }
        if(searchController != null){
            searchController.clearSelection();
        }
        // In checkMode, each successful export also records one use against the free recover
        // count.
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        AnalyticsTracker.getInstance().track(mActivity, 4, tip, "recover_success_recover", total, ratingDialog);
    }

    @Override
    public void showScanTotal(int total) {
        this.totalCount = total;
    }

    @Override
    public void showSelectedCount(int select) {
        // The search controller gets the same count first, so its own action bar stays in step
        // with this screen.
        if (searchController != null) {
            searchController.updateSelectedCount(select, this);
        }
        selectedCount = select;
        if (select <= 0) {
            selectedNumText.setText("");
            selectedNumText.setVisibility(View.GONE);
            selectedNumText2.setVisibility(View.GONE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);

            shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
            shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        } else {
            selectedNumText.setVisibility(View.VISIBLE);
            selectedNumText2.setVisibility(View.VISIBLE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_s));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_s));
            selectedNumText.setText("(" + select + ")");
            selectedNumText2.setText("(" + select + ")");
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);

            deleteText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
            if (select > 1) {
                shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
                shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            } else {
                shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
                shareText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            }
        }
    }

    @Override
    public void showFilterResult(List<FileSelectBean> list) {
        if (sortType == -1 && isAllTime && minSize == 0L && maxSize == -1L && formatFilter.equals("全部")) {
            loadFreeNum();
        } else {
            clearSelectedState();
        }
        // An empty result swaps the list for the empty layout. A non-empty result is posted to the
        // RecyclerView so the adapter update runs after the current layout pass.
        if (ListUtils.isNullOrEmpty(list)) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            adapter.setResults(list);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            try {
                recyclerView.post(() -> setAdapterResults(list));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        allSelected = false;
        picNumText.setText("" + list.size());
        picNumText1.setText("" + list.size());
        rightText.setText("全选");
        // Filtering always starts from no selection: the view model deselects everything, the
        // label returns to select-all, and onImageChanged triggers a recount to 0.
        scanViewModel.deselectAll();
        onImageChanged(null, 0);
    }

    @Override
    public void showFilterLoading() {
        if (filterDialog == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            filterDialog = new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .create();
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            filterDialog.setCancelable(false);
        }
        filterDialog.show();
    }

    @Override
    public void dismissFilterLoading() {
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
    }

    @Override
    public void removeFiles(List<FileSelectBean> list) {
        String tip = "成功删除" + list.size() + "个音频";
        showSelectedCount(0);
        for (FileSelectBean bean : list) {
            adapter.remove(bean);
        }
        if(searchController != null){
            searchController.removeSelectedItems();
        }
        picNumText.setText("" + adapter.getData().size());
        picNumText1.setText("" + adapter.getData().size());
        AnalyticsTracker.getInstance().track(mActivity, 4, tip, "recover_success_delete_files", list.size(), ratingDialog);
    }


    @Override
    public void showSelectedFiles(List<FileSelectBean> list) {
        if (ListUtils.isNullOrEmpty(list)) {
            showToast("请先选择要" + actionLabel + "的音频");
            return;
        }
        if (list != null && list.size() > 0) {
            if (!SimplifyUtil.checkIsGoh()) {
                if (list.size() > SimplifyUtil.getOneWatchAdFreeExportNum() && SimplifyUtil.isShowAdFreeReorecover() && !SimplifyUtil.checkMode()) {
                    showVipFreeDialog("您当前最多可免费" + actionLabel + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                } else {
                    confirmRecover(list);
                }
            } else {
                confirmRecover(list);
            }
        }
    }

    @Override
    public void onSelectAllChanged(List<ImageInfo> list) {
        allSelected = !allSelected;
        if (allSelected) {
            rightText.setText("全不选");
        } else {
            rightText.setText("全选");
        }
    }

    @Override
    public void onDeleteSelected(List<FileSelectBean> list) {
        confirmDelete(list);
    }

    @Override
    public void onExportSelected(List<FileSelectBean> list) {
        confirmRecover(list);
    }

    @Override
    public void onFirstFileGuide() {
        NewbieGuideHelper.forActivity(this)
                .setLabel("guide1")
                .setShowOnce(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(filterText)
                        .setLayoutRes(R.layout.view_guide_filter))
                .show();
        SPCommonUtil.set("is_first_show_novice_guidance", 0);
    }

    /**
     * The message uses the selectedCount field, the last count given to showSelectedCount, rather
     * than the list's size. The dialog is reused, but its listener is replaced on every call, so
     * confirming deletes the most recent list.
     */
    public final void confirmDelete(List<FileSelectBean> selectedList) {
        String msg = "确认删除这" + selectedCount + "个音频吗？";
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = new ConfirmDialog(mActivity, msg, "取消", "确认");
        }
        deleteConfirmDialog.setMessage(msg);
        deleteConfirmDialog.setOnDialogClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                deleteConfirmDialog.dismiss();
                mPresenter.deleteSelected(selectedList);
            }

            @Override
            public void onCancel() {
                deleteConfirmDialog.dismiss();
            }
        });
        deleteConfirmDialog.show();
    }

    public ConfirmDialog3 recoverConfirmDialog;

    /**
     * Same reuse pattern as confirmDelete. Confirming hands the list, recoverType and the media
     * kind to the presenter's exportToMediaDir.
     */
    public final void confirmRecover(List<FileSelectBean> selectedList) {
        final String msg = "确认" + actionLabel + "选中音频吗？";
        if (recoverConfirmDialog == null) {
            recoverConfirmDialog = new ConfirmDialog3(mActivity, msg, "取消", "确认");
        }
        recoverConfirmDialog.setMessage(msg);
        recoverConfirmDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                recoverConfirmDialog.dismiss();
                mPresenter.exportToMediaDir(selectedList, recoverType, "音频");
            }

            @Override
            public void onCancel() {
                recoverConfirmDialog.dismiss();
            }
        });
        recoverConfirmDialog.show();
    }

    @Override
    public AppCompatActivity getActivityContext() {
        return this;
    }

    @Override
    public void onImageChanged(ImageInfo info, int position) {
        mPresenter.countSelectedFiles(adapter.getData());
    }

    @Override
    public void showExportFiles(List<FileSelectBean> list, int type) {
        if (type == 3) {
            if (ListUtils.isNullOrEmpty(list)) {
                showToast("请先选择需要分享的音频");
            } else {
                if (list.size() == 1) {
                    RxBus.getDefault().post(new ShareFileEvent(this, list.get(0).getFile().getPath()));
                } else {
                    showToast("仅支持分享一个音频");
                }
            }
        } else if (type == 2) {
            if (ListUtils.isNullOrEmpty(list)) {
                showToast("请先选择需要删除的音频");
            } else {
                if (!SimplifyUtil.checkIsGoh()) {
                    // Delete is gated when checkIsGoh and checkMode are false, delete ads are
                    // enabled and getNoTViPCanDeleteCount is 0 or less. The ad unlock dialog then
                    // opens with ad location 4.
                    if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete() && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                        showAdUnlockDialog("", 4);
                    } else {
                        confirmDelete(list);
                    }
                } else {
                    confirmDelete(list);
                }
            }
        } else {
            if (ListUtils.isNullOrEmpty(list)) {
                showToast("请先选择要" + actionLabel + "的音频");
            } else {
                if (!SimplifyUtil.checkIsGoh()) {
                    if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover() && list.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                        showVipFreeDialog("您当前最多可免费" + actionLabel + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                    } else {
                        confirmRecover(list);
                    }
                } else {
                    confirmRecover(list);
                }
            }
        }
    }

    @Override
    public void onImageRemoved(ImageInfo info, int position) {

    }

    @Override
    public void refreshUserInfo() {
        if (SimplifyUtil.checkIsGoh()) {
            clearSelectedState();
        }
    }

    public LinearLayout hitLayout;
    public TextView freeNumHitText;
    public TextView goVipText;

    /**
     * Maps the scroll offset onto the thumb's track. With range 5000, extent 1000 and a 100 px
     * thumb, the track is 900; an offset of 2000 gives 900 / 4000 * 2000 = 450 px. When all
     * content fits, the thumb is pinned at 0, which also avoids dividing by zero.
     */
    public final void updateScrollbar() {
        int verticalScrollRange = recyclerView.computeVerticalScrollRange(); // 获取RecyclerView内容的总高度
        int verticalScrollExtent = recyclerView.computeVerticalScrollExtent(); // 获取RecyclerView内容的可见高度
        int verticalScrollOffset = recyclerView.computeVerticalScrollOffset(); // 获取当前滚动位置
        if (verticalScrollRange <= verticalScrollExtent) {
            scrollbar.setY(0);
            return;
        }

        // 计算新的滚动条位置
        int scrollbarTrack = verticalScrollExtent - scrollbar.getHeight(); // 滚动条可移动的距离
        scrollbar.setY(scrollbarTrack * 1.0f / (verticalScrollRange - verticalScrollExtent) * verticalScrollOffset);
    }

    public AdEventHelper adEventHelper;

    /**
     * Starts as the adapter's initial data. It is replaced by the view model's list on every
     * CHANGE state and handed to the search controller when search opens.
     */
    public List<FileSelectBean> allFiles = new ArrayList<>();


    /**
     * Number of leading rows the adapter marks as free to export. loadFreeNum sets it from the
     * intent, and clearSelectedState resets it to 0.
     */
    public int freeNum;
    public String childFileType;

    /**
     * True only while the all-time option is checked; showFilterResult needs it to recognise the
     * default filter, because startTime and endTime alone cannot show it.
     */
    public boolean isAllTime = true;
    /**
     * The observer must be removed by hand because it was registered with observeForever. The scan
     * is stopped as well before the activity finishes.
     */
    public final void releaseScanObserver() {
        scanViewModel.getScanLiveData().removeObserver(scanObserver);
        scanViewModel.stopScan();
    }

    /**
     * 退出确认弹窗
     */
    public final void showExitDialog() {
        // Confirming exit posts an ad event only when checkIsGoh and checkMode are both false. The
        // event code follows sourceType: 1 gives 7, 3 gives 9 and any other value gives 8.
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog3(mActivity, "退出后再次进入需重新扫描，确认退出吗？", "取消", "确认");
        }
        exitDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                exitDialog.dismiss();
                if (!SimplifyUtil.checkIsGoh()) {
                    if (!SimplifyUtil.checkMode()) {
                        if (sourceType == 1) {
                            RxBus.getDefault().post(new ShowAdEvent(7, "recover_audio"));
                        } else if (sourceType == 3) {
                            RxBus.getDefault().post(new ShowAdEvent(9, "recover_audio"));
                        } else {
                            RxBus.getDefault().post(new ShowAdEvent(8, "recover_audio"));
                        }
                    }

                }
                // Releasing comes before finish so that no scan state reaches the observer after
                // the user has chosen to leave.
                releaseScanObserver();
                finish();
            }

            @Override
            public void onCancel() {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    public ConfirmDialog3 exitDialog;

    /**
     * 初始化界面
     */
    public final void initView() {
        // Binds and configures every view, wires the filter, rating, feedback and list listeners,
        // and finally shows the free hint, starts the scan animation and loads the free count.
        TextView unitText = findViewById(R.id.tv_unit);
        unitText.setText("个");
        TextView unitText1 = findViewById(R.id.tv_unit1);
        unitText1.setText("个");

        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbarLayout = findViewById(R.id.rl_toolbar);
        navBackIcon = findViewById(R.id.iv_navback);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        topBottomLayout = findViewById(R.id.ll_top_bottom);
        recoverLayout = findViewById(R.id.ll_recover);
        recoverText = findViewById(R.id.tv_recover);
        scrollbar = findViewById(R.id.scrollbar);
        scanAnim = findViewById(R.id.lottieAnimationView);
        finishAnim = findViewById(R.id.lottieAnimationView2);
        emptyLayout = findViewById(R.id.ll_container_empty);
        scanStatusText = findViewById(R.id.tv_scan_status);
        progressText = findViewById(R.id.tv_progress);
        selectedNumText = findViewById(R.id.tv_selec_num);
        picNumText = findViewById(R.id.tv_picNum);
        rescanText = findViewById(R.id.tv_rescan);
        picNumText1 = findViewById(R.id.tv_picNum1);
        deleteLayout = findViewById(R.id.ll_delete);
        deleteText = findViewById(R.id.tv_delete);
        searchIcon = findViewById(R.id.iv_search);
        // The search icon is null-checked because the layout may not contain it; it starts hidden.
        if(searchIcon != null){
            searchIcon.setVisibility(View.GONE);
            searchIcon.setOnClickListener(this);
        }
        recoverLayout2 = findViewById(R.id.ll_recover2);
        recoverText2 = findViewById(R.id.tv_recover2);
        progressText2 = findViewById(R.id.tv_progress2);
        selectedNumText2 = findViewById(R.id.tv_selec_num2);
        progressBar = findViewById(R.id.progress);
        // A maximum of 100 lets the observer's integer percentage go straight into the progress
        // bar.
        progressBar.setMax(100);

        recyclerView = findViewById(R.id.recycler_view);
        serviceIcon = findViewById(R.id.iv_h_service);

        drawerLayout = findViewById(R.id.drawerlayout);
        // The drawer is unlocked while open so the user can swipe it shut, and locked again when
        // closed so swiping cannot reopen it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        timeLayout = findViewById(R.id.ll_time);
        settingLayout = findViewById(R.id.ll_setting);
        shareIcon = findViewById(R.id.iv_bottom_share);
        deleteIcon = findViewById(R.id.iv_bottom_delete);
        shareText = findViewById(R.id.tv_share);
        shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        filterText = findViewById(R.id.tv_filter);
        // 筛选事件

        sortCheck = findViewById(R.id.ck_sort);
        l2sCheck = findViewById(R.id.ck_l2s);
        s2lCheck = findViewById(R.id.ck_s2l);
        timeL2sCheck = findViewById(R.id.ck_time_l2s);
        timeS2lCheck = findViewById(R.id.ck_time_s2l);


        timeAllCheck = findViewById(R.id.ck_time_all);
        time7Check = findViewById(R.id.ck_time_7);
        time30Check = findViewById(R.id.ck_time_30);
        timeOver30Check = findViewById(R.id.ck_time_over_30);

        timeDiyCheck = findViewById(R.id.ck_time_diy);
        startTimeText = findViewById(R.id.tv_starttime);
        endTimeText = findViewById(R.id.tv_endtime);

        sizeAllCheck = findViewById(R.id.ck_size_all);
        size3mCheck = findViewById(R.id.ck_size_3m);
        size10mCheck = findViewById(R.id.ck_size_10m);
        sizeOver10mCheck = findViewById(R.id.ck_size_over_10m);

        formatAllCheck = findViewById(R.id.ck_format_all);
        formatMp3Check = findViewById(R.id.ck_format_mp3);
        formatWavCheck = findViewById(R.id.ck_format_wav);
        formatM4aCheck = findViewById(R.id.ck_format_m4a);
        formatAacCheck = findViewById(R.id.ck_format_aac);
        formatAmrCheck = findViewById(R.id.ck_format_amr);


        // Group order does not matter to setExclusiveChecks, but each checkbox must sit in the
        // group of its own section; otherwise checking it would clear options in another section.
        sortChecks.add(sortCheck);
        sortChecks.add(l2sCheck);
        sortChecks.add(s2lCheck);
        sortChecks.add(timeL2sCheck);
        sortChecks.add(timeS2lCheck);

        timeChecks.add(timeAllCheck);
        timeChecks.add(time7Check);
        timeChecks.add(time30Check);
        timeChecks.add(timeOver30Check);
        timeChecks.add(timeDiyCheck);

        sizeChecks.add(sizeAllCheck);
        sizeChecks.add(size3mCheck);
        sizeChecks.add(size10mCheck);
        sizeChecks.add(sizeOver10mCheck);

        formatChecks.add(formatAllCheck);
        formatChecks.add(formatMp3Check);
        formatChecks.add(formatWavCheck);
        formatChecks.add(formatM4aCheck);
        formatChecks.add(formatAacCheck);
        formatChecks.add(formatAmrCheck);

        titleText.setOnClickListener(this);
        sortCheck.setOnCheckedChangeListener(this);
        l2sCheck.setOnCheckedChangeListener(this);
        s2lCheck.setOnCheckedChangeListener(this);
        timeL2sCheck.setOnCheckedChangeListener(this);
        timeS2lCheck.setOnCheckedChangeListener(this);

        timeAllCheck.setOnCheckedChangeListener(this);
        time7Check.setOnCheckedChangeListener(this);
        time30Check.setOnCheckedChangeListener(this);
        timeOver30Check.setOnCheckedChangeListener(this);
        timeDiyCheck.setOnCheckedChangeListener(this);

        sizeAllCheck.setOnCheckedChangeListener(this);
        size3mCheck.setOnCheckedChangeListener(this);
        size10mCheck.setOnCheckedChangeListener(this);
        sizeOver10mCheck.setOnCheckedChangeListener(this);

        formatAllCheck.setOnCheckedChangeListener(this);
        formatMp3Check.setOnCheckedChangeListener(this);
        formatWavCheck.setOnCheckedChangeListener(this);
        formatM4aCheck.setOnCheckedChangeListener(this);
        formatAacCheck.setOnCheckedChangeListener(this);
        formatAmrCheck.setOnCheckedChangeListener(this);

        int screenWidth = AppUtil.getScreenWidth();
        ViewGroup.LayoutParams linearLayoutParams = settingLayout.getLayoutParams();
        // The filter panel takes four fifths of the screen width, so a 1080 px screen gives a 864
        // px panel.
        linearLayoutParams.width = screenWidth * 4 / 5;
        linearLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        settingLayout.setLayoutParams(linearLayoutParams);

        // The panel gets this activity as its click listener, and onClick ignores ll_setting, so
        // taps on the panel background do nothing.
        settingLayout.setOnClickListener(this);
        filterText.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_time_sure).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);


        // The title from the bundle replaces the layout's title only when it is non-empty.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        ratingDialog = new RatingDialog(this);
        // A rating of 0 shows a toast and keeps the dialog open. A rating above 0 up to 4 leads to
        // the feedback dialog, and anything above 4 leads to the app store prompt: 3.5 goes to
        // feedback and 5 goes to the store.
        ratingDialog.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRate(float rate) {
                if (rate == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rate <= 4 && rate > 0) {
                    ratingDialog.dismiss();
                    feedbackDialog.show();
                } else {
                    ratingDialog.dismiss();
                    appStoreDialog.show();
                }
            }

            @Override
            public void cancel() {

            }
        });

        appStoreDialog = new ConfirmDialog2(this);
        appStoreDialog.setOnDialogClickListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                AppLinkUtil.openAppStore(mActivity);
            }

            @Override
            public void cancel() {

            }
        });
        feedbackDialog = new FeedbackInputDialog(this);
        feedbackDialog.setTitle("意见反馈");
        feedbackDialog.setOnDialogClickListener((content, images) -> {
            submitFeedback(content, images);
        });
        // actionLabel must already hold its final value when initView runs, since both button
        // labels are built from it here and again in startScanning.
        recoverText.setText("立即" + actionLabel);
        recoverText2.setText("立即" + actionLabel);
        adapter = new FileSelectAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The adapter starts on the allFiles list, which is empty until the first CHANGE state
        // arrives.
        adapter.setNewData(allFiles);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
        adapter.setListener(this);
        navBackIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rescanText.setOnClickListener(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // fraction is the absolute collapse offset in pixels. The toolbar tint is scaled
                // by the offset divided by the total scroll range, and it is applied only for one
                // specific application package.
                float fraction = Math.abs(verticalOffset * 1.0f);
                if (AppUtils.getAppPackageName().equals("cn.yunzhimi.topspeed.recovery")) {
                    toolbarLayout.setBackgroundColor(ColorUtil.applyAlpha(getResources().getColor(R.color.bg_scan_navbar), fraction / appBarLayout.getTotalScrollRange()));
                }

                if (!isTitleCollapsed) {
                    // With a total scroll range of 300 px, an offset above 290 collapses the bar
                    // and shows topBottomLayout, and an offset below 290 expands it again.
                    if (fraction > appBarLayout.getTotalScrollRange() - 10) { // 判断滑动距离是否超过折叠阈值
                        isTitleCollapsed = true;
                        topBottomLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (fraction < appBarLayout.getTotalScrollRange() - 10) {
                        isTitleCollapsed = false;
                        topBottomLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        recoverLayout.setOnClickListener(this);
        recoverLayout2.setOnClickListener(this);

        // Every list scroll moves the thumb, so dragging the list and dragging the thumb stay in
        // step.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateScrollbar();
            }
        });
        scrollbar.setOnTouchListener((v, event) -> onScrollbarTouch(v, event));

        hitLayout = findViewById(R.id.ll_hit);
        freeNumHitText = findViewById(R.id.tv_free_num_hit);
        goVipText = findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);

        // updateFreeHint runs here before any free count has been loaded, and loadFreeNum calls it
        // again once freeNum has been read from the intent.
        updateFreeHint();
        startScanAnim();
        loadFreeNum();
        // The delete action is hidden entirely in checkMode.
        deleteLayout.setVisibility(!SimplifyUtil.checkMode() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onExportDone() {

    }

    public float lastTouchY;
    public long lastScrollTime;

    /**
     * Turns a thumb drag into a content scroll using the ratio (range − extent) / (extent − thumb
     * height). With range 5000, extent 1000 and a 100 px thumb, the ratio is about 4.44, so a 45
     * px drag scrolls 200 px.
     */
    public final void scrollListBy(float deltaY) {
        if (recyclerView.isComputingLayout()) {
            return; // 避免在正在计算布局期间调用 scrollBy()
        }
        int verticalScrollRange = recyclerView.computeVerticalScrollRange(); // 获取RecyclerView内容的总高度
        int verticalScrollExtent = recyclerView.computeVerticalScrollExtent(); // 获取RecyclerView内容的可见高度

        int delta = (int) (((verticalScrollRange - verticalScrollExtent) * 1.0f / (verticalScrollExtent - scrollbar.getHeight())) * deltaY);
        try {
            // With 100 px rows, a 200 px delta is 2 rows and scrolls by pixels. A 5000 px delta is
            // 50 rows, which is 40 or more, so the list jumps to the first visible position plus
            // 50 instead. Any exception is only printed.
            int itemH = delta / adapter.getItemHeight();
            if (Math.abs(itemH) < 40) {
                recyclerView.scrollBy(0, delta);
            } else {
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(firstVisibleItem + itemH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this touches no item selection. It drops the free quota to 0, refreshes
     * the rows that were previously marked free, and hides the hint bar.
     */
    public final void clearSelectedState() {
        int oldData = freeNum;
        freeNum = 0;
        adapter.setFreeCount(0);
        for (int i = 0; i < oldData; i++) {
            adapter.notifyItemChanged(i);
        }
        hitLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemChanged(FileSelectBean bean, int position) {
        mPresenter.countSelectedFiles(adapter.getData());
    }

    /**
     * Cancels the looping scan animation if it is still running, then swaps in the finish
     * animation.
     */
    public final void stopScanAnimation() {
        if (scanAnim != null && scanAnim.isAnimating()) {
            scanAnim.cancelAnimation();
        }
        showScanFinishedAnim();
    }

    public CountdownDialog countdownDialog;

    /**
     * The dialog is reused while its text and listener are replaced on each call. Confirming opens
     * the VIP URL for the current statisticsTag, and an empty URL does nothing.
     */
    public final void showCountdownDialog(String text) {
        if (countdownDialog == null) {
            countdownDialog = new CountdownDialog(this);
        }
        countdownDialog.setContent(text);
        countdownDialog.setListener(new CountdownDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                String vipComboUrl = SchemeRouter.getVipComboUrl(statisticsTag);
                if (TextUtils.isEmpty(vipComboUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipComboUrl));
                startActivity(intent);
            }

            @Override
            public void onClose() {

            }
        });
        countdownDialog.show();
    }

    /**
     * Reads the count straight from the current intent extra, not from the bundle field. It forces
     * 0 when checkIsGoh is true, and refreshes the first freeNum rows so the adapter redraws their
     * markers.
     */
    public final void loadFreeNum() {
        Intent intent = getIntent();
        freeNum = intent.getIntExtra("key_free_num", 0);
        if (SimplifyUtil.checkIsGoh()) {
            freeNum = 0;
        }
        adapter.setFreeCount(freeNum);
        for (int i = 0; i < freeNum; i++) {
            adapter.notifyItemChanged(i);
        }
        updateFreeHint();
    }

    /**
     * The hint shows only when checkIsGoh is false, freeNum is positive, the pay entry is allowed,
     * and config 2 exists with is_show equal to 1. Its text has "max_num" replaced by the count,
     * so with freeNum 3 the placeholder reads 3.
     */
    public final void updateFreeHint() {
        // 免费次数
        VipGuideConfigBean vipGuideConfig = ConfigManager.getVipGuideConfig(2);
        if (!SimplifyUtil.checkIsGoh() && freeNum > 0 && SchemeRouter.shouldShowPayEntry() && vipGuideConfig != null && vipGuideConfig.getIs_show() == 1) {
            hitLayout.setVisibility(View.VISIBLE);
            String hitStr = vipGuideConfig.getText();
            hitStr = hitStr.replace("max_num", "" + freeNum);
            freeNumHitText.setText(hitStr);
            hitLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The click opens the VIP URL only when the config's is_click equals 1;
                    // otherwise the bar is just informational.
                    if (vipGuideConfig.getIs_click() == 1) {
                        String vipComboUrl = SchemeRouter.getVipComboUrl(statisticsTag);
                        if (TextUtils.isEmpty(vipComboUrl)) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipComboUrl));
                        startActivity(intent);
                    }
                }
            });
        } else {
            hitLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 扫描监听
     */
    public class ScanResultObserver implements Observer<ImageScan> {

        private void postResults(List list) {
            adapter.setResults(list);
        }

        @Override
        public void onChanged(ImageScan imageScan) {
            // At scan start the rescan button hides and the adapter is loaded with the view
            // model's current file list.
            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                rescanText.setVisibility(View.GONE);
                scanStatusText.setText("正在扫描中");
                if (adapter != null) {
                    adapter.setResults(scanViewModel.getSelectedFiles());
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                // The latest list replaces allFiles and is pushed to the adapter 200 ms later. The
                // count labels update at once.
                List list = scanViewModel.getSelectedFiles();
                allFiles = list;
                if (!ListUtils.isNullOrEmpty(list)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
                if (adapter != null) {
                    recyclerView.postDelayed(() -> postResults(list), 200);
                    picNumText.setText("" + allFiles.size());
                    picNumText1.setText("" + allFiles.size());
                    int value = imageScan.getScannedCount();
                    if (totalCount != 0) {
                        // Integer percentage of scanned items. For 37 of 500 scanned, 3700 / 500
                        // gives 7. A result of 0 is shown as 1 and anything at or above 100 is
                        // capped at 99, so 100% appears only at END_SCAN.
                        int percent = value * 100 / totalCount;
                        if (percent == 0) {
                            percent = 1;
                        }
                        if (percent >= 100) {
                            percent = 99;
                        }
                        progressText.setText(String.valueOf(percent));
                        progressText2.setText("已扫描到" + percent + "%");
                        progressBar.setProgress(percent);
                    }
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.ADD_DATA) {

            } else if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {//完成事件
                // End of scan fills the progress to 100, shows the filter entry and stops the scan
                // animation.
                scanStatusText.setText("扫描完成");
                rightText.setText("全选");
                isScanComplete = true;

                progressText.setText(String.valueOf(100));
                progressText2.setText("已扫描到100%");
                filterText.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                stopScanAnimation();
                // The result dialog or ad event appears only while the view model still reports a
                // scan in progress. A stop from the toolbar's right text calls stopScan
                // instead.
                if (scanViewModel.consumeShowResult()) {
                    // When checkIsGoh and checkMode are false and the completion ad is enabled,
                    // the count message goes out as a scan result ad event; otherwise the footer
                    // and result dialog are shown here directly.
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
                        int num = adapter.getData().size();
                        RxBus.getDefault().post(new ShowScanResultAdEvent(14, scanDonePrefix + num + "个音频", AudioRecoverListOldActivity.this, scanTip));
                    } else {
                        initFooterAndGuide();
                    }
                }
                // An empty result shows the empty layout and hides the hint bar; a non-empty
                // result refreshes the free hint.
                if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    hitLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    updateFreeHint();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {//选中数据更新
                // A change in checked state redraws every row.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CLICK) {//点击事件

            } else if (imageScan.getState() == ImageScan.ImageScanState.STOP) {//停止扫描
                adapter.getData().size();
                // A stop shows the footer and result dialog only when the view model still reports
                // that a result should be shown.
                if (scanViewModel.consumeShowResult()) {
                    initFooterAndGuide();
                }
                stopScanAnimation();
            }
        }
    }

    /**
     * The helper is created on first use and reused. Each call sets it up with the new free count,
     * ad location 4 and a fixed placement tag before showing it.
     */
    public final void showAdRewardDialog(int freeNum) {
        if (adEventHelper == null) {
            adEventHelper = new AdEventHelper(this);
        }
        adEventHelper.setup(freeNum, 4, "recover_photo");
        adEventHelper.show();
    }

    /**
     * Both dialogs are created on first use. This method wires the ad unlock dialog's callbacks
     * and shows only the VIP dialog; cancelling that dialog calls updateLayout on the unlock
     * dialog.
     */
    public final void showAdUnlockDialog(String title, int ad_location) {
        if (vipOpenDialog == null) {
            vipOpenDialog = new VipOpenDialog(mActivity, statisticsTag);
        }
        if (adUnlockDialog == null) {
            adUnlockDialog = new AdUnlockDialog(mActivity);
        }
        adUnlockDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onOpenVip() {
                String vipComboUrl = SchemeRouter.getVipComboUrl(statisticsTag);
                if (TextUtils.isEmpty(vipComboUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipComboUrl));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                // Only the full-screen and incentive video types show a loading dialog, and a
                // Handler on the calling thread closes it again after 5000 ms.
                String reorecoverType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(reorecoverType)
                        || "video_incentive".equals(reorecoverType)) {
                    showLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 关闭加载中弹窗
                            dismissLoadingDialog();
                        }
                    }, 5000);
                }
            }

            @Override
            public void onFiveStar() {
                // 判断登录
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginScheme = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(loginScheme)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginScheme));
                    startActivity(intent);
                } else {
                    setClickExperienceVip(true);
                    setClickExperienceVipTime(System.currentTimeMillis());
                    AppLinkUtil.openAppStore(mActivity);
                }
            }

            @Override
            public void cancel() {

            }
        }, ad_location, "recover_audio");
        vipOpenDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {

            @Override
            public void onConfirm() {
                // When config 4 is set to show, confirming opens the countdown dialog with the
                // config's text instead of the VIP URL.
                VipGuideConfigBean becauseWatchTimeConfig = ConfigManager.getVipGuideConfig(4);
                if (becauseWatchTimeConfig != null && becauseWatchTimeConfig.getIs_show() == 1) {
                    showCountdownDialog(becauseWatchTimeConfig.getText());
                } else {
                    String vipComboUrl = SchemeRouter.getVipComboUrl(statisticsTag);
                    if (TextUtils.isEmpty(vipComboUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipComboUrl));
                    startActivity(intent);
                }
            }

            @Override
            public void cancel() {
                adUnlockDialog.updateLayout();
            }
        });
        vipOpenDialog.setContent(title);
        vipOpenDialog.setClickPosition(statisticsTag);
        vipOpenDialog.show();
    }

    /**
     * onClick overwrites this tag before each export, share or delete request, so any dialog or
     * VIP link opened by the presenter's callbacks carries the action that led to it.
     */
    public String statisticsTag = "引导弹框_音频频查找列表_导出";

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped before any branch runs.
        if (isFastRepeatClick())
            return;
        if (v.getId() != R.id.ll_setting) {
            if (v.getId() == R.id.tv_starttime) {
                new TimePickerDialog(this, (date, view) -> onStartTimePicked(date, view)).build().show();
            } else if (v.getId() == R.id.tv_endtime) {
                new TimePickerDialog(this, (date, view) -> onEndTimePicked(date, view)).build().show();
            } else if (v.getId() == R.id.iv_close) {
                drawerLayout.closeDrawers();
            } else if (v.getId() == R.id.tv_clear) {
                // 清空筛选项
                resetFilterChecks();
            } else if (v.getId() == R.id.tv_sure) {
                applyFilters();
            } else if (v.getId() == R.id.tv_time_sure) {
                applyFilters();
            } else if (v.getId() == R.id.iv_navback || v.getId() == R.id.tv_title) {
                // 展示弹窗
                showExitDialog();
            } else if (v.getId() == R.id.tv_right) {
                // 扫描中点击即停止扫描
                if (!isScanComplete) {
                    stopScanAnimation();
                    filterText.setVisibility(View.VISIBLE);
                    scanStatusText.setText("扫描已停止");
                    scanViewModel.stopScan();
                    rightText.setText("全选");
                    rescanText.setVisibility(View.VISIBLE);
                    isScanComplete = true;
                    return;
                }
                // Select-all is refused on an empty list. Otherwise the view model selects or
                // deselects everything and onImageChanged recounts.
                if (ListUtils.isNullOrEmpty(adapter.getData())) {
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
                    scanViewModel.deselectAll();
                    onImageChanged(null, 0);
                }
            } else if (v.getId() == R.id.tv_rescan) {
                // 重新扫描
                confirmRescan();
            } else if (v.getId() == R.id.ll_recover || v.getId() == R.id.ll_recover2) {
                statisticsTag = "引导弹框_音频频查找列表_导出";
                // The export, share and delete buttons all send the full adapter list with type 1,
                // 3 or 2 and the current free count. The presenter's choice comes back through
                // callbacks such as showExportFiles.
                mPresenter.handleExportRequest(adapter.getData(), 1, freeNum);
            } else if (v.getId() == R.id.tv_filter) {
                // The drawer opens only when the scan found files. endTime is refreshed on open
                // while all-time is selected.
                if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                    showToast("暂无数据");
                    return;
                }
                drawerLayout.openDrawer(Gravity.END);
                if (timeAllCheck.isChecked()) {
                    endTime = System.currentTimeMillis();
                }
            } else if (v.getId() == R.id.iv_close) {
                drawerLayout.closeDrawers();
            } else if (v.getId() == R.id.ll_share) {
                statisticsTag = "引导弹框_音频频查找列表_分享";
                mPresenter.handleExportRequest(adapter.getData(), 3, freeNum);
            } else if (v.getId() == R.id.ll_delete) {
                statisticsTag = "引导弹框_音频频查找列表_删除";
                mPresenter.handleExportRequest(adapter.getData(), 2, freeNum);
            } else if (v.getId() == R.id.iv_search) {
                if (searchController != null) {
                    searchController.showSearchBar();
                    searchController.openSearch(this, allFiles);
                }
            } else if (v.getId() == R.id.tv_go_vip) {
                VipPageLauncher.launch(this, statisticsTag);
            } else if (v.getId() == R.id.iv_hit_close) {
                // Closing the hint bar only hides it until something calls updateFreeHint again.
                hitLayout.setVisibility(View.GONE);
                return;
            }
        }
    }

    /**
     * 重新扫描二次确认
     */
    public final void confirmRescan() {
        // The listener is replaced on every call. Confirming resets the UI, restarts the animation
        // and starts a new scan over scanPaths.
        if (rescanDialog == null) {
            rescanDialog = new ConfirmDialog3(mActivity, "您确认重新扫描吗？", "取消", "确认");
        }
        rescanDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                rescanDialog.dismiss();
                startScanning();
                startScanAnim();
                restartScanAndReload();
            }

            @Override
            public void onCancel() {
                rescanDialog.dismiss();
            }
        });
        rescanDialog.show();
    }

    /**
     * Filtering always starts from the view model's full list, not the adapter's current contents,
     * so successive filters replace each other instead of stacking.
     */
    public final void applyFilters() {
        drawerLayout.closeDrawers();
        showLoading();
        mPresenter.applyFilter(scanViewModel.getSelectedFiles(), sortType, startTime, endTime, minSize, maxSize, formatFilter, defaultFilter);
    }

    /**
     * Checking an "all" box fires onCheckedChanged, which clears the other options in its section
     * and runs applyFilters once for that box. A box that is already checked fires nothing, so
     * this runs between zero and four filter passes.
     */
    public final void resetFilterChecks() {
        sortCheck.setChecked(true);
        timeAllCheck.setChecked(true);
        sizeAllCheck.setChecked(true);
        formatAllCheck.setChecked(true);
    }

    /**
     * Resets progress, labels, selection and the adapter's item count, and clears the view model's
     * files, before a new scan is started. It does not start the scan itself.
     */
    public final void startScanning() {
        progressText.setText("0");
        progressText2.setText("已扫描到0%");
        progressBar.setProgress(0);
        isScanComplete = false;
        rightText.postDelayed(() -> showStopScanLabel(), 200);
        scanStatusText.setText("正在扫描中");
        scanViewModel.clearFiles();
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        rescanText.setVisibility(View.GONE);
        filterText.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        recoverText.setText("立即" + actionLabel);
        recoverText2.setText("立即" + actionLabel);
        selectedNumText.setText("");
        selectedNumText.setVisibility(View.GONE);
        selectedNumText2.setVisibility(View.GONE);
        showSelectedCount(0);
        scanViewModel.deselectAll();
        if (adapter != null) {
            adapter.setItemCount(0);
        }
        if (recoverSuccessDialog != null) {
            recoverSuccessDialog.dismiss();
        }
    }


    /**
     * The dialog and its listener are created only once. The listener reads statisticsTag when it
     * is clicked, so it still uses the tag set by the latest action.
     */
    public final void showVipFreeDialog(String title) {
        if (freeExportDialog == null) {
            freeExportDialog = new FreeExportDialog(this);
            freeExportDialog.setListener(new FreeExportDialog.VipGuideListener() {
                @Override
                public void onBuyVip() {
                    String vipComboUrl = SchemeRouter.getVipComboUrl(statisticsTag);
                    if (TextUtils.isEmpty(vipComboUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipComboUrl));
                    startActivity(intent);
                }

                @Override
                public void onWatchAd() {
                    String freeReorecoverType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(freeReorecoverType)
                            || "video_incentive".equals(freeReorecoverType)) {
                        showLoadingDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 关闭加载中弹窗
                                dismissLoadingDialog();
                            }
                        }, 5000);
                    }
                }

                @Override
                public void cancel() {

                }
            }, "recover_audio");
        }
        freeExportDialog.setContent(title);
        freeExportDialog.show();
    }


    /**
     * The view model comes from a ViewModelProvider built with an application-scoped factory. The
     * observer is attached before the filters are set, and storage permission is requested last;
     * its success callback starts the scan.
     */
    public final void initScanViewModel() {
        viewModelProvider = new ViewModelProvider(this, new FileScanViewModel.ImageInfoFactory(AppGlobals2.getApplication()));
        scanViewModel = viewModelProvider.get(FileScanViewModel.class);
        // observeForever 不随生命周期解除，退出时需手动移除观察者
        scanViewModel.getScanLiveData().observeForever(scanObserver);
        scanViewModel.clearSelection();

        scanViewModel.setFileFilter("audio", childFileType);

        List<String> listFormat = new ArrayList<>();
        // The configured scan format "全部" selects every audio format; any other value is used as a
        // single lowercase extension.
        if (SimplifySetConfigUtil.getScanerVideoForamt().equals("全部")) {
            listFormat.addAll(ArrayListUtils.toList(FormatConstants.AUDIO_FORMATS));
        } else {
            listFormat.add(SimplifySetConfigUtil.getScanerVideoForamt().toLowerCase());
        }

        scanViewModel.setFileTypes(listFormat);
        mPresenter.checkStoragePermission();
    }

    @Override
    public void initToolbar() {
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete())
            RxBus.getDefault().post(new InitScanResultAdEvent(14, this));
        StatusBarUtil.setTransparent(this);
        getBundleData();
        changStatusDark(darkStatus);
    }

    /**
     * 重新加载数据
     */
    public void restartScanAndReload() {
        startScanAnim();
        scanViewModel.setPaths(scanPaths);
        scanViewModel.startScan();
    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        if (ListUtils.isNullOrEmpty(scanPaths)) {
            this.scanPaths = new ArrayList<>();
            scanPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        mPresenter.scanPaths(scanPaths);
        startScanning();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartScanAndReload();
            }
        }, 500);
    }

    /**
     * Fields are updated only when extras exist. Missing keys fall back to: type 0, which switches
     * actionLabel to the recover wording, source 2, child type "clear_all" and no free items.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            scanPaths = (List<String>) bundle.getSerializable("key_for_paths");
            title = bundle.getString("key_title");
            recoverType = bundle.getInt("key_type", 0);
            darkStatus = bundle.getBoolean("key_for_dark", false);
            sourceType = bundle.getInt("key_source_type", 2);
            childFileType = bundle.getString("key_child_type", "clear_all");
            freeNum = bundle.getInt("key_free_num", 0);
            if (recoverType == 0) {
                actionLabel = "恢复";
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getBundleData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_audio_list_old;
    }

    public FileSearchController searchController;

    @Override
    public void initEventAndData() {
        initView();
        searchController = new FileSearchController(1, recoverType, this, mPresenter);
        initScanViewModel();
        if (!SimplifyUtil.checkIsGoh()) {
            RxBus.getDefault().post(new PreLoadAdEvent(this));
        }
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new RecoverFilePresenter2();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 筛选条件改变后重新筛选数据
        long now = System.currentTimeMillis();
        if(isChecked){
            if (buttonView.getId() == R.id.ck_sort) {
                // 默认排序
                setExclusiveChecks(sortCheck, sortChecks);
                sortType = -1;
            } else if (buttonView.getId() == R.id.ck_l2s) {
                setExclusiveChecks(l2sCheck, sortChecks);
                sortType = 0;
            } else if (buttonView.getId() == R.id.ck_s2l) {
                setExclusiveChecks(s2lCheck, sortChecks);
                sortType = 1;
            } else if (buttonView.getId() == R.id.ck_time_l2s) {
                setExclusiveChecks(timeL2sCheck, sortChecks);
                sortType = 2;
            } else if (buttonView.getId() == R.id.ck_time_s2l) {
                setExclusiveChecks(timeS2lCheck, sortChecks);
                sortType = 3;
            } else if (buttonView.getId() == R.id.ck_time_all) {
                setExclusiveChecks(timeAllCheck, timeChecks);
                timeLayout.setVisibility(View.GONE);
                startTime = 0;
                endTime = now;
                isAllTime = true;
            } else if (buttonView.getId() == R.id.ck_time_7) {
                setExclusiveChecks(time7Check, timeChecks);
                timeLayout.setVisibility(View.GONE);
                // 7 days is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. The 30-day option spans from
                // 30 days ago to 7 days ago, and the over-30 option spans from time 0 to 30 days
                // ago, so the three ranges do not overlap.
                startTime = now - 7L * 24 * 60 * 60 * 1000;
                endTime = now;
                isAllTime = false;
            } else if (buttonView.getId() == R.id.ck_time_30) {
                setExclusiveChecks(time30Check, timeChecks);
                timeLayout.setVisibility(View.GONE);
                startTime = now - 30L * 24 * 60 * 60 * 1000;
                endTime = now - 7L * 24 * 60 * 60 * 1000;
                isAllTime = false;
            } else if (buttonView.getId() == R.id.ck_time_over_30) {
                timeLayout.setVisibility(View.GONE);
                setExclusiveChecks(timeOver30Check, timeChecks);
                startTime = 0;
                endTime = now - 30L * 24 * 60 * 60 * 1000;
                isAllTime = false;
            } else if (buttonView.getId() == R.id.ck_time_diy) {
                // The custom range shows the date pickers and returns without filtering. The
                // filter runs once the user taps tv_time_sure after picking the dates.
                setExclusiveChecks(timeDiyCheck, timeChecks);
                timeLayout.setVisibility(View.VISIBLE);
                startTimeText.setText("");
                endTimeText.setText("");
                startTime = 0;
                endTime = System.currentTimeMillis();
                isAllTime = false;
                return;
            } else if (buttonView.getId() == R.id.ck_size_all) {
                setExclusiveChecks(sizeAllCheck, sizeChecks);
                minSize = 0;
                maxSize = -1;
            } else if (buttonView.getId() == R.id.ck_size_3m) {
                setExclusiveChecks(size3mCheck, sizeChecks);
                minSize = 0;
                // 3 × 1024 × 1024 is 3,145,728 bytes. The 3–10 MB option uses that value as its
                // minimum and 10,485,760 as its maximum.
                maxSize = 3 * 1024 * 1024;
            } else if (buttonView.getId() == R.id.ck_size_10m) {
                setExclusiveChecks(size10mCheck, sizeChecks);
                minSize = 3 * 1024 * 1024;
                maxSize = 10 * 1024 * 1024;
            } else if (buttonView.getId() == R.id.ck_size_over_10m) {
                setExclusiveChecks(sizeOver10mCheck, sizeChecks);
                minSize = 10 * 1024 * 1024;
                maxSize = -1;
            } else if (buttonView.getId() == R.id.ck_format_all) {
                setExclusiveChecks(formatAllCheck, formatChecks);
                formatFilter = "全部";
            } else if (buttonView.getId() == R.id.ck_format_mp3) {
                setExclusiveChecks(formatMp3Check, formatChecks);
                formatFilter = "mp3";
            } else if (buttonView.getId() == R.id.ck_format_wav) {
                setExclusiveChecks(formatWavCheck, formatChecks);
                formatFilter = "wav";
            } else if (buttonView.getId() == R.id.ck_format_m4a) {
                setExclusiveChecks(formatM4aCheck, formatChecks);
                formatFilter = "m4a";
            } else if (buttonView.getId() == R.id.ck_format_aac) {
                setExclusiveChecks(formatAacCheck, formatChecks);
                formatFilter = "aac";
            } else if (buttonView.getId() == R.id.ck_format_amr) {
                setExclusiveChecks(formatAmrCheck, formatChecks);
                formatFilter = "amr";
            }
            // Every checked option other than the custom time range refilters at once.
            applyFilters();
        }
    }

    /**
     * The checked box is made unclickable so the user cannot uncheck it and leave its section
     * empty. Its siblings are unchecked, which calls the listener with false, and made clickable
     * again.
     */
    public void setExclusiveChecks(CheckBox curCheckBox, List<CheckBox> checks) {
        for (CheckBox checkBox : checks) {
            if (checkBox == curCheckBox) {
                curCheckBox.setClickable(false);
            } else {
                checkBox.setChecked(false);
                checkBox.setClickable(true);
            }
        }
    }

    @Override
    public void addScanFile(String filepath) {

    }


    /**
     * The scan result dialog is created once with a callback that shows the filter guide while the
     * novice guidance flag allows it. Its count text is set again on every call and it cannot be
     * cancelled.
     */
    public final void initFooterAndGuide() {
        // Replaces any earlier footer with a 100 dp blank footer below the list.
        adapter.removeAllFooterView();
        adapter.addFooterView( AppLinkUtil.createSpacerView(this, DensityUtil.dp2px(100.0F)));
        // 扫描完成弹框
        if(recoverSuccessDialog == null){
            recoverSuccessDialog = new RecoverSuccessDialog(this);
            recoverSuccessDialog.setCallback(new RecoverSuccessDialog.Callback() {
                @Override
                public void onConfirm() {
                    // 新手引导
                    if (SimplifyUtil.isFirstShowNoviceGuidance()) {
                        NewbieGuideHelper.forActivity(AudioRecoverListOldActivity.this)
                                .setLabel("guide1")
                                .setShowOnce(true)
                                .addGuidePage(GuidePage.newInstance()
                                        .addHighLight(filterText)
                                        .setLayoutRes(R.layout.view_guide_filter))
                                .show();
                        SPCommonUtil.set("is_first_show_novice_guidance", 0);
                    }
                }
            });
        }
        int total = adapter.getData().size();
        recoverSuccessDialog.setContent(scanDonePrefix + total + "个音频");
        recoverSuccessDialog.setHit(scanTip);
        recoverSuccessDialog.setCancelable(false);
        recoverSuccessDialog.show();
    }

    /**
     * Hides the scan animation and plays the finish animation from the images asset folder.
     */
    public final void showScanFinishedAnim() {
        scanAnim.setVisibility(View.GONE);
        finishAnim.setVisibility(View.VISIBLE);
        finishAnim.setImageAssetsFolder("images");
        finishAnim.setAnimation("scan_finsh_anim.json");
        finishAnim.playAnimation();
    }

    /**
     * Shows the looping scan animation with a cached composition, then cancels the finish
     * animation if it is still playing.
     */
    public final void startScanAnim() {
        scanAnim.setVisibility(View.VISIBLE);
        finishAnim.setVisibility(View.GONE);
        scanAnim.setImageAssetsFolder("images");
        scanAnim.setAnimation("scan_anim.json");
        scanAnim.setCacheComposition(true);
        scanAnim.loop(true);
        scanAnim.playAnimation();
        if (finishAnim != null && finishAnim.isAnimating()) {
            finishAnim.cancelAnimation();
        }
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void onScanFinished() {
    }

    /**
     * 分享文件
     */
    @Override
    public void onShareSelected(List<FileSelectBean> selectList) {
        if (selectList.size() == 1) {
            RxBus.getDefault().post(new ShareFileEvent(this, selectList.get(0).getFile().getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }
    }

    /**
     * 免费次数超出提示升级vip保存文件
     */
    @Override
    public void showFreeLimit(int maxFreeNum) {
        showVipFreeDialog("您当前最多可免费" + actionLabel + maxFreeNum + "个文件");
    }

    @Override
    public void showWatchAdDialog(int watchAdFreeExportNum) {
        showFreeLimit(watchAdFreeExportNum);
    }

    @Override
    public void onScanPauseAdAward() {

    }

    @Override
    public void updateFreeUseNum() {
    }

    /**
     * 广告解锁弹窗
     *
     * @param title
     */
    @Override
    public void showFreeNumDialog(String title, int ad_location) {
        showAdUnlockDialog(title, ad_location);
    }

    @Override
    public void onDestroy() {
        scanViewModel.getScanLiveData().removeObserver(scanObserver);
        scanViewModel.release();
        if(searchController != null){
            searchController.release();
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(searchController != null){
                if(searchController.isSearchVisible()){
                    searchController.hideSearchBar();
                    searchController.resetSearch();
                }else{
                    showExitDialog();
                }
            }else{
                showExitDialog();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
