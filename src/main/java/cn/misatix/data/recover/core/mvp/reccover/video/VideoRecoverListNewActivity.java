/*
 * Scans storage for video files and shows them in a grid where the user can filter, select,
 * preview, export, delete or share them, with free-use counts, ads and membership prompts gating
 * those actions. Launch extras are read by getBundleData, initView binds the views and builds the
 * adapter, and initViewModel registers ScanResultObserver on FileScanViewModel, starting the scan
 * at once when storage permission is already granted. The observer turns each scan state into UI
 * changes. After the scan, the filter popups write shared fields that requestVideoPage hands to
 * RecoverFilePresenter2, and showFilterResult displays the filtered list it receives. Bottom-bar
 * clicks record the pending action in actionType and ask the presenter to gather the selection,
 * which arrives in showExportFiles.
 */
package cn.misatix.data.recover.core.mvp.reccover.video;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import cn.belvotor.chat.recovery.manager.AdEventHelper;
import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.belvotor.chat.recovery.manager.ConfirmDialog2;
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.PraiseDialog2;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.ExitDialog;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.AdRecoverDialog;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.ExportDialog;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverAdDialog;
import cn.misatix.app.general.module.mvp.feedback.FeedbackInputDialog;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.business.base.dialog.SingleBtnDialog;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.mvp.ui.common.popup.FirstVipGuidePop;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.CheckBox;
import androidx.appcompat.app.AppCompatActivity;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.belvotor.chat.recovery.manager.FilterDataHolder;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.reccover.videopreview.VideoPreviewNewActivity;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import cn.belvotor.chat.recovery.manager.MediaFileHelper;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.ColorUtil;
import cn.belvotor.chat.recovery.manager.AppContextHolder;
import cn.belvotor.chat.recovery.manager.ArrayListUtils;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.FormatConstants;
import cn.belvotor.chat.recovery.manager.MarqueeAdapter;
import cn.belvotor.chat.recovery.manager.RecoverFileContract;
import cn.belvotor.chat.recovery.manager.DialogConfig;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.event.adevent.ScanPauseAdEvent;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import cn.misatix.data.http.core.bean.other.PraiseCloseConfigBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.adevent.RecoverFinishHitAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import razerdp.basepopup.BasePopupWindow;
import android.view.Gravity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.chongqing.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import android.os.Environment;
import android.view.KeyEvent;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipPageLauncher;

/**
 * The activity is its own click, list and view callback, so the adapter, the presenter and the
 * dialogs all call back into this one instance. mPresenter is the RecoverFilePresenter2 created
 * lazily in inject, and the static accessors below are how anonymous listeners reach its fields.
 */
public class VideoRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener, RecoverFileContract.RecoverFileView {


    public CollapsingToolbarLayout collapsingToolbar;
    public AppBarLayout appBarLayout;
    public RelativeLayout headerLayout;
    public LottieAnimationView animationView;
    public LottieAnimationView loadingView;
    public TextView filterText;
    public FrameLayout adFrameLayout;
    public LinearLayout bottomBarLayout;
    public ImageView menuImage;
    public ImageView closeImage;
    public ImageView arrowImage;
    public ImageView deleteIcon;
    public TextView headerText;
    public ImageView sourceFilterIcon;
    public ImageView sizeFilterIcon;
    public LinearLayout emptyLayout;
    public TextView scanningText;
    public TextView sourceFilterText;
    public RecyclerView recyclerView;
    public LinearLayout recoverLayout;
    public ImageView shareDeleteIcon;
    public TextView rightText;
    public TextView sizeFilterText;
    public TextView sortText;
    public TextView recoverText;
    public LinearLayout footerLayout;
    public TextView selectAllText;
    public LinearLayout deleteLayout;
    public TextView emptyText;
    public TextView picNumText;
    public TextView picNumTwoText;
    public TextView progressTwoText;
    public TextView progressSubText;
    public TextView bottomActionText;
    public TextView selectNumText;
    public ProgressBar scanProgress;
    public ImageView dragButton;
    public ImageView bottomDeleteIcon;
    public LinearLayout filterLayoutSource;
    public LinearLayout filterLayoutSecond;
    public LinearLayout filterLayoutThree;
    public LinearLayout filterLayoutFour;
    public TextView filterDateText;
    public TextView filterDuration;
    /**
     * Read from key_source_type, defaulting to 2. Both exit paths and the finish-ad path map 1 to
     * ad location 7, 3 to 9, and any other value to 8.
     */
    public int sourceType;
    public int filterType;
    public boolean isShowAd;
    public FileScanViewModel scanViewModel;
    public VideoAdapter videoAdapter;
    public ViewModelProvider viewModelProvider;
    public boolean isHideSecondFilter;
    public float lastTouchY;
    public RatingDialog ratingDialog;
    public TextView doubleExportText;
    public ConfirmDialog3 exitConfirmDialog;
    public ConfirmDialog2 recoverConfirmDialog;
    public FeedbackInputDialog feedbackHelper;
    public ConfirmDialog confirmDialog;
    public VipOpenDialog vipOpenDialog;
    public AdUnlockDialog adUnlockDialog;
    public FreeExportDialog freeExportDialog;
    public ConfirmDialog3 deleteConfirmDialog;
    public ConfirmDialog3 exportConfirmDialog;
    public MarqueeView topMarqueeView;
    public FilteOnlyOneSelectDatepicker dateFilterPopup;
    public RecoverSuccessDialog recoverSuccessDialog;
    public FilteOnlyOneSelectDatepicker sizeFilterPopup;
    public FilteSortSelectDatepicker sortFilterPopup;
    public FilteOnlyOneSelectDatepicker typeFilterPopup;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public ImageView shareImage;
    public String childType;
    public RecoverAdDialog adManager;
    public MarqueeView bottomMarqueeView;
    public AdEventHelper adEventHelper;
    public PraiseDialog2 secondPraiseDialog;
    public CountdownDialog countdownDialog;
    public AdRecoverDialog adRecoverDialog;
    public PraiseDialog praiseDialog;
    public FirstVipGuidePop firstVipGuidePopup;
    public ExitDialog adHelper;
    public ExportDialog exportDialog;
    public LinearLayout adFooterLayout;
    public SingleBtnDialog singleBtnDialog;
    public Dialog newDialog;
    public LinearLayout emptyTipLayout;
    public LinearLayout emptyAdLayout;
    public TextView deleteLabel;
    public TextView shareDeleteLabel;
    public TextView deleteText;
    public RelativeLayout bottomActionLayout;
    public LinearLayout confirmLayout;
    public TextView rescanText;
    /**
     * Total set by showScanTotal. The CHANGE branch of ScanResultObserver divides by it to get a
     * percentage and skips progress updates entirely while it is still 0.
     */
    public int scanNum;
    public int currentPage = 1;
    /**
     * Read from key_file_type, defaulting to 3. It is passed to FilterDataHolder.initVideoFilters
     * when the filter options are built and to applyTypeFilter on every filter query.
     */
    public int fileCategory = 3;
    public String rightButtonText = "导出";
    /**
     * Directories to scan, taken from key_for_paths. If the list is empty or absent when
     * permission is granted, showRegisterReadWritePermissionsSuccess replaces it with the external
     * storage root.
     */
    public List<String> paths = new ArrayList<>();
    public Observer<ImageScan> videoObserver = new ScanResultObserver();
    public List<FileSelectBean> fileBeans = new ArrayList<>();
    /**
     * Remembers whether the select row under the collapsed toolbar is currently shown, so the
     * AppBar offset listener changes visibility only when the offset crosses its threshold and not
     * on every callback.
     */
    public boolean hasFilter = false;
    public int selectedCount = 0;
    /**
     * False while a scan runs (resetScanState) and true once it ends (END_SCAN) or is stopped
     * (onScanStopped). The tv_right branch of onClick reads it to choose between stopping the scan
     * and toggling select-all.
     */
    public boolean isEditMode = false;
    /**
     * Select-all toggle state. The select-all clicks and onSelectAllChanged flip it, and it is
     * forced back to false after a filter result or a successful export.
     */
    public boolean allSelected = false;
    public String selectedTime = null;
    public List<FilterSelectBean> timeFilterList = new ArrayList<>();
    public List<FilterSelectBean> dateFilterList = new ArrayList<>();
    public List<FilterSelectBean> sizeFilterList = new ArrayList<>();
    public List<FilterSelectBean> sortFilterList = new ArrayList<>();
    public List<FilterSelectBean> typeFilterList = new ArrayList<>();
    public long lastClickTime = 0L;
    public long startTimeStamp = System.currentTimeMillis();
    public long lastChooseStart = 0L;
    public long lastChooseEnd = -1L;
    public int chooseSize = 0;
    public boolean isSelect = true;
    public int chooseSource = -1;
    public String selectedFilterName = "\u5168\u90e8";
    public String scanFinishText = "\u626b\u63cf\u5b8c\u6210\uff0c\u5171\u626b\u63cf\u5230";
    public String filterTipText = "\u5982\u679c\u60a8\u7684\u89c6\u9891\u8f83\u591a\uff0c\u53ef\u70b9\u51fb\u53f3\u4e0a\u89d2\u3010\u7b5b\u9009\u3011\u6309\u94ae\u67e5\u627e.";
    public String exitTipText = "\u9000\u51fa\u540e\u518d\u6b21\u8fdb\u5165\u9700\u91cd\u65b0\u626b\u63cf\uff0c\u786e\u8ba4\u9000\u51fa\u5417\uff1f";
    public String tipText = "";
    public String tipSubText = "";
    public String guideEventName = "\u5f15\u5bfc\u5f39\u6846_\u89c6\u9891\u67e5\u627e\u5217\u8868_\u5bfc\u51fa";
    public String exportButtonText = "\u5bfc\u51fa";
    public boolean isFirstShow = true;
    public int showCount = 0;
    public boolean isShowGuide = false;
    public boolean isFirstScan = true;
    public boolean isFirstResume = true;

    private void showStopScanningText() {
        rightText.setText("停止扫描");
    }

    /**
     * Passes the collapsing toolbar's height to StatusBarUtil2. initView calls this through post
     * so that the height is read after layout, when it is no longer 0.
     */
    private void adjustToolbarHeight() {
        StatusBarUtil2.setToolbarHeight(collapsingToolbar.getHeight());
    }

    /**
     * Gets the two strings from the feedback dialog: the first is the content and the second the
     * contact. Empty content only shows a toast and keeps the dialog open. Otherwise the dialog
     * closes and feedBackAdd receives them in contact, content order.
     */
    private void submitFeedback(String content, String contact) {
        if (TextUtils.isEmpty(content)) {
            showToast("反馈内容不能为空");
            return;
        }
        feedbackDialog.dismiss();
        mPresenter.feedBackAdd(contact, content);
    }

    /**
     * Moves the drag handle along the list and scrolls the list by the same distance.
     */
    private boolean onDragHandleTouch(View v, MotionEvent event) {
        // Drives the custom scrollbar thumb. ACTION_DOWN records the raw Y and disables the list.
        // Each ACTION_MOVE scrolls the list by the finger's delta and then moves the thumb. UP or
        // CANCEL enables the list again. Every action returns true so the handle keeps receiving
        // the rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                recyclerView.setEnabled(false);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dY = event.getRawY() - lastTouchY;
                // The list scrolls before the thumb is clamped, so a drag that pushes the thumb
                // past either end still scrolls the content.
                scrollByDrag(dY);
                lastTouchY = event.getRawY();

                // Keeps the thumb within 0 to list height minus thumb height. For example, with a
                // 1000 px list, a 100 px thumb at 880 and dY 30, the sum is 1010, which reaches
                // 1000, so Y is pinned at 900.
                if (dragButton.getY() + dY + dragButton.getMeasuredHeight() >= recyclerView.getHeight()) {
                    dragButton.setY(recyclerView.getHeight() - dragButton.getMeasuredHeight());
                    return true;
                } else if ((dragButton.getY() + dY) <= 0) {
                    dragButton.setY(0);
                    return true;
                }
                dragButton.setY(dragButton.getY() + dY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recyclerView.setEnabled(true);
                return true;
        }
        return true;
    }

    /**
     * Runs one second after the tv_right stop tap. It removes the loading dialog, shows the
     * post-scan header, filter entry and bottom bar, and sets isEditMode so the next tv_right tap
     * toggles select-all instead of stopping again.
     */
    private void onScanStopped() {
        dismissLoadingDialog();

        filterText.setVisibility(View.VISIBLE);
        StatusBarUtil2.enableScroll(collapsingToolbar);
        bottomBarLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        bottomActionLayout.setVisibility(View.GONE);

        scanningText.setText("扫描已停止");
        rightText.setText("全选");

        isEditMode = true;
    }

    /**
     * Target of the post in showFilterResult, which defers replacing the adapter data until the
     * list's message queue runs it.
     */
    private void updateFileList(List fileBeans) {
        videoAdapter.setDataList(fileBeans);
    }

    /**
     * Builds the extras that getBundleData reads back. The keys cross over: type goes to key_type
     * and ends up in fileType, while fileType goes to key_file_type and ends up in fileCategory.
     * key_for_dark and key_show_from are not written here, so getBundleData falls back to false
     * and true for them.
     */
    public static Bundle getBundle(List<String> listPath,
                                   String title,
                                   int type,
                                   int fileType,
                                   int sourceType,
                                   String childFileType,
                                   String file_type,
                                   String file_path) {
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
    public int fileType = 1;

    public boolean darkMode;
    public String title = null;
    public boolean isScanning;
    public ProgressBar progressBar;
        public ImageView bottomShareIcon;
    public RatingDialog adTracker;

    // 列表中前 adapterMode 项为可免费预览的项
    public int adapterMode;

        public TextView deleteCountText;

    public MarqueeView marqueeView2;

        TextView immediateVipText, immediateExportText;

    public int selectedCount2;

    public String exportLabel = "导出";

    // ===== 筛选弹窗相关 =====
    public Dialog filterDialog;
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
        // When showAlpha is true, dims the whole window to 0.7 alpha with FLAG_DIM_BEHIND.
        // Otherwise it restores alpha 1.0 and clears the flag. A null activity does nothing. Both
        // exit paths call it with false before closing the filter popups.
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

    /**
     * Handles a tap on a grid item. While any filter popup is open, the tap only closes the
     * popups, matching the rule onClick applies to other views. A null item is ignored.
     */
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
        // Only the mp4, 3gp and avi suffixes, compared in lower case, open the in-app preview. Any
        // other file goes to PermissionChecker.openFile.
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
            // With adapterMode 3, positions 0 to 2 open as free previews and position 3 onward do
            // not. Once clearSelectedItems sets adapterMode to 0, no item counts as free.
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

    public static long setFilterMinSize(VideoRecoverListNewActivity activity, long filterMinSize) {
        activity.filterMinSize = filterMinSize;
        return filterMinSize;
    }

    public static ProgressBar progressBarOf(VideoRecoverListNewActivity activity) {
        return activity.progressBar;
    }

    public static void callRefreshViews(VideoRecoverListNewActivity activity) {
        activity.requestVideoPage();
    }

    // Accessors in the form the list's callbacks call them.
    public static AbstractSimpleActivity getActivityCopy(VideoRecoverListNewActivity a) { return a.mActivity; }
    /**
     * Each accessor forwards to one field or method, and several reach a member named differently
     * from themselves. For example, getCurrentPage returns fileType, getDateText returns
     * sizeFilterText and getFilterLayout returns adBannerLayout, so read the body before reusing
     * one.
     */
    public static AbstractSimpleActivity getVipServiceContext(VideoRecoverListNewActivity a) { return a.mActivity; }
    public static CollapsingToolbarLayout getCollapsingToolbarLayout(VideoRecoverListNewActivity a) { return a.collapsingToolbar; }
    /**
     * Gives the listeners fileType, the value read from key_type, which is passed as the type
     * argument to previews and exports.
     */
    public static int getCurrentPage(VideoRecoverListNewActivity a) { return a.fileType; }
    public static TextView getDateText(VideoRecoverListNewActivity a) { return a.sizeFilterText; }
    public static TextView getDurationText(VideoRecoverListNewActivity a) { return a.timeFilterText; }
    public static TextView getFilterText(VideoRecoverListNewActivity a) { return a.sourceFilterText; }
    public static TextView getScanningText(VideoRecoverListNewActivity a) { return a.filterDateText; }
    public static RatingDialog getDialogHelper(VideoRecoverListNewActivity a) { return a.adTracker; }
    public static ConfirmDialog2 getDialogThree(VideoRecoverListNewActivity a) { return a.dialogTwo; }
    public static FeedbackInputDialog getFeedbackHelper(VideoRecoverListNewActivity a) { return a.feedbackDialog; }
    public static ConfirmDialog3 getExitDialog(VideoRecoverListNewActivity a) { return a.dialogThree; }
    public static ConfirmDialog getExportHelper(VideoRecoverListNewActivity a) { return a.deleteConfirmDialog6; }
    public static ConfirmDialog3 getPresenterOne(VideoRecoverListNewActivity a) { return a.dialogOne; }
    public static ConfirmDialog3 getSortFilterHelper(VideoRecoverListNewActivity a) { return a.dialogFour; }
    public static AdRecoverDialog getPermissionHelper(VideoRecoverListNewActivity a) { return a.exportDialog7; }
    public static SingleBtnDialog getSingleBtnDialog(VideoRecoverListNewActivity a) { return a.singleBtnDialog; }
    public static ExitDialog getScanHelperSecond(VideoRecoverListNewActivity a) { return a.exitGuidePopup; }
    public static RecoverAdDialog getStatHelper(VideoRecoverListNewActivity a) { return a.adPopup; }
    public static BasePresenter2 getMvpPresenter(VideoRecoverListNewActivity a) { return a.mPresenter; }
    public static LinearLayout getEmptyLayout(VideoRecoverListNewActivity a) { return a.emptyLayout; }
    public static LinearLayout getFilterLayout(VideoRecoverListNewActivity a) { return a.adBannerLayout; }
    public static LinearLayout getSelectLayout(VideoRecoverListNewActivity a) { return a.selectLayout; }
    public static LinearLayout getSortLayout(VideoRecoverListNewActivity a) { return a.bottomLayout1; }
    public static LinearLayout getRecoverLayout(VideoRecoverListNewActivity a) { return a.bottomBarLayout; }
    public static RelativeLayout getHeaderLayout(VideoRecoverListNewActivity a) { return a.headerLayout; }
    public static RelativeLayout getScanningLayout(VideoRecoverListNewActivity a) { return a.bottomActionLayout; }
    public static TextView getScanStateText(VideoRecoverListNewActivity a) { return a.filterText; }
    public static TextView getScanStatusText(VideoRecoverListNewActivity a) { return a.scanStatusText; }
    public static TextView getHeaderText(VideoRecoverListNewActivity a) { return a.picNumText; }
    public static TextView getSortText(VideoRecoverListNewActivity a) { return a.picNumTwoText; }
    public static TextView getMatterRatioText(VideoRecoverListNewActivity a) { return a.headerText; }
    public static TextView getScanProgressText(VideoRecoverListNewActivity a) { return a.progressTwoText; }
    public static TextView getRecoverAllText(VideoRecoverListNewActivity a) { return a.rightText; }
    public static TextView getSelectAllText(VideoRecoverListNewActivity a) { return a.selectAllText; }
    public static TextView getFileTypeText(VideoRecoverListNewActivity a) { return a.deleteText; }
    public static String getFileTypes(VideoRecoverListNewActivity a) { return a.title; }
    public static String getGuideExportTag(VideoRecoverListNewActivity a) { return a.guideExportTag; }
    public static boolean getHasFilter(VideoRecoverListNewActivity a) { return a.hasFilter; }
    public static ProgressBar getProgressBar(VideoRecoverListNewActivity a) { return a.progressBar; }
    public static FileScanViewModel getScanViewModel(VideoRecoverListNewActivity a) { return a.scanViewModel; }
    public static int getSourceType(VideoRecoverListNewActivity a) { return a.sourceType; }
    public static int getTotalCount(VideoRecoverListNewActivity a) { return a.scanNum; }
    public static VideoAdapter getVideoAdapter(VideoRecoverListNewActivity a) { return a.videoAdapter; }
    public static RecyclerView getVideoRecyclerView(VideoRecoverListNewActivity a) { return a.recyclerView; }
    public static void setHasFilter(VideoRecoverListNewActivity a, boolean v) { a.hasFilter = v; }
    public static void setAllLabel(VideoRecoverListNewActivity a, String v) { a.allLabel = v; }
    /**
     * The time popup stores its range start in elapsedTime and its range end in scanStartTime
     * through these two setters.
     */
    public static void setElapsedTime(VideoRecoverListNewActivity a, long v) { a.elapsedTime = v; }
    public static void setStartTimestamp(VideoRecoverListNewActivity a, long v) { a.scanStartTime = v; }
    public static void setExportButtonText(VideoRecoverListNewActivity a, String v) { a.exportButtonText = v; }
    public static void setFileBeans(VideoRecoverListNewActivity a, List v) { a.fileBeans = v; }
    /**
     * setLastClickTime and setMaxSize write filterEndTime and filterMinSize, the two size bounds
     * set by the size popup. The int argument widens to long, which holds the 5 MiB and 20 MiB
     * values used there.
     */
    public static void setLastClickTime(VideoRecoverListNewActivity a, int v) { a.filterEndTime = v; }
    public static void setMaxSize(VideoRecoverListNewActivity a, int v) { a.filterMinSize = v; }
    public static void setScanCount(VideoRecoverListNewActivity a, int v) { a.scanCount = v; }
    public static void setSelectAll(VideoRecoverListNewActivity a, boolean v) { a.isEditMode = v; }
    /**
     * setSelectedPosition stores the sort choice in filterMode, where -1 is the default that
     * showFilterResult compares against.
     */
    public static void setSelectedPosition(VideoRecoverListNewActivity a, int v) { a.filterMode = v; }
    /**
     * invokeLoadData restarts the whole scan through onScanFinished, invokeOnResultEmpty shows the
     * scan result through showScanResult, invokeOnScanDone adds the ad footer, and
     * invokeOnScanStopped switches to the finish animation.
     */
    public static void invokeLoadData(VideoRecoverListNewActivity a) { a.onScanFinished(); }
    public static void invokeOnResultEmpty(VideoRecoverListNewActivity a) { a.showScanResult(); }
    public static void invokeOnScanDone(VideoRecoverListNewActivity a) { a.showAdFooter(); }
    public static void invokeOnScanStopped(VideoRecoverListNewActivity a) { a.resetLoadingState(); }
    /**
     * invokeRefreshDisplay starts the export flow, invokeResetFilters only resyncs the scrollbar
     * thumb, and invokeStopScanText reruns the filter query with the current fields.
     */
    public static void invokeRefreshDisplay(VideoRecoverListNewActivity a) { a.startExport(); }
    public static void invokeResetFilters(VideoRecoverListNewActivity a) { a.syncScrollThumb(); }
    public static void invokeStopScanText(VideoRecoverListNewActivity a) { a.requestVideoPage(); }
    /**
     * Both helpers detach the scan observer and stop the scan. The exit flows call one of them
     * just before finish.
     */
    public static void invokeUpdateFileList(VideoRecoverListNewActivity a) { a.removeScanObserver(); }
    public static void releaseBeforeExit(VideoRecoverListNewActivity a) { a.removeScanObserver(); }
    public static void refreshShow(VideoRecoverListNewActivity a) { a.refreshSelectedCount(); }
    public static void invokeOnScanPath(VideoRecoverListNewActivity a, String clickPosition) { a.showAdPopup(clickPosition); }
    public static void showAdDialog(VideoRecoverListNewActivity a, String content, int adLocation) { a.showRecoverAd(content, adLocation); }
    public static void startCountDown(VideoRecoverListNewActivity a, String content, int countDown) { a.showCountDownPopup(content, countDown); }
    public static void setTabSelected(VideoRecoverListNewActivity a, TextView textView, boolean selected) { a.setPickerTextColor(textView, selected); }

    // ===== 列表回调 =====

    public void onSelectedCountChanged(int count) {
        selectedCount = count;
    }

    /**
     * showRecoverAd runs first because it creates adTipDialog when that field is null, so the
     * setTitles call afterwards always has a dialog to update.
     */
    @Override
    public void showWatchAdDialog(int freeNum) {
        showRecoverAd("", 4);
        adTipDialog.setTitles("剩余免费使用数量不足", "开通会员无限制使用");
    }

    @Override
    public void showFreeNumDialog(String hint, int adLocation) {
        showRecoverAd(hint, adLocation);
    }

    /**
     * For whitelisted packages the progress dialog is not closed here. Instead, a
     * RecoverProgressAdEvent with 100, the completion text and false is posted on RxBus, and the
     * handler of that event does the closing.
     */
    @Override
    public void closeWheelProgressDialog() {
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getInstance().post(new RecoverProgressAdEvent(this, 100, "扫描完成", false));
            return;
        }
        super.closeWheelProgressDialog();
    }

    // ===== ClickListener 回调 =====

    @Override
    public void onFeedbackSuccess() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    /**
     * Runs after an ad reward. The banner is refreshed for every caller, but the export continues
     * only when this activity requested the reward (context == this). A freeNum of 1000000, the
     * value updateAdBanner pairs with its unlimited wording, also hides the banner and sets the
     * free-preview count to 0 through clearSelectedItems.
     */
    @Override
    public void onAwardEvent(Context context, int freeNum) {
        // 刷新广告提示条状态
        updateAdBanner();
        // 当前页面发起时走导出逻辑
        if (context == this) {
            startExportWithAd(freeNum);
        }
        if (freeNum == 1000000) {
            adBannerLayout.setVisibility(View.GONE);
            clearSelectedItems();
        }
    }

    /**
     * Reads the launch extras, with a default for each missing key, then asks ScanFreeUtil for the
     * free-preview count using key_type_file and key_path_file. initToolbar calls it and
     * onNewIntent calls it again, overwriting these fields. initView reads title and adapterMode,
     * so it expects this to have run first.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The cast is unchecked. A missing key leaves paths null, which
            // showRegisterReadWritePermissionsSuccess treats the same as an empty list.
            paths = (List<String>) bundle.getSerializable("key_for_paths");
            title = bundle.getString("key_title");
            fileType = bundle.getInt("key_type", 0);
            fileCategory = bundle.getInt("key_file_type", 3);
            darkMode = bundle.getBoolean("key_for_dark", false);
            sourceType = bundle.getInt("key_source_type", 2);
            isScanning = bundle.getBoolean("key_show_from", true);
            childType = bundle.getString("key_child_type", "clear_all");
            dateRangeText = bundle.getString("key_type_file");
            endDate = bundle.getString("key_path_file");

            adapterMode = ScanFreeUtil.getRemainingFreeNum(dateRangeText, endDate);
        }
    }

    // ===== BaseActivity 抽象方法 =====

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_list;
    }

    /**
     * The five filter option lists are filled before initView, so any popup built later has its
     * options. initViewModel comes last because the already-granted permission path calls
     * resetScanState and startScan, which need the views and adapter created by initView.
     */
    @Override
    public void initEventAndData() {
        FilterDataHolder.initVideoFilters(
                fileCategory,
                dateFilters, dateFilters2,
                sizeFilters, sourceFilters, sortFilters);
        initView();
        initViewModel();

        if (!SimplifyUtil.checkIsGoh()) {
            RxBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    /**
     * Besides status bar setup, this is where the launch extras are first read. changStatusDark
     * uses the darkMode value taken from them, so getBundleData must stay ahead of it.
     */
    @Override
    public void initToolbar() {
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
            RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
        }
        StatusBarUtil.setStatusBar(this);
        getBundleData();
        changStatusDark(darkMode);
    }

    /**
     * Stores the count in selectedCount2, which the delete message and the share guard read. It
     * also switches the bottom bar between its greyed and active look. A count of 0 or less hides
     * both count labels, while 3 shows "(3)" beside export and delete.
     */
    @Override
    public void showSelectedCount(int selectedCount) {
        selectedCount2 = selectedCount;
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
    public void showFilterResult(List<FileSelectBean> files) {
        // Receives a filtered list to display. The adapter's own selection counter is reset first,
        // and the lower marquee is hidden.
        videoAdapter.resetSelectedCount();

        if (marqueeView2 != null) {
            marqueeView2.setVisibility(View.GONE);
        }

        // 保留已选中状态：用户没有主动修改筛选条件则不清除选中
        if (filterMode != -1 || !allTimeSelected || filterEndTime != 0
                || filterMinSize != -1 || scanCount != 0
                || !allLabel.equals("全部")) {
            // Runs when any of the six filter fields differs from its reset value (filterMode -1,
            // allTimeSelected true, filterEndTime 0, filterMinSize -1, scanCount 0, allLabel 全部).
            // The free-preview count then drops to 0. For example, choosing mp4 in the format
            // popup sets allLabel to mp4 and lands here.
            clearSelectedItems();
        } else {
            // With every one of those fields at its reset value, the free-preview count is
            // recomputed from ScanFreeUtil and the banner is refreshed instead.
            refreshSelectedCount();
        }
        // Headers and footers, including the 200 dp spacer and the ad footer added after a scan,
        // are removed before the new data goes in.
        videoAdapter.removeAllHeaderView();
        videoAdapter.removeAllFooterView();

        // 展示数据
        if (ListUtils.isNullOrEmpty(files)) {
            // An empty result hides the grid and shows the empty layout. The adapter still
            // receives the list so earlier rows do not stay in it.
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            videoAdapter.setDataList(files);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            try {
                // The data swap is posted to the RecyclerView's queue. The try only covers
                // scheduling that post; an exception thrown later inside updateFileList is not
                // caught here.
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

        // For a fixed set of package names, the all-select icon is reset to its unselected image.
        // Other packages rely on the text labels set just above.
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")
                || getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                || getPackageName().equals("cn.zxh.recovery.photorecovery.diskdigger")
                || getPackageName().equals("cn.zhixiaohui.phone.recovery")
                || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            ImageView imageView = findViewById(R.id.iv_all_select);
            imageView.setImageResource(R.mipmap.allselect_n);
        }

        // Selection in the view model is cleared and onImageChanged asks the presenter to recount,
        // so the bottom bar ends up showing no selection.
        scanViewModel.deselectAll();
        onImageChanged(null, 0);
    }

    @Override
    public void showScanTotal(int total) {
        scanNum = total;
    }

    /**
     * Builds the limit message from exportLabel and the count. For example, 3 gives
     * 您当前最多可免费导出3个文件, which is then shown in the FreeExportDialog.
     */
    @Override
    public void showFreeLimit(int freeNum) {
        showVipGuide("您当前最多可免费" + exportLabel + freeNum + "个文件");
    }

    /**
     * The loading dialog is inflated from dialog_filter once and reused afterwards. The empty
     * ColorDrawable replaces the default window background, and setCancelable(false) stops the
     * back key from closing it while the filter runs.
     */
    @Override
    public void showFilterLoading() {
        if (filterDialog == null) {
            View filterView = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            filterDialog = new AlertDialog.Builder(this)
                    .setView(filterView)
                    .create();
            filterDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable());
            filterDialog.setCancelable(false);
        }
        filterDialog.show();
    }

    @Override
    public void dismissFilterLoading() {
        if (filterDialog != null) filterDialog.dismiss();
    }

    /**
     * Recomputes the free-preview count, redrawing rows whose free status changed, and then
     * refreshes the banner for the new count.
     */
    @Override
    public void updateFreeUseNum() {
        refreshFilteredCount();
        updateAdBanner();
    }


    /**
     * 删除完成后回调
     */
    @Override
    public void removeFiles(List<FileSelectBean> successFiles) {
        // Handles a finished delete. Each deleted bean leaves the adapter, the presenter recounts
        // the remaining selection, the title count and usage counters update, an analytics event
        // is sent, and the grid or empty view is shown depending on what remains. Deleting 2 of 5
        // leaves the title showing (3).
        String showText = "成功" + "删除" + successFiles.size() + "个" + "视频";

        for (FileSelectBean selected : successFiles) {
            videoAdapter.remove(selected);
        }

        // 同步删除后的列表到Presenter
        mPresenter.countSelectedFiles(videoAdapter.getData());

        if (!TextUtils.isEmpty(title)) deleteText.setText(title + "(" + videoAdapter.getData().size() + ")");

        // Free-export credit is deducted by the number deleted only when checkIsGoh is false. The
        // export counter is increased in both cases.
        if (!SimplifyUtil.checkIsGoh()) {
            SimplifyUtil.subtractOneWatchAdFreeExportNum(successFiles.size());
        }
        SimplifyUtil.addExportFileNum();

        AnalyticsTracker.getInstance().track(mActivity, 2, showText, "recover_success_delete_files", successFiles.size(), adTracker);

        if (ListUtils.isNullOrEmpty(videoAdapter.getData())) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after the scan-pause ad reward. It hides the floating hint and clears adVisible, which
     * stops both the delayed pause runnable and the bottom-of-list prompt from opening the ad
     * popup again, then starts the export flow.
     */
    @Override
    public void onScanPauseAdAward() {
        LinearLayout llAdHit = (LinearLayout) findViewById(R.id.ll_ad_hit);
        if (llAdHit != null) llAdHit.setVisibility(View.GONE);
        adVisible = false;
        startExport();
    }

    @Override
    public void onSelectAllChanged(List<ImageInfo> selectedItems) {
        // The ^= flips allSelected and the if tests the new value, so the labels show the opposite
        // action: after flipping to true they read 全不选, and after flipping to false they read 全选.
        if (allSelected ^= true) {
            rightText.setText("全不选");
            selectAllText.setText("全不选");
        } else {
            rightText.setText("全选");
            selectAllText.setText("全选");
        }
    }

    @Override
    public void onDeleteSelected(List<FileSelectBean> selectedItems) {

        showDeleteDialog(selectedItems);
    }

    @Override
    public void onExportSelected(List<FileSelectBean> selectedItems) {
        showExportDialog(selectedItems);
    }

    /**
     * Sharing supports exactly one file. With one selected, a ShareFileEvent carrying its path
     * goes on RxBus. Any other count only shows a toast.
     */
    @Override
    public void onShareSelected(List<FileSelectBean> selectedItems) {
        if (selectedItems.size() == 1) {
            RxBus.getInstance().post(new ShareFileEvent(this, selectedItems.get(0).getFile().getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }
    }

    /**
     * After an export, resets both select-all labels, the count display and the free-export
     * counters, then unselects every selected bean. Exporting 4 of 10 items leaves none of the 10
     * selected.
     */
    @Override
    public void showExportSuccess(int childCount) {
        String showText = "成功" + exportLabel + childCount + "个" + "视频";
        if (rightText.getText().toString().equals("全不选")) {
            rightText.setText("全选");
        }
        if (selectAllText.getText().toString().equals("全不选")) {
            selectAllText.setText("全选");
        }
        allSelected = false;
        showSelectedCount(0);
        if (!SimplifyUtil.checkIsGoh()) {
            SimplifyUtil.subtractOneWatchAdFreeExportNum(childCount);
        }
        SimplifyUtil.addExportFileNum();

        for (int i = 0; i < videoAdapter.getData().size(); i++) {
            FileSelectBean selectBean = (FileSelectBean) videoAdapter.getData().get(i);

            // The row's CheckBox is fetched too, and null-checked because getViewByPosition can
            // return null for rows not currently bound. A bean is cleared if either its flag or
            // its visible box is set.
            CheckBox checkBox = (CheckBox) videoAdapter.getViewByPosition(i, R.id.cb_select);
            if (selectBean != null && (selectBean.isSelected() || (checkBox != null && checkBox.isChecked()))) {
                selectBean.setSelected(false);
                if (checkBox != null) {
                    checkBox.setChecked(false);
                }
            }
        }
        videoAdapter.resetSelectedCount();
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            ImageView imageView = findViewById(R.id.iv_all_select);
            imageView.setImageResource(R.mipmap.allselect_n);
        }
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }

        AnalyticsTracker.getInstance().track(mActivity, 2, showText, "recover_success_recover", childCount, adTracker);
    }
    public RelativeLayout headerTwoLayout;
    public LottieAnimationView scanAnimView;
    public LottieAnimationView finishAnimView;
    public LinearLayout bottomLayout1;
    public ImageView timeFilterIcon;
    public LinearLayout rescanLayout;
    public TextView scanStatusText;
    public TextView countText;
    public LinearLayout selectLayout;
    public ImageView navBackImage;
    public TextView timeFilterText;
    public TextView selectNumTwoText;
    public LinearLayout sourceFilterLayout;
    public LinearLayout sizeFilterLayout;
    public TextView adBannerText;
    public TextView filterSizeText;
    public ConfirmDialog2 dialogTwo;
    public FeedbackInputDialog feedbackDialog;
    public MarqueeView marqueeView;
    public LinearLayout emptyLayout2;
    public TextView rightTwoText;
    public LinearLayout bottomLayout;
    public String scanCompleteText = "扫描完成，共扫描到";
    /**
     * Read only when dialogThree is first built in onExitRequested. A change made after the first
     * exit prompt does not reach the existing dialog.
     */
    public String exitMessage = "退出后再次进入需重新扫描，确认退出吗？";

    /**
     * Binds the views, builds the rating, review and feedback dialogs, creates the adapter with
     * the current free-preview count, installs the toolbar, scroll and drag listeners, and applies
     * per-package texts. Some views are bound to more than one field, such as ll_bottom,
     * rl_toolbar_two, tv_scan_status and tv_selec_num2, so a change made through one field shows
     * through the others.
     */
    public final void initView() {
        TextView tvUnit = findViewById(R.id.tv_unit);
        tvUnit.setText("个");
        TextView tvUnit1 = findViewById(R.id.tv_unit1);
        tvUnit1.setText("个");
        collapsingToolbar = findViewById(R.id.collapsingtoolbarLayout);
        final VideoRecoverListNewActivity activity = VideoRecoverListNewActivity.this;
        collapsingToolbar.post(() -> activity.adjustToolbarHeight());
        appBarLayout = findViewById(R.id.app_bar_layout);
        headerLayout = findViewById(R.id.rl_toolbar);
        navBackImage = findViewById(R.id.iv_navback);
        countText = findViewById(R.id.tv_title);
        deleteText = findViewById(R.id.tv_title_two);
        rightText = findViewById(R.id.tv_right);
        rightTwoText = findViewById(R.id.tv_right_two);
        selectLayout = findViewById(R.id.ll_top_bottom);
        confirmLayout = findViewById(R.id.ll_recover);
        immediateVipText = findViewById(R.id.tv_recover);
        dragButton = findViewById(R.id.scrollbar);
        scanAnimView = findViewById(R.id.lottieAnimationView);
        finishAnimView = findViewById(R.id.lottieAnimationView2);
        emptyLayout = findViewById(R.id.ll_container_empty);
        emptyLayout.setOnClickListener(this);
        scanStatusText = findViewById(R.id.tv_scan_status);
        headerText = findViewById(R.id.tv_progress);
        selectNumText = findViewById(R.id.tv_selec_num);
        picNumText = findViewById(R.id.tv_picNum);
        rescanText = findViewById(R.id.tv_rescan);
        picNumTwoText = findViewById(R.id.tv_picNum1);
        recoverLayout = findViewById(R.id.ll_recover2);
        immediateExportText = findViewById(R.id.tv_recover2);
        deleteLabel = findViewById(R.id.tv_delete);
        deleteLayout = findViewById(R.id.ll_delete);
        progressTwoText = findViewById(R.id.tv_progress2);
        selectNumTwoText = findViewById(R.id.tv_selec_num2);
        progressBar = findViewById(R.id.progress);
        deleteLabel.setOnClickListener(this);
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        sourceFilterText = findViewById(R.id.tv_sourse_filter);
        sizeFilterText = findViewById(R.id.tv_size_filter);
        timeFilterText = findViewById(R.id.tv_time_filter);
        filterDateText = findViewById(R.id.tv_type_filter);
        bottomLayout1 = findViewById(R.id.ll_new_filter);
        headerTwoLayout = findViewById(R.id.rl_toolbar_two);
        headerTwoLayout.setOnClickListener(this);
        adFrameLayout = findViewById(R.id.frameLayout_data);
        adFrameLayout.setOnClickListener(this);
        sourceFilterIcon = findViewById(R.id.iv_source_filter);
        rescanLayout = findViewById(R.id.ll_rescan);
        timeFilterIcon = findViewById(R.id.iv_time_filter);
        sizeFilterIcon = findViewById(R.id.iv_size_filter);
        closeImage = findViewById(R.id.iv_type_filter);
        arrowImage = findViewById(R.id.iv_sort_filter);
                shareDeleteLabel = findViewById(R.id.tv_share);
                bottomShareIcon = findViewById(R.id.iv_bottom_share);
                bottomDeleteIcon = findViewById(R.id.iv_bottom_delete);
                shareDeleteLabel.setTextColor(getResources().getColor(R.color.text_AEAEAE));
                deleteLabel.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        filterText = findViewById(R.id.tv_filter);
        sourceFilterLayout = findViewById(R.id.ll_source_filter);
                emptyLayout2 = findViewById(R.id.ll_time_filter);
        sizeFilterLayout = findViewById(R.id.ll_size_filter);
        bottomLayout = findViewById(R.id.ll_bottom);
        menuImage = findViewById(R.id.iv_h_service);
        bottomBarLayout = findViewById(R.id.ll_bottom);
        bottomActionLayout = findViewById(R.id.rl_toolbar_two);
        scanningText = findViewById(R.id.tv_scan_status);
        selectAllText = findViewById(R.id.tv_right_two);
        deleteCountText = findViewById(R.id.tv_selec_num2);
        selectedCountText = findViewById(R.id.tv_selec_num2);
        emptyHintText = findViewById(R.id.tv_clear);
        scanTipText = findViewById(R.id.tv_percent_str);
        countText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        rescanLayout.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
        findViewById(R.id.ll_source_filter).setOnClickListener(this);
                findViewById(R.id.ll_time_filter).setOnClickListener(this);
                findViewById(R.id.ll_size_filter).setOnClickListener(this);
        findViewById(R.id.ll_type_filter).setOnClickListener(this);

        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);
        findViewById(R.id.iv_all_select).setOnClickListener(this);
        progressBar.setMax(100);
        recyclerView = findViewById(R.id.recycler_view);
        if (!TextUtils.isEmpty(title)) countText.setText(title);
        if (!TextUtils.isEmpty(title)) deleteText.setText(title);
        adTracker = new RatingDialog(this);
        adTracker.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRated(float rating) {

                // Zero stars only thanks the user. A rating above 0 and up to 4 opens the feedback
                // dialog. Anything above 4 opens dialogTwo, whose confirm opens the app store.
                if (rating == 0f) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rating <= 4f && rating > 0f) {
                    getDialogHelper(VideoRecoverListNewActivity.this).dismiss();
                    getFeedbackHelper(VideoRecoverListNewActivity.this).show();
                } else {
                    getDialogHelper(VideoRecoverListNewActivity.this).dismiss();
                    getDialogThree(VideoRecoverListNewActivity.this).show();
                }
            }

            @Override
            public void cancel() {
            }
        });
        dialogTwo = new ConfirmDialog2(this);
        dialogTwo.setOnDialogClickListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                AppLinkUtil.openAppStore(getActivityCopy(VideoRecoverListNewActivity.this));
            }

            @Override
            public void cancel() {

            }
        });
        feedbackDialog = new FeedbackInputDialog(this);
        feedbackDialog.setTitle("意见反馈");
        feedbackDialog.setOnDialogClickListener((s, s1) -> activity.submitFeedback(s, s1));
        immediateVipText.setText("立即" + exportLabel);
        immediateExportText.setText("立即" + exportLabel);
        // The adapter starts with the free-preview count from getBundleData. Later changes reach
        // it only through setFreeCount in clearSelectedItems, refreshSelectedCount and
        // refreshFilteredCount.
        videoAdapter = new VideoAdapter();
        videoAdapter.setItemListener(this);
        videoAdapter.setFreeCount(adapterMode);
        // Three listed package names get a three-column grid, and every other package gets four
        // columns.
        if (!getPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")
                && !getPackageName().equals("cn.belvotor.photo.scanner.pro")
                && !getPackageName().equals("cn.yunzhimi.topspeed.recovery")) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        }
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.setNewData(fileBeans);
        videoAdapter.setOnItemClickListener((adapter, view1, position) -> activity.onVideoItemClick(adapter, view1, position));
        findViewById(R.id.iv_navback_two).setOnClickListener(this);
        navBackImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightTwoText.setOnClickListener(this);
        rescanText.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and negative while
                // collapsing, so its absolute value measures how far the header has collapsed.
                float offset = Math.abs(verticalOffset * 1.0f);
                // 计算透明度渐变
                if (com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("cn.yunzhimi.topspeed.recovery")) {
                    // For one package, the scanning bar's background alpha follows the collapse
                    // fraction. For example, an offset of 150 in a 300 px range gives alpha 0.5.
                    getScanningLayout(VideoRecoverListNewActivity.this).setBackgroundColor(ColorUtil.applyAlpha(
                            getResources().getColor(R.color.bg_scan_navbar),
                            offset / appBarLayout.getTotalScrollRange()));
                }

                // The 10 px margin and hasFilter give one toggle per crossing. With a 300 px
                // range, the select row appears once the offset passes 290 and hides once it drops
                // below 290. Repeated callbacks on the same side change nothing.
                if (!getHasFilter(VideoRecoverListNewActivity.this)) {
                    if (offset > appBarLayout.getTotalScrollRange() - 10) {
                        setHasFilter(VideoRecoverListNewActivity.this, true);
                        getSelectLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);

                    }
                } else {
                    if (offset < appBarLayout.getTotalScrollRange() - 10) {
                        setHasFilter(VideoRecoverListNewActivity.this, false);
                        getSelectLayout(VideoRecoverListNewActivity.this).setVisibility(View.INVISIBLE);

                    }
                }

            }
        });
        // Both export buttons are made non-clickable here, but setOnClickListener just below makes
        // a View clickable again, so taps on them still reach onClick.
        recoverLayout.setClickable(false);
        confirmLayout.setClickable(false);
        confirmLayout.setOnClickListener(this);
        recoverLayout.setOnClickListener(this);
        findViewById(R.id.tv_filter).setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops at the end of the list, offer to unlock everything
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adVisible && getStatHelper(activity) != null) {
                    // The prompt also needs adVisible and an existing adPopup, and adPopup exists
                    // only after showAdPopup has run once, such as at the timed scan pause.
                    if (MediaFileHelper.isScrolledToBottom(recyclerView)) {
                        invokeOnScanPath(VideoRecoverListNewActivity.this, "解锁全部图片");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll, including those caused by scrollByDrag, moves the thumb back in
                // step with the list through syncScrollThumb.
                invokeResetFilters(VideoRecoverListNewActivity.this);
            }
        });
        dragButton.setOnTouchListener((view, event) -> activity.onDragHandleTouch(view, event));
        adBannerLayout = findViewById(R.id.ll_hit);
        adBannerText = findViewById(R.id.tv_free_num_hit);
        filterSizeText = findViewById(R.id.tv_go_vip);
        filterSizeText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);
        // Whether the banner shows is decided here from the free-preview count that getBundleData
        // read.
        showVipGuide();
        resetScanAnimation();
        // Per-package wording for the filter tip, the exit prompt and the completion text. Other
        // packages keep the field defaults.
        switch (getPackageName()) {
            case "cn.yunxiaozhi.photo.recovery.restore.diskdigger":
                filterTipText = "文件太多不好找？试试筛选功能";
                exitMessage = "退出后下次进入需重新扫描， 会产生新的排序，确认退出吗？";
                break;
            case "com.zlj.picture.recover.restore.master":
                scanCompleteText = "已成功扫描出";
                break;
            case "cn.yunzhimi.topspeed.recovery":
                filterTipText = "能为您扫描出来的，就代表能为您找回的文件，一切以扫描结果为准";
                break;
            default:
                break;
        }
        if (getPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")) {
            if (SimplifyUtil.checkMode()) {
                deleteLayout.setVisibility(View.GONE);
            }
        }
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            filterTipText = "如果您的视频较多，可点击右上角【过滤】按钮查找.";
            // Consume clicks on the collapsing toolbar without reacting to them
            collapsingToolbar.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {

                }
            });
        }
        // The delete entry stays hidden in checkMode for every package and is visible otherwise.
        deleteLayout.setVisibility(SimplifyUtil.checkMode() ? View.GONE : View.VISIBLE);
        marqueeView = findViewById(R.id.mq_notice);
        marqueeView2 = findViewById(R.id.mq_notice1);
        initMarquee();

    }

    /**
     * Creates the presenter only when none exists, so a repeated call keeps the current instance.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new RecoverFilePresenter2();
        }
    }


    /**
     * Any single-item change makes the presenter recount across all adapter data rather than
     * adjusting the count by one.
     */
    @Override
    public void onItemChanged(FileSelectBean file, int position) {
        mPresenter.countSelectedFiles(videoAdapter.getData());
    }
    public TextView emptyHintText;
    public TextView scanTipText;
    public TextView selectedCountText;
    public RecoverSuccessDialog progressPopup;
    public RecoverAdDialog adPopup;
    public PraiseDialog adHelper2;
    /**
     * The single observer registered with observeForever. removeScanObserver and onDestroy pass
     * this same reference to removeObserver, which must match the instance that was added.
     */
    public Observer<ImageScan> scanObserver = new ScanResultObserver();
    /**
     * Start of the time filter range. 0 together with the current time means no time restriction,
     * which is the value resetScanState restores.
     */
    public long elapsedTime = 0L;
    public long scanStartTime = System.currentTimeMillis();
    /**
     * Sort direction passed to applyTypeFilter. showRegisterReadWritePermissionsSuccess sets it to
     * false on both of its paths.
     */
    public boolean isAscending = true;
    /**
     * Pending bottom-bar action, either 导出, 删除 or 分享, set by the matching onClick branch.
     * exportSelectedFiles, showPendingActionDialog and the export dialog's wording all read it.
     */
    public String actionType = "导出";
    public boolean adRefreshEnabled = true;
    /**
     * Percentage shown in the scan-pause ad popup and hint, chosen by the delayed runnable in
     * startScan.
     */
    public int adPosition = 0;

    /**
     * When checkIsGoh is true, removes every free-preview limit and ad prompt: the free count goes
     * to 0, and the hint strip, ad popup, ad footer, praise dialog and VIP guide are hidden.
     * adVisible is cleared so the delayed pause runnable and the bottom-scroll prompt stop. The
     * VIP guide is updated in both cases.
     */
    @Override
    public void refreshUserInfo() {
        if (firstVipGuidePopup != null) {
            firstVipGuidePopup.updateAgreementVisibility();
        }
        if (SimplifyUtil.checkIsGoh()) {
            clearSelectedItems();
            View adHitView = findViewById(R.id.ll_ad_hit);
            if (adHitView != null) {
                adHitView.setVisibility(View.GONE);
            }
            if (adPopup != null && adPopup.isShowing()) {
                adPopup.dismiss();
            }
            if (adFooterLayout != null) {
                adFooterLayout.setVisibility(View.GONE);
            }
            if (adHelper2 != null) {
                adHelper2.hide();
            }
            if (firstVipGuidePopup != null) {
                firstVipGuidePopup.dismiss();
            }
            adVisible = false;
        }
    }

    /**
     * Replaces any footers with an inflated ad footer. Tapping it sends an analytics event and
     * posts a ScanPauseAdEvent for recover_video. Nothing happens before the adapter exists.
     */
    public final void showAdFooter() {
        if (videoAdapter != null) {
            videoAdapter.removeAllFooterView();
            View footerView = LayoutInflater.from(this).inflate(R.layout.layout_ad_footer, null, false);
            adFooterLayout = (LinearLayout) footerView.findViewById(R.id.ll_ad_footer);
            ((TextView) footerView.findViewById(R.id.tv_content)).setText("观看广告，解锁深度扫描，查看全部图片");
            videoAdapter.addFooterView(footerView);
            adFooterLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    ZldMobclickAgent.onEvent(VideoRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView", "Um_Key_FunctionType", "解锁全部图片", "Um_Key_SureWatchAD", "确定");
                    RxBus.getInstance().post(new ScanPauseAdEvent(VideoRecoverListNewActivity.this, "recover_video"));
                }
            });
        }
    }

    /**
     * Maps the scroll offset to the thumb's Y position: track = viewport − thumb height, and Y =
     * track / (content − viewport) × offset. With content 5000, viewport 1000, thumb 100 and
     * offset 2000, Y = 900 / 4000 × 2000 = 450. Content that fits the viewport returns early,
     * which also avoids dividing by zero.
     */
    public final void syncScrollThumb() {
        int contentHeight = recyclerView.computeVerticalScrollRange();
        int viewportHeight = recyclerView.computeVerticalScrollExtent();
        int scrollOffset = recyclerView.computeVerticalScrollOffset();
        int trackHeight = viewportHeight - dragButton.getHeight();
        if (contentHeight <= viewportHeight) {
            return;
        }
        dragButton.setY(trackHeight * 1.0F / (contentHeight - viewportHeight) * scrollOffset);
    }

    /**
     * Detaches the forever-observer and stops the scan. Both exit flows reach it just before
     * finish.
     */
    public final void removeScanObserver() {
        scanViewModel.getScanLiveData().removeObserver(scanObserver);
        scanViewModel.stopScan();
    }

    /**
     * Sets the free-preview count to 0 and redraws only the rows that were inside the old count.
     * With adapterMode 3, it notifies positions 0, 1 and 2. Item selection flags are left
     * unchanged.
     */
    public final void clearSelectedItems() {
        int selectedNum = adapterMode;
        adapterMode = 0;
        videoAdapter.setFreeCount(0);
        for (int i = 0; i < selectedNum; i++) {
            videoAdapter.notifyItemChanged(i);
        }
    }

    public final void resetAdRefresh() {
        adRefreshEnabled = true;
    }

    /**
     * Closes whichever of the five filter popups exist and are showing. Popups that were never
     * built are still null and are skipped.
     */
    public final void dismissPopups() {
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        }
        if (typeFilterPopup != null && typeFilterPopup.isShowing()) {
            typeFilterPopup.dismiss();
        }
        if (sizeFilterPopup != null && sizeFilterPopup.isShowing()) {
            sizeFilterPopup.dismiss();
        }
        if (dateFilterPopup != null && dateFilterPopup.isShowing()) {
            dateFilterPopup.dismiss();
        }
        if (sortFilterPopup != null && sortFilterPopup.isShowing()) {
            sortFilterPopup.dismiss();
        }
    }

    /**
     * Collects the selected beans, skipping null entries, and acts on actionType. 分享 shares only
     * when exactly one item is selected, 删除 deletes through the presenter, and any other value,
     * including the default 导出, exports to the video folder with fileType. startExportWithAd calls
     * this directly under the new export config.
     */
    public final void exportSelectedFiles() {
        List<FileSelectBean> selectedFiles = new ArrayList<>();
        List<FileSelectBean> fileList = videoAdapter.getData();
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i) != null && fileList.get(i).isSelected()) {
                selectedFiles.add(fileList.get(i));
            }
        }
        String action = actionType;
        switch (action) {
            case "分享":
                // The export counter is increased for a share even when the count check below then
                // rejects it.
                SimplifyUtil.addExportFileNum();
                if (selectedFiles.size() == 1) {
                    RxBus.getInstance().post(new ShareFileEvent(this, selectedFiles.get(0).getFile().getPath()));
                } else {
                    showToast("仅支持分享一个文件");
                }
                break;
            case "删除":
                ((RecoverFilePresenter2) mPresenter).deleteSelected(selectedFiles);
                break;
            default:
                ((RecoverFilePresenter2) mPresenter).exportToVideoDir(selectedFiles, fileType, "视频");
                break;
        }
    }

    /**
     * Runs the filter query over the scanned files with the current filter fields, and every
     * filter popup ends here through invokeStopScanText. The arguments are, in order: filterMode,
     * elapsedTime and scanStartTime as the time range, filterEndTime and filterMinSize as the size
     * bounds, allLabel, isAscending, fileCategory and scanCount.
     */
    public final void requestVideoPage() {
        showLoading();
        ((RecoverFilePresenter2) mPresenter).applyTypeFilter(scanViewModel.getSelectedFiles(), filterMode, elapsedTime, scanStartTime, filterEndTime, filterMinSize, allLabel, isAscending, fileCategory, scanCount);
    }

    public final void initViewModel() {
        viewModelProvider = new ViewModelProvider(this, new FileScanViewModel.ImageInfoFactory(AppContextHolder.getApplication()));
        scanViewModel = viewModelProvider.get(FileScanViewModel.class);
        // observeForever is not tied to the activity lifecycle, so this observer stays registered
        // until removeScanObserver() or onDestroy detaches it.
        scanViewModel.getScanLiveData().observeForever(scanObserver);
        // Selection is cleared before the file kind and formats are set, so nothing selected by an
        // earlier run of the view model carries into this scan.
        scanViewModel.clearSelection();
        scanViewModel.setFileFilter("video", childType);
        List<String> formats = new ArrayList<>();
        // A configured format of 全部 scans every entry in FormatConstants.VIDEO_FORMATS. Any other
        // value is lowercased and becomes the only format, so MP4 becomes mp4.
        if (SimplifySetConfigUtil.getScanerVideoForamt().equals("全部")) {
            formats.addAll(ArrayListUtils.toList(FormatConstants.VIDEO_FORMATS));
        } else {
            formats.add(SimplifySetConfigUtil.getScanerVideoForamt().toLowerCase());
        }
        scanViewModel.setFileTypes(formats);
        // When permission is already granted, the scan starts right away through
        // showRegisterReadWritePermissionsSuccess. Otherwise the presenter is asked to check
        // storage permission.
        if (DialogConfig.isStoragePermissionGranted()) {
            showRegisterReadWritePermissionsSuccess();
        } else {
            mPresenter.checkStoragePermission();
        }
    }

    /**
     * Fills both marquees from one adapter built from the config's banner texts, hiding both when
     * there is no config or no text. For example, two config lines plus 3 free exports under the
     * new config give three lines, the last reading 剩余免费导出3个文件.
     */
    public final void initMarquee() {
        ExportConfigNewBean bean = ConfigManager.getExportConfig();
        if (bean != null) {
            // The config list is copied so the remaining-free line added below does not go into
            // the config bean's own list.
            List<String> bannerTexts = bean.getFind_banner_txt() == null ? new ArrayList<>() : new ArrayList<>(bean.getFind_banner_txt());
            int freeExportNum = SimplifyUtil.getOneWatchAdFreeExportNum();
            if (SimplifyUtil.isNewExportConfig() && !SimplifyUtil.checkIsGoh() && freeExportNum > 0) {
                bannerTexts.add("剩余免费导出" + freeExportNum + "个文件");
            }
            if (!ListUtils.isNullOrEmpty(bannerTexts)) {
                MarqueeAdapter marqueeAdapter = new MarqueeAdapter(bannerTexts);
                marqueeView.setAdapter(marqueeAdapter);
                marqueeView.startMarquee();
                marqueeView2.setAdapter(marqueeAdapter);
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

    /**
     * Returns the page to a fresh-scan state. Source, time, size, sort and format choices go back
     * to their defaults. The five popups are dropped so the next tap builds new ones. Progress
     * goes to 0, isEditMode becomes false so tv_right stops rather than selects, the scanning bar
     * shows with toolbar scrolling disabled, counts clear, footers are removed and the result
     * dialog is dismissed.
     */
    public final void resetScanState() {
        scanCount = 0;
        elapsedTime = 0L;
        scanStartTime = System.currentTimeMillis();
        filterEndTime = 0L;
        filterMinSize = -1L;
        filterMode = -1;
        allLabel = "全部";
        typeFilterPopup = null;
        sizeFilterPopup = null;
        dateFilterPopup = null;
        timeFilterPopup = null;
        sortFilterPopup = null;
        headerText.setText("0");
        progressTwoText.setText("已扫描到0%");
        progressBar.setProgress(0);
        isEditMode = false;
        // Restarting the scan animation is delayed by 200 ms after the tip is shown.
        // onScanFinished and startScan also call resetScanAnimation directly.
        scanTipText.postDelayed(() -> resetScanAnimation(), 200L);
        scanTipText.setVisibility(View.VISIBLE);
        scanStatusText.setText("正在扫描中");
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            scanStatusText.setText("正在深度扫描视频...");
        }
        scanViewModel.clearFiles();
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        emptyHintText.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        bottomActionLayout.setVisibility(View.VISIBLE);
        collapsingToolbar.setVisibility(View.VISIBLE);
        StatusBarUtil2.disableScroll(collapsingToolbar);
        immediateExportText.setText("立即" + exportLabel);
        immediateVipText.setText("立即" + exportLabel);
        selectNumText.setText("");
        selectedCountText.setText("");
        selectNumText.setVisibility(View.GONE);
        selectedCountText.setVisibility(View.GONE);
        new StringBuilder().append("tvSelecNum.getVisibility():").append(selectNumText.getVisibility());
        showSelectedCount(0);
        scanViewModel.deselectAll();
        scanViewModel.clearFiles();
        if (videoAdapter != null) {
            videoAdapter.setLastCount(0);
            videoAdapter.notifyDataSetChanged();
            videoAdapter.removeAllFooterView();
        }
        if (progressPopup != null) {
            progressPopup.dismiss();
        }
        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            bottomLayout.setVisibility(View.GONE);
        }
        // For one package, select-all is dimmed to 0.4 and made unclickable while scanning. The
        // END_SCAN and STOP branches of ScanResultObserver restore alpha 1 and clickability.
        if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
            selectAllText.setAlpha(0.4F);
            selectAllText.setClickable(false);
            int allSelectIconId = R.id.iv_all_select;
            findViewById(allSelectIconId).setAlpha(0.4F);
            findViewById(allSelectIconId).setClickable(false);
        }
        resetAdRefresh();
    }

    /**
     * Gives a group of boxes radio-button behaviour. The chosen box becomes unclickable so it
     * cannot be unticked, and every other box is unchecked and made clickable. Boxes are compared
     * by reference.
     */
    public void selectOnlyCheckBox(CheckBox ck, List<CheckBox> list) {
        for (CheckBox checkBox : list) {
            if (checkBox == ck) {
                ck.setClickable(false);
            } else {
                checkBox.setChecked(false);
                checkBox.setClickable(true);
            }
        }
    }

    /**
     * Shows the ll_ad_hit strip when the layout has one, with adPosition as the scanned
     * percentage, so 25 reads 已扫描25%. Tapping it posts the same ScanPauseAdEvent as the ad footer.
     */
    public final void showWatchAdHint() {
        LinearLayout adHintLayout = (LinearLayout) findViewById(R.id.ll_ad_hit);
        if (adHintLayout != null) {
            adHintLayout.setVisibility(View.VISIBLE);
            TextView adProgressText = (TextView) findViewById(R.id.tv_ad_progress);
            TextView watchAdText = (TextView) findViewById(R.id.tv_watch_ad);
            if (adProgressText != null) {
                adProgressText.setText("已扫描" + adPosition + "%");
            }
            adHintLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    ZldMobclickAgent.onEvent(VideoRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView", "Um_Key_FunctionType", "解锁浮条", "Um_Key_SureWatchAD", "确定");
                    RxBus.getInstance().post(new ScanPauseAdEvent(VideoRecoverListNewActivity.this, "recover_video"));
                }
            });
        }
    }

    /**
     * Starts a scan over again and is called when a rescan is confirmed. It posts the result-ad
     * init when ads apply, resets the page and filter tab colours, refills the filter option lists
     * and runs startScan. resetScanState drops the popups first, so the next popup is built after
     * the lists are refilled.
     */
    public final void onScanFinished() {
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
            RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
        }
        resetScanState();
        setPickerTextColor(timeFilterText, false);
        setPickerTextColor(sizeFilterText, false);
        setPickerTextColor(sourceFilterText, false);
        setPickerTextColor(filterDateText, false);
        FilterDataHolder.initVideoFilters(fileCategory, dateFilters, dateFilters2, sizeFilters, sourceFilters, sortFilters);
        resetScanAnimation();
        startScan();
    }

    /**
     * The inverse of syncScrollThumb: a thumb movement dy becomes (range − extent) / (extent −
     * thumb height) × dy pixels of content. With range 5000, extent 1000 and a 100 px thumb, dy 9
     * gives 4000 / 900 × 9 = 40 px. Nothing happens while the RecyclerView is computing layout.
     */
    public final void scrollByDrag(float dragDeltaY) {
        if (recyclerView.isComputingLayout()) {
            return;
        }
        int totalRange = recyclerView.computeVerticalScrollRange();
        int visibleExtent = recyclerView.computeVerticalScrollExtent();
        int scrollDelta = (int) ((totalRange - visibleExtent) * 1.0F / (visibleExtent - dragButton.getHeight()) * dragDeltaY);
        try {
            // Estimates how many items the pixel distance crosses (scrollDelta × 4 / item size).
            // Under 40, the list scrolls by pixels; otherwise it jumps from the first visible
            // position. Scrolling 40 px with item size 250 gives 0, a pixel scroll. Any exception,
            // including division by zero when getItemSize returns 0, is caught and printed.
            int positionDelta = scrollDelta * 4 / videoAdapter.getItemSize();
            if (Math.abs(positionDelta) < 40) {
                recyclerView.scrollBy(0, scrollDelta);
            } else {
                int firstVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(firstVisibleItem + positionDelta);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when at least one of the five filter popups exists and is showing. onClick and
     * onVideoItemClick use it to turn a tap into closing the popups.
     */
    public final boolean isAnyPopupShowing() {
        boolean showing = timeFilterPopup != null && timeFilterPopup.isShowing();
        if (typeFilterPopup != null && typeFilterPopup.isShowing()) {
            showing = true;
        }
        if (sizeFilterPopup != null && sizeFilterPopup.isShowing()) {
            showing = true;
        }
        if (dateFilterPopup != null && dateFilterPopup.isShowing()) {
            showing = true;
        }
        if (sortFilterPopup != null && sortFilterPopup.isShowing()) {
            showing = true;
        }
        return showing;
    }

    public ConfirmDialog3 dialogThree;
    public CountdownDialog countDownDialog;
    public VipOpenDialog adTipDialog;
    public AdUnlockDialog adHelper5;
    public AdEventHelper adManager5;

    /**
     * Passed to SchemeRouter.getVipComboUrl and to the dialogs as the click position. The export,
     * delete and share clicks switch it to their own variant.
     */
    public String guideExportTag = "引导弹框_视频查找列表_导出";

    /**
     * Cleared once the praise dialog's praise button is used, so the next showRecoverAd skips the
     * praise check and does not open that dialog again.
     */
    public boolean adEnabled = true;

    public final void showScanFinishAnim() {
        scanAnimView.setVisibility(View.GONE);
        finishAnimView.setVisibility(View.VISIBLE);
        finishAnimView.setImageAssetsFolder("images");
        finishAnimView.setAnimation("scan_finsh_anim.json");
        finishAnimView.playAnimation();
    }

    /**
     * Recomputes the free-preview count from the launch extras, passes it to the adapter and makes
     * the banner visible, leaving updateAdBanner to decide whether it stays. Unlike
     * refreshFilteredCount, it does not redraw any rows.
     */
    public final void refreshSelectedCount() {
        adapterMode = ScanFreeUtil.getRemainingFreeNum(dateRangeText, endDate);
        videoAdapter.setFreeCount(adapterMode);
        adBannerLayout.setVisibility(View.VISIBLE);
        updateAdBanner();
    }

    /**
     * The banner shows only when checkIsGoh is false, at least one free preview remains, the pay
     * entry is shown, recovery is not free, and VIP guide config 2 exists with is_show 1.
     * Otherwise it is hidden.
     */
    public final void showVipGuide() {
        VipGuideConfigBean vipGuide = ConfigManager.getVipGuideConfig(2);
        if (!SimplifyUtil.checkIsGoh() && adapterMode > 0 && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && vipGuide != null && vipGuide.getIs_show() == 1) {
            adBannerLayout.setVisibility(View.VISIBLE);
            // Each max_num in the configured text becomes the free-preview count, so with
            // adapterMode 5 every max_num reads 5.
            String replace = vipGuide.getText().replace("max_num", adapterMode + "");
            adBannerText.setText(replace);
            adBannerLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The tap navigates only when the config's is_click is 1 and a VIP URL exists.
                    // Otherwise the tap does nothing.
                    if (vipGuide.getIs_click() == 1) {
                        String url = SchemeRouter.getVipComboUrl(getGuideExportTag(VideoRecoverListNewActivity.this));
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent2);
                    }
                }
            });
        } else {
            adBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the source, size and time tabs to the plain look, then gives the passed tab the
     * filled background, white text and white arrow. In onClick only one package calls it.
     */
    public final void highlightFilterItem(TextView textView, ImageView imageView, LinearLayout linearLayout) {
        sourceFilterLayout.setBackgroundResource(R.color.translucent);
        sizeFilterLayout.setBackgroundResource(R.color.translucent);
        emptyLayout2.setBackgroundResource(R.color.translucent);
        sourceFilterText.setTextColor(getColor(R.color.text_gray_222222));
        sizeFilterText.setTextColor(getColor(R.color.text_gray_222222));
        timeFilterText.setTextColor(getColor(R.color.text_gray_222222));
        sourceFilterIcon.setImageResource(R.mipmap.ic_new_filter_jt);
        timeFilterIcon.setImageResource(R.mipmap.ic_new_filter_jt);
        sizeFilterIcon.setImageResource(R.mipmap.ic_new_filter_jt);
        linearLayout.setBackgroundResource(R.drawable.shape_filter_b);
        textView.setTextColor(getColor(R.color.white));
        imageView.setImageResource(R.mipmap.ic_new_filter_jt_w);
    }

    /**
     * Colours a filter tab with the selected colour when the flag is true and the unselected
     * colour otherwise. For one package name, the colour is left unchanged.
     */
    public final void setPickerTextColor(TextView textView, boolean z) {
        if (!getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            if (z) {
                textView.setTextColor(getResources().getColor(R.color.text_piceker_select));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_piceker_unselect));
            }
        }
    }

    /**
     * Under the new export config, the selection is processed at once by exportSelectedFiles.
     * Otherwise an AdEventHelper, created once, is set up with the reward count, location 4 and
     * recover_video, then shown.
     */
    public final void startExportWithAd(int i) {
        if (adManager5 == null) {
            adManager5 = new AdEventHelper(this);
        }
        if (SimplifyUtil.isNewExportConfig()) {
            exportSelectedFiles();
        } else {
            adManager5.setup(i, 4, "recover_video");
            adManager5.show();
        }
    }

    public final void showTooManyFilesDialog() {
        if (singleBtnDialog == null) {
            singleBtnDialog = new SingleBtnDialog(this);
        }
        singleBtnDialog.setTitleText("");
        singleBtnDialog.setContentText("当前数量较多，建议分批\n依次导出，效率更高！");
        singleBtnDialog.setConfirmText("好的，我知道了");
        singleBtnDialog.setConfirmListener(new SingleBtnDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                getSingleBtnDialog(VideoRecoverListNewActivity.this).dismiss();
            }
        });
        singleBtnDialog.show();
        // onClick reads all_select_hit_video with a default of true before showing this advice, so
        // writing false here shows it only once.
        SPCommonUtil.set("all_select_hit_video", false);
    }

    /**
     * The countdown dialog is built once, but its content, countdown and listener are replaced on
     * every call. Confirm opens the VIP page. Close previews the first selected item: mp4, 3gp and
     * avi open the preview as non-free, and other files go to openFile.
     */
    public final void showCountDownPopup(String str, int i) {
        if (countDownDialog == null) {
            countDownDialog = new CountdownDialog(this);
        }
        countDownDialog.setContent(str);
        countDownDialog.setShowClose(true);
        countDownDialog.setCountDown(i);
        countDownDialog.setListener(new CountdownDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                String url = SchemeRouter.getVipComboUrl(getGuideExportTag(VideoRecoverListNewActivity.this));
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent2);
            }

            @Override
            public void onClose() {
                // With no selection, closing the countdown does nothing further. A null first item
                // also stops here.
                List<FileSelectBean> selectedItems = getVideoAdapter(VideoRecoverListNewActivity.this).getSelectedItems();
                if (!ListUtils.isNullOrEmpty(selectedItems)) {
                    FileSelectBean fileSelectBean = selectedItems.get(0);
                    if (fileSelectBean == null) {
                        return;
                    }
                    if (FileUtils4.getFileExtension(fileSelectBean.getFile()).toLowerCase().equals("mp4") || FileUtils4.getFileExtension(fileSelectBean.getFile()).toLowerCase().equals("3gp") || FileUtils4.getFileExtension(fileSelectBean.getFile()).toLowerCase().equals("avi")) {
                        startActivity(VideoPreviewNewActivity.class, VideoPreviewNewActivity.buildArgsBundle(fileSelectBean.getFile().getAbsolutePath(), getCurrentPage(VideoRecoverListNewActivity.this), false));
                        return;
                    }
                    PermissionChecker.openFile(VideoRecoverListNewActivity.this, fileSelectBean.getFile());
                }
            }
        });
        countDownDialog.show();
    }

    /**
     * Handles a back tap or the title's back controls. Whitelisted packages only post a finish-ad
     * event and stay on the page. Other packages either get the ConfirmDialog3 exit prompt or the
     * ExitDialog flow, chosen by package name.
     */
    public final void onExitRequested() {
        // Some configurations show a finish ad instead of asking to leave
        if (SchemeRouter.isWhitelistedPackage()) {
            int sourceType = this.sourceType;
            // sourceType 1 posts location 7, 3 posts location 9, and anything else posts location
            // 8, the same mapping used by the exit dialogs below.
            if (sourceType == 1) {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 7, "recover_video"));
            } else if (sourceType == 3) {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 9, "recover_video"));
            } else {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 8, "recover_video"));
            }
            return;
        }
        // Three listed packages skip this block and use dismissPopupsAndExit at the end. One more
        // package uses it from inside the block. Every other package gets the ConfirmDialog3
        // prompt.
        if (!getPackageName().equals("cn.belvotor.photo.scanner.pro")
                && !getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                && !getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            if (getPackageName().equals("cn.yunxiaozhi.photo.recovery.restore.diskdigger")) {
                dismissPopupsAndExit();
                return;
            }
            setActivityDim(this, false);
            if (typeFilterPopup != null && typeFilterPopup.isShowing()) {
                typeFilterPopup.dismiss();
            }
            if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
                timeFilterPopup.dismiss();
            }
            if (sizeFilterPopup != null && sizeFilterPopup.isShowing()) {
                sizeFilterPopup.dismiss();
            }
            if (dateFilterPopup != null && dateFilterPopup.isShowing()) {
                dateFilterPopup.dismiss();
            }
            if (sortFilterPopup != null && sortFilterPopup.isShowing()) {
                sortFilterPopup.dismiss();
            }
            // dialogThree is created once, so exitMessage is read at first use. The listener is
            // replaced on every exit request.
            if (dialogThree == null) {
                dialogThree = new ConfirmDialog3(mActivity, exitMessage, "取消", "确认");
            }
            dialogThree.setOnDialogClickListener(new ConfirmDialog3.OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    getExitDialog(VideoRecoverListNewActivity.this).dismissDialog();
                    // Confirm posts an exit ad event only when neither checkIsGoh nor checkMode is
                    // true. It then stops the scan, detaches the observer through
                    // releaseBeforeExit, and finishes.
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                        if (getSourceType(VideoRecoverListNewActivity.this) == 1) {
                            RxBus.getInstance().post(new ShowAdEvent(7, "recover_video"));
                        } else if (getSourceType(VideoRecoverListNewActivity.this) == 3) {
                            RxBus.getInstance().post(new ShowAdEvent(9, "recover_video"));
                        } else {
                            RxBus.getInstance().post(new ShowAdEvent(8, "recover_video"));
                        }
                    }
                    releaseBeforeExit(VideoRecoverListNewActivity.this);
                    finish();
                }

                @Override
                public void onCancel() {
                    getExitDialog(VideoRecoverListNewActivity.this).dismissDialog();
                }
            });
            dialogThree.showDialog();
            return;
        }
        dismissPopupsAndExit();
    }

    /**
     * Shows the export-gating dialogs. If a praise prompt qualifies, it opens instead. Otherwise
     * the listeners for the unlock and tip dialogs are set, and the pay and ad settings decide
     * between a toast, the tip dialog and startExport.
     */
    public final void showRecoverAd(String str, int ad_location) {
        if (adTipDialog == null) {
            adTipDialog = new VipOpenDialog(mActivity, guideExportTag);
        }
        if (adHelper5 == null) {
            adHelper5 = new AdUnlockDialog(mActivity);
        }
        // The praise prompt is considered only while adEnabled is true, the pay entry is shown,
        // recovery is not free and checkIsGoh is false. showPraiseDialog clears adEnabled, so its
        // rerun skips this block.
        if (adEnabled && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.checkIsGoh()) {
            PraiseCloseConfigBean praiseCloseConfit = SimplifyUtil.getPraiseCloseConfit();
            if (praiseCloseConfit != null) {
                PraiseCloseConfigBean.FunctionPraiseConfigBean function_praise_config = praiseCloseConfit.getFunction_praise_config();
                if (function_praise_config != null) {
                    int watch_ad_num = function_praise_config.getWatch_ad_num();
                    int intValue = ((Integer) SPCommonUtil.get("watch_ad_num", 0)).intValue();
                    int retention_user_time_min = praiseCloseConfit.getRetention_user_time_min();
                    int retention_user_time_max = praiseCloseConfit.getRetention_user_time_max();
                    long longValue = ((Long) SPCommonUtil.get("start_app_time", 0L)).longValue();
                    int intValue2 = ((Integer) SPCommonUtil.get("is_show_praise", 0)).intValue();
                    // Example: with watch_ad_num 3, retention min 60 and max 600, a user with 3 ad
                    // views whose start_app_time was 120 s ago and whose is_show_praise is still 0
                    // gets showPraiseDialog instead of the ad flow. The min and max are multiplied
                    // by 1000 before being compared with the millisecond clock.
                    if (!SimplifyUtil.isPraiseClose() && !SimplifyUtil.checkMode() && !SimplifyUtil.isTryGoh() && !SimplifyUtil.isFiveStar() && praiseCloseConfit.getFunction_praise_close() == 1 && intValue >= watch_ad_num && System.currentTimeMillis() - longValue > ((long) (retention_user_time_min * 1000)) && System.currentTimeMillis() - longValue < ((long) (retention_user_time_max * 1000)) && intValue2 == 0) {
                        showPraiseDialog(str, ad_location);
                        return;
                    }
                }
            }
        }
        // These listeners are set on adHelper5 on every call and carry ad_location and
        // recover_video.
        adHelper5.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void onReadAd() {
                String str = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                // For the video_full and video_incentive reward types, a loading dialog covers the
                // 5 seconds after the ad is requested and then closes itself.
                if ("video_full".equals(str) || "video_incentive".equals(str)) {
                    showLoadingDialog();
                    new Handler().postDelayed(() -> dismissLoading(), 5000);
                }
            }

            private void dismissLoading() {
                dismissLoadingDialog();
            }

            @Override
            public void onFiveStar() {
                // The five-star route requires login. Without it, a toast and the login scheme URL
                // are shown. With it, the experience-VIP flag and time are recorded before the app
                // store opens.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginUrl = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(loginUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl));
                    startActivity(intent);
                    return;
                }
                VideoRecoverListNewActivity.this.setClickExperienceVip(true);
                VideoRecoverListNewActivity.this.setClickExperienceVipTime(System.currentTimeMillis());
                AppLinkUtil.openAppStore(getVipServiceContext(VideoRecoverListNewActivity.this));
            }

            @Override
            public void onOpenVip() {
                String url = SchemeRouter.getVipComboUrl(getGuideExportTag(VideoRecoverListNewActivity.this));
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }, ad_location, "recover_video");
        adTipDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // Confirm opens the countdown dialog when VIP guide config 4 is shown, and
                // otherwise goes straight to the VIP URL if one exists.
                VipGuideConfigBean guideConfig = ConfigManager.getVipGuideConfig(4);
                if (guideConfig == null || guideConfig.getIs_show() != 1) {
                    String url = SchemeRouter.getVipComboUrl(getGuideExportTag(VideoRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return;
                }
                startCountDown(VideoRecoverListNewActivity.this, guideConfig.getText(), guideConfig.getCountdown());
            }

            @Override
            public void cancel() {
                ExportConfigNewBean exportConfig = ConfigManager.getExportConfig();
                // Under the new config with guide_popup_show 0 and ad_guidePopup_closeClick 1,
                // closing does nothing. Otherwise closing continues into startExport only when ad
                // recovery is both allowed and shown.
                if (SimplifyUtil.isNewExportConfig() && exportConfig != null && exportConfig.getGuide_popup_show() == 0 && exportConfig.getAd_guidePopup_closeClick() == 1) {
                    return;
                }
                if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover()) {
                    VideoRecoverListNewActivity.invokeRefreshDisplay(VideoRecoverListNewActivity.this);
                }
            }
        });
        adTipDialog.setContent(str);
        adTipDialog.setClickPosition(guideExportTag);
        // With no pay entry, or when recovery is free: nothing happens if ad recovery is not
        // shown, a toast appears if ads cannot be watched (its wording depends on whether free
        // exports remain), and otherwise the export starts.
        if (!SchemeRouter.shouldShowPayEntry() || SimplifyUtil.isRecoverFree()) {
            if (!SimplifyUtil.isShowAdFreeReorecover()) {
                return;
            }
            if (!SimplifyUtil.isCanWatchAdRecover()) {
                if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                    showToast("剩余免费使用数量不足");
                } else {
                    showToast("您当前使用次数已达上限");
                }
            } else {
                startExport();
            }
        } else if (!SimplifyUtil.isCanWatchAdRecover() || !SimplifyUtil.isShowAdFreeReorecover() || SimplifyUtil.getAdNumFromSaveSuccess() == 0) {
            // Reached when ads cannot be watched, ad recovery is not shown, or
            // getAdNumFromSaveSuccess is 0. The tip dialog opens when ad recovery is hidden, when
            // the old config has not yet shown its first guide, or when ads cannot be watched. The
            // remaining cases export directly.
            int intValue3 = ((Integer) SPCommonUtil.get("first_guide_popup_show", 0)).intValue();
            if (!SimplifyUtil.isShowAdFreeReorecover()) {
                adTipDialog.show();
            } else if ((!SimplifyUtil.isNewExportConfig() && intValue3 == 0) || !SimplifyUtil.isCanWatchAdRecover()) {
                adTipDialog.show();
            } else {
                startExport();
            }
        } else {
            startExport();
        }
    }
    public ConfirmDialog3 dialogFour;
    public FreeExportDialog scanHelper;
    public ExitDialog exitGuidePopup;
    public ExportDialog exportGuidePopup;
    public ConfirmDialog deleteConfirmDialog6;
    public ConfirmDialog3 dialogOne;

    /**
     * Used by three listed packages, and by one more from inside onExitRequested, in place of the
     * ConfirmDialog3 prompt.
     */
    public final void dismissPopupsAndExit() {
        // Undims first. Each filter popup that was built and whose isShowing() is true then gets
        // dismiss(), the same pair the show methods toggle with.
        setActivityDim(this, false);
        if (typeFilterPopup!=null && typeFilterPopup.isShowing())
            typeFilterPopup.dismiss();
        if (timeFilterPopup!=null && timeFilterPopup.isShowing())
            timeFilterPopup.dismiss();
        if (sizeFilterPopup!=null && sizeFilterPopup.isShowing())
            sizeFilterPopup.dismiss();
        if (dateFilterPopup!=null && dateFilterPopup.isShowing())
            dateFilterPopup.dismiss();
        if (sortFilterPopup!=null && sortFilterPopup.isShowing())
            sortFilterPopup.dismiss();
        if (exitGuidePopup==null)
            exitGuidePopup=new ExitDialog(mActivity);
        // In the ExitDialog, cancel is the action that leaves: it posts the exit ad event under
        // the same rules as onExitRequested, detaches the scan observer and finishes. Confirm only
        // closes the dialog and keeps the page open.
        exitGuidePopup.setListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                getScanHelperSecond(VideoRecoverListNewActivity.this).dismiss();
            }

            @Override
            public void onCancel() {
                getScanHelperSecond(VideoRecoverListNewActivity.this).dismiss();
                if (!SimplifyUtil.checkIsGoh()&&!SimplifyUtil.checkMode()){
                    if (getSourceType(VideoRecoverListNewActivity.this)==1){
                        RxBus.getInstance().post(new ShowAdEvent(7,"recover_video"));
                    }else {
                        if (getSourceType(VideoRecoverListNewActivity.this)==3){
                            RxBus.getInstance().post(new ShowAdEvent(9,"recover_video"));
                        }else {
                            RxBus.getInstance().post(new ShowAdEvent(8,"recover_video"));
                        }
                    }
                }
                invokeUpdateFileList(VideoRecoverListNewActivity.this);
                VideoRecoverListNewActivity.this.finish();
            }
        });
        exitGuidePopup.show();
    }

    /**
     * Builds the ExportDialog once and words it by actionType. The delete text uses
     * selectedCount2, so 3 gives 确认删除这3个视频吗？. Any other actionType leaves the previous message in
     * place.
     */
    public final void showPendingActionDialog() {
        if (exportGuidePopup==null)
            exportGuidePopup=new ExportDialog(this);
        switch (actionType){
            case "导出":
                exportGuidePopup.setMessage("确认导出选中视频吗？");
                break;
            case "删除":
                // selectedCount2 is the last count passed to showSelectedCount, not a fresh count
                // of the adapter data.
                exportGuidePopup.setMessage("确认删除这"+selectedCount2+"个视频吗？");
                break;
            case "分享":
                exportGuidePopup.setMessage("确认分享该视频吗？");
                break;
        }
        exportGuidePopup.setActionType(actionType);
        exportGuidePopup.setOnColseListener(new ExportDialog.ExportGuideListener() {
            @Override
            public void onGuideClose() {
                // Closing leads to the first VIP guide only under the new config with
                // guide_popup_show 0 and ad_guidePopup_closeClick 1, while the pay entry is shown
                // and recovery is not free.
                ExportConfigNewBean bean= ConfigManager.getExportConfig();
                if (SimplifyUtil.isNewExportConfig()){
                    if (bean!=null){
                        if (bean.getGuide_popup_show()==0){
                            if (bean.getAd_guidePopup_closeClick()==1){
                                if (SchemeRouter.shouldShowPayEntry()&&!SimplifyUtil.isRecoverFree()){
                                    showFirstVipGuide();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onGuideConfirm() {

                // Confirm opens the countdown dialog when VIP guide config 4 is shown, and
                // otherwise the VIP URL when one exists.
                VipGuideConfigBean bean=ConfigManager.getVipGuideConfig(4);
                if (bean!=null&&bean.getIs_show()==1){
                    startCountDown(VideoRecoverListNewActivity.this,bean.getText(),bean.getCountdown());
                }else {
                    String url=SchemeRouter.getVipComboUrl(getGuideExportTag(VideoRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(url))return;
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
        exportGuidePopup.show();
    }

    /**
     * The message is set on every call because the constructor only sees the first one. The
     * listener is replaced each time so that confirm deletes the list passed in this call.
     */
    public final void showDeleteDialog(final List<FileSelectBean> files) {
        String message="确认删除这"+selectedCount2+"个视频吗？";
        if (deleteConfirmDialog6==null)
            deleteConfirmDialog6=new ConfirmDialog(mActivity,message,"取消","确认");
        deleteConfirmDialog6.setMessage(message);
        deleteConfirmDialog6.setOnDialogClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                getExportHelper(VideoRecoverListNewActivity.this).dismiss();
                ((RecoverFilePresenter2) getMvpPresenter(VideoRecoverListNewActivity.this)).deleteSelected(files);
            }

            @Override
            public void onCancel() {
                getExportHelper(VideoRecoverListNewActivity.this).dismiss();
            }
        });
        deleteConfirmDialog6.show();
    }

    /**
     * Built once. The close listener is replaced on each call but does nothing.
     */
    public final void showFirstVipGuide() {
        if (firstVipGuidePopup==null)
            firstVipGuidePopup=new FirstVipGuidePop(this);
        firstVipGuidePopup.setOnColseListener(new FirstVipGuidePop.OnCloseListener() {
            @Override
            public void onClose() {

            }
        });
        firstVipGuidePopup.showPopupWindow();
    }

    /**
     * Same pattern as showDeleteDialog. Confirm exports the list passed in this call with fileType
     * (via getCurrentPage) into the video folder.
     */
    public final void showExportDialog(final List<FileSelectBean> files) {
        String message="确认"+exportLabel+"选中视频吗？";
        if (dialogOne==null)
            dialogOne=new ConfirmDialog3(mActivity,message,"取消","确认");
        dialogOne.setMessage(message);
        dialogOne.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                getPresenterOne(VideoRecoverListNewActivity.this).dismiss();
                ((RecoverFilePresenter2) presenterOf(VideoRecoverListNewActivity.this)).exportToVideoDir(files, getCurrentPage(VideoRecoverListNewActivity.this),"视频");
            }

            @Override
            public void onCancel() {
                getPresenterOne(VideoRecoverListNewActivity.this).dismiss();
            }
        });
        dialogOne.show();
    }

    /**
     * The FreeExportDialog and its listener are created on the first call only. Later calls only
     * replace the content text before showing it.
     */
    public final void showVipGuide(String content) {
        if (scanHelper==null){
            (scanHelper=new FreeExportDialog(this)).setListener(new FreeExportDialog.VipGuideListener() {
                @Override
                public void onPayClick() {
                    String url=SchemeRouter.getVipComboUrl(getGuideExportTag(VideoRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(url))return;
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }

                @Override
                public void onAdClick() {
                    String rewardType= (String) SPCommonUtil.get("ad_free_reorecover_type","");
                    if ("video_full".equals(rewardType)||"video_incentive".equals(rewardType)) {
                        showLoadingDialog();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        },5000);
                    }
                }

                @Override
                public void cancel() {

                }
            }, "recover_video");
        }
        scanHelper.setContent(content);
        scanHelper.show();
    }

    /**
     * Shows the end-of-scan result once the view model reports it is needed. The lower marquee is
     * hidden and a 200 dp spacer footer is added so the last rows can scroll above the bottom bar.
     */
    public final void showScanResult() {
        if (marqueeView2!=null)
            marqueeView2.setVisibility(View.GONE);
        videoAdapter.addFooterView(
                AppLinkUtil.createSpacerView(this, DensityUtil.dp2px(200F))
        );
        // While the scan-pause ad is active, no result dialog appears. showAdFooter begins by
        // removing all footers, so the spacer added above does not remain in this branch.
        if (adVisible){
            showAdFooter();
            return;
        }

        // Whitelisted packages post a ShowScanResultAdEvent at location 14 with the count. One
        // package words it separately. The other packages show the RecoverSuccessDialog, built
        // once and not cancelable.
        if (SchemeRouter.isWhitelistedPackage()) {
            int count = videoAdapter.getData().size();
            if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                RxBus.getInstance().post(new ShowScanResultAdEvent(14, "扫描完成", this, "共扫描到" + count + "个视频"));
            }else {
                RxBus.getInstance().post(new ShowScanResultAdEvent(14, scanCompleteText + count + "个视频", this, filterTipText));
            }
        }
        else {
            if (progressPopup==null){
                progressPopup=new RecoverSuccessDialog(this);
                progressPopup.setNewVersion(true);
            }
            int count = videoAdapter.getData().size();
            if (!TextUtils.isEmpty(title))
                deleteText.setText(title+"("+count+")");
            progressPopup.setContent(scanCompleteText + count + "个视频");
            progressPopup.setHit(filterTipText);
            if (getPackageName().equals("com.zlj.picture.recover.restore.master")){
                progressPopup.setContent("扫描完成");
                progressPopup.setHit(scanCompleteText + count + "个视频");
            }
            progressPopup.setCancelable(false);
            progressPopup.show();
        }
    }

    /**
     * Marks is_show_praise as 1 before showing, which fails the is_show_praise == 0 test in
     * showRecoverAd, so this dialog appears only once. The second parameter receives
     * showRecoverAd's ad location and is passed back to it unchanged.
     */
    public final void showPraiseDialog(final String tag, final int countdownSeconds) {
        if (adHelper2==null)
            adHelper2=new PraiseDialog(this);
        adHelper2.setPraiseConfig(SimplifyUtil.getPraiseCloseConfit().getInduce_praise_config());
        adHelper2.setListener(new PraiseDialog.PraiseDialogListener() {
            @Override
            public void onPraiseClick() {
                // adEnabled is cleared before showRecoverAd runs again, so the rerun skips the
                // praise check and continues to the unlock and tip dialogs.
                adEnabled =false;
                showAdDialog(VideoRecoverListNewActivity.this,tag,countdownSeconds);
            }

            @Override
            public void onCancelPraise() {
                setClickExperienceVip(true);
            }
        });
        SPCommonUtil.set("is_show_praise",1);
        adHelper2.show();
    }

    /**
     * Built once. Confirm restarts the whole scan through onScanFinished, and cancel only closes
     * the dialog.
     */
    public final void showRescanDialog() {
        if (dialogFour==null)
            dialogFour=new ConfirmDialog3(mActivity,"您确认重新扫描吗？","取消","确认");
        dialogFour.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                getSortFilterHelper(VideoRecoverListNewActivity.this).dismiss();
               invokeLoadData(VideoRecoverListNewActivity.this);
            }

            @Override
            public void onCancel() {
                getSortFilterHelper(VideoRecoverListNewActivity.this).dismiss();
            }
        });
        dialogFour.show();
    }

    /**
     * adPosition becomes the percentage shown in the popup, and closing it adds the ad footer. In
     * the shown callers, clickPosition is 扫描暂停, 重新扫描 or 解锁全部图片.
     */
    public final void showAdPopup(String clickPosition) {
        if (adPopup==null)
            adPopup=new RecoverAdDialog(this,"recover_video");
        adPopup.setScanProgress(adPosition);
        adPopup.setClickPosition(clickPosition);
        adPopup.setListener(new RecoverAdDialog.RecoverAdListener() {
            @Override
            public void onAdClosed() {
                invokeOnScanDone(VideoRecoverListNewActivity.this);
            }
        });
        adPopup.show();
    }

    public final void showSortFilter() {
        if (sortFilterPopup==null){
            sortFilterPopup=new FilteSortSelectDatepicker(this, sortFilters,new FilteSortSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean selectBean, int position) {
                    // 2023001 restores the default -1, and 2023002 to 2023005 give filterMode 0 to
                    // 3. Any other id leaves filterMode as it was, and the query reruns either
                    // way.
                    switch (selectBean.getFilterId()){
                        case 2023001:
                            setSelectedPosition(VideoRecoverListNewActivity.this,-1);
                            break;
                        case 2023002:
                            setSelectedPosition(VideoRecoverListNewActivity.this,0);
                            break;
                        case 2023003:
                            setSelectedPosition(VideoRecoverListNewActivity.this,1);
                            break;
                        case 2023004:
                            setSelectedPosition(VideoRecoverListNewActivity.this,2);
                            break;
                        case 2023005:
                            setSelectedPosition(VideoRecoverListNewActivity.this,3);
                            break;
                    }
                    invokeStopScanText(VideoRecoverListNewActivity.this);
                }

                @Override
                public void dismiss() {

                }
            });
            sortFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        // gravity 85: bottom | right
        sortFilterPopup.setPopupGravity(85);
        // A second call while isShowing() is true takes the dismiss() branch, so the same button
        // toggles. Otherwise the popup is anchored to iv_sort_filter.
        if (sortFilterPopup.isShowing()){
            sortFilterPopup.dismiss();
        }else {
            sortFilterPopup.setAlignBackground(true);
            sortFilterPopup.setOutSideDismiss(true);
            sortFilterPopup.setBackgroundColor(0);
            sortFilterPopup.showPopupWindow(findViewById(R.id.iv_sort_filter));
        }
    }

    public final void showSizeFilter() {
        if (sizeFilterPopup==null){
            sizeFilterPopup=new FilteOnlyOneSelectDatepicker(this, sizeFilters,new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean selectBean, int position) {
                    // Each option writes the pair filterEndTime, filterMinSize. 2021061 gives 0
                    // and -1 and returns the tab to unselected, 2021072 gives 0 and 5242880,
                    // 2021073 gives 5242880 and 20971520, and 2021074 gives 20971520 and -1.
                    setTabSelected(VideoRecoverListNewActivity.this, getDateText(VideoRecoverListNewActivity.this),true);
                    // size ranges in bytes; -1 means no upper limit
                    switch (selectBean.getFilterId()){
                        case 2021061:
                            setTabSelected(VideoRecoverListNewActivity.this, getDateText(VideoRecoverListNewActivity.this),false);
                            setLastClickTime(VideoRecoverListNewActivity.this,0);
                            setMaxSize(VideoRecoverListNewActivity.this,-1);
                            break;
                        case 2021072:
                            setLastClickTime(VideoRecoverListNewActivity.this,0);
                            setMaxSize(VideoRecoverListNewActivity.this,5*1024*1024);
                            break;
                        case 2021073:
                            setLastClickTime(VideoRecoverListNewActivity.this,5*1024*1024);
                            setMaxSize(VideoRecoverListNewActivity.this,20*1024*1024);
                            break;
                        case 2021074:
                            setLastClickTime(VideoRecoverListNewActivity.this,20*1024*1024);
                            setMaxSize(VideoRecoverListNewActivity.this,-1);
                            break;
                    }
                    invokeStopScanText(VideoRecoverListNewActivity.this);
                }

                @Override
                public void dismiss() {

                }
            });
            sizeFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        // gravity 80: bottom
        sizeFilterPopup.setPopupGravity(80);
        // A second call while isShowing() is true takes the dismiss() branch. Otherwise the popup is
        // anchored to bottomBarLayout.
        if (sizeFilterPopup.isShowing()){
            sizeFilterPopup.dismiss();
        }else {
            sizeFilterPopup.setAlignBackground(true);
            sizeFilterPopup.setOutSideDismiss(true);
            sizeFilterPopup.showPopupWindow(bottomBarLayout);
        }
    }
    public PraiseDialog2 cleanHelper;
    public AdRecoverDialog exportDialog7;
    public String scanStartTime7 = "";

    /**
     * 显示来源选择弹窗
     */
    public final void showSourceFilterPopup() {
        if (typeFilterPopup == null) {
            typeFilterPopup = new FilteOnlyOneSelectDatepicker(this, dateFilters, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean selectBean, int position) {
                    VideoRecoverListNewActivity activity = VideoRecoverListNewActivity.this;
                    // The tab turns selected first and is turned back only for 2021131, 2021141
                    // and 2021151, which give scanCount 0. Several ids share a code, for example
                    // 2021135, 2021144 and 2021156 all give 2. Unlisted ids leave scanCount
                    // unchanged.
                    setTabSelected(activity, getFilterText(activity), true);
                    // 每组来源的首项为“全部”，此时取消选中状态
                    switch (selectBean.getFilterId()) {
                        case 2021131:
                        case 2021141:
                        case 2021151:
                            setTabSelected(activity, getFilterText(activity), false);
                            setScanCount(activity, 0);
                            break;
                        case 2021132:
                        case 2021142:
                            setScanCount(activity, 1);
                            break;
                        case 2021135:
                        case 2021144:
                        case 2021156:
                            setScanCount(activity, 2);
                            break;
                        case 2021133:
                            setScanCount(activity, 3);
                            break;
                        case 2021134:
                        case 2021154:
                            setScanCount(activity, 4);
                            break;
                        case 2021143:
                            setScanCount(activity, 5);
                            break;
                        case 2021153:
                            setScanCount(activity, 6);
                            break;
                        case 2021152:
                            setScanCount(activity, 7);
                            break;
                        case 2021155:
                            setScanCount(activity, 9);
                            break;
                        default:
                            break;
                    }
                    invokeStopScanText(activity);
                    // The analytics event reads the tab text after the query has been requested,
                    // prefixed with 视频_.
                    ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_Screen", "Um_Key_SourceSelect", "视频_" + getFilterText(activity).getText().toString());
                }

                @Override
                public void dismiss() {
                }
            });
            typeFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        typeFilterPopup.setPopupGravity(Gravity.BOTTOM);
        if (typeFilterPopup.isShowing()) {
            typeFilterPopup.dismiss();
        } else {
            typeFilterPopup.setAlignBackground(true);
            typeFilterPopup.setOutSideDismiss(true);
            typeFilterPopup.showPopupWindow(bottomBarLayout);
        }
    }

    /**
     * 显示时间选择弹窗
     */
    public final void showTimeFilterPopup() {
        if (timeFilterPopup == null) {
            timeFilterPopup = new FilteTimeSelectPopNewWindow(this, new FilteTimeSelectPopNewWindow.OnTimeSelectListener() {
                @Override
                public void onTimeSelected(long startTime, long endTime) {
                    VideoRecoverListNewActivity activity = VideoRecoverListNewActivity.this;
                    setTabSelected(activity, getDurationText(activity), true);
                    // A custom range stores its start and end and reruns the query.
                    // allTimeSelected is left as it was on this path.
                    setElapsedTime(activity, startTime);
                    setStartTimestamp(activity, endTime);
                    invokeStopScanText(activity);
                }

                @Override
                public void refresh(int type) {
                    VideoRecoverListNewActivity activity = VideoRecoverListNewActivity.this;
                    setTabSelected(activity, getDurationText(activity), true);
                    long currentTime = System.currentTimeMillis();
                    // Preset ids set a range ending now: 2022001 means no start and unselects the
                    // tab, while 2022002, 2022003 and 2022004 go back 7, 30 and 365 days. Only
                    // 2022001 sets allTimeSelected to true.
                    switch (type) {
                        case 2022001:
                            setTabSelected(activity, getDurationText(activity), false);
                            setElapsedTime(activity, 0L);
                            setStartTimestamp(activity, currentTime);
                            allTimeSelected = true;
                            break;
                        case 2022002:
                            // Seven days is 604,800,000 ms. Thirty days is 2,592,000,000 ms, which
                            // exceeds Integer.MAX_VALUE, so the long literals 7L, 30L and 365L
                            // keep each product from overflowing.
                            long sevenDaysAgo = currentTime - 7L * 24 * 60 * 60 * 1000;
                            setElapsedTime(activity, sevenDaysAgo);
                            setStartTimestamp(activity, currentTime);
                            allTimeSelected = false;
                            break;
                        case 2022003:
                            long thirtyDaysAgo = currentTime - 30L * 24 * 60 * 60 * 1000;
                            setElapsedTime(activity, thirtyDaysAgo);
                            setStartTimestamp(activity, currentTime);
                            allTimeSelected = false;
                            break;
                        case 2022004:
                            long oneYearAgo = currentTime - 365L * 24 * 60 * 60 * 1000;
                            setElapsedTime(activity, oneYearAgo);
                            setStartTimestamp(activity, currentTime);
                            allTimeSelected = false;
                            break;
                        default:
                            break;
                    }
                    invokeStopScanText(activity);
                }

                @Override
                public void dismiss() {
                }
            });
            timeFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        timeFilterPopup.setPopupGravity(Gravity.BOTTOM);
        if (timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        } else {
            timeFilterPopup.setAlignBackground(true);
            timeFilterPopup.setOutSideDismiss(true);
            timeFilterPopup.showPopupWindow(bottomBarLayout);
        }
    }

    /**
     * 显示格式选择弹窗
     */
    public final void showFormatFilterPopup() {
        if (dateFilterPopup == null) {
            dateFilterPopup = new FilteOnlyOneSelectDatepicker(this, sourceFilters, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean selectBean, int position) {
                    VideoRecoverListNewActivity activity = VideoRecoverListNewActivity.this;
                    setTabSelected(activity, getScanningText(activity), true);
                    // 2026001 restores 全部 and unselects the tab, and 2026002 to 2026006 pick mp4,
                    // avi, flv, wmv and mov. Any other id keeps the previous allLabel.
                    switch (selectBean.getFilterId()) {
                        case 2026001:
                            setTabSelected(activity, getScanningText(activity), false);
                            setAllLabel(activity, "全部");
                            break;
                        case 2026002:
                            setAllLabel(activity, "mp4");
                            break;
                        case 2026003:
                            setAllLabel(activity, "avi");
                            break;
                        case 2026004:
                            setAllLabel(activity, "flv");
                            break;
                        case 2026005:
                            setAllLabel(activity, "wmv");
                            break;
                        case 2026006:
                            setAllLabel(activity, "mov");
                            break;
                        default:
                            break;
                    }
                    invokeStopScanText(activity);
                }

                @Override
                public void dismiss() {
                }
            });
            dateFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        dateFilterPopup.setPopupGravity(Gravity.BOTTOM);
        if (dateFilterPopup.isShowing()) {
            dateFilterPopup.dismiss();
        } else {
            dateFilterPopup.setAlignBackground(true);
            dateFilterPopup.setOutSideDismiss(true);
            dateFilterPopup.showPopupWindow(bottomBarLayout);
        }
    }

    /**
     * Built once with the passed activity. The praise config is applied again before every show.
     */
    public final void showPraisePopup(BaseActivity activity) {
        if (cleanHelper == null) {
            cleanHelper = new PraiseDialog2(activity);
        }
        cleanHelper.setPraiseConfig(SimplifyUtil.getPraiseCloseConfit().getTrue_praise_config());
        cleanHelper.show();
    }

    /**
     * 导出：按配置显示引导、广告或会员弹窗
     */
    public final void startExport() {
        // Entry point of the export flow. The old config shows the AdRecoverDialog with the
        // free-count, VIP and cancel actions. The new config shows the first VIP guide, the
        // pending-action dialog, or a limit toast. exportDialog7 is created here even on the
        // new-config path, which later setTexts calls rely on.
        boolean isExportVip;
        if (exportDialog7 == null) {
            exportDialog7 = new AdRecoverDialog(this);
        }
        ExportConfigNewBean exportConfig = ConfigManager.getExportConfig();

        if (!SimplifyUtil.isNewExportConfig()) {
            //  旧策略
            exportDialog7.setListener(new AdRecoverDialog.DialogActionListener() {
                @Override
                public void onFreeNumClick() {
                    getPermissionHelper(VideoRecoverListNewActivity.this).dismissDialog();
                }

                @Override
                public void onVipClick() {
                    getPermissionHelper(VideoRecoverListNewActivity.this).dismissDialog();
                    VipGuideConfigBean vipConfig = ConfigManager.getVipGuideConfig(4);
                    if (vipConfig != null && vipConfig.getIs_show() == 1) {
                        startCountDown(VideoRecoverListNewActivity.this, vipConfig.getText(), vipConfig.getCountdown());
                    } else {
                        String fromTag = getGuideExportTag(VideoRecoverListNewActivity.this);
                        String vipUrl = SchemeRouter.getVipComboUrl(fromTag);
                        if (TextUtils.isEmpty(vipUrl)) return;
                        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(vipUrl));
                        VideoRecoverListNewActivity.this.startActivity(browserIntent);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            exportDialog7.updateViews();
            exportDialog7.setFunctionType(actionType);
            exportDialog7.show();
        } else {
            //  新策略
            isExportVip = exportConfig != null && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && SimplifyUtil.isShowAdFreeReorecover() && exportConfig.getGuide_popup_show() == 1;
            // The VIP guide needs the config, the pay entry, non-free recovery, ad recovery shown,
            // and guide_popup_show 1. Otherwise the action dialog opens only if ads can still be
            // watched.
            if (isExportVip) {
                showFirstVipGuide();
            } else {
                if (SimplifyUtil.isCanWatchAdRecover()) {
                    showPendingActionDialog();
                } else {
                    showToast("您当前使用次数已达上限");
                }
            }
        }
    }

    /**
     * Stops the looping scan animation if it is running and plays the one-shot finish animation.
     * invokeOnScanStopped reaches the method through this path.
     */
    public final void resetLoadingState() {
        LottieAnimationView scanAnimView = this.scanAnimView;
        if (scanAnimView != null && scanAnimView.isAnimating()) {
            this.scanAnimView.cancelAnimation();
        }
        showScanFinishAnim();
    }

    /**
     * Recomputes the free-preview count and redraws every row whose status could have changed.
     * Going from 3 to 5 notifies positions 0 to 4, and an unchanged count notifies nothing.
     */
    public final void refreshFilteredCount() {
        int count = ScanFreeUtil.getRemainingFreeNum(scanStartTime7, endDate);
        int adapterMode = this.adapterMode;
        if (count != adapterMode && videoAdapter != null) {
            // The larger of the two counts covers both rows that became free and rows that stopped
            // being free.
            int maxRange = Math.max(count, adapterMode);
            videoAdapter.setFreeCount(count);
            for (int i = 0; i < maxRange; i++) {
                videoAdapter.notifyItemChanged(i);
            }
        }
        this.adapterMode = count;
    }

    /**
     * Under the new config, the marquee carries the free-count line and the banner hides. Under
     * the old config, the banner hides when checkIsGoh is true or all recovery is ad-free.
     * Otherwise its text and tap behaviour are chosen from the pay and ad settings.
     */
    public final void updateAdBanner() {
        if (SimplifyUtil.isNewExportConfig()) {
            // 新策略
            initMarquee();
            adBannerLayout.setVisibility(View.GONE);
        } else {
            if (SimplifyUtil.checkIsGoh()) {
                adBannerLayout.setVisibility(View.GONE);
                return;
            }
            boolean adRecoverFree = SimplifyUtil.isAdRecoverAllFree();
            adBannerLayout.setVisibility(adRecoverFree ? View.GONE : View.VISIBLE);
            if (SimplifyUtil.isAdRecoverAllFree()) {
                adBannerLayout.setVisibility(View.GONE);
                return;
            }
            // The tap handler is replaced with one that does nothing, so a handler from an earlier
            // call does not survive a branch that sets none.
            adBannerLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {

                }
            });
            // Let P mean pay entry shown and recovery not free, and A mean ad recovery shown. The
            // outer test is P || A and the inner is P || !A, which together hold only when P is
            // true; either inner arm then shows the free count or falls back to showVipGuide. P
            // false with A true takes the ad branch, and both false go to showVipGuide.
            if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() || SimplifyUtil.isShowAdFreeReorecover()) {
                if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() || !SimplifyUtil.isShowAdFreeReorecover()) {
                    if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.isShowAdFreeReorecover()) {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            adBannerText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】，点击可预览大图，提前知道导出效果");
                        } else {
                            showVipGuide();
                        }
                    } else if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && SimplifyUtil.isShowAdFreeReorecover()) {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            adBannerText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】，点击可预览大图，提前知道导出效果");
                        } else {
                            showVipGuide();
                        }
                    }
                } else {
                    // When ads can be watched, the banner offers them and shows the remaining free
                    // count if there is one. Otherwise it shows only the count, or the VIP guide
                    // when none remains.
                    if (SimplifyUtil.isCanWatchAdRecover()) {
                        adBannerLayout.setVisibility(View.VISIBLE);
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            adBannerText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个，观看广告获取免费导出机会 >>");
                        } else {
                            adBannerText.setText("观看广告获取免费导出机会 >>");
                        }
                        adBannerLayout.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                // startExport runs before setTexts because it creates
                                // exportDialog7 when that field is null, so the call below always
                                // has a dialog to update.
                                setExportButtonText(VideoRecoverListNewActivity.this, "底部浮条");
                                invokeRefreshDisplay(VideoRecoverListNewActivity.this);
                                String string1 = "看广告可免费获得导出/删除/分享" + SimplifyUtil.getWatchAdExportNum() + "个";
                                // 1000000 switches the dialog text to the unlimited wording. Any
                                // other value is shown as a number.
                                if (SimplifyUtil.getWatchAdExportNum() == 1000000) {
                                    string1 = "看广告可领取无限导出/删除/分享福利";
                                }
                                getPermissionHelper(VideoRecoverListNewActivity.this).setTexts(string1, "");
                            }
                        });
                    } else {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            adBannerText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个");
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

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public AppCompatActivity getActivityContext() {
        return this;
    }

    /**
     * A back key-down runs the exit flow and skips super.onKeyDown for that key, so this page
     * itself never triggers its default back handling. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.onExitRequested();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Single dispatcher for every registered view. Rapid repeats are dropped. An open filter popup
     * swallows taps outside the filter tabs. The remaining branches handle exit, scan stop and
     * select-all, rescan, the three bottom actions, the filter tabs and the banner controls.
     */
    @Override
    public void onClick(View view) {
        if (isFastRepeatClick()) {
            return;
        }
        //判断如果显示筛选提示框，其他一律不能点击，点击后关闭筛选框
        if (view.getId() != R.id.ll_time_filter && view.getId() != R.id.ll_source_filter
                && view.getId() != R.id.ll_type_filter && view.getId() != R.id.iv_sort_filter
                && view.getId() != R.id.ll_size_filter && view.getId() != R.id.tv_right_two) {
            // The filter tabs and tv_right_two are exempt so they can still toggle or switch
            // popups. Any other tap only closes the open popups.
            if (isAnyPopupShowing()) {
                dismissPopups();
                return;
            }
        }
        if (view.getId() == R.id.iv_navback || view.getId() == R.id.tv_title
                || view.getId() == R.id.iv_navback_two || view.getId() == R.id.tv_title_two) {
            this.onExitRequested();
        } else if (view.getId() == R.id.tv_right) {
            // During a scan, tv_right stops it. Ads are turned off, the finish animation plays,
            // and one second later onScanStopped switches the page to edit mode.
            if (!isEditMode) {
                this.resetLoadingState();
                adVisible = false;
                scanViewModel.stopScan();
                showLoadingDialog();
                new Handler().postDelayed(() -> onScanStopped(), 1000);
            } else if (ListUtils.isNullOrEmpty(videoAdapter.getData())) {
                showToast("暂无数据");
            } else {
                allSelected = !allSelected;
                if (allSelected) {
                    if (this.getPackageName().equals("com.example.photo.scanner.pro")) {
                        ImageView iv_all_select = (ImageView) findViewById(R.id.iv_all_select);
                        iv_all_select.setImageResource(R.mipmap.allselect_s);
                    } else {
                        selectAllText.setText("全不选");
                    }
                    scanViewModel.selectAll();
                    onImageChanged(null, 0);
                } else {
                    if (this.getPackageName().equals("com.example.photo.scanner.pro")) {
                        ImageView iv_all_select = (ImageView) findViewById(R.id.iv_all_select);
                        iv_all_select.setImageResource(R.mipmap.allselect_n);
                    } else {
                        selectAllText.setText("全选");
                    }
                    scanViewModel.deselectAll();
                    onImageChanged(null, 0);
                }
            }
        } else if (view.getId() == R.id.tv_right_two || view.getId() == R.id.iv_all_select) {
            // The select-all controls need data. Under the new config, when checkIsGoh is false
            // and pay or ad recovery is shown, lists above select_count_max are refused.
            if (ListUtils.isNullOrEmpty(videoAdapter.getData())) {
                showToast("暂无数据");
            } else {
                if (SimplifyUtil.isNewExportConfig()) {
                    ExportConfigNewBean configRealNew = ConfigManager.getExportConfigNew();
                    if (configRealNew != null) {
                        int count_max = configRealNew.getSelect_count_max();
                        if (SimplifyUtil.checkIsGoh()) {
                        } else if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree())
                                || SimplifyUtil.isShowAdFreeReorecover()) {
                            //点击全选
                            if (videoAdapter.getData().size() > count_max) {
                                // For example, with a cap of 50 and 80 items, select-all is
                                // refused with a toast, which adds the membership note when the
                                // pay entry is shown. Nothing is selected.
                                if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
                                    ToastUtil.show("单次最多勾选" + count_max + "个\n会员无限制");
                                } else {
                                    ToastUtil.show("单次最多勾选" + count_max + "个");
                                }
                                return;
                            }
                        }
                    }
                }

                allSelected = !allSelected;
                if (allSelected) {
                    if (this.getPackageName().equals("com.example.photo.scanner.pro") || this.getPackageName().equals("com.example.topspeed.recovery")
                            || this.getPackageName().equals("com.example.phone.recovery") || this.getPackageName().equals("com.example.picture.recover.restore.master")) {
                        ImageView iv_all_select = (ImageView) findViewById(R.id.iv_all_select);
                        iv_all_select.setImageResource(R.mipmap.allselect_s);
                    } else {
                        selectAllText.setText("全不选");
                    }
                    scanViewModel.selectAll();
                    onImageChanged(null, 0);

                    if (this.getPackageName().equals("com.example.phone.recovery")) {
                        // all_select_hit_video defaults to true, so the many-files advice shows on
                        // the first select-all, and showTooManyFilesDialog then writes false.
                        Boolean data_video = (Boolean) SPCommonUtil.get("all_select_hit_video", true);
                        if (data_video) {
                            showTooManyFilesDialog();
                        }
                    }
                } else {
                    if (this.getPackageName().equals("com.example.photo.scanner.pro") || this.getPackageName().equals("com.example.topspeed.recovery")
                            || this.getPackageName().equals("com.example.phone.recovery") || this.getPackageName().equals("com.example.picture.recover.restore.master")) {
                        ImageView iv_all_select = (ImageView) findViewById(R.id.iv_all_select);
                        iv_all_select.setImageResource(R.mipmap.allselect_n);
                    } else {
                        selectAllText.setText("全选");
                    }
                    scanViewModel.deselectAll();
                    onImageChanged(null, 0);
                }
            }
        } else if (view.getId() == R.id.tv_rescan || view.getId() == R.id.ll_rescan) {
            // The rescan tap opens the ad popup while the scan-pause ad is active, hiding the hint
            // strip. Otherwise it asks for confirmation before restarting.
            Boolean isShowAd = (Boolean) SPCommonUtil.get("is_show_ad_scan_pause_video", false);
            if (adVisible) {
                this.showAdPopup("重新扫描");
                View ll_ad_hit = (View) findViewById(R.id.ll_ad_hit);
                if (ll_ad_hit != null) {
                    ll_ad_hit.setVisibility(View.GONE);
                }
            } else {
                this.showRescanDialog();
            }
        } else if (view.getId() == R.id.ll_recover || view.getId() == R.id.ll_recover2) {
            // The presenter collects the selection with operation 1 for export, 2 for delete or 3
            // for share, plus the free-preview count. The result arrives in showExportFiles. The
            // tag and actionType that the later dialogs read are set here.
            mPresenter.handleExportRequest(videoAdapter.getData(), 1, adapterMode);

            guideExportTag = "引导弹框_视频查找列表_导出";
            actionType = "导出";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "视频");
        } else if (view.getId() == R.id.tv_delete || view.getId() == R.id.ll_delete) {
            mPresenter.handleExportRequest(videoAdapter.getData(), 2, adapterMode);
            guideExportTag = "引导弹框_视频查找列表_删除";
            actionType = "删除";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "视频");
        } else if (view.getId() == R.id.ll_share) {
            // Share is refused up front when the last reported selection is above one.
            if (selectedCount2 > 1) {
                showToast("仅支持分享一个文件");
                return;
            }
            mPresenter.handleExportRequest(videoAdapter.getData(), 3, adapterMode);
            guideExportTag = "引导弹框_视频查找列表_分享";
            actionType = "分享";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickShare", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "视频");
        } else if (view.getId() == R.id.ll_source_filter) {
            // The filter tabs need scanned files in the view model. Without them only a toast
            // shows and no popup is built.
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
            } else {
                if (this.getPackageName().equals("com.example.picture.recover.restore.master")) {
                    highlightFilterItem(sourceFilterText, sourceFilterIcon, sourceFilterLayout);
                }
                showSourceFilterPopup();
            }
        } else if (view.getId() == R.id.ll_time_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
            } else {
                if (this.getPackageName().equals("com.example.picture.recover.restore.master")) {
                    highlightFilterItem(timeFilterText, timeFilterIcon, emptyLayout2);
                }
                showTimeFilterPopup();
            }
        } else if (view.getId() == R.id.ll_size_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
            } else {
                if (this.getPackageName().equals("com.example.picture.recover.restore.master")) {
                    highlightFilterItem(sizeFilterText, sizeFilterIcon, sizeFilterLayout);
                }
                showSizeFilter();
            }
        } else if (view.getId() == R.id.ll_type_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
            } else {
                showFormatFilterPopup();
            }
        } else if (view.getId() == R.id.iv_sort_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
            } else {
                showSortFilter();
            }
        } else if (view.getId() == R.id.tv_go_vip) {
            VipPageLauncher.launch(this, guideExportTag);
        } else if (view.getId() == R.id.iv_hit_close) {
            // Closing the banner only hides it for now. The next updateAdBanner or showVipGuide
            // can make it visible again.
            adBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The observer was added with observeForever, which is not tied to the lifecycle, so it must
     * be removed here. The view model's selection is also cleared before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        scanViewModel.getScanLiveData().removeObserver(scanObserver);
        scanViewModel.deselectAll();
        super.onDestroy();
    }

    /**
     * setIntent runs before getBundleData so that getIntent returns the new extras. The scan is
     * not restarted here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getBundleData();
    }

    /**
     * While the experience-VIP flag is set, the time of leaving the page is recorded.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isClickExperienceVip()) {
            setClickExperienceVipTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAdBanner();
        if (SimplifyUtil.checkIsGoh()) {
            // Under checkIsGoh, an adManager dialog that is still showing has show called again.
            if (adManager != null && adManager.isShowing()) {
                adManager.show();
            }
        }
    }

    /**
     * Shows the looping scan animation and hides the finish animation, cancelling it if it is
     * still playing. The composition is cached for repeated restarts.
     */
    public final void resetScanAnimation() {
        scanAnimView.setVisibility(View.VISIBLE);
        finishAnimView.setVisibility(View.GONE);
        scanAnimView.setImageAssetsFolder("images");
        scanAnimView.setAnimation("scan_anim.json");
        scanAnimView.setCacheComposition(true);
        scanAnimView.loop(true);
        scanAnimView.playAnimation();
        if (finishAnimView != null && finishAnimView.isAnimating()) {
            finishAnimView.cancelAnimation();
        }
    }

    /**
     * Starts scanning paths with the max count at 0. When ad pause applies, it sets adVisible and
     * a max count from preferences and schedules a pause after ad_scan_pause_time seconds,
     * defaulting to 3. The marquee is rebuilt and the hint strip is hidden.
     */
    public void startScan() {
        resetScanAnimation();
        scanViewModel.setPaths(paths);
        scanViewModel.startScan();
        scanViewModel.setMaxCount(0);
        if (marqueeView2 != null) {
            marqueeView2.setVisibility(View.VISIBLE);
        }
        this.initMarquee();
        videoAdapter.resetSelectedCount();
        Boolean isShowAd =
                (Boolean) SPCommonUtil.get("is_show_ad_scan_pause_video", false);
        // The timed pause needs checkIsGoh false, a whitelisted package, scan-pause ads enabled,
        // and is_show_ad_scan_pause_video set. Otherwise adVisible stays false and no pause is
        // scheduled.
        if (!SimplifyUtil.checkIsGoh() && SchemeRouter.isWhitelistedPackage() && SimplifyUtil.isShowScanPuaseAd() && isShowAd) {
            int scanPauseTime = (int) SPCommonUtil.get("ad_scan_pause_time", 3);
            adVisible = true;
            int scanMaxCount = (int) SPCommonUtil.get("scan_max_show_count", 0);
            scanViewModel.setMaxCount(scanMaxCount);
            //定时暂停扫描
            adBannerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Anything that cleared adVisible before the delay cancels the pause, such as
                    // a manual stop, a reward or refreshUserInfo.
                    if (!adVisible) {
                        return;
                    }

                    // The shown percentage comes from the progress bar but is kept low. Under 10
                    // becomes a random 1 to 9, and above 30 becomes a random 20 to 29. For
                    // example, 45 might show 23, while 15 stays 15.
                    adPosition = getProgressBar(VideoRecoverListNewActivity.this).getProgress();
                    if (adPosition < 10) {
                        adPosition = (int) (Math.random() * 9 + 1);
                    }
                    if (adPosition > 30) {
                        adPosition = (int) (Math.random() * 10 + 20);
                    }
                    invokeOnScanPath(VideoRecoverListNewActivity.this, "扫描暂停");
                    // When consumeShowResult returns false, the finish animation plays and the
                    // view model's selection is cleared.
                    if (!getScanViewModel(VideoRecoverListNewActivity.this).consumeShowResult()) {
                        invokeOnScanStopped(VideoRecoverListNewActivity.this);
                        getScanViewModel(VideoRecoverListNewActivity.this).deselectAll();
                    }
                }
            }, scanPauseTime * 1000);
        } else {
            adVisible = false;
        }
        LinearLayout ll_ad_hit = (LinearLayout) findViewById(R.id.ll_ad_hit);
        if (ll_ad_hit != null) {
            ll_ad_hit.setVisibility(View.GONE);
        }
    }

    /**
     * When no paths were passed, the scan covers the external storage root, held in a new mutable
     * list. The presenter gets the paths before the page is reset and the scan starts.
     */
    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        if (ListUtils.isNullOrEmpty(paths)) {
            isAscending = false;
            paths = new ArrayList<>();
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            isAscending = false;
        }
        mPresenter.scanPaths(paths);
        resetScanState();
        startScan();
    }

    /**
     * Whitelisted packages get progress as an RxBus event flagged true instead of the superclass
     * dialog. closeWheelProgressDialog posts the matching event flagged false.
     */
    @Override
    public void showWheelProgressDialog(int progress, String percentStr) {
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getDefault().post(
                    new RecoverProgressAdEvent(this,
                            progress, percentStr, true));
        } else {
            super.showWheelProgressDialog(progress, percentStr);
        }
    }

    /**
     * Any selection change makes the presenter recount over the whole adapter list. The item and
     * count arguments are not read here.
     */
    @Override
    public void onImageChanged(ImageInfo item, int selectedCount) {
        mPresenter.countSelectedFiles(videoAdapter.getData());
    }

    @Override
    public void onImageRemoved(ImageInfo item, int selectedCount) {
    }

    @Override
    public void addScanFile(String path) {
    }

    @Override
    public void showSelectedFiles(List<FileSelectBean> selectedFiles) {
    }

    @Override
    public void onFirstFileGuide() {
    }

    public void onScanFinished8() {
    }

    @Override
    public void onExportDone() {
    }

    @Override
    public void showExportFiles(List<FileSelectBean> selectedFiles, int operationType) {
        // Operation 3 shares exactly one video, 2 deletes, and any other value exports. Each
        // operation first rejects an empty selection with its own toast.
        if (operationType == 3) {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要分享的视频");
            } else if (selectedFiles.size() == 1) {
                RxBus.getDefault().post(new ShareFileEvent(VideoRecoverListNewActivity.this, selectedFiles.get(0).getFile().getPath()));
            } else {
                showToast("仅支持分享一个视频");
            }
        } else if (operationType == 2) {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要删除的视频");
            } else if (SimplifyUtil.checkIsGoh()) {
                showDeleteDialog(selectedFiles);
            } else if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete() && SimplifyUtil.getNoTViPCanDeleteCount() <= 0 && !SimplifyUtil.isAdRecoverAllFree()) {
                // Deleting without checkIsGoh goes through the ad dialog only when checkMode is
                // false, the delete ad is enabled, no non-VIP deletes remain, and recovery is not
                // ad-free. Otherwise the delete confirmation opens.
                showRecoverAd("", 4);
            } else {
                showDeleteDialog(selectedFiles);
            }
        } else {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择要" + exportLabel + "的视频");
            } else if (SimplifyUtil.checkIsGoh()) {
                showExportDialog(selectedFiles);
            } else if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover() && selectedFiles.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                // Under ad recovery, selecting more than the free export count opens the
                // free-limit dialog instead. For example, 5 selected with 3 free is refused, while
                // 3 selected with 3 free goes to the export confirmation.
                showVipGuide("您当前最多可免费" + exportLabel + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
            } else {
                showExportDialog(selectedFiles);
            }
        }
    }

    /**
     * Turns each FileScanViewModel state into UI changes. START_SCAN shows the scanning bar,
     * CHANGE updates the list and progress, END_SCAN and STOP restore the result UI, and CHECK
     * redraws the grid. Fields are reached through the activity's static accessors.
     */
    public class ScanResultObserver implements Observer<ImageScan> {

        @Override
        public void onChanged(ImageScan imageScan) {
            // Scan start hides the filter entry, header and sort row, shows the scanning bar with
            // toolbar scrolling locked, and loads the view model's current files into the adapter.
            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                //开始扫描时回调
                getScanStateText(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                getHeaderLayout(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                getSortLayout(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                getScanningLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getCollapsingToolbarLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                StatusBarUtil2.disableScroll(getCollapsingToolbarLayout(VideoRecoverListNewActivity.this));
                getScanStatusText(VideoRecoverListNewActivity.this).setText("正在扫描中");
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
                    getScanStatusText(VideoRecoverListNewActivity.this).setText("正在深度扫描视频...");
                }
                if (getVideoAdapter(VideoRecoverListNewActivity.this) != null) {
                    getVideoAdapter(VideoRecoverListNewActivity.this)
                            .setDataList(getScanViewModel(VideoRecoverListNewActivity.this).getSelectedFiles());
                }

            } else if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                //数据更新时回调
                List dataList = getScanViewModel(VideoRecoverListNewActivity.this).getSelectedFiles();
                // Each update stores the view model's list as fileBeans and shows the grid once it
                // has any item. The adapter update itself is delayed by 200 ms.
                setFileBeans(VideoRecoverListNewActivity.this, dataList);
                if (!ListUtils.isNullOrEmpty(dataList)) {
                    getVideoRecyclerView(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    getEmptyLayout(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                }
                if (getVideoAdapter(VideoRecoverListNewActivity.this) != null) {
                    getVideoRecyclerView(VideoRecoverListNewActivity.this).postDelayed(() -> updateList(dataList), 200);

                    getHeaderText(VideoRecoverListNewActivity.this).setText("" + dataList.size());
                    getSortText(VideoRecoverListNewActivity.this).setText("" + dataList.size());

                    // 更新进度条
                    int process = imageScan.getScannedCount();
                    // Progress is scanned × 100 / total, held between 1 and 99 until the scan
                    // ends. For example, 50 of 200 shows 25, 1 of 500 computes 0 and shows 1, and
                    // 200 of 200 shows 99. Nothing is updated while scanNum is 0.
                    if (getTotalCount(VideoRecoverListNewActivity.this) != 0) {
                        int i = process * 100 / getTotalCount(VideoRecoverListNewActivity.this);
                        if (i == 0) {
                            i = 1;
                        }
                        if (i >= 100) {
                            i = 99;
                        }
                        getMatterRatioText(VideoRecoverListNewActivity.this).setText(String.valueOf(i));
                        getScanProgressText(VideoRecoverListNewActivity.this).setText("已扫描到" + i + "%");
                        getProgressBar(VideoRecoverListNewActivity.this).setProgress(i);
                    }
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.ADD_DATA) {
                //新增数据时无需处理

            } else if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {
                //扫描结束回调
                getScanStateText(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                // Scan end restores the post-scan UI, sets the bar to 100%, sets isEditMode so
                // tv_right toggles select-all, and shows the count in the title.
                getHeaderLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getSortLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getScanningLayout(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                getRecoverLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    getSelectAllText(VideoRecoverListNewActivity.this).setAlpha(1);
                    getSelectAllText(VideoRecoverListNewActivity.this).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1);
                    findViewById(R.id.iv_all_select).setClickable(true);
                }
                getScanStatusText(VideoRecoverListNewActivity.this).setText("扫描完成");
                getRecoverAllText(VideoRecoverListNewActivity.this).setText("全选");
                getSelectAllText(VideoRecoverListNewActivity.this).setText("全选");
                // setSelectAll writes isEditMode, not allSelected, despite the setter's name.
                setSelectAll(VideoRecoverListNewActivity.this, true);
                getMatterRatioText(VideoRecoverListNewActivity.this).setText(String.valueOf(100));
                getScanProgressText(VideoRecoverListNewActivity.this).setText("已扫描到100%");
                getProgressBar(VideoRecoverListNewActivity.this).setProgress(100);
                // The count beside the file types comes from the adapter's data, not from the view
                // model's list.
                // CHANGE values may be merged into this one by postValue, so the list is set from the view model here.
                getVideoAdapter(VideoRecoverListNewActivity.this).setList(getScanViewModel(VideoRecoverListNewActivity.this).getSelectedFiles());
                int count = getVideoAdapter(VideoRecoverListNewActivity.this).getData().size();
                if (!TextUtils.isEmpty(getFileTypes(VideoRecoverListNewActivity.this))) {
                    getFileTypeText(VideoRecoverListNewActivity.this)
                            .setText(getFileTypes(VideoRecoverListNewActivity.this) + "(" + count + ")");
                }
                // The result dialog or ad is shown only when the view model asks for it. The
                // finish animation then runs. The empty case hides the grid and banner, and
                // otherwise the free-preview count is refreshed.
                if (getScanViewModel(VideoRecoverListNewActivity.this).needShowResult()) {
                    StatusBarUtil2.enableScroll(getCollapsingToolbarLayout(VideoRecoverListNewActivity.this));
                    invokeOnResultEmpty(VideoRecoverListNewActivity.this);
                }
                invokeOnScanStopped(VideoRecoverListNewActivity.this);
                if (ListUtils.isNullOrEmpty(getScanViewModel(VideoRecoverListNewActivity.this).getSelectedFiles())) {
                    getVideoRecyclerView(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                    getEmptyLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    getFilterLayout(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                } else {
                    getVideoRecyclerView(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    getEmptyLayout(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                    refreshShow(VideoRecoverListNewActivity.this);
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {
                //勾选状态变化，直接全部刷新

                if (getVideoAdapter(VideoRecoverListNewActivity.this) != null) {
                    // Check changes redraw the whole grid rather than the single row that changed.
                    getVideoAdapter(VideoRecoverListNewActivity.this).notifyDataSetChanged();
                }

            } else if (imageScan.getState() == ImageScan.ImageScanState.CLICK) {
                //点击item时无需处理

            } else if (imageScan.getState() == ImageScan.ImageScanState.STOP) {
                //停止扫描回调
                getScanStateText(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                // A stop restores the same post-scan UI as END_SCAN but keeps the progress figures
                // and edit state. It plays the finish animation before the result check, not
                // after.
                getHeaderLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getSortLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getScanningLayout(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                getRecoverLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    getSelectAllText(VideoRecoverListNewActivity.this).setAlpha(1);
                    getSelectAllText(VideoRecoverListNewActivity.this).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1);
                    findViewById(R.id.iv_all_select).setClickable(true);
                }

                // Unlike END_SCAN, a stop keeps the progress figures and select-all state
                // unchanged. It also calls the stop callback before the completion check rather
                // than after.
                // CHANGE values may be merged into this one by postValue, so the list is set from the view model here.
                getVideoAdapter(VideoRecoverListNewActivity.this).setList(getScanViewModel(VideoRecoverListNewActivity.this).getSelectedFiles());
                int count = getVideoAdapter(VideoRecoverListNewActivity.this).getData().size();
                if (!TextUtils.isEmpty(getFileTypes(VideoRecoverListNewActivity.this))) {
                    getFileTypeText(VideoRecoverListNewActivity.this)
                            .setText(getFileTypes(VideoRecoverListNewActivity.this) + "(" + count + ")");
                }
                invokeOnScanStopped(VideoRecoverListNewActivity.this);
                if (getScanViewModel(VideoRecoverListNewActivity.this).needShowResult()) {
                    StatusBarUtil2.enableScroll(getCollapsingToolbarLayout(VideoRecoverListNewActivity.this));
                    invokeOnResultEmpty(VideoRecoverListNewActivity.this);
                }
            }
        }

        /**
         * Target of the delayed CHANGE update. It replaces the adapter's data with the list
         * captured when the state arrived.
         */
        private void updateList(List beans) {
            getVideoAdapter(VideoRecoverListNewActivity.this).setList(beans);
        }
    }
}
