/*
 * Scans storage paths for archive files through FileScanViewModel and lists the matches in a
 * RecyclerView. The user can filter, sort, search and select the files, then export, share or
 * delete them; free-quota, advert and membership checks sit in front of those actions. Setup runs
 * initEventAndData, then initView, then initViewModel; once read/write permission is held,
 * showRegisterReadWritePermissionsSuccess passes the paths to the presenter, resets the screen
 * with resetScanState and starts the model with bindScanner. ImageScanObserver turns the model's
 * scan states into progress, list updates and the switch from the scanning layout to the result
 * layout. Filter popups write shared fields and call startScanRequest, and showFilterResult
 * rebuilds the list from a filtered result; action taps call handleExportRequest with codes 1, 3
 * and 2, which showExportFiles reads back to pick a dialog.
 */
package cn.misatix.data.recover.core.mvp.reccover.zip;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import cn.belvotor.chat.recovery.manager.AdEventHelper;
import cn.belvotor.chat.recovery.manager.AdRecoverDialog;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.ExportDialog;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.belvotor.chat.recovery.manager.TipDialog;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.misatix.app.general.module.mvp.feedback.FeedbackInputDialog;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.business.base.dialog.SingleBtnDialog;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.mvp.ui.common.popup.FirstVipGuidePop;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;
import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import java.util.ArrayList;
import java.util.List;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.FileSearchController;
import cn.belvotor.chat.recovery.manager.FilterDataHolder;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import java.io.Serializable;
import java.util.Iterator;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import cn.belvotor.chat.recovery.manager.ConfirmDialog2;
import cn.belvotor.chat.recovery.manager.MediaFileHelper;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ColorUtil;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import android.content.Intent;
import android.net.Uri;
import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.FormatConstants;
import cn.belvotor.chat.recovery.manager.ArrayListUtils;
import cn.belvotor.chat.recovery.manager.MarqueeAdapter;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.adevent.ScanPauseAdEvent;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import android.os.Handler;
import cn.misatix.data.http.core.bean.other.PraiseCloseConfigBean;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import android.view.Gravity;
import cn.belvotor.chat.recovery.manager.ExitDialog;
import cn.belvotor.chat.recovery.manager.RecoverAdDialog;
import cn.misatix.data.http.core.event.adevent.RecoverFinishHitAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import razerdp.basepopup.BasePopupWindow;
import cn.belvotor.chat.recovery.manager.PraiseDialog2;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipPageLauncher;
import java.util.HashMap;
import android.os.Environment;

/**
 * Besides the presenter's list callbacks, the class is its own View.OnClickListener: every view
 * registered with setOnClickListener(this) in initView lands in onClick, which branches on the
 * view id.
 */
public class ZipRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {

    public ImageView backIcon;
    public FrameLayout contentFrame;
    public ImageView filterIcon;
    public ImageView sortIcon;
    public ImageView timeFilterIcon;
    public ImageView sizeFilterIcon;
    public AppBarLayout appBar;
    public LinearLayout titleBarLayout;
    public TextView titleText;
    public TextView selectedCountText;
    public LottieAnimationView scanAnimView;
    public CollapsingToolbarLayout collapsingToolbar;
    public LottieAnimationView finishAnimView;
    public TextView scanStatusText;
    public TextView rescanButton;
    public RecyclerView fileRecyclerView;
    public LinearLayout emptyLayout;
    public ImageView emptyIcon;
    public TextView exportText;
    public LinearLayout bottomLayout;
    public TextView progressText;
    public TextView timeFilterText;
    public TextView sourceFilterText;
    public LinearLayout timeFilterLayout;
    public TextView sizeFilterText;
    public TextView sortText;
    public TextView typeFilterText;
    public ImageView dragHandle;
    public ProgressBar progressBar;
    public LinearLayout sortLayout;
    public ImageView selectAllIcon;
    public ImageView vipIcon;
    public ImageView closeAdIcon;
    /**
     * Built lazily by showFilterLoading on first use and reused afterwards; dismissFilterLoading
     * checks it for null because a filter may finish before any loading dialog was built.
     */
    public Dialog filterDialog;
    public TextView selectText;
    public TextView vipHintText;
    public RecoverSuccessDialog recoverSuccessDialog;
    public ConfirmDialog confirmDialog;
    public FeedbackInputDialog feedbackDialog;
    public PraiseDialog praiseDialog;
    public RatingDialog ratingDialog;
    public TipDialog exitTipDialog;
    public CountdownDialog countdownDialog;
    public TipDialog stopScanTipDialog;
    public TipDialog exportTipDialog;
    public ExportDialog exportDialog;
    /**
     * The filter popups stay null until their show method first builds them. resetScanState sets
     * them back to null, so the next open rebuilds them from the filter lists that
     * setupFilterViews has just refilled.
     */
    public FilteOnlyOneSelectDatepicker typeFilterPopup;
    public FilteOnlyOneSelectDatepicker sizeFilterPopup;
    public VipOpenDialog vipOpenDialog;
    /**
     * Holds the source-filter popup that showSourcePopup builds, and is closed by dismissPopups,
     * handleExit and showExitAdDialog like the others.
     */
    public FilteOnlyOneSelectDatepicker dateFilterPopup;
    public FilteSortSelectDatepicker sortFilterPopup;
    public int sortType;
    public boolean scanPaused;
    public int scanCount;
    public boolean guideShown;
    public String scanPath;
    /**
     * Taken from viewModelProvider in initViewModel. It runs the scan, holds the result list
     * returned by getSelectedFiles, handles select-all and deselect-all, and pushes ImageScan
     * states to imageScanObserver.
     */
    public FileScanViewModel scanViewModel;
    public ViewModelProvider viewModelProvider;
    /**
     * Raw Y of the previous touch event on dragHandle. onDragHandleTouch replaces it on every
     * ACTION_MOVE, so each move scrolls by the distance since the last event, not since the finger
     * went down.
     */
    public float lastTouchY;
    public TextView fileCountText;
    /**
     * Count of leading list rows the adapter treats as free, set through fileAdapter.setFreeCount.
     * getBundleData, updateRecoverableCount and refreshListItems load it from ScanFreeUtil;
     * resetAdapterItems sets it to 0. It is also passed to handleExportRequest and written into
     * the hit-bar text.
     */
    public int adapterItemCount;
    public ImageView guideEntryIcon;
    public LinearLayout buyVipLayout;
    public TextView buyVipText;
    public TextView vipDescText;
    /**
     * Read from KEY_FOR_FILE_TYPE with a default of 4. It is passed to
     * FilterDataHolder.initZipFilters and to applyTypeFilter, so it must be set before the filter
     * lists are built.
     */
    public int fileCount;
    public FreeExportDialog freeExportDialog;
    public MarqueeView topMarqueeView;
    public MarqueeView bottomMarqueeView;
    public AdEventHelper adEventHelper;
    public AdRecoverDialog adRecoverDialog;
    public AdUnlockDialog adUnlockDialog;
    public VipOpenDialog vipGuideDialog;
    public FirstVipGuidePop firstVipGuidePop;
    public LinearLayout adFooterLayout;
    public SingleBtnDialog singleBtnDialog;
    public LinearLayout headerLayout;
    /**
     * Created in initView and bound to fileRecyclerView. Its data list is what the export, share
     * and delete taps hand to the presenter, and what removeFiles and showExportSuccess edit in
     * place.
     */
    public FileSelectAdapter fileAdapter;
    public TextView headerStatusText;
    public TextView headerRescanText;
    public TextView marqueeText;
    public TextView exportCountText;
    public LinearLayout loadMoreLayout;
    public TextView loadMoreText;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    /**
     * Starts at 1 but getBundleData overwrites it with KEY_FOR_Type, defaulting to 0 when the
     * extra is absent. It goes to FileSearchController and to every exportFiles call.
     */
    public int currentPage = 1;
    /**
     * Fills the action word into the button labels, confirm messages and free-limit toasts.
     */
    public String exportLabel = "导出";
    /**
     * Registered with observeForever in initViewModel, which ties it to no lifecycle, so
     * releaseViewModel and onDestroy must remove it or it keeps the activity reachable from the
     * view model.
     */
    public Observer<ImageScan> imageScanObserver = new ImageScanObserver();
    /**
     * Replaced with the view model's result list on each CHANGE state; the search controller
     * receives this list when the search icon is tapped.
     */
    public List<FileSelectBean> selectedFiles = new ArrayList<>();
    /**
     * Root folders to scan. Filled from KEY_FOR_PATHS; showRegisterReadWritePermissionsSuccess
     * falls back to the external storage root when it is null or empty.
     */
    public List<String> selectedPaths = new ArrayList<>();
    /**
     * From the "key_child_type" extra with default "clear_all"; passed unchanged to setFileFilter
     * next to the "zip" type.
     */
    public String childFileType = null;
    /**
     * Total reported by showScanTotal. ImageScanObserver uses it as the denominator of the scan
     * percentage and skips the percentage update while it is 0.
     */
    public int selectedCount = 0;
    /**
     * False while a scan runs and true after END_SCAN or showScanStopped. It decides what a tap on
     * tv_right does: stop the scan while false, toggle select-all once true.
     */
    public boolean allSelected = false;
    public boolean isLoading = false;
    public boolean isFirstLoad = true;
    public boolean isFilterApplied = false;
    public String scanCompletePrefix = "扫描完成，共扫描到";
    public String scanTipMessage = "如果您的压缩包较多，可点击右上角【筛选】按钮查找.";
    public String exitConfirmMessage = "退出后再次进入需重新扫描，确认退出吗？";
    /**
     * These lists are handed to FilterDataHolder.initZipFilters in initEventAndData and
     * setupFilterViews; the popups read them only when they are first built.
     */
    public List<FilterSelectBean> timeFilters = new ArrayList<>();
    public List<FilterSelectBean> fileTypeFilters = new ArrayList<>();
    public List<FilterSelectBean> sizeFilters = new ArrayList<>();
    public List<FilterSelectBean> sortFilters = new ArrayList<>();
    public List<FilterSelectBean> dateFilters = new ArrayList<>();
    public long startTime = 0L;
    public long endTime = System.currentTimeMillis();
    public long minSize = 0L;
    public long maxSize = -1L;
    /**
     * Source-filter value written by showSourcePopup; 0 means all sources and is one of the
     * conditions showFilterResult checks for the default view.
     */
    public int filterTypeIndex = 0;
    /**
     * Passed to applyTypeFilter. showRegisterReadWritePermissionsSuccess sets it to false on both
     * of its branches, so after a permission-granted scan it is false.
     */
    public boolean firstScan = true;
    /**
     * Sort choice written by showSortPopup, from -1 to 3. The value -1 is the default that
     * showFilterResult looks for.
     */
    public int fileTypeFilter = -1;
    /**
     * Type-filter label written by showTypePopup: "全部" for all types, or an extension such as
     * "zip" or "7z". showFilterResult compares it with "全部".
     */
    public String allLabel = "全部";
    public String eventName2 = "引导弹框_压缩包查找_列表_导出";
    /**
     * Action chosen by the last export, share or delete tap. performSelectedAction and
     * showConfirmActionDialog switch on it later, after an advert or guide dialog, to know what to
     * run.
     */
    public String actionType = "导出";
    /**
     * currentKeyword and filePathName come from the bundle and are only used as the two keys for
     * ScanFreeUtil.getRemainingFreeNum.
     */
    public String currentKeyword = "";
    public String filePathName = "";
    /**
     * Progress value handed to the scan-pause advert dialog and shown in updateAdHintView;
     * bindScanner sets it from the progress bar, adjusted as traced there.
     */
    public int scanProgress = 0;
    /**
     * True when bindScanner has scheduled a scan-pause advert. The delayed task checks it before
     * acting, showScanCompleteDialog swaps the spacer footer for the advert footer while it is
     * true, and onScanPauseAdAward clears it.
     */
    public boolean adHidden = false;
    /**
     * Gates the praise check inside showVipPopup. It starts true; once the praise dialog is
     * confirmed it becomes false, and showVipPopup skips the praise path for the rest of this
     * instance.
     */
    public boolean isSortAscending = true;
    /**
     * True while the time filter is on its "all" option. showTimePopup sets it in the preset
     * branch, and showFilterResult treats it as one of the default-filter conditions.
     */
    public boolean defaultFilter = true;

    /**
     * Posted 200 ms after resetScanState so it runs after that method's own label changes. It puts
     * the fixed label used while tv_right stops the scan, when allSelected is false, onto
     * rightText.
     */
    private void showStopScanAction() {
        rightText.setText("\u505c\u6b62\u626b\u63cf");
    }

    /**
     * Runs via post from initView, after layout, so getHeight returns the measured height rather
     * than 0.
     */
    private void adjustCollapsingLayout() {
        // 根据折叠布局的高度进行调整
        StatusBarUtil2.setToolbarHeight(collapsingToolbar.getHeight());
    }

    /**
     * A row tap only closes any open filter popup; selection changes reach the activity through
     * the adapter listener set in initView.
     */
    private void onFileItemClick(BaseQuickAdapter adapter, View view, int position) {
        dismissPopups();
    }

    /**
     * Moves the custom scrollbar thumb and scrolls the list to match. ACTION_DOWN records the
     * start Y and disables the list, ACTION_MOVE scrolls by the delta and clamps the thumb, and
     * ACTION_UP or ACTION_CANCEL enables the list again.
     */
    private boolean onDragHandleTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                // 拖动期间禁用列表
                fileRecyclerView.setEnabled(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured in raw screen coordinates, so it is not affected by the
                // thumb's own movement during the drag.
                float f = event.getRawY() - lastTouchY;
                scrollRecyclerByOffset(f);

                lastTouchY = event.getRawY();
                // Clamps the thumb inside the list. With list height 1000, thumb height 100, thumb
                // Y 880 and a delta of 50, 880 + 50 + 100 = 1030 reaches 1000, so Y is pinned at
                // 900 instead of 930.
                if ((dragHandle.getY() + f + dragHandle.getMeasuredHeight()) >= fileRecyclerView.getHeight()) {
                    //滚动位置不能超出RecyclerView布局高度
                    dragHandle.setY(fileRecyclerView.getHeight() - dragHandle.getMeasuredHeight());
                } else if ((dragHandle.getY() + f) <= 0) {
                    //滚动位置不能小于0
                    dragHandle.setY(0);
                } else {
                    dragHandle.setY(dragHandle.getY() + f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手后恢复列表
                fileRecyclerView.setEnabled(true);
                break;
        }
        // Returning true for every action keeps the MOVE and UP events of this gesture coming to
        // the thumb.
        return true;
    }

    /**
     * 设置activity窗口透明度
     *
     * @param activity
     * @param show
     */
    public static void setWindowDim(AppCompatActivity activity, boolean show) {
        // A null activity is ignored. handleExit and showExitAdDialog call it with false to
        // restore alpha 1 and clear the dim flag before showing their exit dialogs.
        if (activity != null) {
            if (show) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 0.7f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            } else {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Target of the post in showFilterResult, so the adapter receives the list on the next
     * main-loop pass after the visibility changes.
     */
    private void setFileList(List imageScans) {
        fileAdapter.setResults(imageScans);
    }

    /**
     * Runs 1 s after a manual stop from tv_right, or when the reward advert dialog closes. It
     * switches to the result layout, enables toolbar scrolling, sets allSelected so the next
     * tv_right tap toggles selection, and dismisses the loading dialog opened by onClick.
     */
    private void showScanStopped() {
        // 显示结果区域，隐藏扫描面板
        rescanText.setVisibility(View.VISIBLE);
        StatusBarUtil2.enableScroll(collapsingToolbar);
        newFilterLayout.setVisibility(View.VISIBLE);
        toolbarTwoLayout.setVisibility(View.VISIBLE);
        topBottomLayout.setVisibility(View.GONE);

        scanStatusText.setText("\u626b\u63cf\u5df2\u505c\u6b62");
        rightText.setText("\u5168\u9009");
        allSelected = true;
        dismissLoadingDialog();
    }
    /**
     * Extra keys shared by createBundle and getBundleData. createBundle writes no value under
     * KEY_FOR_FILE_TYPE, "key_source_type" or "key_show_from", so a bundle built only by it makes
     * getBundleData use the defaults 4, 2 and true.
     */
    private static final String KEY_FOR_PATHS = "key_for_paths";
    //标题
    private static final String KEY_FOR_TITLE = "key_title";
    //扫描类型
    private static final String KEY_FOR_Type = "key_type";
    //文件类型
    private static final String KEY_FOR_FILE_TYPE = "key_file_type";
    /**
     * From "key_for_dark"; initToolbar passes it to changStatusDark.
     */
    public boolean darkStatus;

    public TextView filterText;

    /**
     * Title from the bundle. When it is not empty, the header shows it followed by the current
     * file count in brackets, e.g. a title T with 12 files reads T(12).
     */
    public String listTitle = null;
    public ImageView bottomShareIcon;
    /**
     * Lower size bound in bytes written by the size popup (through setSelectedSize), 0 for no
     * lower bound. It is the fifth filter argument to applyTypeFilter.
     */
    public long elapsedTime = 0L;
    public MarqueeView marqueeView2;
    /**
     * The same RatingDialog as ratingDialog; it is passed to AnalyticsTracker.track after exports
     * and deletes.
     */
    public RatingDialog adInfo;
    public VipOpenDialog dialogHelper;
    /**
     * From "key_source_type", default 2. handleExit and the exit dialog map 1, 3 and any other
     * value to event ids 7, 9 and 8.
     */
    public int recoverType;
    public boolean isExporting;
    /**
     * Latest selection count from showSelectedCount. onClick uses it to refuse sharing more than
     * one file, and the delete confirm messages put it into their text.
     */
    public int selectedCount2;
    public FileSearchController bottomSheetHelper;
    /**
     * Toggle state for select-all shared by tv_right, tv_right_two and iv_all_select.
     * onSelectAllChanged, showFilterResult and showExportSuccess set or reset it as well.
     */
    public boolean allSelected2 = false;
    /**
     * Upper size bound in bytes from the size popup, with -1 meaning no upper bound.
     * showFilterResult treats -1 as default.
     */
    public long fileSizeFilter = -1L;

    /**
     * Builds the launch extras. The paths list is stored with putSerializable, so the caller must
     * pass a list type that is Serializable, or the cast fails at runtime.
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
     * The static accessors below give the anonymous listeners and ImageScanObserver access to
     * fields and methods. Several names do not describe what the body returns or calls, so read
     * the body: getEmptyText returns sizeFilterText and invokeReloadData calls updateScrollThumb.
     */
    public static BasePresenter2 getPresenter(ZipRecoverListNewActivity activity) {
        return activity.mPresenter;
    }

    public static SingleBtnDialog getSingleBtnDialog(ZipRecoverListNewActivity activity) {
        return activity.singleBtnDialog;
    }

    public static String getListTitle(ZipRecoverListNewActivity activity) {
        return activity.listTitle;
    }

    public static RelativeLayout getRootLayout(ZipRecoverListNewActivity activity) {
        return activity.toolbarTwoLayout;
    }

    /**
     * Writes the lower size bound into elapsedTime and returns the same value.
     */
    public static long setSelectedSize(ZipRecoverListNewActivity activity, long elapsedTime) {
        activity.elapsedTime = elapsedTime;
        return elapsedTime;
    }

    public static ProgressBar getProgressBar(ZipRecoverListNewActivity activity) {
        return activity.progressBar;
    }

    /**
     * Runs onExportClicked, the export guide flow, rather than reloading the list.
     */
    public static void refreshFileList(ZipRecoverListNewActivity activity) {
        activity.onExportClicked();
    }

    public static BasePresenter2 getRecoverPresenter(ZipRecoverListNewActivity a) { return a.mPresenter; }
    public static RatingDialog getRatingDialog(ZipRecoverListNewActivity a) { return a.ratingDialog; }
    public static FeedbackInputDialog getFeedbackDialog(ZipRecoverListNewActivity a) { return a.feedbackDialog; }
    public static ConfirmDialog2 getConfirmDialog(ZipRecoverListNewActivity a) { return a.confirmDialog3; }
    public static AppCompatActivity getHostActivity(ZipRecoverListNewActivity a) { return a; }
    public static AppCompatActivity getActivityRef(ZipRecoverListNewActivity a) { return a; }
    public static RelativeLayout getToolbarLayout(ZipRecoverListNewActivity a) { return a.toolbarLayout; }
    /**
     * isTop is the collapsed flag that the AppBarLayout offset listener reads and writes to show
     * recoverTwoLayout.
     */
    public static boolean isToolbarCollapsed(ZipRecoverListNewActivity a) { return a.isTop; }
    public static void setToolbarCollapsed(ZipRecoverListNewActivity a, boolean v) { a.isTop = v; }
    public static LinearLayout getSelectLayout(ZipRecoverListNewActivity a) { return a.recoverTwoLayout; }
    public static RecoverAdDialog getVipHelper(ZipRecoverListNewActivity a) { return a.adController; }
    /**
     * Opens the RecoverAdDialog with the given click position as its label.
     */
    public static void invokeShowMessage(ZipRecoverListNewActivity a, String clickPosition) { a.showRewardAdDialog(clickPosition); }
    public static void invokeReloadData(ZipRecoverListNewActivity a) { a.updateScrollThumb(); }
    public static AdRecoverDialog getRecoverTaskHelper(ZipRecoverListNewActivity a) { return a.guideDialogHelper; }
    public static void invokeShowAdContent(ZipRecoverListNewActivity a, String text, int countdown) { a.showCountdownDialog(text, countdown); }
    public static void showAdContent(ZipRecoverListNewActivity a, String text, int countdown) { a.showCountdownDialog(text, countdown); }
    public static void invokeStartCountdown(ZipRecoverListNewActivity a, String text, int countdown) { a.showCountdownDialog(text, countdown); }
    public static String getEventName(ZipRecoverListNewActivity a) { return a.eventName; }
    public static void setExportTitle(ZipRecoverListNewActivity a, String eventName) { a.eventName = eventName; }
    public static ConfirmDialog getInterstitialAd(ZipRecoverListNewActivity a) { return a.exitConfirmDialog; }
    public static int getPageSortType(ZipRecoverListNewActivity a) { return a.recoverType; }
    /**
     * Removes the scan observer and stops the scan; both exit paths call it right before finish.
     */
    public static void refreshCount(ZipRecoverListNewActivity a) { a.releaseViewModel(); }
    public static ExitDialog getScanResultHelper(ZipRecoverListNewActivity a) { return a.exitAdDialog; }
    public static VipOpenDialog getDialogHelper(ZipRecoverListNewActivity a) { return a.dialogHelper; }
    public static ConfirmDialog getCacheHelper(ZipRecoverListNewActivity a) { return a.cacheHelper; }
    public static ConfirmDialog getRewardAd(ZipRecoverListNewActivity a) { return a.exportSelectedDialog; }
    public static int getCurrentPage(ZipRecoverListNewActivity a) { return a.currentPage; }
    /**
     * Switches to the stopped-scan layout; the reward advert dialog calls it when the advert
     * closes.
     */
    public static void invokeUpdateSelection(ZipRecoverListNewActivity a) { a.showScanStopped(); }
    public static ConfirmDialog getBannerAd(ZipRecoverListNewActivity a) { return a.bannerAd; }
    /**
     * Starts a full rescan through setupFilterViews, which resets every filter.
     */
    public static void invokeResetState(ZipRecoverListNewActivity a) { a.setupFilterViews(); }
    public static TextView getEmptyText(ZipRecoverListNewActivity a) { return a.sizeFilterText; }
    public static TextView getCountText(ZipRecoverListNewActivity a) { return a.sourceFilterText; }
    public static TextView getPathText(ZipRecoverListNewActivity a) { return a.timeFilterText; }
    public static TextView getPathTextView(ZipRecoverListNewActivity a) { return a.typeFilterText; }
    public static void invokeSetSelected(ZipRecoverListNewActivity a, TextView tv, boolean selected) { a.setTabTextColor(tv, selected); }
    public static void setSelected(ZipRecoverListNewActivity a, TextView tv, boolean selected) { a.setTabTextColor(tv, selected); }
    /**
     * Writes the upper size bound; -1 removes it.
     */
    public static void setLastClickTime(ZipRecoverListNewActivity a, long sizeMax) { a.fileSizeFilter = sizeMax; }
    /**
     * Runs startScanRequest, so each filter popup calls this after writing its field to re-filter
     * the results.
     */
    public static void invokeUpdateStatus(ZipRecoverListNewActivity a) { a.startScanRequest(); }
    /**
     * Writes the sort choice read by applyTypeFilter.
     */
    public static void setSelectedPosition(ZipRecoverListNewActivity a, int sort) { a.fileTypeFilter = sort; }
    public static void setPageIndex(ZipRecoverListNewActivity a, int fromFilter) { a.filterTypeIndex = fromFilter; }
    /**
     * setScanStartTime and setCreateTime write the start and end, in milliseconds, of the
     * time-filter window.
     */
    public static void setScanStartTime(ZipRecoverListNewActivity a, long time) { a.lastScanStart = time; }
    public static void setCreateTime(ZipRecoverListNewActivity a, long time) { a.createTime = time; }
    public static void setAllLabel(ZipRecoverListNewActivity a, String format) { a.allLabel = format; }
    public static FileScanViewModel getScanViewModel(ZipRecoverListNewActivity a) { return a.scanViewModel; }
    /**
     * Stops the scanning animation and plays the finish animation through pauseScan.
     */
    public static void invokeRefreshView(ZipRecoverListNewActivity a) { a.pauseScan(); }
    public static TextView getScanTitleText(ZipRecoverListNewActivity a) { return a.rescanText; }
    public static ImageView getCloseIcon(ZipRecoverListNewActivity a) { return a.closeIcon; }
    public static LinearLayout getBottomBar(ZipRecoverListNewActivity a) { return a.newFilterLayout; }
    public static LinearLayout getScanProgressLayout(ZipRecoverListNewActivity a) { return a.topBottomLayout; }
    public static CollapsingToolbarLayout getCollapsingToolbar(ZipRecoverListNewActivity a) { return a.collapsingToolbar; }
    public static TextView getStatusText(ZipRecoverListNewActivity a) { return a.scanStatusText; }
    public static FileSelectAdapter getFileAdapter(ZipRecoverListNewActivity a) { return a.fileAdapter; }
    public static void setSelectedFiles(ZipRecoverListNewActivity a, List<FileSelectBean> files) { a.selectedFiles = files; }
    public static RecyclerView getFileRecyclerView(ZipRecoverListNewActivity a) { return a.fileRecyclerView; }
    public static LinearLayout getProgressLayout(ZipRecoverListNewActivity a) { return a.emptyLayout; }
    public static LinearLayout getBottomLayout(ZipRecoverListNewActivity a) { return a.bottomLayout; }
    /**
     * picNumText and picNum1Text are the two file-count labels, updated together.
     */
    public static TextView getExportText(ZipRecoverListNewActivity a) { return a.picNumText; }
    public static TextView getSortLabelText(ZipRecoverListNewActivity a) { return a.picNum1Text; }
    public static int getSelectedCount(ZipRecoverListNewActivity a) { return a.selectedCount; }
    /**
     * progressText shows the bare percentage and progressTwoText the sentence form; both are
     * written together in ImageScanObserver.
     */
    public static TextView getSizeText(ZipRecoverListNewActivity a) { return a.progressText; }
    public static TextView getTypeText(ZipRecoverListNewActivity a) { return a.progressTwoText; }
    /**
     * Returns hitLayout, the bottom hint bar, which the observer shows at the end of a scan.
     */
    public static LinearLayout getVipLayout(ZipRecoverListNewActivity a) { return a.hitLayout; }
    public static TextView getAllSelectText(ZipRecoverListNewActivity a) { return a.rightTwoText; }
    public static TextView getActionText(ZipRecoverListNewActivity a) { return a.rightText; }
    public static void setAllSelected(ZipRecoverListNewActivity a, boolean v) { a.allSelected = v; }
    public static TextView getFilterText(ZipRecoverListNewActivity a) { return a.filterText; }
    /**
     * Shows the scan-complete dialog or its advert event through showScanCompleteDialog.
     */
    public static void invokeUpdateFooter(ZipRecoverListNewActivity a) { a.showScanCompleteDialog(); }
    public static void invokeRefreshList(ZipRecoverListNewActivity a) { a.refreshListItems(); }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_list;
    }

    /**
     * The order here matters. initView must bind the views before initViewModel, because that may
     * run showRegisterReadWritePermissionsSuccess and then resetScanState, which writes to them at
     * once. bottomSheetHelper is created first so the showSelectedCount(0) done during that reset
     * also reaches it.
     */
    @Override
    public void initEventAndData() {

        // The popups take these same list objects later, so whatever initZipFilters puts in them
        // is what the popups offer.
        FilterDataHolder.initZipFilters(fileCount, sourceFilters, dateFilters, timeFilters, typeFilters, sortFilters);
        initView();

        bottomSheetHelper = new FileSearchController(3, currentPage, this, (BasePresenter) mPresenter);
        initViewModel();

        // The advert preload is skipped when checkIsGoh returns true; the same check guards the
        // advert paths throughout this class.
        if (!SimplifyUtil.checkIsGoh()) {
            RxBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    /**
     * Called from initToolbar and from onNewIntent. Each value falls back to its default when its
     * extra is missing; when there are no extras at all, the fields keep their previous values.
     */
    public final void getBundleData() {
        Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra != null) {
            selectedPaths = (List<String>) bundleExtra.getSerializable(KEY_FOR_PATHS);
            listTitle = bundleExtra.getString(KEY_FOR_TITLE);
            // Overwrites the default of 1 from the field declaration; without the extra the value
            // becomes 0.
            currentPage = bundleExtra.getInt(KEY_FOR_Type, 0);
            fileCount = bundleExtra.getInt(KEY_FOR_FILE_TYPE, 4);
            darkStatus = bundleExtra.getBoolean("key_for_dark", false);
            recoverType = bundleExtra.getInt("key_source_type", 2);
            isExporting = bundleExtra.getBoolean("key_show_from", true);
            childFileType = bundleExtra.getString("key_child_type", "clear_all");
            currentKeyword = bundleExtra.getString("key_type_file");
            filePathName = bundleExtra.getString("key_path_file");
            // Recomputes the free-row count from the two keys just read, so a new intent with
            // other keys changes the quota the adapter will use.
            adapterItemCount = ScanFreeUtil.getRemainingFreeNum(currentKeyword, filePathName);

        }
    }


    /**
     * Refreshes the free-row count first, so refreshAdVisibility works from the updated quota.
     */
    @Override
    public void onScanFinished() {
        refreshListItems();
        refreshAdVisibility();
    }


    /**
     * Applies a finished delete. It clears the selection count, removes each deleted bean from the
     * adapter one by one, updates the header count and the search controller, reduces the advert
     * quota by the number deleted when checkIsGoh is false, records usage, and switches to the
     * empty state if nothing is left.
     */
    @Override
    public void removeFiles(List<FileSelectBean> list) {
        String str = "成功删除" + list.size() + "个" + "压缩包";
        showSelectedCount(0);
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
        AnalyticsTracker.getInstance().track(mActivity, 5, str, "recover_success_delete_files", list.size(), adInfo);

        // With no rows left, the list is hidden and bottomLayout shown; otherwise the reverse.
        // resetScanState restores the list view before the next scan.
        if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
            fileRecyclerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            fileRecyclerView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the total; the percentage is computed from it when the next CHANGE state
     * arrives.
     */
    @Override
    public void showScanTotal(int size) {
        selectedCount = size;
    }


    /**
     * Rebuilds the list for a filtered result. The free-row quota is restored only when all six
     * filter fields hold their defaults; any active filter zeroes it through resetAdapterItems.
     * Headers and footers are cleared, selection is reset in the labels and in the view model, and
     * the counts are recomputed through onImageChanged.
     */
    @Override
    public void showFilterResult(List<FileSelectBean> list) {
        fileAdapter.resetSelectedCount();

        if (marqueeView2 != null) {
            marqueeView2.setVisibility(View.GONE);
        }

        // All six values must match for the default view: sort -1, time filter on "all", lower
        // size 0, upper size -1, source 0 and type "全部". Changing only the sort to 0 already makes
        // the branch call resetAdapterItems.
        if (fileTypeFilter == -1 && defaultFilter && elapsedTime == 0L && fileSizeFilter == -1L && filterTypeIndex == 0 && allLabel.equals("全部")) {
            updateRecoverableCount();
        } else {
            resetAdapterItems();
        }

        fileAdapter.removeAllHeaderView();
        fileAdapter.removeAllFooterView();

        // An empty result still goes to the adapter right away so old rows disappear; a non-empty
        // result is posted, after the visibility switch.
        if (ListUtils.isNullOrEmpty(list)) {
            fileRecyclerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            fileAdapter.setResults(list);
        } else {
            bottomLayout.setVisibility(View.GONE);
            fileRecyclerView.setVisibility(View.VISIBLE);

            try {
                fileRecyclerView.post(() -> setFileList(list));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        allSelected2 = false;
        picNumText.setText("" + list.size());
        picNum1Text.setText("" + list.size());

        if (!TextUtils.isEmpty(listTitle)) {
            filterText.setText(listTitle + "(" + list.size() + ")");
        }

        rightText.setText("全选");
        rightTwoText.setText("全选");

        // For these package names the select-all state is shown by the iv_all_select image, so the
        // image is reset to its unselected form here as well.
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro") || getPackageName().equals("cn.yunzhimi.topspeed.recovery") ||
                getPackageName().equals("cn.zxh.recovery.photorecovery.diskdigger") ||
                getPackageName().equals("cn.zhixiaohui.phone.recovery") ||
                getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            ((ImageView) (findViewById(R.id.iv_all_select))).setImageResource(R.mipmap.allselect_n);
        }
        // Clears the selection in the model and then recounts, so the bottom bar falls back to the
        // zero-selection look.
        scanViewModel.deselectAll();
        onImageChanged(null, 0);
    }

    /**
     * The dialog cannot be cancelled by the user; it stays until dismissFilterLoading.
     */
    @Override
    public void showFilterLoading() {
        if (filterDialog == null) {
            View descView = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            AlertDialog descDialog = new AlertDialog.Builder(this).setView(descView).create();
            descDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            descDialog.setCancelable(false);
            filterDialog = descDialog;
        }
        filterDialog.show();
    }

    /**
     * In whitelisted packages the progress UI is driven by an RxBus event, so completion posts
     * progress 100 with the final flag false instead of closing the base dialog.
     */
    @Override
    public void closeWheelProgressDialog() {
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getInstance().post(new RecoverProgressAdEvent(this, 100, "扫描完成", false));
        } else {
            super.closeWheelProgressDialog();
        }
    }

    @Override
    public void dismissFilterLoading() {
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
    }


    /**
     * The feedback listener passes its first value as content and its second as the image path.
     * Empty content only shows a toast and keeps the dialog open for another try.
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


    /**
     * After an advert reward, the hint bar is refreshed and the reward result is shown through
     * showWatchAdDialog, which with the new export config runs the pending action right away.
     */
    @Override
    public void onAwardEvent(Context context, int watchAdFreeExportNum) {
        refreshAdVisibility();
        showWatchAdDialog(watchAdFreeExportNum);
        // Only this exact count hides hitLayout and resets the adapter items. Any other count
        // just refreshes visibility and shows the dialog.
        if (watchAdFreeExportNum == 1000000) {
            hitLayout.setVisibility(View.GONE);
            resetAdapterItems();
        }
    }

    /**
     * Applies a finished export of num files. The select-all labels are reset, the advert quota is
     * reduced by num when checkIsGoh is false, and each selected row is cleared with its own
     * notifyItemChanged, so only the rows that changed are redrawn.
     */
    @Override
    public void showExportSuccess(int num) {
        String str = "成功" + exportLabel + num + "个" + "压缩包";
        if (rightText.getText().toString().equals("全不选")) {
            rightText.setText("全选");
        }
        if (rightTwoText.getText().toString().equals("全不选")) {
            rightTwoText.setText("全选");
        }
        allSelected2 = false;
        showSelectedCount(0);
        if (!SimplifyUtil.checkIsGoh()) {
            SimplifyUtil.subtractOneWatchAdFreeExportNum(num);
        }
        SimplifyUtil.addExportFileNum();

        // Selection is cleared directly on the beans here; resetSelectedCount then brings the
        // adapter's counter back in line with them.
        for (int i = 0; i < fileAdapter.getData().size(); i++) {
            FileSelectBean zipBean = fileAdapter.getData().get(i);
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

        AnalyticsTracker.getInstance().track(mActivity, 5, str, "recover_success_recover", num, adInfo);
    }


    /**
     * Sharing takes exactly one file; any other count, including zero, only shows a toast.
     */
    @Override
    public void onShareSelected(List<FileSelectBean> list) {
        if (list.size() == 1) {
            RxBus.getInstance().post(new ShareFileEvent(this, list.get(0).getFile().getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }
    }

    /**
     * Both action bars, recoverLayout and recoverTwoLayout (shown when the toolbar collapses), get
     * identical updates so they never disagree. A count of 0 or less greys out export, share and
     * delete and returns early; a positive count highlights them and shows it in brackets, e.g.
     * "(3)".
     */
    @Override
    public void showSelectedCount(int selectedCount) {
        this.selectedCount2 = selectedCount;
        FileSearchController helper = this.bottomSheetHelper;
        if (helper != null) {
            helper.updateSelectedCount(selectedCount, this);
        }
        if (selectedCount <= 0) {
            this.selectNumText.setText("");
            this.selectNumText.setVisibility(View.GONE);
            this.selectNumTwoText.setVisibility(View.GONE);
            this.recoverText.setTextColor(getResources().getColor(R.color.text_rec_n));
            this.recoverTwoText.setTextColor(getResources().getColor(R.color.text_rec_n));
            this.recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            this.recoverTwoLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);

            this.bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            this.bottomDeleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
            this.deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            this.shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            return;
        }
        this.selectNumText.setVisibility(View.VISIBLE);
        this.selectNumTwoText.setVisibility(View.VISIBLE);
        this.recoverText.setTextColor(getResources().getColor(R.color.text_rec_s));
        this.recoverTwoText.setTextColor(getResources().getColor(R.color.text_rec_s));
        this.selectNumText.setText("(" + selectedCount + ")");
        this.selectNumTwoText.setText("(" + selectedCount + ")");
        this.recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
        this.recoverTwoLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
        this.deleteText.setTextColor(getResources().getColor(R.color.text_gray_333333));
        this.bottomDeleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
        this.bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
        this.shareText.setTextColor(getResources().getColor(R.color.text_gray_333333));
    }

    /**
     * showVipPopup creates dialogHelper if needed, so it is not null when its titles are
     * overwritten on the next line.
     */
    @Override
    public void showFreeLimit(int i) {
        showVipPopup("", 4);
        dialogHelper.setTitles("剩余免费使用数量不足", "开通会员无限制使用");
    }

    @Override
    public void showFreeNumDialog(String subtitle, int type) {
        showVipPopup(subtitle, type);
    }


    /**
     * Checks the selection against the advert quota. For example, with a quota of 3 and 5 files
     * selected, no membership bypass, the advert-free option on and checkMode false, the
     * free-export dialog opens with the limit of 3 instead of the export confirmation.
     */
    @Override
    public void showSelectedFiles(List<FileSelectBean> selecList) {
        if (ListUtils.isNullOrEmpty(selecList)) {
            showToast("请先选择要" + exportLabel + "的压缩包");
            return;
        }

        if (selecList != null && selecList.size() > 0) {


            if (SimplifyUtil.checkIsGoh()) {
                showExportSelectedDialog(selecList);
            } else {
                if (selecList.size() > SimplifyUtil.getOneWatchAdFreeExportNum() && SimplifyUtil.isShowAdFreeReorecover() && !SimplifyUtil.checkMode()) {
                    showAdFreeDialog("您当前最多可免费" + exportLabel + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                } else {
                    showExportSelectedDialog(selecList);
                }
            }

        }
    }

    /**
     * After the scan-pause advert is rewarded, the hint bar is hidden, adHidden is cleared so no
     * further pause task fires, and setupFilterViews starts a fresh full scan.
     */
    @Override
    public void onScanPauseAdAward() {
        LinearLayout adHitView = findViewById(R.id.ll_ad_hit);
        if (adHitView != null) {
            adHitView.setVisibility(View.GONE);
        }
        adHidden = false;
        setupFilterViews();
    }

    @Override
    public void onDeleteSelected(List<FileSelectBean> selectedFiles) {
        showDeleteZipDialog(selectedFiles);
    }

    @Override
    public void onExportSelected(List<FileSelectBean> selectedFiles) {
        showExportSelectedDialog(selectedFiles);
    }


    /**
     * Only flips the flag and the two labels; it does not change the model's selection.
     */
    @Override
    public void onSelectAllChanged(List<ImageInfo> list) {
        this.allSelected2 = !this.allSelected2;
        if (this.allSelected2) {
            this.rightText.setText("全不选");
            rightTwoText.setText("全不选");
            return;
        }
        this.rightText.setText("全选");
        rightTwoText.setText("全选");
    }

    public RelativeLayout toolbarTwoLayout;
    public FrameLayout dataFrame;
    public LinearLayout newFilterLayout;
    public ImageView sourceFilterIcon;
    public ImageView typeFilterIcon;
    public ImageView sortFilterIcon;
    public LinearLayout rescanLayout;
    public LinearLayout topBottomLayout;
    public ImageView navBackIcon;
    public TextView rightText;
    public TextView titleTwoText;
    public LinearLayout recoverLayout;
    public TextView rescanText;
    public TextView picNumText;
    public TextView progressTwoText;
    public LinearLayout recoverTwoLayout;
    public TextView recoverTwoText;
    public TextView deleteText;
    public TextView shareText;
    public TextView selectNumTwoText;
    public ImageView searchIcon;
    public ImageView bottomDeleteIcon;
    public ConfirmDialog2 confirmDialog3;
    public ImageView serviceIcon;
    public LinearLayout hitLayout;
    public TextView freeNumHitText;
    public TextView goVipText;
    public int freeCount;
    public MarqueeView marqueeView;
    public LinearLayout sourceFilterLayout;
    public TextView picNum1Text;
    public TextView recoverText;
    public TextView selectNumText;
    public TextView rightTwoText;
    public RelativeLayout toolbarLayout;
    public LinearLayout sizeFilterLayout;
    public TextView percentText;
    public List<FileSelectBean> fileList = new ArrayList<>();
    public boolean showUnlockTip = false;


    /**
     * getBundleData runs here, before changStatusDark, because darkStatus comes from the bundle.
     */
    @Override
    public void initToolbar() {
        if (!SimplifyUtil.checkIsGoh()) {
            if (!SimplifyUtil.checkMode()) {
                if (SimplifyUtil.isShowAdRecoverComplete()) {
                    RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
                }
            }
        }
        StatusBarUtil.setTransparent(this);
        getBundleData();
        changStatusDark(darkStatus);
    }

    public final void initView() {
        ((TextView) findViewById(R.id.tv_unit)).setText("个");
        ((TextView) findViewById(R.id.tv_unit1)).setText("个");
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingtoolbarLayout);
        // Posted so the collapsing toolbar has been measured before its height is read.
        collapsingToolbar.post(() -> adjustCollapsingLayout());
        appBar = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        // 顶部标题栏
        navBackIcon = (ImageView) findViewById(R.id.iv_navback);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleTwoText = (TextView) findViewById(R.id.tv_title_two);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightTwoText = (TextView) findViewById(R.id.tv_right_two);
        // 主内容区域
        topBottomLayout = (LinearLayout) findViewById(R.id.ll_top_bottom);
        recoverLayout = (LinearLayout) findViewById(R.id.ll_recover);
        recoverText = (TextView) findViewById(R.id.tv_recover);
        dragHandle = (ImageView) findViewById(R.id.scrollbar);
        scanAnimView = (LottieAnimationView) findViewById(R.id.lottieAnimationView);
        finishAnimView = (LottieAnimationView) findViewById(R.id.lottieAnimationView2);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_container_empty);


        scanStatusText = (TextView) findViewById(R.id.tv_scan_status);
        progressText = (TextView) findViewById(R.id.tv_progress);
        selectNumText = (TextView) findViewById(R.id.tv_selec_num);
        picNumText = (TextView) findViewById(R.id.tv_picNum);
        rescanText = (TextView) findViewById(R.id.tv_rescan);
        percentText = (TextView) findViewById(R.id.tv_percent_str);
        picNum1Text = (TextView) findViewById(R.id.tv_picNum1);
        recoverTwoLayout = (LinearLayout) findViewById(R.id.ll_recover2);
        recoverTwoText = (TextView) findViewById(R.id.tv_recover2);
        shareText = (TextView) findViewById(R.id.tv_share);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        progressTwoText = (TextView) findViewById(R.id.tv_progress2);
        selectNumTwoText = (TextView) findViewById(R.id.tv_selec_num2);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        deleteText.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        sourceFilterText = (TextView) findViewById(R.id.tv_sourse_filter);
        sizeFilterText = (TextView) findViewById(R.id.tv_size_filter);
        timeFilterText = (TextView) findViewById(R.id.tv_time_filter);
        typeFilterText = (TextView) findViewById(R.id.tv_type_filter);
        newFilterLayout = (LinearLayout) findViewById(R.id.ll_new_filter);
        toolbarTwoLayout = (RelativeLayout) findViewById(R.id.rl_toolbar_two);
        toolbarTwoLayout.setOnClickListener(this);
        dataFrame = (FrameLayout) findViewById(R.id.frameLayout_data);
        this.dataFrame.setOnClickListener(this);
        sourceFilterIcon = (ImageView) findViewById(R.id.iv_source_filter);
        rescanLayout = (LinearLayout) findViewById(R.id.ll_rescan);
        timeFilterIcon = (ImageView) findViewById(R.id.iv_time_filter);
        sizeFilterIcon = (ImageView) findViewById(R.id.iv_size_filter);
        typeFilterIcon = (ImageView) findViewById(R.id.iv_type_filter);
        sortFilterIcon = (ImageView) findViewById(R.id.iv_sort_filter);
        bottomShareIcon = (ImageView) findViewById(R.id.iv_bottom_share);
        bottomDeleteIcon = (ImageView) findViewById(R.id.iv_bottom_delete);
        shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));

        filterText = (TextView) findViewById(R.id.tv_filter);
        sourceFilterLayout = (LinearLayout) findViewById(R.id.ll_source_filter);
        timeFilterLayout = (LinearLayout) findViewById(R.id.ll_time_filter);
        sizeFilterLayout = (LinearLayout) findViewById(R.id.ll_size_filter);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        serviceIcon = (ImageView) findViewById(R.id.iv_h_service);
        titleText.setOnClickListener(this);
        titleTwoText.setOnClickListener(this);
        rescanLayout.setOnClickListener(this);
        sortFilterIcon.setOnClickListener(this);
        findViewById(R.id.ll_source_filter).setOnClickListener(this);
        findViewById(R.id.ll_time_filter).setOnClickListener(this);
        findViewById(R.id.ll_size_filter).setOnClickListener(this);
        findViewById(R.id.ll_type_filter).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);
        findViewById(R.id.iv_all_select).setOnClickListener(this);
        progressBar.setMax(100);
        fileRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);


        if (!TextUtils.isEmpty(listTitle)) {
            titleText.setText(listTitle);
        }
        if (!TextUtils.isEmpty(listTitle)) {
            titleTwoText.setText(listTitle);
        }


        // The rating dialog is also kept in adInfo, which the analytics calls receive.
        ratingDialog = new RatingDialog(this);
        adInfo = ratingDialog;
        ratingDialog.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRating(float rating) {
                // A rating of 0 only shows a toast. A rating above 0 and up to 4 closes the rating
                // dialog and opens feedback. Anything above 4 closes it and opens confirmDialog3,
                // whose confirm opens the app store.
                if (rating == 0.0f) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rating <= 4.0f && rating > 0.0f) {
                    getRatingDialog(ZipRecoverListNewActivity.this).dismiss();
                    getFeedbackDialog(ZipRecoverListNewActivity.this).show();
                } else {
                    getRatingDialog(ZipRecoverListNewActivity.this).dismiss();
                    getConfirmDialog(ZipRecoverListNewActivity.this).show();
                }
            }

            @Override
            public void cancel() {

            }
        });

        confirmDialog3 = new ConfirmDialog2(this);
        confirmDialog3.setOnDialogClickListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                AppLinkUtil.openAppStore(getHostActivity(ZipRecoverListNewActivity.this));
            }

            @Override
            public void cancel() {
            }
        });
        feedbackDialog = new FeedbackInputDialog(this);
        feedbackDialog.setTitle("意见反馈");
        // The first lambda value becomes submitFeedback's content and the second its image path.
        feedbackDialog.setOnDialogClickListener((title, content) -> {
            submitFeedback(title, content);
        });
        // 初始化按钮文本
        recoverText.setText("立即" + exportLabel);
        recoverTwoText.setText("立即" + exportLabel);
        // 初始化 RecyclerView 和适配器
        fileAdapter = new FileSelectAdapter();
        fileAdapter.setListener(this);
        // One package name swaps in a four-column GridLayoutManager. GridLayoutManager extends
        // LinearLayoutManager, so the cast in scrollRecyclerByOffset still holds.
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            fileRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        }
        fileRecyclerView.setAdapter(fileAdapter);
        // 启用免费数设置数据
        fileAdapter.setFreeCount(freeCount);
        fileAdapter.setNewData(fileList);
        fileAdapter.setOnItemClickListener((adapter, view, position) -> onFileItemClick(adapter, view, position));
        findViewById(R.id.iv_navback_two).setOnClickListener(this);
        // 导航和操作按钮
        navBackIcon.setOnClickListener(this);  // 返回按钮
        rightText.setOnClickListener(this);
        rightTwoText.setOnClickListener(this);
        rescanText.setOnClickListener(this);
        // Tracks whether the toolbar has collapsed and shows recoverTwoLayout while it is. The
        // collapse test needs the offset beyond range - 10 and the expand test below it.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The offset is negative as the bar scrolls up, so its absolute value is the
                // distance scrolled.
                float overlap = (float) Math.abs(offset * 1.0f);
                // For this package name the toolbar background fades in with the scroll: alpha is
                // distance / total range, so 150 of 300 gives 0.5.
                if ((com.blankj.utilcode.util.AppUtils.getAppPackageName()).equals("cn.yunzhimi.topspeed.recovery")) {
                    getToolbarLayout(ZipRecoverListNewActivity.this).setBackgroundColor(ColorUtil.applyAlpha(ZipRecoverListNewActivity.this.getResources().getColor(R.color.bg_scan_navbar), overlap / appBarLayout.getTotalScrollRange()));
                }
                if (!isToolbarCollapsed(ZipRecoverListNewActivity.this)) {
                    // With a total range of 300, the bar counts as collapsed once the distance
                    // passes 290; it counts as expanded again below 290.
                    if (overlap > appBarLayout.getTotalScrollRange() - 10) {
                        setToolbarCollapsed(ZipRecoverListNewActivity.this, true);
                        getSelectLayout(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    }
                } else if (overlap < appBarLayout.getTotalScrollRange() - 10) {
                    setToolbarCollapsed(ZipRecoverListNewActivity.this, false);
                    getSelectLayout(ZipRecoverListNewActivity.this).setVisibility(View.INVISIBLE);
                }
            }
        });
        // View.setOnClickListener marks a view clickable, so after the two calls that follow both
        // layouts take taps and route them to onClick.
        recoverTwoLayout.setClickable(false);
        recoverLayout.setClickable(false);
        recoverLayout.setOnClickListener(this);
        recoverTwoLayout.setOnClickListener(this);
        findViewById(R.id.tv_filter).setOnClickListener(this);

        // 初始化滚动监听和滚动条拖拽
        fileRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When the list stops at its bottom and showUnlockTip is set with adController
                    // already built, the reward dialog opens with the unlock label.
                    if (ZipRecoverListNewActivity.this.showUnlockTip && getVipHelper(ZipRecoverListNewActivity.this) != null && MediaFileHelper.isScrolledToBottom(recyclerView)) {
                        invokeShowMessage(ZipRecoverListNewActivity.this, "解锁全部图片");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step moves the custom thumb to match the list position.
                invokeReloadData(ZipRecoverListNewActivity.this);
            }
        });
        this.dragHandle.setOnTouchListener((view, event) -> onDragHandleTouch(view, event));
        hitLayout = (LinearLayout) findViewById(R.id.ll_hit);
        freeNumHitText = (TextView) findViewById(R.id.tv_free_num_hit);
        goVipText = (TextView) findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);
        closeIcon = findViewById(R.id.iv_hit_close);
        closeIcon.setOnClickListener(this);
        initBottomButtons();
        initHitViews();
        // A few package names get their own wording for the scan-complete prefix, the tip text and
        // the exit message.
        switch (getPackageName()) {
            case "com.zlj.picture.recover.restore.master":
                scanCompletePrefix = "已成功扫描出";
                break;
            case "cn.yunzhimi.topspeed.recovery":
                scanTipMessage = "能为您扫描出来的，就代表能为您找回的文件，一切以扫描结果为准";
                break;
            case "cn.yunxiaozhi.photo.recovery.restore.diskdigger":
                scanTipMessage = "文件太多不好找？试试筛选功能";
                exitConfirmMessage = "退出后下次进入需重新扫描， 会产生新的排序，确认退出吗？";
                break;
        }
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            scanTipMessage = "如果您的压缩包较多，可点击右上角【过滤】按钮查找.";
            findViewById(R.id.collapsingtoolbarLayout).setOnClickListener(new ViewClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // The delete entry is hidden when checkMode returns true.
        findViewById(R.id.ll_delete).setVisibility(SimplifyUtil.checkMode() ? View.GONE : View.VISIBLE);
        marqueeView = (MarqueeView) findViewById(R.id.mq_notice);
        marqueeView2 = (MarqueeView) findViewById(R.id.mq_notice1);
        setupScanState();
    }

    @Override
    public void inject() {
        // Created only when the base class has not already injected one.
        if (mPresenter == null) {
            mPresenter = new RecoverFilePresenter2();
        }
    }


    /**
     * Recounts selections over the whole adapter data on each item change, rather than adjusting a
     * counter.
     */
    @Override
    public void onItemChanged(FileSelectBean bean, int position) {
        mPresenter.countSelectedFiles(fileAdapter.getData());
    }
    public ImageView closeIcon;
    public LinearLayout allSelectLayout;
    public FilteOnlyOneSelectDatepicker firstFilterPopup;
    public RecoverAdDialog adController;
    public AdRecoverDialog guideDialogHelper;
    public RecoverAdDialog adBanner;
    public LinearLayout ll_ad_footer;
    public String actionLabel = "导出";
    public boolean canScroll = true;
    public long lastScanStart = 0L;
    public long createTime = System.currentTimeMillis();
    public boolean isTop = false;

    /**
     * Runs when the account state changes. Once checkIsGoh returns true, the free-row limit is
     * lifted and every advert view, footer, dialog and guide popup on screen is removed.
     */
    @Override
    public void refreshUserInfo() {
        if (firstVipGuidePop != null) {
            firstVipGuidePop.updateAgreementVisibility();
        }
        if (SimplifyUtil.checkIsGoh()) {
            resetAdapterItems();
            View view = findViewById(R.id.ll_ad_hit);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (adController != null && adController.isShowing()) {
                adController.dismiss();
            }
            if (ll_ad_footer != null) {
                ll_ad_footer.setVisibility(View.GONE);
            }
            if (adBanner != null) {
                adBanner.dismiss();
            }
            if (firstVipGuidePop != null) {
                firstVipGuidePop.dismiss();
            }
            isTop = false;
        }
    }

    /**
     * removeAllFooterView also drops the 200 dp spacer added by showScanCompleteDialog, so after
     * this call the advert footer is the only footer.
     */
    public final void addAdFooter() {
        if (fileAdapter != null) {
            fileAdapter.removeAllFooterView();
            View footerView = LayoutInflater.from(this).inflate(R.layout.layout_ad_footer, null, false);
            ll_ad_footer = footerView.findViewById(R.id.ll_ad_footer);
            TextView tv_content = footerView.findViewById(R.id.tv_content);
            tv_content.setText("观看广告，解锁深度扫描，查看全部图片");
            fileAdapter.addFooterView(footerView);
            ll_ad_footer.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ZldMobclickAgent.onEvent(ZipRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView", "Um_Key_FunctionType", "解锁全部图片", "Um_Key_SureWatchAD", "确定");
                    RxBus.getInstance().post(new ScanPauseAdEvent(ZipRecoverListNewActivity.this, "RECOVER_zip"));
                }
            });
        }
    }

    /**
     * Places the thumb in proportion to the scroll. With range 5000, visible extent 1000, thumb
     * 100 and offset 2000, Y = 900 / 4000 * 2000 = 450. When everything fits (range <= extent) the
     * thumb stays at 0.
     */
    public final void updateScrollThumb() {

        int rangeHeight = fileRecyclerView.computeVerticalScrollRange();
        int extentHeight = fileRecyclerView.computeVerticalScrollExtent();
        if (rangeHeight <= extentHeight) {
            dragHandle.setY(0);
            return;
        }
        int offsetY = fileRecyclerView.computeVerticalScrollOffset();
        int maxThumb = extentHeight - dragHandle.getHeight();
        float scrollRatio = (maxThumb * 1.0f) / (rangeHeight - extentHeight) * offsetY;
        dragHandle.setY(scrollRatio);
    }

    public final void resetCanScroll() {
        canScroll = true;
    }


    /**
     * The observer must go first, so stopScan's state updates no longer reach a screen that is
     * closing.
     */
    public final void releaseViewModel() {
        scanViewModel.getScanLiveData().removeObserver(imageScanObserver);
        scanViewModel.stopScan();
    }

    /**
     * Drops the free-row quota to 0 and redraws only the rows that were free before. If the old
     * count was 3, rows 0 to 2 are notified.
     */
    public final void resetAdapterItems() {
        int oldCount = adapterItemCount;
        adapterItemCount = 0;
        fileAdapter.setFreeCount(0);
        for (int i = 0; i < oldCount; i++) {
            fileAdapter.notifyItemChanged(i);
        }
    }

    /**
     * Re-filters the current result list rather than scanning again. It passes the sort, time
     * window, lower and upper size bounds, type label, firstScan, fileCount and source index in
     * that order, the same fields the popups write.
     */
    public final void startScanRequest() {
        mPresenter.applyTypeFilter(scanViewModel.getSelectedFiles(), fileTypeFilter, lastScanStart, createTime, elapsedTime, fileSizeFilter, allLabel, firstScan, fileCount, filterTypeIndex);
    }

    /**
     * Each popup may still be null because it is built on first open, so each is checked before
     * isShowing.
     */
    public final void dismissPopups() {
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        }
        if (dateFilterPopup != null && dateFilterPopup.isShowing()) {
            dateFilterPopup.dismiss();
        }
        if (firstFilterPopup != null && firstFilterPopup.isShowing()) {
            firstFilterPopup.dismiss();
        }
        if (typeFilterPopup != null && typeFilterPopup.isShowing()) {
            typeFilterPopup.dismiss();
        }
        if (sortFilterPopup != null && sortFilterPopup.isShowing()) {
            sortFilterPopup.dismiss();
        }
    }

    /**
     * Runs the pending action on the rows selected right now. Share needs exactly one selected
     * row, delete goes straight to the presenter without a confirm dialog, and any other
     * actionType exports.
     */
    public final void performSelectedAction() {
        List<FileSelectBean> filePathlist = new ArrayList<>();
        List<FileSelectBean> dataList = fileAdapter.getData();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) != null && dataList.get(i).isSelected()) {
                filePathlist.add(dataList.get(i));
            }
        }
        switch (actionType) {
            case "分享":
                if (filePathlist.size() == 1) {
                    RxBus.getInstance().post(new ShareFileEvent(this, filePathlist.get(0).getFile().getPath()));
                } else {
                    showToast("仅支持分享一个文件");
                }
                break;
            case "删除":
                mPresenter.deleteSelected(filePathlist);
                break;
            default:
                mPresenter.exportFiles(filePathlist, currentPage, "压缩包");
                break;
        }
    }

    /**
     * Sets the model up before any scan: it registers the observer, clears the selection and sets
     * the archive filter. It then checks permission; with permission the scan starts at once,
     * otherwise the presenter asks for it.
     */
    public final void initViewModel() {
        viewModelProvider = new ViewModelProvider(this, new FileScanViewModel.ImageInfoFactory(AppGlobals2.getApplication()));
        scanViewModel = viewModelProvider.get(FileScanViewModel.class);
        scanViewModel.getScanLiveData().observeForever(imageScanObserver);
        scanViewModel.clearSelection();
        scanViewModel.setFileFilter("zip",childFileType);
        List<String> fileTypes = new ArrayList<>();
        // When the configured format is "全部" every entry of ZIP_FORMATS is scanned; otherwise only
        // the configured format in lower case.
        if (SimplifySetConfigUtil.getScanerVideoForamt().equals("全部")){
            fileTypes.addAll( ArrayListUtils.toList(FormatConstants.ZIP_FORMATS));
        }else {
            fileTypes.add(SimplifySetConfigUtil.getScanerVideoForamt().toLowerCase());
        }
        scanViewModel.setFileTypes(fileTypes);
        if (PermissionChecker.hasReadWritePermissions()) {
            showRegisterReadWritePermissionsSuccess();
        } else {
            mPresenter.checkStoragePermission();
        }
    }

    /**
     * Puts the screen back into scanning mode. Filters are set to defaults, popups nulled so they
     * are rebuilt, progress set to 0, and allSelected cleared so tv_right stops the scan again.
     * The model's files are cleared, the result layout hidden and toolbar scrolling disabled.
     */
    public final void resetScanState() {
        filterTypeIndex = 0;
        lastScanStart = 0;
        createTime = System.currentTimeMillis();
        elapsedTime = 0;
        fileSizeFilter = -1L;
        fileTypeFilter = -1;
        allLabel = "全部";
        dateFilterPopup = null;
        firstFilterPopup = null;
        typeFilterPopup = null;
        timeFilterPopup = null;
        sortFilterPopup = null;
        progressText.setText("0");
        progressTwoText.setText("已扫描到" + "0" + "%");
        progressBar.setProgress(0);
        allSelected = false;
        // The label is set 200 ms later, through showStopScanAction, not here.
        rightText.postDelayed(() -> ZipRecoverListNewActivity.this.showStopScanAction(), 200L);
        rightText.setVisibility(View.VISIBLE);
        scanStatusText.setText("正在扫描中");
        if (getPackageName().equals("com.example.photo.scanner.pro")) {
            scanStatusText.setText("正在深度扫描压缩包...");
        }
        scanViewModel.clearFiles();
        fileRecyclerView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        rescanText.setVisibility(View.GONE);
        newFilterLayout.setVisibility(View.GONE);
        closeIcon.setVisibility(View.GONE);
        toolbarTwoLayout.setVisibility(View.GONE);
        topBottomLayout.setVisibility(View.VISIBLE);
        collapsingToolbar.setVisibility(View.VISIBLE);
        StatusBarUtil2.disableScroll(collapsingToolbar);
        recoverText.setText("立即" + actionLabel);
        recoverTwoText.setText("立即" + actionLabel);
        selectNumText.setText("");
        selectNumText.setVisibility(View.GONE);
        selectNumTwoText.setVisibility(View.GONE);
        showSelectedCount(0);
        scanViewModel.deselectAll();
        scanViewModel.clearFiles();
        if (fileAdapter != null) {
            // The adapter is emptied and its footers removed so no rows or advert footer from the
            // last scan remain while the new one starts.
            fileAdapter.setItemCount(0);
            fileAdapter.notifyDataSetChanged();
            fileAdapter.removeAllFooterView();
        }
        if (getPackageName().equals("com.example.picture.recover.restore.master")) {
            allSelectLayout.setVisibility(View.GONE);
        }
        // For this package name select-all is dimmed and disabled during the scan; END_SCAN and
        // STOP in ImageScanObserver restore alpha and clickability.
        if (getPackageName().equals("com.example.phone.recovery")) {
            rightTwoText.setAlpha(0.4f);
            rightTwoText.setClickable(false);
            findViewById(R.id.iv_all_select).setAlpha(0.4f);
            findViewById(R.id.iv_all_select).setClickable(false);
        }
        resetCanScroll();
    }

    /**
     * Fills both marquees from the export config's banner texts and adds a remaining-quota line
     * under the new export config when the quota is above 0. Both views share one adapter; a
     * missing config or an empty list hides them.
     */
    public final void setupScanState() {
        ExportConfigNewBean exportConfigNewBean = ConfigManager.getExportConfig();
        if (exportConfigNewBean != null) {
            List<String> list = exportConfigNewBean.getFind_banner_txt() == null ? new ArrayList<>() : exportConfigNewBean.getFind_banner_txt();
            int count = SimplifyUtil.getOneWatchAdFreeExportNum();
            if (SimplifyUtil.isNewExportConfig() && !SimplifyUtil.checkIsGoh() && count > 0) {
                list.add("剩余免费导出" + count + "个文件");
            }
            if (!ListUtils.isNullOrEmpty(list)) {
                MarqueeAdapter marqueeAdapter = new MarqueeAdapter(list);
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
     * With the new export config the flow picks one of three paths: the first VIP guide popup when
     * its config conditions hold, the export confirm dialog when an advert export is still
     * possible, or a limit-reached toast. The old config shows AdRecoverDialog, whose VIP button
     * shows the countdown dialog or opens the VIP URL.
     */
    public final void onExportClicked() {
        if (guideDialogHelper == null) {
            guideDialogHelper = new AdRecoverDialog(this);
        }
        ExportConfigNewBean exportConfigNewBean = ConfigManager.getExportConfig();
        if (SimplifyUtil.isNewExportConfig()) {
            if (exportConfigNewBean != null && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && SimplifyUtil.isShowAdFreeReorecover() && exportConfigNewBean.getGuide_popup_show() == 1) {
                showFirstVipGuide();
            } else if (SimplifyUtil.isCanWatchAdRecover()) {
                showConfirmActionDialog();
            } else {
                showToast("您当前使用次数已达上限");
            }
        } else {
            guideDialogHelper.setListener(new AdRecoverDialog.DialogActionListener() {
                @Override
                public void onFreeNumClick() {
                    getRecoverTaskHelper(ZipRecoverListNewActivity.this).dismissDialog();
                }

                @Override
                public void onVipClick() {
                    getRecoverTaskHelper(ZipRecoverListNewActivity.this).dismissDialog();
                    VipGuideConfigBean adRewardInfo = ConfigManager.getVipGuideConfig(4);
                    if (adRewardInfo != null && adRewardInfo.getIs_show() == 1) {
                        invokeShowAdContent(ZipRecoverListNewActivity.this, adRewardInfo.getText(), adRewardInfo.getCountdown());
                    } else {
                        String url = SchemeRouter.getVipComboUrl(getEventName(ZipRecoverListNewActivity.this));
                        // An empty URL ends the click with nothing opened.
                        if (TextUtils.isEmpty(url)) return;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            guideDialogHelper.updateViews();
            guideDialogHelper.setFunctionType(actionType);
            guideDialogHelper.show();
        }
    }

    /**
     * Starts the looping scan animation and hides the finish animation. It runs on every new scan,
     * from initView, setupFilterViews and bindScanner.
     */
    public final void initHitViews() {
        LottieAnimationView anim = scanAnimView;
        anim.setVisibility(View.VISIBLE);
        finishAnimView.setVisibility(View.GONE);
        anim.setImageAssetsFolder("images");
        anim.setAnimation("scan_anim.json");
        anim.setCacheComposition(true);
        anim.loop(true);
        anim.playAnimation();
        if (finishAnimView != null && finishAnimView.isAnimating()) {
            finishAnimView.cancelAnimation();
        }
    }

    // Maps a drag of the handle to a list scroll; large jumps move by item position instead of pixels.
    public final void scrollRecyclerByOffset(float offsetY) {
        // Scrolling is skipped while RecyclerView is laying out, since scrolling during a layout
        // pass is not allowed.
        if (fileRecyclerView.isComputingLayout()) return;
        int rangeHeight = fileRecyclerView.computeVerticalScrollRange();
        int extentHeight = fileRecyclerView.computeVerticalScrollExtent();
        int maxScrollPx = rangeHeight - extentHeight;
        int maxThumb = extentHeight - dragHandle.getHeight();
        // Inverse of updateScrollThumb. With range 5000, extent 1000 and thumb 100, a 9 px drag
        // maps to 9 * 4000 / 900 = 40 px of list scroll.
        int targetScroll = (int) ((maxScrollPx * 1.0f) / maxThumb * offsetY);
        try {
            // With item height 80, a 900 px drag maps to 4000 px, or 50 items, which is past 40,
            // so the list jumps to first visible + 50. Smaller drags scroll by pixels. Any
            // exception, for example an item height of 0, is caught and the scroll is skipped.
            int offsetCount = targetScroll / fileAdapter.getItemHeight();
            if (Math.abs(offsetCount) < 40) {
                fileRecyclerView.scrollBy(0, targetScroll);
            } else {
                LinearLayoutManager lm = (LinearLayoutManager) fileRecyclerView.getLayoutManager();
                int firstVisible = lm.findFirstVisibleItemPosition();
                fileRecyclerView.scrollToPosition(firstVisible + offsetCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdEventHelper shareHelper;

    public String eventName = "引导弹框_压缩包查找_列表_导出";

    /**
     * Returns true as soon as any of the five popups is built and showing; onClick uses it to
     * decide whether a tap should only close popups.
     */
    public final boolean isPopupShowing() {
        FilteTimeSelectPopNewWindow filteTimeSelectPopNewWindow = this.timeFilterPopup;
        boolean z = false;
        if (filteTimeSelectPopNewWindow != null && filteTimeSelectPopNewWindow.isShowing()) {
            return true;
        }
        FilteOnlyOneSelectDatepicker filteOnlyOneSelectDatepicker = this.dateFilterPopup;
        if (filteOnlyOneSelectDatepicker != null && filteOnlyOneSelectDatepicker.isShowing()) {
            return true;
        }
        FilteOnlyOneSelectDatepicker filteOnlyOneSelectDatepicker2 = this.firstFilterPopup;
        if (filteOnlyOneSelectDatepicker2 != null && filteOnlyOneSelectDatepicker2.isShowing()) {
            return true;
        }
        FilteOnlyOneSelectDatepicker filteOnlyOneSelectDatepicker3 = this.typeFilterPopup;
        if (filteOnlyOneSelectDatepicker3 != null && filteOnlyOneSelectDatepicker3.isShowing()) {
            return true;
        }
        FilteSortSelectDatepicker filteSortSelectDatepicker = this.sortFilterPopup;
        if (filteSortSelectDatepicker != null && filteSortSelectDatepicker.isShowing()) {
            z = true;
        }
        return z;
    }

    /**
     * Full rescan, reached from the rescan confirm and from the pause-advert reward. It resets tab
     * colours, refills the filter lists, resets state, which also nulls the popups so they pick up
     * the new lists, restarts the animation and starts the model.
     */
    public final void setupFilterViews() {
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
            if (SimplifyUtil.isShowAdRecoverComplete()) {
                RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
            }
        }

        setTabTextColor(sizeFilterText, false);
        setTabTextColor(timeFilterText, false);
        setTabTextColor(sourceFilterText, false);
        setTabTextColor(typeFilterText, false);


        FilterDataHolder.initZipFilters(fileCount, sourceFilters, dateFilters, timeFilters, typeFilters, sortFilters);
        resetScanState();

        initHitViews();

        bindScanner();
    }

    /**
     * Restores the free-row quota for the default, unfiltered view and refreshes the hint bar to
     * match it.
     */
    public final void updateRecoverableCount() {

        adapterItemCount = ScanFreeUtil.getRemainingFreeNum(currentKeyword, filePathName);

        fileAdapter.setFreeCount(adapterItemCount);
        hitLayout.setVisibility(View.VISIBLE);

        initBottomButtons();

    }

    /**
     * Resets only the source, size and time tabs to their idle look before highlighting the one
     * passed in; the type tab is not part of this reset.
     */
    public final void highlightFilterTab(TextView tv, ImageView iv, LinearLayout ll) {
        sourceFilterLayout.setBackgroundResource(R.color.translucent);
        sizeFilterLayout.setBackgroundResource(R.color.translucent);
        timeFilterLayout.setBackgroundResource(R.color.translucent);

        sourceFilterText.setTextColor(getColor(R.color.text_gray_222222));
        sizeFilterText.setTextColor(getColor(R.color.text_gray_222222));
        timeFilterText.setTextColor(getColor(R.color.text_gray_222222));

        sourceFilterIcon.setImageResource(R.mipmap.ic_new_filter_jt);
        timeFilterIcon.setImageResource(R.mipmap.ic_new_filter_jt);
        sizeFilterIcon.setImageResource(R.mipmap.ic_new_filter_jt);

        ll.setBackgroundResource(R.drawable.shape_filter_b);
        tv.setTextColor(getColor(R.color.white));
        iv.setImageResource(R.mipmap.ic_new_filter_jt_w);
    }

    /**
     * The hint bar is shown only when every listed condition holds. The config text's "max_num"
     * placeholder is replaced with adapterItemCount, so with 3 free rows "max_num" becomes "3".
     * Any failed condition hides the bar.
     */
    public final void initBottomButtons() {

        VipGuideConfigBean configBean = ConfigManager.getVipGuideConfig(2);

        if (!SimplifyUtil.checkIsGoh() && adapterItemCount > 0 && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && configBean != null && configBean.getIs_show() == 1) {
            hitLayout.setVisibility(View.VISIBLE);
            String replace = configBean.getText().replace("max_num", "" + adapterItemCount);
            freeNumHitText.setText(replace);

            hitLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The config's is_click flag decides whether a tap on the bar opens the VIP
                    // URL; with any other value, taps do nothing.
                    if (configBean.getIs_click() == 1) {
                        String url = SchemeRouter.getVipComboUrl(ZipRecoverListNewActivity.getEventName(ZipRecoverListNewActivity.this));
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                }
            });
        } else {
            hitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * For one package name the label colours are left unchanged; everywhere else selected and idle
     * tabs use the two picker colours.
     */
    public final void setTabTextColor(TextView textView, boolean isSelected) {
        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {

        } else {
            if (isSelected) {
                textView.setTextColor(getResources().getColor(R.color.text_piceker_select));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_piceker_unselect));
            }
        }
    }

    /**
     * After showing, it saves "all_select_hit_zip" as false; onClick reads that key with default
     * true, so the dialog appears on the first select-all only.
     */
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
                ZipRecoverListNewActivity.getSingleBtnDialog(ZipRecoverListNewActivity.this).dismiss();
            }
        });
        singleBtnDialog.show();
        SPCommonUtil.set("all_select_hit_zip", false);

    }

    /**
     * Shows the advert hint bar with the adjusted scanProgress; a tap posts the scan-pause advert
     * event.
     */
    public final void updateAdHintView() {
        LinearLayout llAdHint = findViewById(R.id.ll_ad_hit);
        if (llAdHint != null) {
            llAdHint.setVisibility(View.VISIBLE);
            TextView tvProgress = findViewById(R.id.tv_ad_progress);
            TextView tvWatchAd = findViewById(R.id.tv_watch_ad);

            if (tvProgress != null) {
                // 更新进度显示
                tvProgress.setText("已扫描" + scanProgress + "%");
            }

            if (tvWatchAd != null) {
                // 设置点击事件
                llAdHint.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        ZldMobclickAgent.onEvent(ZipRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView", "Um_Key_FunctionType", "解锁浮条", "Um_Key_SureWatchAD", "确定");

                        RxBus.getInstance().post(new ScanPauseAdEvent(ZipRecoverListNewActivity.this, "RECOVER_zip"));

                    }
                });
            }
        }
    }

    /**
     * Under the new export config a reward goes straight to performSelectedAction. Under the old
     * one, AdEventHelper is set up with the new quota and shown.
     */
    public final void showWatchAdDialog(int presentFreeExportNumber) {
        if (shareHelper == null) {
            shareHelper = new AdEventHelper(this);
        }

        if (SimplifyUtil.isNewExportConfig()) {
            performSelectedAction();
            return;
        }

        shareHelper.setup(presentFreeExportNumber, 4, "RECOVER_zip");
        shareHelper.show();
    }
    public AdUnlockDialog adFreeDialog;

    /**
     * Shows the membership dialog, or routes elsewhere first. Each dialog is created once and
     * reused. While isSortAscending is true and the pay entry and praise config conditions hold,
     * showPraiseDialog is shown instead. Otherwise both dialogs get fresh listeners and the route
     * depends on the pay entry, the advert-free option and the remaining quota.
     */
    public final void showVipPopup(String contentText, int location) {
        if (dialogHelper == null) {
            dialogHelper = new VipOpenDialog(mActivity, eventName);
        }

        if (adFreeDialog == null) {
            adFreeDialog = new AdUnlockDialog(mActivity);
        }

        if (isSortAscending) {
            if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.checkIsGoh()) {

                PraiseCloseConfigBean praiseCloseConfig = SimplifyUtil.getPraiseCloseConfit();
                if (praiseCloseConfig != null) {
                    PraiseCloseConfigBean.FunctionPraiseConfigBean configBean = praiseCloseConfig.getFunction_praise_config();
                    if (configBean != null) {
                        int adNumCondition = configBean.getWatch_ad_num();
                        int actualAdWatched = (int) SPCommonUtil.get("watch_ad_num", 0);

                        int minSeconds = praiseCloseConfig.getRetention_user_time_min();
                        int maxSeconds = praiseCloseConfig.getRetention_user_time_max();
                        long appStartTime = (long) SPCommonUtil.get("start_app_time", 0L);

                        int isPraised = (int) SPCommonUtil.get("is_show_praise", 0);

                        if (!SimplifyUtil.isPraiseClose() && !SimplifyUtil.checkMode() && !SimplifyUtil.isTryGoh() && !SimplifyUtil.isFiveStar() && praiseCloseConfig.getFunction_praise_close() == 1) {
                            // Needs at least the configured number of watched adverts, a time
                            // since app start strictly between the min and max seconds, and no
                            // earlier praise. With min 60 and max 600, an app started 120 s ago
                            // passes, since 120000 lies between 60000 and 600000.
                            if (actualAdWatched >= adNumCondition && System.currentTimeMillis() - appStartTime > minSeconds * 1000 && System.currentTimeMillis() - appStartTime < maxSeconds * 1000 && isPraised == 0) {
                                showPraiseDialog(contentText, location);
                                return;
                            }
                        }
                    }
                }
            }
        }

        adFreeDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onOpenVip() {
                String url = SchemeRouter.getVipComboUrl(ZipRecoverListNewActivity.getEventName(ZipRecoverListNewActivity.this));
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {

                // For the two video advert types a loading dialog covers the wait and is dismissed
                // after 5 s either way.
                String freeType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");

                if ("video_full".equals(freeType) || "video_incentive".equals(freeType)) {
                    showLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 5000);
                }

            }

            @Override
            public void onFiveStar() {
                // Without a login, a toast shows and the login URL opens instead; the experience
                // flags are set only for a logged-in user.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));

                    String url = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return;
                }

                setClickExperienceVip(true);
                setClickExperienceVipTime(System.currentTimeMillis());

                AppLinkUtil.openAppStore(ZipRecoverListNewActivity.getActivityRef(ZipRecoverListNewActivity.this));
            }

            @Override
            public void cancel() {

            }
        }, location, "RECOVER_zip");


        dialogHelper.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {

                VipGuideConfigBean vipGuideConfig = ConfigManager.getVipGuideConfig(4);
                if (vipGuideConfig != null && vipGuideConfig.getIs_show() == 1) {
                    invokeShowAdContent(ZipRecoverListNewActivity.this, vipGuideConfig.getText(), vipGuideConfig.getCountdown());

                } else {
                    String url = SchemeRouter.getVipComboUrl(ZipRecoverListNewActivity.getEventName(ZipRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }

            @Override
            public void cancel() {

                // The close button does nothing more when the new config hides the guide popup and
                // sets close-click to 1; otherwise, if an advert export is allowed, it restarts
                // the export guide through refreshFileList.
                ExportConfigNewBean exportConfig = ConfigManager.getExportConfig();
                if (SimplifyUtil.isNewExportConfig() && exportConfig != null && exportConfig.getGuide_popup_show() == 0 && exportConfig.getAd_guidePopup_closeClick() == 1) {
                    return;
                }
                if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover()) {
                    refreshFileList(ZipRecoverListNewActivity.this);
                    return;
                }

            }
        });

        dialogHelper.setContent(contentText);
        dialogHelper.setClickPosition(eventName);

        // With the pay entry shown, an allowed advert export and a non-zero saved-success count go
        // straight to onExportClicked. Without advert-free exports the dialog shows. Otherwise the
        // new config or an earlier first guide, together with an allowed advert export, goes to
        // onExportClicked, and anything else shows the dialog.
        if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {

            if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover() && SimplifyUtil.getAdNumFromSaveSuccess() != 0) {
                onExportClicked();
            } else {
                int isClick = (int) SPCommonUtil.get("first_guide_popup_show", 0);

                if (!SimplifyUtil.isShowAdFreeReorecover()) {
                    dialogHelper.show();
                    return;
                }

                if ((SimplifyUtil.isNewExportConfig() || isClick != 0) && SimplifyUtil.isCanWatchAdRecover()) {
                    onExportClicked();
                } else {
                    dialogHelper.show();
                }
            }

        } else {
            // Without the pay entry the dialog never shows. An allowed advert export continues to
            // onExportClicked; otherwise a toast names either the low quota or the limit reached,
            // depending on whether any quota remains.
            if (SimplifyUtil.isShowAdFreeReorecover()) {
                if (SimplifyUtil.isCanWatchAdRecover()) {
                    onExportClicked();
                } else {

                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        showToast("剩余免费使用数量不足");
                    } else {
                        showToast("您当前使用次数已达上限");
                    }
                }
            }

        }

    }

    /**
     * Reuses one dialog and replaces its text, countdown and listener on each call; confirm opens
     * the VIP URL when it is not empty.
     */
    public final void showCountdownDialog(String contentText, int countDown) {

        if (countdownDialog == null) {
            countdownDialog = new CountdownDialog(this);
        }

        countdownDialog.setContent(contentText);
        countdownDialog.setCountDown(countDown);

        countdownDialog.setListener(new CountdownDialog.DialogClickListener() {

            @Override
            public void onClose() {

            }

            @Override
            public void onConfirm() {
                String url = SchemeRouter.getVipComboUrl(ZipRecoverListNewActivity.getEventName(ZipRecoverListNewActivity.this));
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });

        countdownDialog.show();
    }

    public ConfirmDialog bannerAd;
    public FreeExportDialog adFreeRecoverDialog;
    public ConfirmDialog cacheHelper;
    public ConfirmDialog exportSelectedDialog;

    public ConfirmDialog exitConfirmDialog;
    public ExitDialog exitAdDialog;

    public ExportDialog confirmActionDialog;
    public PraiseDialog adBanner6;// 当前操作类型：导出、分享、删除

    /**
     * Whitelisted packages post a finish event whose id depends on recoverType (1, 3 or other).
     * Four package names use showExitAdDialog. All others close open popups and show a confirm
     * dialog whose confirm posts the advert event, releases the view model and finishes.
     */
    public final void handleExit() {
        if (SchemeRouter.isWhitelistedPackage()) {
            if (recoverType == 1) {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 7, "RECOVER_zip"));
            } else if (recoverType == 3) {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 9, "RECOVER_zip"));
            } else {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 8, "RECOVER_zip"));
            }
        } else {
            if (getPackageName().equals("cn.belvotor.photo.scanner.pro") || getPackageName().equals("cn.yunzhimi.topspeed.recovery") || getPackageName().equals("com.zlj.picture.recover.restore.master") || getPackageName().equals("cn.yunxiaozhi.photo.recovery.restore.diskdigger")) {
                showExitAdDialog();
            } else {
                setWindowDim(this, false);
                // Each filter popup stays null until first opened, hence the null checks. Any
                // popup for which isShowing() is true gets dismiss() before the exit dialog shows.
                if (dateFilterPopup != null && dateFilterPopup.isShowing()) {
                    dateFilterPopup.dismiss();
                }
                if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
                    timeFilterPopup.dismiss();
                }
                if (firstFilterPopup != null && firstFilterPopup.isShowing()) {
                    firstFilterPopup.dismiss();
                }
                if (typeFilterPopup != null && typeFilterPopup.isShowing()) {
                    typeFilterPopup.dismiss();
                }
                if (sortFilterPopup != null && sortFilterPopup.isShowing()) {
                    sortFilterPopup.dismiss();
                }
                // The dialog is created once with a fixed message; later calls only replace its
                // listener.
                if (exitConfirmDialog == null) {
                    exitConfirmDialog = new ConfirmDialog(mActivity,
                            "退出后再次进入需重新扫描，确认退出吗？",
                            "取消", "确认");
                }
                exitConfirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        ZipRecoverListNewActivity.getInterstitialAd(ZipRecoverListNewActivity.this).dismiss();
                        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                            if (ZipRecoverListNewActivity.getPageSortType(ZipRecoverListNewActivity.this) == 1) {
                                RxBus.getInstance().post(new ShowAdEvent(7, "RECOVER_zip"));
                            } else if (ZipRecoverListNewActivity.getPageSortType(ZipRecoverListNewActivity.this) == 3) {
                                RxBus.getInstance().post(new ShowAdEvent(9, "RECOVER_zip"));
                            } else {
                                RxBus.getInstance().post(new ShowAdEvent(8, "RECOVER_zip"));
                            }
                        }
                        ZipRecoverListNewActivity.refreshCount(ZipRecoverListNewActivity.this);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        ZipRecoverListNewActivity.getInterstitialAd(ZipRecoverListNewActivity.this).dismiss();
                    }
                });
                exitConfirmDialog.show();
            }
        }
    }

    /**
     * In this dialog confirm only closes it and keeps the user on the screen; cancel is the path
     * that posts the advert event, releases the view model and finishes.
     */
    public final void showExitAdDialog() {
        setWindowDim(this, false);
        if (dateFilterPopup != null && dateFilterPopup.isShowing()) {
            dateFilterPopup.dismiss();
        }
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        }
        if (firstFilterPopup != null && firstFilterPopup.isShowing()) {
            firstFilterPopup.dismiss();
        }
        if (typeFilterPopup != null && typeFilterPopup.isShowing()) {
            typeFilterPopup.dismiss();
        }
        if (sortFilterPopup != null && sortFilterPopup.isShowing()) {
            sortFilterPopup.dismiss();
        }

        if (exitAdDialog == null) {
            exitAdDialog = new ExitDialog(mActivity);
        }
        exitAdDialog.setListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                ZipRecoverListNewActivity.getScanResultHelper(ZipRecoverListNewActivity.this).dismiss();
            }

            @Override
            public void onCancel() {
                ZipRecoverListNewActivity.getScanResultHelper(ZipRecoverListNewActivity.this).dismiss();
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (ZipRecoverListNewActivity.getPageSortType(ZipRecoverListNewActivity.this) == 1) {
                        RxBus.getInstance().post(new ShowAdEvent(7, "recover_photo"));
                    } else if (ZipRecoverListNewActivity.getPageSortType(ZipRecoverListNewActivity.this) == 3) {
                        RxBus.getInstance().post(new ShowAdEvent(9, "recover_photo"));
                    } else {
                        RxBus.getInstance().post(new ShowAdEvent(8, "recover_photo"));
                    }
                }

                ZipRecoverListNewActivity.refreshCount(ZipRecoverListNewActivity.this);
                finish();
            }
        });
        exitAdDialog.show();
    }

    /**
     * The popup is created once and shown again on each call; its close listener does nothing.
     */
    public final void showFirstVipGuide() {
        if (firstVipGuidePop == null) {
            firstVipGuidePop = new FirstVipGuidePop(this);
        }
        firstVipGuidePop.setOnColseListener(new FirstVipGuidePop.OnCloseListener() {
            @Override
            public void onClose() {
            }
        });
        firstVipGuidePop.showPopupWindow();
    }

    /**
     * The message follows actionType; the delete message uses selectedCount2, e.g. "确认删除这3个文件吗？"
     * for three selected files.
     */
    public final void showConfirmActionDialog() {
        if (confirmActionDialog == null) {
            confirmActionDialog = new ExportDialog(this);
        }
        switch (actionType) {
            case "导出":
                confirmActionDialog.setMessage("确认导出选中文件吗？");
                break;
            case "分享":
                confirmActionDialog.setMessage("确认分享该文件吗？");
                break;
            case "删除":
                confirmActionDialog.setMessage("确认删除这" + selectedCount2 + "个文件吗？");
                break;
        }
        confirmActionDialog.setActionType(actionType);
        confirmActionDialog.setOnColseListener(new ExportDialog.ExportGuideListener() {
            @Override
            public void onClose() {
                ExportConfigNewBean exportConfigNewBean = ConfigManager.getExportConfig();
                if (SimplifyUtil.isNewExportConfig()) {
                    if (exportConfigNewBean != null && exportConfigNewBean.getGuide_popup_show() == 0
                            && exportConfigNewBean.getAd_guidePopup_closeClick() == 1
                            && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
                        // dialogHelper is created lazily by showVipPopup, so this VIP dialog
                        // appears only if that method has run before.
                        if (ZipRecoverListNewActivity.getDialogHelper(ZipRecoverListNewActivity.this) != null) {
                            ZipRecoverListNewActivity.getDialogHelper(ZipRecoverListNewActivity.this).show();
                        }
                    }
                }
            }

            @Override
            public void onGuideAction() {
                VipGuideConfigBean vipGuideConfigBean = ConfigManager.getVipGuideConfig(4);
                if (vipGuideConfigBean != null && vipGuideConfigBean.getIs_show() == 1) {
                    ZipRecoverListNewActivity.showAdContent(ZipRecoverListNewActivity.this,
                            vipGuideConfigBean.getText(), vipGuideConfigBean.getCountdown());
                } else {
                    String url = SchemeRouter.getVipComboUrl(
                            ZipRecoverListNewActivity.getEventName(ZipRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
        confirmActionDialog.show();
    }

    /**
     * The message counts selectedCount2, not files.size(). The listener is replaced on every call
     * so confirm deletes the list passed this time, not one captured earlier.
     */
    public final void showDeleteZipDialog(final List<FileSelectBean> files) {
        String message = "确认删除这" + selectedCount2 + "个压缩包吗？";
        if (cacheHelper == null) {
            cacheHelper = new ConfirmDialog(mActivity, message, "取消", "确认");
        }
        cacheHelper.setMessage(message);
        cacheHelper.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                ZipRecoverListNewActivity.getCacheHelper(ZipRecoverListNewActivity.this).dismiss();
                ((RecoverFilePresenter2) ZipRecoverListNewActivity.getRecoverPresenter(ZipRecoverListNewActivity.this))
                        .deleteSelected(files);
            }

            @Override
            public void onCancel() {
                ZipRecoverListNewActivity.getCacheHelper(ZipRecoverListNewActivity.this).dismiss();
            }
        });
        cacheHelper.show();
    }

    /**
     * Built once, with message and listener reset on each call, so confirm exports the files
     * passed most recently using the current currentPage.
     */
    public final void showExportSelectedDialog(final List<FileSelectBean> files) {
        String message = "确认" + exportLabel + "选中压缩包吗？";
        if (exportSelectedDialog == null) {
            exportSelectedDialog = new ConfirmDialog(mActivity, message, "取消", "确认");
        }
        exportSelectedDialog.setMessage(message);
        exportSelectedDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                ZipRecoverListNewActivity.getRewardAd(ZipRecoverListNewActivity.this).dismiss();

                // 执行导出操作
                ((RecoverFilePresenter2) ZipRecoverListNewActivity.getPresenter(ZipRecoverListNewActivity.this))
                        .exportFiles(files, ZipRecoverListNewActivity.getCurrentPage(ZipRecoverListNewActivity.this),
                        "压缩包");
            }

            @Override
            public void onCancel() {
                ZipRecoverListNewActivity.getRewardAd(ZipRecoverListNewActivity.this).dismiss();
            }
        });
        exportSelectedDialog.show();
    }


    /**
     * The dialog is built once for the archive tag; each call updates its progress and click
     * label. Closing the advert switches the screen to the stopped-scan layout.
     */
    public final void showRewardAdDialog(String clickPostion) {
        if (adController == null) {
            adController = new RecoverAdDialog(this, "RECOVER_zip");
        }
        adController.setScanProgress(scanProgress);
        adController.setClickPosition(clickPostion);
        adController.setListener(new RecoverAdDialog.RecoverAdListener() {
            @Override
            public void onAdClosed() {
                // 广告关闭回调
                ZipRecoverListNewActivity.invokeUpdateSelection(ZipRecoverListNewActivity.this);
            }
        });

        adController.show();
    }

    /**
     * The listener is attached only when the dialog is first built; later calls just change the
     * content text.
     */
    public final void showAdFreeDialog(String content) {
        if (adFreeRecoverDialog == null) {
            adFreeRecoverDialog = new FreeExportDialog(this);
            adFreeRecoverDialog.setListener(new FreeExportDialog.VipGuideListener() {
                @Override
                public void onReadAd() {
                    String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(type) || "video_incentive".equals(type)) {
                        showLoadingDialog();
                        new Handler().postDelayed(() -> dismissLoading(), 5000L);
                    }
                }

                @Override
                public void onBuyVip() {
                    String url = SchemeRouter.getVipComboUrl(
                            ZipRecoverListNewActivity.getEventName(ZipRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                }

                @Override
                public void cancel() {

                }

                private void dismissLoading() {
                    dismissLoadingDialog();
                }
            }, "RECOVER_zip");
        }
        adFreeRecoverDialog.setContent(content);
        adFreeRecoverDialog.show();
    }

    /**
     * Saves "is_show_praise" as 1, which fails showVipPopup's isPraised == 0 test afterwards.
     * Called from showVipPopup, text and countdown are that method's contentText and location.
     * Confirm clears isSortAscending and shows the countdown dialog; cancel sets the
     * experience-VIP flag.
     */
    public final void showPraiseDialog(String text, int countdown) {
        if (adBanner6 == null) {
            adBanner6 = new PraiseDialog(this);
        }
        adBanner6.setPraiseConfig(SimplifyUtil.getPraiseCloseConfit().getInduce_praise_config());
        adBanner6.setListener(new PraiseDialog.PraiseDialogListener() {
            @Override
            public void onConfirm() {
                isSortAscending = false;

                ZipRecoverListNewActivity.invokeStartCountdown(ZipRecoverListNewActivity.this, text, countdown);

            }

            @Override
            public void onCancel() {
                setClickExperienceVip(true);
            }
        });
        SPCommonUtil.set("is_show_praise", 1);
        adBanner6.show();
    }


    /**
     * Confirm dismisses and starts a full rescan through setupFilterViews; cancel only dismisses.
     */
    public final void showRescanDialog() {
        if (bannerAd == null) {
            bannerAd = new ConfirmDialog(mActivity, "您确认重新扫描吗？", "取消", "确认");
        }
        bannerAd.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                ZipRecoverListNewActivity.getBannerAd(ZipRecoverListNewActivity.this).dismiss();
                ZipRecoverListNewActivity.invokeResetState(ZipRecoverListNewActivity.this);
            }

            @Override
            public void onCancel() {
                ZipRecoverListNewActivity.getBannerAd(ZipRecoverListNewActivity.this).dismiss();
            }
        });
        bannerAd.show();
    }

    /**
     * Size filter popup, built from the timeFilters list. Each option sets a byte range [lower,
     * upper] with -1 for no upper bound; for example 2021067 gives 1048576 to 5242880 and 2021069
     * gives 10485760 with no upper bound. It then re-filters.
     */
    public final void showFilterPopup() {
        if (firstFilterPopup == null) {
            firstFilterPopup = new FilteOnlyOneSelectDatepicker(this, timeFilters,
                    new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                        @Override
                        public void onItemSelected(FilterSelectBean bean, int index) {
                            // The tab is marked selected first; the "all" option below turns it
                            // back off.
                            ZipRecoverListNewActivity.invokeSetSelected(ZipRecoverListNewActivity.this,
                                    ZipRecoverListNewActivity.getEmptyText(ZipRecoverListNewActivity.this), true);
                            switch (bean.getFilterId()) {
                                case 2021061: // 全部
                                    ZipRecoverListNewActivity.invokeSetSelected(ZipRecoverListNewActivity.this,
                                            ZipRecoverListNewActivity.getEmptyText(ZipRecoverListNewActivity.this), false);
                                    ZipRecoverListNewActivity.setSelectedSize(ZipRecoverListNewActivity.this, 0L);
                                    ZipRecoverListNewActivity.setLastClickTime(ZipRecoverListNewActivity.this, -1L);
                                    break;
                                case 2021066: // 1M以内
                                    ZipRecoverListNewActivity.setSelectedSize(ZipRecoverListNewActivity.this, 0L);
                                    ZipRecoverListNewActivity.setLastClickTime(ZipRecoverListNewActivity.this, 1 * 1024 * 1024);
                                    break;
                                case 2021067: // 1M至5M以内
                                    ZipRecoverListNewActivity.setSelectedSize(ZipRecoverListNewActivity.this, 1 * 1024 * 1024);
                                    ZipRecoverListNewActivity.setLastClickTime(ZipRecoverListNewActivity.this, 5 * 1024 * 1024);
                                    break;
                                case 2021068: // 5M至10M以内
                                    ZipRecoverListNewActivity.setSelectedSize(ZipRecoverListNewActivity.this, 5 * 1024 * 1024);
                                    ZipRecoverListNewActivity.setLastClickTime(ZipRecoverListNewActivity.this, 10 * 1024 * 1024);
                                    break;
                                case 2021069: // 10M以上
                                    ZipRecoverListNewActivity.setSelectedSize(ZipRecoverListNewActivity.this, 10 * 1024 * 1024);
                                    ZipRecoverListNewActivity.setLastClickTime(ZipRecoverListNewActivity.this, -1L);
                                    break;
                            }
                            ZipRecoverListNewActivity.invokeUpdateStatus(ZipRecoverListNewActivity.this);

                        }

                        @Override
                        public void dismiss() {

                        }
                    });
            firstFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        // Gravity is set on every call; the popup then toggles, closing if open, otherwise opening
        // anchored to newFilterLayout.
        firstFilterPopup.setPopupGravity(Gravity.BOTTOM);
        // Each call toggles. A popup for which isShowing() is true gets dismiss(); otherwise it is
        // shown anchored to newFilterLayout.
        if (firstFilterPopup.isShowing()) {
            firstFilterPopup.dismiss();
        } else {
            firstFilterPopup.setAlignBackground(true);
            firstFilterPopup.setOutSideDismiss(true);
            firstFilterPopup.showPopupWindow(newFilterLayout);
        }
    }

    public RecoverSuccessDialog exportHelper;
    public List<FilterSelectBean> sourceFilters = new ArrayList<>();
    public List<FilterSelectBean> typeFilters = new ArrayList<>();
    public PraiseDialog2 praiseDialog7;


    /**
     * 显示扫描完成的弹窗
     */
    public final void showScanCompleteDialog() {

        // Appends a 200 dp spacer footer. When adHidden is true, addAdFooter then replaces it with
        // the advert footer and no dialog is shown.
        if (marqueeView2 != null) {
            marqueeView2.setVisibility(View.GONE);
        }
        fileAdapter.addFooterView(AppLinkUtil.createSpacerView(this, DensityUtil.dp2px(200.0F)));
        if (adHidden) {
            addAdFooter();
            return;
        }
        // Whitelisted packages get an RxBus advert event carrying the count text, and one package
        // name uses a shorter wording; other packages get the RecoverSuccessDialog, which cannot
        // be cancelled by tapping outside.
        if (SchemeRouter.isWhitelistedPackage()) {
            int fileCount = fileAdapter.getData().size();
            if (getPackageName().equals("com.example.phone.recovery")) {
                RxBus.getInstance().post(new ShowScanResultAdEvent(14, "扫描完成", this, "共扫描到" + fileCount + "个压缩包"));
                return;
            }
            RxBus.getInstance().post(new ShowScanResultAdEvent(14, scanCompletePrefix + fileCount + "个压缩包", this, scanTipMessage));
            return;
        }
        if (exportHelper == null) {
            exportHelper = new RecoverSuccessDialog(this);
            exportHelper.setNewVersion(true);
        }
        int fileCount = fileAdapter.getData().size();
        if (!TextUtils.isEmpty(listTitle)) {
            filterText.setText(listTitle + "(" + fileCount + ")");
        }

        exportHelper.setContent(scanCompletePrefix + fileCount + "个压缩包");
        exportHelper.setHit(scanTipMessage);
        if (getPackageName().equals("com.example.picture.recover.restore.master")) {
            exportHelper.setContent("扫描完成");
            exportHelper.setHit(scanCompletePrefix + fileCount + "个压缩包");
        }

        exportHelper.setCancelable(false);
        exportHelper.show();
    }

    /**
     * 弹出排序筛选弹窗
     */
    public final void showSortPopup() {
        if (sortFilterPopup == null) {
            // Sort popup: ids 2023001 to 2023005 map to fileTypeFilter -1 to 3, and unknown ids
            // leave it unchanged; the list is re-filtered either way.
            sortFilterPopup = new FilteSortSelectDatepicker(this, sortFilters, new FilteSortSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean filterSelectBean, int i) {
                    switch (filterSelectBean.getFilterId()) {
                        case 2023001:
                            setSelectedPosition(ZipRecoverListNewActivity.this, -1);
                            break;
                        case 2023002:
                            setSelectedPosition(ZipRecoverListNewActivity.this, 0);
                            break;
                        case 2023003:
                            setSelectedPosition(ZipRecoverListNewActivity.this, 1);
                            break;
                        case 2023004:
                            setSelectedPosition(ZipRecoverListNewActivity.this, 2);
                            break;
                        case 2023005:
                            setSelectedPosition(ZipRecoverListNewActivity.this, 3);
                            break;
                        default:
                            break;
                    }

                    invokeUpdateStatus(ZipRecoverListNewActivity.this);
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
        // The gravity is reapplied on every call, before the branch that checks isShowing().
        sortFilterPopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
        if (sortFilterPopup.isShowing()) {
            sortFilterPopup.dismiss();
        } else {
            sortFilterPopup.setAlignBackground(true);
            sortFilterPopup.setOutSideDismiss(true);
            sortFilterPopup.setBackgroundColor(0);
            sortFilterPopup.showPopupWindow(findViewById(R.id.iv_sort_filter));
        }
    }

    /**
     * 文件来源弹窗
     */
    public final void showSourcePopup() {
        if (dateFilterPopup == null) {
            // Source popup from sourceFilters. Ids map to filterTypeIndex 0, 7, 6, 9 and 2, with 0
            // also clearing the tab highlight; then the list is re-filtered and the analytics
            // event records the tab text.
            dateFilterPopup = new FilteOnlyOneSelectDatepicker(this, sourceFilters, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean filterSelectBean, int i) {
                    setSelected(ZipRecoverListNewActivity.this, getCountText(ZipRecoverListNewActivity.this), true);
                    switch (filterSelectBean.getFilterId()) {
                        case 2021191:
                            setSelected(ZipRecoverListNewActivity.this, getCountText(ZipRecoverListNewActivity.this), false);
                            setPageIndex(ZipRecoverListNewActivity.this, 0);
                            break;
                        case 2021192:
                            setPageIndex(ZipRecoverListNewActivity.this, 7);
                            break;
                        case 2021193:
                            setPageIndex(ZipRecoverListNewActivity.this, 6);
                            break;
                        case 2021194:
                            setPageIndex(ZipRecoverListNewActivity.this, 9);
                            break;
                        case 2021195:
                            setPageIndex(ZipRecoverListNewActivity.this, 2);
                            break;
                        default:
                            break;
                    }
                    invokeUpdateStatus(ZipRecoverListNewActivity.this);

                    ZldMobclickAgent.onEventOfNeesUserId(ZipRecoverListNewActivity.this, "Um_Event_Screen", "Um_Key_SourceSelect", "压缩包_" + getCountText(ZipRecoverListNewActivity.this).getText().toString());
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
            dateFilterPopup.showPopupWindow(newFilterLayout);
        }
    }

    /**
     * 显示好评弹窗
     *
     * @param activity
     */
    public final void showPraiseDialog(BaseActivity activity) {
        // Unlike the other overload, it uses the true-praise config and sets no preference.
        if (praiseDialog7 == null) {
            praiseDialog7 = new PraiseDialog2(activity);
        }
        praiseDialog7.setPraiseConfig(SimplifyUtil.getPraiseCloseConfit().getTrue_praise_config());
        praiseDialog7.show();
    }

    /**
     * 时间筛选弹窗
     */
    public final void showTimePopup() {
        if (timeFilterPopup == null) {
            // Time popup: refresh handles preset ids, each window running from now back by a fixed
            // span, and onTimeSelected takes a custom start and end. Both re-filter afterwards.
            timeFilterPopup = new FilteTimeSelectPopNewWindow(this, new FilteTimeSelectPopNewWindow.OnTimeSelectListener() {

                @Override
                public void dismiss() {

                }

                @Override
                public void refresh(int filterId) {
                    setSelected(ZipRecoverListNewActivity.this, getPathText(ZipRecoverListNewActivity.this), true);
                    long currentTimeMillis = System.currentTimeMillis();

                    switch (filterId) {
                        case 2022001:
                            setSelected(ZipRecoverListNewActivity.this, getPathText(ZipRecoverListNewActivity.this), false);
                            setScanStartTime(ZipRecoverListNewActivity.this, 0L);
                            setCreateTime(ZipRecoverListNewActivity.this, currentTimeMillis);
                            defaultFilter = true;
                            break;
                        case 2022002:
                            // 近7天
                            setScanStartTime(ZipRecoverListNewActivity.this, currentTimeMillis - 604800000L);
                            setCreateTime(ZipRecoverListNewActivity.this, currentTimeMillis);
                            defaultFilter = false;
                            break;
                        case 2022003:
                            // 近30天
                            setScanStartTime(ZipRecoverListNewActivity.this, currentTimeMillis - 2592000000L);
                            setCreateTime(ZipRecoverListNewActivity.this, currentTimeMillis);
                            defaultFilter = false;
                            break;
                        case 2022004:
                            // 近365天
                            setScanStartTime(ZipRecoverListNewActivity.this, currentTimeMillis - 31536000000L);
                            setCreateTime(ZipRecoverListNewActivity.this, currentTimeMillis);
                            defaultFilter = false;
                            break;
                        default:
                            break;
                    }

                    invokeUpdateStatus(ZipRecoverListNewActivity.this);
                }

                @Override
                public void onTimeSelected(long start, long end) {
                    setSelected(ZipRecoverListNewActivity.this, getPathText(ZipRecoverListNewActivity.this), true);
                    setScanStartTime(ZipRecoverListNewActivity.this, start);
                    setCreateTime(ZipRecoverListNewActivity.this, end);
                    invokeUpdateStatus(ZipRecoverListNewActivity.this);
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
            timeFilterPopup.showPopupWindow(newFilterLayout);
        }
    }

    /**
     * 文件类型筛选弹窗
     */
    public final void showTypePopup() {
        if (typeFilterPopup == null) {
            // Type popup: ids map to the label "全部", "zip", "7z", "tar", "rar" or "其他"; "全部" also
            // clears the tab highlight.
            typeFilterPopup = new FilteOnlyOneSelectDatepicker(this, typeFilters, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean filterSelectBean, int i) {
                    setSelected(ZipRecoverListNewActivity.this, getPathTextView(ZipRecoverListNewActivity.this), true);
                    switch (filterSelectBean.getFilterId()) {
                        case 2026001:
                            setSelected(ZipRecoverListNewActivity.this, getPathTextView(ZipRecoverListNewActivity.this), false);
                            setAllLabel(ZipRecoverListNewActivity.this, "全部");
                            break;
                        case 2026002:
                            setAllLabel(ZipRecoverListNewActivity.this, "zip");
                            break;
                        case 2026003:
                            setAllLabel(ZipRecoverListNewActivity.this, "7z");
                            break;
                        case 2026004:
                            setAllLabel(ZipRecoverListNewActivity.this, "tar");
                            break;
                        case 2026005:
                            setAllLabel(ZipRecoverListNewActivity.this, "rar");
                            break;
                        case 2026006:
                            setAllLabel(ZipRecoverListNewActivity.this, "其他");
                            break;
                        default:
                            break;
                    }

                    invokeUpdateStatus(ZipRecoverListNewActivity.this);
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
            typeFilterPopup.showPopupWindow(newFilterLayout);
        }
    }

    /**
     * 开始扫描，按配置延时显示扫描暂停广告
     */
    public void bindScanner() {

        // Starts the model on selectedPaths and, by default, sets its max count to 0; only the
        // advert branch below sets another value. adHidden is reset here so a task left over from
        // a previous scan does nothing.
        initHitViews();
        scanViewModel.setPaths(selectedPaths);
        scanViewModel.startScan();
        scanViewModel.setMaxCount(0);

        if (marqueeView2 != null) {
            marqueeView2.setVisibility(View.VISIBLE);
        }

        setupScanState();

        fileAdapter.resetSelectedCount();
        boolean isUserInteracted = (boolean) SPCommonUtil.get("is_show_ad_scan_pause_zip", Boolean.FALSE);

        // A scan-pause advert is scheduled only if checkIsGoh is false, the package is
        // whitelisted, the pause advert is on and "is_show_ad_scan_pause_zip" is true; every other
        // case clears adHidden.
        if (SimplifyUtil.checkIsGoh() || SimplifyUtil.checkIsGoh() || !SchemeRouter.isWhitelistedPackage() || !SimplifyUtil.isShowScanPuaseAd() || !isUserInteracted) {
            adHidden = false;
        } else {
            // The delay is read in seconds with a default of 3, so the task runs after 3000 ms
            // unless configured otherwise.
            int adShowTime = (int) SPCommonUtil.get("ad_scan_pause_time", 3);
            adHidden = true;
            int scanMaxCount = (int) SPCommonUtil.get("scan_max_show_count", 0);
            scanViewModel.setMaxCount(scanMaxCount);
            hitLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The task does nothing if adHidden was cleared in the meantime, for example
                    // by a rescan or an advert reward.
                    if (!adHidden) {
                        return;
                    }
                    scanProgress = getProgressBar(ZipRecoverListNewActivity.this).getProgress();
                    // The shown progress is kept in a narrow band: a bar value of 5 becomes a
                    // random 1 to 9, a value of 45 becomes a random 20 to 29, and a value of 18
                    // stays 18.
                    if (scanProgress < 10) {
                        scanProgress = (int) (Math.random() * 9) + 1;
                    }
                    if (scanProgress > 30) {
                        scanProgress = (int) (Math.random() * 10) + 20;
                    }
                    invokeShowMessage(ZipRecoverListNewActivity.this, "扫描暂停");
                    // When consumeShowResult returns false, the animation and the scan are stopped
                    // here so the pause dialog covers a halted scan.
                    if (!getScanViewModel(ZipRecoverListNewActivity.this).consumeShowResult()) {
                        invokeRefreshView(ZipRecoverListNewActivity.this);
                        getScanViewModel(ZipRecoverListNewActivity.this).stopScan();
                    }
                }
            }, adShowTime * 1000);

        }
        LinearLayout adHit = findViewById(R.id.ll_ad_hit);
        if (adHit != null) {
            adHit.setVisibility(View.GONE);
        }
    }

    /**
     * 停止扫描动画
     */
    public final void pauseScan() {
        // The animation call is made only when the view exists and isAnimating() is true. The finish
        // animation runs in either case.
        if (scanAnimView != null && scanAnimView.isAnimating()) {
            scanAnimView.cancelAnimation();
        }
        // Reached on END_SCAN, STOP and a manual stop, so the finish animation plays whichever way
        // the scan ended.
        showScanFinishAnim();
    }


    /**
     * 免费数量变化时刷新受影响的列表项
     */
    public final void refreshListItems() {

        int remaining = ScanFreeUtil.getRemainingFreeNum(currentKeyword, filePathName);
        if (remaining != adapterItemCount && fileAdapter != null) {
            int maxCount = Math.max(remaining, adapterItemCount);
            fileAdapter.setFreeCount(remaining);
            for (int i = 0; i < maxCount; i++) {
                fileAdapter.notifyItemChanged(i);
            }
        }
        adapterItemCount = remaining;
    }

    public boolean selectAllFlag = false;

    @Override
    public void onClick(View view) {
        // Repeated taps within the base class's click window are ignored before any other check.
        if (isFastRepeatClick()) {
            return;
        }
        // While a popup is open, any click except the filter, sort and rightTwoText controls only
        // closes the popup and stops there. Those controls pass through so that tapping a tab can
        // open its own popup directly.
        if (view.getId() == R.id.ll_time_filter || view.getId() == R.id.ll_source_filter
                || view.getId() == R.id.ll_type_filter || view.getId() == R.id.iv_sort_filter
                || view.getId() == R.id.ll_size_filter || view.getId() == R.id.tv_right_two
                || !isPopupShowing()) {
        } else {
            dismissPopups();
            return;
        }
        // The map is created but not filled on any branch below.
        HashMap<String, String> hashMap = new HashMap<>();
        // Back arrows and titles in both toolbars lead to the same exit flow as the back key.
        if (view.getId() == R.id.iv_navback || view.getId() == R.id.tv_title
        || view.getId() == R.id.iv_navback_two || view.getId() == R.id.tv_title_two){
            handleExit();
            return;
        }
        if (view.getId() == R.id.tv_right) {     // 暂停扫描或全选
            // While scanning, the tap stops the scan and shows a loading dialog; showScanStopped
            // runs 1 s later, turning the result layout on and dismissing that dialog.
            if (!allSelected) {
                pauseScan();
                selectAllFlag = false;
                scanViewModel.stopScan();
                showLoadingDialog();
                // 延迟1秒后处理扫描停止
                new Handler().postDelayed(() -> {
                    showScanStopped();
                }, 1000);
            } else {
                // Both rightText and rightTwoText or iv_all_select toggle the same allSelected2
                // flag. It is flipped before use, so the branch taken matches the new state.
                // Selecting goes through selectAll() and deselecting through deselectAll().
                allSelected2 = !allSelected2;
                if (allSelected2) {
                    rightText.setText("全不选");
                    scanViewModel.selectAll();
                    onImageChanged(null, 0);
                } else {
                    rightText.setText("全选");
                    scanViewModel.deselectAll();
                    onImageChanged(null, 0);
                }
            }
        } else if (view.getId() == R.id.tv_right_two
                || view.getId() == R.id.iv_all_select) {//全选
            // Select-all needs data. Under the new export config with a limit, a list larger than
            // select_count_max is refused with a toast: with a max of 100 and 150 rows nothing is
            // selected.
            if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                showToast("暂无数据");
                return;
            }
            if (SimplifyUtil.isNewExportConfig()) {
                ExportConfigNewBean exportBean = ConfigManager.getExportConfig();
                if (exportBean != null) {
                    int select_count_max = exportBean.getSelect_count_max();
                    if (!SimplifyUtil.checkIsGoh()) {
                        if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()
                                || SimplifyUtil.isShowAdFreeReorecover())) {
                            if (fileAdapter.getData().size() > select_count_max) {
                                if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
                                    ToastUtil.show("单次最多勾选" + select_count_max + "个\n会员无限制");
                                } else {
                                    ToastUtil.show("单次最多勾选" + select_count_max + "个");
                                }
                                return;
                            }
                        }
                    }
                }
            }
            allSelected2 = !allSelected2;
            if (allSelected2) {
                // For these package names the selection state is shown by the iv_all_select image,
                // and for all others by the rightTwoText text. The deselect branch below must
                // mirror this check.
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")
                        || getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                        || getPackageName().equals("cn.zhixiaohui.phone.recovery")
                        || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_s);
                } else {
                    rightTwoText.setText("全不选");
                }
                scanViewModel.selectAll();
                onImageChanged(null, 0);
                // For this package name the first select-all also shows the batch-export tip,
                // which then turns itself off.
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    boolean allSelectHit = (boolean) SPCommonUtil.get("all_select_hit_zip", true);
                    if (allSelectHit) {
                        showTooManyFilesDialog();
                    }
                }
            } else {
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")
                        || getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                        || getPackageName().equals("cn.zhixiaohui.phone.recovery")
                        || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_n);
                } else {
                    rightTwoText.setText("全选");
                }
                scanViewModel.deselectAll();
                onImageChanged(null, 0);
            }
        } else if (view.getId() == R.id.tv_rescan || view.getId() == R.id.ll_rescan) {//重新扫描
            // When the pause advert applies, rescanning goes through the reward advert dialog and
            // hides the hint bar; otherwise a confirm dialog starts the rescan.
            boolean isShowAdScanPause = (boolean) SPCommonUtil.get("is_show_ad_scan_pause_zip", false);
            if (!SimplifyUtil.checkIsGoh()
                    && SchemeRouter.isWhitelistedPackage()
                    && SimplifyUtil.isShowScanPuaseAd()
                    && isShowAdScanPause) {
                showRewardAdDialog("重新扫描");
                // 隐藏底部提示条
                View adShowView = findViewById(R.id.ll_ad_hit);
                if (adShowView != null) {
                    adShowView.setVisibility(View.GONE);
                }
            } else {
                showRescanDialog();
            }
        } else if (view.getId() == R.id.ll_recover || view.getId() == R.id.ll_recover2) {//导出
            // The codes 1, 3 and 2 here match showExportFiles: 3 shares, 2 deletes, and anything
            // else exports. eventName and actionType are stored for the later VIP URL,
            // performSelectedAction and showConfirmActionDialog.
            mPresenter.handleExportRequest(fileAdapter.getData(), 1, adapterItemCount);
            eventName = "引导弹框_压缩包查找_列表_导出";
            actionType = "导出";
            ZldMobclickAgent.onEvent(ZipRecoverListNewActivity.this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "压缩包");
        } else if (view.getId() == R.id.ll_share) {//分享
            // More than one selected file is refused before the presenter is asked; exactly one or
            // zero go on to showExportFiles, which handles zero.
            if (selectedCount2 > 1) {
                showToast("仅支持分享一个文件");
                return;
            }
            mPresenter.handleExportRequest(fileAdapter.getData(), 3, adapterItemCount);
            eventName = "引导弹框_压缩包查找_列表_分享";
            actionType = "分享";
            ZldMobclickAgent.onEvent(ZipRecoverListNewActivity.this, "Um_Event_ClickShare", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "压缩包");
        } else if (view.getId() == R.id.tv_delete || view.getId() == R.id.ll_delete) {//删除
            mPresenter.handleExportRequest(fileAdapter.getData(), 2, adapterItemCount);
            eventName = "引导弹框_压缩包查找_列表_删除";
            actionType = "删除";
            ZldMobclickAgent.onEvent(ZipRecoverListNewActivity.this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "压缩包");
        } else if (view.getId() == R.id.ll_source_filter) {//来源
            // Each filter tab needs scan results; with none it only shows a toast. For one package
            // name the tapped tab is also highlighted.
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            if(getPackageName().equals("com.zlj.picture.recover.restore.master")){
                highlightFilterTab(sourceFilterText, sourceFilterIcon, sourceFilterLayout);
            }
            showSourcePopup();
        } else if (view.getId() == R.id.ll_time_filter) {//时间
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            if(getPackageName().equals("com.zlj.picture.recover.restore.master")){
                highlightFilterTab(timeFilterText, timeFilterIcon, timeFilterLayout);
            }
            showTimePopup();
        } else if (view.getId() == R.id.ll_size_filter) {//大小
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            if(getPackageName().equals("com.zlj.picture.recover.restore.master")){
                highlightFilterTab(sizeFilterText, sizeFilterIcon, sizeFilterLayout);
            }
            showFilterPopup();
        } else if (view.getId() == R.id.ll_type_filter) {//分类
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            showTypePopup();
        } else if (view.getId() == R.id.iv_sort_filter) {//排序
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            showSortPopup();
        } else if (view.getId() == R.id.iv_search) {//搜索
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            // The search view receives selectedFiles, the list last copied from the model on a
            // CHANGE state.
            if (bottomSheetHelper != null) {
                bottomSheetHelper.showSearchBar();
                // 打开搜索界面并传入原始数据
                bottomSheetHelper.openSearch(this, selectedFiles);
            }
        } else if (view.getId() == R.id.tv_go_vip) {
            // Opens the VIP page with the current eventName as the click position.
            VipPageLauncher.launch(this, eventName);
        } else if(view.getId() == R.id.iv_hit_close){
            hitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The observer must be removed by hand because observeForever does not unregister on destroy;
     * deselectAll clears the model's selection before the search controller is released.
     */
    @Override
    public void onDestroy() {
        scanViewModel.getScanLiveData().removeObserver(imageScanObserver);
        scanViewModel.deselectAll();
        if (bottomSheetHelper != null) {
            bottomSheetHelper.release();
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open search view is closed and reset first; otherwise handleExit runs.
        // super.onKeyDown is skipped for the back key, so handleExit alone decides whether the
        // screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 检查搜索view是否展开
            if (bottomSheetHelper != null) {
                if (bottomSheetHelper.isSearchVisible()) {
                    bottomSheetHelper.hideSearchBar();
                    // 收起搜索界面并重置搜索状态
                    bottomSheetHelper.resetSearch();
                } else {
                    handleExit();
                }
            } else {
                handleExit();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * setIntent makes getBundleData read the new extras. Only the fields change here; no new scan
     * starts.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getBundleData();
    }

    /**
     * Same codes as in onClick: 3 shares exactly one file, and 2 deletes, behind the VIP popup
     * when the delete quota is used up. Any other code exports, behind the free-export dialog when
     * the selection exceeds the advert quota. An empty selection shows a toast instead.
     */
    @Override
    public void showExportFiles(List<FileSelectBean> selectedFiles, int operationType) {
        if (operationType == 3) {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要分享的文件");
                return;
            }
            if (selectedFiles.size() == 1) {
                //分享
                RxBus.getInstance().post(new ShareFileEvent(ZipRecoverListNewActivity.this, selectedFiles.get(0).getFile().getPath()));
            } else {
                showToast("仅支持分享一个文件");
            }
        } else if (operationType == 2) {
            //删除
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要删除的文件");
                return;
            }
            if (SimplifyUtil.checkIsGoh()) {
                showDeleteZipDialog(selectedFiles);
            } else {
                // Delete goes to the VIP popup only when checkMode is false, advert delete is on,
                // the delete count is 0 or less, and not all advert recovery is free.
                if (!SimplifyUtil.checkMode()
                        && SimplifyUtil.isShowAdDelete() && (SimplifyUtil.getNoTViPCanDeleteCount() <= 0)
                        && !SimplifyUtil.isAdRecoverAllFree()) {
                    showVipPopup("", 4);
                } else {
                    showDeleteZipDialog(selectedFiles);
                }
            }
        } else {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择要" + exportLabel + "的文件");
                return;
            }
            if (SimplifyUtil.checkIsGoh()) {
                showExportSelectedDialog(selectedFiles);
            } else {
                if (!SimplifyUtil.checkMode()
                        && SimplifyUtil.isShowAdFreeReorecover() && selectedFiles.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                    showAdFreeDialog("您当前最多可免费" + exportLabel + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                } else {
                    showExportSelectedDialog(selectedFiles);
                }
            }
        }
    }

    /**
     * Every change, including the select-all toggles that pass null, recounts the selection over
     * the whole adapter data.
     */
    @Override
    public void onImageChanged(ImageInfo imageInfo, int position) {
        mPresenter.countSelectedFiles(fileAdapter.getData());
    }

    /**
     * Makes the boxes act like radio buttons: the chosen box is made unclickable so it cannot be
     * unchecked, and every other box is unchecked and made clickable again.
     */
    public void selectExclusive(CheckBox ck, List<CheckBox> ckList) {
        for (CheckBox checkBox : ckList) {
            if (checkBox == ck) {
                ck.setClickable(false);
            } else {
                checkBox.setChecked(false);
                checkBox.setClickable(true);
            }
        }
    }

    /**
     * 刷新广告可见性
     */
    public final void refreshAdVisibility() {
        // 新的导出配置
        if (SimplifyUtil.isNewExportConfig()) {
            setupScanState();
            hitLayout.setVisibility(View.GONE);
        } else {// 老的导出配置
            if (SimplifyUtil.checkIsGoh()) {
                hitLayout.setVisibility(View.GONE);
            } else {
                hitLayout.setVisibility(SimplifyUtil.isAdRecoverAllFree() ? View.GONE : View.VISIBLE);
                if (SimplifyUtil.isAdRecoverAllFree()) {
                    hitLayout.setVisibility(View.GONE);
                } else {
                    hitLayout.setOnClickListener(new ViewClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 仅拦截点击，不做处理
                        }
                    });
                    if (!(SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree())
                            && !SimplifyUtil.isShowAdFreeReorecover()) {
                        initBottomButtons();
                    } else {
                        if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
                            if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                                freeNumHitText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】，点击可预览大图，提前知道导出效果");
                            } else {
                                initBottomButtons();
                            }
                        } else if (SimplifyUtil.isCanWatchAdRecover()) {
                            hitLayout.setVisibility(View.VISIBLE);
                            if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                                freeNumHitText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个，观看广告获取免费导出机会 >>");
                            } else {
                                freeNumHitText.setText("观看广告获取免费导出机会 >>");
                            }
                            hitLayout.setOnClickListener(new ViewClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 免费导出
                                    setExportTitle(ZipRecoverListNewActivity.this, "底部浮条");
                                    refreshFileList(ZipRecoverListNewActivity.this);
                                    String msg = "看广告可免费获得导出/删除/分享" + SimplifyUtil.getWatchAdExportNum() + "个";
                                    // A watch-advert export count of 1000000 switches the message
                                    // to the unlimited wording instead of showing the number.
                                    if (SimplifyUtil.getWatchAdExportNum() == 1000000) {
                                        msg = "看广告可领取无限导出/删除/分享福利";
                                    }
                                    getRecoverTaskHelper(ZipRecoverListNewActivity.this).setTexts(msg, "");
                                    getRecoverTaskHelper(ZipRecoverListNewActivity.this).show();
                                }
                            });
                        } else if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            freeNumHitText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个");
                        } else {
                            initBottomButtons();
                        }
                    }
                }
            }
        }
    }

    public RecoverAdDialog adController9;

    @Override
    public void onPause() {
        super.onPause();
        // When the user left through the experience-VIP flow, the time is saved again as the
        // screen goes to the background.
        if (isClickExperienceVip()) {
            setClickExperienceVipTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint bar is rebuilt on every return, since membership or quota may have changed
        // while the screen was hidden.
        refreshAdVisibility();
        // The ad is shown on resume only when checkIsGoh passes and the ad has already loaded.
        // adController9 may still be null here.
        if (SimplifyUtil.checkIsGoh()) {
            if (adController9 != null && adController9.isShowing()) {
                adController9.show();
            }
        }
    }

    /**
     * Swaps the looping scan animation for the finish animation, loaded from the same asset
     * folder.
     */
    public final void showScanFinishAnim() {
        scanAnimView.setVisibility(View.GONE);
        finishAnimView.setVisibility(View.VISIBLE);
        finishAnimView.setImageAssetsFolder("images");
        finishAnimView.setAnimation("scan_finsh_anim.json");
        finishAnimView.playAnimation();
    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        // 开始扫描
        if (ListUtils.isNullOrEmpty(this.selectedPaths)) {
            // 没有勾选路径，则默认扫描全部路径
            firstScan = false;
            this.selectedPaths = new ArrayList<>();
            this.selectedPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }else{
            firstScan = false;
        }
        // The presenter receives the paths before resetScanState and bindScanner restart the
        // screen and the model with them.
        mPresenter.scanPaths(this.selectedPaths);
        resetScanState();
        bindScanner();
    }

    @Override
    public void showWheelProgressDialog(int progress, String message) {
        // Whitelisted packages report progress with an RxBus event, flag true, instead of the base
        // wheel dialog; closeWheelProgressDialog sends the final one.
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getDefault().post(new RecoverProgressAdEvent(this, progress, message, true));
        } else {
            super.showWheelProgressDialog(progress, message);
        }
    }

    @Override
    public void onImageRemoved(ImageInfo file, int position) {
        // 勾选监听，目前不需要做任何操作
    }

    @Override
    public void addScanFile(String filePath) {
    }

    @Override
    public AppCompatActivity getActivityContext() {
        return this;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void onFirstFileGuide() {

    }

    @Override
    public void updateFreeUseNum() {

    }

    @Override
    public void onExportDone() {

    }

    /**
     * Maps each ImageScan state to the screen. START_SCAN shows the scanning layout. CHANGE
     * updates the list, counts and percentage. END_SCAN and STOP switch to the results, END_SCAN
     * also stopping the model and setting 100%. CHECK redraws rows, and ADD_DATA and CLICK change
     * nothing.
     */
    public class ImageScanObserver implements Observer<ImageScan> {
        @Override
        public void onChanged(ImageScan imageScan) {
            // Hides the rescan label, close icon, filter bar and second toolbar, shows the
            // progress panel and locks toolbar scrolling.
            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                ZipRecoverListNewActivity.getScanTitleText(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                ZipRecoverListNewActivity.getCloseIcon(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                ZipRecoverListNewActivity.getBottomBar(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                ZipRecoverListNewActivity.getRootLayout(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                ZipRecoverListNewActivity.getScanProgressLayout(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                StatusBarUtil2.disableScroll(ZipRecoverListNewActivity.getCollapsingToolbar(ZipRecoverListNewActivity.this));
                // The model posts START_SCAN once its scan has started, so the adapter below shows
                // whatever results it holds at that moment.
                ZipRecoverListNewActivity.getStatusText(ZipRecoverListNewActivity.this).setText("正在扫描中");
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
                    ZipRecoverListNewActivity.getStatusText(ZipRecoverListNewActivity.this).setText("正在深度扫描压缩包...");
                }
                if (ZipRecoverListNewActivity.getFileAdapter(ZipRecoverListNewActivity.this) != null) {
                    ZipRecoverListNewActivity.getFileAdapter(ZipRecoverListNewActivity.this)
                            .setResults(ZipRecoverListNewActivity.getScanViewModel(ZipRecoverListNewActivity.this).getSelectedFiles());
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                // The model's list is copied into selectedFiles on every change, so search works
                // on the latest results.
                List<FileSelectBean> imageInfos = ZipRecoverListNewActivity.getScanViewModel(ZipRecoverListNewActivity.this).getSelectedFiles();
                ZipRecoverListNewActivity.setSelectedFiles(ZipRecoverListNewActivity.this, imageInfos);
                if (!ListUtils.isNullOrEmpty(imageInfos)) {
                    ZipRecoverListNewActivity.getFileRecyclerView(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    ZipRecoverListNewActivity.getProgressLayout(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                }
                if (ZipRecoverListNewActivity.getFileAdapter(ZipRecoverListNewActivity.this) != null) {
                    // The adapter gets the list 200 ms later, while the count labels update right
                    // away.
                    ZipRecoverListNewActivity.getFileRecyclerView(ZipRecoverListNewActivity.this)
                            .postDelayed(() -> refreshAdapter(imageInfos), 200);
                    ZipRecoverListNewActivity.getExportText(ZipRecoverListNewActivity.this).setText(imageInfos.size() + "");
                    ZipRecoverListNewActivity.getSortLabelText(ZipRecoverListNewActivity.this).setText(imageInfos.size() + "");
                    // The scanned count becomes a percentage that stays between 1 and 99 during
                    // the scan: 50 of 200 gives 25, 1 of 200 gives 0 and is raised to 1, and 250
                    // of 200 gives 125 and is capped at 99. Only END_SCAN writes 100.
                    int progress = imageScan.getScannedCount();
                    if (ZipRecoverListNewActivity.getSelectedCount(ZipRecoverListNewActivity.this) != 0) {
                        // 扫描中的进度限制在 1~99 之间
                        int a = progress * 100 / ZipRecoverListNewActivity.getSelectedCount(ZipRecoverListNewActivity.this);
                        if (a == 0) {
                            a = 1;
                        }
                        if (a >= 100) {
                            a = 99;
                        }
                        ZipRecoverListNewActivity.getSizeText(ZipRecoverListNewActivity.this).setText(String.valueOf(a));
                        ZipRecoverListNewActivity.getTypeText(ZipRecoverListNewActivity.this).setText("已扫描到" + a + "%");
                        ZipRecoverListNewActivity.getProgressBar(ZipRecoverListNewActivity.this).setProgress(a);
                    }
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {
                // The model is stopped first, then the result layout, hint bar and select controls
                // are shown.
                ZipRecoverListNewActivity.getScanViewModel(ZipRecoverListNewActivity.this).stopScan();
                ZipRecoverListNewActivity.getScanTitleText(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                ZipRecoverListNewActivity.getBottomBar(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                ZipRecoverListNewActivity.getRootLayout(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                ZipRecoverListNewActivity.getScanProgressLayout(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                ZipRecoverListNewActivity.getVipLayout(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    ZipRecoverListNewActivity.getAllSelectText(ZipRecoverListNewActivity.this).setAlpha(1.0f);
                    ZipRecoverListNewActivity.getAllSelectText(ZipRecoverListNewActivity.this).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1.0f);
                    findViewById(R.id.iv_all_select).setClickable(true);

                }
                ZipRecoverListNewActivity.getStatusText(ZipRecoverListNewActivity.this).setText("扫描完成");
                ZipRecoverListNewActivity.getActionText(ZipRecoverListNewActivity.this).setText("全选");
                ZipRecoverListNewActivity.getAllSelectText(ZipRecoverListNewActivity.this).setText("全选");
                // From here a tap on tv_right toggles select-all instead of stopping the scan.
                ZipRecoverListNewActivity.setAllSelected(ZipRecoverListNewActivity.this, true);
                ZipRecoverListNewActivity.getSizeText(ZipRecoverListNewActivity.this).setText(String.valueOf(100));
                ZipRecoverListNewActivity.getTypeText(ZipRecoverListNewActivity.this).setText("已扫描到100%");
                ZipRecoverListNewActivity.getProgressBar(ZipRecoverListNewActivity.this).setProgress(100);
                int count = ZipRecoverListNewActivity.getFileAdapter(ZipRecoverListNewActivity.this).getData().size();
                if (!TextUtils.isEmpty(ZipRecoverListNewActivity.getListTitle(ZipRecoverListNewActivity.this))) {
                    ZipRecoverListNewActivity.getFilterText(ZipRecoverListNewActivity.this)
                            .setText(ZipRecoverListNewActivity.getListTitle(ZipRecoverListNewActivity.this) + "(" + count + ")");
                }
                // The footer and scan-complete dialog are shown only when the model asks for the
                // result to be shown, and toolbar scrolling is unlocked with it.
                if (ZipRecoverListNewActivity.getScanViewModel(ZipRecoverListNewActivity.this).needShowResult()) {
                    StatusBarUtil2.enableScroll(ZipRecoverListNewActivity.getCollapsingToolbar(ZipRecoverListNewActivity.this));
                    ZipRecoverListNewActivity.invokeUpdateFooter(ZipRecoverListNewActivity.this);
                }
                ZipRecoverListNewActivity.invokeRefreshView(ZipRecoverListNewActivity.this);
                // An empty result shows the empty layout; otherwise the list stays visible and the
                // free-row quota is refreshed.
                if (ListUtils.isNullOrEmpty(ZipRecoverListNewActivity.getScanViewModel(ZipRecoverListNewActivity.this).getSelectedFiles())) {
                    ZipRecoverListNewActivity.getFileRecyclerView(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                    ZipRecoverListNewActivity.getProgressLayout(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    ZipRecoverListNewActivity.getBottomLayout(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                } else {
                    ZipRecoverListNewActivity.getFileRecyclerView(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    ZipRecoverListNewActivity.getProgressLayout(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                    ZipRecoverListNewActivity.invokeRefreshList(ZipRecoverListNewActivity.this);
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {
                //选中图片
                if (ZipRecoverListNewActivity.getFileAdapter(ZipRecoverListNewActivity.this) != null) {
                    // A selection change in the model redraws all rows at once.
                    ZipRecoverListNewActivity.getFileAdapter(ZipRecoverListNewActivity.this).notifyDataSetChanged();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.ADD_DATA) {

            } else if (imageScan.getState() == ImageScan.ImageScanState.CLICK) {

            } else if (imageScan.getState() == ImageScan.ImageScanState.STOP) {
                // Same result layout as END_SCAN, but the status text, progress and select labels
                // are left unchanged and the model is not stopped again.
                ZipRecoverListNewActivity.getScanTitleText(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                ZipRecoverListNewActivity.getBottomBar(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                ZipRecoverListNewActivity.getRootLayout(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                ZipRecoverListNewActivity.getScanProgressLayout(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                ZipRecoverListNewActivity.getVipLayout(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);

                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    ZipRecoverListNewActivity.getAllSelectText(ZipRecoverListNewActivity.this).setAlpha(1.0f);
                    ZipRecoverListNewActivity.getAllSelectText(ZipRecoverListNewActivity.this).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1.0f);
                    findViewById(R.id.iv_all_select).setClickable(true);

                }

                ZipRecoverListNewActivity.invokeRefreshView(ZipRecoverListNewActivity.this);
                int count = ZipRecoverListNewActivity.getFileAdapter(ZipRecoverListNewActivity.this).getData().size();
                if (!TextUtils.isEmpty(ZipRecoverListNewActivity.getListTitle(ZipRecoverListNewActivity.this))) {
                    ZipRecoverListNewActivity.getFilterText(ZipRecoverListNewActivity.this)
                            .setText(ZipRecoverListNewActivity.getListTitle(ZipRecoverListNewActivity.this) + "(" + count + ")");
                }
                if (ZipRecoverListNewActivity.getScanViewModel(ZipRecoverListNewActivity.this).needShowResult()) {
                    StatusBarUtil2.enableScroll(ZipRecoverListNewActivity.getCollapsingToolbar(ZipRecoverListNewActivity.this));
                    ZipRecoverListNewActivity.invokeUpdateFooter(ZipRecoverListNewActivity.this);
                }
            }
        }

        /**
         * Target of the 200 ms delayed post in the CHANGE branch; it hands the list to the
         * adapter.
         */
        private void refreshAdapter(List<FileSelectBean> imageInfos) {
            ZipRecoverListNewActivity.getFileAdapter(ZipRecoverListNewActivity.this).setResults(imageInfos);
        }
    }
}
