/*
 * Runs a screen that scans storage paths for document files through FileScanViewModel, lists what
 * it finds in a RecyclerView, and lets the user filter, tick, export, delete or share those files.
 * The inner ScanObserver receives the view model's scan states and switches the layout between
 * scanning mode (progress bar, stop button, locked header) and result mode (filter bar,
 * select-all, bottom actions). Filter pickers write their choices into shared fields
 * (expandedState, minFileTime, scanStartTime, lastClickTime, endTime, allTypeLabel, filterMode),
 * and loadPageData hands all of them to RecoverFilePresenter2.applyTypeFilter. Bottom-bar taps go
 * to the presenter, and its callbacks (showExportFiles, showSelectedFiles, removeFiles,
 * showExportSuccess) check quota and ad settings before a confirm dialog calls the presenter
 * again. The permission callback showRegisterReadWritePermissionsSuccess starts a scan by calling
 * resetScanState, which posts restartScan and then startScanning 200 ms later.
 */
package cn.misatix.data.recover.core.mvp.reccover.document;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.chongqing.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.belvotor.chat.recovery.manager.BusinessAdManager;
import cn.belvotor.chat.recovery.manager.AdEventHelper;
import cn.belvotor.chat.recovery.manager.ExitDialog;
import cn.chongqing.zldkj.zldadlibrary.AdManager;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.ExportDialog;
import cn.belvotor.chat.recovery.manager.FileSearchController;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.AdGuideDialog;
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverFileContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.misatix.data.business.base.dialog.WheelProgressDialog;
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import cn.belvotor.chat.recovery.manager.AdRecoverDialog;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.belvotor.chat.recovery.manager.FilterDataHolder;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ColorUtil;
import cn.belvotor.chat.recovery.manager.ConfirmDialog2;
import cn.belvotor.chat.recovery.manager.MediaFileHelper;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.FormatConstants;
import cn.belvotor.chat.recovery.manager.ArrayListUtils;
import cn.belvotor.chat.recovery.manager.MarqueeAdapter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.belvotor.chat.recovery.manager.RecoverAdDialog;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.event.adevent.ScanPauseAdEvent;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.OnClickListener;
import cn.misatix.data.http.core.bean.other.PraiseCloseConfigBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.adevent.RecoverFinishHitAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import android.view.Gravity;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import razerdp.basepopup.BasePopupWindow;
import android.os.Environment;
import android.view.KeyEvent;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipPageLauncher;

/**
 * The base activity is typed with RecoverFilePresenter2, which inject creates. The implemented
 * interfaces let the presenter, FileSelectAdapter and FileSearchController call back into this
 * screen. Views registered with setOnClickListener(this) all arrive in onClick.
 */
public class DocRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverFileContract.RecoverFileView, RecoverListCallback, View.OnClickListener, RecoverContract.ClickListener {

    public RelativeLayout headerLayout;
    public TextView titleText;
    public ImageView backIcon;
    public LinearLayout appBarContentLayout;
    public FrameLayout dataFrameLayout;
    public ImageView headerMoreIcon;
    public ImageView scanIcon;
    public ImageView headerSearchIcon;
    public ImageView bottomIcon;
    public AppBarLayout appBarLayout;
    public LinearLayout bottomActionLayout;
    public ImageView iconFilterType;
    public TextView countText;
    public LottieAnimationView animationView;
    public CollapsingToolbarLayout collapsingToolbar;
    public LottieAnimationView animationView2;
    public TextView scanProgressText;
    public TextView rightText;
    public RecyclerView fileRecyclerView;
    public LinearLayout filterLayout;
    public ImageView iconFilterType2;
    public TextView scanStatusText;
    public TextView filterHintText;
    public LinearLayout filterSortLayout;
    public TextView filterSizeText;
    public TextView filterTimeText;
    public TextView filterTypeText;
    public LinearLayout filterTimeLayout;
    public TextView filterTimeText2;
    public TextView filterTypeText2;
    public TextView recoverText;
    public TextView deleteText;
    public TextView filterText;
    public TextView emptyHintText;
    public LinearLayout emptyLayout;
    public TextView emptyTitleText;
    public ProgressBar loadingProgress;
    public ImageView dragHandleIcon;
    public FeedbackInputDialog feedbackDialog;
    public TextView countText2;
    public ImageView iconFilterType3;
    public LinearLayout filterAnchorLayout;
    public LinearLayout filterSizeLayout;
    public LinearLayout filterTypeLayout;
    public ExportDialog exportDialog;
    public WheelProgressDialog scanProgressDialog;
    public ConfirmDialog confirmDialog;
    public ConfirmDialog deleteDialog;
    public RecoverSuccessDialog recoverSuccessDialog;
    public PraiseDialog praiseDialog;
    public AdGuideDialog guideDialog;
    public RatingDialog ratingDialog;
    public ConfirmDialog exitDialog;
    public FilteOnlyOneSelectDatepicker dateFilterPopup;
    public Dialog filterDialog;
    public CountdownDialog countdownDialog;
    public int parentType;
    public FilteOnlyOneSelectDatepicker sizeFilterPopup;
    public FilteOnlyOneSelectDatepicker typeFilterPopup;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public boolean isSelectMode;
    public boolean isScanning;
    /**
     * Created in initView and also reachable as adapter. Its free count comes from selectedCount
     * through setFreeCount. ScanObserver replaces its data during a scan, and showFilterResult
     * replaces it after filtering.
     */
    public FileSelectAdapter fileAdapter;
    public String scanType;
    public ImageView bottomShareIcon;
    /**
     * Obtained in initViewModel from a ViewModelProvider tied to this activity; viewModel holds
     * the same instance.
     */
    public FileScanViewModel scanViewModel;
    public FileSearchController fileSearchController;
    public LinearLayout adBannerLayout;
    public TextView instantRecoverText;
    public TextView recoverNowText;
    /**
     * Holds the value of ScanFreeUtil.getRemainingFreeNum, not the number of ticked files. It is
     * pushed to the adapter with setFreeCount, passed to handleExportRequest, and used by
     * updateVipGuide. The ticked count is kept in selectedCount2.
     */
    public int selectedCount;
    public MarqueeView marqueeTop;
    public MarqueeView marqueeView;
    public BusinessAdManager adBannerHelper;
    public AdManager adManager;
    /**
     * ExitDialog built on demand by dismissPopupsAndExit; its listener is replaced every time that
     * method runs.
     */
    public ExitDialog adHelper;
    public LinearLayout scanResultLayout;
    public AdEventHelper adEventHelper;
    public AdUnlockDialog adUnlockDialog;
    public VipOpenDialog vipOpenDialog;
    public FreeExportDialog freeExportDialog;
    public FirstVipGuidePop guidePop;
    public SingleBtnDialog singleBtnDialog;
    public ImageView bottomDeleteIcon;
    // 记录最后一次触摸的Y坐标
    public float lastTouchY;
    public ViewModelProvider viewModelProvider;
    public TextView deleteLabelText;
    public TextView resultCountText;
    /**
     * Ticked-file count as last passed to showSelectedCount. The share button uses it to refuse
     * more than one file, and the delete confirmations embed it in their message.
     */
    public int selectedCount2;
    public TextView deleteLabelTextRight;
    public TextView filterHintText2;
    public RelativeLayout bottomBarLayout;
    public LinearLayout recover2Layout;
    public TextView sortText;
    public FilteSortSelectDatepicker sortPopup;
    /**
     * Passed unchanged as the page argument to the presenter's export calls.
     */
    public int currentPage = 1;
    /**
     * Sent to FilterDataHolder.initDocFilters by restartScan and callInitFilterData, and to
     * applyTypeFilter by loadPageData; initEventAndData passes fileType in the same position
     * instead.
     */
    public int columnCount = 3;
    /**
     * Verb inserted into button captions, the free-limit messages and the export confirmation
     * text.
     */
    public String exportLabel = "导出";
    /**
     * Directories given to the view model by startScanning. getBundleData fills it from the
     * intent; when it is null or empty, showRegisterReadWritePermissionsSuccess replaces it with
     * the external storage root.
     */
    public List<String> pathList = new ArrayList<>();
    public String pageTitle = null;
    /**
     * While true, the app-bar offset listener hides bottomActionLayout when the header opens;
     * while false it shows it near full collapse.
     */
    public boolean isExporting = false;
    /**
     * Picks the ad location in onExitRequested's whitelisted branch: 1 maps to 7, 3 maps to 9, and
     * any other value maps to 8.
     */
    public int exportType = 0;
    /**
     * Despite its name, tells onClick whether the header's right button stops the scan or toggles
     * select-all. resetScanState sets it false as a scan begins; END_SCAN and the delayed stop
     * runnable in onClick set it true.
     */
    public boolean isAllSelected = false;
    /**
     * Current select-all toggle. Both select-all buttons and onSelectAllChanged flip it;
     * showFilterResult and showExportSuccess reset it to false.
     */
    public boolean allSelected = false;
    /**
     * Registered with observeForever in initViewModel, so it is not bound to a lifecycle;
     * onDestroy and removeScanObserver detach it.
     */
    public Observer<ImageScan> scanObserver = new ScanObserver();
    /**
     * Latest scanned list, replaced on every CHANGE state and handed to the search controller when
     * the search icon is tapped.
     */
    public List<FileSelectBean> fileList = new ArrayList<>();
    /**
     * FilterDataHolder.initDocFilters fills these five lists in place. The pickers read them as
     * follows: the source picker uses filterTypeList, the size picker filterSizeList, the type
     * picker filterList, and the sort picker filterSourceList; the time picker takes no list.
     */
    public List<FilterSelectBean> filterTypeList = new ArrayList<>();
    public List<FilterSelectBean> filterTimeList = new ArrayList<>();
    public List<FilterSelectBean> filterSizeList = new ArrayList<>();
    public List<FilterSelectBean> filterList = new ArrayList<>();
    public List<FilterSelectBean> filterSourceList = new ArrayList<>();
    /**
     * Start of the time filter, written through setScanStartTime or setMinFileTime and sent to
     * applyTypeFilter; resetScanState returns it to 0.
     */
    public long minFileTime = 0L;
    public long maxFileTime = System.currentTimeMillis();
    public long minFileSize = 0L;
    public long maxFileSize = -1L;
    public int sortType = 0;
    public boolean isFirstLoad = true;
    /**
     * Sort choice, from -1 to 3, written through setSortType or setExpandedState; loadPageData
     * sends it as the sort argument and resetScanState restores -1.
     */
    public int expandedState = -1;
    public boolean isFirstScan = true;
    public String filterTypeName = "\u5168\u90e8";
    public String scanCompleteTip = "\u626b\u63cf\u5b8c\u6210\uff0c\u5171\u626b\u63cf\u5230";
    public String filterTip = "\u5982\u679c\u60a8\u7684\u6587\u6863\u8f83\u591a\uff0c\u53ef\u70b9\u51fb\u53f3\u4e0a\u89d2\u3010\u7b5b\u9009\u3011\u6309\u94ae\u67e5\u627e.";
    public String exitTip = "\u9000\u51fa\u540e\u518d\u6b21\u8fdb\u5165\u9700\u91cd\u65b0\u626b\u63cf\uff0c\u786e\u8ba4\u9000\u51fa\u5417\uff1f";
    public String guideClickPosition = "\u5f15\u5bfc\u5f39\u6846_\u6587\u6863\u67e5\u627e\u5217\u8868_\u5bfc\u51fa";
    public String exportButtonText = "\u5bfc\u51fa";
    public String childType = "";
    public String fileTypeName = "";
    /**
     * Total reported through showScanTotal. ScanObserver divides the current index by it to get a
     * percentage and skips the progress update while it is 0.
     */
    public int scanFileCount = 0;
    public boolean isScanFinished = false;
    public boolean canLoadMore = true;
    public boolean showAd = true;

    /**
     * Most static helpers below read or write one field or forward to one method, giving anonymous
     * listeners and the inner observer a named way into this activity.
     */
    public static CountdownDialog getCountdownDialog(DocRecoverListNewActivity activity) {
        return activity.countdownDialog;
    }

    public static ExportDialog getExportDialog(DocRecoverListNewActivity activity) {
        return activity.exportDialog;
    }

    public static FeedbackInputDialog getFeedbackDialog(DocRecoverListNewActivity activity) {
        return activity.feedbackDialog;
    }

    public static String getGuideClickPosition(DocRecoverListNewActivity activity) {
        return activity.guideClickPosition;
    }

    /**
     * Forwards to loadPageData, which reruns the filters with the current field values.
     */
    public static void callRefreshFileList(DocRecoverListNewActivity activity) {
        activity.loadPageData();
    }

    public static ProgressBar getLoadingProgress(DocRecoverListNewActivity activity) {
        return activity.loadingProgress;
    }

    /**
     * Stops the scan but leaves scanObserver attached, unlike removeScanObserver.
     */
    public static void callStopScan(DocRecoverListNewActivity activity) {
        activity.scanViewModel.stopScan();
    }

    /**
     * The setters in this group return their argument, so a caller can use the assignment as an
     * expression.
     */
    public static String setExportButtonText(DocRecoverListNewActivity activity, String exportButtonText) {
        activity.exportButtonText = exportButtonText;
        return exportButtonText;
    }

    public static ConfirmDialog getExitDialog(DocRecoverListNewActivity activity) {
        return activity.exitDialog;
    }

    public static void callStartScan(DocRecoverListNewActivity activity) {
        activity.startScanning();
    }

    public static void callOnScanFinished(DocRecoverListNewActivity activity) {
        activity.onScanFinished();
    }

    public static WheelProgressDialog getScanProgressDialog(DocRecoverListNewActivity activity) {
        return activity.scanProgressDialog;
    }

    public static void callShowCountdownDialog(DocRecoverListNewActivity activity, String text, int countDown) {
        activity.showCountdownDialog(text, countDown);
    }

    /**
     * Forwards to updateExportTip, which rebuilds the free-quota banner.
     */
    public static void callUpdateBottomLayout(DocRecoverListNewActivity activity) {
        activity.updateExportTip();
    }

    public static ConfirmDialog getDeleteDialog(DocRecoverListNewActivity activity) {
        return activity.deleteDialog;
    }

    public static ExitDialog getAdHelper(DocRecoverListNewActivity activity) {
        return activity.adHelper;
    }

    /**
     * Returns the inherited mActivity field, the same value getCurrentActivity returns.
     */
    public static AbstractSimpleActivity getHostActivity(DocRecoverListNewActivity activity) {
        return activity.mActivity;
    }

    public static void callShowAdFreeExportDialog(DocRecoverListNewActivity activity, String content, int adLocation) {
        activity.showAdFreeExportDialog(content, adLocation);
    }

    public static AdGuideDialog getGuideDialog(DocRecoverListNewActivity activity) {
        return activity.guideDialog;
    }

    public static ConfirmDialog getConfirmDialog(DocRecoverListNewActivity activity) {
        return activity.confirmDialog;
    }

    public static AbstractSimpleActivity getCurrentActivity(DocRecoverListNewActivity activity) {
        return activity.mActivity;
    }

    public static int getCurrentPage(DocRecoverListNewActivity activity) {
        return activity.currentPage;
    }

    public static BasePresenter2 getPresenter(DocRecoverListNewActivity activity) {
        return activity.mPresenter;
    }

    public static TextView getFilterText(DocRecoverListNewActivity activity) {
        return activity.filterText;
    }

    /**
     * Writes expandedState, not the sortType field; expandedState is the value loadPageData sends
     * as the sort option.
     */
    public static int setSortType(DocRecoverListNewActivity activity, int sortType) {
        activity.expandedState = sortType;
        return sortType;
    }

    public static BasePresenter2 getBasePresenter(DocRecoverListNewActivity activity) {
        return activity.mPresenter;
    }

    public static TextView getRecoverText(DocRecoverListNewActivity activity) {
        return activity.recoverText;
    }

    public static void callSetPickerTextColor(DocRecoverListNewActivity activity, TextView view, boolean select) {
        activity.setPickerTextColor(view, select);
    }

    public static TextView getEmptyHintText(DocRecoverListNewActivity activity) {
        return activity.emptyHintText;
    }

    /**
     * Forwards to showFilterLoading, the non-cancelable spinner shown while filtering runs.
     */
    public static void callShowFilterDialog(DocRecoverListNewActivity activity) {
        activity.showFilterLoading();
    }

    /**
     * Writes minFileTime, the start of the time filter.
     */
    public static long setMinFileTime(DocRecoverListNewActivity activity, long minFileTime) {
        activity.minFileTime = minFileTime;
        return minFileTime;
    }

    public static RelativeLayout getBottomBarLayout(DocRecoverListNewActivity activity) {
        return activity.bottomBarLayout;
    }

    public static long setMaxFileTime(DocRecoverListNewActivity activity, long maxFileTime) {
        activity.maxFileTime = maxFileTime;
        return maxFileTime;
    }

    public static TextView getDeleteText(DocRecoverListNewActivity activity) {
        return activity.deleteText;
    }

    public static long setMinFileSize(DocRecoverListNewActivity activity, long minFileSize) {
        activity.minFileSize = minFileSize;
        return minFileSize;
    }

    public static CollapsingToolbarLayout getCollapsingToolbar(DocRecoverListNewActivity activity) {
        return activity.collapsingToolbar;
    }

    /**
     * Writes the same field as setSortType.
     */
    public static int setExpandedState(DocRecoverListNewActivity activity, int expandedState) {
        activity.expandedState = expandedState;
        return expandedState;
    }

    public static String setFilterTypeName(DocRecoverListNewActivity activity, String filterTypeName) {
        activity.filterTypeName = filterTypeName;
        return filterTypeName;
    }

    public static SingleBtnDialog getSingleBtnDialog(DocRecoverListNewActivity activity) {
        return activity.singleBtnDialog;
    }

    public static boolean isExporting(DocRecoverListNewActivity activity) {
        return activity.isExporting;
    }

    public static LinearLayout getAppBarContentLayout(DocRecoverListNewActivity activity) {
        return activity.appBarContentLayout;
    }

    public static RelativeLayout getHeaderLayout(DocRecoverListNewActivity activity) {
        return activity.headerLayout;
    }

    public static TextView getScanStatusText(DocRecoverListNewActivity activity) {
        return activity.scanStatusText;
    }

    public static TextView getScanProgressText(DocRecoverListNewActivity activity) {
        return activity.scanProgressText;
    }

    public static boolean setIsAllSelected(DocRecoverListNewActivity activity, boolean isAllSelected) {
        activity.isAllSelected = isAllSelected;
        return isAllSelected;
    }

    public static ImageView getIconFilterType(DocRecoverListNewActivity activity) {
        return activity.iconFilterType;
    }

    public static FileSelectAdapter getFileAdapter(DocRecoverListNewActivity activity) {
        return activity.fileAdapter;
    }

    /**
     * Stores the caller's list object itself as fileList.
     */
    public static List setFileList(DocRecoverListNewActivity activity, List fileList) {
        activity.fileList = fileList;
        return fileList;
    }

    /**
     * Goes through onExitRequested, the same path the back key takes.
     */
    public static void callShowExitDialog(DocRecoverListNewActivity activity) {
        activity.onExitRequested();
    }

    public static TextView getFilterTimeText(DocRecoverListNewActivity activity) {
        return activity.filterTimeText;
    }

    public static LinearLayout getEmptyLayout(DocRecoverListNewActivity activity) {
        return activity.emptyLayout;
    }

    public static LinearLayout getFilterLayout(DocRecoverListNewActivity activity) {
        return activity.filterLayout;
    }

    public static int getExportType(DocRecoverListNewActivity activity) {
        return activity.exportType;
    }

    public static TextView getDeleteLabelText(DocRecoverListNewActivity activity) {
        return activity.deleteLabelText;
    }

    public static TextView getCountText(DocRecoverListNewActivity activity) {
        return activity.countText;
    }

    public static LinearLayout getFilterTypeLayout(DocRecoverListNewActivity activity) {
        return activity.filterTypeLayout;
    }

    public static TextView getFilterTypeText(DocRecoverListNewActivity activity) {
        return activity.filterTypeText;
    }

    public static TextView getFilterHintText2(DocRecoverListNewActivity activity) {
        return activity.filterHintText2;
    }

    public static String getPageTitle(DocRecoverListNewActivity activity) {
        return activity.pageTitle;
    }

    public static BusinessAdManager getAdBannerHelper(DocRecoverListNewActivity activity) {
        return activity.adBannerHelper;
    }

    /**
     * Rebuilds the five filter lists with columnCount as the first argument.
     */
    public static void callInitFilterData(DocRecoverListNewActivity activity) {
        FilterDataHolder.initDocFilters(activity.columnCount, activity.filterTypeList, activity.filterTimeList, activity.filterSizeList, activity.filterList, activity.filterSourceList);
    }

    public static LinearLayout getAdBannerLayout(DocRecoverListNewActivity activity) {
        return activity.adBannerLayout;
    }

    /**
     * Expects initView to have created feedbackDialog.
     */
    public static void callShowFeedbackDialog(DocRecoverListNewActivity activity) {
        activity.feedbackDialog.show();
    }

    public static void callShowVipGuidePop(DocRecoverListNewActivity activity, String clickPostion) {
        activity.showClickGuidePop(clickPostion);
    }

    public static RecyclerView getFileRecyclerView(DocRecoverListNewActivity activity) {
        return activity.fileRecyclerView;
    }

    // Accessors the slices call under these names.
    public static FileScanViewModel getScanViewModel(DocRecoverListNewActivity a) { return a.scanViewModel; }
    /**
     * The accessors below often read a field whose name differs from the accessor; the body names
     * the field actually used.
     */
    public static FileSelectAdapter getFileSelectAdapter(DocRecoverListNewActivity a) { return a.fileAdapter; }
    public static void setFileSelectList(DocRecoverListNewActivity a, List list) { a.fileList = list; }
    /**
     * Writes filterMode, the source index sent to applyTypeFilter.
     */
    public static void setSelectedIndex(DocRecoverListNewActivity a, int filterMode) { a.filterMode = filterMode; }
    /**
     * Writes minFileTime, the start of the time filter.
     */
    public static void setScanStartTime(DocRecoverListNewActivity a, long time) { a.minFileTime = time; }
    /**
     * Writes scanStartTime, which loadPageData sends as the end of the time filter.
     */
    public static void setStartTimeMillis(DocRecoverListNewActivity a, long time) { a.scanStartTime = time; }
    /**
     * Writes lastClickTime, which loadPageData sends as the minimum file size in bytes.
     */
    public static void setLastClickTime(DocRecoverListNewActivity a, long size) { a.lastClickTime = size; }
    /**
     * Writes allTypeLabel, the extension list sent as the type filter.
     */
    public static void setAllTypeLabel(DocRecoverListNewActivity a, String label) { a.allTypeLabel = label; }
    public static void setAllSelected(DocRecoverListNewActivity a, boolean value) { a.isAllSelected = value; }
    /**
     * Writes exportStatEvent, the click-position string passed to the VIP link and dialogs.
     */
    public static void setExportTitle(DocRecoverListNewActivity a, String event) { a.exportStatEvent = event; }
    public static String getExportStatEvent(DocRecoverListNewActivity a) { return a.exportStatEvent; }
    /**
     * Returns customTitle, the title read from the intent.
     */
    public static String getPendingPath(DocRecoverListNewActivity a) { return a.customTitle; }
    /**
     * Returns sourceType, which the exit dialogs use to pick the ad location.
     */
    public static int getPageIndex(DocRecoverListNewActivity a) { return a.sourceType; }
    public static int getScanFileCount(DocRecoverListNewActivity a) { return a.scanFileCount; }
    /**
     * Returns fileCountText, the select-all caption in the result header.
     */
    public static TextView getSelectAllText(DocRecoverListNewActivity a) { return a.fileCountText; }
    /**
     * Returns rightText, the button that stops the scan and then toggles select-all.
     */
    public static TextView getStopScanButton(DocRecoverListNewActivity a) { return a.rightText; }
    /**
     * Returns filterTypeText2, the time-filter label.
     */
    public static TextView getSaveText(DocRecoverListNewActivity a) { return a.filterTypeText2; }
    public static TextView getHeaderTitleView(DocRecoverListNewActivity a) { return a.filterText; }
    /**
     * Returns rescanButton, which shows the title followed by the file count.
     */
    public static TextView getTitleCountText(DocRecoverListNewActivity a) { return a.rescanButton; }
    public static TextView getFilterSizeText(DocRecoverListNewActivity a) { return a.filterSizeText; }
    public static TextView getScanCountText(DocRecoverListNewActivity a) { return a.countText; }
    public static ImageView getScanImageIcon(DocRecoverListNewActivity a) { return a.scanIcon; }
    /**
     * Returns filterAnchorLayout, the view under which the filter popups open.
     */
    public static LinearLayout getHeaderActionLayout(DocRecoverListNewActivity a) { return a.filterAnchorLayout; }
    public static LinearLayout getBottomActionLayout(DocRecoverListNewActivity a) { return a.bottomActionLayout; }
    public static LinearLayout getScanResultLayout(DocRecoverListNewActivity a) { return a.appBarContentLayout; }
    /**
     * Returns bottomActionLayout2, hidden when a scan ends with no files.
     */
    public static LinearLayout getSaveLayout(DocRecoverListNewActivity a) { return a.bottomActionLayout2; }
    public static MarqueeView getMarqueeHelper(DocRecoverListNewActivity a) { return a.marqueeView; }
    /**
     * Returns exportAdHelper, the RatingDialog built in initView.
     */
    public static RatingDialog getExportHelper(DocRecoverListNewActivity a) { return a.exportAdHelper; }
    public static FeedbackInputDialog getFeedbackPresenter(DocRecoverListNewActivity a) { return a.feedbackDialog; }
    /**
     * Returns confirmDialog3, whose confirm passes the activity to AppLinkUtil.openAppStore.
     */
    public static ConfirmDialog2 getProgressDialogHelper(DocRecoverListNewActivity a) { return a.confirmDialog3; }
    /**
     * Returns exportDialog2, which showExportDialog builds under the old export config.
     */
    public static AdRecoverDialog getExportHelper2(DocRecoverListNewActivity a) { return a.exportDialog2; }
    /**
     * Returns guideDialog5, null until showAdFreeExportDialog builds it.
     */
    public static VipOpenDialog getToolbarHelper(DocRecoverListNewActivity a) { return a.guideDialog5; }
    /**
     * Returns deleteDialog, the delete confirmation.
     */
    public static ConfirmDialog getScanTimerHelper(DocRecoverListNewActivity a) { return a.deleteDialog; }
    /**
     * Returns exportDialog6, the export confirmation.
     */
    public static ConfirmDialog3 getFilterPopupOne(DocRecoverListNewActivity a) { return a.exportDialog6; }
    /**
     * Returns confirmDialog2, the exit confirmation.
     */
    public static ConfirmDialog3 getFilterPopupTwo(DocRecoverListNewActivity a) { return a.confirmDialog2; }
    /**
     * Returns filterPopupThree, the rescan confirmation.
     */
    public static ConfirmDialog3 getFilterPopupThree(DocRecoverListNewActivity a) { return a.filterPopupThree; }
    /**
     * The invoke and other forwarding names below do not describe their targets; each body names
     * the method actually called. This one reruns the filters.
     */
    public static void invokeExpandTips(DocRecoverListNewActivity a) { a.loadPageData(); }
    /**
     * Opens whichever export or ad dialog showExportDialog selects.
     */
    public static void invokeResetSelection(DocRecoverListNewActivity a) { a.showExportDialog(); }
    /**
     * Detaches scanObserver and stops the scan, used just before finishing.
     */
    public static void invokeRefreshFilter(DocRecoverListNewActivity a) { a.removeScanObserver(); }
    /**
     * Repositions the drag handle to match the list's scroll position.
     */
    public static void invokeResetFilter(DocRecoverListNewActivity a) { a.updateScrollThumb(); }
    /**
     * Starts a full rescan through resetScanState.
     */
    public static void invokeStopScan(DocRecoverListNewActivity a) { a.resetScanState(); }
    public static void invokeSubmitStat(DocRecoverListNewActivity a, String clickPosition) { a.showClickGuidePop(clickPosition); }
    /**
     * Both this and the next helper show the scan-pause hint.
     */
    public static void invokeRefreshList(DocRecoverListNewActivity a) { a.showAdProgressHint(); }
    public static void invokeUpdateState(DocRecoverListNewActivity a) { a.showAdProgressHint(); }
    /**
     * Re-reads the remaining free number and refreshes the adapter and banner.
     */
    public static void updateButtons(DocRecoverListNewActivity a) { a.updateSelectedCount(); }
    /**
     * Stops the looping scan animation and plays the finish animation.
     */
    public static void refreshList(DocRecoverListNewActivity a) { a.stopLoadingAnimation(); }
    /**
     * Adds the result footer and shows the scan-complete dialog or event.
     */
    public static void onFilesFound(DocRecoverListNewActivity a) { a.showScanResult(); }

    /**
     * The message embeds exportLabel and the freeNum given by the caller.
     */
    @Override
    public void showFreeLimit(int freeNum) {
        showFreeTrialPop("您当前最多可免费" + exportLabel + freeNum + "个文件");
    }

    private void showStopScanText() {
        scanStatusText.setText("\u505c\u6b62\u626b\u63cf");
    }

    /**
     * initView posts this call so the height is read after the toolbar has been laid out.
     */
    private void saveToolbarHeight() {
        StatusBarUtil2.setToolbarHeight(collapsingToolbar.getHeight());
    }

    /**
     * The feedback dialog's lambda passes its values as (content, contact); the presenter receives
     * them with contact first.
     */
    private void submitFeedback(String content, String contact) {
        if (TextUtils.isEmpty(content)) {
            showToast("\u53cd\u9988\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // On empty content the dialog stays open, so the user can keep typing.
        feedbackDialog.dismiss();
        mPresenter.feedBackAdd(contact, content);
    }

    // 触摸事件处理
    private boolean onDragHandleTouch(View view, MotionEvent event) {
        float curY;
        // DOWN records the raw Y and disables the list. MOVE scrolls the list by the finger's
        // delta and moves the handle. UP and CANCEL enable the list again.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                fileRecyclerView.setEnabled(false);
                break;
            case MotionEvent.ACTION_MOVE:
                curY = event.getRawY();
                float dy = curY - lastTouchY;
                // scrollRecyclerByDelta turns handle pixels into list pixels. lastTouchY is
                // updated afterwards, so the next MOVE measures only new motion.
                scrollRecyclerByDelta(dy);
                lastTouchY = event.getRawY();
                // 更新按钮位置，确保不会超出顶部或底部
                if (dragHandleIcon.getY() + dy + dragHandleIcon.getMeasuredHeight() >= fileRecyclerView.getHeight()) {
                    // Keeps the handle between 0 and list height minus handle height. Example:
                    // list 1200, handle 100, handle at 1080 and dy +50 gives 1230 >= 1200, so the
                    // handle is pinned at 1100.
                    dragHandleIcon.setY(fileRecyclerView.getHeight() - dragHandleIcon.getMeasuredHeight());
                } else if (dragHandleIcon.getY() + dy <= 0) {
                    dragHandleIcon.setY(0);
                } else {
                    dragHandleIcon.setY(dragHandleIcon.getY() + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fileRecyclerView.setEnabled(true);
                break;
        }
        // Returning true claims the whole gesture, so MOVE and UP keep coming to this listener.
        return true;
    }

    /**
     * Replaces the adapter's data with the filtered list.
     */
    private void setAdapterList(List<FileSelectBean> result) {
        fileAdapter.setNewInstance(result);
    }

    /**
     * Builds the launch extras that getBundleData reads. The filter list, when present, fixes the
     * document family in initEventAndData and hides the type picker. Both lists are cast to
     * Serializable, so the cast fails at runtime for a list type that is not.
     */
    public static Bundle getFilterBundle(List<String> listPath, String title, int type, int fileType, int sourceType,
            String childFileType, String file_type, String file_path, List<FilterSelectBean> filterList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) listPath);
        bundle.putString("key_title", title);
        bundle.putInt("key_file_type", fileType);
        bundle.putInt("key_source_type", sourceType);
        bundle.putInt("key_type", type);
        bundle.putString("key_child_type", childFileType);
        bundle.putString("key_type_file", file_type);
        bundle.putString("key_path_file", file_path);
        bundle.putSerializable("key_fileter", (Serializable) filterList);
        return bundle;
    }

    /**
     * Same extras as getFilterBundle but without a filter list, so initEventAndData scans every
     * document extension. Neither builder writes the dark-mode key, so getBundleData's default of
     * false applies.
     */
    public static Bundle getBundle(List<String> listPath, String title, int type, int fileType, int sourceType,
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

    // 弹窗显示时调暗窗口背景，关闭时恢复
    public static void setBackgroundAlpha(AppCompatActivity activity, boolean showAlpha) {
        // A null activity is ignored. Showing sets window alpha to 0.7 and adds FLAG_DIM_BEHIND;
        // hiding restores alpha 1.0 and clears the flag.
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

    public static int getParentType(DocRecoverListNewActivity activity) {
        return activity.parentType;
    }

    // Header view.
    public TextView headerTitle;
    /**
     * This field and the others down to btnTitle are second names that initView points at views
     * already held by the first block, so updating either name changes the same view.
     */
    public TextView selectedNumText;
    public TextView deleteLabelText2;
    public LinearLayout filterBottomLayout;
    public LinearLayout layoutRecover;
    public ImageView ivDelete;
    public ImageView ivShare;
    public TextView btnExport;
    public LinearLayout detailBottomLayout;

    /**
     * Aliases of fileRecyclerView, fileAdapter and emptyContainerLayout, assigned in initView.
     */
    public RecyclerView recyclerView;
    public FileSelectAdapter adapter;
    public LinearLayout emptyView;

    public TextView tvTotal;
    public TextView tvSelectAll;
    public TextView tvTotalNum;
    public TextView btnTitle1;
    public TextView btnTitle;
    /**
     * The same instance as scanViewModel, assigned in initEventAndData after initViewModel.
     */
    public FileScanViewModel viewModel;

    /**
     * The same RatingDialog as exportAdHelper; passed to AnalyticsTracker after exports and
     * deletes.
     */
    public RatingDialog adHelper2x;
    public VipOpenDialog adFreeExpontDialog;
    public AdRecoverDialog adHelper2;
    public Dialog dialogFilter;
    /**
     * FileSearchController built in initEventAndData and also stored as fileFilterHelper.
     * showSelectedCount, showExportSuccess and removeFiles keep its selection in step with the
     * list.
     */
    public FileSearchController addSelectHelper;

    /**
     * Read from the intent, default 2. The exit dialogs map 1 to ad location 7, 3 to 9, and
     * anything else to 8.
     */
    public int sourceType;
    /**
     * Read from the intent and passed to changStatusDark in initToolbar.
     */
    public boolean darkMode;
    /**
     * Value of ScanFreeUtil.getRemainingFreeNum for the intent's type and path, computed once in
     * getBundleData.
     */
    public int scanedNum;

    /**
     * Intent value passed to the FileSearchController constructor.
     */
    public int mType = 1;
    /**
     * Intent value, default 3, passed to initDocFilters in initEventAndData.
     */
    public int fileType = 3;
    public String actionName = "导出";
    /**
     * Title shown on btnTitle with the current item count in brackets.
     */
    public String mTitle2 = null;
    /**
     * Set by the app-bar offset listener whenever it changes bottomActionLayout's visibility.
     */
    public boolean pendingRefresh = false;

    public List<FilterSelectBean> typeList = new ArrayList<>();
    public List<FilterSelectBean> timeList = new ArrayList<>();
    public List<FilterSelectBean> sizeList = new ArrayList<>();
    public List<FilterSelectBean> sourceList = new ArrayList<>();
    /**
     * showFilterResult compares these six fields with their initial values to decide whether all
     * filters are at their defaults. endTime is also the maximum size in bytes that the size
     * picker sets and loadPageData sends.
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

    /**
     * A tap while any filter popup is open only closes the popups. Otherwise the tapped item's
     * file goes to PermissionChecker.openFile; a null item at that position is ignored.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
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

    public static TextView getHeaderTitle(DocRecoverListNewActivity activity) {
        return activity.headerTitle;
    }

    public static TextView getBtnTitle(DocRecoverListNewActivity activity) {
        return activity.btnTitle;
    }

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

    /**
     * Stores the total used as the divisor of the scan percentage in ScanObserver.
     */
    @Override
    public void showScanTotal(int total) {
        scanFileCount = total;
    }

    @Override
    public void onFeedbackSuccess() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    /**
     * Runs after an ad reward: refreshes the banner and then continues the export through
     * startExportWithAd.
     */
    @Override
    public void onAwardEvent(Context context, int watchAdFreeExportNum) {
        updateExportTip();
        startExportWithAd(watchAdFreeExportNum);
        // For the value 1000000, the free-hint layout (detailBottomLayout) is also hidden and
        // clearSelection zeroes the adapter's free count.
        if (watchAdFreeExportNum == 1000000) {
            detailBottomLayout.setVisibility(View.GONE);
            clearSelection();
        }
    }

    /**
     * Clears every trace of the export selection: both select-all captions, the ticked count, each
     * bean's flag, the visible check boxes, the adapter's counter and the search controller. It
     * then updates the quota counters and records the result.
     */
    @Override
    public void showExportSuccess(int sucessNum) {
        String content = "成功" + actionName + sucessNum + "个文档";
        // Only the deselect-all caption is switched back; a caption that already shows select-all
        // is left as it is.
        if (btnTitle1.getText().toString().equals("全不选")) {
            btnTitle1.setText("全选");
        }
        if (tvSelectAll.getText().toString().equals("全不选")) {
            tvSelectAll.setText("全选");
        }
        allSelected = false;
        showSelectedCount(0);
        // When checkIsGoh() is false, the exported count is subtracted with
        // subtractOneWatchAdFreeExportNum.
        if (!SimplifyUtil.checkIsGoh()) {
            SimplifyUtil.subtractOneWatchAdFreeExportNum(sucessNum);
        }
        SimplifyUtil.addExportFileNum();
        // getViewByPosition gives null for rows that are not laid out, so the bean flag is always
        // cleared and the check box only where it exists.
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
        // Clears the search controller's selection as well, so both views agree.
        if (addSelectHelper != null) {
            addSelectHelper.deselectAllItems();
        }
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        // Records the result with type 3, the message and the key for a successful recovery.
        AnalyticsTracker.getInstance().track(mActivity, 3, content, "recover_success_recover", sucessNum, adHelper2x);
    }

    /**
     * Switches the bottom bar between its idle and active look. Zero or a negative count greys the
     * buttons and hides both bracket labels. A positive count colours them and shows, for example,
     * "(3)" for num 3.
     */
    @Override
    public void showSelectedCount(int num) {
        // Stored first so the share and delete paths read the latest count.
        selectedCount2 = num;
        if (addSelectHelper != null) {
            addSelectHelper.updateSelectedCount(num, this);
        }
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
    public void showFilterResult(List<FileSelectBean> data) {
        // Resets the adapter's ticked counter before the new data arrives.
        adapter.resetSelectedCount();
        if (marqueeView != null) {
            marqueeView.setVisibility(View.GONE);
        }
        // All filters are at their defaults.
        if (flodeStatus == -1 && defaultOrder && startTime == 0L && endTime == -1L &&
                filterIndex == 0 && allTitle.equals("全部")) {
            // All six fields at their initial values: the free number is read again. Any change,
            // for example the size picker setting endTime to 5,242,880, takes the else branch,
            // which zeroes the adapter's free count.
            updateSelectedCount();
        } else {
            clearSelection();
        }
        // Removes footers added by showScanResult or addAdFooter, so the filtered list has none.
        adapter.removeAllHeaderView();
        adapter.removeAllFooterView();
        // An empty result shows the empty view instead of the list.
        if (ListUtils.isNullOrEmpty(data)) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            try {
                // The data swap is posted to the RecyclerView's message queue instead of running
                // inside this call.
                recyclerView.post(() -> setAdapterList(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        allSelected = false;

        // Both total labels show the filtered count, and the title gets it in brackets when
        // mTitle2 is set.
        tvTotal.setText(data.size() + "");
        tvTotalNum.setText(data.size() + "");
        if (!TextUtils.isEmpty(mTitle2)) {
            btnTitle.setText(mTitle2 + "(" + data.size() + ")");
        }
        btnTitle1.setText("全选");
        tvSelectAll.setText("全选");
        // For the listed package names the select-all control is an icon, which is reset to its
        // unselected image.
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")
                || getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                || getPackageName().equals("cn.zxh.recovery.photorecovery.diskdigger")
                || getPackageName().equals("cn.zhixiaohui.phone.recovery")
                || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            ImageView ivAllSelect = findViewById(R.id.iv_all_select);
            ivAllSelect.setImageResource(R.mipmap.allselect_n);
        }
        // Clears every tick in the view model; onImageChanged then asks the presenter to recount
        // the adapter's data.
        viewModel.deselectAll();
        onImageChanged(null, 0);
    }

    /**
     * The spinner dialog is inflated on first use and reused on later calls.
     */
    @Override
    public void showFilterLoading() {
        if (dialogFilter == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            dialogFilter = new AlertDialog.Builder(this).setView(view).create();
            // A ColorDrawable built with no colour is fully transparent, so only the inflated
            // layout is visible.
            dialogFilter.getWindow().setBackgroundDrawable(new ColorDrawable());
            // Not cancelable, so only dismissFilterLoading closes it.
            dialogFilter.setCancelable(false);
        }
        dialogFilter.show();
    }

    @Override
    public void dismissFilterLoading() {
        if (dialogFilter != null) {
            dialogFilter.dismiss();
        }
    }

    /**
     * Reads the remaining free number again, then rebuilds the banner text.
     */
    @Override
    public void updateFreeUseNum() {
        refreshSelectedCount();
        updateExportTip();
    }

    /**
     * Applies a finished delete: removes each file from the adapter, updates the title count and
     * the search controller, charges the quota and export counter as an export does, records the
     * result and toggles the empty view.
     */
    @Override
    public void removeFiles(List<FileSelectBean> mList) {
        String content = "成功删除" + mList.size() + "个文档";
        showSelectedCount(0);
        for (FileSelectBean bean : mList) {
            adapter.remove(bean);
        }
        btnTitle.setText(mTitle2 + "(" + adapter.getData().size() + ")");
        if (addSelectHelper != null) {
            addSelectHelper.removeSelectedItems();
        }
        // When checkIsGoh() is false, the deleted count is taken from the same quota that exports
        // use.
        if (!SimplifyUtil.checkIsGoh()) {
            SimplifyUtil.subtractOneWatchAdFreeExportNum(mList.size());
        }
        SimplifyUtil.addExportFileNum();
        AnalyticsTracker.getInstance().track(mActivity, 3, content, "recover_success_delete_files", mList.size(), adHelper2x);

        // The empty view replaces the list once the last file is gone.
        if (ListUtils.isNullOrEmpty(adapter.getData())) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Example: with 3 free exports left, isShowAdFreeReorecover() true and 5 files ticked, a user
     * for whom checkIsGoh() and checkMode() are false sees the free-trial popup; with 2 ticked the
     * confirm dialog opens.
     */
    @Override
    public void showSelectedFiles(List<FileSelectBean> selecList) {
        // Nothing ticked produces only a toast naming the action.
        if (ListUtils.isNullOrEmpty(selecList)) {
            showToast("请先选择要" + actionName + "的文档");
            return;
        }
        if (selecList != null && selecList.size() > 0) {
            if (!SimplifyUtil.checkIsGoh()) {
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

    /**
     * Flips allSelected and shows the matching caption on both select-all views.
     */
    @Override
    public void onSelectAllChanged(List<ImageInfo> list) {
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
    public void onDeleteSelected(List<FileSelectBean> mList) {
        showDeleteSelectedDialog(mList);
    }

    /**
     * After the scan-pause ad is rewarded, the pause hint is hidden, hasShowOnceAd is cleared and
     * the scan result is shown.
     */
    @Override
    public void onScanPauseAdAward() {
        LinearLayout adHint = findViewById(R.id.ll_ad_hit);
        if (adHint != null) {
            adHint.setVisibility(View.GONE);
        }
        hasShowOnceAd = false;
        showScanResult();
    }

    @Override
    public void onExportSelected(List<FileSelectBean> mList) {
        showExportSelectedDialog(mList);
    }

    /**
     * Exactly one file is shared through a ShareFileEvent on RxBus; any other count gets a toast.
     */
    @Override
    public void onShareSelected(List<FileSelectBean> mList) {
        if (mList.size() == 1) {
            RxBus.getInstance().post(new ShareFileEvent(this, mList.get(0).getFile().getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }
    }

    @Override
    public void showWatchAdDialog(int mFileNum) {
        showAdFreeExportDialog("", 4);
        // showAdFreeExportDialog builds guideDialog5 if needed, so setTitles here acts on an
        // existing dialog.
        guideDialog5.setTitles("剩余免费使用数量不足", "开通会员无限制使用");
    }

    @Override
    public void showFreeNumDialog(String content, int ad_location) {
        showAdFreeExportDialog(content, ad_location);
    }

    /**
     * When SchemeRouter.isWhitelistedPackage() is true, a RecoverProgressAdEvent at 100 is posted
     * instead; otherwise the base class closes its own dialog.
     */
    @Override
    public void closeWheelProgressDialog() {
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getInstance().post(new RecoverProgressAdEvent(this, 100, "扫描完成", false));
        } else {
            super.closeWheelProgressDialog();
        }
    }

    /**
     * Copies the launch extras into fields; with no extras every field keeps its initial value.
     * initToolbar calls it, and onNewIntent calls it again after setIntent.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pathList = (List<String>) bundle.getSerializable("key_for_paths");
            // The title goes into customTitle (header and result title) and mTitle2 (bottom title
            // with count).
            customTitle = mTitle2 = bundle.getString("key_title");
            mType = bundle.getInt("key_type", 0);
            fileType = bundle.getInt("key_file_type", 3);
            // Defaults to false; neither bundle builder in this class writes this key.
            darkMode = bundle.getBoolean("key_for_dark", false);
            sourceType = bundle.getInt("key_source_type", 2);
            childType = bundle.getString("key_child_type", "clear_all");
            // Null when the extras came from getBundle; initEventAndData then treats the filter
            // list as empty.
            filterList = (List<FilterSelectBean>) bundle.getSerializable("key_fileter");
            // The type string is stored twice: fileNameFilter is read by updateSelectedCount and
            // refreshSelectedCount, fileTypeTitle by the next line.
            fileNameFilter = fileTypeTitle = bundle.getString("key_type_file");
            filePath = bundle.getString("key_path_file");
            scanedNum = ScanFreeUtil.getRemainingFreeNum(fileTypeTitle, filePath);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_list;
    }

    /**
     * Sets up the views, the search controller and the view model, then chooses which file
     * extensions to scan.
     */
    @Override
    public void initEventAndData() {
        initView();
        // Created before initViewModel because that call may reach resetScanState and
        // showSelectedCount, which update this controller.
        addSelectHelper = new FileSearchController(2, mType, this, mPresenter);
        initViewModel();
        // viewModel and fileFilterHelper are second names for the objects just created.
        viewModel = scanViewModel;
        fileFilterHelper = addSelectHelper;
        // No filter list from the intent: every document extension is scanned and the type picker
        // stays available.
        if (ListUtils.isNullOrEmpty(filterList)) {
            filterList = new ArrayList<>();
            FilterDataHolder.initDocFilters(fileType, filterTypeList, filterTimeList, filterSizeList, filterList, filterSourceList);
            List<String> mTypeList = new ArrayList<>();
            mTypeList.add("doc");
            mTypeList.add("docx");
            mTypeList.add("xls");
            mTypeList.add("xlsx");
            // The view model matches one extension per entry.
            mTypeList.add("ppt");
            mTypeList.add("pptx");
            mTypeList.add("pdf");
            mTypeList.add("txt");
            // setFileTypes runs here, synchronously, before the scan that resetScanState posts 200
            // ms later.
            viewModel.setFileTypes(mTypeList);
        } else {
            List<String> mTypeList = new ArrayList<>();
            new StringBuilder().append("mTypeList.get(0).getFilterId():").append(filterList.get(0).getFilterId());
            // The first entry's id narrows the scan: 2024001 keeps all eight extensions, 2024002
            // doc and docx, 2024003 xls and xlsx, 2024004 ppt and pptx, 2024005 pdf, 2024006 txt.
            // Any other id leaves the list empty.
            switch (filterList.get(0).getFilterId()) {
                case 2024001:
                    mTypeList.add("doc");
                    mTypeList.add("docx");
                    mTypeList.add("xls");
                    mTypeList.add("xlsx");
                    mTypeList.add("ppt");
                    mTypeList.add("pptx");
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
                    mTypeList.add("ppt");
                    mTypeList.add("pptx");
                    break;
                case 2024005:
                    mTypeList.add("pdf");
                    break;
                case 2024006:
                    mTypeList.add("txt");
                    break;
            }
            // The type picker trigger is hidden because the caller already fixed the type.
            findViewById(R.id.ll_type_filter).setVisibility(View.GONE);
            viewModel.setFileTypes(mTypeList);
            // The filter lists are built from the intent's list, which is not null on this branch.
            FilterDataHolder.initDocFilters(fileType, filterTypeList, filterTimeList, filterSizeList, filterList, filterSourceList);
        }
        // When checkIsGoh() is false, ad preloading is requested through RxBus.
        if (!SimplifyUtil.checkIsGoh()) {
            RxBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    public ImageView headerDragIcon;
    public ImageView filterArrowView3;
    public ImageView filterArrowView2;
    public ImageView filterArrowView1;
    public LinearLayout bottomActionLayout2;
    public LinearLayout emptyContainerLayout;
    public LinearLayout freeHintLayout;
    public TextView rescanButton;
    public TextView fileCountText;
    public TextView foundCountText;
    public TextView percentText;
    public TextView freeNumHintText;
    public TextView goVipText;

    public RatingDialog exportAdHelper;
    public ConfirmDialog2 confirmDialog3;
    public String customTitle = null;

    public LottieAnimationView lottieAnimationView;

    public LottieAnimationView lottieAnimationView2;


    /**
     * Reads the intent and applies the status bar style. From here on, fields such as darkMode and
     * customTitle hold the intent's values.
     */
    @Override
    public void initToolbar() {
        // When checkIsGoh() and checkMode() are both false and isShowAdRecoverComplete() is true,
        // the scan-result ad is prepared through InitScanResultAdEvent.
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
            if (SimplifyUtil.isShowAdRecoverComplete()) {
                RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
            }
        }
        StatusBarUtil.setStatusBar(this);
        getBundleData();
        changStatusDark(darkMode);
    }
    /**
     * Default texts for the scan-complete dialog and the exit confirmation; initView replaces some
     * of them per package name.
     */
    public String scanCompleteMessage = "扫描完成，共扫描到";
    public String filterHintMessage = "如果您的文档较多，可点击右上角【筛选】按钮查找.";
    public String exitConfirmMessage = "退出后再次进入需重新扫描，确认退出吗？";
    /**
     * When true, showScanResult adds the ad footer instead of a result dialog, scrolling to the
     * bottom opens the unlock dialog, and rescan opens the ad dialog. Stopping the scan by hand
     * sets it back to false.
     */
    public boolean adHitShown = false;

    /**
     * Binds the views, builds the reusable dialogs and the adapter, wires click, scroll, offset
     * and touch listeners, then sets the package-specific texts and the marquee.
     */
    public final void initView() {
        TextView unitView = (TextView) findViewById(R.id.tv_unit);
        unitView.setText("个");
        TextView unitView2 = (TextView) findViewById(R.id.tv_unit1);
        unitView2.setText("个");
        collapsingToolbar = findViewById(R.id.collapsingtoolbarLayout);
        // Posted so that the height is read after the toolbar's first layout.
        collapsingToolbar.post(() -> saveToolbarHeight());
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        bottomBarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        bottomIcon = (ImageView) findViewById(R.id.iv_navback);
        resultCountText = (TextView) findViewById(R.id.tv_title);
        rescanButton = (TextView) findViewById(R.id.tv_title_two);
        rightText = (TextView) findViewById(R.id.tv_right);
        fileCountText = (TextView) findViewById(R.id.tv_right_two);
        bottomActionLayout = (LinearLayout) findViewById(R.id.ll_top_bottom);
        filterLayout = (LinearLayout) findViewById(R.id.ll_recover);
        recoverNowText = (TextView) findViewById(R.id.tv_recover);
        dragHandleIcon = (ImageView) findViewById(R.id.scrollbar);
        lottieAnimationView = (LottieAnimationView) findViewById(R.id.lottieAnimationView);
        lottieAnimationView2 = (LottieAnimationView) findViewById(R.id.lottieAnimationView2);
        emptyContainerLayout = (LinearLayout) findViewById(R.id.ll_container_empty);
        emptyContainerLayout.setOnClickListener(this);
        scanProgressText = (TextView) findViewById(R.id.tv_scan_status);
        foundCountText = (TextView) findViewById(R.id.tv_progress);
        selectedNumText = findViewById(R.id.tv_selec_num);
        filterSizeText = (TextView) findViewById(R.id.tv_picNum);
        filterTimeText = (TextView) findViewById(R.id.tv_rescan);
        percentText = (TextView) findViewById(R.id.tv_percent_str);
        countText = (TextView) findViewById(R.id.tv_picNum1);
        recover2Layout = (LinearLayout) findViewById(R.id.ll_recover2);
        instantRecoverText = (TextView) findViewById(R.id.tv_recover2);
        deleteLabelText = (TextView) findViewById(R.id.tv_delete);
        scanIcon = (ImageView) findViewById(R.id.iv_search);
        filterTypeText = (TextView) findViewById(R.id.tv_progress2);
        filterHintText = (TextView) findViewById(R.id.tv_selec_num2);
        loadingProgress = (ProgressBar) findViewById(R.id.progress);

        scanIcon.setOnClickListener(this);
        filterTimeText2 = (TextView) findViewById(R.id.tv_sourse_filter);
        deleteText = (TextView) findViewById(R.id.tv_size_filter);
        filterTypeText2 = (TextView) findViewById(R.id.tv_time_filter);
        recoverText = (TextView) findViewById(R.id.tv_type_filter);
        filterAnchorLayout = (LinearLayout) findViewById(R.id.ll_new_filter);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_toolbar_two);
        headerLayout.setOnClickListener(this);
        dataFrameLayout = (FrameLayout) findViewById(R.id.frameLayout_data);
        dataFrameLayout.setOnClickListener(this);
        filterArrowView2 = (ImageView) findViewById(R.id.iv_source_filter);
        appBarContentLayout = (LinearLayout) findViewById(R.id.ll_rescan);
        filterArrowView1 = (ImageView) findViewById(R.id.iv_time_filter);
        filterArrowView3 = (ImageView) findViewById(R.id.iv_size_filter);
        headerSearchIcon = (ImageView) findViewById(R.id.iv_type_filter);
        headerMoreIcon = (ImageView) findViewById(R.id.iv_sort_filter);
        bottomShareIcon = (ImageView) findViewById(R.id.iv_bottom_share);
        bottomDeleteIcon = (ImageView) findViewById(R.id.iv_bottom_delete);
        deleteLabelTextRight = (TextView) findViewById(R.id.tv_share);
        deleteLabelTextRight.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteLabelText.setTextColor(getResources().getColor(R.color.text_AEAEAE));

        filterText = (TextView) findViewById(R.id.tv_filter);
        headerDragIcon = (ImageView) findViewById(R.id.iv_h_service);
        filterTimeLayout = (LinearLayout) findViewById(R.id.ll_source_filter);
        filterTypeLayout = (LinearLayout) findViewById(R.id.ll_time_filter);
        filterSortLayout = (LinearLayout) findViewById(R.id.ll_size_filter);
        bottomActionLayout2 = (LinearLayout) findViewById(R.id.ll_bottom);
        resultCountText.setOnClickListener(this);
        rescanButton.setOnClickListener(this);
        appBarContentLayout.setOnClickListener(this);
        headerMoreIcon.setOnClickListener(this);
        findViewById(R.id.ll_source_filter).setOnClickListener(this);
        findViewById(R.id.ll_time_filter).setOnClickListener(this);
        findViewById(R.id.ll_size_filter).setOnClickListener(this);
        findViewById(R.id.ll_type_filter).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);
        findViewById(R.id.iv_all_select).setOnClickListener(this);
        loadingProgress.setMax(100);
        fileRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // customTitle comes from getBundleData; when it is empty the layout's own title text
        // stays.
        if (!TextUtils.isEmpty(customTitle)) {
            resultCountText.setText(customTitle);
        }

        if (!TextUtils.isEmpty(customTitle)) {
            rescanButton.setText(customTitle);
        }

        // The rating listener branches on the stars: 0 shows a thank-you toast; more than 0 up to
        // 4 (e.g. 3.5) closes the rating dialog and opens feedback; anything above 4 (e.g. 5)
        // closes it and opens confirmDialog3.
        exportAdHelper = new RatingDialog(this);
        exportAdHelper.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRating(float rating) {
                if (rating == 0.0F) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rating <= 4.0F && rating > 0.0F) {
                    DocRecoverListNewActivity.getExportHelper(DocRecoverListNewActivity.this).dismiss();
                    DocRecoverListNewActivity.getFeedbackPresenter(DocRecoverListNewActivity.this).show();
                } else {
                    DocRecoverListNewActivity.getExportHelper(DocRecoverListNewActivity.this).dismiss();
                    DocRecoverListNewActivity.getProgressDialogHelper(DocRecoverListNewActivity.this).show();
                }
            }

            @Override
            public void cancel() {
            }
        });

        // Confirming passes the activity to AppLinkUtil.openAppStore; cancel does nothing.
        confirmDialog3 = new ConfirmDialog2(this);
        confirmDialog3.setOnDialogClickListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                AppLinkUtil.openAppStore(DocRecoverListNewActivity.getCurrentActivity(DocRecoverListNewActivity.this));
            }

            @Override
            public void cancel() {
            }
        });
        feedbackDialog = new FeedbackInputDialog(this);
        feedbackDialog.setTitle("意见反馈");
        // The dialog's two values arrive as (title, detail) and are passed on as content and
        // contact.
        feedbackDialog.setOnDialogClickListener((title, detail) -> this.submitFeedback(title, detail));
        recoverNowText.setText("立即" + exportLabel);
        instantRecoverText.setText("立即" + exportLabel);
        fileAdapter = new FileSelectAdapter();
        fileAdapter.setListener(this);
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // One package name gets a 4-column grid. GridLayoutManager extends LinearLayoutManager, so
        // the cast in scrollRecyclerByDelta still holds.
        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            fileRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        }
        fileRecyclerView.setAdapter(fileAdapter);
        // The adapter starts with the free count in selectedCount, which is 0 until it is first
        // refreshed.
        fileAdapter.setFreeCount(selectedCount);
        fileAdapter.setNewData(fileList);
        fileAdapter.setOnItemClickListener((adapter, itemView, position) -> this.onItemClick(adapter, itemView, position));

        findViewById(R.id.iv_navback_two).setOnClickListener(this);
        bottomIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        fileCountText.setOnClickListener(this);
        filterTimeText.setOnClickListener(this);

        // Runs on each app-bar offset change; abs is how far the header has collapsed, in pixels.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                float abs = Math.abs(i * 1.0f);

                // For one package the top bar fades in with the collapse: at half the scroll range
                // its colour gets alpha 0.5.
                if (com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("cn.yunzhimi.topspeed.recovery")) {
                    DocRecoverListNewActivity.getBottomBarLayout(DocRecoverListNewActivity.this).setBackgroundColor(ColorUtil.applyAlpha(getResources().getColor(R.color.bg_scan_navbar), abs / appBarLayout.getTotalScrollRange()));
                }

                // The threshold is 10 px short of full collapse: with a 300 px range it lies at
                // 290. The exporting branch hides the layout below that mark, while the other
                // branch shows it above the mark and never hides it.
                if (DocRecoverListNewActivity.isExporting(DocRecoverListNewActivity.this)) {
                    if (abs < (appBarLayout.getTotalScrollRange() - 10)) {
                        DocRecoverListNewActivity.setPendingRefresh(DocRecoverListNewActivity.this, false);
                        DocRecoverListNewActivity.getBottomActionLayout(DocRecoverListNewActivity.this).setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (abs > appBarLayout.getTotalScrollRange() - 10) {
                        DocRecoverListNewActivity.setPendingRefresh(DocRecoverListNewActivity.this, true);
                        DocRecoverListNewActivity.getBottomActionLayout(DocRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Both recover buttons start non-clickable; on Android, setOnClickListener makes a view
        // clickable again, so the next two lines re-enable them.
        recover2Layout.setClickable(false);
        filterLayout.setClickable(false);
        filterLayout.setOnClickListener(this);
        recover2Layout.setOnClickListener(this);
        findViewById(R.id.tv_filter).setOnClickListener(this);
        // Each scroll step moves the drag handle. When scrolling stops at the bottom while
        // adHitShown is set and the marquee exists, the unlock dialog opens.
        this.fileRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0 && adHitShown) {
                    if (DocRecoverListNewActivity.getMarqueeHelper(DocRecoverListNewActivity.this) != null) {
                        if (MediaFileHelper.isScrolledToBottom(recyclerView)) {
                            DocRecoverListNewActivity.invokeSubmitStat(DocRecoverListNewActivity.this, "解锁全部图片");
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                super.onScrolled(recyclerView, i, i2);
                DocRecoverListNewActivity.invokeResetFilter(DocRecoverListNewActivity.this);
            }
        });
        // The touch listener maps handle motion back onto the list, the reverse of
        // updateScrollThumb.
        dragHandleIcon.setOnTouchListener((v, event) -> this.onDragHandleTouch(v, event));

        freeHintLayout = (LinearLayout) findViewById(R.id.ll_hit);
        freeNumHintText = (TextView) findViewById(R.id.tv_free_num_hit);
        goVipText = (TextView) findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);

        // The slices name these views under two names; both point at the one view.
        animationView = lottieAnimationView;
        animationView2 = lottieAnimationView2;
        // foundCountText doubles as scanStatusText, the percentage number ScanObserver writes.
        scanStatusText = foundCountText;
        emptyLayout = emptyView = emptyContainerLayout;
        // freeHintLayout carries three names, so the banner methods all toggle this one layout.
        adBannerLayout = detailBottomLayout = freeHintLayout;
        emptyTitleText = freeNumHintText;
        deleteLabelText2 = deleteLabelTextRight;
        filterBottomLayout = filterLayout;
        layoutRecover = recover2Layout;
        ivDelete = bottomDeleteIcon;
        ivShare = bottomShareIcon;
        btnExport = recoverNowText;
        recyclerView = fileRecyclerView;
        adapter = fileAdapter;
        tvTotal = filterSizeText;
        tvTotalNum = countText;
        btnTitle1 = rightText;
        tvSelectAll = fileCountText;
        btnTitle = rescanButton;
        adHelper2x = exportAdHelper;
        // The source, size and time names point at the bottom filter labels, arrows and layouts
        // that resetFilterStyle highlights.
        sizeFilterText = deleteText;
        timeFilterText = filterTypeText2;
        sourceFilterText = filterTimeText2;
        sizeFilterArrow = filterArrowView3;
        timeFilterArrow = filterArrowView1;
        sourceFilterArrow = filterArrowView2;
        sizeFilterLayout = filterSortLayout;
        timeFilterLayout = filterTypeLayout;
        sourceFilterLayout = filterTimeLayout;

        // selectedCount is still 0 here, so updateVipGuide takes its hiding branch.
        updateVipGuide();
        showScanAnimation();

        // Package-specific variants of the result dialog text and the exit confirmation.
        switch (getPackageName()) {
            case "com.zlj.picture.recover.restore.master":
                scanCompleteMessage = "已成功扫描出";
                break;
            case "cn.yunzhimi.topspeed.recovery":
                filterHintMessage = "能为您扫描出来的，就代表能为您找回的文件，一切以扫描结果为准";
                break;
            case "cn.yunxiaozhi.photo.recovery.restore.diskdigger":
                filterHintMessage = "文件太多不好找？试试筛选功能";
                exitConfirmMessage = "退出后下次进入需重新扫描， 会产生新的排序，确认退出吗？";
                break;
        }


        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            filterHintMessage = "如果您的文档较多，可点击右上角【过滤】按钮查找.";
            // 找到你想要监听点击事件的View
            View view = findViewById(R.id.collapsingtoolbarLayout);
            // For one package the collapsing toolbar gets an empty click handler, so it becomes
            // clickable and its taps stop there.
            view.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                }
            });
        }

        // The delete action is hidden in check mode.
        findViewById(R.id.ll_delete).setVisibility(SimplifyUtil.checkMode() ? View.GONE : View.VISIBLE);


        marqueeTop = findViewById(R.id.mq_notice);
        marqueeView = findViewById(R.id.mq_notice1);

        // Starts the marquees with the configured banner lines, or hides them.
        loadBannerAds();

    }

    /**
     * Creates the presenter only when none exists yet.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new RecoverFilePresenter2();
        }
    }

    /**
     * Any tick change makes the presenter recount the adapter's data.
     */
    @Override
    public void onItemChanged(FileSelectBean fileSelectBean, int i) {
        mPresenter.countSelectedFiles(fileAdapter.getData());
    }
    /**
     * Scan-complete dialog, built once in showScanResult and dismissed by resetScanState.
     */
    public RecoverSuccessDialog scanController;
    /**
     * Clickable ad footer built by addAdFooter; refreshUserInfo hides it when checkIsGoh() becomes
     * true.
     */
    public LinearLayout adHitLayout;
    public RecoverAdDialog adBannerHelper4;
    public PraiseDialog adHelper24;



    //筛选条件
    public FilteOnlyOneSelectDatepicker firstFilterPopup;
    /**
     * Built on demand by showFirstVipGuide; refreshUserInfo updates or dismisses it.
     */
    public FirstVipGuidePop firstVipGuidePop;
    /**
     * End of the time filter, despite the name: starts at the current time, is written by
     * setStartTimeMillis, and is set to now again by resetScanState.
     */
    public long scanStartTime = System.currentTimeMillis();
    /**
     * Minimum file size in bytes for the size filter; 0 is the value for the two lowest entries
     * and for reset.
     */
    public long lastClickTime = 0L;
    /**
     * Source index chosen in showSourceFilter, one of 0, 1, 2, 4, 6, 7 or 9.
     */
    public int filterMode = 0;
    /**
     * Sent to applyTypeFilter; showRegisterReadWritePermissionsSuccess sets it false on both of
     * its branches.
     */
    public boolean firstScan = true;
    public boolean canRefresh = true;

    /**
     * Type filter sent to applyTypeFilter: the default label or a comma-separated list such as
     * "xls,xlsx".
     */
    public String allTypeLabel = "全部";
    /**
     * Current bottom action, set by the export, delete and share buttons; it picks the branch in
     * exportSelectedFiles and the message in showPendingActionDialog.
     */
    public String actionLabel = "导出";
    /**
     * The intent's type string, used as the key for ScanFreeUtil.getRemainingFreeNum.
     */
    public String fileNameFilter = "";

    /**
     * Refreshes the VIP guide, and when checkIsGoh() is true removes every ad surface: the pause
     * hint, the ad dialog, the ad footer, the praise dialog and the guide popup.
     */
    @Override
    public void refreshUserInfo() {
        if (firstVipGuidePop != null) {
            firstVipGuidePop.updateAgreementVisibility();
        }
        if (SimplifyUtil.checkIsGoh()) {
            clearSelection();
            View adScanPause = findViewById(R.id.ll_ad_hit);
            if (null != adScanPause) {
                adScanPause.setVisibility(View.GONE);
            }
            if (adBannerHelper6 != null && adBannerHelper6.isShowing()) {
                adBannerHelper6.dismiss();
            }
            if (null != adHitLayout) {
                adHitLayout.setVisibility(View.GONE);
            }
            if (adHelper26 != null) {
                adHelper26.dismiss();
            }
            if (firstVipGuidePop != null) {
                firstVipGuidePop.dismiss();
            }
            // adFlag false also makes a pending scan-pause runnable from startScanning return
            // without acting.
            adFlag = false;
        }
    }

    /**
     * Replaces any footer with the unlock-by-ad footer; a tap records the click and posts
     * ScanPauseAdEvent.
     */
    public final void addAdFooter() {
        if (null != fileAdapter) {
            fileAdapter.removeAllFooterView();
            View view = LayoutInflater.from(this).inflate(R.layout.layout_ad_footer, null, false);
            adHitLayout = view.findViewById(R.id.ll_ad_footer);
            TextView textView = view.findViewById(R.id.tv_content);
            textView.setText("观看广告，解锁深度扫描，查看全部图片");
            fileAdapter.addFooterView(view);
            adHitLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ZldMobclickAgent.onEvent(DocRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView",
                            "Um_Key_FunctionType", "解锁全部图片",
                            "Um_Key_SureWatchAD", "确定");
                    RxBus.getInstance().post(new ScanPauseAdEvent(DocRecoverListNewActivity.this, "recover_doc"));
                }
            });
        }
    }

    // Moves the drag handle in proportion to the list's scroll position
    public final void updateScrollThumb() {
        // Example: range 5000, extent 1000, handle 100, offset 2000 gives maxMove 900 and Y = 900
        // / 4000 * 2000 = 450, halfway along the track.
        int range = fileRecyclerView.computeVerticalScrollRange();
        int extent = fileRecyclerView.computeVerticalScrollExtent();
        int offset = fileRecyclerView.computeVerticalScrollOffset();

        int maxMove = extent - dragHandleIcon.getHeight();

        // A list that fits on screen keeps the handle at the top; returning here also avoids
        // dividing by range - extent = 0.
        if (range <= extent) {
            dragHandleIcon.setY(0);
            return;
        }

        dragHandleIcon.setY(maxMove * 1.0f / (range - extent) * offset);
    }

    /**
     * Removes the observer before stopping, so the stop's state change does not reach this screen.
     */
    public final void removeScanObserver() {
        scanViewModel.getScanLiveData().removeObserver(scanObserver);
        scanViewModel.stopScan();
    }

    /**
     * Despite the name, zeroes the free count rather than any ticks: selectedCount and the
     * adapter's free count become 0 and the first oldSelectedCount rows are redrawn, e.g. an old
     * count of 5 redraws rows 0 to 4.
     */
    public final void clearSelection() {
        int oldSelectedCount = this.selectedCount;
        this.selectedCount = 0;
        fileAdapter.setFreeCount(0);

        for (int i = 0; i < oldSelectedCount; i++) {
            fileAdapter.notifyItemChanged(i);
        }
    }

    public final void allowRefresh() {
        canRefresh = true;
    }

    /**
     * Closes whichever of the five filter popups is showing; popups that are null, either never
     * built or dropped by resetScanState, are skipped.
     */
    public final void dismissPopups() {
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        }
        if (firstFilterPopup != null && firstFilterPopup.isShowing()) {
            firstFilterPopup.dismiss();
        }
        if (sizeFilterPopup != null && sizeFilterPopup.isShowing()) {
            sizeFilterPopup.dismiss();
        }
        if (dateFilterPopup != null && dateFilterPopup.isShowing()) {
            dateFilterPopup.dismiss();
        }
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
    }

    /**
     * Collects the ticked beans from the adapter and acts on actionLabel: share needs exactly one
     * file, delete goes to deleteSelected, and any other label exports.
     */
    public final void exportSelectedFiles() {
        List<FileSelectBean> selectedFiles = new ArrayList<>();
        List<FileSelectBean> allFiles = fileAdapter.getData();
        for (int i = 0; i < allFiles.size(); i++) {
            // Null entries in the adapter data are skipped.
            if (null != allFiles.get(i) && allFiles.get(i).isSelected()) {
                selectedFiles.add(allFiles.get(i));
            }
        }

        switch (actionLabel) {
            case "分享":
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
                ((RecoverFilePresenter2) mPresenter).exportFiles(selectedFiles, currentPage, "文档");
                break;
        }
    }

    public final void loadPageData() {
        // applyTypeFilter gets the view model's scanned list and then: sort (expandedState), time
        // from (minFileTime), time to (scanStartTime), size from in bytes (lastClickTime), size to
        // in bytes, -1 after the open-ended or reset choice (endTime), type (allTypeLabel),
        // firstScan, columnCount and source (filterMode).
        showLoading();

        ((RecoverFilePresenter2) mPresenter).applyTypeFilter(scanViewModel.getSelectedFiles(),
                expandedState, minFileTime, scanStartTime, lastClickTime, endTime, allTypeLabel, firstScan, columnCount, filterMode);
    }

    /**
     * Builds the scan view model through its factory, subscribes the observer and sets the
     * document filter, then either proceeds at once or asks the presenter to check storage
     * permission.
     */
    public final void initViewModel() {
        viewModelProvider = new ViewModelProvider(this, new FileScanViewModel.ImageInfoFactory(AppGlobals2.getApplication()));
        scanViewModel = viewModelProvider.get(FileScanViewModel.class);
        // observeForever keeps delivering whatever the lifecycle state is, which is why onDestroy
        // removes the observer explicitly.
        scanViewModel.getScanLiveData().observeForever(scanObserver);
        scanViewModel.clearSelection();

        // childType comes from the intent, defaulting to "clear_all", so getBundleData must have
        // run first.
        scanViewModel.setFileFilter("doc", childType);

        List<String> typeString = new ArrayList<>();
        if (SimplifySetConfigUtil.getScanerVideoForamt().equals("全部")) {
            typeString.addAll(ArrayListUtils.toList(FormatConstants.DOC_FORMATS));
        } else {
            typeString.add(SimplifySetConfigUtil.getScanerVideoForamt().toLowerCase());
        }
        // With permission already granted, showRegisterReadWritePermissionsSuccess runs right away
        // and schedules the scan.
        if (PermissionChecker.hasReadWritePermission()) {
            showRegisterReadWritePermissionsSuccess();
        } else {
            mPresenter.checkStoragePermission();
        }
    }

    /**
     * Fills both marquees from the export config's banner lines; with no config or no lines, both
     * are hidden.
     */
    public final void loadBannerAds() {
        ExportConfigNewBean config = ConfigManager.getExportConfig();
        if (null != config) {
            List<String> messages = config.getFind_banner_txt() == null ? new ArrayList<>() : config.getFind_banner_txt();

            int remainToExport = SimplifyUtil.getOneWatchAdFreeExportNum();
            // Under the new export config, when checkIsGoh() is false and quota remains, a line
            // with the remaining number (e.g. 3) is added.
            if (SimplifyUtil.isNewExportConfig() && !SimplifyUtil.checkIsGoh() && remainToExport > 0) {
                messages.add("剩余免费导出" + remainToExport + "个文件");
            }

            if (!ListUtils.isNullOrEmpty(messages)) {
                // Both marquees share one MarqueeAdapter instance.
                MarqueeAdapter adapter = new MarqueeAdapter(messages);
                marqueeTop.setAdapter(adapter);
                marqueeTop.startMarquee();
                marqueeView.setAdapter(adapter);
                marqueeView.startMarquee();
            } else {
                marqueeTop.setVisibility(View.GONE);
                marqueeView.setVisibility(View.GONE);
            }
        } else {
            marqueeTop.setVisibility(View.GONE);
            marqueeView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the screen to scanning mode and every filter field to its initial value, then posts
     * restartScan 200 ms later to begin a fresh scan.
     */
    public final void resetScanState() {
        filterMode = 0;
        minFileTime = 0L;
        scanStartTime = System.currentTimeMillis();
        lastClickTime = 0L;
        endTime = -1L;
        expandedState = -1;
        allTypeLabel = "全部";
        // The popups are dropped, so the next open builds each one again.
        firstFilterPopup = null;
        sizeFilterPopup = null;
        dateFilterPopup = null;
        timeFilterPopup = null;
        sortPopup = null;
        foundCountText.setText("0");
        filterTypeText.setText("已扫描到0%");
        loadingProgress.setProgress(0);
        // False turns the header's right button back into the stop-scan button for onClick.
        isAllSelected = false;
        // restartScan runs on the main thread 200 ms later, after this method and any synchronous
        // work by the caller, such as setFileTypes in initEventAndData.
        rightText.postDelayed((this::restartScan), 200);
        rightText.setVisibility(View.VISIBLE);

        scanProgressText.setText("正在扫描中");
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            scanProgressText.setText("正在深度扫描文档...");
        }
        scanViewModel.clearFiles();
        fileRecyclerView.setVisibility(View.VISIBLE);
        emptyContainerLayout.setVisibility(View.GONE);
        filterText.setVisibility(View.GONE);
        scanIcon.setVisibility(View.GONE);
        filterAnchorLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);

        bottomBarLayout.setVisibility(View.VISIBLE);
        collapsingToolbar.setVisibility(View.VISIBLE);

        recoverNowText.setText("立即" + exportLabel);
        instantRecoverText.setText("立即" + exportLabel);

        selectedNumText.setText("");
        selectedNumText.setVisibility(View.GONE);
        filterHintText.setVisibility(View.GONE);

        // Greys the bottom bar and sets the search controller's count to 0.
        showSelectedCount(0);


        scanViewModel.deselectAll();
        scanViewModel.clearFiles();

        if (null != fileAdapter) {
            // Blanks the visible list before new results arrive.
            fileAdapter.setItemCount(0);
            fileAdapter.notifyDataSetChanged();
            fileAdapter.removeAllFooterView();
        }
        // The header cannot collapse while scanning; END_SCAN, STOP with needShowResult, and the
        // manual stop enable it again.
        StatusBarUtil2.disableScroll(collapsingToolbar);

        if (null != scanController) {
            scanController.dismiss();
        }

        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            bottomActionLayout2.setVisibility(View.GONE);
        }

        // One package dims and disables select-all during the scan; END_SCAN and STOP restore
        // alpha 1 and clickability.
        if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
            fileCountText.setAlpha(0.4f);
            fileCountText.setClickable(false);
            findViewById(R.id.iv_all_select).setAlpha(0.4f);
            findViewById(R.id.iv_all_select).setClickable(false);
        }

        // Sets canRefresh back to true.
        allowRefresh();
    }

    /**
     * Starts the scan over pathList and, when the scan-pause ad applies, schedules a pause after
     * the configured delay.
     */
    public void startScanning() {
        showScanAnimation();

        scanViewModel.setPaths(pathList);
        scanViewModel.startScan();
        // 0 is the default; the ad branch below replaces it with the saved scan_max_show_count.
        scanViewModel.setMaxCount(0);
        if (null != marqueeView) {
            marqueeView.setVisibility(View.VISIBLE);
        }
        loadBannerAds();

        fileAdapter.resetSelectedCount();

        boolean show_ad_flag = (boolean) SPCommonUtil.get("is_show_ad_scan_pause_doc", false);

        // The pause ad needs checkIsGoh() false, SchemeRouter.isWhitelistedPackage(),
        // isShowScanPuaseAd() and the saved per-document flag all to hold.
        if (!SimplifyUtil.checkIsGoh() && SchemeRouter.isWhitelistedPackage() && SimplifyUtil.isShowScanPuaseAd() && show_ad_flag) {
            int flagSeconds = (int) SPCommonUtil.get("ad_scan_pause_time", 3);
            adFlag = true;

            final int baseProgressPercent = (int) SPCommonUtil.get("scan_max_show_count", 0);
            scanViewModel.setMaxCount(baseProgressPercent);

            // Runs after flagSeconds seconds, 3 s (3000 ms) by default. If refreshUserInfo or a
            // later start without the ad has cleared adFlag, it returns without acting.
            adBannerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!adFlag) {
                        return;
                    }

                    // The frozen percentage is pulled into a band: below 10 it becomes a random 1
                    // to 9 (1 + int of [0, 9)), above 30 a random 20 to 29; e.g. 45 becomes a
                    // value from 20 to 29, while 15 stays 15.
                    adProgressPercent = getLoadingProgress(DocRecoverListNewActivity.this).getProgress();
                    if (adProgressPercent < 10) {
                        adProgressPercent = 1 + (int) (Math.random() * (10 - 1));
                    }

                    if (adProgressPercent > (30)) {
                        adProgressPercent = 20 + (int) (Math.random() * (30 - 20));
                    }

                    invokeSubmitStat(DocRecoverListNewActivity.this, "扫描暂停");

                    // When consumeShowResult returns false, the pause hint appears and the scan
                    // stops; otherwise only the dialog opens.
                    if (!getScanViewModel(DocRecoverListNewActivity.this).consumeShowResult()) {
                        invokeRefreshList(DocRecoverListNewActivity.this);
                        getScanViewModel(DocRecoverListNewActivity.this).stopScan();
                    }


                }
            }, flagSeconds * 1000);
        } else {
            adFlag = false;
        }

        // The pause hint starts hidden at every scan start.
        LinearLayout adView = findViewById(R.id.ll_ad_hit);
        if (null != adView) {
            adView.setVisibility(View.GONE);
        }
    }


    /**
     * Percentage frozen by startScanning's pause runnable; shown by the pause hint and passed to
     * RecoverAdDialog.
     */
    public int adProgressPercent = 0;
    /**
     * True while a scan-pause ad is pending for the current scan.
     */
    public boolean adFlag = false;

    /**
     * Shows the pause hint with adProgressPercent in its text; a tap records the click and posts
     * ScanPauseAdEvent. Nothing happens when the layout has no ll_ad_hit view.
     */
    public final void showAdProgressHint() {

        LinearLayout adView = findViewById(R.id.ll_ad_hit);
        if (null != adView) {
            adView.setVisibility(View.VISIBLE);
            TextView progressText = findViewById(R.id.tv_ad_progress);
            TextView watchAd = findViewById(R.id.tv_watch_ad);

            if (null != progressText) {
                progressText.setText("已扫描" + adProgressPercent + "%");
            }

            adView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {

                    ZldMobclickAgent.onEvent(DocRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView",
                            "Um_Key_FunctionType", "解锁浮条",
                            "Um_Key_SureWatchAD", "确定");
                    RxBus.getInstance().post(new ScanPauseAdEvent(DocRecoverListNewActivity.this, "recover_doc"));
                }
            });

        }
    }

    /**
     * Unlike refreshSelectedCount, always pushes the re-read number to the adapter without
     * redrawing rows, and always shows the banner before updateExportTip decides its final
     * visibility.
     */
    public final void updateSelectedCount() {
        selectedCount = ScanFreeUtil.getRemainingFreeNum(fileNameFilter, filePath);
        fileAdapter.setFreeCount(selectedCount);
        adBannerLayout.setVisibility(View.VISIBLE);
        updateExportTip();
    }

    /**
     * All five popups are checked; the result is true when at least one is open.
     */
    public final boolean isAnyPopupShowing() {
        boolean anyShowing = false;
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            anyShowing = true;
        }
        if (firstFilterPopup != null && firstFilterPopup.isShowing()) {
            anyShowing = true;
        }
        if (sizeFilterPopup != null && sizeFilterPopup.isShowing()) {
            anyShowing = true;
        }
        if (dateFilterPopup != null && dateFilterPopup.isShowing()) {
            anyShowing = true;
        }
        if (sortPopup != null && sortPopup.isShowing()) {
            anyShowing = true;
        }
        return anyShowing;
    }
    public ConfirmDialog3 confirmDialog2;
    public AdEventHelper exportHelper;
    /**
     * Click-position string for the VIP link, dialogs and analytics; each bottom button sets its
     * own value, and the banner tap sets another.
     */
    public String exportStatEvent = "引导弹框_文档查找列表_导出";
    /**
     * Set false by the praise dialog's positive button, so the call back into
     * showAdFreeExportDialog skips the praise check.
     */
    public boolean isShowTips = true;
    public AdUnlockDialog adDialog;
    /**
     * VipOpenDialog built on demand by showAdFreeExportDialog.
     */
    public VipOpenDialog guideDialog5;

    /**
     * 滚动
     */
    public final void scrollRecyclerByDelta(float dY) {

        // No scrolling while the RecyclerView is computing a layout.
        if (fileRecyclerView.isComputingLayout()) {
            return;
        }

        // List pixels per handle pixel is (range - extent) / (extent - handle). Example: range
        // 5000, extent 1000, handle 100 and dY 45 gives 4000 / 900 * 45 = 200 px.
        int distance = (int) (1.0f * (fileRecyclerView.computeVerticalScrollRange() - fileRecyclerView.computeVerticalScrollExtent()) / (fileRecyclerView.computeVerticalScrollExtent() - dragHandleIcon.getHeight()) * dY);
        try {
            int ITEM_OFFSET_THRESHOLD = 40;
            // Moves under 40 rows scroll by pixels; longer ones jump whole rows from the first
            // visible one, e.g. item height 50 and distance 2500 jumps 50 rows. A zero item height
            // throws ArithmeticException, which the catch absorbs.
            if (Math.abs(distance / fileAdapter.getItemHeight()) < ITEM_OFFSET_THRESHOLD) {
                fileRecyclerView.scrollBy(0, distance);
            } else {
                int firstPosition = ((LinearLayoutManager) fileRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                fileRecyclerView.scrollToPosition(firstPosition + distance / fileAdapter.getItemHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描完成动画
     */
    public final void showScanFinishAnimation() {
        // Replaces the looping scan animation with the finish animation loaded from the assets
        // folder.
        animationView.setVisibility(View.GONE);
        animationView2.setVisibility(View.VISIBLE);
        animationView2.setImageAssetsFolder("images");
        animationView2.setAnimation("scan_finsh_anim.json");//动画的json文件
        animationView2.playAnimation();//开始播放动画
    }

    /**
     * 显示扫描动画
     */
    public final void showScanAnimation() {
        animationView.setVisibility(View.VISIBLE);
        animationView2.setVisibility(View.GONE);
        animationView.setImageAssetsFolder("images");//assets下的文件夹
        animationView.setAnimation("scan_anim.json");//动画的json文件
        // Keeps the parsed composition cached, so later rescans reuse it.
        animationView.setCacheComposition(true);
        animationView.loop(true); //设置动画循环播放
        animationView.playAnimation();//开始播放动画

        // Cancels a finish animation that is still running.
        if (animationView2 != null && animationView2.isAnimating()) {
            animationView2.cancelAnimation();
        }
    }

    /**
     * Shows the VIP banner only when checkIsGoh() is false, selectedCount is above 0, the pay
     * entry is on, recovery is not free, and guide config 2 has is_show 1.
     */
    public final void updateVipGuide() {

        VipGuideConfigBean vipGuideConfigBean = ConfigManager.getVipGuideConfig(2);
        if (!SimplifyUtil.checkIsGoh() && selectedCount > 0 && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && vipGuideConfigBean != null && vipGuideConfigBean.getIs_show() == 1) {
            adBannerLayout.setVisibility(View.VISIBLE);
            String text = vipGuideConfigBean.getText();
            // The config text's max_num placeholder becomes the free count, e.g. "3".
            text = text.replace("max_num", selectedCount + "");
            emptyTitleText.setText(text);
            adBannerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the VIP link with ACTION_VIEW only when is_click is 1; an empty
                    // link does nothing.
                    if (vipGuideConfigBean.getIs_click() == 1) {
                        String urlBuy = SchemeRouter.getVipComboUrl(getExportStatEvent(DocRecoverListNewActivity.this));
                        if (TextUtils.isEmpty(urlBuy)) {
                            return;
                        }
                        Intent commentBuyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlBuy));
                        startActivity(commentBuyIntent);
                    }
                }
            });
        } else {
            adBannerLayout.setVisibility(View.GONE);
        }
    }


    /**
     * One package keeps its own label colours, so this method does nothing there.
     */
    public final void setPickerTextColor(TextView textView, boolean iChecked) {
        if (!this.getPackageName().equals("com.zlj.picture.recover.restore.master")) {

            if (iChecked) {
                textView.setTextColor(getResources().getColor(R.color.text_piceker_select));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_piceker_unselect));
            }
        }
    }

    /**
     * 重设筛选样式
     */
    public final void resetFilterStyle(TextView textView, ImageView imageView, LinearLayout linearLayout) {
        // Resets all three filter tabs to the plain style, then gives the tapped one the
        // highlighted background, white text and white arrow.
        filterTimeLayout.setBackgroundResource(R.color.translucent);//筛选背景
        filterSortLayout.setBackgroundResource(R.color.translucent);//排序背景
        filterTypeLayout.setBackgroundResource(R.color.translucent);//类型背景

        filterTimeText2.setTextColor(getColor(R.color.text_gray_222222));//筛选时间文字颜色
        deleteText.setTextColor(getColor(R.color.text_gray_222222));//筛选大小字体颜色
        filterTypeText2.setTextColor(getColor(R.color.text_gray_222222));//类型字体颜色

        filterArrowView2.setImageResource(R.mipmap.ic_new_filter_jt);//筛选时间+箭头
        //箭头颜色
        filterArrowView1.setImageResource(R.mipmap.ic_new_filter_jt);
        filterArrowView3.setImageResource(R.mipmap.ic_new_filter_jt);

        linearLayout.setBackgroundResource(R.drawable.shape_filter_b);//当前点击背景
        textView.setTextColor(getColor(R.color.white));//当前筛选文字白色
        imageView.setImageResource(R.mipmap.ic_new_filter_jt_w);//当前点击筛选箭头白色
    }

    /**
     * 开始导出
     */
    public final void startExportWithAd(int watchAdFreeExportNum) {
        // Under the new export config the ticked files are exported at once; otherwise
        // AdEventHelper is set up with the reward number, location 4 and the document tag, and
        // shown.
        if (exportHelper == null) {
            exportHelper = new AdEventHelper(this);
        }

        if (SimplifyUtil.isNewExportConfig()) {
            exportSelectedFiles();
        } else {
            exportHelper.setup(watchAdFreeExportNum, 4, "recover_doc");
            exportHelper.show();
        }
    }

    public final void showTooManyFilesTip() {

        if (singleBtnDialog == null) {
            singleBtnDialog = new SingleBtnDialog(this);
        }
        singleBtnDialog.setTitleText("");
        singleBtnDialog.setContentText("当前数量较多，建议分批\n依次导出，效率更高！");
        singleBtnDialog.setConfirmText("好的，我知道了");
        singleBtnDialog.setConfirmListener(new SingleBtnDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                getSingleBtnDialog(DocRecoverListNewActivity.this).dismiss();
            }
        });
        singleBtnDialog.show();
        // Clearing the saved flag means onClick shows this tip only the first time.
        SPCommonUtil.set("all_select_hit_doc", false);
    }

    /**
     * The dialog is reused, but its content, countdown and listener are set on every call;
     * confirming opens the VIP link when one exists.
     */
    public final void showCountdownDialog(String text, int countdown) {
        if (countdownDialog == null) {
            countdownDialog = new CountdownDialog(this);
        }
        countdownDialog.setContent(text);
        countdownDialog.setCountDown(countdown);
        countdownDialog.setListener(new CountdownDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                String urlBuy = SchemeRouter.getVipComboUrl(getExportStatEvent(DocRecoverListNewActivity.this));
                if (TextUtils.isEmpty(urlBuy)) {
                    return;
                }
                Intent commentBuyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlBuy));
                startActivity(commentBuyIntent);
            }

            @Override
            public void onClose() {

            }
        });
        countdownDialog.show();
    }

    /**
     * Decides how the screen is left: whitelisted packages post an ad event and return without
     * finishing, some package names use dismissPopupsAndExit, and the rest confirm through
     * confirmDialog2.
     */
    public final void onExitRequested() {
        // The ad location follows exportType: 1 to 7, 3 to 9, other values to 8.
        if (SchemeRouter.isWhitelistedPackage()) {
            if (exportType == 1) {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 7, "recover_doc"));
            } else if (exportType == 3) {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 9, "recover_doc"));
            } else {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 8, "recover_doc"));
            }
            return;
        }
        if (this.getPackageName().equals("cn.belvotor.photo.scanner.pro") || this.getPackageName().equals("cn.yunzhimi.topspeed.recovery") || this.getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            dismissPopupsAndExit();
            return;
        }

        if (this.getPackageName().equals("cn.yunxiaozhi.photo.recovery.restore.diskdigger")) {
            dismissPopupsAndExit();
            return;
        }

        // Restores full window alpha in case a popup dimmed it.
        setBackgroundAlpha(this, false);
        if (firstFilterPopup != null && firstFilterPopup.isShowing()) {
            firstFilterPopup.dismiss();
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
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        // Built once with exitConfirmMessage; its listener is set again on each call.
        if (confirmDialog2 == null) {
            confirmDialog2 = new ConfirmDialog3(mActivity, exitConfirmMessage, "取消", "确认");
        }

        confirmDialog2.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                getFilterPopupTwo(DocRecoverListNewActivity.this).dismiss();

                // When checkIsGoh() and checkMode() are false, the exit ad location follows
                // sourceType: 1 to 7, 3 to 9, other values to 8.
                if (!SimplifyUtil.checkIsGoh()) {
                    if (!SimplifyUtil.checkMode()) {
                        if (getPageIndex(DocRecoverListNewActivity.this) == 1) {
                            RxBus.getInstance().post(new ShowAdEvent(7, "recover_doc"));
                        } else if (getPageIndex(DocRecoverListNewActivity.this) == 3) {
                            RxBus.getInstance().post(new ShowAdEvent(9, "recover_doc"));
                        } else {
                            RxBus.getInstance().post(new ShowAdEvent(8, "recover_doc"));
                        }
                    }
                }
                // The observer is removed and the scan stopped before finish, so no further scan
                // state reaches this activity.
                invokeRefreshFilter(DocRecoverListNewActivity.this);
                DocRecoverListNewActivity.this.finish();
            }

            @Override
            public void onCancel() {
                getFilterPopupTwo(DocRecoverListNewActivity.this).dismiss();
            }
        }); // end of setOnDialogClickListener

        confirmDialog2.show();
    }

    /**
     * Chooses what a user short of free quota sees: possibly a one-time praise dialog, then the
     * export or ad dialog, the VIP dialog or a toast, depending on server switches and saved
     * counters.
     */
    public final void showAdFreeExportDialog(String visualDesc, int ad_location) {

        if (guideDialog5 == null) {
            guideDialog5 = new VipOpenDialog(mActivity, exportStatEvent);
        }

        if (adDialog == null) {
            adDialog = new AdUnlockDialog(mActivity);
        }

        // The praise check runs only while isShowTips is true, the pay entry is on, recovery is
        // not free and checkIsGoh() is false.
        if (isShowTips && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.checkIsGoh()) {
            PraiseCloseConfigBean praiseCloseConfigBean = SimplifyUtil.getPraiseCloseConfit();
            if (praiseCloseConfigBean != null && praiseCloseConfigBean.getFunction_praise_config() != null) {
                int num = praiseCloseConfigBean.getFunction_praise_config().getWatch_ad_num();
                // nowNum is the saved number of watched ads; num is the threshold from the praise
                // config.
                int nowNum = (int) SPCommonUtil.get("watch_ad_num", 0);

                int retention_user_time_min = praiseCloseConfigBean.getRetention_user_time_min();
                int retention_user_time_max = praiseCloseConfigBean.getRetention_user_time_max();
                // start_app_time is a saved millisecond timestamp; the retention bounds are
                // seconds, hence the * 1000.
                long start_app_time = (long) SPCommonUtil.get("start_app_time", 0l);
                int is_show_praise = (int) SPCommonUtil.get("is_show_praise", 0);

                if (!SimplifyUtil.isPraiseClose()) {
                    if (!SimplifyUtil.checkMode()) {
                        if (!SimplifyUtil.isTryGoh()) {
                            if (!SimplifyUtil.isFiveStar()) {
                                if (praiseCloseConfigBean.getFunction_praise_close() == 1) {
                                    if (nowNum >= num) {
                                        // Example: min 60 and max 600 with the app started 120 s
                                        // ago: 120000 ms lies strictly between 60000 and 600000,
                                        // so the praise dialog may appear.
                                        if (System.currentTimeMillis() - start_app_time > retention_user_time_min * 1000
                                                && System.currentTimeMillis() - start_app_time < retention_user_time_max * 1000) {
                                            if (is_show_praise == 0) {
                                                // showPraiseDialog sets is_show_praise to 1, so this
                                                // detour happens once.
                                                showPraiseDialog(visualDesc, ad_location);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // For the video ad types, reading an ad shows a loading dialog for 5 s. Five-star asks for
        // login first or opens the store, and open-VIP follows the VIP link.
        adDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onReadAd() {
                String tag = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(tag) || "video_incentive".equals(tag)) {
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
                // A logged-out user gets a toast and the login link; a logged-in user is marked as
                // having clicked the experience VIP, time-stamped, and passed to openAppStore.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String urlLogin = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(urlLogin)) {
                        return;
                    }
                    Intent commentVipIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlLogin));
                    startActivity(commentVipIntent);
                } else {
                    setClickExperienceVip(true);
                    setClickExperienceVipTime(System.currentTimeMillis());
                    AppLinkUtil.openAppStore(getCurrentActivity(DocRecoverListNewActivity.this));
                }
            }

            @Override
            public void onOpenVip() {

                String urlVip = SchemeRouter.getVipComboUrl(getExportStatEvent(DocRecoverListNewActivity.this));
                if (TextUtils.isEmpty(urlVip)) {
                    return;
                }
                Intent commentVipIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlVip));
                startActivity(commentVipIntent);
            }

            @Override
            public void cancel() {

            }
        }, ad_location, "recover_doc");

        // Confirm shows the countdown dialog when guide config 4 has is_show 1, else opens the VIP
        // link. Cancel opens the export dialog when ad recovery is allowed, unless the new config
        // has guide_popup_show 0 and closeClick 1.
        guideDialog5.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                VipGuideConfigBean vipGuideConfigBean = ConfigManager.getVipGuideConfig(4);
                if (vipGuideConfigBean != null && vipGuideConfigBean.getIs_show() == 1) {
                    callShowCountdownDialog(DocRecoverListNewActivity.this, vipGuideConfigBean.getText(), vipGuideConfigBean.getCountdown());
                } else {
                    String urlBuy = SchemeRouter.getVipComboUrl(getExportStatEvent(DocRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(urlBuy)) {
                        return;
                    }
                    Intent commentBuyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlBuy));
                    startActivity(commentBuyIntent);
                }
            }

            @Override
            public void cancel() {
                ExportConfigNewBean exportConfig = ConfigManager.getExportConfigNew();
                if (SimplifyUtil.isNewExportConfig()) {
                    if (exportConfig != null && exportConfig.getGuide_popup_show() == 0) {
                        if (exportConfig.getAd_guidePopup_closeClick() == 1) {
                            return;
                        }
                    }
                }
                if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover()) {
                    invokeResetSelection(DocRecoverListNewActivity.this);
                }
            }
        });
        // Content and click position are set on each call, before any branch below shows the
        // dialog.
        guideDialog5.setContent(visualDesc);
        guideDialog5.setClickPosition(exportStatEvent);
        // With the pay entry on and recovery not free: export dialog when ads can be watched, are
        // enabled and the saved ad count is not 0; VIP dialog when ad-free recovery is off; export
        // dialog when the new config or the first-popup flag is set and ads can be watched;
        // otherwise the VIP dialog.
        if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {

            if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover() && SimplifyUtil.getAdNumFromSaveSuccess() != 0) {
                showExportDialog();
            } else {
                int popupShow = (int) SPCommonUtil.get("first_guide_popup_show", 0);

                if (!SimplifyUtil.isShowAdFreeReorecover()) {
                    guideDialog5.show();
                    return;
                }
                if ((SimplifyUtil.isNewExportConfig() || popupShow != 0)) {
                    if (SimplifyUtil.isCanWatchAdRecover()) {
                        showExportDialog();
                        return;
                    } else {
                        guideDialog5.show();
                    }
                } else {
                    guideDialog5.show();
                }
            }
        } else {
            // Without the pay entry: export dialog when ads are enabled and can be watched; a
            // toast when they cannot be watched, its text depending on whether free exports
            // remain; nothing when ads are disabled.
            if (SimplifyUtil.isShowAdFreeReorecover()) {
                if (SimplifyUtil.isCanWatchAdRecover()) {
                    showExportDialog();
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
    public ConfirmDialog3 filterPopupThree;
    public ConfirmDialog3 exportDialog6;
    public FreeExportDialog freeTrialPop;
    public ExportDialog exportConfirmDialog;
    public RecoverAdDialog adBannerHelper6;
    public PraiseDialog adHelper26;

    /**
     * Closes the popups and shows ExitDialog. Here confirm only hides the dialog and keeps the
     * user on the screen, while cancel leaves.
     */
    public final void dismissPopupsAndExit() {
        setBackgroundAlpha(this, false);
        if (null != firstFilterPopup && firstFilterPopup.isShowing()) {
            firstFilterPopup.dismiss();
        }
        if (null != timeFilterPopup && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        }
        if (null != sizeFilterPopup && sizeFilterPopup.isShowing()) {
            sizeFilterPopup.dismiss();
        }
        if (null != dateFilterPopup && dateFilterPopup.isShowing()) {
            dateFilterPopup.dismiss();
        }
        if (null != sortPopup && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        if (null == adHelper) {
            adHelper = new ExitDialog(mActivity);
        }

        adHelper.setListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                // Hiding is all confirm does.
                getAdHelper(DocRecoverListNewActivity.this).hide();
            }

            @Override
            public void onCancel() {
                getAdHelper(DocRecoverListNewActivity.this).hide();

                // When checkIsGoh() and checkMode() are false, the exit ad location follows
                // sourceType: 1 to 7, 3 to 9, others to 8.
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (getPageIndex(DocRecoverListNewActivity.this) == 1) {
                        RxBus.getDefault().post(new ShowAdEvent(7, "recover_doc"));
                    } else if (getPageIndex(DocRecoverListNewActivity.this) == 3) {
                        RxBus.getDefault().post(new ShowAdEvent(9, "recover_doc"));
                    } else {
                        RxBus.getDefault().post(new ShowAdEvent(8, "recover_doc"));
                    }
                }

                // Detaches the observer and stops the scan before finishing.
                invokeRefreshFilter(DocRecoverListNewActivity.this);
                finish();
            }
        });
        adHelper.show();
    }

    /**
     * Confirmation used under the new export config. The message follows actionLabel, and delete
     * includes selectedCount2 (e.g. 4 files); an unknown label keeps the previous message.
     */
    public final void showPendingActionDialog() {
        if (null == exportConfirmDialog) {
            exportConfirmDialog = new ExportDialog(DocRecoverListNewActivity.this);
        }

        switch (actionLabel) {
            case "删除":
                exportConfirmDialog.setMessage("确认删除这" + selectedCount2 + "个文件吗？");
                break;
            case "导出":
                exportConfirmDialog.setMessage("确认导出选中文件吗？");
                break;
            case "分享":
                exportConfirmDialog.setMessage("确认分享该文件吗？");
                break;
            default:
                break;
        }

        // The dialog also receives the action type.
        exportConfirmDialog.setActionType(actionLabel);
        exportConfirmDialog.setOnColseListener(new ExportDialog.ExportGuideListener() {
            @Override
            public void onShowVipGuide() {
                VipGuideConfigBean config = ConfigManager.getVipGuideConfig(4);
                if (null != config && config.getIs_show() == 1) {
                    callShowCountdownDialog(DocRecoverListNewActivity.this, config.getText(), config.getCountdown());
                }  else {
                    String vipId = SchemeRouter.getVipComboUrl(getExportStatEvent(DocRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(vipId)) {
                        return;
                    }
                    Intent inten = new Intent(Intent.ACTION_VIEW, Uri.parse(vipId));
                    startActivity(inten);
                }
            }

            @Override
            public void onCloseClick() {
                // Closing shows guideDialog5 only under the new export config with
                // guide_popup_show 0 and closeClick 1, the pay entry on and recovery not free, and
                // only once that dialog has been built.
                ExportConfigNewBean config = ConfigManager.getExportConfig();
                if (!SimplifyUtil.isNewExportConfig() || null == config) {
                    return;
                }
                if (config.getGuide_popup_show() == 0 && config.getAd_guidePopup_closeClick() == 1
                        && SchemeRouter.shouldShowPayEntry()
                        && !SimplifyUtil.isRecoverFree()) {
                    VipOpenDialog helper = getToolbarHelper(DocRecoverListNewActivity.this);
                    if (helper != null) {
                        helper.show();
                    }
                }
            }
        });
        exportConfirmDialog.show();
    }

    /**
     * One ConfirmDialog is reused; content and listener are set on each call, so confirming
     * deletes the list passed in this time.
     */
    public final void showDeleteSelectedDialog(final List<FileSelectBean> selectedList) {
        // The count in the message is selectedCount2, the last ticked count shown, not the size of
        // selectedList.
        String notice = "确认删除这" + selectedCount2 + "个文档吗？";

        if (null == deleteDialog) {
            deleteDialog = new ConfirmDialog(mActivity, notice, "取消", "确认");
        }
        deleteDialog.setContent(notice);

        deleteDialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                getScanTimerHelper(DocRecoverListNewActivity.this).hide();

                ((RecoverFilePresenter2) getPresenter(DocRecoverListNewActivity.this)).deleteSelected(selectedList);
            }

            @Override
            public void onCancel() {
                getScanTimerHelper(DocRecoverListNewActivity.this).hide();
            }
        });
        deleteDialog.show();
    }

    public final void showFirstVipGuide() {
        if (null == firstVipGuidePop) {
            firstVipGuidePop = new FirstVipGuidePop(DocRecoverListNewActivity.this);
        }

        firstVipGuidePop.setOnColseListener(new FirstVipGuidePop.OnCloseListener() {
            @Override
            public void onClose() {
            }
        });

        firstVipGuidePop.showPopupWindow();
    }

    /**
     * exportDialog6 is reused and its listener captures the current list; confirming passes it to
     * exportToDocDir with currentPage.
     */
    public final void showExportSelectedDialog(final List<FileSelectBean> mSelectedList) {
        String notice = "确认" + exportLabel + "选中文档吗？";

        if (null == exportDialog6) {
            exportDialog6 = new ConfirmDialog3(mActivity, notice, "取消", "确认");
        }
        exportDialog6.setContent(notice);

        exportDialog6.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                getFilterPopupOne(DocRecoverListNewActivity.this).hide();

                ((RecoverFilePresenter2) getPresenter(DocRecoverListNewActivity.this)).exportToDocDir(mSelectedList,
                        getCurrentPage(DocRecoverListNewActivity.this), "文档");
            }

            @Override
            public void onCancel() {
                getFilterPopupOne(DocRecoverListNewActivity.this).hide();
            }
        });
        exportDialog6.show();
    }

    /**
     * The FreeExportDialog and its listener are built only on the first call; later calls change
     * only the content text.
     */
    public final void showFreeTrialPop(String content) {
        if (null == freeTrialPop) {
            freeTrialPop = new FreeExportDialog(DocRecoverListNewActivity.this);
            freeTrialPop.setListener(new FreeExportDialog.VipGuideListener() {
                @Override
                public void onVipClick() {
                    String vipId = SchemeRouter.getVipComboUrl(getExportStatEvent(DocRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(vipId)) {
                        return;
                    }
                    Intent inten = new Intent(Intent.ACTION_VIEW, Uri.parse(vipId));
                    startActivity(inten);
                }

                @Override
                public void cancel() {
                }

                @Override
                public void onAdReward() {
                    // 需要开启定时器 5s
                    String adType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(adType)
                            || "video_incentive".equals(adType)) {
                        showLoadingDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 5000);
                    }
                }
            }, "recover_doc");
        }
        freeTrialPop.setContent(content);
        freeTrialPop.show();
    }



    /**
     * Prepares the result view once files exist: hides the lower marquee, adds a 200 dp spacer
     * footer, then chooses one of three outcomes.
     */
    public final void showScanResult() {
        if (null != marqueeView) {
            marqueeView.setVisibility(View.GONE);
        }
        fileAdapter.removeAllFooterView();
        fileAdapter.addFooterView(AppLinkUtil.createSpacerView(DocRecoverListNewActivity.this, DensityUtil.dp2px(200.0F)));
        // With adHitShown, addAdFooter removes the spacer first, and no result dialog is shown.
        if (adHitShown) {
            addAdFooter();
            return;
        }
        // When SchemeRouter.isWhitelistedPackage() is true, ShowScanResultAdEvent carries the
        // total and the hint, and the method returns.
        if (SchemeRouter.isWhitelistedPackage()) {
            int total = fileAdapter.getData().size();
            if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                RxBus.getDefault().post(new ShowScanResultAdEvent(14, "扫描完成", DocRecoverListNewActivity.this, "共扫描到" + total + "个文档"));
            } else {
                RxBus.getDefault().post(new ShowScanResultAdEvent(14, scanCompleteMessage + total + "个文档", DocRecoverListNewActivity.this, filterHintMessage));
            }
            return;
        }
        // Otherwise the RecoverSuccessDialog, built once, shows the total (e.g. 12 documents) with
        // the filter hint; one package swaps which text is the title.
        if (null == scanController) {
            scanController = new RecoverSuccessDialog(DocRecoverListNewActivity.this);
            scanController.setNewVersion(true);
        }
        int total = fileAdapter.getData().size();

        if (!TextUtils.isEmpty(customTitle)) {
            rescanButton.setText(customTitle + "(" + total + ")");
        }
        scanController.setContent(scanCompleteMessage + total + "个文档");
        scanController.setHit(filterHintMessage);

        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            scanController.setContent("扫描完成");
            scanController.setHit(scanCompleteMessage + total + "个文档");
        }

        // Not cancelable, so only the dialog's own controls close it.
        scanController.setCancelable(false);
        scanController.show();
    }

    /**
     * Reads the praise config through getPraiseCloseConfit without a null check; its caller,
     * showAdFreeExportDialog, has already checked it.
     */
    public final void showPraiseDialog(String tip, int dataSize) {
        if (null == adHelper26) {
            adHelper26 = new PraiseDialog(DocRecoverListNewActivity.this);
        }
        adHelper26.setPraiseConfig(SimplifyUtil.getPraiseCloseConfit().getInduce_praise_config());
        adHelper26.setListener(new PraiseDialog.PraiseDialogListener() {
            @Override
            public void onPositive() {
                // Clearing isShowTips before the call back into showAdFreeExportDialog skips the
                // praise branch and runs the normal routing; the second argument is the ad
                // location passed through.
                isShowTips = false;
                callShowAdFreeExportDialog(DocRecoverListNewActivity.this, tip, dataSize);
            }

            @Override
            public void onNegative() {
                setClickExperienceVip(true);
            }
        });
        // Marks praise as shown before the dialog appears.
        SPCommonUtil.set("is_show_praise", 1);
        adHelper26.show();
    }

    public final void showRescanDialog() {
        if (null == filterPopupThree) {
            filterPopupThree = new ConfirmDialog3(mActivity, "您确认重新扫描吗？", "取消", "确认");
        }

        filterPopupThree.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                getFilterPopupThree(DocRecoverListNewActivity.this).hide();
                // Confirming runs resetScanState, which starts a fresh scan.
                invokeStopScan(DocRecoverListNewActivity.this);
            }

            @Override
            public void onCancel() {
                getFilterPopupThree(DocRecoverListNewActivity.this).hide();
            }
        });

        filterPopupThree.show();
    }



    /**
     * The scan-pause ad dialog is built once; progress and click position are set on each call,
     * and closing it shows the pause hint.
     */
    public final void showClickGuidePop(String clickPostion) {
        if (null == adBannerHelper6) {
            adBannerHelper6 = new RecoverAdDialog(DocRecoverListNewActivity.this, "recover_doc");
        }
        adBannerHelper6.setScanProgress(adProgressPercent);
        adBannerHelper6.setClickPosition(clickPostion);
        adBannerHelper6.setListener(new RecoverAdDialog.RecoverAdListener() {
            @Override
            public void onAdClosed() {
                invokeUpdateState(DocRecoverListNewActivity.this);
            }
        });
        adBannerHelper6.show();
    }

    public final void showSortFilter() {
        if (null == sortPopup) {
            sortPopup = new FilteSortSelectDatepicker(DocRecoverListNewActivity.this, filterSourceList, new FilteSortSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean bean, int position) {
                    // Sort ids map to expandedState: 2023001 to -1, 2023002 to 0, 2023003 to 1,
                    // 2023004 to 2, 2023005 to 3. An unknown id keeps the previous value, and the
                    // filters rerun in every case.
                    switch (bean.getFilterId()) {
                        case 2023001:
                            setSortType(DocRecoverListNewActivity.this, -1);
                            break;
                        case 2023002:
                            setSortType(DocRecoverListNewActivity.this, 0);
                            break;
                        case 2023003:
                            setSortType(DocRecoverListNewActivity.this, 1);
                            break;
                        case 2023004:
                            setSortType(DocRecoverListNewActivity.this, 2);
                            break;
                        case 2023005:
                            setSortType(DocRecoverListNewActivity.this, 3);
                            break;
                    }

                    invokeExpandTips(DocRecoverListNewActivity.this);
                }

                @Override
                public void dismiss() {

                }
            });
        }
        // A second tap on the sort icon closes the open popup, because onClick lets sort taps
        // through without dismissing popups first.
        sortPopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
        // 已显示则关闭，否则在排序按钮处显示
        if (sortPopup.isShowing()) {
            sortPopup.dismiss();
        } else {
            sortPopup.setAlignBackground(true);
            sortPopup.setOutSideDismiss(true);
            // Background colour 0 leaves the area outside the popup undimmed.
            sortPopup.setBackgroundColor(0);
            sortPopup.showPopupWindow(findViewById(R.id.iv_sort_filter));
        }
    }

    public final void showSizeFilter() {
        if (null == sizeFilterPopup) {
            sizeFilterPopup = new FilteOnlyOneSelectDatepicker(DocRecoverListNewActivity.this, filterSizeList, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean bean, int position) {
                    // The label is marked as chosen first; the reset entry below undoes it.
                    callSetPickerTextColor(DocRecoverListNewActivity.this, getDeleteText(DocRecoverListNewActivity.this), true);

                    // Sizes in bytes as (min via setLastClickTime, max via setEndTime): 2021066 is
                    // 0 to 1,048,576; 2021067 is 1,048,576 to 5,242,880; 2021068 is 5,242,880 to
                    // 10,485,760; 2021069 is 10,485,760 with max -1; 2021061 resets to 0 and -1.
                    switch (bean.getFilterId()) {
                        case 2021066:
                            setLastClickTime(DocRecoverListNewActivity.this, 0);
                            setEndTime(DocRecoverListNewActivity.this, 1024 * 1024);
                            break;
                        case 2021067:
                            setLastClickTime(DocRecoverListNewActivity.this, 1024 * 1024);
                            setEndTime(DocRecoverListNewActivity.this, 5 * 1024 * 1024);
                            break;
                        case 2021068:
                            setLastClickTime(DocRecoverListNewActivity.this, 5 * 1024 * 1024);
                            setEndTime(DocRecoverListNewActivity.this, 10 * 1024 * 1024);
                            break;
                        case 2021069:
                            setLastClickTime(DocRecoverListNewActivity.this, 10 * 1024 * 1024);
                            setEndTime(DocRecoverListNewActivity.this, -1);
                            break;
                        case 2021061:
                            callSetPickerTextColor(DocRecoverListNewActivity.this, getDeleteText(DocRecoverListNewActivity.this), false);
                            setLastClickTime(DocRecoverListNewActivity.this, 0);
                            setEndTime(DocRecoverListNewActivity.this, -1);
                            break;
                    }

                    // Every selection reruns the filters, even one with an unknown id.
                    invokeExpandTips(DocRecoverListNewActivity.this);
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
        sizeFilterPopup.setPopupGravity(Gravity.BOTTOM);
        if (sizeFilterPopup.isShowing()) {
            sizeFilterPopup.dismiss();
        } else {
            sizeFilterPopup.setAlignBackground(true);
            sizeFilterPopup.setOutSideDismiss(true);

            // Opens below filterAnchorLayout, or closes when already showing.
            sizeFilterPopup.showPopupWindow(filterAnchorLayout);
        }
    }

    public AdRecoverDialog exportDialog2;

    /**
     * Set true by the time picker's 2022001 entry and false by its fixed ranges.
     */
    public boolean firstLoad = true;


    public final void showSourceFilter() {
        if (firstFilterPopup == null) {
            firstFilterPopup = new FilteOnlyOneSelectDatepicker(this, filterTypeList, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean bean, int position) {
                    // The label is marked as chosen first; the reset ids below undo it.
                    callSetPickerTextColor(DocRecoverListNewActivity.this, filterTimeText2, true);
                    // Ids to filterMode: 2021101, 2021111 and 2021121 to 0; 2020112 and 2021102 to
                    // 1; 2021104, 2021113 and 2021126 to 2; 2021103 and 2021124 to 4; 2021123 to
                    // 6; 2021122 to 7; 2021125 to 9. Other ids keep the previous value.
                    switch (bean.getFilterId()) {
                        case 2021101:
                        case 2021111:
                        case 2021121:
                            callSetPickerTextColor(DocRecoverListNewActivity.this, filterTimeText2, false);
                            setSelectedIndex(DocRecoverListNewActivity.this, 0);
                            break;
                        case 2020112:
                        case 2021102:
                            setSelectedIndex(DocRecoverListNewActivity.this, 1);
                            break;
                        case 2021104:
                        case 2021113:
                        case 2021126:
                            setSelectedIndex(DocRecoverListNewActivity.this, 2);
                            break;
                        case 2021103:
                        case 2021124:
                            setSelectedIndex(DocRecoverListNewActivity.this, 4);
                            break;
                        case 2021123:
                            setSelectedIndex(DocRecoverListNewActivity.this, 6);
                            break;
                        case 2021122:
                            setSelectedIndex(DocRecoverListNewActivity.this, 7);
                            break;
                        case 2021125:
                            setSelectedIndex(DocRecoverListNewActivity.this, 9);
                            break;
                        default:
                            break;
                    }
                    invokeExpandTips(DocRecoverListNewActivity.this);
                    // The event carries the label text as it reads when the listener runs.
                    ZldMobclickAgent.onEventOfNeesUserId(DocRecoverListNewActivity.this, "Um_Event_Screen", "Um_Key_SourceSelect", "文档_" + filterTimeText2.getText().toString());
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
        firstFilterPopup.setPopupGravity(Gravity.BOTTOM);
        // When isShowing() returns true the same entry point calls dismiss(). Otherwise it runs the
        // three setup calls with filterAnchorLayout.
        if (firstFilterPopup.isShowing()) {
            firstFilterPopup.dismiss();
        } else {
            firstFilterPopup.setAlignBackground(true);
            firstFilterPopup.setOutSideDismiss(true);
            firstFilterPopup.showPopupWindow(filterAnchorLayout);
        }

    }

    public final void showTimeFilter() {
        if (timeFilterPopup == null) {
            timeFilterPopup = new FilteTimeSelectPopNewWindow(this, new FilteTimeSelectPopNewWindow.OnTimeSelectListener() {
                @Override
                public void refresh(int position) {
                    callSetPickerTextColor(DocRecoverListNewActivity.this, getSaveText(DocRecoverListNewActivity.this), true);
                    long nowTime = System.currentTimeMillis();
                    // Preset ranges end now; 2022001 starts at 0, while the other presets start 7,
                    // 30 or 365 days back.
                    switch (position) {
                        case 2022001:
                            callSetPickerTextColor(DocRecoverListNewActivity.this, getSaveText(DocRecoverListNewActivity.this), false);
                            setScanStartTime(DocRecoverListNewActivity.this, 0);
                            setStartTimeMillis(DocRecoverListNewActivity.this, nowTime);
                            firstLoad = true;
                            break;
                        case 2022002:
                            // The long literal 3600000L makes each product long: 30 days is
                            // 2,592,000,000 ms and 365 days is 31,536,000,000 ms, both beyond the
                            // int range.
                            setScanStartTime(DocRecoverListNewActivity.this, nowTime - 7 * 24 * 3600000L);
                            setStartTimeMillis(DocRecoverListNewActivity.this, nowTime);
                            firstLoad = false;
                            break;
                        case 2022003:
                            setScanStartTime(DocRecoverListNewActivity.this, nowTime - 30 * 24 * 3600000L);
                            setStartTimeMillis(DocRecoverListNewActivity.this, nowTime);
                            firstLoad = false;
                            break;
                        case 2022004:
                            setScanStartTime(DocRecoverListNewActivity.this, nowTime - 365 * 24 * 3600000L);
                            setStartTimeMillis(DocRecoverListNewActivity.this, nowTime);
                            firstLoad = false;
                            break;
                        default:
                            break;
                    }

                    invokeExpandTips(DocRecoverListNewActivity.this);
                }

                // A custom range stores its start in minFileTime and its end in scanStartTime,
                // then reruns the filters.
                @Override
                public void onTimeSelected(long start, long end) {
                    callSetPickerTextColor(DocRecoverListNewActivity.this, getSaveText(DocRecoverListNewActivity.this), true);
                    setScanStartTime(DocRecoverListNewActivity.this, start);
                    setStartTimeMillis(DocRecoverListNewActivity.this, end);
                    invokeExpandTips(DocRecoverListNewActivity.this);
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
            timeFilterPopup.showPopupWindow(filterAnchorLayout);
        }

    }


    public final void showExportDialog() {
        ExportConfigNewBean exportConfigNewBean = ConfigManager.getExportConfig();

        // New export config: the first VIP guide when the pay entry is on, recovery is not free,
        // ad-free recovery is on and guide_popup_show is 1; otherwise the confirm dialog when ads
        // can be watched, or a limit toast.
        if (SimplifyUtil.isNewExportConfig()) {
            if (exportConfigNewBean != null && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()
                    && SimplifyUtil.isShowAdFreeReorecover() && exportConfigNewBean.getGuide_popup_show() == 1) {
                showFirstVipGuide();
            } else {
                if (SimplifyUtil.isCanWatchAdRecover()) {
                    showPendingActionDialog();
                } else {
                    showToast("您当前使用次数已达上限");
                }
            }

            return;
        }

        // Old config: the AdRecoverDialog is built once, but its listener, views and function type
        // are set on every call.
        if (exportDialog2 == null) {
            exportDialog2 = new AdRecoverDialog(this);
        }
        exportDialog2.setListener(new AdRecoverDialog.DialogActionListener() {
            @Override
            public void onFreeNumClick() {
                getExportHelper2(DocRecoverListNewActivity.this).dismissDialog();
            }

            // The VIP click closes the dialog, then shows the countdown dialog when guide config 4
            // has is_show 1, else opens the VIP link.
            @Override
            public void onVipClick() {
                getExportHelper2(DocRecoverListNewActivity.this).dismissDialog();
                VipGuideConfigBean vipConfig = ConfigManager.getVipGuideConfig(4);
                if (vipConfig != null && vipConfig.getIs_show() == 1) {
                    callShowCountdownDialog(DocRecoverListNewActivity.this, vipConfig.getText(), vipConfig.getCountdown());
                    return;
                }
                String deepLink = SchemeRouter.getVipComboUrl(getExportStatEvent(DocRecoverListNewActivity.this));
                if (TextUtils.isEmpty(deepLink)) {
                    return;
                }

                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                startActivity(intent2);
            }

            @Override
            public void onCancel() {

            }
        });
        exportDialog2.updateViews();
        exportDialog2.setFunctionType(actionLabel);
        exportDialog2.show();
    }

    public final void showTypeFilter() {
        if (dateFilterPopup == null) {
            dateFilterPopup = new FilteOnlyOneSelectDatepicker(this, filterList, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean bean, int position) {
                    callSetPickerTextColor(DocRecoverListNewActivity.this, getRecoverText(DocRecoverListNewActivity.this), true);
                    // Type ids set allTypeLabel: 2024001 the all label, 2024002 "doc,docx",
                    // 2024003 "xls,xlsx", 2024004 "ppt,pptx", 2024005 "pdf", 2024006 "txt";
                    // initEventAndData maps the same ids to scan extensions.
                    switch (bean.getFilterId()) {
                        case 2024001:
                            callSetPickerTextColor(DocRecoverListNewActivity.this, getRecoverText(DocRecoverListNewActivity.this), false);
                            setAllTypeLabel(DocRecoverListNewActivity.this, "全部");
                            break;
                        case 2024002:
                            setAllTypeLabel(DocRecoverListNewActivity.this, "doc,docx");
                            break;
                        case 2024003:
                            setAllTypeLabel(DocRecoverListNewActivity.this, "xls,xlsx");
                            break;
                        case 2024004:
                            setAllTypeLabel(DocRecoverListNewActivity.this, "ppt,pptx");
                            break;
                        case 2024005:
                            setAllTypeLabel(DocRecoverListNewActivity.this, "pdf");
                            break;
                        case 2024006:
                            setAllTypeLabel(DocRecoverListNewActivity.this, "txt");
                            break;
                        default:
                            break;
                    }
                    invokeExpandTips(DocRecoverListNewActivity.this);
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
            dateFilterPopup.showPopupWindow(filterAnchorLayout);
        }

    }

    /**
     * Makes the boxes act like radio buttons: the chosen box cannot be tapped off, and every other
     * box is unchecked and made clickable. A box that is not in the list leaves all of them
     * unchecked.
     */
    public void selectSingleCheckBox(CheckBox ck, List<CheckBox> all) {
        for (CheckBox box : all) {
            if (box == ck) {
                ck.setClickable(false);
            } else {
                box.setChecked(false);
                box.setClickable(true);
            }
        }
    }

    /**
     * 数量变化时更新适配器，并刷新受影响的条目。
     */
    public final void refreshSelectedCount() {
        // Reads the remaining free number for the intent's type and path.
        int newCount = ScanFreeUtil.getRemainingFreeNum(fileNameFilter, filePath);
        // Only a changed value touches the adapter. Example: 3 becoming 5 redraws rows 0 to 4, up
        // to the larger value, so rows entering or leaving the free range both refresh.
        if (newCount != selectedCount && fileAdapter != null) {
            int maxCount = Math.max(newCount, selectedCount);
            fileAdapter.setFreeCount(newCount);
            for (int i = 0; i < maxCount; i++) {
                fileAdapter.notifyItemChanged(i);
            }
        }
        // Stored even when the adapter is null.
        selectedCount = newCount;
    }

    /**
     * Decides whether the free-quota banner (adBannerLayout) shows and what it says.
     */
    public final void updateExportTip() {
        // Under the new export config the marquee carries the quota line instead, and the banner
        // is hidden.
        if (SimplifyUtil.isNewExportConfig()) {
            loadBannerAds();
            adBannerLayout.setVisibility(View.GONE);
        } else {
            if (SimplifyUtil.checkIsGoh()) {
                adBannerLayout.setVisibility(View.GONE);
                return;
            }
            // When isAdRecoverAllFree() is true the banner is hidden and nothing else changes.
            adBannerLayout.setVisibility(SimplifyUtil.isAdRecoverAllFree() ? View.GONE : View.VISIBLE);
            if (SimplifyUtil.isAdRecoverAllFree()) {
                adBannerLayout.setVisibility(View.GONE);
                return;
            }

            // Replaces any earlier click action, such as the one from updateVipGuide, before a
            // branch sets a new one.
            adBannerLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {

                }

            });
            // With P meaning pay entry on and recovery not free, and A meaning
            // isShowAdFreeReorecover(): this test is P or A, the next is P or not A. Both hold
            // only when P is true; the inner else is exactly not P with A; not P and not A falls
            // to the outer else.
            if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || SimplifyUtil.isShowAdFreeReorecover()) {
                if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || !SimplifyUtil.isShowAdFreeReorecover()) {
                    // Both sub-branches put the remaining number (e.g. 3) into the text, or pass
                    // to updateVipGuide when none remain.
                    if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.isShowAdFreeReorecover()) {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            emptyTitleText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】，点击可预览大图，提前知道导出效果");
                        } else {
                            updateVipGuide();
                        }
                    } else if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && SimplifyUtil.isShowAdFreeReorecover()) {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            emptyTitleText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】，点击可预览大图，提前知道导出效果");
                        } else {
                            updateVipGuide();
                        }
                    }
                } else {
                    // A-only mode: when an ad can be watched, the banner invites the user to watch
                    // and a tap opens the export or ad dialog.
                    if (SimplifyUtil.isCanWatchAdRecover()) {
                        adBannerLayout.setVisibility(View.VISIBLE);

                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            emptyTitleText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个，观看广告获取免费导出机会 >>");
                        } else {
                            emptyTitleText.setText("观看广告获取免费导出机会 >>");
                        }

                        adBannerLayout.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onSingleClick(View v) {

                                setExportTitle(DocRecoverListNewActivity.this, "底部浮条");
                                // showExportDialog runs first and, on this old-config path, builds
                                // exportDialog2 if needed, so the setTexts call below has a
                                // dialog.
                                invokeResetSelection(DocRecoverListNewActivity.this);
                                String content = "看广告可免费获得导出/删除/分享" + SimplifyUtil.getWatchAdExportNum() + "个";
                                // The value 1000000 selects the alternative wording.
                                if (SimplifyUtil.getWatchAdExportNum() == 1000000) {
                                    content = "看广告可领取无限导出/删除/分享福利";
                                }
                                getExportHelper2(DocRecoverListNewActivity.this).setTexts(content, "");

                            }
                        });
                    } else {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            emptyTitleText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个");
                        } else {
                            updateVipGuide();
                        }
                    }
                }

            } else {
                // Neither P nor A: the banner is left to updateVipGuide.
                updateVipGuide();
            }
        }


    }

    /**
     * 停止加载动画
     */
    public final void stopLoadingAnimation() {
        if (animationView != null) {
            // cancelAnimation() is called only when isAnimating() returns true. showScanFinishAnimation() runs
            // in every case, even when animationView is null.
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
            }
        }
        showScanFinishAnimation();
    }

    /**
     * Neither argument is read; the presenter recounts all of the adapter's data.
     */
    @Override
    public void onImageChanged(ImageInfo fileInfo, int position) {
        mPresenter.countSelectedFiles(fileAdapter.getData());
    }
    public ImageView timeFilterArrow;
    public ImageView sourceFilterArrow;
    public ImageView sizeFilterArrow;
    public TextView sourceFilterText;
    public TextView sizeFilterText;
    public TextView timeFilterText;
    public LinearLayout sourceFilterLayout;
    public LinearLayout sizeFilterLayout;
    public FileSearchController fileFilterHelper;
    public RecoverAdDialog adBannerHelper8;
    public LinearLayout timeFilterLayout;


    /**
     * Presenter callback that checks a bottom action by requestType: 3 shares, 2 deletes, and any
     * other value exports.
     */
    @Override
    public void showExportFiles(List<FileSelectBean> selectedFiles, int requestType) {
        // Sharing accepts exactly one file.
        if (requestType == 3) {
            // 分享
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要分享的文档");
                return;
            } else if (selectedFiles.size() > 1) {
                showToast("仅支持分享一个文档");
                return;
            }
            RxBus.getInstance().post(new ShareFileEvent(this, selectedFiles.get(0).getFile().getPath()));
        } else if (requestType == 2) {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择需要删除的文档");
                return;
            }
            // With checkIsGoh() true, or in check mode, deletion needs only a confirmation. With
            // isShowAdDelete() on, it needs remaining delete count or isAdRecoverAllFree();
            // otherwise showAdFreeExportDialog runs at location 4.
            if (SimplifyUtil.checkIsGoh()) {
                showDeleteSelectedDialog(selectedFiles);
                return;
            } else {
                //删除
                if (SimplifyUtil.checkMode()) {
                    showDeleteSelectedDialog(selectedFiles);
                } else if (SimplifyUtil.isShowAdDelete()) {
                    if (SimplifyUtil.getNoTViPCanDeleteCount() > 0)
                        showDeleteSelectedDialog(selectedFiles);
                    else if (SimplifyUtil.isAdRecoverAllFree())
                        showDeleteSelectedDialog(selectedFiles);
                    else
                        showAdFreeExportDialog("", 4);
                } else {
                    showDeleteSelectedDialog(selectedFiles);
                }
            }

        } else {
            if (ListUtils.isNullOrEmpty(selectedFiles)) {
                showToast("请先选择要" + exportLabel + "的文档");
                return;
            }
            // When checkIsGoh() is false outside check mode and ad-free recovery is on, ticking
            // more files than the free quota (e.g. 6 with 5 free) shows the free-trial popup;
            // otherwise the confirm dialog.
            if (!SimplifyUtil.checkIsGoh()) {
                //非会员
                if (SimplifyUtil.checkMode()) {
                    showExportSelectedDialog(selectedFiles);
                } else {
                    if (SimplifyUtil.isShowAdFreeReorecover()) {
                        if (selectedFiles.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                            showFreeTrialPop("您当前最多可免费" + exportLabel + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                        } else {
                            showExportSelectedDialog(selectedFiles);
                        }
                    } else {
                        showExportSelectedDialog(selectedFiles);
                    }
                }
            } else {
                //会员直接导出
                showExportSelectedDialog(selectedFiles);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped through the inherited isFastRepeatClick.
        if (isFastRepeatClick()) {
            return;
        }
        // Filter triggers and the result header's select-all are excluded, so they can toggle
        // their own popup; any other tap while a popup is open only closes the popup.
        if (v.getId() != R.id.ll_time_filter && v.getId() != R.id.ll_source_filter && v.getId() != R.id.ll_type_filter && v.getId() != R.id.iv_sort_filter && v.getId() != R.id.ll_size_filter && v.getId() != R.id.tv_right_two) {
            if (isAnyPopupShowing()) {
                dismissPopups();
                return;
            }
        }
        if (v.getId() == R.id.tv_clear) {
            allowRefresh();
        } else if (v.getId() == R.id.tv_sure) {
            loadPageData();
        } else if (v.getId() == R.id.tv_time_sure) {
            loadPageData();
        } else if (v.getId() == R.id.iv_navback || v.getId() == R.id.tv_title || v.getId() == R.id.iv_navback_two || v.getId() == R.id.tv_title_two) {
            // The back arrows and titles of both headers leave through onExitRequested.
            onExitRequested();
        } else if (v.getId() == R.id.tv_right) {
            // 扫描未停止时，先停止扫描并切换到列表状态
            if (!isAllSelected) {
                // Stop branch: the animation switches to finish, the scan stops, and after a 1 s
                // loading dialog the result header appears and the button becomes select-all.
                stopLoadingAnimation();
                adHitShown = false;
                scanViewModel.stopScan();
                showLoadingDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHeaderTitleView(DocRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        StatusBarUtil2.enableScroll(getCollapsingToolbar(DocRecoverListNewActivity.this));
                        getHeaderActionLayout(DocRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        getHeaderLayout(DocRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        getBottomBarLayout(DocRecoverListNewActivity.this).setVisibility(View.GONE);
                        getScanProgressText(DocRecoverListNewActivity.this).setText("扫描已停止");
                        getStopScanButton(DocRecoverListNewActivity.this).setText("全选");
                        // Marks the scan as over, so the next tap on this button toggles
                        // select-all.
                        setAllSelected(DocRecoverListNewActivity.this, true);
                        dismissLoadingDialog();
                    }
                }, 1000);
                return;
            }
            // An empty list cannot be selected; only a toast appears.
            if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                showToast("暂无数据");
                return;
            }
            // Ticks or clears everything in the view model, then asks the presenter to recount.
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
        } else if (v.getId() == R.id.tv_right_two || v.getId() == R.id.iv_all_select) {
            if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                showToast("暂无数据");
                return;
            }
            // Under the new config, when checkIsGoh() is false and P or A holds, a list larger
            // than select_count_max cannot be selected at once, e.g. 120 files with a limit of
            // 100; the toast mentions VIP only when P holds.
            if (SimplifyUtil.isNewExportConfig()) {
                ExportConfigNewBean configNewBean = ConfigManager.getExportConfig();
                if (configNewBean != null) {
                    int select_count_max = configNewBean.getSelect_count_max();
                    if (!SimplifyUtil.checkIsGoh()) {
                        if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || SimplifyUtil.isShowAdFreeReorecover()) {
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

            allSelected = !allSelected;
            if (allSelected) {
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")
                        || getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                        || getPackageName().equals("cn.zhixiaohui.phone.recovery")
                        || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_s);
                } else {
                    fileCountText.setText("全不选");
                }
                scanViewModel.selectAll();
                onImageChanged(null, 0);
                // One package shows the many-files tip on select-all until showTooManyFilesTip
                // clears the saved flag.
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery") && (boolean) SPCommonUtil.get("all_select_hit_doc", true)) {
                    showTooManyFilesTip();
                }
            } else {
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")
                        || getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                        || getPackageName().equals("cn.zhixiaohui.phone.recovery")
                        || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_n);
                } else {
                    fileCountText.setText("全选");
                }
                scanViewModel.deselectAll();
                onImageChanged(null, 0);
            }
        } else if (v.getId() == R.id.tv_rescan || v.getId() == R.id.ll_rescan) {
            boolean showExit = (boolean) SPCommonUtil.get("is_show_ad_scan_pause_doc", false);
            // While adHitShown is set, rescan opens the ad dialog and hides the pause hint instead
            // of asking to rescan.
            if (adHitShown) {
                showClickGuidePop("重新扫描");
                View adHitView = findViewById(R.id.ll_ad_hit);
                if (adHitView != null) {
                    adHitView.setVisibility(View.GONE);
                }
                return;
            }
            showRescanDialog();
        } else if (v.getId() == R.id.ll_recover || v.getId() == R.id.ll_recover2) {
            // The type codes 1 export, 2 delete and 3 share are the values showExportFiles
            // branches on; selectedCount here is the free number, not the ticked count.
            mPresenter.handleExportRequest(fileAdapter.getData(), 1, selectedCount);
            exportStatEvent = "引导弹框_文档查找列表_导出";
            actionLabel = "导出";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type"
                    , "文档");
        } else if (v.getId() == R.id.ll_delete) {
            mPresenter.handleExportRequest(fileAdapter.getData(), 2, selectedCount);
            exportStatEvent = "引导弹框_文档查找列表_删除";
            actionLabel = "删除";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type"
                    , "文档");
        } else if (v.getId() == R.id.ll_share) {
            // Share is refused early when more than one file is ticked.
            if (selectedCount2 > 1) {
                showToast("仅支持分享一个文件");
                return;
            }
            mPresenter.handleExportRequest(fileAdapter.getData(), 3, selectedCount);
            exportStatEvent = "引导弹框_文档查找列表_分享";
            actionLabel = "分享";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickShare", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type"
                    , "文档");
        } else if (v.getId() == R.id.ll_source_filter) {
            // Each filter trigger needs scanned files and toggles its own popup; one package also
            // restyles the tapped filter tab.
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            if ((getPackageName().equals("com.zlj.picture.recover.restore.master"))) {
                resetFilterStyle(sourceFilterText, sourceFilterArrow, sourceFilterLayout);
            }
            showSourceFilter();
        } else if (v.getId() == R.id.ll_time_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            if ((getPackageName().equals("com.zlj.picture.recover.restore.master"))) {
                resetFilterStyle(timeFilterText, timeFilterArrow, timeFilterLayout);
            }
            showTimeFilter();
        } else if (v.getId() == R.id.ll_size_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            if ((getPackageName().equals("com.zlj.picture.recover.restore.master"))) {
                resetFilterStyle(sizeFilterText, sizeFilterArrow, sizeFilterLayout);
            }
            showSizeFilter();
        } else if (v.getId() == R.id.ll_type_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            showTypeFilter();
        } else if (v.getId() == R.id.iv_sort_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            showSortFilter();
        } else if (v.getId() == R.id.iv_search) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            // The search runs over fileList, the latest scanned list.
            if (fileFilterHelper != null) {
                fileFilterHelper.showSearchBar();
                fileFilterHelper.openSearch(this, fileList);
            }
        } else if (v.getId() == R.id.tv_go_vip) {
            // Opens the VIP page with the current click-position string.
            VipPageLauncher.launch(this, exportStatEvent);
        } else if (v.getId() == R.id.iv_hit_close) {
            // Only hides the banner; the next updateExportTip may show it again.
            adBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The filters are reset before scanning restarts: picker colours are cleared and the filter
     * lists are rebuilt with columnCount. resetScanState, which posts this method, has already
     * cleared the old results.
     */
    public final void restartScan() {
        // When checkIsGoh() and checkMode() are false, the scan-result ad is prepared again, as in
        // initToolbar.
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
            if (SimplifyUtil.isShowAdRecoverComplete()) {
                RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
            }
        }
        setPickerTextColor(sizeFilterText, false);
        setPickerTextColor(timeFilterText, false);
        setPickerTextColor(sourceFilterText, false);
        setPickerTextColor(recoverText, false);
        // Rebuilds the lists with columnCount, where initEventAndData passed fileType.
        FilterDataHolder.initDocFilters(columnCount, filterTypeList, filterTimeList, filterSizeList, filterList, filterSourceList);
        showScanAnimation();
        if (marqueeView != null) {
            marqueeView.setVisibility(View.VISIBLE);
        }
        // Starting the scan comes last, after filters and animation are reset.
        startScanning();
    }

    @Override
    public void onDestroy() {
        // Needed because observeForever has no lifecycle owner; without removal the LiveData would
        // keep a reference to this activity.
        scanViewModel.getScanLiveData().removeObserver(scanObserver);
        scanViewModel.release();
        if (fileFilterHelper != null) {
            fileFilterHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search bar and resets the search; otherwise it goes through
        // onExitRequested.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((fileFilterHelper != null) &&
                    fileFilterHelper.isSearchVisible()) {
                fileFilterHelper.hideSearchBar();
                fileFilterHelper.resetSearch();
            } else {
                onExitRequested();
            }
            // super.onKeyDown is not called for the back key, so the default back handling does
            // not start from this event.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so getBundleData reads its extras; no
        // rescan starts here.
        setIntent(intent);
        getBundleData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // If the experience-VIP link was clicked, the time the screen was left is recorded.
        if (isClickExperienceVip()) {
            setClickExperienceVipTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the banner on return, since quota or status may have changed elsewhere.
        updateExportTip();
        // When checkIsGoh() is now true, an open scan-pause ad dialog is closed.
        if (SimplifyUtil.checkIsGoh()) {
            RecoverAdDialog adManager = adBannerHelper6;
            if (adManager != null && adManager.isShowing()) {
                adManager.dismiss();
            }
        }
    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        // 没有指定扫描路径时，默认扫描外部存储根目录
        if (ListUtils.isNullOrEmpty(pathList)) {
            // firstScan is set false on both branches; they differ only in whether the storage
            // root is added as the default path.
            firstScan = false;
            pathList = new ArrayList<>();
            pathList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            firstScan = false;
        }
        // The presenter is given the path list first, then the state is reset, which schedules the
        // scan start.
        mPresenter.scanPaths(pathList);
        resetScanState();
    }

    /**
     * When SchemeRouter.isWhitelistedPackage() is true, progress and message go out as a
     * RecoverProgressAdEvent instead of the base dialog.
     */
    @Override
    public void showWheelProgressDialog(int progress, String msg) {
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getInstance().post(new RecoverProgressAdEvent(this, progress, msg, true));
        } else {
            super.showWheelProgressDialog(progress, msg);
        }
    }

    /**
     * Returns false for the callback interface.
     */
    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void onFirstFileGuide() {
    }

    /**
     * Left empty; ScanObserver handles END_SCAN on its own.
     */
    @Override
    public void onScanFinished() {
    }

    @Override
    public void addScanFile(String filepath) {
    }

    @Override
    public void onExportDone() {
    }

    /**
     * Hands the activity itself to callers that need a context.
     */
    @Override
    public AppCompatActivity getActivityContext() {
        return this;
    }

    @Override
    public void onImageRemoved(ImageInfo imageInfo, int i) {
    }

    // Reacts to scan state changes and updates the screen's views, progress text, buttons and file list.
    public class ScanObserver implements Observer<ImageScan> {
        /**
         * States are checked in turn; ADD_DATA and CLICK return without changes.
         */
        @Override
        public void onChanged(ImageScan imageScan) {
            // START_SCAN switches to scanning mode and shows whatever the view model already
            // holds.
            DocRecoverListNewActivity activity = DocRecoverListNewActivity.this;
            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                getHeaderTitleView(activity).setVisibility(View.GONE);
                getScanImageIcon(activity).setVisibility(View.GONE);
                getHeaderActionLayout(activity).setVisibility(View.GONE);
                getHeaderLayout(activity).setVisibility(View.GONE);
                getBottomBarLayout(activity).setVisibility(View.VISIBLE);
                getCollapsingToolbar(activity).setVisibility(View.VISIBLE);
                // Locks the header so it cannot collapse during the scan.
                StatusBarUtil2.disableScroll(getCollapsingToolbar(activity));
                getScanProgressText(activity).setText("正在扫描中");
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
                    getScanProgressText(activity).setText("正在深度扫描文档...");
                }
                if (getFileSelectAdapter(activity) != null) {
                    getFileSelectAdapter(activity).setResults(getScanViewModel(activity).getSelectedFiles());
                }
                return;
            }
            // CHANGE fetches the list from the view model, stores it in fileList, and gives it to
            // the adapter 200 ms later.
            if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                List list = getScanViewModel(activity).getSelectedFiles();
                setFileSelectList(activity, list);
                if (!ListUtils.isNullOrEmpty(list)) {
                    getFileRecyclerView(activity).setVisibility(View.VISIBLE);
                    getEmptyLayout(activity).setVisibility(View.GONE);
                }
                if (null != getFileSelectAdapter(activity)) {
                    // The posted lambda keeps the list fetched now, even if further CHANGE states
                    // follow.
                    getFileRecyclerView(activity).postDelayed(() -> {
                        submitList(list);
                    }, 200);
                    getFilterSizeText(activity).setText(list.size() + "");
                    getScanCountText(activity).setText(list.size() + "");
                    int index = imageScan.getCurrentIndex();
                    if (getScanFileCount(activity) != 0) {
                        // Example: index 37 of 200 gives 18; index 1 of 500 gives 0, shown as 1;
                        // index 200 of 200 gives 100, shown as 99.
                        int progress = index * 100 / getScanFileCount(activity);
                        // keep the shown percentage between 1 and 99 until the scan ends
                        if (progress == 0) {
                            progress = 1;
                        }
                        if (progress >= 100) {
                            progress = 99;
                        }
                        getScanStatusText(activity).setText(String.valueOf(progress));
                        getFilterTypeText(activity).setText("已扫描到" + progress + "%");
                        getLoadingProgress(activity).setProgress(progress);
                    }
                }
                return;
            }
            if (imageScan.getState() == ImageScan.ImageScanState.ADD_DATA) {
                return;
            }
            // END_SCAN stops the scan, switches to result mode at 100%, makes the header button
            // select-all, puts the count in the title, then shows the empty view or calls
            // showScanResult.
            if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {
                getScanViewModel(activity).stopScan();
                getHeaderTitleView(activity).setVisibility(View.VISIBLE);
                getHeaderActionLayout(activity).setVisibility(View.VISIBLE);
                getHeaderLayout(activity).setVisibility(View.VISIBLE);
                getBottomBarLayout(activity).setVisibility(View.GONE);
                getScanResultLayout(activity).setVisibility(View.VISIBLE);
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    getSelectAllText(activity).setAlpha(1.0f);
                    getSelectAllText(activity).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1.0f);
                    findViewById(R.id.iv_all_select).setClickable(true);
                }
                getScanProgressText(activity).setText("扫描完成");
                getStopScanButton(activity).setText("全选");
                getSelectAllText(activity).setText("全选");
                // Makes the header button a select-all toggle in onClick.
                setAllSelected(activity, true);
                getScanStatusText(activity).setText(String.valueOf(100));
                getFilterTypeText(activity).setText("已扫描到100%");
                getLoadingProgress(activity).setProgress(100);
                int count = getFileSelectAdapter(activity).getData().size();
                if (!TextUtils.isEmpty(getPendingPath(activity)))
                    getTitleCountText(activity).setText(getPendingPath(activity) + "(" + count + ")");
                // needShowResult decides whether the header may collapse and whether the free
                // number is refreshed.
                if (getScanViewModel(activity).needShowResult()) {
                    StatusBarUtil2.enableScroll(getCollapsingToolbar(activity));
                    updateButtons(activity);
                    if (ListUtils.isNullOrEmpty(getScanViewModel(activity).getSelectedFiles())) {
                        getFileRecyclerView(activity).setVisibility(View.GONE);
                        getEmptyLayout(activity).setVisibility(View.VISIBLE);
                    }
                }
                // Stops the scan animation and plays the finish animation.
                refreshList(activity);
                // An empty result also hides the bottom action bar.
                if (ListUtils.isNullOrEmpty(getScanViewModel(activity).getSelectedFiles())) {
                    getFileRecyclerView(activity).setVisibility(View.GONE);
                    getEmptyLayout(activity).setVisibility(View.VISIBLE);
                    getSaveLayout(activity).setVisibility(View.GONE);
                } else {
                    getFileRecyclerView(activity).setVisibility(View.VISIBLE);
                    getEmptyLayout(activity).setVisibility(View.GONE);
                    onFilesFound(activity);
                }
                return;
            }
            // CHECK redraws the whole list after a tick changes inside the view model.
            if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {
                if (getFileSelectAdapter(activity) != null) {
                    getFileSelectAdapter(activity).notifyDataSetChanged();
                }
                return;
            }
            if (imageScan.getState() == ImageScan.ImageScanState.CLICK) {
                return;
            }
            // STOP switches to result mode like END_SCAN, but leaves the progress texts, the
            // button caption and isAllSelected unchanged.
            if (imageScan.getState() == ImageScan.ImageScanState.STOP) {
                getHeaderTitleView(activity).setVisibility(View.VISIBLE);
                getHeaderActionLayout(activity).setVisibility(View.VISIBLE);
                getHeaderLayout(activity).setVisibility(View.VISIBLE);
                getBottomBarLayout(activity).setVisibility(View.GONE);
                getScanResultLayout(activity).setVisibility(View.VISIBLE);
                if (ListUtils.isNullOrEmpty(getScanViewModel(activity).getSelectedFiles())) {
                    getFileRecyclerView(activity).setVisibility(View.GONE);
                    getEmptyLayout(activity).setVisibility(View.VISIBLE);
                    getSaveLayout(activity).setVisibility(View.GONE);
                } else {
                    getFileRecyclerView(activity).setVisibility(View.VISIBLE);
                    getEmptyLayout(activity).setVisibility(View.GONE);
                    onFilesFound(activity);
                }
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    getSelectAllText(activity).setAlpha(1.0f);
                    getSelectAllText(activity).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1.0f);
                    findViewById(R.id.iv_all_select).setClickable(true);
                }
                int count = getFileSelectAdapter(activity).getData().size();
                if (!TextUtils.isEmpty(getPendingPath(activity)))
                    getTitleCountText(activity).setText(getPendingPath(activity) + "(" + count + ")");
                refreshList(activity);
                // As in END_SCAN, needShowResult gates enabling the collapse and refreshing the
                // free number.
                if (getScanViewModel(activity).needShowResult()) {
                    StatusBarUtil2.enableScroll(getCollapsingToolbar(activity));
                    updateButtons(activity);
                }
            }
        }

        /**
         * Replaces the adapter's results with the list captured by the posted lambda.
         */
        private void submitList(List list) {
            getFileSelectAdapter(DocRecoverListNewActivity.this).setResults(list);
        }
    }
}
