/*
 * Scans device storage for audio files, lists them with checkboxes, and lets the user narrow the
 * list with source, time, size, format and sort popups before exporting, deleting or sharing the
 * selection. FileScanViewModel runs the scan, and ImageScanObserver turns each published ImageScan
 * state into toolbar, progress and list changes. Each filter popup writes its part of the shared
 * filter fields and then calls startFileScan, which passes every filter field to
 * RecoverFilePresenter2.applyTypeFilter; the result comes back through showFilterResult. Export,
 * delete and share clicks go through the presenter's handleExportRequest and return through
 * showExportFiles. Before the confirm dialogs open, free-count, ad, praise and VIP configuration
 * checks decide whether an upsell or ad dialog is shown first. Anonymous listeners reach the
 * activity's fields through the static accessors, and many views are held in two fields at once.
 */
package cn.misatix.data.recover.core.mvp.reccover.aduio;

import android.app.Dialog;
import android.text.TextUtils;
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
import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.belvotor.chat.recovery.manager.ConfirmDialog2;
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.ExitDialog;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.AudioPreviewDialog;
import cn.belvotor.chat.recovery.manager.AdRecoverDialog;
import cn.belvotor.chat.recovery.manager.AppPaths2;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.ExportDialog;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverAdDialog;
import cn.belvotor.chat.recovery.manager.FileSearchController;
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
import java.util.Arrays;
import java.util.List;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ViewFlipper;
import cn.belvotor.chat.recovery.manager.RecoverHelper;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import java.io.Serializable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.ColorUtil;
import cn.belvotor.chat.recovery.manager.FilterDataHolder;
import cn.belvotor.chat.recovery.manager.MediaFileHelper;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import android.content.Intent;
import android.net.Uri;
import cn.belvotor.chat.recovery.manager.ArrayListUtils;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.FormatConstants;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.MarqueeAdapter;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.adevent.ScanPauseAdEvent;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import razerdp.basepopup.BasePopupWindow;
import android.os.Handler;
import cn.misatix.data.http.core.bean.other.PraiseCloseConfigBean;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.misatix.data.http.core.event.adevent.RecoverFinishHitAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import java.io.File;
import android.view.Gravity;
import cn.belvotor.chat.recovery.manager.VipPageLauncher;
import cn.belvotor.chat.recovery.manager.RecoverFileContract;
import android.os.Environment;
import android.view.KeyEvent;
import cn.belvotor.chat.recovery.manager.TipDialog;

/**
 * RecoverFilePresenter2 does the path scanning, filtering, counting, export and delete work and
 * reports back through the view callbacks implemented here (show*, removeFiles,
 * onFeedbackSuccess). The adapter and search controller report selection changes through
 * RecoverListCallback and ClickListener.
 */
public class AudioRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener, RecoverFileContract.RecoverFileView {

    // ==========================================================================
    // region  常量 & 变量
    // ==========================================================================

    public TextView tvTitle;
    public TextView tvRightAction;
    public ImageView ivBack;
    public RelativeLayout rlTopBar;
    public FrameLayout flAdContainer;
    public LinearLayout llScanning;
    public ImageView ivFilter;
    public ImageView ivSort;
    public ImageView ivSelectAll;
    public LinearLayout llTopBar;
    public ImageView ivEdit;
    public ImageView ivScanState;
    public TextView tvScanStatus;
    public CollapsingToolbarLayout mCollapsingToolbarLayout;
    public AppBarLayout mAppBarLayout;
    public LottieAnimationView mLottieAnimationView;
    public LottieAnimationView mLottieAnimationViewScan;
    public ImageView ivTopBg;
    public LinearLayout llBottomBar;
    public RelativeLayout rlScanResult;
    public RecyclerView rvFiles;
    public TextView tvFilterTime;
    public TextView tvFilterSize;
    public LinearLayout llFilterTime;
    public TextView tvFilterDuration;
    public TextView tvSelectAll;
    public TextView tvSelectedCount;
    public LinearLayout llFilterSize;
    public TextView tvSortName;
    public TextView tvFilterType;
    public TextView tvProgress;
    public ProgressBar progressBar;
    public TextView tvScanCount;
    public ImageView ivExportArrow;
    public LinearLayout llProgress;
    public TextView tvEmptyHint;
    public TextView tvRecover;
    public TextView tvExport;
    public Dialog filterDialog;
    public LinearLayout llEmpty;
    public ImageView ivEmpty;
    public LinearLayout llSelectAll;
    public LinearLayout llEdit;
    public RatingDialog ratingDialog;
    public ConfirmDialog2 secondConfirmDialog;
    public FeedbackInputDialog feedbackDialog;
    public VipOpenDialog vipOpenDialog;
    public ConfirmDialog3 recoverConfirmDialog;
    public ConfirmDialog confirmDialog;
    public RecoverSuccessDialog recoverSuccessDialog;
    public ConfirmDialog3 exportConfirmDialog;
    public ConfirmDialog3 exitConfirmDialog;
    public AudioPreviewDialog audioPreviewDialog;
    public FilteOnlyOneSelectDatepicker durationSelectDatepicker;
    public FreeExportDialog freeExportDialog;
    public AdUnlockDialog adUnlockDialog;
    public int recoverCount;
    public FilteOnlyOneSelectDatepicker sizeSelectDatepicker;
    public FilteOnlyOneSelectDatepicker typeSelectDatepicker;
    public FilteTimeSelectPopNewWindow filteTimeSelectPopNewWindow;
    public boolean isEditMode;
    public boolean isScanning;
    public float topBarAlpha;
    public FileSelectAdapter fileAdapter;
    public ImageView ivVipTag;
    public FileScanViewModel scanViewModel;
    public LinearLayout llFilter;
    public FileSearchController fileSearchController;
    public TextView tvMarqueeTip;
    public TextView tvVipTip;
    public int scanCount;
    public MarqueeView marqueeView;
    public MarqueeView marqueeViewToday;
    public RecoverAdDialog adManager;
    public AdEventHelper adEventHelper;
    public CountdownDialog countdownDialog;
    public LinearLayout llMarquee;
    public AdRecoverDialog adRecoverDialog;
    public ExitDialog adHelper;
    public FirstVipGuidePop firstVipGuidePop;
    public PraiseDialog praiseDialog;
    public ExportDialog exportDialog;
    public SingleBtnDialog singleBtnDialog;
    /**
     * Only declared here; nothing in this class reads or writes it.
     */
    public String pendingClickPosition;
    public LinearLayout llSort;
    public int lastScrollY;
    public ViewModelProvider viewModelProvider;
    public TextView tvFilter;
    public TextView tvSort;
    public TextView tvReset;
    public TextView tvStopScan;
    public TextView tvScanTip;
    public LinearLayout llExport;
    public TextView tvCancelEdit;
    public FilteSortSelectDatepicker filteSortSelectDatepicker;
    /**
     * Passed as the mode argument to both FileSearchController and exportToMediaDir. getSortOrder
     * returns it, so the export confirm dialog uses the same value.
     */
    public int actionMode = 1;
    /**
     * Index handed to FilterDataHolder.initAudioFilters when the filter lists are built and to
     * applyTypeFilter on every filter run.
     */
    public int defaultTabIndex = 3;
    public String mActionName = "导出";
    public List<String> filePaths = new ArrayList<>();
    public String pendingOpenFilePath = null;
    public boolean allSelected = false;
    public int checkedCount = 0;
    public boolean isScanFinished = false;
    public boolean hasShownGuide = false;
    /**
     * Registered with observeForever, which is not tied to the lifecycle, so onDestroy and
     * resetScanState must remove it by hand or the view model keeps a reference to this activity.
     */
    public Observer<ImageScan> imageScanObserver = new ImageScanObserver();
    public List<FileSelectBean> mFileSelectBeanList = new ArrayList<>();
    /**
     * These lists are filled in place by FilterDataHolder.initAudioFilters; the popups keep
     * references to them. filterListOne backs the source popup and filterListFive backs the sort
     * popup.
     */
    public List<FilterSelectBean> filterListOne = new ArrayList<>();
    public List<FilterSelectBean> filterListTwo = new ArrayList<>();
    public List<FilterSelectBean> filterListThree = new ArrayList<>();
    public List<FilterSelectBean> filterListFour = new ArrayList<>();
    public List<FilterSelectBean> filterListFive = new ArrayList<>();
    public long searchTime = 0L;
    /**
     * Together with elapsedTime this gives the time window passed to applyTypeFilter. The "all
     * time" preset sets the window back to 0 and the current time.
     */
    public long lastScanTime = System.currentTimeMillis();
    public long elapsedTime = 0L;
    public long fileSize = -1L;
    public int filterType = 0;
    public boolean isAll = true;
    public int selectPosition = -1;
    /**
     * Only the "all time" preset sets this to true; the other presets set it to false.
     * showFilterResult restores the free row count only while it is true.
     */
    public boolean autoRefresh = true;
    /**
     * Compared with "全部" in showFilterResult as part of the all-filters-at-default check.
     * setFilterTypeName is the only other writer.
     */
    public String filterTypeName = "全部";
    public String scanFinishText = "扫描完成，共扫描到";
    public String filterTipText = "如果您的音频较多，可点击右上角【筛选】按钮查找。";
    public String guideExportPosition = "引导弹框_音频频查找列表_导出";
    public String guideActionText = "导出";
    public String exitConfirmText = "退出后再次进入需重新扫描，确认退出吗？";
    public String emptyHint = "";
    public String folderPath = "";
    public int adPosition = 0;
    public boolean isDark = false;
    public boolean isFirstLoad = true;
    /**
     * Gates the praise-dialog branch at the start of showAdAtLocation; nothing in this class sets
     * it to false.
     */
    public boolean praiseDialogEnabled = true;
    // endregion

    private void showStopScanText() {
        tvStopScan.setText("停止扫描");
    }

    /**
     * Feedback dialog callback. Empty content only shows a toast and leaves the dialog open.
     * Otherwise the dialog closes and the presenter receives the contact before the content, the
     * reverse of this method's parameter order.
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
     * Item tap handler. A tap while any filter popup is open only closes the popups, so the first
     * tap after filtering never starts playback.
     */
    private void onFileItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (hasOpenPop()) {
            clearSelection();
            return;
        }
        FileSelectBean item = (FileSelectBean) adapter.getItem(position);
        if (item == null) {
            return;
        }
        // The path check below uses a substring match, so a file in any subfolder of a listed path
        // also counts as being in it.
        List<String> list = new ArrayList<>(Arrays.asList(AppPaths2.ENCRYPTED_AUDIO_PATHS));
        boolean inEncryptedPath = false;
        // The loop does not stop at the first match. Checking every entry gives the same result,
        // because any single match sets the flag to true.
        for (String path : list) {
            if (item.getFile().getAbsolutePath().contains(path)) {
                inEncryptedPath = true;
            }
        }
        // AMR files under these paths are encrypted and cannot be played
        if (FileUtils4.getFileExtension(item.getFile().getAbsolutePath()).toUpperCase().equals("AMR") && inEncryptedPath) {
            ToastUtil.show("该音频已加密，不能播放");
        } else {
            playAudio(item.getFile());
        }
    }

    /**
     * 设置窗口背景透明度（2 = FLAG_DIM_BEHIND）
     */
    public static void setWindowAlpha(AppCompatActivity activity, boolean showAlpha) {
        if (activity != null) {
            // true dims the window to 0.7 alpha and sets the dim flag; false restores alpha 1.0
            // and clears the flag. A null activity is ignored.
            if (showAlpha) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.alpha = 0.7F;
                activity.getWindow().addFlags(2);
                activity.getWindow().setAttributes(attributes);
            } else {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.alpha = 1.0F;
                activity.getWindow().clearFlags(2);
                activity.getWindow().setAttributes(attributes);
            }
        }
    }

    private void updateFileList(List list) {
        fileAdapter.setResults(list);
    }
    /**
     * From here on, several fields are aliases that initView points at views already held under
     * other names. For example, recoverText is actionTextTop and emptyLayout is
     * bottomActionLayout2, so changes through either name affect the same view.
     */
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
    public ImageView deleteIcon;
    public AdRecoverDialog adHelper2;
    /**
     * Read from key_source_type with a default of 2 and copied into pageIndex. Through
     * getCurrentIndex and pageIndex it selects the event code posted on exit: 1 gives 7, 3 gives
     * 9, anything else gives 8.
     */
    public int sourceType;
    public boolean darkMode;
    public boolean showFrom;
    public float lastTouchY;
    public ImageView shareIcon;
    public LinearLayout adHitLayout;
    /**
     * Number of leading rows passed to fileAdapter.setFreeCount and to handleExportRequest.
     * clearItemSelection sets it to zero; initFreeNums and updateFreeNums recompute it from
     * ScanFreeUtil.
     */
    public int freeNums;
    public MarqueeView bottomMarqueeView;
    public RecoverHelper recoverHelper;
    public String childFileType;
    /**
     * Written by showSelectedCount together with scanMode; both hold the latest selected-item
     * count.
     */
    public int selectedNum;
    public TextView totalCountText2;
    public TextView recoverText;
    public TextView recoverCountText;
    public TextView selectAllText;
    public TextView selectAllText2;
    public int type = 1;
    public int fileType = 3;
    public String exportLabel = "导出";
    public String title = null;
    /**
     * Set to true by the app bar offset listener when the bar is collapsed to within 10 px of its
     * full scroll range, and back to false once it is more than 10 px away. isHasCompletedScan and
     * setAllSelected2 read and write it.
     */
    public boolean updateSelectAll = false;
    /**
     * Scan total reported by showScanTotal. The observer's CHANGE branch divides by it to get the
     * percent, and skips the progress update while it is 0.
     */
    public int totalCount = 0;
    /**
     * minFileSize and fileSizeLimit are the size bounds sent to applyTypeFilter; the size popup's
     * "all" choice sets them to 0 and -1. maxFileSize is only compared against -1 in
     * showFilterResult.
     */
    public long minFileSize = 0L;
    public long maxFileSize = -1L;
    /**
     * filterMode is set by the source popup (0, 1, 2, 4, 6, 7 or 8). filterTypeId is set by the
     * sort popup (-1 through 3). Both go into applyTypeFilter, and both being at their defaults (0
     * and -1) is part of showFilterResult's default-filter check.
     */
    public int filterMode = 0;
    public int filterTypeId = -1;
    public String fileTypeKey = "";
    public String filePathKey = "";
    /**
     * Set to true in startScan when the scan-pause ad flow is armed. While it is true, the delayed
     * pause runnable acts, the rescan button opens the ad dialog, scroll-to-bottom opens the
     * unlock dialog, and refreshScanView adds the ad footer instead of a result dialog.
     */
    public boolean adGuideShown = false;

    // Dragging the thumb scrolls the list and keeps the thumb inside the list bounds
    private boolean onDragHandleTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchY = event.getRawY();
            fileRecyclerView.setEnabled(false);
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dY = event.getRawY() - lastTouchY;
            // The list is scrolled by the same delta before the thumb moves, so list and thumb
            // move together; lastTouchY is updated only after dY has been used.
            scrollListBy(dY);
            lastTouchY = event.getRawY();
            // Keeps the thumb inside [0, list height minus thumb height]. For example, with a 1000
            // px list, a 100 px thumb at y 880 and a dY of 50, 880 + 50 + 100 is at least 1000, so
            // the thumb is pinned at 900.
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
     * Builds the extras that getBundleData reads back. The listPath cast needs a Serializable list
     * such as ArrayList. key_for_dark and key_show_from are not written, so the reader's defaults
     * (false and true) apply.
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
     * These static accessors and setters let anonymous listeners reach fields through the activity
     * instance. Several read or write a field under a different name, for example getAdManager
     * returns adBannerView, getCheckedCount returns totalCount and getSelectAllText returns
     * scanStatusText, so go by each body.
     */
    public static AdRecoverDialog getAdHelper(AudioRecoverListNewActivity activity) {
        return activity.recoverDialog;
    }

    /**
     * Posted from initView so the collapsing toolbar has been laid out and getHeight() returns its
     * measured height, not 0.
     */
    private void reportToolbarHeight() {
        StatusBarUtil2.setToolbarHeight(collapsingToolbar.getHeight());
    }

    public static TextView getHeaderTextView(AudioRecoverListNewActivity activity) {
        return activity.headerTextView;
    }

    public static TextView getTitleText(AudioRecoverListNewActivity activity) {
        return activity.titleText;
    }

    /**
     * Like the other setters below, this returns the value it stored so it can be used in an
     * expression.
     */
    public static boolean setUpdateSelectAll(AudioRecoverListNewActivity activity, boolean updateSelectAll) {
        activity.updateSelectAll = updateSelectAll;
        return updateSelectAll;
    }

    public static String setFilterTypeName(AudioRecoverListNewActivity activity, String filterTypeName) {
        activity.filterTypeName = filterTypeName;
        return filterTypeName;
    }

    public static void callRefreshFileList(AudioRecoverListNewActivity activity) {
        activity.startFileScan();
    }

    public static RecoverHelper getRecoverHelper(AudioRecoverListNewActivity activity) {
        return activity.recoverHelper;
    }

    public static RecoverAdDialog getAdManager(AudioRecoverListNewActivity activity) { return activity.adBannerView; }
    public static AudioRecoverListNewActivity getBaseActivity(AudioRecoverListNewActivity activity) { return activity; }
    public static AudioRecoverListNewActivity getHostActivity(AudioRecoverListNewActivity activity) { return activity; }
    public static LinearLayout getBottomActionLayout(AudioRecoverListNewActivity activity) { return activity.adHitLayout; }
    public static LinearLayout getBottomBarLayout(AudioRecoverListNewActivity activity) { return activity.bottomBarLayout; }
    /**
     * Returns totalCount, the denominator of the scan percentage in ImageScanObserver.
     */
    public static int getCheckedCount(AudioRecoverListNewActivity activity) { return activity.totalCount; }
    public static CollapsingToolbarLayout getCollapsingToolbar(AudioRecoverListNewActivity activity) { return activity.collapsingToolbar; }
    public static TextView getCountText(AudioRecoverListNewActivity activity) { return activity.countText; }
    public static TextView getCountTextView(AudioRecoverListNewActivity activity) { return activity.countTextView; }
    /**
     * Returns sourceType, which picks the exit ad event code in the exit dialogs.
     */
    public static int getCurrentIndex(AudioRecoverListNewActivity activity) { return activity.sourceType; }
    public static RatingDialog getDataCache(AudioRecoverListNewActivity activity) { return activity.adSlot; }
    public static ConfirmDialog3 getDateFilterPop(AudioRecoverListNewActivity activity) { return activity.dateFilterPop; }
    public static ConfirmDialog3 getDatePickerHelper(AudioRecoverListNewActivity activity) { return activity.datePickerHelper; }
    public static LinearLayout getEmptyLayout(AudioRecoverListNewActivity activity) { return activity.bottomActionLayout2; }
    public static SingleBtnDialog getExitDialog(AudioRecoverListNewActivity activity) { return activity.exitDialog; }
    public static String getExportGuideTag(AudioRecoverListNewActivity activity) { return activity.eventKey; }
    public static ExitDialog getExportHelper(AudioRecoverListNewActivity activity) { return activity.exportHelper; }
    public static TextView getExportText(AudioRecoverListNewActivity activity) { return activity.exportText; }
    public static FeedbackInputDialog getFeedbackHelper(AudioRecoverListNewActivity activity) { return activity.feedbackHelper; }
    public static FileSelectAdapter getFileAdapter(AudioRecoverListNewActivity activity) { return activity.fileAdapter; }
    public static RecyclerView getFileRecyclerView(AudioRecoverListNewActivity activity) { return activity.fileRecyclerView; }
    public static AdRecoverDialog getFolderSelector(AudioRecoverListNewActivity activity) { return activity.recoverDialog; }
    public static LinearLayout getListHeaderLayout(AudioRecoverListNewActivity activity) { return activity.listHeaderLayout; }
    public static ProgressBar getLoadingProgress(AudioRecoverListNewActivity activity) { return activity.loadingProgress; }
    public static RecoverFilePresenter2 getMainPresenter(AudioRecoverListNewActivity activity) { return activity.mPresenter; }
    public static RecoverFilePresenter2 getPresenter(AudioRecoverListNewActivity activity) { return activity.mPresenter; }
    public static TextView getMergeText(AudioRecoverListNewActivity activity) { return activity.filterTextThree; }
    public static ConfirmDialog getPresenterHelper(AudioRecoverListNewActivity activity) { return activity.presenterHelper; }
    public static TextView getPreviewText(AudioRecoverListNewActivity activity) { return activity.filterTextFour; }
    public static String getScanCompleteMessage(AudioRecoverListNewActivity activity) { return activity.scanCompleteMessage; }
    public static String getScanMessage(AudioRecoverListNewActivity activity) { return activity.scanTipMessage; }
    public static TextView getScanPercentText(AudioRecoverListNewActivity activity) { return activity.selectAllText; }
    public static ConfirmDialog2 getScanTaskManager(AudioRecoverListNewActivity activity) { return activity.scanTaskManager; }
    public static TextView getScanTipText(AudioRecoverListNewActivity activity) { return activity.scanTipText; }
    public static FileScanViewModel getScanViewModel(AudioRecoverListNewActivity activity) { return activity.scanViewModel; }
    public static TextView getSelectAllText(AudioRecoverListNewActivity activity) { return activity.scanStatusText; }
    public static String getSelectedPath(AudioRecoverListNewActivity activity) { return activity.selectedPath; }
    public static ImageView getShareIcon(AudioRecoverListNewActivity activity) { return activity.scanIcon; }
    public static ConfirmDialog3 getSizeFilterPop(AudioRecoverListNewActivity activity) { return activity.sizeFilterPop; }
    public static ImageView getSizeLayout(AudioRecoverListNewActivity activity) { return activity.scanIcon; }
    public static int getSortOrder(AudioRecoverListNewActivity activity) { return activity.actionMode; }
    public static TextView getStopScanText(AudioRecoverListNewActivity activity) { return activity.scanningTipText; }
    public static TextView getTimeText(AudioRecoverListNewActivity activity) { return activity.selectedCountLabel; }
    public static RelativeLayout getToolbarLayout(AudioRecoverListNewActivity activity) { return activity.listContainer; }
    public static RelativeLayout getTopBarLayout(AudioRecoverListNewActivity activity) { return activity.bottomActionLayout; }
    public static TextView getTotalSizeText(AudioRecoverListNewActivity activity) { return activity.totalCountLabel; }
    public static TextView getTypeText(AudioRecoverListNewActivity activity) { return activity.scanPercentText; }
    public static boolean isHasCompletedScan(AudioRecoverListNewActivity activity) { return activity.updateSelectAll; }
    /**
     * Writes scanFinished. The stop, end and STOP flows set it to true so the tv_right button
     * switches from stopping the scan to select-all.
     */
    public static boolean setAllSelected(AudioRecoverListNewActivity activity, boolean scanFinished) { activity.scanFinished = scanFinished; return scanFinished; }
    public static boolean setAllSelected2(AudioRecoverListNewActivity activity, boolean collapsed) { activity.updateSelectAll = collapsed; return collapsed; }
    public static long setElapsedTime(AudioRecoverListNewActivity activity, long elapsedTime) { activity.elapsedTime = elapsedTime; return elapsedTime; }
    public static String setExportButtonLabel(AudioRecoverListNewActivity activity, String eventKey) { activity.eventKey = eventKey; return eventKey; }
    public static String setFilterType(AudioRecoverListNewActivity activity, String allTypeLabel) { activity.allTypeLabel = allTypeLabel; return allTypeLabel; }
    public static long setLastScanTime(AudioRecoverListNewActivity activity, long lastScanTime) { activity.lastScanTime = lastScanTime; return lastScanTime; }
    /**
     * The sort popup's setter: despite the parameter name it writes filterTypeId.
     */
    public static int setPendingPosition(AudioRecoverListNewActivity activity, int filterTypeId) { activity.filterTypeId = filterTypeId; return filterTypeId; }
    /**
     * setScanBytes writes the lower size bound, setScanFileCount writes filterMode, and
     * setSelectedFileId writes the upper size bound fileSizeLimit.
     */
    public static long setScanBytes(AudioRecoverListNewActivity activity, long minFileSize) { activity.minFileSize = minFileSize; return minFileSize; }
    public static int setScanFileCount(AudioRecoverListNewActivity activity, int filterMode) { activity.filterMode = filterMode; return filterMode; }
    public static long setSelectedFileId(AudioRecoverListNewActivity activity, long fileSizeLimit) { activity.fileSizeLimit = fileSizeLimit; return fileSizeLimit; }
    public static List setSelectedFiles(AudioRecoverListNewActivity activity, List selectedFiles) { activity.selectedFiles = selectedFiles; return selectedFiles; }
    public static void applyViewSelection(AudioRecoverListNewActivity activity, TextView textView, boolean isSelected) { activity.applySelectState(textView, isSelected); }
    public static void handleClickPosition(AudioRecoverListNewActivity activity, String position) { activity.recordClickPosition(position); }
    /**
     * onScanPause and refreshSelectionUi both only run onScanComplete, which swaps the scan
     * animation for the finished animation.
     */
    public static void onScanPause(AudioRecoverListNewActivity activity) { activity.onScanComplete(); }
    /**
     * Re-runs the filter query through startFileScan; every filter popup calls this after changing
     * its fields.
     */
    public static void refreshFileCounts(AudioRecoverListNewActivity activity) { activity.startFileScan(); }
    public static void refreshSelectionUi(AudioRecoverListNewActivity activity) { activity.onScanComplete(); }
    public static void showAdContent(AudioRecoverListNewActivity activity, String text, int countdown) { activity.showAdAtLocation(text, countdown); }
    public static void showVipGuideDialog(AudioRecoverListNewActivity activity, String text, int countdown) { activity.showCountdownDialog(text, countdown); }
    public static void triggerRefreshAds(AudioRecoverListNewActivity activity) { activity.refreshAds(); }
    public static void triggerRefreshEditState(AudioRecoverListNewActivity activity) { activity.refreshEditState(); }
    /**
     * Forwards to handleRecoverClick, which opens the ad recovery dialog or the VIP guide.
     */
    public static void triggerReloadFileList(AudioRecoverListNewActivity activity) { activity.handleRecoverClick(); }
    public static void triggerResetScanState(AudioRecoverListNewActivity activity) { activity.resetScanState(); }
    public static void triggerScanRefresh(AudioRecoverListNewActivity activity) { activity.refreshScanView(); }
    /**
     * Forwards to resetItems, which resets filters and state and starts a new scan.
     */
    public static void triggerToggleSelectAll(AudioRecoverListNewActivity activity) { activity.resetItems(); }
    /**
     * Forwards to syncScrollThumb on each list scroll.
     */
    public static void triggerUpdateEmptyState(AudioRecoverListNewActivity activity) { activity.syncScrollThumb(); }

    @Override
    public void showScanTotal(int total) {
        // Stored for the progress percentage in ImageScanObserver; a total of 0 leaves the
        // progress views unchanged.
        totalCount = total;
    }

    @Override
    public void onFeedbackSuccess() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    @Override
    public void onAwardEvent(Context context, int watchAdFreeExportNum) {
        refreshAds();
        showExportAd(watchAdFreeExportNum);
        if (watchAdFreeExportNum == 1000000) {
            adHitLayout.setVisibility(View.GONE);
            clearItemSelection();
        }
    }

    @Override
    public void showExportSuccess(int total) {
        // Resets all selection state after an export of total files, both in the model and in the
        // visible checkboxes.
        String msg = "成功" + exportLabel + total + "个音频";
        if (selectAllText.getText().toString().equals("全不选")) {
            selectAllText.setText("全选");
        }
        if (selectAllText2.getText().toString().equals("全不选")) {
            selectAllText2.setText("全选");
        }
        allSelected = false;
        showSelectedCount(0);
        // The free export quota is reduced by the number exported, except when checkIsGoh is true;
        // the exported-file counter is always increased.
        if (!SimplifyUtil.checkIsGoh()) {
            SimplifyUtil.subtractOneWatchAdFreeExportNum(total);
        }
        SimplifyUtil.addExportFileNum();
        for (int i = 0; i < fileAdapter.getData().size(); i++) {
            FileSelectBean fileSelectBean = (FileSelectBean) fileAdapter.getData().get(i);
            // getViewByPosition returns null for rows that are not bound on screen, so those rows
            // are cleared only through the bean flag; visible rows also have their CheckBox
            // unchecked so they update without a rebind.
            CheckBox viewById = (CheckBox) fileAdapter.getViewByPosition(i, R.id.ck_select);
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
        // ratingDialog is passed to the tracker together with the success message and count.
        AnalyticsTracker.getInstance().track(mActivity, 4, msg, "recover_success_recover", total, ratingDialog);
    }

    @Override
    public void showSelectedCount(int count) {
        selectedNum = count;
        scanMode = count;
        if (fileSearchController != null) {
            fileSearchController.updateSelectedCount(count, this);
        }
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
    public void showFilterResult(List<FileSelectBean> list) {
        fileAdapter.resetSelectedCount();
        ViewFlipper marqueeView = this.bottomMarqueeView;
        if (marqueeView != null) {
            marqueeView.setVisibility(View.GONE);
        }
        // Only when every filter is at its default (sort -1, all time, sizes 0 to -1, source 0,
        // type "全部") is the free row count restored from ScanFreeUtil. Any active filter zeroes it
        // through clearItemSelection.
        if (filterTypeId == -1 && autoRefresh && minFileSize == 0L && maxFileSize == -1L && filterMode == 0
                && filterTypeName.equals("全部")) {
            initFreeNums();
        } else {
            clearItemSelection();
        }
        // Header and footer views are cleared so the spacer or ad footer added after a scan does
        // not stay under a filtered list.
        fileAdapter.removeAllHeaderView();
        fileAdapter.removeAllFooterView();
        // An empty result still goes to setResults so the adapter holds no stale rows. A non-empty
        // result is applied in a posted runnable, so the adapter keeps the old data until that
        // runnable runs.
        if (ListUtils.isNullOrEmpty(list)) {
            fileRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            fileAdapter.setResults(list);
        } else {
            emptyLayout.setVisibility(View.GONE);
            fileRecyclerView.setVisibility(View.VISIBLE);
            try {
                fileRecyclerView.post(() -> fileAdapter.setResults(list));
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
        // deselectAll clears the view model's selection; onImageChanged then asks the presenter to
        // recount, which returns through showSelectedCount.
        scanViewModel.deselectAll();
        onImageChanged(null, 0);
    }

    @Override
    public void showFilterLoading() {
        // The dialog is built once and reused. It cannot be cancelled, so only
        // dismissFilterLoading closes it.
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
    public void dismissFilterLoading() {
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
    }

    @Override
    public void updateFreeUseNum() {
        // Recounts the free rows (rebinding only the changed ones) and then redraws the ad hint
        // strip.
        updateFreeNums();
        refreshAds();
    }

    @Override
    public void removeFiles(List<FileSelectBean> deletedFiles) {
        String str = "成功删除" + deletedFiles.size() + "个音频";
        showSelectedCount(0);
        for (FileSelectBean bean : deletedFiles) {
            fileAdapter.remove(bean);
        }
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title + "(" + fileAdapter.getData().size() + ")");
        }
        if (fileSearchController != null) {
            fileSearchController.removeSelectedItems();
        }
        // Deleting uses the same free quota as exporting: it is reduced by the number of files
        // deleted unless checkIsGoh is true.
        if (!SimplifyUtil.checkIsGoh()) {
            SimplifyUtil.subtractOneWatchAdFreeExportNum(deletedFiles.size());
        }
        SimplifyUtil.addExportFileNum();
        AnalyticsTracker.getInstance().track(mActivity, 4, str, "recover_success_delete_files", deletedFiles.size(), ratingDialog);
        if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
            fileRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            fileRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSelectedFiles(List<FileSelectBean> selectedList) {
        if (ListUtils.isNullOrEmpty(selectedList)) {
            showToast("请先选择要" + exportLabel + "的音频");
            return;
        }
        if (selectedList != null && selectedList.size() > 0) {
            if (!SimplifyUtil.checkIsGoh()) {
                if (selectedList.size() > SimplifyUtil.getOneWatchAdFreeExportNum() && SimplifyUtil.isShowAdFreeReorecover() && !SimplifyUtil.checkMode()) {
                    showFreeExportDialog("您当前最多可免费" + exportLabel + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                } else {
                    showExportConfirm(selectedList);
                }
            } else {
                showExportConfirm(selectedList);
            }
        }
    }

    @Override
    public void onSelectAllChanged(List<ImageInfo> result) {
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
    public void onDeleteSelected(List<FileSelectBean> selectList) {
        showDeleteConfirm(selectList);
    }

    @Override
    public void onScanPauseAdAward() {
        LinearLayout ll_ad_hit = (LinearLayout) findViewById(R.id.ll_ad_hit);
        if (ll_ad_hit != null) {
            ll_ad_hit.setVisibility(View.GONE);
        }
        adGuideShown = false;
        startScan();
    }

    @Override
    public void onExportSelected(List<FileSelectBean> selectList) {
        showExportConfirm(selectList);
    }

    @Override
    public void onShareSelected(List<FileSelectBean> selectedList) {
        // Only a single file can be shared; any other count, including zero, only shows a toast.
        if (selectedList.size() == 1) {
            RxBus.getDefault().post(new ShareFileEvent(this, selectedList.get(0).getFile().getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }
    }

    @Override
    public void showWatchAdDialog(int exportCount) {
        // showAdAtLocation creates exportDialogHelper when it is missing, so it is non-null by the
        // time the titles are set.
        showAdAtLocation("", 4);
        exportDialogHelper.setTitles("剩余免费使用数量不足", "开通会员无限制使用");
    }

    @Override
    public void showFreeNumDialog(String hint, int adLocation) {
        showAdAtLocation(hint, adLocation);
    }

    @Override
    public void closeWheelProgressDialog() {
        // When SchemeRouter.isWhitelistedPackage() is true, completion is posted as a 100-percent
        // progress event instead of closing the base class's progress dialog.
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getDefault().post(new RecoverProgressAdEvent(this, 100, "扫描完成", false));
        } else {
            super.closeWheelProgressDialog();
        }
    }

    /**
     * Reads the launch extras with fallbacks (type 0, fileType 3, sourceType 2, childFileType
     * "clear_all"). freeNums depends on the file-type and path keys. onNewIntent calls it again,
     * which updates these fields but does not rescan.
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
            // pageIndex mirrors sourceType so handleExitRequest can pick the event code without
            // reading the extras again.
            pageIndex = sourceType;
            childFileType = extras.getString("key_child_type", "clear_all");
            fileTypeKey = extras.getString("key_type_file");
            filePathKey = extras.getString("key_path_file");
            freeNums = ScanFreeUtil.getRemainingFreeNum(fileTypeKey, filePathKey);
            new StringBuilder().append("freeNums:").append(freeNums);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_list;
    }
    /**
     * Holds the latest list from the scan view model; the CHANGE state replaces it through
     * setSelectedFiles. initView gives the initial empty list to the adapter, and the search opens
     * over it.
     */
    public String selectedPath = null;
    public List<FileSelectBean> selectedFiles = new ArrayList<>();
    public List<FilterSelectBean> dateFilters = new ArrayList<>();
    public List<FilterSelectBean> durationFilters = new ArrayList<>();
    /**
     * These defaults can be replaced in initView depending on the package name; the completion
     * dialog, result ad event and exit confirm use them.
     */
    public String scanCompleteMessage = "扫描完成，共扫描到";
    public String scanTipMessage = "如果您的音频较多，可点击右上角【筛选】按钮查找。";
    public String exitConfirmMessage = "退出后再次进入需重新扫描，确认退出吗？";
    public ConfirmDialog2 scanTaskManager;
    public RatingDialog adSlot;
    /**
     * adLoadHelper and fileSearchController are set to the same FileSearchController instance in
     * initEventAndData.
     */
    public FileSearchController adLoadHelper;
    public FeedbackInputDialog feedbackHelper;
    public TextView filterTextThree;
    public TextView filterTextFour;
    public TextView deleteCountLabel;
    public TextView scanTipText;
    public TextView adFreeExportText;
    public TextView recoverButtonText;
    public TextView actionTextTop;
    public TextView sizeText;
    public TextView durationText;
    public TextView filterTextTwo;
    public TextView scanPercentText;
    public TextView countTextView;
    public TextView exportText;
    public TextView countText;
    public TextView selectedCountLabel;
    public TextView hintText;
    public TextView scanStatusText;
    public TextView emptyHintText;
    public TextView totalCountLabel;
    public TextView scanningTipText;
    public TextView hintText2;
    public AppBarLayout appBar;
    public ImageView scanIcon;
    public ImageView searchIcon;
    public ImageView filterIcon;
    public ImageView headerIcon;
    public ImageView refreshIcon;
    public ImageView checkIcon;
    public ImageView filterArrowThree;
    public ImageView filterArrowTwo;
    public ImageView backButton;
    public LottieAnimationView scanAnimView;
    public LottieAnimationView emptyAnimation;
    public LinearLayout sortLayout;
    public LinearLayout scanProgressLayout;
    public LinearLayout deleteLayout;
    public LinearLayout listHeaderLayout;
    public LinearLayout selectBarLayout;
    public LinearLayout bottomBarLayout;
    public LinearLayout bottomActionLayout2;
    public LinearLayout dateLayout;
    public LinearLayout filterLayoutTwo;
    public LinearLayout extraLayout;
    public LinearLayout filterLayoutThree;
    public RelativeLayout listContainer;
    public RelativeLayout bottomActionLayout;
    public MarqueeView noticeMarqueeTop;
    public FrameLayout adContainer;
    public ProgressBar loadingProgress;

    @Override
    public void initEventAndData() {
        // 在创建时初始化各筛选数据
        FilterDataHolder.initAudioFilters(
                defaultTabIndex, filterListOne, filterListTwo,
                dateFilters, durationFilters, filterListFive
        );

        initView();

        // The controller receives the presenter and actionMode so its search results can drive
        // selection and counts through this activity.
        adLoadHelper = new FileSearchController(1, actionMode, this, (BasePresenter) mPresenter);
        fileSearchController = adLoadHelper;
        initScanViewModel();
        // Ads are preloaded only when checkIsGoh is false.
        if (!SimplifyUtil.checkIsGoh()) {
            RxBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    @Override
    public void initToolbar() {
        if (!SimplifyUtil.checkIsGoh()) {
            if (!SimplifyUtil.checkMode()) {
                if (SimplifyUtil.isShowAdRecoverComplete()) {
                    RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
                }
            }
        }

        StatusBarUtil.initStatusBar(this);
        getBundleData();
        changStatusDark(darkMode);
    }

    /**
     * Finds every view, sets up the aliases and click routing, builds the rating, store-confirm
     * and feedback dialogs, the adapter and the list listeners, and applies per-package text.
     */
    public final void initView() {
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingtoolbarLayout);
        collapsingToolbar.post(this::reportToolbarHeight);
        appBar = (AppBarLayout) findViewById(R.id.app_bar_layout);
        listContainer = (RelativeLayout) findViewById(R.id.rl_toolbar);
        headerIcon = (ImageView) findViewById(R.id.iv_navback);
        titleText = (TextView) findViewById(R.id.tv_title);
        countTextView = (TextView) findViewById(R.id.tv_title_two);
        scanningTipText = (TextView) findViewById(R.id.tv_right);
        selectAllText = (TextView) findViewById(R.id.tv_right_two);
        listHeaderLayout = (LinearLayout) findViewById(R.id.ll_top_bottom);
        selectBarLayout = (LinearLayout) findViewById(R.id.ll_recover);
        actionTextTop = (TextView) findViewById(R.id.tv_recover);
        checkIcon = (ImageView) findViewById(R.id.scrollbar);
        scanAnimView = (LottieAnimationView) findViewById(R.id.lottieAnimationView);
        emptyAnimation = (LottieAnimationView) findViewById(R.id.lottieAnimationView2);
        bottomActionLayout2 = (LinearLayout) findViewById(R.id.ll_container_empty);
        // The empty-state container is clickable, so taps on it reach onClick, where they close
        // any open filter popup.
        bottomActionLayout2.setOnClickListener(this);

        scanStatusText = (TextView) findViewById(R.id.tv_scan_status);
        scanTipText = (TextView) findViewById(R.id.tv_progress);
        hintText2 = (TextView) findViewById(R.id.tv_selec_num);
        selectedCountLabel = (TextView) findViewById(R.id.tv_picNum);
        sizeText = (TextView) findViewById(R.id.tv_rescan);
        totalCountLabel = (TextView) findViewById(R.id.tv_picNum1);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_recover2);
        recoverButtonText = (TextView) findViewById(R.id.tv_recover2);
        durationText = (TextView) findViewById(R.id.tv_delete);
        scanIcon = (ImageView) findViewById(R.id.iv_search);
        scanPercentText = (TextView) findViewById(R.id.tv_progress2);
        deleteCountLabel = (TextView) findViewById(R.id.tv_selec_num2);
        loadingProgress = (ProgressBar) findViewById(R.id.progress);
        durationText.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
        countText = (TextView) findViewById(R.id.tv_sourse_filter);
        exportText = (TextView) findViewById(R.id.tv_size_filter);
        filterTextThree = (TextView) findViewById(R.id.tv_time_filter);
        filterTextFour = (TextView) findViewById(R.id.tv_type_filter);
        bottomBarLayout = (LinearLayout) findViewById(R.id.ll_new_filter);
        bottomActionLayout = (RelativeLayout) findViewById(R.id.rl_toolbar_two);
        bottomActionLayout.setOnClickListener(this);
        adContainer = (FrameLayout) findViewById(R.id.frameLayout_data);
        adContainer.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.iv_source_filter);
        scanProgressLayout = (LinearLayout) findViewById(R.id.ll_rescan);
        filterArrowTwo = (ImageView) findViewById(R.id.iv_time_filter);
        filterArrowThree = (ImageView) findViewById(R.id.iv_size_filter);
        filterIcon = (ImageView) findViewById(R.id.iv_type_filter);
        searchIcon = (ImageView) findViewById(R.id.iv_sort_filter);
        refreshIcon = (ImageView) findViewById(R.id.iv_bottom_share);
        deleteLabel = (TextView) findViewById(R.id.tv_share);
        deleteLabel.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        durationText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteIcon = (ImageView) findViewById(R.id.iv_bottom_delete);
        emptyHintText = (TextView) findViewById(R.id.tv_filter);
        sortLayout = (LinearLayout) findViewById(R.id.ll_delete);
        filterLayoutThree = (LinearLayout) findViewById(R.id.ll_source_filter);
        dateLayout = (LinearLayout) findViewById(R.id.ll_time_filter);
        filterLayoutTwo = (LinearLayout) findViewById(R.id.ll_size_filter);
        extraLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        // The other parts of this screen name the same views differently.
        headerTextView = emptyHintText;
        // tvStopScan and selectAllText2 both point at scanningTipText (tv_right), so the same
        // button reads "停止扫描" while scanning and acts as select-all afterwards. onClick decides
        // which from scanFinished.
        tvStopScan = scanningTipText;
        selectAllText2 = scanningTipText;
        recoverText = actionTextTop;
        recoverText2 = recoverButtonText;
        recoverLayout = selectBarLayout;
        recoverLayout2 = deleteLayout;
        recoverCountText = hintText2;
        recoverCountText2 = deleteCountLabel;
        shareIcon = refreshIcon;
        shareLabel = durationText;
        totalCountText = selectedCountLabel;
        totalCountText2 = totalCountLabel;
        scrollThumb = checkIcon;
        emptyLayout = bottomActionLayout2;

        titleText.setOnClickListener(this);
        countTextView.setOnClickListener(this);

        scanProgressLayout.setOnClickListener(this);


        searchIcon.setOnClickListener(this);
        findViewById(R.id.ll_source_filter).setOnClickListener(this);
        findViewById(R.id.ll_time_filter).setOnClickListener(this);
        findViewById(R.id.ll_size_filter).setOnClickListener(this);
        findViewById(R.id.ll_type_filter).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);
        findViewById(R.id.iv_all_select).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_unit)).setText("个");
        ((TextView) findViewById(R.id.tv_unit1)).setText("个");
        loadingProgress.setMax(100);

        fileRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        if (!TextUtils.isEmpty(selectedPath)) {
            titleText.setText(selectedPath);
        }

        if (!TextUtils.isEmpty(selectedPath)) {
            countTextView.setText(selectedPath);
        }

        adSlot = new RatingDialog(this);
        // Ratings: 0 only shows a toast, above 0 up to 4 opens the feedback dialog, and above 4
        // opens the store confirm. For example, 3.5 goes to feedback and 5 goes to the store.
        adSlot.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRatingChanged(float value) {
                if (value == 0.0F) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (value <= 4.0F && value > 0.0F) {
                    getDataCache(AudioRecoverListNewActivity.this).dismissDialog();
                    getFeedbackHelper(AudioRecoverListNewActivity.this).show();
                } else {
                    getDataCache(AudioRecoverListNewActivity.this).dismissDialog();
                    getScanTaskManager(AudioRecoverListNewActivity.this).showDialog();
                }
            }

            @Override
            public void cancel() {
            }
        });

        scanTaskManager = new ConfirmDialog2(this);
        scanTaskManager.setOnDialogClickListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                AppLinkUtil.openAppStore(getHostActivity(AudioRecoverListNewActivity.this));
            }

            @Override
            public void cancel() {

            }
        });


        // feedbackDialog and ratingDialog are the same instances as feedbackHelper and adSlot;
        // submitFeedback dismisses through feedbackDialog.
        feedbackHelper = new FeedbackInputDialog(this);
        feedbackHelper.setTitle("意见反馈");
        feedbackDialog = feedbackHelper;
        ratingDialog = adSlot;
        feedbackHelper.setOnDialogClickListener(this::submitFeedback);

        // Both bottom buttons show "立即" plus exportLabel; resetScanState2 writes the same text
        // again.
        actionTextTop.setText("立即" + exportLabel);
        recoverButtonText.setText("立即" + exportLabel);

        fileAdapter = new FileSelectAdapter();
        fileAdapter.setListener(this);
        // Linear layout by default; one package uses a 4-column grid. scrollListBy casts the
        // manager to LinearLayoutManager, which works for both, because GridLayoutManager extends
        // it.
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            fileRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        }
        fileRecyclerView.setAdapter(fileAdapter);

        // The adapter starts on selectedFiles, an empty list at this point; the scan observer
        // later supplies results through setResults.
        fileAdapter.setNewData(selectedFiles);
        // freeNums is non-zero here only if getBundleData has already run.
        fileAdapter.setFreeCount(freeNums);

        fileAdapter.setOnItemClickListener(this::onFileItemClick);

        findViewById(R.id.iv_navback_two).setOnClickListener(this);
        headerIcon.setOnClickListener(this);
        scanningTipText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        sizeText.setOnClickListener(this);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // For one package the navbar tint alpha is offset divided by scroll range, for
                // example offset 150 of 300 gives 0.5.
                float abs = Math.abs(verticalOffset * 1.0f);
                // The navbar tint applies only when com.blankj.utilcode.util.AppUtils.getAppPackageName() equals this string.
                if (com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("cn.yunzhimi.topspeed.recovery")) {
                    float alpha = abs / appBarLayout.getTotalScrollRange();

                    getToolbarLayout(AudioRecoverListNewActivity.this).setBackgroundColor(ColorUtil.applyAlpha(getResources().getColor(R.color.bg_scan_navbar), alpha));

                }

                    // The 10 px gap gives two thresholds. With a 300 px range, the header appears
                    // once the offset passes 290 and hides again only when it drops below 290, so
                    // it does not toggle on every pixel at the threshold.
                    if (!isHasCompletedScan(AudioRecoverListNewActivity.this)){
                        if (abs > appBarLayout.getTotalScrollRange() - 10){
                            setAllSelected2(AudioRecoverListNewActivity.this, true);
                            getListHeaderLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (abs < appBarLayout.getTotalScrollRange() - 10){
                            setAllSelected2(AudioRecoverListNewActivity.this, false);
                            getListHeaderLayout(AudioRecoverListNewActivity.this).setVisibility(View.INVISIBLE);
                        }

                    }

            }
        });

        deleteLayout.setClickable(false);
        selectBarLayout.setClickable(false);
        selectBarLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        findViewById(R.id.tv_filter).setOnClickListener(this);

        fileRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is the idle scroll state. The unlock dialog opens on reaching the bottom only
                // while the pause-ad flow is active and adBannerView already exists;
                // recordClickPosition creates it, so before the first pause dialog this returns
                // early.
                if (newState == 0) {
                    if (adGuideShown) {
                        if (getAdManager(AudioRecoverListNewActivity.this) == null) {
                            return;
                        }
                        if (MediaFileHelper.isScrolledToBottom(recyclerView)) {
                            String label = "解锁全部图片";
                            handleClickPosition(AudioRecoverListNewActivity.this, label);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step moves the custom thumb to match the list offset.
                triggerUpdateEmptyState(AudioRecoverListNewActivity.this);
            }
        });

        checkIcon.setOnTouchListener(this::onDragHandleTouch);

        adHitLayout = (LinearLayout) findViewById(R.id.ll_hit);
        adFreeExportText = (TextView) findViewById(R.id.tv_free_num_hit);
        hintText = (TextView) findViewById(R.id.tv_go_vip);
        hintText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);
        // showVipGuide reads freeNums, so the strip reflects the count read from the extras.
        showVipGuide();
        startScanAnimation();

        // Per-package text overrides for the completion dialog, the result ad event and the exit
        // confirm.
        switch (getPackageName()) {
            case "cn.yunzhimi.topspeed.recovery":
                scanTipMessage = "能为您扫描出来的，就代表能为您找回的文件，一切以扫描结果为准";
                break;

            case "com.zlj.picture.recover.restore.master":
                scanCompleteMessage = "已成功扫描出";
                break;

            case "cn.yunxiaozhi.photo.recovery.restore.diskdigger":
                scanTipMessage = "文件太多不好找？试试筛选功能";
                exitConfirmMessage = "退出后下次进入需重新扫描， 会产生新的排序，确认退出吗？";
                break;

        }

        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            scanTipMessage = "如果您的音频较多，可点击右上角【过滤】按钮查找.";
            // An empty click listener on the collapsing toolbar makes it take taps without doing
            // anything.
            findViewById(R.id.collapsingtoolbarLayout).setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                }

            });

        }
        // sortLayout is the ll_delete view, so the delete action is hidden when checkMode is true.
        sortLayout.setVisibility(SimplifyUtil.checkMode() ? View.GONE : View.VISIBLE);
        noticeMarqueeTop = (MarqueeView) findViewById(R.id.mq_notice);
        bottomMarqueeView = (MarqueeView) findViewById(R.id.mq_notice1);
        // Must run after the two marquee views are found; loadBannerText starts or hides both of
        // them.
        loadBannerText();
    }
    public boolean scanFinished = false;
    public RecoverSuccessDialog audioPlayer;
    public FilteOnlyOneSelectDatepicker onlyOneFilterPopupOne;
    public FilteOnlyOneSelectDatepicker onlyOneFilterPopupTwo;
    public FilteOnlyOneSelectDatepicker dateFilterPicker;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public RecoverAdDialog adBannerView;
    public LinearLayout adFooterLayout;
    public AdRecoverDialog recoverDialog;
    public PraiseDialog adPopup;
    public FilteSortSelectDatepicker sortFilterPopup;
    public String actionName = "导出";


    @Override
    public void inject() {
        // Creates the presenter only if none was injected, so a presenter set earlier is kept.
        if (mPresenter == null) {
            mPresenter = new RecoverFilePresenter2();
        }
    }

    @Override
    public void onItemChanged(FileSelectBean datas, int num) {
        // Recounts selected rows on every item toggle; the presenter reports back through
        // showSelectedCount.
        mPresenter.countSelectedFiles(fileAdapter.getData());
    }

    @Override
    public void refreshUserInfo() {
        if (firstVipGuidePop != null) firstVipGuidePop.updateAgreementVisibility();
        if (SimplifyUtil.checkIsGoh()) {
            clearItemSelection();
            // 去掉底部广告
            View ll_ad_hit = findViewById(R.id.ll_ad_hit);
            if (ll_ad_hit != null) ll_ad_hit.setVisibility(View.GONE);
            if (adBannerView != null) {
                if (adBannerView.isShowing())
                    adBannerView.dismiss();
            }
            if (adFooterLayout != null) adFooterLayout.setVisibility(View.GONE);
            if (adPopup != null) adPopup.dismiss();
            if (firstVipGuidePop != null) firstVipGuidePop.dismiss();
            adGuideShown = false;
        }
    }

    public final void addAdFooter() {
        BaseQuickAdapter adapter = this.fileAdapter;
        if (adapter != null) {
            // All footers are removed first, so the 200 dp spacer that refreshScanView adds just
            // before calling this is dropped and the ad footer is the only footer.
            adapter.removeAllFooterView();
            View adFooter = LayoutInflater.from(this).inflate(R.layout.layout_ad_footer, null, false);
            adFooterLayout = adFooter.findViewById(R.id.ll_ad_footer);
            TextView textView = adFooter.findViewById(R.id.tv_content);
            textView.setText("观看广告，解锁深度扫描，查看全部图片");
            fileAdapter.addFooterView(adFooter);
            adFooterLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ZldMobclickAgent.onEvent(AudioRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView", "Um_Key_FunctionType", "解锁全部图片", "Um_Key_SureWatchAD", "确定");
                    // The footer posts the same scan-pause ad event as the pause strip; the reward
                    // comes back through onScanPauseAdAward.
                    RxBus.getInstance().post(new ScanPauseAdEvent(AudioRecoverListNewActivity.this, "recover_audio"));
                }
            });
        }
    }

    /**
     * 重置免费选中的条目
     */
    public final void clearItemSelection() {
        // Only the rows that were free are rebound. For example, with freeNums 5, rows 0–4 are
        // notified after the count drops to 0.
        int last = freeNums;
        freeNums = 0;
        fileAdapter.setFreeCount(freeNums);
        for (int i = 0; i < last; i++) {
            fileAdapter.notifyItemChanged(i);
        }
    }

    public final void syncScrollThumb() {
        // Maps the list offset onto the thumb track. For example, with range 5000, extent 1000 and
        // a 100 px thumb, the track is 900 px, and offset 2000 puts the thumb at 900 / 4000 × 2000
        // = 450. Content that fits on screen keeps the thumb at the top.
        int range = fileRecyclerView.computeVerticalScrollRange();
        int extent = fileRecyclerView.computeVerticalScrollExtent();
        int offset = fileRecyclerView.computeVerticalScrollOffset();
        if (range <= extent) {
            checkIcon.setY(0);
            return;
        }

        int trackHeight = extent - checkIcon.getHeight();
        // 更新移动高度
        checkIcon.setY(trackHeight * 1f / (range - extent) * offset);
    }

    /**
     * 解绑页面的观察者
     */
    public final void resetScanState() {
        // The observer is removed before stopScan, so any state the stop publishes no longer
        // reaches this activity's views.
        scanViewModel.getScanLiveData().removeObserver(imageScanObserver);
        scanViewModel.stopScan();
    }

    public final void resetScanReady() {
        isFirstLoad = true;
    }

    /**
     * 关闭正在显示的筛选弹窗
     */
    public final void clearSelection() {
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        }
        if (onlyOneFilterPopupOne != null && onlyOneFilterPopupOne.isShowing()) {
            onlyOneFilterPopupOne.dismiss();
        }
        if (onlyOneFilterPopupTwo != null && onlyOneFilterPopupTwo.isShowing()) {
            onlyOneFilterPopupTwo.dismiss();
        }
        if (dateFilterPicker != null && dateFilterPicker.isShowing()) {
            dateFilterPicker.dismiss();
        }
        if (sortFilterPopup != null && sortFilterPopup.isShowing()) {
            sortFilterPopup.dismiss();
        }
    }
    public long fileSizeLimit = -1;
    public boolean defaultPathPending = true;
    public String allTypeLabel = "全部";
    public final void startFileScan() {
        // Sends every filter together: sort id, time window, size range, format label, the
        // default-path flag, tab index and source mode. Each popup changes only its own fields, so
        // filters combine. The result comes back through showFilterResult.
        showLoading(); // 显示加载框
        // 调用 Presenter 的方法开始扫描
        mPresenter.applyTypeFilter(scanViewModel.getSelectedFiles(), filterTypeId, elapsedTime, lastScanTime, minFileSize, fileSizeLimit, allTypeLabel, defaultPathPending, defaultTabIndex, filterMode);
    }

    /**
     * 对选中的文件执行分享、删除或导出
     */
    public final void handleSelectedAction() {
        // Collects the beans flagged selected (null entries skipped), then chooses the action from
        // actionName, which onClick sets.
        List<FileSelectBean> selectedFiles = new ArrayList<>();
        List<FileSelectBean> audioData = fileAdapter.getData();
        for (int i = 0; i < audioData.size(); i++) {
            if (audioData.get(i) != null && audioData.get(i).isSelected())
                selectedFiles.add(audioData.get(i));
        }

        switch (actionName) {
            // The default case comes first but is taken only when actionName is neither "分享" nor
            // "删除", so "导出" and any other value export.
            default:
                mPresenter.exportToMediaDir(selectedFiles, actionMode, "音频");
                break;
            case "分享":
                if (selectedFiles.size() == 1) {
                    RxBus.getInstance().post(new ShareFileEvent(this, selectedFiles.get(0).getFile().getPath()));
                } else {
                    showToast("仅支持分享一个文件");
                }
                break;
            case "删除":
                mPresenter.deleteSelected(selectedFiles);
                break;
        }

    }

    /**
     * 重置筛选条件和界面，重新开始扫描
     */
    public final void resetScanState2() {
        // Puts the screen into scanning mode: progress back to 0, every filter back to its
        // default, and scanFinished false so tv_right acts as the stop button again.
        scanTipText.setText("0");
        scanPercentText.setText("已扫描到0%");
        loadingProgress.setProgress(0);
        filterMode = 0;
        elapsedTime = 0;
        lastScanTime = System.currentTimeMillis();
        minFileSize = 0;
        fileSizeLimit = -1;
        filterTypeId = -1;
        allTypeLabel = "全部";
        // The popups are dropped so each is rebuilt on its next opening with a fresh selection
        // state; resetItems rebuilds the filter lists before calling this.
        onlyOneFilterPopupOne = null;
        onlyOneFilterPopupTwo = null;
        dateFilterPicker = null;
        timeFilterPopup = null;
        sortFilterPopup = null;
        scanFinished = false;
        // The stop label is written 200 ms later, after the scan-end code that sets the same view
        // to "全选".
        scanningTipText.postDelayed(() -> showStopScanText(), 200);
        scanningTipText.setVisibility(View.VISIBLE);
        scanStatusText.setText("正在扫描中");
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            scanStatusText.setText("正在深度扫描音频...");
        }

        scanViewModel.clearFiles();
        fileRecyclerView.setVisibility(View.VISIBLE);

        bottomActionLayout2.setVisibility(View.GONE);
        emptyHintText.setVisibility(View.GONE);
        scanIcon.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.GONE);

        bottomActionLayout.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        collapsingToolbar.setVisibility(View.VISIBLE);


        // Toolbar scrolling stays off while scanning; the END_SCAN, STOP and manual stop paths
        // turn it back on.
        StatusBarUtil2.disableScroll(collapsingToolbar);

        actionTextTop.setText("立即" + exportLabel);
        recoverButtonText.setText("立即" + exportLabel);

        hintText2.setText("");
        hintText2.setVisibility(View.GONE);
        deleteCountLabel.setVisibility(View.GONE);

        showSelectedCount(0);
        // Selection is cleared and the file list emptied in the view model before the adapter is
        // told to redraw, so no old rows or checks remain.
        scanViewModel.deselectAll();
        scanViewModel.clearFiles();

        if (fileAdapter != null) {
            fileAdapter.resetSelectedCount();
            fileAdapter.notifyDataSetChanged();
            fileAdapter.removeAllFooterView();
        }
        if (audioPlayer != null) {
            audioPlayer.dismiss();
        }

        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            extraLayout.setVisibility(View.GONE);
        }

        // One package dims and disables select-all during the scan; the observer's end branches
        // enable it again for a package-name check.
        if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
            selectAllText.setAlpha(0.4f);
            selectAllText.setClickable(false);
            findViewById(R.id.iv_all_select).setAlpha(0.4f);
            findViewById(R.id.iv_all_select).setClickable(false);
        }
        resetScanReady();
    }

    /**
     * 点击恢复：新版导出配置下显示引导弹窗或激励广告，否则显示恢复弹框
     */
    public final void handleRecoverClick() {
        // Under the new export config, the first-time VIP guide is shown when configured
        // (guide_popup_show 1 with a pay entry and no free recovery); otherwise the ad dialog
        // opens if an ad can be watched, and a limit toast appears if not.
        if (recoverDialog == null) {
            recoverDialog = new AdRecoverDialog(this);
        }
        ExportConfigNewBean exportConfig = ConfigManager.getExportConfig();
        if (SimplifyUtil.isNewExportConfig()) {
            if (exportConfig != null && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()
                    && SimplifyUtil.isShowAdFreeReorecover()
            ) {
                if (exportConfig.getGuide_popup_show() == 1) {
                    showFirstVipGuide();
                    return;
                }
            }
            // 没有满足条件都走广告
            if (SimplifyUtil.isCanWatchAdRecover()) {
                recoverDialog.show();
            } else {
                showToast("您当前使用次数已达上限");
            }
        } else {
            // Under the old config the listener is set again on each call. Its VIP button shows
            // the countdown dialog when VIP guide config 4 is enabled, and otherwise opens the
            // combo URL, doing nothing if that URL is empty.
            recoverDialog.setListener(new AdRecoverDialog.DialogActionListener() {
                @Override
                public void onFreeNumClick() {
                }

                @Override
                public void onCancel() {
                    getAdHelper(AudioRecoverListNewActivity.this).dismissDialog();
                }

                @Override
                public void onVipClick() {
                    getAdHelper(AudioRecoverListNewActivity.this).dismissDialog();
                    VipGuideConfigBean showConfig = ConfigManager.getVipGuideConfig(4);
                    if (showConfig != null && showConfig.getIs_show() == 1) {
                        showCountdownDialog(showConfig.getText(), showConfig.getCountdown());
                    } else {
                        String path = SchemeRouter.getVipComboUrl(getExportGuideTag(AudioRecoverListNewActivity.this));
                        if (TextUtils.isEmpty(path)) return;
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(path));
                        startActivity(intent);
                    }
                }
            });
            recoverDialog.updateViews();
            recoverDialog.setFunctionType(actionName);
            recoverDialog.show();
        }

    }

    public final void loadBannerText() {
        // Fills both marquees with the export config's banner lines. Under the new config, when
        // checkIsGoh is false and free exports remain, a remaining-count line is appended. With no
        // config or no lines, both marquees are hidden.
        ExportConfigNewBean exportConfig = ConfigManager.getExportConfig();
        if (exportConfig != null) {
            // 直接拿广告配置没有请求下来就有可能为空
            List<String> findBannerTxt = exportConfig.getFind_banner_txt();

            // 回显示免费次数
            int freeCount = SimplifyUtil.getOneWatchAdFreeExportNum();
            if (SimplifyUtil.isNewExportConfig()) {
                // 新逻辑显示个数
                if (!SimplifyUtil.checkIsGoh()) {
                    if (freeCount > 0 && findBannerTxt != null) {
                        findBannerTxt.add("剩余免费导出" + freeCount + "个文件");
                    }
                }
            }
            if (!ListUtils.isNullOrEmpty(findBannerTxt)) {
                // A single adapter serves both marquees, so the top and bottom show the same
                // lines.
                MarqueeAdapter adapter = new MarqueeAdapter(findBannerTxt);
                noticeMarqueeTop.setAdapter(adapter);
                noticeMarqueeTop.startMarquee();

                bottomMarqueeView.setAdapter(adapter);
                bottomMarqueeView.startMarquee();
            } else {
                noticeMarqueeTop.setVisibility(View.GONE);
                bottomMarqueeView.setVisibility(View.GONE);
            }
        } else {
            noticeMarqueeTop.setVisibility(View.GONE);
            bottomMarqueeView.setVisibility(View.GONE);
        }
    }

    public final void initScanViewModel() {
        // The factory receives the application, and the view model is scoped to this activity
        // through the provider.
        viewModelProvider = new ViewModelProvider(this, new FileScanViewModel.ImageInfoFactory(AppGlobals2.getApplication()));
        scanViewModel = viewModelProvider.get(FileScanViewModel.class);
        // 观察扫描结果ImageScan.java 刷新
        scanViewModel.getScanLiveData().observeForever(imageScanObserver);
        // Before the scan starts, earlier selections are cleared and the file filter is set to
        // audio with childFileType.
        scanViewModel.clearSelection();
        // 配置扫描参数
        scanViewModel.setFileFilter("audio", childFileType);

        // 配置扫描文件类型
        List<String> sourceTypes = new ArrayList<>();
        // The "全部" scanner setting expands to every audio format; any other value is used alone in
        // lower case, for example "MP3" becomes "mp3".
        if (SimplifySetConfigUtil.getScanerVideoForamt().equals("全部")) {
            sourceTypes.addAll(ArrayListUtils.toList(FormatConstants.AUDIO_FORMATS));
        } else {
            sourceTypes.add(SimplifySetConfigUtil.getScanerVideoForamt().toLowerCase());
        }
        scanViewModel.setFileTypes(sourceTypes);

        // With storage permission already granted the scan starts immediately; otherwise the
        // presenter asks for permission, and the grant callback starts it.
        if (PermissionChecker.hasStoragePermission()) {
            showRegisterReadWritePermissionsSuccess();
        } else {
            mPresenter.checkStoragePermission();
        }
    }

    /**
     * 显示扫描动画，停止空列表动画
     */
    public final void startScanAnimation() {
        // The scan animation loops until onScanComplete cancels it; a finished animation still
        // playing is stopped so only one shows at a time.
        scanAnimView.setVisibility(View.VISIBLE);
        this.emptyAnimation.setVisibility(View.GONE);
        scanAnimView.setImageAssetsFolder("images");
        scanAnimView.setAnimation("scan_anim.json");
        scanAnimView.setCacheComposition(true);
        scanAnimView.loop(true);
        scanAnimView.playAnimation();
        LottieAnimationView emptyAnimation = this.emptyAnimation;
        if (emptyAnimation != null && emptyAnimation.isAnimating()) {
            this.emptyAnimation.cancelAnimation();
        }
    }

    /**
     * Converts a thumb drag into list movement. Requests during layout are dropped, since
     * scrolling then would interfere with the layout pass.
     */
    public final void scrollListBy(float dy) {
        // 如果 RecyclerView 正在计算布局，直接忽略本次滚动请求
        if (fileRecyclerView.isComputingLayout()) {
            return;
        }

        // 获取 RecyclerView 的总滚动范围和可视范围
        int scrollRange = fileRecyclerView.computeVerticalScrollRange();
        int visibleExtent = fileRecyclerView.computeVerticalScrollExtent();
        // 计算滚动条的滑动比例
        float scrollRatio = (scrollRange - visibleExtent) * 1f / (visibleExtent - checkIcon.getHeight());
        // 转换为 RecyclerView 需要滚动的像素量
        int scrollDistance = (int) (scrollRatio * dy);

        try {
            // 估算 RecyclerView 中需要滚动多少行
            int approximateRowsToScroll = scrollDistance / fileAdapter.getItemHeight();
            // Under 40 rows the list scrolls smoothly by pixels; longer drags jump by position
            // from the first visible row. With 100 px items, 200 px is 2 rows and scrolls. An item
            // height of 0 throws ArithmeticException, which the catch absorbs, so that drag does
            // not scroll.
            if (Math.abs(approximateRowsToScroll) < 40) {
                // 如果滚动的行数较少，直接使用像素滚动
                fileRecyclerView.scrollBy(0, scrollDistance);
            } else {
                // 如果滚动的行数较多，直接跳转到指定位置
                LinearLayoutManager layoutManager = (LinearLayoutManager) fileRecyclerView.getLayoutManager();
                int currentPosition = layoutManager.findFirstVisibleItemPosition();
                int targetPosition = currentPosition + approximateRowsToScroll;

                // 跳转到目标位置
                fileRecyclerView.scrollToPosition(targetPosition);
            }
        } catch (Exception e) {
            e.printStackTrace(); // 捕获并记录异常
        }
    }

    public VipOpenDialog exportDialogHelper;
    public AdUnlockDialog adFreeDialog;
    /**
     * Tracking label passed to the VIP dialogs and combo URLs; the export, delete, share and
     * bottom-strip clicks each overwrite it.
     */
    public String eventKey = "引导弹框_音频频查找列表_导出";

    /**
     * Scan percent shown in the pause dialog and strip, fixed when the pause runnable fires.
     */
    public int maxScanCount = 0;
    public SingleBtnDialog exitDialog;

    /**
     * 是否有正在打开的弹窗
     * @return true：有
     */
    public final boolean hasOpenPop() {
        // true when any filter popup is showing; onClick and item taps then only close popups.
        if ((timeFilterPopup != null && timeFilterPopup.isShowing()) ||
                (onlyOneFilterPopupOne != null && onlyOneFilterPopupOne.isShowing()) ||
                (onlyOneFilterPopupTwo != null && onlyOneFilterPopupTwo.isShowing()) ||
                (dateFilterPicker != null && dateFilterPicker.isShowing()) ||
                (sortFilterPopup != null && sortFilterPopup.isShowing())) {
            return true;
        }

        return false;
    }

    public final void resetItems() {
        // Starts a full rescan: the result ad is set up again (when allowed), filter labels go
        // back to unselected, the filter lists are rebuilt, the state is reset, and scanning
        // starts.
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
            if (SimplifyUtil.isShowAdRecoverComplete()) {
                RxBus.getInstance().post(new InitScanResultAdEvent(14, AudioRecoverListNewActivity.this));
            }
        }

        applySelectState(exportText, false);
        applySelectState(filterTextThree, false);
        applySelectState(countText, false);
        applySelectState(filterTextFour, false);
        FilterDataHolder.initAudioFilters(defaultTabIndex, filterListOne, filterListTwo, dateFilters, durationFilters, filterListFive);
        resetScanState2();
        startScanAnimation();
        startScan();
    }

    public String emptyPlaceholder = "";
    public String filePathFilter = "";
    public final void initFreeNums() {
        // Recomputes the free row count from ScanFreeUtil with these two fields as keys, then
        // redraws the ad hint.
        freeNums = ScanFreeUtil.getRemainingFreeNum(emptyPlaceholder, filePathFilter);
        fileAdapter.setFreeCount(freeNums);
        refreshAds();
    }
    public final void highlightFilter(TextView filterOne, ImageView imageview, LinearLayout filterTwo) {
        // All three filter tabs go back to a plain background, grey text and a dark arrow before
        // the chosen tab is highlighted, so only one tab looks active.
        filterLayoutThree.setBackgroundResource(R.color.translucent);
        filterLayoutTwo.setBackgroundResource(R.color.translucent);
        dateLayout.setBackgroundResource(R.color.translucent);
        countText.setTextColor(getColor(R.color.text_gray_222222));
        exportText.setTextColor(getColor(R.color.text_gray_222222));
        filterTextThree.setTextColor(getColor(R.color.text_gray_222222));
        backButton.setImageResource(R.mipmap.ic_new_filter_jt);
        filterArrowTwo.setImageResource(R.mipmap.ic_new_filter_jt);
        filterArrowThree.setImageResource(R.mipmap.ic_new_filter_jt);

        filterTwo.setBackgroundResource(R.drawable.shape_filter_b);
        filterOne.setTextColor(getColor(R.color.white));
        imageview.setImageResource(R.mipmap.ic_new_filter_jt_w);
    }

    public final void showVipGuide() {
        VipGuideConfigBean config = ConfigManager.getVipGuideConfig(2);
        // The VIP strip appears only when checkIsGoh is false, free rows remain, a pay entry
        // exists, recovery is not free, and VIP guide config 2 is enabled; otherwise it is hidden.
        if (!SimplifyUtil.checkIsGoh() && freeNums > 0 && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()
                && config != null && config.getIs_show() == 1) {
            adHitLayout.setVisibility(View.VISIBLE);
            // The config text's "max_num" placeholder is replaced by the current free count, for
            // example 3.
            String buttonText = config.getText().replace("max_num", "" + freeNums);
            adFreeExportText.setText(buttonText);

            adHitLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The strip opens the combo URL only when the config allows clicks; otherwise
                    // taps do nothing.
                    if (config.getIs_click() == 1) {
                        String url = SchemeRouter.getVipComboUrl(getExportGuideTag(AudioRecoverListNewActivity.this));
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);

                    }
                }
            });

        } else {
            adHitLayout.setVisibility(View.GONE);
        }
    }

    public final void applySelectState(TextView textView, boolean isSelected) {
        // For one package the filter label colours are left unchanged.
        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            return;
        }

        if (isSelected) {
            textView.setTextColor(getResources().getColor(R.color.text_piceker_select));
        } else {
            textView.setTextColor(getResources().getColor(R.color.text_piceker_unselect));
        }
    }

    public final void showCountdownDialog(String text, int isCountDown) {
        // The dialog is reused, but content, countdown and listener are set on every call;
        // confirming opens the combo URL, and an empty URL does nothing.
        if (countdownDialog == null) {
            countdownDialog = new CountdownDialog(this);
        }
        countdownDialog.setContent(text);
        countdownDialog.setCountDown(isCountDown);
        countdownDialog.setListener(new CountdownDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                String url = SchemeRouter.getVipComboUrl(getExportGuideTag(AudioRecoverListNewActivity.this));
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onClose() {

            }
        });
        countdownDialog.show();
    }

    public final void showExportAd(int adtype) {
        if (adEventHelper == null) {
            adEventHelper = new AdEventHelper(this);
        }
        // Under the new export config the reward performs the pending action (export, share or
        // delete) at once; otherwise the ad helper opens with the given type.
        boolean newVipStyle = SimplifyUtil.isNewExportConfig();
        if (newVipStyle) {
            handleSelectedAction();
            return;
        }

        adEventHelper.setup(adtype, 4, "recover_audio");
        adEventHelper.show();
    }

    /**
     * Decides which upsell shows before an action is allowed. It first checks for the one-time
     * praise dialog, then sets up the ad-unlock and VIP dialogs, then routes on the pay-entry and
     * ad settings.
     */
    public final void showAdAtLocation(String text, int propAdType) {
        if (exportDialogHelper == null) {
            exportDialogHelper = new VipOpenDialog(mActivity, eventKey);
        }
        if (adFreeDialog == null) {
            adFreeDialog = new AdUnlockDialog(mActivity);
        }
        if (praiseDialogEnabled && SchemeRouter.shouldShowPayEntry()) {
            if (SimplifyUtil.isRecoverFree() || SimplifyUtil.checkIsGoh()) {}
            else {
                PraiseCloseConfigBean bean = SimplifyUtil.getPraiseCloseConfit();
                if (bean != null) {
                    PraiseCloseConfigBean.FunctionPraiseConfigBean funBean = bean.getFunction_praise_config();
                    if (funBean != null) {
                        // The praise branch needs enough ads watched and an app age strictly
                        // inside the configured window; the config values are multiplied by 1000
                        // and compared with milliseconds, so they are seconds. For example, min 60
                        // and max 600 with the app started 120 s ago passes.
                        boolean adb = (Integer) SPCommonUtil.get("watch_ad_num", 0) >= funBean.getWatch_ad_num();
                        boolean isRetentionTimeMin = System.currentTimeMillis() - (Long) SPCommonUtil.get("start_app_time", 0L) > bean.getRetention_user_time_min() * 1000;
                        boolean isRetentionTimeMax = System.currentTimeMillis() - (Long) SPCommonUtil.get("start_app_time", 0L) < bean.getRetention_user_time_max() * 1000;
                        boolean canShowDialog = (!SimplifyUtil.isPraiseClose()) &&
                                (!SimplifyUtil.checkMode()) &&
                                (!SimplifyUtil.isTryGoh()) &&
                                (!SimplifyUtil.isFiveStar());

                        if (canShowDialog && bean.getFunction_praise_close() == 1 && adb
                                && isRetentionTimeMin && isRetentionTimeMax && (Integer) SPCommonUtil.get("is_show_praise", 0) == 0) {
                            showCountDownText(text, propAdType);
                            return;
                        }
                    }
                }
            }
        }

        adFreeDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onOpenVip() {
                String url = SchemeRouter.getVipComboUrl(getExportGuideTag(AudioRecoverListNewActivity.this));
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                String recoverType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(recoverType) ||
                        "video_incentive".equals(recoverType)) {
                    AudioRecoverListNewActivity.this.showLoadingDialog();
                    // For the full-screen or rewarded ad types, a loading dialog covers the ad
                    // load and closes after 5000 ms whatever happens.
                    new Handler().postDelayed(() -> dismissLoading(), 5000);
                }
            }

            private void dismissLoading() {
                dismissLoadingDialog();
            }

            @Override
            public void onFiveStar() {
                // Without a login, a toast and the login scheme URL are shown; with a login, the
                // experience-VIP flag and time are recorded before the app store opens.
                if (!SimplifyUtil.checkLogin()) {
                    AudioRecoverListNewActivity.this.showToast(getString(R.string.toast_login_give_vip));
                    String url = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    AudioRecoverListNewActivity.this.setClickExperienceVip(true);
                    AudioRecoverListNewActivity.this.setClickExperienceVipTime(System.currentTimeMillis());
                    AppLinkUtil.openAppStore(getBaseActivity(AudioRecoverListNewActivity.this));
                }
            }

            @Override
            public void cancel() {
                String url = SchemeRouter.getVipComboUrl(getExportGuideTag(AudioRecoverListNewActivity.this));
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }, propAdType, "recover_audio");
        exportDialogHelper.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                VipGuideConfigBean secondPopup = ConfigManager.getVipGuideConfig(4);
                if (secondPopup != null && secondPopup.getIs_show() == 1) {
                    showCountdownDialog(secondPopup.getText(), secondPopup.getCountdown());
                } else {
                    String linkUrl = SchemeRouter.getVipComboUrl(getExportGuideTag(AudioRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(linkUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                    startActivity(intent);
                }
            }

            @Override
            public void cancel() {
                // Closing the guide goes on to the ad flow unless the new export config stops it
                ExportConfigNewBean exportConfig = ConfigManager.getExportConfig();
                // Under the new config with the guide off and close-click on, closing only
                // dismisses. Otherwise closing goes on to handleRecoverClick when an ad can be
                // watched and ad-free recovery is shown.
                if (SimplifyUtil.isNewExportConfig()
                        && exportConfig != null
                        && exportConfig.getGuide_popup_show() == 0
                        && exportConfig.getAd_guidePopup_closeClick() == 1) {
                    return;
                }

                if (SimplifyUtil.isCanWatchAdRecover()) {
                    if (SimplifyUtil.isShowAdFreeReorecover()) {
                        triggerReloadFileList(AudioRecoverListNewActivity.this);
                    }
                }
            }
        });
        exportDialogHelper.setContent(text);
        exportDialogHelper.setClickPosition(eventKey);
        // With a pay entry and paid recovery, handleRecoverClick runs when an ad can be watched
        // and the saved-success ad count is non-zero. Otherwise the VIP dialog shows, unless
        // ad-free recovery is on and (new config or the first guide seen) an ad is available.
        if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
            if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover() && SimplifyUtil.getAdNumFromSaveSuccess() != 0) {
                handleRecoverClick();
            } else {
                int firstGuide = (Integer) SPCommonUtil.get("first_guide_popup_show", 0);
                if (!SimplifyUtil.isShowAdFreeReorecover()) {
                    exportDialogHelper.show();
                    return;
                }
                if (SimplifyUtil.isNewExportConfig() || firstGuide != 0) {
                    if (SimplifyUtil.isCanWatchAdRecover()) {
                        handleRecoverClick();
                    } else {
                        exportDialogHelper.show();
                    }
                } else {
                    exportDialogHelper.show();
                }
            }
        } else {
            // Without a pay entry only ads apply: handleRecoverClick runs when one can be watched;
            // otherwise a toast shows, with a different text depending on whether free exports
            // remain.
            if (SimplifyUtil.isShowAdFreeReorecover()) {
                if (!SimplifyUtil.isCanWatchAdRecover()) {
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        showToast("剩余免费使用数量不足");
                    } else {
                        showToast("您当前使用次数已达上限");
                    }
                } else {
                    handleRecoverClick();
                }
            }
        }
    }

    /**
     * Uses exitDialog as a one-button tip. The tip appears at most once, because
     * all_select_hit_audio is set to false here and onClick reads it with a default of true.
     */
    public final void showBatchExportTip() {
        if (exitDialog == null) {
            exitDialog = new SingleBtnDialog(this);
        }
        exitDialog.setTitleText("");
        exitDialog.setContentText("当前数量较多，建议分批\n依次导出，效率更高！");
        exitDialog.setConfirmText("好的，我知道了");
        exitDialog.setConfirmListener(new SingleBtnDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                getExitDialog(AudioRecoverListNewActivity.this).dismiss();
            }
        });
        exitDialog.show();
        // 需要重置 all_select_hit_audio 标志位
        SPCommonUtil.set("all_select_hit_audio", false);
    }

    public final void refreshEditState() {
        // Restores the pause strip after the ad dialog closes, showing maxScanCount as the
        // percent, for example "已扫描25%". Tapping posts the scan-pause ad event again.
        LinearLayout adWrapper = findViewById(R.id.ll_ad_hit);
        if (adWrapper != null) {
            adWrapper.setVisibility(View.VISIBLE);
            TextView tvTips = findViewById(R.id.tv_ad_progress);
            TextView tvWatchAd = findViewById(R.id.tv_watch_ad);


            if (tvTips != null) {
                tvTips.setText("已扫描" + maxScanCount + "%");
            }
            adWrapper.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View view) {

                    ZldMobclickAgent.onEvent(AudioRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView", "Um_Key_FunctionType", "解锁浮条", "Um_Key_SureWatchAD", "确定");
                    RxBus.getInstance().post(new ScanPauseAdEvent(AudioRecoverListNewActivity.this,"recover_audio"));

                }
            });
        }
    }
    public ExportDialog scanSettingHelper;
    public AudioPreviewDialog permissionHelper;
    public FreeExportDialog playlistHelper;
    public ConfirmDialog3 sizeFilterPop;
    public ConfirmDialog3 dateFilterPop;
    public ConfirmDialog3 datePickerHelper;



    public ConfirmDialog presenterHelper;
    public ExitDialog exportHelper;
    public int pageIndex;

    /**
     * Mirror of the selected count written by showSelectedCount. The share click blocks values
     * above 1, and the delete messages show it.
     */
    public int scanMode = 0;
    public boolean praisePending = true;


    public final void handleExitRequest() {
        // When SchemeRouter.isWhitelistedPackage() is true, exit only posts an event with a code
        // chosen from pageIndex (1 gives 7, 3 gives 9, anything else 8) and does not finish here.
        // A fixed set of package names uses showExitAdHelper.
        if (SchemeRouter.isWhitelistedPackage()) {
            if (this.pageIndex == 1) {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 7, "recover_audio"));
            } else if (this.pageIndex == 3) {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 9, "recover_audio"));
            } else {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 8, "recover_audio"));
            }
        } else if (getPackageName().equals("cn.belvotor.photo.scanner.pro") || getPackageName().equals("cn.yunzhimi.topspeed.recovery") || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            showExitAdHelper();
        } else if (getPackageName().equals("cn.yunxiaozhi.photo.recovery.restore.diskdigger")) {
            showExitAdHelper();
        } else {
            // Default exit path: the window dim is undone and open popups are closed before a
            // confirm dialog that warns a rescan will be needed.
            setWindowAlpha(this, false);
            if (this.onlyOneFilterPopupOne != null && this.onlyOneFilterPopupOne.isShowing()) {
                this.onlyOneFilterPopupOne.dismiss();
            }
            if (this.timeFilterPopup != null && this.timeFilterPopup.isShowing()) {
                this.timeFilterPopup.dismiss();
            }
            if (this.onlyOneFilterPopupTwo != null && this.onlyOneFilterPopupTwo.isShowing()) {
                this.onlyOneFilterPopupTwo.dismiss();
            }
            if (this.dateFilterPicker != null && this.dateFilterPicker.isShowing()) {
                this.dateFilterPicker.dismiss();
            }
            if (this.sortFilterPopup != null && this.sortFilterPopup.isShowing()) {
                this.sortFilterPopup.dismiss();
            }
            if (this.dateFilterPop == null) {
                this.dateFilterPop = new ConfirmDialog3(this.mActivity, this.exitConfirmMessage, "取消", "确认");
            }
            this.dateFilterPop.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
                @Override
                public void onConfirm() {
                    // Confirming posts the exit ad (unless checkIsGoh or checkMode), unhooks the
                    // observer and stops the scan through resetScanState, then finishes.
                    getDateFilterPop(AudioRecoverListNewActivity.this).dismiss();
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                        if (getCurrentIndex(AudioRecoverListNewActivity.this) == 1) {
                            RxBus.getInstance().post(new ShowAdEvent(7, "recover_audio"));
                        } else if (getCurrentIndex(AudioRecoverListNewActivity.this) == 3) {
                            RxBus.getInstance().post(new ShowAdEvent(9, "recover_audio"));
                        } else {
                            RxBus.getInstance().post(new ShowAdEvent(8, "recover_audio"));
                        }
                    }
                    triggerResetScanState(AudioRecoverListNewActivity.this);
                    AudioRecoverListNewActivity.this.finish();
                }

                @Override
                public void onCancel() {
                    getDateFilterPop(AudioRecoverListNewActivity.this).dismiss();
                }

            });
            this.dateFilterPop.show();
        }
    }

    /**
     * Same popup clean-up as the default exit path, but with ExitDialog, where onCancel is the
     * exit action and onConfirm only dismisses.
     */
    public final void showExitAdHelper() {
        setWindowAlpha(this, false);
        if (this.onlyOneFilterPopupOne != null && this.onlyOneFilterPopupOne.isShowing()) {
            this.onlyOneFilterPopupOne.dismiss();
        }
        if (this.timeFilterPopup != null && this.timeFilterPopup.isShowing()) {
            this.timeFilterPopup.dismiss();
        }
        if (this.onlyOneFilterPopupTwo != null && this.onlyOneFilterPopupTwo.isShowing()) {
            this.onlyOneFilterPopupTwo.dismiss();
        }
        if (this.dateFilterPicker != null && this.dateFilterPicker.isShowing()) {
            this.dateFilterPicker.dismiss();
        }
		
        if (this.sortFilterPopup != null && this.sortFilterPopup.isShowing()) {
            this.sortFilterPopup.dismiss();
        }
        if (exportHelper == null) {
            exportHelper = new ExitDialog(this.mActivity);
        }
        exportHelper.setListener(new ConfirmDialog3.DialogClickListener() {

            @Override
            public void onConfirm() {
                getExportHelper(AudioRecoverListNewActivity.this).dismiss();
            }

            @Override
            public void onCancel() {
                // The exit branch here matches the default exit path's confirm: ad event by source
                // index, stop scan, then finish.
                getExportHelper(AudioRecoverListNewActivity.this).dismiss();
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (getCurrentIndex(AudioRecoverListNewActivity.this) == 1) {
                        RxBus.getInstance().post(new ShowAdEvent(7, "recover_audio"));
                    } else if (getCurrentIndex(AudioRecoverListNewActivity.this) == 3) {
                        RxBus.getInstance().post(new ShowAdEvent(9, "recover_audio"));
                    } else {
                        RxBus.getInstance().post(new ShowAdEvent(8, "recover_audio"));
                    }
                }
                triggerResetScanState(AudioRecoverListNewActivity.this);
                AudioRecoverListNewActivity.this.finish();
            }
        });
        exportHelper.show();
    }


    public final void showFirstVipGuide() {
        if (firstVipGuidePop == null) {
            firstVipGuidePop = new FirstVipGuidePop(this);
        }
        // The close listener is empty, so closing the guide does nothing else.
        firstVipGuidePop.setOnColseListener(new FirstVipGuidePop.OnCloseListener() {
            @Override
            public void onClose() {
            }
        });
        firstVipGuidePop.showPopupWindow();

    }


    public final void showExportDialog() {
        // The dialog is reused, but its message and action type are set from actionName on every
        // call.
        if (scanSettingHelper == null)
            scanSettingHelper = new ExportDialog(AudioRecoverListNewActivity.this);
        switch (actionName) {
            case "分享":
                scanSettingHelper.setContent("确认分享该文件吗？");
                break;
            case "导出":
                scanSettingHelper.setContent("确认导出选中文件吗？");
                break;
            // For delete, scanMode is the number shown in the message: the selected count, which
            // showSelectedCount stores.
            case "删除":
                // This count is scanMode, the last selected count reported to showSelectedCount.
                scanSettingHelper.setContent("确认删除这" + scanMode + "个文件吗？");
                break;
        }
        scanSettingHelper.setActionType(actionName);
        scanSettingHelper.setOnColseListener(
                new ExportDialog.ExportGuideListener() {


                    @Override
                    public void onClose() {
                        // Closing the guide opens the existing recover dialog only under the new
                        // config with the guide off, close-click on, a pay entry and no free
                        // recovery; if that dialog was never built, nothing opens.
                        ExportConfigNewBean config = ConfigManager.getExportConfig();
                        if (SimplifyUtil.isNewExportConfig()) {
                            if (config != null && config.getGuide_popup_show() == 0) {
                                if (config.getAd_guidePopup_closeClick() == 1 && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
                                    if (getFolderSelector(AudioRecoverListNewActivity.this) != null) {
                                        getFolderSelector(AudioRecoverListNewActivity.this).show();

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onOpenVip() {
                        // When VIP guide config 4 is enabled, the countdown dialog opens;
                        // otherwise the combo URL opens, and an empty URL does nothing.
                        VipGuideConfigBean payBean = ConfigManager.getVipGuideConfig(4);
                        if (payBean != null && payBean.getIs_show() == 1) {
                            showVipGuideDialog(AudioRecoverListNewActivity.this, payBean.getText(), payBean.getCountdown());
                        } else {
                            String info = SchemeRouter.getVipComboUrl(getExportGuideTag(AudioRecoverListNewActivity.this));
                            if (TextUtils.isEmpty(info))
                                return;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info));
                            startActivity(intent);
                        }
                    }
                });
        scanSettingHelper.show();
    }

    public final void showDeleteConfirm(List<FileSelectBean> fileSelectBeans) {
        // The message count is scanMode, not the list size; both come from the same selection, but
        // the message relies on showSelectedCount having run.
        String actionText = "确认删除这" + scanMode + "个音频吗？";
        if (presenterHelper == null) {
            presenterHelper = new ConfirmDialog(mActivity, actionText, "取消", "确认");
        }
        // The dialog is created once, so the content and listener are set again each time to carry
        // the current count and list.
        presenterHelper.setContent(actionText);
        presenterHelper.setOnDialogClickListener(
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                        getPresenterHelper(AudioRecoverListNewActivity.this).dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        getPresenterHelper(AudioRecoverListNewActivity.this).dismiss();
                        ((RecoverFilePresenter2) getPresenter(AudioRecoverListNewActivity.this)).deleteSelected(fileSelectBeans);
                    }
                }
        );
        presenterHelper.show();
    }

    public final void showExportConfirm(List<FileSelectBean> fileSelectBeans) {
        // Reuses one dialog; confirming exports the given list into the media directory with
        // actionMode under the "音频" label.
        String actionText = "确认" + exportLabel + "选中音频吗？";
        if (datePickerHelper == null) {
            datePickerHelper = new ConfirmDialog3(mActivity, actionText, "取消", "确认");
        }
        datePickerHelper.setContent(actionText);
        datePickerHelper.setOnDialogClickListener(
                new ConfirmDialog3.DialogClickListener() {
                    @Override
                    public void onCancel() {
                        getDatePickerHelper(AudioRecoverListNewActivity.this).dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        getDatePickerHelper(AudioRecoverListNewActivity.this).dismiss();
                        ((RecoverFilePresenter2) getMainPresenter(AudioRecoverListNewActivity.this)).exportToMediaDir(fileSelectBeans, getSortOrder(AudioRecoverListNewActivity.this), "音频");

                    }
                }
        );
        datePickerHelper.show();
    }

    public final void showRescanConfirm() {
        // Confirming a rescan runs resetItems, which clears filters and results and starts a new
        // scan.
        if (sizeFilterPop == null) {
            sizeFilterPop = new ConfirmDialog3(this.mActivity, "您确认重新扫描吗？",
                    "取消",
                    "确认");
        }
        sizeFilterPop.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onCancel() {
                getSizeFilterPop(AudioRecoverListNewActivity.this).dismiss();
            }

            @Override
            public void onConfirm() {
                getSizeFilterPop(AudioRecoverListNewActivity.this).dismiss();
                triggerToggleSelectAll(AudioRecoverListNewActivity.this);
            }
        });
        sizeFilterPop.show();
    }

    public final void showFreeExportDialog(String path) {
        // The listener is attached only when the dialog is first created; later calls only change
        // the message text.
        if (playlistHelper == null) {
            playlistHelper = new FreeExportDialog(AudioRecoverListNewActivity.this);
            playlistHelper.setListener(new FreeExportDialog.VipGuideListener() {
                @Override
                public void onOpenVip() {
                    String info = SchemeRouter.getVipComboUrl(getExportGuideTag(AudioRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(info))
                        return;
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(info));
                    startActivity(intent);
                }

                @Override
                public void onWatchAd() {
                    // As in showAdAtLocation, the full-screen and rewarded ad types show a loading
                    // dialog that closes after 5000 ms.
                    String free_type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(free_type) || "video_incentive".equals(free_type)) {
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
                public void cancel() {
                }
            }, "recover_audio");
        }
        playlistHelper.setContent(path);
        playlistHelper.show();

    }

    public void playAudio(File audioFile) {
        // One preview dialog is reused for every file; playback takes the file name, absolute path
        // and an empty third argument.
        if (permissionHelper == null) {
            permissionHelper = new AudioPreviewDialog(AudioRecoverListNewActivity.this);
        }
        permissionHelper.play(audioFile.getName(), audioFile.getAbsolutePath(), "");
    }

    public final void showCountDownText(String content, int num) {
        if (adPopup == null) {
            adPopup = new PraiseDialog(AudioRecoverListNewActivity.this);
        }
        // The praise config is read again here without a null check; on the path from
        // showAdAtLocation it was checked non-null just before.
        adPopup.setPraiseConfig(SimplifyUtil.getPraiseCloseConfit().getInduce_praise_config());
        adPopup.setListener(new PraiseDialog.PraiseDialogListener() {
            @Override
            public void onPraise() {
                AudioRecoverListNewActivity.this.setClickExperienceVip(true);
            }

            @Override
            public void onClose() {
                AudioRecoverListNewActivity activity = AudioRecoverListNewActivity.this;
                // Closing calls showAdAtLocation again through showAdContent. is_show_praise is
                // now 1, so the praise branch is skipped and the normal ad routing runs.
                activity.praisePending = false;
                showAdContent(activity, content, num);
            }

        });
        // Recorded before showing, so the praise branch in showAdAtLocation never fires again.
        SPCommonUtil.set("is_show_praise", 1);
        adPopup.show();
    }

    /**
     * Runs after a scan ends when the view model asks for a result dialog. A 200 dp spacer footer
     * keeps the last rows above the floating bars.
     */
    public final void refreshScanView() {
        if (bottomMarqueeView != null) {
            bottomMarqueeView.setVisibility(View.GONE);
        }
        int bannerHeight = DensityUtil.dp2px(200.0F);
        fileAdapter.addFooterView(AppLinkUtil.createSpacerView(this, bannerHeight));
        // The order of checks: pause-ad flow first (ad footer, no dialog), then the whitelisted
        // package check (a result ad event with the count), and otherwise the local completion
        // dialog.
        if (adGuideShown) {
            addAdFooter();
        } else
            if (SchemeRouter.isWhitelistedPackage()) {
                int size = fileAdapter.getData().size();
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    RxBus.getInstance().post(new ShowScanResultAdEvent(14, "扫描完成", AudioRecoverListNewActivity.this, "共扫描到" + size + "个音频"));
                } else {
                    RxBus.getInstance().post(new ShowScanResultAdEvent(14, scanCompleteMessage + size + "个音频", AudioRecoverListNewActivity.this, scanTipMessage));
                }
            } else {
                if (audioPlayer == null) {
                    audioPlayer = new RecoverSuccessDialog(AudioRecoverListNewActivity.this);
                    audioPlayer.setCancelable(true);
                }
                int size = fileAdapter.getData().size();
                if (!TextUtils.isEmpty(selectedPath))
                    countTextView.setText(selectedPath + "(" + size + ")");
                audioPlayer.setContent(scanCompleteMessage + size + "个音频");
                audioPlayer.setHit(scanTipMessage);
                if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    audioPlayer.setContent("扫描完成");
                    audioPlayer.setHit(scanCompleteMessage + size + "个音频");
                }
                // The dialog is created cancelable but set non-cancelable before every show, so
                // back cannot dismiss it.
                audioPlayer.setCancelable(false);
                audioPlayer.show();

            }
    }

    public final void recordClickPosition(String position) {
        // The dialog is created once and given the current pause percent and the position label;
        // closing it restores the pause strip through refreshEditState.
        if (adBannerView == null)
            adBannerView = new RecoverAdDialog(this, "recover_audio");
        adBannerView.setScanProgress(maxScanCount);
        adBannerView.setClickPosition(position);
        adBannerView.setListener(new RecoverAdDialog.RecoverAdListener() {
            @Override
            public void onAdClosed() {
                triggerRefreshEditState(AudioRecoverListNewActivity.this);
            }
        });
        adBannerView.show();
    }
    public String emptyFileTip = "";
    public String fileFilter = "";

    // 文件大小筛选弹窗
    public final void showFilterPopupTwo() {
        if (onlyOneFilterPopupTwo == null) {
            onlyOneFilterPopupTwo = new FilteOnlyOneSelectDatepicker(this, dateFilters,
                    new FilteOnlyOneSelectDatepicker.OnSelectListener() {

                        @Override
                        public void onItemSelected(FilterSelectBean selectData, int position) {
                            applyViewSelection(AudioRecoverListNewActivity.this, getExportText(AudioRecoverListNewActivity.this), true);
                            switch (selectData.getFilterId()) {
                                case 2021061:
                                    applyViewSelection(AudioRecoverListNewActivity.this, getExportText(AudioRecoverListNewActivity.this), false);
                                    setScanBytes(AudioRecoverListNewActivity.this, 0L);
                                    setSelectedFileId(AudioRecoverListNewActivity.this, -1L);
                                    break;
                                case 2021069:
                                    setScanBytes(AudioRecoverListNewActivity.this, 10485760L);
                                    setSelectedFileId(AudioRecoverListNewActivity.this, -1L);
                                    break;
                                case 2021071:
                                    setScanBytes(AudioRecoverListNewActivity.this, 3145728L);
                                    setSelectedFileId(AudioRecoverListNewActivity.this, 10485760L);
                                    break;
                                case 2021070:
                                    setScanBytes(AudioRecoverListNewActivity.this, 0L);
                                    setSelectedFileId(AudioRecoverListNewActivity.this, 3145728L);
                                    break;
                                default:
                                    break;
                            }
                            // Unknown ids leave the previous range but still run the query again.
                            refreshFileCounts(AudioRecoverListNewActivity.this);
                        }

                        @Override
                        public void dismiss() {
                        }
                    });
            onlyOneFilterPopupTwo.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        onlyOneFilterPopupTwo.setPopupGravity(Gravity.BOTTOM);
        // When isShowing() returns true only dismiss() is called; otherwise the popup is configured
        // and given bottomBarLayout.
        if (onlyOneFilterPopupTwo.isShowing()) {
            onlyOneFilterPopupTwo.dismiss();
        } else {
            onlyOneFilterPopupTwo.setAlignBackground(true);
            onlyOneFilterPopupTwo.setOutSideDismiss(true);
            onlyOneFilterPopupTwo.showPopupWindow(bottomBarLayout);
        }
    }

    // 显示排序筛选弹窗
    public final void showSortFilterPopup() {
        // Sort popup: each id sets filterTypeId from -1 to 3. Unlike the other popups, it does not
        // highlight a label.
        if (sortFilterPopup == null) {
            sortFilterPopup = new FilteSortSelectDatepicker(this, filterListFive,
                    new FilteSortSelectDatepicker.OnSelectListener() {
                        @Override
                        public void onItemSelected(FilterSelectBean selectData, int options1) {
                            switch (selectData.getFilterId()) {
                                case 2023001:
                                    setPendingPosition(AudioRecoverListNewActivity.this, -1);
                                    break;
                                case 2023002:
                                    setPendingPosition(AudioRecoverListNewActivity.this, 0);
                                    break;
                                case 2023003:
                                    setPendingPosition(AudioRecoverListNewActivity.this, 1);
                                    break;
                                case 2023004:
                                    setPendingPosition(AudioRecoverListNewActivity.this, 2);
                                    break;
                                case 2023005:
                                    setPendingPosition(AudioRecoverListNewActivity.this, 3);
                                    break;
                                default:
                                    break;
                            }
                            refreshFileCounts(AudioRecoverListNewActivity.this);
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
        // Unlike the other popups this one uses BOTTOM | RIGHT, calls setBackgroundColor(0), and is given the
        // sort icon view instead of bottomBarLayout.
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

    // 显示时间筛选弹窗
    public final void showTimeFilterPopup() {
        // Time popup. A custom range sets the window directly. The presets subtract fixed spans
        // from now: 604800000 ms is 7 × 24 × 3600 × 1000 (7 days), 2592000000 ms is 30 days, and
        // 31536000000 ms is 365 days.
        if (timeFilterPopup == null) {
            timeFilterPopup = new FilteTimeSelectPopNewWindow(this,
                    new FilteTimeSelectPopNewWindow.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelected(long startTime, long endTime) {
                            applyViewSelection(AudioRecoverListNewActivity.this, getMergeText(AudioRecoverListNewActivity.this), true);
                            setElapsedTime(AudioRecoverListNewActivity.this, startTime);
                            setLastScanTime(AudioRecoverListNewActivity.this, endTime);
                            // 刷新受影响的数据
                            refreshFileCounts(AudioRecoverListNewActivity.this);
                        }

                        @Override
                        public void refresh(int filterId) {
                            applyViewSelection(AudioRecoverListNewActivity.this, getMergeText(AudioRecoverListNewActivity.this), true);
                            long currentTime = System.currentTimeMillis();
                            switch (filterId) {
                                case 2022001: {
                                    applyViewSelection(AudioRecoverListNewActivity.this, getMergeText(AudioRecoverListNewActivity.this), false);
                                    setElapsedTime(AudioRecoverListNewActivity.this, 0L);
                                    setLastScanTime(AudioRecoverListNewActivity.this, currentTime);
                                    // Only the "all time" preset sets autoRefresh to true, which
                                    // lets showFilterResult restore the free rows.
                                    autoRefresh = true;
                                    break;
                                }
                                case 2022002: {
                                    long sevenDaysAgo = currentTime - 604800000L;
                                    setElapsedTime(AudioRecoverListNewActivity.this, sevenDaysAgo);
                                    setLastScanTime(AudioRecoverListNewActivity.this, currentTime);
                                    autoRefresh = false;
                                    break;
                                }
                                case 2022003: {
                                    long oneMonthAgo = currentTime - 2592000000L;
                                    setElapsedTime(AudioRecoverListNewActivity.this, oneMonthAgo);
                                    setLastScanTime(AudioRecoverListNewActivity.this, currentTime);
                                    autoRefresh = false;
                                    break;
                                }
                                case 2022004: {
                                    long oneYearAgo = currentTime - 31536000000L;
                                    setElapsedTime(AudioRecoverListNewActivity.this, oneYearAgo);
                                    setLastScanTime(AudioRecoverListNewActivity.this, currentTime);
                                    autoRefresh = false;
                                    break;
                                }
                                default:
                                    break;
                            }
                            refreshFileCounts(AudioRecoverListNewActivity.this);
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
        // As with the other popups, the gravity is set every time, and calling again while showing
        // closes the popup.
        timeFilterPopup.setPopupGravity(Gravity.BOTTOM);
        if (timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        } else {
            timeFilterPopup.setAlignBackground(true);
            timeFilterPopup.setOutSideDismiss(true);
            timeFilterPopup.showPopupWindow(bottomBarLayout);
        }
    }

    // 来源筛选弹窗
    public final void showFilterPopupOne() {
        // Source popup: several ids share a filterMode, for example 2021164, 2021173 and 2021185
        // all give 2. The "all" ids give 0 and switch the label back off.
        if (onlyOneFilterPopupOne == null) {
            onlyOneFilterPopupOne = new FilteOnlyOneSelectDatepicker(this, filterListOne,
                    new FilteOnlyOneSelectDatepicker.OnSelectListener() {

                        @Override
                        public void onItemSelected(FilterSelectBean selectData, int position) {
                            applyViewSelection(AudioRecoverListNewActivity.this, getCountText(AudioRecoverListNewActivity.this), true);
                            switch (selectData.getFilterId()) {
                                case 2021161:
                                case 2021171:
                                case 2021181:
                                    applyViewSelection(AudioRecoverListNewActivity.this, getCountText(AudioRecoverListNewActivity.this), false);
                                    setScanFileCount(AudioRecoverListNewActivity.this, 0);
                                    break;
                                case 2020172:
                                case 2021162:
                                    setScanFileCount(AudioRecoverListNewActivity.this, 1);
                                    break;
                                case 2021164:
                                case 2021173:
                                case 2021185:
                                    setScanFileCount(AudioRecoverListNewActivity.this, 2);
                                    break;
                                case 2021163:
                                    setScanFileCount(AudioRecoverListNewActivity.this, 4);
                                    break;
                                case 2021183:
                                    setScanFileCount(AudioRecoverListNewActivity.this, 6);
                                    break;
                                case 2021182:
                                    setScanFileCount(AudioRecoverListNewActivity.this, 7);
                                    break;
                                case 2021184:
                                    setScanFileCount(AudioRecoverListNewActivity.this, 8);
                                    break;
                                default:
                                    break;
                            }
                            refreshFileCounts(AudioRecoverListNewActivity.this);
                            // The analytics label is read from the label text after the highlight
                            // change.
                            ZldMobclickAgent.onEvent(AudioRecoverListNewActivity.this, "Um_Event_Screen",
                                    "Um_Key_SourceSelect", "音频_" + getCountText(AudioRecoverListNewActivity.this).getText().toString());
                        }

                        @Override
                        public void dismiss() {

                        }
                    });

            onlyOneFilterPopupOne.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }

        onlyOneFilterPopupOne.setPopupGravity(Gravity.BOTTOM);
        if (onlyOneFilterPopupOne.isShowing()) {
            onlyOneFilterPopupOne.dismiss();
        } else {
            onlyOneFilterPopupOne.setAlignBackground(true);
            onlyOneFilterPopupOne.setOutSideDismiss(true);
            onlyOneFilterPopupOne.showPopupWindow(bottomBarLayout);
        }
    }

    // 文件格式筛选弹窗
    public final void showDateFilterPicker() {
        // Format popup: each id sets allTypeLabel to a lower-case extension, or "全部" for all, and
        // the query then runs again with it.
        if (dateFilterPicker == null) {
            dateFilterPicker = new FilteOnlyOneSelectDatepicker(this,
                    durationFilters, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean selectData, int position) {
                    applyViewSelection(AudioRecoverListNewActivity.this, getPreviewText(AudioRecoverListNewActivity.this), true);
                    switch (selectData.getFilterId()) {
                        case 2025001:
                            applyViewSelection(AudioRecoverListNewActivity.this, getPreviewText(AudioRecoverListNewActivity.this), false);
                            setFilterType(AudioRecoverListNewActivity.this, "全部");
                            break;
                        case 2025002:
                            setFilterType(AudioRecoverListNewActivity.this, "mp3");
                            break;
                        case 2025003:
                            setFilterType(AudioRecoverListNewActivity.this, "wav");
                            break;
                        case 2025004:
                            setFilterType(AudioRecoverListNewActivity.this, "m4a");
                            break;
                        case 2025005:
                            setFilterType(AudioRecoverListNewActivity.this, "aac");
                            break;
                        case 2025006:
                            setFilterType(AudioRecoverListNewActivity.this, "amr");
                            break;
                        default:
                            break;
                    }
                    refreshFileCounts(AudioRecoverListNewActivity.this);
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
        dateFilterPicker.setPopupGravity(Gravity.BOTTOM);
        if (dateFilterPicker.isShowing()) {
            dateFilterPicker.dismiss();
        } else {
            dateFilterPicker.setAlignBackground(true);
            dateFilterPicker.setOutSideDismiss(true);
            dateFilterPicker.showPopupWindow(bottomBarLayout);
        }
    }

    // 开始扫描
    public void startScan() {
        // Paths must be set before startScan. setMaxCount(0) is the default, and the pause-ad
        // branch replaces it with the saved limit.
        startScanAnimation();
        // 设置信息
        scanViewModel.setPaths(filePaths);
        scanViewModel.startScan();
        scanViewModel.setMaxCount(0);
        if (null != bottomMarqueeView) {
            bottomMarqueeView.setVisibility(View.VISIBLE);
        }
        loadBannerText();
        // 重置选择状态
        fileAdapter.resetSelectedCount();
        boolean shouldPause = (boolean) SPCommonUtil.get("is_show_ad_scan_pause_audio", false);
        boolean isGoh = SimplifyUtil.checkIsGoh();
        // The pause-ad flow is armed only when checkIsGoh is false, the package is whitelisted,
        // the pause ad is enabled and the audio pause flag is saved. pauseDelay is in seconds
        // (default 3) and is turned into milliseconds for postDelayed.
        if (!isGoh && SchemeRouter.isWhitelistedPackage() && SimplifyUtil.isShowScanPuaseAd() && shouldPause) {
            int pauseDelay = (int) SPCommonUtil.get("ad_scan_pause_time", 3);
            adGuideShown = true;
            int maxCount = (int) SPCommonUtil.get("scan_max_show_count", 0);
            scanViewModel.setMaxCount(maxCount);
            // 延时后暂停扫描
            adHitLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable checks the flag when it fires, so stopping the scan, a reward
                    // or checkIsGoh before the delay ends makes it do nothing.
                    if (!adGuideShown) {
                        return;
                    }
                    // Progress is read before onScanPause and deselectAll run, so maxScanCount holds
                    // the value from the moment the delay ran out.
                    maxScanCount = getLoadingProgress(AudioRecoverListNewActivity.this).getProgress();
                    onScanPause(AudioRecoverListNewActivity.this);
                    getScanViewModel(AudioRecoverListNewActivity.this).deselectAll();
                    // The percent shown is forced into a band: below 10 becomes a random 1–9,
                    // above 30 becomes a random 20–29, and 10–30 is kept. For example, 45 becomes
                    // 20–29, while 15 stays 15.
                    if (maxScanCount < 10) {
                        maxScanCount = (int) (Math.random() * 9 + 1);
                    }
                    if (maxScanCount > 30) {
                        maxScanCount = (int) (Math.random() * 10 + 20);
                    }
                    handleClickPosition(AudioRecoverListNewActivity.this, "扫描暂停");
                }
            }, pauseDelay * 1000);
        } else {
            adGuideShown = false;
        }
        // The pause strip starts hidden on every scan; refreshEditState shows it after the pause
        // dialog closes.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.ll_ad_hit);
        if (null != adLayout) {
            adLayout.setVisibility(View.GONE);
        }
    }

    // 扫描完成后
    public final void onScanComplete() {
        // scanAnimView may be null and is only touched when isAnimating() returns true.
        // playScanFinishAnimation runs either way.
        if (scanAnimView != null && scanAnimView.isAnimating()) {
            scanAnimView.cancelAnimation();
        }
        playScanFinishAnimation();
    }

    // 剩余免费数量变化时刷新列表
    public final void updateFreeNums() {
        // Only rows up to the larger of the old and new counts are rebound. For example, going
        // from 3 to 5 free rebinds rows 0–4, so rows that gained or lost free status redraw.
        int num = ScanFreeUtil.getRemainingFreeNum(emptyFileTip, fileFilter);
        if (num != freeNums && fileAdapter != null) {
            int max = Math.max(num, freeNums);
            fileAdapter.setFreeCount(num);
            for (int i = 0; i < max; i++) {
                fileAdapter.notifyItemChanged(i);
            }
        }
        freeNums = num;
    }
    public boolean allSelect = false;

    /**
     * 刷新广告位
     */
    public final void refreshAds() {
        // Under the new export config, the strip is replaced by the marquee lines. Otherwise it is
        // hidden when checkIsGoh is true or every function is ad-free, and its click is reset to
        // do nothing before the branches below may set one.
        if (SimplifyUtil.isNewExportConfig()) {
            //加载底部广告文案
            loadBannerText();
            adHitLayout.setVisibility(View.GONE);
        } else {
            if (SimplifyUtil.checkIsGoh()) {
                adHitLayout.setVisibility(View.GONE);
                return;
            }
            //按照配置来显示广告
            adHitLayout.setVisibility(SimplifyUtil.isAdRecoverAllFree() ? View.GONE : View.VISIBLE);
            //所有功能都免费
            if (SimplifyUtil.isAdRecoverAllFree()) {
                adHitLayout.setVisibility(View.GONE);
                return;
            }
            //默认点击无操作
            adHitLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                }
            });

            // The first two inner branches differ only in the ad-free recover setting and show the
            // same text. For example, 2 free left gives "【剩余免费导出2个】…", and 0 free falls back to
            // the VIP strip.
            if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || SimplifyUtil.isShowAdFreeReorecover()) {
                //需要会员
                if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) && !(SimplifyUtil.isShowAdFreeReorecover())) {
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        adFreeExportText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】，点击可预览大图，提前知道导出效果");
                    } else {
                        //刷新会员入口
                        showVipGuide();
                    }
                }else if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) && (SimplifyUtil.isShowAdFreeReorecover())) {
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        adFreeExportText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】，点击可预览大图，提前知道导出效果");
                    } else {
                        //刷新会员入口
                        showVipGuide();
                    }
                } else {
                    //激励视频
                    if (SimplifyUtil.isCanWatchAdRecover()) {
                        adHitLayout.setVisibility(View.VISIBLE);
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            adFreeExportText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个，观看广告获取免费导出机会 >>");
                        } else {
                            adFreeExportText.setText("观看广告获取免费导出机会 >>");
                        }
                        adHitLayout.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                setExportButtonLabel(AudioRecoverListNewActivity.this, "底部浮条");
                                // handleRecoverClick creates recoverDialog when it is missing, so
                                // getAdHelper is non-null when the title is set and the dialog
                                // shown again.
                                triggerReloadFileList(AudioRecoverListNewActivity.this);

                                String title = "看广告可免费获得导出/删除/分享"+SimplifyUtil.getWatchAdExportNum()+"个";
                                // The special value 1000000 switches the title from a numbered
                                // offer to the no-limit wording.
                                if (SimplifyUtil.getWatchAdExportNum() == 1000000) {
                                    title = "看广告可领取无限导出/删除/分享福利";
                                }
                                getAdHelper(AudioRecoverListNewActivity.this).setTexts(title, "");
                                getAdHelper(AudioRecoverListNewActivity.this).show();
                            }
                        });

                    } else {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            adFreeExportText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个");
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

    /**
     * Radio-style group: the chosen box stops taking clicks, and every other box is unchecked and
     * made clickable again.
     */
    public void setExclusiveCheck(CheckBox ck, List<CheckBox>cks){
        for(CheckBox checkBox : cks){
            if(checkBox == ck){
                ck.setClickable(false);
            }else {
                checkBox.setChecked(false);
                checkBox.setClickable(true);
            }
        }
    }

    @Override
    public void onImageChanged(ImageInfo info, int totalSelected) {
        // Ignores its arguments and recounts the whole adapter list; the result comes back through
        // showSelectedCount.
        mPresenter.countSelectedFiles(fileAdapter.getData());
    }

    @Override
    public void showExportFiles(List<FileSelectBean> selectedFiles, int operationType) {
        if (operationType == 3){
            // 分享
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要分享的音频");
                return;
            }

            if (selectedFiles.size() == 1) {
                RxBus.getInstance().post(new ShareFileEvent(this, selectedFiles.get(0).getFile().getPath()));
            } else {
                showToast("仅支持分享一个音频");
            }
        } else if (operationType == 2) {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要删除的音频");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode()) {
                    //删除广告
                    if (SimplifyUtil.isShowAdDelete() && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                        if (!SimplifyUtil.isAdRecoverAllFree()) {
                            showAdAtLocation("", 4);
                        } else {
                            showDeleteConfirm(selectedFiles);
                        }
                    } else {
                        showDeleteConfirm(selectedFiles);
                    }
                } else {
                    showDeleteConfirm(selectedFiles);
                }
            } else {
                showDeleteConfirm(selectedFiles);
            }
        } else {
            //导出
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择要" + exportLabel + "的音频");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode()) {
                    if (SimplifyUtil.isShowAdFreeReorecover()) {
                        // Same limit as showSelectedFiles, but without the checkMode test inside:
                        // for example, 5 selected with 3 free opens the free export dialog.
                        if (selectedFiles.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                            showFreeExportDialog("您当前最多可免费" + exportLabel + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                        } else {
                            showExportConfirm(selectedFiles);
                        }
                    } else {
                        showExportConfirm(selectedFiles);
                    }
                } else {
                    showExportConfirm(selectedFiles);
                }
            } else {
                showExportConfirm(selectedFiles);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped. A tap on anything but a filter button or tv_right_two
        // closes any open popup and does nothing more.
        if (isFastRepeatClick()) return;
        if (v.getId() != R.id.ll_time_filter &&
                v.getId() != R.id.ll_source_filter &&
                v.getId() != R.id.ll_type_filter  &&
                v.getId() != R.id.iv_sort_filter  &&
                v.getId() != R.id.ll_size_filter  &&
                v.getId() != R.id.tv_right_two) {
            if (hasOpenPop()) {
                clearSelection();
                return;
            }
        }

        if (v.getId() == R.id.iv_navback || v.getId() == R.id.tv_title ||
                v.getId() == R.id.iv_navback_two || v.getId() == R.id.tv_title_two) {
            //返回
            handleExitRequest();
        } else if (v.getId() == R.id.tv_right) {

            // Before the scan has finished, tv_right stops it. The animation is ended, the pause
            // flow is cancelled and the model is stopped; after 1 s the result layout appears and
            // scanFinished is set, so later taps select all.
            if (!scanFinished) {
                // 重置相关状态
                onScanComplete();

                adGuideShown = false;

                scanViewModel.stopScan();
                showLoadingDialog();
                // 重置列表
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHeaderTextView(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        StatusBarUtil2.enableScroll(getCollapsingToolbar(AudioRecoverListNewActivity.this));
                        getBottomBarLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        getTopBarLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        getToolbarLayout(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                        getSelectAllText(AudioRecoverListNewActivity.this).setText("扫描已停止");
                        getStopScanText(AudioRecoverListNewActivity.this).setText("全选");
                        setAllSelected(AudioRecoverListNewActivity.this, true);
                        dismissLoadingDialog();
                    }
                }, 1000);
                return;
            }


            if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                showToast("暂无数据");
                return;
            }
            // After the scan, tv_right toggles select-all on the whole list; one package uses an
            // icon instead of label text.
            allSelect = !allSelect;

            if (allSelect) {
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
                    ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_s);
                }else {
                    selectAllText.setText("全不选");
                }
                scanViewModel.selectAll();
                onImageChanged(null, 0);
            } else {
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
                    ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_n);

                }else {
                    selectAllText.setText("全选");
                }
                scanViewModel.deselectAll();
                onImageChanged(null, 0);
            }
        }else {
            if (v.getId() == R.id.tv_right_two || v.getId() == R.id.iv_all_select) {
                //全选
                if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                    showToast("暂无数据");
                    return;
                }
                // Under the new export config, select-all is refused when the list is longer than
                // select_count_max for users who are not checkIsGoh and face a paywall or ad
                // limit. For example, a max of 100 with 150 files shows the toast and selects
                // nothing.
                if (SimplifyUtil.isNewExportConfig()) {
                    ExportConfigNewBean exportConfigNewBean = ConfigManager.getExportConfigNew();
                    if (exportConfigNewBean != null) {
                        int selectCountMax = exportConfigNewBean.getSelect_count_max();
                        //非新用户 非会员用户 列表大于最大数
                        if (!SimplifyUtil.checkIsGoh() &&  (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() || SimplifyUtil.isShowAdFreeReorecover()) && fileAdapter.getData().size() > selectCountMax) {
                            if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()){
                                ToastUtil.show("单次最多勾选" + selectCountMax + "个\n会员无限制");
                            }else{
                                ToastUtil.show("单次最多勾选" + selectCountMax + "个");
                            }
                            return;
                        }
                    }
                }
                allSelect = !allSelect;
                if (allSelect) {
                    if (getPackageName().equals("cn.belvotor.photo.scanner.pro") ||
                            getPackageName().equals("cn.yunzhimi.topspeed.recovery") ||
                            getPackageName().equals("cn.zhixiaohui.phone.recovery") ||
                            getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                        ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_s);
                    }else {
                        selectAllText.setText("全不选");
                    }
                    scanViewModel.selectAll();
                    onImageChanged(null, 0);

                    //显示批量导出气泡
                    if(getPackageName().equals("cn.zhixiaohui.phone.recovery") && (boolean)SPCommonUtil.get("all_select_hit_audio", true)) {
                        showBatchExportTip();
                    }

                } else {
                    if (getPackageName().equals("cn.belvotor.photo.scanner.pro") ||
                            getPackageName().equals("cn.yunzhimi.topspeed.recovery") ||
                            getPackageName().equals("cn.zhixiaohui.phone.recovery")  ||
                            getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                        ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_n);
                    }else {
                        selectAllText.setText("全选");
                    }
                    scanViewModel.deselectAll();
                    onImageChanged(null, 0);
                }
            }else if (v.getId() == R.id.tv_rescan || v.getId() == R.id.ll_rescan) {
                //重新扫描
                if (adGuideShown) {
                    recordClickPosition("重新扫描");
                    // 如果引导弹框处于显示状态，只需要关闭弹框，不需要执行其他操作
                    View view = findViewById(R.id.ll_ad_hit);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    return;
                }
                showRescanConfirm();
            } else if (v.getId() == R.id.ll_recover ||
                    v.getId() == R.id.ll_recover2) {
                //导出
                mPresenter.handleExportRequest(fileAdapter.getData(), 1, freeNums);
                eventKey="引导弹框_音频频查找列表_导出";
                actionName="导出";
                ZldMobclickAgent.onEvent(this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "音频");
            } else if (v.getId() == R.id.tv_delete || v.getId() == R.id.ll_delete) {
                //删除
                mPresenter.handleExportRequest(fileAdapter.getData(), 2, freeNums);
                eventKey="引导弹框_音频频查找列表_删除";
                actionName="删除";
                ZldMobclickAgent.onEvent(this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "音频");
            } else if (v.getId() == R.id.ll_share) {

                // 分享
                if (scanMode > 1) {
                    showToast("仅支持分享一个文件");
                    return;
                }
                mPresenter.handleExportRequest(fileAdapter.getData(), 3, freeNums);
                eventKey="引导弹框_音频频查找列表_分享";
                actionName="分享";

                ZldMobclickAgent.onEvent(this, "Um_Event_ClickShare","Um_Key_ClickPosition","扫描页","Um_Key_Type","音频");
            } else if (v.getId() == R.id.ll_source_filter) {

                 // 显示筛选弹窗
                if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                    showToast("暂无数据");
                    return;
                }
                if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    highlightFilter(exportText, backButton, filterLayoutThree);
                }
                showFilterPopupOne();

            } else if (v.getId() == R.id.ll_time_filter) {
                // 显示筛选弹窗
                if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                    showToast("暂无数据");
                    return;
                }
                if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    highlightFilter(filterTextThree, filterArrowTwo, dateLayout);
                }
                showTimeFilterPopup();
            } else if (v.getId() == R.id.ll_size_filter) {
                if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                    showToast("暂无数据");
                    return;
                }
                if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    highlightFilter(countText, filterArrowThree, filterLayoutTwo);
                }
                showFilterPopupTwo();
            } else if (v.getId() == R.id.ll_type_filter) {
                // 显示筛选弹窗
                if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                    showToast("暂无数据");
                    return;
                }
                showDateFilterPicker();
            } else if (v.getId() == R.id.iv_sort_filter) {
                // 显示筛选弹窗
                if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                    showToast("暂无数据");
                    return;
                }
                showSortFilterPopup();
            } else if (v.getId() == R.id.iv_search) {
                if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                    showToast("暂无数据");
                    return;
                }
                // 跳转搜索页面
                if (adLoadHelper != null) {
                    adLoadHelper.showSearchBar();
                    adLoadHelper.openSearch(this, selectedFiles);
                }
            } else if (v.getId() == R.id.tv_go_vip) {
                // 跳转VIP服务
                VipPageLauncher.start(this, eventKey);
            } else if (v.getId() == R.id.iv_hit_close) {
                adHitLayout.setVisibility(View.GONE);
            }
        }
    }

    public TipDialog adBannerView9;

    @Override
    public void onDestroy() {
        // The observer must be removed here because observeForever is not lifecycle-bound; the
        // selection is cleared and the search controller released before the base class tears
        // down.
        scanViewModel.getScanLiveData().removeObserver(imageScanObserver);
        scanViewModel.deselectAll();
        if (adLoadHelper != null) {
            adLoadHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down first closes a visible search bar; otherwise it asks to exit. It
        // returns false without calling super, so the base class's back handling does not run
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (adLoadHelper != null) {
                if (adLoadHelper.isSearchVisible()) {
                    adLoadHelper.hideSearchBar();
                    adLoadHelper.resetSearch();
                    return false;
                }
                handleExitRequest();
                return false;
            }
            handleExitRequest();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent becomes the current one before getBundleData reads it; the running scan
        // is not restarted.
        setIntent(intent);
        getBundleData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While the experience-VIP flag is set, the time of leaving the screen is recorded.
        if (isClickExperienceVip()) {
            setClickExperienceVipTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint strip is redrawn on every return, and a showing tip dialog is closed once
        // checkIsGoh is true.
        refreshAds();
        if (SimplifyUtil.checkIsGoh() && adBannerView9 != null && adBannerView9.isShowing()) {
            adBannerView9.dismiss();
        }
    }

    public final void playScanFinishAnimation() {
        // Swaps the looping scan animation for the one-shot finished animation.
        scanAnimView.setVisibility(View.GONE);
        emptyAnimation.setVisibility(View.VISIBLE);
        emptyAnimation.setImageAssetsFolder("images");
        emptyAnimation.setAnimation("scan_finsh_anim.json");
        emptyAnimation.playAnimation();
    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        // With no paths from the extras, the scan falls back to the external storage root.
        // defaultPathPending becomes false either way before the presenter gets the paths, and the
        // state is reset before scanning so each scan starts clean.
        if (ListUtils.isNullOrEmpty(filePaths)) {
            defaultPathPending = false;
            filePaths = new ArrayList<>();
            filePaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            defaultPathPending = false;
        }
        mPresenter.scanPaths(filePaths);
        resetScanState2();
        startScan();
    }

    /**
     * Turns scan states into UI changes. START_SCAN hides the result layout and shows the scanning
     * toolbar, CHANGE updates the list and percent, END_SCAN and STOP show results, and CHECK
     * redraws the list.
     */
    public class ImageScanObserver implements Observer<ImageScan> {
        @Override
        public void onChanged(ImageScan imageScan) {
            // While scanning, the result controls are hidden and toolbar scrolling is off; the
            // adapter is given the model's current list.
            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                getHeaderTextView(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                getShareIcon(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                getBottomBarLayout(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                getTopBarLayout(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                getToolbarLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getCollapsingToolbar(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                StatusBarUtil2.disableScroll(getCollapsingToolbar(AudioRecoverListNewActivity.this));
                getSelectAllText(AudioRecoverListNewActivity.this).setText("正在扫描中");
                if (getPackageName().equals("com.example.photo.scanner.pro")) {
                    getSelectAllText(AudioRecoverListNewActivity.this).setText("正在深度扫描音频...");
                }
                if (getFileAdapter(AudioRecoverListNewActivity.this) != null) {
                    getFileAdapter(AudioRecoverListNewActivity.this).setResults(
                            getScanViewModel(AudioRecoverListNewActivity.this).getSelectedFiles());
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                // Each change replaces selectedFiles. The list update is posted 200 ms later,
                // while the counts change at once.
                List data = getScanViewModel(AudioRecoverListNewActivity.this).getSelectedFiles();
                setSelectedFiles(AudioRecoverListNewActivity.this, data);
                if (!ListUtils.isNullOrEmpty(data)) {
                    getFileRecyclerView(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    getEmptyLayout(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                }
                if (getFileAdapter(AudioRecoverListNewActivity.this) != null) {
                    getFileRecyclerView(AudioRecoverListNewActivity.this)
                            .postDelayed(() -> updateFileList(data), 200L);
                    getTimeText(AudioRecoverListNewActivity.this).setText("" + data.size());
                    getTotalSizeText(AudioRecoverListNewActivity.this).setText("" + data.size());
                    int count = imageScan.getScannedCount();
                    if (getCheckedCount(AudioRecoverListNewActivity.this) != 0) {
                        // Percent is scanned × 100 / total, kept between 1 and 99 until END_SCAN
                        // sets 100. For example, with a total of 400, scanned 2 gives 0 and
                        // becomes 1, 200 gives 50, and 400 gives 100 and becomes 99.
                        int percent = count * 100 / getCheckedCount(AudioRecoverListNewActivity.this);
                        if (percent == 0) {
                            percent = 1;
                        }
                        if (percent >= 100) {
                            percent = 99;
                        }
                        getScanTipText(AudioRecoverListNewActivity.this).setText(String.valueOf(percent));
                        getTypeText(AudioRecoverListNewActivity.this).setText("已扫描到" + percent + "%");
                        getLoadingProgress(AudioRecoverListNewActivity.this).setProgress(percent);
                    }
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.ADD_DATA) {
                // no UI transition needed
            } else if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {
                // On completion the model is stopped and the result layout shown. setAllSelected
                // sets scanFinished, so tv_right becomes select-all, and progress is set to 100.
                getScanViewModel(AudioRecoverListNewActivity.this).stopScan();
                getHeaderTextView(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getBottomBarLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getTopBarLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getToolbarLayout(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                getSizeLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                if (getPackageName().equals("com.example.phone.recovery")) {
                    getScanPercentText(AudioRecoverListNewActivity.this).setAlpha(1.0f);
                    getScanPercentText(AudioRecoverListNewActivity.this).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1.0f);
                    findViewById(R.id.iv_all_select).setClickable(true);
                }
                getSelectAllText(AudioRecoverListNewActivity.this).setText("扫描完成");
                getStopScanText(AudioRecoverListNewActivity.this).setText("全选");
                getScanPercentText(AudioRecoverListNewActivity.this).setText("全选");
                setAllSelected(AudioRecoverListNewActivity.this, true);
                getScanTipText(AudioRecoverListNewActivity.this).setText(String.valueOf(100));
                getTypeText(AudioRecoverListNewActivity.this).setText("已扫描到100%");
                getLoadingProgress(AudioRecoverListNewActivity.this).setProgress(100);
                int size = getFileAdapter(AudioRecoverListNewActivity.this).getData().size();
                if (!TextUtils.isEmpty(getSelectedPath(AudioRecoverListNewActivity.this))) {
                    getCountTextView(AudioRecoverListNewActivity.this)
                            .setText(getSelectedPath(AudioRecoverListNewActivity.this) + "(" + size + ")");
                }
                // The result dialog or ad follows only when the model asks for it; refreshScanView
                // then handles the pause-ad footer or the dialog.
                if (getScanViewModel(AudioRecoverListNewActivity.this).shouldShowResultDialog()) {
                    StatusBarUtil2.enableScroll(getCollapsingToolbar(AudioRecoverListNewActivity.this));
                    triggerScanRefresh(AudioRecoverListNewActivity.this);
                }
                refreshSelectionUi(AudioRecoverListNewActivity.this);
                // An empty result shows the empty layout and hides the hint strip; otherwise the
                // hint strip is redrawn for the found files.
                if (ListUtils.isNullOrEmpty(getScanViewModel(AudioRecoverListNewActivity.this).getSelectedFiles())) {
                    getFileRecyclerView(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                    getEmptyLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    getBottomActionLayout(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                } else {
                    getFileRecyclerView(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    getEmptyLayout(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                    triggerRefreshAds(AudioRecoverListNewActivity.this);
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {
                // A selection change in the model redraws every row so the checkboxes match.
                if (getFileAdapter(AudioRecoverListNewActivity.this) != null) {
                    getFileAdapter(AudioRecoverListNewActivity.this).notifyDataSetChanged();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CLICK) {
                // no special transition at top level
            } else if (imageScan.getState() == ImageScan.ImageScanState.STOP) {
                // A stopped scan shows the same result layout as completion, but keeps the last
                // percent and leaves scanFinished unchanged.
                getHeaderTextView(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getBottomBarLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getTopBarLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getToolbarLayout(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                getSizeLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                if (getPackageName().equals("com.example.phone.recovery")) {
                    getScanPercentText(AudioRecoverListNewActivity.this).setAlpha(1.0f);
                    getScanPercentText(AudioRecoverListNewActivity.this).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1.0f);
                    findViewById(R.id.iv_all_select).setClickable(true);
                }
                int size = getFileAdapter(AudioRecoverListNewActivity.this).getData().size();
                if (!TextUtils.isEmpty(getSelectedPath(AudioRecoverListNewActivity.this))) {
                    getCountTextView(AudioRecoverListNewActivity.this)
                            .setText(getSelectedPath(AudioRecoverListNewActivity.this) + "(" + size + ")");
                }
                refreshSelectionUi(AudioRecoverListNewActivity.this);
                if (getScanViewModel(AudioRecoverListNewActivity.this).shouldShowResultDialog()) {
                    StatusBarUtil2.enableScroll(getCollapsingToolbar(AudioRecoverListNewActivity.this));
                    // Unless checkIsGoh, checkMode or the completion ad being off sends it to
                    // refreshScanView, the result is announced as an ad event with the found
                    // count.
                    if (SimplifyUtil.checkIsGoh() || SimplifyUtil.checkMode() || !SimplifyUtil.isShowAdRecoverComplete()) {
                        triggerScanRefresh(AudioRecoverListNewActivity.this);
                    } else {
                        RxBus.getInstance().post(new ShowScanResultAdEvent(14, getScanCompleteMessage(AudioRecoverListNewActivity.this) + size + "个音频", AudioRecoverListNewActivity.this, getScanMessage(AudioRecoverListNewActivity.this)));
                    }
                }
            }
        }

        private void updateFileList(List list) {
            getFileAdapter(AudioRecoverListNewActivity.this).setResults(list);
        }
    }

    @Override
    public void onImageRemoved(ImageInfo imageInfo, int position) {
    }

    @Override
    public void showWheelProgressDialog(int progress, String msg) {
        // When SchemeRouter.isWhitelistedPackage() is true, progress is posted as an event (shown
        // flag true) instead of using the base class's wheel dialog.
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getInstance().post(new RecoverProgressAdEvent(this, progress, msg, true));
        } else {
            super.showWheelProgressDialog(progress, msg);
        }
    }

    public boolean isRestoreMode() {
        return false;
    }

    @Override
    public void onExportDone() {
    }

    public void onDeleteSuccess() {
    }

    public void onExportSuccess(String filepath) {
    }

    public void onRefresh() {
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
    public void showFreeLimit(int maxFreeNum) {
        // The presenter's free-limit callback shows the same free export dialog as the select
        // checks, with its own maximum.
        showFreeExportDialog("您当前最多可免费" + exportLabel + maxFreeNum + "个文件");
    }

    @Override
    public void addScanFile(String path) {
    }

    @Override
    public void onScanFinished() {
    }

    @Override
    public void onFirstFileGuide() {
    }
}
