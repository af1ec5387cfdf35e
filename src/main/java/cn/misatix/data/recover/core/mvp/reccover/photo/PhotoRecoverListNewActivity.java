/*
 * Scans the given folders, or the external storage root, for photos and streams them into a
 * selectable grid. The user can narrow the grid with source, time, size, type and sort popups,
 * then export, delete or share the ticked photos. ImageScanViewModel owns the scanned list and the
 * selection, and its LiveData reaches ImageScanObserver, which switches the header between the
 * scanning and result layouts and hands the same list to ImageRecoverAnim2Adapter. Each filter
 * popup writes plain fields and calls loadImageList, which passes the full list and every filter
 * field to ImageRecoverPresenter; selectAll, a View callback, takes a filtered list and rebuilds
 * the grid from it. Actions pass through free-count, advertising and membership dialogs before the
 * presenter acts, and the static accessors let the anonymous listeners reach fields and methods,
 * several under different names.
 */
package cn.misatix.data.recover.core.mvp.reccover.photo;

import android.app.Dialog;
import android.text.TextUtils;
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
import cn.chongqing.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.ExportResultDialog;
import cn.belvotor.chat.recovery.manager.LoadingDialog;
import cn.belvotor.chat.recovery.manager.PromptDialog;
import cn.belvotor.chat.recovery.manager.FeedbackDialog;
import cn.belvotor.chat.recovery.manager.TipDialog;
import cn.belvotor.chat.recovery.manager.ActionTipDialog;
import cn.belvotor.chat.recovery.manager.ExitDialog;
import cn.belvotor.chat.recovery.manager.ColorUtil;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.misatix.app.general.module.mvp.feedback.FeedbackInputDialog;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.business.base.dialog.SingleBtnDialog;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.common.popup.FirstVipGuidePop;
import cn.misatix.data.recover.core.mvp.ui.common.popup.ShareWaySelecPopup;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterMultipleChoiceDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.viewmodel.ImageScanViewModel;
import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.AppUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import java.util.ArrayList;
import java.util.List;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.CheckBox;
import androidx.appcompat.app.AppCompatActivity;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.FilterDataHolder;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import java.io.Serializable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import cn.belvotor.chat.recovery.manager.ConfirmDialog2;
import cn.belvotor.chat.recovery.manager.ImageJsonUtil;
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.MediaFileHelper;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.RecoverAdDialog;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.ScanPauseAdEvent;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.mvp.reccover.photopreview.PhotoPreviewNewActivity;
import android.content.Intent;
import android.net.Uri;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.MarqueeAdapter;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import android.os.Handler;
import cn.belvotor.chat.recovery.manager.AdEventHelper;
import cn.belvotor.chat.recovery.manager.InputDialog;
import cn.belvotor.chat.recovery.manager.NewbieGuideHelper;
import com.app.hubert.guide.model.GuidePage;
import cn.belvotor.chat.recovery.manager.TimeUtil;
import cn.misatix.data.http.core.bean.other.PraiseCloseConfigBean;
import cn.misatix.data.http.core.event.adevent.RecoverFinishHitAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.belvotor.chat.recovery.manager.ExportDialog;
import razerdp.basepopup.BasePopupWindow;
import cn.belvotor.chat.recovery.manager.AdRecoverDialog;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.PraiseDialog2;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipPageLauncher;
import android.os.Environment;

/**
 * Serves three roles: the MVP view of ImageRecoverPresenter, the RecoverListCallback handed to the
 * grid adapter through setPresenter in initView, and the single OnClickListener for every header,
 * filter-tab and bottom-bar view registered there, where onClick tells them apart by view id.
 */
public class PhotoRecoverListNewActivity extends BaseServiceActivity<ImageRecoverPresenter>
        implements ImageRecoverContract.View, RecoverListCallback, View.OnClickListener {


    // UI Components
    public RelativeLayout topBarLayout;
    /**
     * Set in initView to the same view as filterText (tv_filter), which showFirstPhotoGuide also
     * highlights; it is hidden while a scan runs and shown once the scan ends or is stopped.
     */
    public TextView titleText;
    public ImageView backImage;
    public FrameLayout contentFrame;
    /**
     * Set in initView to sortLayout (ll_new_filter); every filter popup except the sort popup
     * anchors to it through showPopupWindow(headerLayout), and it is hidden during a scan.
     */
    public LinearLayout headerLayout;
    public ImageView shareImage;
    public ImageView moreImage;
    public ImageView checkImage;
    public ImageView filterImage;
    /**
     * Scrolling of this toolbar is turned off through StatusBarUtil2.disableScroll when a scan
     * starts or state is reset, and turned back on when the result is shown or the user stops the
     * scan; its measured height is saved once after the first layout pass.
     */
    public CollapsingToolbarLayout collapsingToolbar;
    public AppBarLayout appBarLayout;
    public ImageView stickyBackImage;
    public TextView scanProgressText;
    public LottieAnimationView scanLottie;
    public LottieAnimationView finishLottie;
    public LinearLayout scanningLayout;
    public TextView scanTipText;
    public TextView filterText;
    public RecyclerView recyclerView;
    /**
     * Same view as sortLayout1 (ll_top_bottom); onAppBarOffsetChanged shows it only when the app
     * bar is within 10 px of fully collapsed.
     */
    public LinearLayout stickyHeaderLayout;
    public ImageView stickyFilterImage;
    /**
     * Same view as exportCountText (tv_right). While a scan runs it is the stop button; once
     * END_SCAN, STOP or a manual stop sets isScanPaused, onClick treats taps on it as the
     * select-all toggle, and its text follows allSelected.
     */
    public TextView stopScanText;
    public TextView stickyTitleText;
    public TextView countText;
    public TextView foundCountText;
    public LinearLayout bottomLayout;
    public TextView recoverText;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public TextView progressText;
    public ProgressBar progressBar;
    /**
     * Same view as scanLineIcon, the draggable scroll handle; syncScrollHandle positions it and
     * onScrollBarTouch drags it.
     */
    public ImageView scanLineImage;
    public TextView sortText;
    public TextView timeFilterText;
    public TextView sizeFilterText;
    public TextView sourceFilterText;
    public TextView dateFilterText;
    public ImageView sortArrowImage;
    public int scanType;
    public LinearLayout sortLayout;
    public LinearLayout filterLayout;
    public LinearLayout sourceFilterLayout;
    public LinearLayout dateFilterLayout;
    public TextView selectAllText;
    public TextView exportText;
    public ImageView selectAllImage;
    public boolean scanFinished;
    /**
     * Remaining free count: rows at adapter positions below it open in preview with key_is_free
     * true. refreshSelectedCount loads it from ScanFreeUtil, resetSelectedCount sets it to zero,
     * and the adapter receives the same value through setFreeCount each time.
     */
    public int selectedCount;
    public boolean isSelectMode;
    public float lastOffsetY;
    public int scanCount;
    /**
     * Created in initViewModel; holds the scanned ImageInfo list, the selection helpers
     * (selectAll, clearSelection) and the scan LiveData. The adapter is handed this same list, so
     * changes here reach the grid after a notify or updateData.
     */
    public ImageScanViewModel scanViewModel;
    public ViewModelProvider viewModelProvider;
    public TextView hintText;

    // Dialog & Popup
    public ExitDialog scanExitDialog;
    public ActionTipDialog exportTipDialog;
    public AdUnlockDialog unlockTipDialog;
    public TipDialog tipDialog;
    public FeedbackInputDialog feedbackDialog;
    public FeedbackDialog feedbackTipDialog;
    public VipOpenDialog vipGuideDialog;
    /**
     * Built lazily by showFilterLoading as a non-cancelable AlertDialog over dialog_filter and
     * reused on every later call; recoverSelected dismisses it.
     */
    public Dialog filterDialog;
    public FreeExportDialog watchAdDialog;
    public PraiseDialog praiseTipDialog;
    public ShareWaySelecPopup sharePopup;
    public FreeExportDialog freeExportDialog;
    public TipDialog exitTipDialog;
    /**
     * The five filter popups (time, source held in dateFilterPicker, size held in
     * onlyOneSelectPopup, multi-choice, sort) are created on first use; resetScanState sets them
     * to null so the next open builds them again over the refreshed lists.
     */
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public FilteOnlyOneSelectDatepicker sourcePicker;
    public FilteOnlyOneSelectDatepicker datePicker;
    public FilteSortSelectDatepicker sortPicker;
    public FilterMultipleChoiceDatepicker multiChoicePicker;
    /**
     * Both marquees share one MarqueeAdapter set up in setupBannerText; marqueeView2 is shown when
     * a scan starts and hidden once results arrive through selectAll or showScanResult.
     */
    public MarqueeView marqueeView;
    public MarqueeView stickyMarqueeView;
    public ActionTipDialog shareTipDialog;
    public RecoverSuccessDialog recoverHintDialog;
    public AdUnlockDialog adUnlockDialog;
    public FirstVipGuidePop firstVipGuidePop;
    public PromptDialog filterTipDialog;
    public LoadingDialog progressTipDialog;
    public ExportResultDialog exportSuccessDialog;
    public CountdownDialog countdownDialog;
    public RatingDialog ratingDialog;
    public LinearLayout adContainer;
    public SingleBtnDialog singleBtnDialog;
    public TipDialog deleteTipDialog;
    public LinearLayout exportLayout;

    // Adapters
    public ImageRecoverAnim2Adapter imageAdapter;

    public LinearLayout deleteLayout;
    public TextView deleteText;
    public TextView freeExportText;
    public TextView vipText;
    public RelativeLayout navBarLayout;
    public LinearLayout rescanLayout;
    public TextView rescanText;

    // Counters & Flags
    public int currentMode = 1;
    public int maxFreeCount = 3;
    public String exportActionName = "导出";
    public String fileTypeName = "";
    public String filePath = "";
    /**
     * Optional folder label: whenever it is non-empty the title views show it, and the count texts
     * show it followed by the photo count in brackets, for example a label with 12 photos gives
     * label(12).
     */
    public String currentPath = null;
    /**
     * Records whether stickyHeaderLayout is showing, so onAppBarOffsetChanged changes visibility
     * only when the collapse crosses its mark rather than on every offset callback.
     */
    public boolean isStickyVisible = false;
    public int clickCount = 0;
    /**
     * Select-all state toggled by taps on tv_right and on tv_right_two or iv_all_select; deleteAt
     * resets it, and the label texts are set to match it.
     */
    public boolean allSelected = false;
    public boolean scanPaused = false;
    /**
     * Result-dialog prefix and hint; initViewModel and initView replace these for certain
     * packages, and showScanResult appends the count to the prefix, e.g. 37 followed by the photo
     * unit.
     */
    public String scanCompleteText = "扫描完成，共扫描到";
    public String filterHintText = "如果您的照片较多，可点击右上角【筛选】按钮查找.";
    public String exitConfirmText = "退出后再次进入需重新扫描，确认退出吗？";
    /**
     * The initializer instance is replaced in initViewModel before it is registered. The instance
     * registered with observeForever must be the one passed to removeObserver in stopScanObserving
     * and onDestroy; observeForever has no lifecycle owner, so without that removal the observer
     * would keep receiving scan states.
     */
    public Observer<ImageScan> scanObserver = new ImageScanObserver();
    /**
     * Handed to the adapter through setNewInstance in initView as its starting list; later updates
     * go through updateData with the view model's or the presenter's list.
     */
    public List<ImageInfo> imageList = new ArrayList<>();
    /**
     * Filled by FilterDataHolder.initPhotoFilters in initEventAndData and refreshViewsAfterScan.
     * Four of them back popups: dateFilterList the source popup, filterFormatList the size popup,
     * dateFilterItems the multi-choice popup and sortFilterItems the sort popup.
     */
    public List<FilterSelectBean> dateFilterList = new ArrayList<>();
    public List<FilterSelectBean> filterOptionList = new ArrayList<>();
    public List<FilterSelectBean> filterFormatList = new ArrayList<>();
    public List<FilterSelectBean> dateFilterItems = new ArrayList<>();
    public List<FilterSelectBean> sortFilterItems = new ArrayList<>();
    /**
     * Time-filter bounds in milliseconds: lastClickTime is the start and activityCreateTime the
     * end. Defaults are 0 and the moment the field is initialized; resetScanState and the all-time
     * preset set the end back to the current time.
     */
    public long lastClickTime = 0L;
    public long activityCreateTime = System.currentTimeMillis();
    /**
     * Size-filter bounds in bytes set by the size popup; filterEndTime -1 means no upper bound.
     * For example the 10 KB to 100 KB choice stores 10240 and 102400.
     */
    public long filterStartTime = 0L;
    public long filterEndTime = -1L;
    /**
     * Source category from the source popup; 0 is the all-sources value and the other codes come
     * from the mapping in showSourceFilterPopup.
     */
    public int filterCategory = 0;
    /**
     * Sent to the presenter with every filter request; showRegisterReadWritePermissionsSuccess
     * sets it false before the scan starts.
     */
    public boolean isFirstLoad = true;
    /**
     * Sort mode from the sort popup, -1 for the first option and 0 to 3 for the others; -1 also
     * counts as unfiltered in selectAll.
     */
    public int filterTypeId = -1;
    public boolean includeHidden = true;
    public String allFilterName = "全部";
    /**
     * Six flags written by the multi-choice popup, by option id: 2021051 hasTimeFilter, 2021052
     * hasSortFilter, 2021053 allSelectedFlag, 2021054 isAdFreeExporting, 2021055 isExportRunning,
     * 2021056 hasLoadedPhotos. Any of them true highlights the type tab and makes selectAll drop
     * the free count to zero.
     */
    public boolean hasTimeFilter = false;
    public boolean hasSortFilter = false;
    public boolean allSelectedFlag = false;
    public boolean isAdFreeExporting = false;
    public boolean isExportRunning = false;
    public boolean hasLoadedPhotos = false;
    /**
     * Scan percentage shown by the ad popup and the ad hint; the pause runnable in startImageScan
     * sets it to a value kept between 1 and 30.
     */
    public int fakeProgress = 0;
    /**
     * True while the scan-pause ad mode is armed. While set, scanning pauses after a delay, the
     * scan result is replaced by an ad footer, and scrolling to the bottom or tapping rescan opens
     * the ad popup. The stop button, refreshUserInfo and a non-qualifying startImageScan clear it.
     */
    public boolean isAdHit = false;
    /**
     * Set true before each export, delete or share request. The confirm handler in
     * showPraiseDialog sets it false before calling showRecoverAd again, so the second pass skips
     * the praise check and cannot reopen the praise dialog.
     */
    public boolean isShowAd = true;
    /**
     * True while the time filter is on its all-time preset; a custom range or any other preset
     * sets it false, which alone makes selectAll treat the view as filtered.
     */
    public boolean isDefaultView = true;
    /**
     * Click-position key passed to SchemeRouter.getVipComboUrl, VipPageLauncher and the guide
     * dialog; onClick switches it between the export, delete and share variants.
     */
    public String adConfigKey = "引导弹框_照片查找列表_导出";
    /**
     * Chosen action: performSelectedAction dispatches on it, and showExportDialog and
     * AdRecoverDialog take their wording from it. The bottom bar sets a value no action case
     * matches, so performSelectedAction then falls through to export.
     */
    public String actionType = "导出";

    /**
     * Static accessors and setters below let the anonymous listeners, posted runnables and
     * ImageScanObserver reach this activity's fields and methods; each setter stores its argument
     * and returns it unchanged.
     */
    public static long setFilterStartTime(PhotoRecoverListNewActivity activity, long filterStartTime) {
        activity.filterStartTime = filterStartTime;
        return filterStartTime;
    }

    public static ExitDialog getScanExitDialog(PhotoRecoverListNewActivity activity) {
        return activity.scanExitDialog;
    }

    public static FeedbackInputDialog getFeedbackDialog(PhotoRecoverListNewActivity activity) {
        return activity.feedbackDialog;
    }

    public static CountdownDialog getCountdownDialog(PhotoRecoverListNewActivity activity) {
        return activity.countdownDialog;
    }

    public static void callUpdateExportButton(PhotoRecoverListNewActivity activity) {
        activity.updateExportButton();
    }

    public static TipDialog getTipDialog(PhotoRecoverListNewActivity activity) {
        return activity.tipDialog;
    }

    public static int getCurrentMode(PhotoRecoverListNewActivity activity) {
        return activity.currentMode;
    }

    /**
     * getPresenter, getPresenterRef, accessPresenter and presenterOf all return the same
     * mPresenter.
     */
    public static ImageRecoverPresenter getPresenter(PhotoRecoverListNewActivity activity) {
        return activity.mPresenter;
    }

    public static ImageRecoverPresenter getPresenterRef(PhotoRecoverListNewActivity activity) {
        return activity.mPresenter;
    }

    public static ImageRecoverAnim2Adapter getImageAdapter(PhotoRecoverListNewActivity activity) {
        return activity.imageAdapter;
    }

    public static int getSelectedCount(PhotoRecoverListNewActivity activity) {
        return activity.selectedCount;
    }

    public static TipDialog getDeleteTipDialog(PhotoRecoverListNewActivity activity) {
        return activity.deleteTipDialog;
    }

    public static AbstractSimpleActivity getActivity(PhotoRecoverListNewActivity activity) {
        return activity.mActivity;
    }

    public static ActionTipDialog getExportTipDialog(PhotoRecoverListNewActivity activity) {
        return activity.exportTipDialog;
    }

    public static void callShowCountDownTip(PhotoRecoverListNewActivity activity, String text, int countDown) {
        activity.showCountdownPopup(text, countDown);
    }

    public static VipOpenDialog getVipGuideDialog(PhotoRecoverListNewActivity activity) {
        return activity.vipGuideDialog;
    }

    public static int getScanType(PhotoRecoverListNewActivity activity) {
        return activity.scanType;
    }

    public static void callStartScan(PhotoRecoverListNewActivity activity) {
        activity.startImageScan();
    }

    public static RatingDialog getRatingDialog(PhotoRecoverListNewActivity activity) {
        return activity.ratingDialog;
    }

    public static void callSetTabSelected(PhotoRecoverListNewActivity activity, TextView view, boolean select) {
        activity.setFilterTextState(view, select);
    }

    public static TextView getSortText(PhotoRecoverListNewActivity activity) {
        return activity.sortText;
    }

    public static AbstractSimpleActivity activityOf(PhotoRecoverListNewActivity activity) {
        return activity.mActivity;
    }

    public static boolean getHasSortFilter(PhotoRecoverListNewActivity activity) {
        return activity.hasSortFilter;
    }

    public static boolean setHasTimeFilter(PhotoRecoverListNewActivity activity, boolean hasTimeFilter) {
        activity.hasTimeFilter = hasTimeFilter;
        return hasTimeFilter;
    }

    public static long setFilterEndTime(PhotoRecoverListNewActivity activity, long filterEndTime) {
        activity.filterEndTime = filterEndTime;
        return filterEndTime;
    }

    public static void callRefreshSelectedCount(PhotoRecoverListNewActivity activity) {
        activity.refreshSelectedCount();
    }

    public static boolean getHasTimeFilter(PhotoRecoverListNewActivity activity) {
        return activity.hasTimeFilter;
    }

    public static boolean setAllSelectedFlag(PhotoRecoverListNewActivity activity, boolean allSelectedFlag) {
        activity.allSelectedFlag = allSelectedFlag;
        return allSelectedFlag;
    }

    public static boolean getAllSelectedFlag(PhotoRecoverListNewActivity activity) {
        return activity.allSelectedFlag;
    }

    public static boolean getIsExportRunning(PhotoRecoverListNewActivity activity) {
        return activity.isExportRunning;
    }

    public static boolean getIsAdFreeExporting(PhotoRecoverListNewActivity activity) {
        return activity.isAdFreeExporting;
    }

    public static boolean setIsExportRunning(PhotoRecoverListNewActivity activity, boolean isExportRunning) {
        activity.isExportRunning = isExportRunning;
        return isExportRunning;
    }

    public static boolean setIsAdFreeExporting(PhotoRecoverListNewActivity activity, boolean isAdFreeExporting) {
        activity.isAdFreeExporting = isAdFreeExporting;
        return isAdFreeExporting;
    }

    public static boolean getHasLoadedPhotos(PhotoRecoverListNewActivity activity) {
        return activity.hasLoadedPhotos;
    }

    public static TextView getSourceFilterText(PhotoRecoverListNewActivity activity) {
        return activity.sourceFilterText;
    }

    public static TextView getDateFilterText(PhotoRecoverListNewActivity activity) {
        return activity.dateFilterText;
    }

    public static boolean setHasSortFilter(PhotoRecoverListNewActivity activity, boolean hasSortFilter) {
        activity.hasSortFilter = hasSortFilter;
        return hasSortFilter;
    }

    public static void callStopScan(PhotoRecoverListNewActivity activity) {
        activity.stopScanObserving();
    }

    public static long setActivityCreateTime(PhotoRecoverListNewActivity activity, long activityCreateTime) {
        activity.activityCreateTime = activityCreateTime;
        return activityCreateTime;
    }

    public static long setLastClickTime(PhotoRecoverListNewActivity activity, long lastClickTime) {
        activity.lastClickTime = lastClickTime;
        return lastClickTime;
    }

    public static TextView getTimeFilterText(PhotoRecoverListNewActivity activity) {
        return activity.timeFilterText;
    }

    /**
     * Routes to selectAll, which rebuilds the grid from the given list.
     */
    public static void callShowImages(PhotoRecoverListNewActivity activity, List list) {
        activity.selectAll(list);
    }

    public static ImageRecoverPresenter accessPresenter(PhotoRecoverListNewActivity activity) {
        return activity.mPresenter;
    }

    public static FreeExportDialog getFreeExportDialog(PhotoRecoverListNewActivity activity) {
        return activity.freeExportDialog;
    }

    public static ImageRecoverPresenter presenterOf(PhotoRecoverListNewActivity activity) {
        return activity.mPresenter;
    }

    public static ActionTipDialog getShareTipDialog(PhotoRecoverListNewActivity activity) {
        return activity.shareTipDialog;
    }

    public static TipDialog getExitTipDialog(PhotoRecoverListNewActivity activity) {
        return activity.exitTipDialog;
    }

    public static RecyclerView getRecyclerView(PhotoRecoverListNewActivity activity) {
        return activity.recyclerView;
    }

    public static TextView getTitleText(PhotoRecoverListNewActivity activity) {
        return activity.titleText;
    }

    public static SingleBtnDialog getSingleBtnDialog(PhotoRecoverListNewActivity activity) {
        return activity.singleBtnDialog;
    }

    public static CollapsingToolbarLayout getCollapsingToolbar(PhotoRecoverListNewActivity activity) {
        return activity.collapsingToolbar;
    }

    public static RelativeLayout getTopBarLayout(PhotoRecoverListNewActivity activity) {
        return activity.topBarLayout;
    }

    public static LinearLayout getHeaderLayout(PhotoRecoverListNewActivity activity) {
        return activity.headerLayout;
    }

    public static RelativeLayout getNavBarLayout(PhotoRecoverListNewActivity activity) {
        return activity.navBarLayout;
    }

    public static TextView getStopScanText(PhotoRecoverListNewActivity activity) {
        return activity.stopScanText;
    }

    public static TextView getScanTipText(PhotoRecoverListNewActivity activity) {
        return activity.scanTipText;
    }

    public static void callShowVipGuide(PhotoRecoverListNewActivity activity, String clickPostion) {
        activity.showAdPopup(clickPostion);
    }

    public static boolean setAllSelected(PhotoRecoverListNewActivity activity, boolean allSelected) {
        activity.allSelected = allSelected;
        return allSelected;
    }

    public static int getClickCount(PhotoRecoverListNewActivity activity) {
        return activity.clickCount;
    }

    public static TextView getRecoverText(PhotoRecoverListNewActivity activity) {
        return activity.recoverText;
    }

    public static LinearLayout getEmptyLayout(PhotoRecoverListNewActivity activity) {
        return activity.emptyLayout;
    }

    public static TextView getRescanText(PhotoRecoverListNewActivity activity) {
        return activity.rescanText;
    }

    public static TextView getFoundCountText(PhotoRecoverListNewActivity activity) {
        return activity.foundCountText;
    }

    public static TextView getScanProgressText(PhotoRecoverListNewActivity activity) {
        return activity.scanProgressText;
    }

    public static LinearLayout getDateFilterLayout(PhotoRecoverListNewActivity activity) {
        return activity.dateFilterLayout;
    }

    public static ProgressBar getProgressBar(PhotoRecoverListNewActivity activity) {
        return activity.progressBar;
    }

    public static String getCurrentPath(PhotoRecoverListNewActivity activity) {
        return activity.currentPath;
    }

    public static TextView getVipText(PhotoRecoverListNewActivity activity) {
        return activity.vipText;
    }

    public static void callShowFilterTip(PhotoRecoverListNewActivity activity) {
        activity.showFirstPhotoGuide();
    }

    public static TextView getStickyTitleText(PhotoRecoverListNewActivity activity) {
        return activity.stickyTitleText;
    }

    public static LinearLayout getRescanLayout(PhotoRecoverListNewActivity activity) {
        return activity.rescanLayout;
    }

    /**
     * Both callApplyFilter and reloadPhotos rerun the filter through loadImageList.
     */
    public static void callApplyFilter(PhotoRecoverListNewActivity activity) {
        activity.loadImageList();
    }

    public static void callShowFeedbackDialog(PhotoRecoverListNewActivity activity) {
        activity.feedbackDialog.show();
    }

    /**
     * Resets every filter field and the scan UI through resetScanState.
     */
    public static void callResetFilter(PhotoRecoverListNewActivity activity) {
        activity.resetScanState();
    }

    public static ImageScanViewModel getScanViewModel(PhotoRecoverListNewActivity activity) {
        return activity.scanViewModel;
    }

    public static ImageRecoverAnim2Adapter getPhotoAdapter(PhotoRecoverListNewActivity activity) {
        return activity.imageAdapter;
    }

    public static void reloadPhotos(PhotoRecoverListNewActivity activity) {
        activity.loadImageList();
    }

    /**
     * Stores the lower size bound, in bytes, into filterStartTime; the size popup calls it with 0,
     * 10240, 102400 or 1048576.
     */
    public static long setScanEndTime(PhotoRecoverListNewActivity activity, long sizeMin) {
        activity.filterStartTime = sizeMin;
        return sizeMin;
    }

    /**
     * Stores the upper size bound into filterEndTime; -1 means no upper bound.
     */
    public static long setSelectedId(PhotoRecoverListNewActivity activity, long sizeMax) {
        activity.filterEndTime = sizeMax;
        return sizeMax;
    }

    /**
     * Returns selectAllLabel (tv_right_two), the select-all text used after scanning.
     */
    public static TextView getSelectAllLabel(PhotoRecoverListNewActivity activity) {
        return activity.selectAllLabel;
    }

    /**
     * Returns progressTwoText, the text that shows the scan percentage.
     */
    public static TextView getScanTimeText(PhotoRecoverListNewActivity activity) {
        return activity.progressTwoText;
    }

    /**
     * Returns rlEmptyState (rl_toolbar), the header shown while scanning and hidden once results
     * are shown.
     */
    public static RelativeLayout getRootLayout(PhotoRecoverListNewActivity activity) {
        return activity.rlEmptyState;
    }

    public static int getPhotoCategory(PhotoRecoverListNewActivity activity) {
        return activity.photoCategory;
    }

    public static void showScanHint(PhotoRecoverListNewActivity activity, String text, int countDown) {
        activity.showCountdownPopup(text, countDown);
    }

    /**
     * Cancels the looping scan animation and plays the finish animation through stopScanAnimation.
     */
    public static void pauseScan(PhotoRecoverListNewActivity activity) {
        activity.stopScanAnimation();
    }

    /**
     * Folder total stored by showProgress, the divisor for the scan percentage.
     */
    public static int getTotalNumOfFolder(PhotoRecoverListNewActivity activity) {
        return activity.totalNumOfFolder;
    }

    /**
     * Returns emptyContainerLayout, the empty-result view.
     */
    public static LinearLayout getSortBar(PhotoRecoverListNewActivity activity) {
        return activity.emptyContainerLayout;
    }

    /**
     * Returns sourceFilterText, the source tab label.
     */
    public static TextView getSelectAllText(PhotoRecoverListNewActivity activity) {
        return activity.sourceFilterText;
    }

    public static TextView getScanStateText(PhotoRecoverListNewActivity activity) {
        return activity.scanStateText;
    }

    public static ProgressBar getScanProgress(PhotoRecoverListNewActivity activity) {
        return activity.progressBar;
    }

    public static TextView getScanFoundCount(PhotoRecoverListNewActivity activity) {
        return activity.scanFoundCount;
    }

    /**
     * Returns timeFilterText, the time tab label.
     */
    public static TextView getRecoverCountText(PhotoRecoverListNewActivity activity) {
        return activity.timeFilterText;
    }

    public static RecyclerView getPhotoRecyclerView(PhotoRecoverListNewActivity activity) {
        return activity.recyclerView;
    }

    public static AdRecoverDialog getMediaHelper(PhotoRecoverListNewActivity activity) {
        return activity.mediaHelper;
    }

    public static InputDialog getFilterHelper(PhotoRecoverListNewActivity activity) {
        return activity.filterHelper;
    }

    /**
     * Runs showScanResult; the observer calls it when a scan ends or is stopped.
     */
    public static void startScan(PhotoRecoverListNewActivity activity) {
        activity.showScanResult();
    }

    /**
     * Writes isScanPaused, which tells onClick whether tv_right means stop or select-all.
     */
    public static boolean setScanPaused(PhotoRecoverListNewActivity activity, boolean scanPaused) {
        activity.isScanPaused = scanPaused;
        return scanPaused;
    }

    public static void setClickPosition(PhotoRecoverListNewActivity activity, String clickPosition) {
        activity.showAdPopup(clickPosition);
    }

    /**
     * Removes the scan observer and stops the scan through stopScanObserving.
     */
    public static void refreshSelectState(PhotoRecoverListNewActivity activity) {
        activity.stopScanObserving();
    }

    /**
     * Returns confirmDialog2, the export confirmation built by showSelectConfirmDialog.
     */
    public static ConfirmDialog3 getShareHelper(PhotoRecoverListNewActivity activity) {
        return activity.confirmDialog2;
    }

    /**
     * Returns sizeFilterText, the size tab label.
     */
    public static TextView getSelectCountText(PhotoRecoverListNewActivity activity) {
        return activity.sizeFilterText;
    }

    /**
     * Returns shareHelper, the rescan confirmation.
     */
    public static ConfirmDialog3 getSecondShareHelper(PhotoRecoverListNewActivity activity) {
        return activity.shareHelper;
    }

    /**
     * Returns cacheHelper, the watch-ad dialog helper; it stays null until showWatchAdExportDialog
     * or showExportLimitDialog builds it.
     */
    public static AdEventHelper getScanHelper(PhotoRecoverListNewActivity activity) {
        return activity.cacheHelper;
    }

    public static LinearLayout getRecoverBar(PhotoRecoverListNewActivity activity) {
        return activity.bottomLayout;
    }

    /**
     * Returns exitDialog from showExitDialog.
     */
    public static ExitDialog getFileHelper(PhotoRecoverListNewActivity activity) {
        return activity.exitDialog;
    }

    /**
     * Returns confirmDialog3, the exit confirmation built in onRecoverFinish.
     */
    public static ConfirmDialog3 getExportHelper(PhotoRecoverListNewActivity activity) {
        return activity.confirmDialog3;
    }

    public static TextView getDateText(PhotoRecoverListNewActivity activity) {
        return activity.dateText;
    }

    public static int getCurrentPage(PhotoRecoverListNewActivity activity) {
        return activity.currentPage;
    }

    public static AbstractSimpleActivity getHostActivity(PhotoRecoverListNewActivity activity) {
        return activity.mActivity;
    }

    public static AbstractSimpleActivity getActivityRef(PhotoRecoverListNewActivity activity) {
        return activity.mActivity;
    }

    public static ConfirmDialog2 getConfirmDialog(PhotoRecoverListNewActivity activity) {
        return activity.confirmDialog;
    }

    public static RecoverAdDialog getPayHelper(PhotoRecoverListNewActivity activity) {
        return activity.adPopup;
    }

    /**
     * Returns dateText (tv_picNum), a photo-count text.
     */
    public static TextView getSizeText(PhotoRecoverListNewActivity activity) {
        return activity.dateText;
    }

    /**
     * Returns picNumTwoText (tv_picNum1), the second photo-count text.
     */
    public static TextView getSortLabel(PhotoRecoverListNewActivity activity) {
        return activity.picNumTwoText;
    }

    /**
     * Returns sortLayout, the filter bar hidden when a finished scan found nothing.
     */
    public static LinearLayout getToolbarBar(PhotoRecoverListNewActivity activity) {
        return activity.sortLayout;
    }

    /**
     * Runs showVipGuide; the observer calls it when a finished scan has results.
     */
    public static void stopScan(PhotoRecoverListNewActivity activity) {
        activity.showVipGuide();
    }

    /**
     * Opens the zip file-name dialog through showShareZipDialog.
     */
    public static void updateImageList(PhotoRecoverListNewActivity activity, List<ImageInfo> list) {
        activity.showShareZipDialog(list);
    }

    /**
     * Restarts the scan through showRegisterReadWritePermissionsSuccess; the rescan confirmation
     * calls it.
     */
    public static void updateSelectedLabel(PhotoRecoverListNewActivity activity) {
        activity.showRegisterReadWritePermissionsSuccess();
    }

    /**
     * Redraws changed free-count rows and the bottom bar through refreshFreeUseNum.
     */
    public static void triggerRefreshList(PhotoRecoverListNewActivity activity) {
        activity.refreshFreeUseNum();
    }

    public static TextView getHintText(PhotoRecoverListNewActivity activity) {
        return activity.hintText;
    }

    public static void setTextSelected(PhotoRecoverListNewActivity activity, TextView view, boolean selected) {
        activity.setFilterTextState(view, selected);
    }

    /**
     * The six exclusion switches of the multi-choice filter (ids 2021051 to 2021056), in the order
     * loadImageList passes them on: emoji, GIF, ad, icon, avatar, album.
     */
    public static boolean setScanning(PhotoRecoverListNewActivity activity, boolean exclude) {
        activity.hasTimeFilter = exclude;
        return exclude;
    }

    public static boolean isScanning(PhotoRecoverListNewActivity activity) {
        return activity.hasTimeFilter;
    }

    public static boolean setFilterShowing(PhotoRecoverListNewActivity activity, boolean exclude) {
        activity.hasSortFilter = exclude;
        return exclude;
    }

    public static boolean isFilterShowing(PhotoRecoverListNewActivity activity) {
        return activity.hasSortFilter;
    }

    public static boolean setSortShowing(PhotoRecoverListNewActivity activity, boolean exclude) {
        activity.allSelectedFlag = exclude;
        return exclude;
    }

    public static boolean isSortShowing(PhotoRecoverListNewActivity activity) {
        return activity.allSelectedFlag;
    }

    public static boolean setPhotoLoaded(PhotoRecoverListNewActivity activity, boolean exclude) {
        activity.isAdFreeExporting = exclude;
        return exclude;
    }

    public static boolean isPhotoLoaded(PhotoRecoverListNewActivity activity) {
        return activity.isAdFreeExporting;
    }

    /**
     * Reads isExportRunning, the flag stored for option 2021055 by setSearching.
     */
    public static boolean isPaused(PhotoRecoverListNewActivity activity) {
        return activity.isExportRunning;
    }

    public static boolean setScanCompleted(PhotoRecoverListNewActivity activity, boolean exclude) {
        activity.hasLoadedPhotos = exclude;
        return exclude;
    }

    public static boolean isScanCompleted(PhotoRecoverListNewActivity activity) {
        return activity.hasLoadedPhotos;
    }

    /**
     * Called from the runnable posted by syncScrollHandle, so the handle moves on a later pass of
     * the main thread.
     */
    private void setScanLineY(float y) {
        scanLineImage.setY(y);
    }

    private void showStopScanText() {
        stopScanText.setText("停止扫描");
    }

    private void saveToolbarHeight() {
        // Posted from initView so the toolbar has been measured; getHeight before layout returns
        // 0.
        StatusBarUtil2.setToolbarHeight(collapsingToolbar.getHeight());
    }

    private void onAppBarOffsetChanged(AppBarLayout layout, int verticalOffset) {
        // verticalOffset runs from 0 when expanded to minus the total scroll range when collapsed,
        // so abs is the collapsed distance; offset -150 with range 300 gives an alpha fraction of
        // 0.5.
        float abs = Math.abs(verticalOffset * 1.0F);
        // Only this app variant fades the navigation bar background in while collapsing
        if (AppUtils.getAppPackageName().equals("cn.yunzhimi.topspeed.recovery")) {
            navBarLayout.setBackgroundColor(ColorUtil.applyAlpha(getResources().getColor(R.color.bg_scan_navbar),
                    abs / layout.getTotalScrollRange()));
        }
        // Show the sticky header once the app bar is nearly fully collapsed
        if (!isStickyVisible) {
            // Both directions use the same mark, range minus 10 px: with a range of 300 the header
            // appears above 290 and hides below 290. Visibility 0 is View.VISIBLE and 4 is
            // View.INVISIBLE, so the hidden header keeps its space.
            if (abs > layout.getTotalScrollRange() - 10) {
                isStickyVisible = true;
                stickyHeaderLayout.setVisibility(0);
            }
        } else if (abs < layout.getTotalScrollRange() - 10) {
            isStickyVisible = false;
            stickyHeaderLayout.setVisibility(4);
        }
    }

    private void submitFeedback(String content, String type) {
        // Empty text keeps the dialog open with a toast; otherwise the dialog closes before the
        // request is sent. The dialog listener passes its second value, the contact field, in as
        // type.
        if (TextUtils.isEmpty(content)) {
            showToast("反馈内容不能为空");
            return;
        }
        feedbackDialog.dismiss();
        mPresenter.feedBackAdd(type, content);
    }

    public ImageView deleteIcon;
    public RecyclerView rv;
    public TextView exportCountText;
    public LinearLayout cardContainer;
    public TextView picNumText;
    public LinearLayout emptyContainerLayout;
    public TextView recoverCountText;
    public ImageView scanLineIcon;
    public TextView recoverText2;
    public ImageView shareIcon;
    public int sourceType;
    public boolean showFrom;
    public int freeNums;
    public boolean isStatusDark;
    public float lastTouchY;
    public TextView shareText;
    public RatingDialog photoHelper;
    public ConfirmDialog featureHelper;
    public VipOpenDialog guideDialog;
    public MarqueeView marqueeView2;
    public LinearLayout recoverBackground;
    public TextView selectAllText2;
    public LinearLayout freeExportLayout;
    public TextView picNumTwoText;
    public int type = 1;
    public int fileType = 3;
    public String exportText2 = "导出";
    public List<String> paths = new ArrayList<>();
    public String typeFile = "";
    public String title = null;
    public int totalNumOfFolder = 0;
    public boolean isAllSelected = false;
    public List<FilterSelectBean> itemDateList = new ArrayList<>();
    public List<FilterSelectBean> itemFilterList = new ArrayList<>();
    public List<FilterSelectBean> itemCategoryList = new ArrayList<>();
    public List<FilterSelectBean> itemDateList2 = new ArrayList<>();
    public List<FilterSelectBean> itemFilterList2 = new ArrayList<>();
    public long filterStartDate = 0L;
    public long filterEndDate = -1L;
    public int selectedFilterId = -1;
    public boolean filterDuplicate = false;
    public boolean filterAccepted = false;
    public boolean filterFailed = false;
    public boolean filterRemoved = false;
    public boolean filterSearching = false;
    public boolean hasClicked = false;
    public boolean showAd = false;

    // 拖动滚动条时同步移动列表
    private boolean onScrollBarTouch(View view, MotionEvent event) {
        // ACTION_DOWN records the finger position and disables the list for the drag; ACTION_MOVE
        // scrolls the list by the drag and moves the handle, clamped to the list's height; UP or
        // CANCEL enables the list again. Returning true for every event keeps the whole gesture on
        // the handle.
        float moveDy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                rv.setEnabled(false);
                break;
            case MotionEvent.ACTION_MOVE:
                moveDy = event.getRawY() - lastTouchY;
                scrollByDragDelta(moveDy);
                // lastTouchY is updated before the clamp checks, so the next move is measured from
                // the current finger position even when the handle is pinned at an edge.
                lastTouchY = event.getRawY();
                // Clamp example: list 1000 px, handle 100 px, handle at 880 and a 50 px move gives
                // 1030, which reaches 1000, so the handle is pinned at 900.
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
        // Posted from selectAll through rv.post, so the adapter receives the list on a later pass
        // of the main thread.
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
        // Keys here must match those read in getBundleData. paths is cast to Serializable, so the
        // list passed in must itself be serializable, as ArrayList is; any other list throws
        // ClassCastException.
        Bundle args = new Bundle();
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

    /**
     * Dims the window to 0.7 alpha with flag 2, WindowManager.LayoutParams.FLAG_DIM_BEHIND, when
     * showAlpha is true, and restores full alpha and clears the flag otherwise; a null activity is
     * ignored.
     */
    public static void setWindowAlpha(AppCompatActivity activity, boolean showAlpha) {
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
     * Stores the sort mode into filterTypeId.
     */
    public static int setSelectedFilterId(PhotoRecoverListNewActivity activity, int filterId) {
        activity.filterTypeId = filterId;
        return filterId;
    }

    public static List getImageList(PhotoRecoverListNewActivity activity) {
        return activity.imageList;
    }

    /**
     * Stores the source category into filterCategory.
     */
    public static int setFilterCategory(PhotoRecoverListNewActivity activity, int category) {
        activity.filterCategory = category;
        return category;
    }

    /**
     * Stores the multi-choice flag for option 2021055 into isExportRunning.
     */
    public static boolean setSearching(PhotoRecoverListNewActivity activity, boolean clicked) {
        activity.isExportRunning = clicked;
        return clicked;
    }

    public static void triggerRefresh(PhotoRecoverListNewActivity activity) {
        activity.showExportLimitDialog();
    }

    public static ConfirmDialog getFeatureHelper(PhotoRecoverListNewActivity activity) {
        return activity.featureHelper;
    }

    @Override
    public void showProgress(int total) {
        // Keeps the folder total that the scan observer divides by; while it is 0 the observer
        // leaves the percentage as it is.
        totalNumOfFolder = total;
        new StringBuilder().append("totalNumOfFolder:").append(totalNumOfFolder);
    }

    @Override
    public void hideProgress() {
        // Shows the thank-you toast for submitted feedback.
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    @Override
    public void onAdAwarded(Context context, int watchAdFreeExportNum) {
        // The bottom bar is refreshed for every reward, and the export flow continues only when
        // the reward was granted in this activity's context. 1000000 is also the grant that the
        // bottom-bar text treats as unlimited; for it the free-count bar is hidden and the per-row
        // free marks are cleared.
        updateExportButton();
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
        // Runs after an export with the number of photos exported; the message goes to
        // AnalyticsTracker at the end.
        String result = "成功" + exportText2 + total + "张照片";
        // 清除全选状态
        if (selectAllText.getText().toString().equals("全不选")) {
            // The select-all labels go back to the select-all text only when they currently show
            // the deselect text.
            selectAllText.setText("全选");
        }
        if (selectAllText2.getText().toString().equals("全不选")) {
            selectAllText2.setText("全选");
        }
        // Chained assignment clears both select-all flags, then selectItem(0) greys the bottom
        // bar.
        isAllSelected = allSelected = false;
        selectItem(0);
        // The export is counted, and unless checkIsGoh holds the exported count is subtracted from
        // the ad-granted free count.
        SimplifyUtil.addExportFileNum();
        if (!SimplifyUtil.checkIsGoh()) {
            SimplifyUtil.subtractOneWatchAdFreeExportNum(total);
        }
        // One package also resets the select-all icon to its unselected image.
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_n);
        }
        // 将adapter选中设为false
        for (int i = 0; i < imageAdapter.getData().size(); i++) {
            ImageInfo pi = (ImageInfo) imageAdapter.getData().get(i);
            // getViewByPosition returns null for rows not currently bound, so the model flag is
            // cleared for every selected item and the CheckBox only for rows on screen.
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
        // Resets the adapter's own selection counter after the loop has unticked every item.
        imageAdapter.resetSelectedCount();
        boolean mode = SimplifyUtil.checkMode();
        if (mode) {
            // In check mode each successful export is also recorded against the free recover
            // count.
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        AnalyticsTracker.getInstance().track(mActivity, 1, result, "recover_success_recover", total, photoHelper);
    }

    @Override
    public void selectItem(int countNum) {
        // A count of 0 or less greys the recover, share and delete buttons and hides both
        // counters; a positive count shows it in brackets, e.g. 3 gives (3), and switches to the
        // selected colours and icons.
        scrollOffset = countNum;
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

    /**
     * Receives a filtered list and rebuilds the grid around it: the free count is restored or
     * zeroed depending on whether any filter is active, headers and footers are removed, the grid
     * or the empty view is shown, counts and title are updated, and every selection and select-all
     * label is cleared before onImageChanged asks the presenter to recompute.
     */
    @Override
    public void selectAll(List<ImageInfo> files) {
        imageAdapter.resetSelectedCount();
        if (marqueeView2 != null) {
            marqueeView2.setVisibility(View.GONE);
        }
        // 未设置任何筛选条件
        if (filterTypeId == -1
                && isDefaultView
                && filterStartTime == 0L
                && filterEndTime == -1L
                && filterCategory == 0
                && !hasTimeFilter
                && !hasSortFilter
                && !allSelectedFlag
                && !isAdFreeExporting
                && !isExportRunning
                && !hasLoadedPhotos
        ) {
            // Reached only when every filter field still holds the value resetScanState gives it,
            // so rows get their free marks back; any active filter, e.g. the 10 KB to 100 KB size
            // choice setting filterStartTime to 10240, takes the else branch and zeroes the free
            // count.
            refreshSelectedCount();
        } else {
            resetSelectedCount();
        }
        imageAdapter.removeAllHeaderView();
        imageAdapter.removeAllFooterView();
        // 如果文件夹为空
        if (ListUtils.isNullOrEmpty(files)) {
            // A null or empty list shows the empty view and goes straight to the adapter.
            emptyContainerLayout.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
            imageAdapter.updateData(files);
        } else {
            rv.setVisibility(View.VISIBLE);
            emptyContainerLayout.setVisibility(View.GONE);
            try {
                // A non-empty list is posted to the RecyclerView rather than applied at once; any
                // exception from posting is only printed.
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
        // Both select-all labels return to the select-all text, and listed packages also reset the
        // select-all icon.
        selectAllText.setText("全选");
        selectAllText2.setText("全选");
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro") || getPackageName().equals("cn.yunzhimi.topspeed.recovery") || getPackageName().equals("cn.zxh.recovery.photorecovery.diskdigger") || getPackageName().equals("cn.zhixiaohui.phone.recovery") || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_n);
        }
        scanViewModel.clearSelection();
        // With the selection cleared, this asks the presenter to recompute from the adapter's
        // current data.
        onImageChanged(null, 0);
    }

    @Override
    public void showFilterLoading() {
        // Built once; later calls show the same dialog. The empty ColorDrawable gives the window a
        // transparent background and setCancelable(false) keeps back presses from closing it.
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
    public void recoverSelected() {
        // Does nothing when showFilterLoading has never built the dialog.
        Dialog dialog = this.filterDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void refreshFreeUseNum() {
        // Redraws rows whose free mark changed before the bottom bar reads the new count.
        refreshChangedItems();
        updateExportButton();
    }

    @Override
    public void showRecovering(List<ImageInfo> files) {
        // Runs after deletion: each deleted item is removed from the adapter, the presenter
        // recomputes from what remains, the free and export counters are updated, and the grid or
        // the empty view is shown depending on whether anything is left.
        String result = "成功删除" + files.size() + "张照片";
        for (ImageInfo pi : files) {
            imageAdapter.remove(pi);
        }
        ((ImageRecoverPresenter) mPresenter).showImages(imageAdapter.getData());
        // 显示列表名称
        if (!TextUtils.isEmpty(title)) {
            exportCountText.setText(title + "(" + imageAdapter.getData().size() + ")");
        }
        if (!SimplifyUtil.checkIsGoh()) {
            SimplifyUtil.subtractOneWatchAdFreeExportNum(files.size());
        }
        SimplifyUtil.addExportFileNum();
        AnalyticsTracker.getInstance().track(mActivity, 1, result, "recover_success_delete_files", files.size(), photoHelper);
        if (!TextUtils.isEmpty(title)) {
            exportCountText.setText(title + "(" + imageAdapter.getData().size() + ")");
        }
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
        // XOR with true flips isAllSelected; the new list is applied and both select-all labels
        // follow the new state.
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
        // Opens the delete confirmation for the given photos.
        showDeleteConfirmDialog(imageData);
    }

    @Override
    public void onScanPauseAdAwarded() {
        // The reward for the pause ad hides the hint bar and the ad footer, clears showAd and
        // starts a full rescan through refreshViewsAfterScan.
        LinearLayout linearLayout = findViewById(R.id.ll_ad_hit);
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        imageAdapter.removeAllFooterView();
        showAd = false;
        refreshViewsAfterScan();
    }

    @Override
    public void deleteImages(List<ImageInfo> files) {
        // Opens the export confirmation through showSelectConfirmDialog.
        showSelectConfirmDialog(files);
    }

    @Override
    public void shareImages(List<ImageInfo> list) {
        // One photo is shared directly by the presenter; two or more go through the share-method
        // popup.
        if (list.size() == 1) {
            mPresenter.shareImage(list.get(0));
        } else {
            showSharePopup(list);
        }
    }

    @Override
    public void showWatchAdDialog(int watchAdFreeExportNum) {
        // showRecoverAd creates guideDialog first whenever it is null, so the titles are applied
        // to the dialog it has set up.
        showRecoverAd("", 4);
        VipOpenDialog dialog = this.guideDialog;
        if (dialog != null) {
            dialog.setTitles("剩余免费使用数量不足", "开通会员无限制使用");
        }
    }

    @Override
    public void showVipDialog(String hint, int adLocation) {
        showRecoverAd(hint, adLocation);
    }

    @Override
    public void closeWheelProgressDialog() {
        // Whitelisted packages get a 100% progress event with the scan-complete text on RxBus
        // instead of the base class's dialog, the counterpart of showWheelProgressDialog.
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getInstance().post(new RecoverProgressAdEvent(this, 100, "扫描完成", false));
        } else {
            super.closeWheelProgressDialog();
        }
    }

    public final void getBundleData() {
        // Without extras the field initializers stay, e.g. type 1 and fileType 3; with extras,
        // absent keys fall back to type 0, fileType 0, sourceType 2 and showFrom true. freeNums is
        // then read from ScanFreeUtil for this file type and path.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unchecked cast; an absent key leaves paths null, which
            // showRegisterReadWritePermissionsSuccess treats like an empty list and replaces with
            // the external storage root.
            this.paths = (List<String>) bundle.getSerializable("key_for_paths");
            this.title = bundle.getString("key_title");
            this.type = bundle.getInt("key_type", 0);
            this.fileType = bundle.getInt("key_file_type", 0);
            this.isStatusDark = bundle.getBoolean("key_for_dark", false);
            this.sourceType = bundle.getInt("key_source_type", 2);
            this.showFrom = bundle.getBoolean("key_show_from", true);
            this.typeFile = bundle.getString("key_type_file");
            this.filePath = bundle.getString("key_path_file");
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
        // Filter lists are built before the views, and initView runs before initViewModel because
        // initViewModel may start a scan at once through showRegisterReadWritePermissionsSuccess,
        // which needs the views and the adapter.
        FilterDataHolder.initPhotoFilters(fileType, dateFilterList, filterOptionList, filterFormatList, dateFilterItems, sortFilterItems);

        initView();
        initViewModel();
        // 预加载广告
        if (!SimplifyUtil.checkIsGoh()) {
            RxBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }


    public RelativeLayout relativeEmptyLayout;
    public ImageView backIcon;
    public FrameLayout adContainer3;
    public ImageView filterArrowImageTwo;
    public ImageView filterArrowImageThree;
    public ImageView typeFilterIcon;
    public ImageView moreIcon;
    public ImageView bottomDeleteIcon;
    public LottieAnimationView finishAnimView;
    public LottieAnimationView lottieView;
    public TextView scanFoundCount;
    public LinearLayout sortLayout1;
    public ImageView navBackIcon;
    public TextView progressTwoText;
    public TextView dateText;
    public TextView recoverCountBottomText;
    public TextView recoverBottomText;
    public ImageView bottomShareIcon;
    public LinearLayout noPhotoLayout;
    public LinearLayout deleteLayout2;
    public LinearLayout sizeFilterLayout2;
    public TextView goVipText;
    public ImageView checkIcon;
    public boolean statusDark;
    public TextView shareLabel;
    public ConfirmDialog2 confirmDialog;
    public RecoverAdDialog adPopup;
    public FirstVipGuidePop firstVipPopup;
    public PraiseDialog adBanner;
    public LinearLayout adFooterLayout;
    public LinearLayout timeFilterLayout;
    public LinearLayout loadingBar;
    public TextView selectAllLabel;
    public RelativeLayout rlEmptyState;
    public LinearLayout vipHintLayout;
    public int currentPage = 1;
    public String exportLabel = "导出";

    @Override
    public void initToolbar() {
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
            if (SimplifyUtil.isShowAdRecoverComplete()) {
                // Location 14 is the same code refreshViewsAfterScan and showScanResult use; it is
                // posted only outside check mode, when checkIsGoh is false and the
                // recover-complete ad is enabled.
                RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
            }
        }
        StatusBarUtil.applyStatusBar(this);
        // getBundleData runs before changStatusDark, so the status bar uses whatever isStatusDark
        // holds after the bundle has been read.
        getBundleData();
        changStatusDark(isStatusDark);
    }


    public final void initView() {
        // Both unit labels show the photo unit character.
        TextView unitText1 = findViewById(R.id.tv_unit);
        unitText1.setText("张");
        TextView unitText2 = findViewById(R.id.tv_unit1);
        unitText2.setText("张");
        collapsingToolbar = findViewById(R.id.collapsingtoolbarLayout);
        collapsingToolbar.post(() -> saveToolbarHeight());
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        rlEmptyState = findViewById(R.id.rl_toolbar);
        navBackIcon = findViewById(R.id.iv_navback);
        // countText and selectAllText hold the title views tv_title and tv_title_two; onClick
        // treats taps on them like the back icons.
        countText = findViewById(R.id.tv_title);
        selectAllText = findViewById(R.id.tv_title_two);
        exportCountText = findViewById(R.id.tv_right);
        selectAllLabel = findViewById(R.id.tv_right_two);
        sortLayout1 = findViewById(R.id.ll_top_bottom);
        loadingBar = findViewById(R.id.ll_recover);
        recoverText = findViewById(R.id.tv_recover);
        scanLineIcon = findViewById(R.id.scrollbar);
        lottieView = findViewById(R.id.lottieAnimationView);
        finishAnimView = findViewById(R.id.lottieAnimationView2);
        emptyContainerLayout = findViewById(R.id.ll_container_empty);
        // scanFoundCount and progressText are both bound to tv_progress, so they are the same
        // view.
        scanFoundCount = findViewById(R.id.tv_progress);
        progressText = findViewById(R.id.tv_progress);
        recoverCountText = findViewById(R.id.tv_selec_num);
        dateText = findViewById(R.id.tv_picNum);
        rescanText = findViewById(R.id.tv_rescan);
        picNumTwoText = findViewById(R.id.tv_picNum1);
        deleteLayout = findViewById(R.id.ll_recover2);
        recoverBottomText = findViewById(R.id.tv_recover2);
        deleteText = findViewById(R.id.tv_delete);
        progressTwoText = findViewById(R.id.tv_progress2);
        recoverCountBottomText = findViewById(R.id.tv_selec_num2);
        progressBar = findViewById(R.id.progress);


        sourceFilterText = findViewById(R.id.tv_sourse_filter);
        sizeFilterText = findViewById(R.id.tv_size_filter);
        timeFilterText = findViewById(R.id.tv_time_filter);
        hintText = findViewById(R.id.tv_type_filter);
        View searchIcon = findViewById(R.id.iv_search);
        searchIcon.setVisibility(View.GONE);

        sortLayout = findViewById(R.id.ll_new_filter);
        relativeEmptyLayout = findViewById(R.id.rl_toolbar_two);
        relativeEmptyLayout.setOnClickListener(this);
        adContainer3 = (FrameLayout) findViewById(R.id.frameLayout_data);

        adContainer3.setOnClickListener(this);
        filterArrowImageTwo = findViewById(R.id.iv_source_filter);

        rescanLayout = findViewById(R.id.ll_rescan);
        backIcon = findViewById(R.id.iv_time_filter);

        filterArrowImageThree = findViewById(R.id.iv_size_filter);

        typeFilterIcon = findViewById(R.id.iv_type_filter);

        moreIcon = findViewById(R.id.iv_sort_filter);

        deleteLayout2 = findViewById(R.id.ll_delete);
        bottomShareIcon = findViewById(R.id.iv_bottom_share);
        shareLabel = findViewById(R.id.tv_share);
        bottomDeleteIcon = findViewById(R.id.iv_bottom_delete);
        shareLabel.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        filterText = findViewById(R.id.tv_filter);
        bottomLayout = findViewById(R.id.ll_bottom);
        checkIcon = findViewById(R.id.iv_h_service);
        noPhotoLayout = findViewById(R.id.ll_source_filter);
        timeFilterLayout = findViewById(R.id.ll_time_filter);
        sizeFilterLayout2 = findViewById(R.id.ll_size_filter);
        marqueeView = findViewById(R.id.mq_notice);
        marqueeView2 = findViewById(R.id.mq_notice1);
        countText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        rescanLayout.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        findViewById(R.id.ll_source_filter).setOnClickListener(this);
        findViewById(R.id.ll_time_filter).setOnClickListener(this);
        findViewById(R.id.ll_size_filter).setOnClickListener(this);
        findViewById(R.id.ll_type_filter).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);
        findViewById(R.id.iv_all_select).setOnClickListener(this);

        progressBar.setMax(100);
        recyclerView = findViewById(R.id.recycler_view);
        // The views the other parts of this screen reach under their own names.
        rv = recyclerView;
        titleText = filterText;
        headerLayout = sortLayout;
        topBarLayout = relativeEmptyLayout;
        stickyHeaderLayout = sortLayout1;
        // From here on stopScanText, exportCountText and tv_right are one view, and selectAllText2
        // and selectAllLabel are both tv_right_two.
        stopScanText = exportCountText;
        scanStateText = findViewById(R.id.tv_scan_status);
        scanProgress = progressBar;
        scanLineImage = scanLineIcon;
        picNumText = dateText;
        selectAllText2 = selectAllLabel;
        recoverText2 = recoverBottomText;
        recoverBackground = loadingBar;
        cardContainer = deleteLayout;
        shareIcon = bottomShareIcon;
        shareText = shareLabel;
        deleteIcon = bottomDeleteIcon;
        exportLayout = findViewById(R.id.ll_hit);
        // freeExportLayout, exportLayout and later vipHintLayout all refer to ll_hit; vipGuideText
        // and later freeExportText both refer to tv_free_num_hit.
        freeExportLayout = exportLayout;
        vipGuideText = findViewById(R.id.tv_free_num_hit);
        sizeFilterLayout = sizeFilterLayout2;
        if (!TextUtils.isEmpty(currentPath)) {
            countText.setText(currentPath);
        }
        if (!TextUtils.isEmpty(currentPath)) {
            selectAllText.setText(currentPath);
        }


        // photoHelper and ratingDialog are the same dialog. A rating of 0 only shows a toast and
        // keeps the dialog; 1 to 4 closes it and opens the feedback input; above 4 closes it and
        // opens the confirmation that leads to the app store.
        photoHelper = new RatingDialog(this);
        ratingDialog = photoHelper;
        photoHelper.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRatingSelected(float rating) {
                if (rating == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rating <= 4 && rating > 0) {
                    getRatingDialog(PhotoRecoverListNewActivity.this).dismiss();
                    getFeedbackDialog(PhotoRecoverListNewActivity.this).show();

                } else {
                    getRatingDialog(PhotoRecoverListNewActivity.this).dismiss();
                    getConfirmDialog(PhotoRecoverListNewActivity.this).show();

                }

            }

            @Override
            public void cancel() {

            }
        });
        confirmDialog = new ConfirmDialog2(this);
        confirmDialog.setOnDialogClickListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming opens the app store through AppLinkUtil.
                AppLinkUtil.openAppStore(getActivityRef(PhotoRecoverListNewActivity.this));
            }

            @Override
            public void cancel() {

            }
        });
        feedbackDialog = new FeedbackInputDialog(this);
        feedbackDialog.setTitle("意见反馈");

        // The feedback content and the dialog's second field go to submitFeedback.
        feedbackDialog.setOnDialogClickListener((content, contact) -> PhotoRecoverListNewActivity.this.submitFeedback(content, contact));
        recoverText.setText("立即" + exportLabel);
        recoverBottomText.setText("立即" + exportLabel);
        // The adapter gets this activity as its callback through setPresenter and starts with
        // selectedCount as its free count; refreshSelectedCount replaces that value later.
        imageAdapter = new ImageRecoverAnim2Adapter(this);
        imageAdapter.setPresenter(this);
        new StringBuilder().append("freeNums:").append(selectedCount);
        imageAdapter.setFreeCount(selectedCount);
        // these app variants show three columns, all others four
        if (getPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")
                || getPackageName().equals("cn.belvotor.photo.scanner.pro")
                || getPackageName().equals("cn.yunzhimi.topspeed.recovery")) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        }
        recyclerView.setAdapter(imageAdapter);
        // Select mode is on from the start, so rows can be ticked.
        imageAdapter.setSelectMode(true);

        // The adapter starts on imageList, which is empty at this point.
        imageAdapter.setNewInstance(imageList);
        findViewById(R.id.iv_navback_two).setOnClickListener(this);
        navBackIcon.setOnClickListener(this);
        exportCountText.setOnClickListener(this);
        selectAllLabel.setOnClickListener(this);
        rescanText.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, offset) -> onAppBarOffsetChanged(layout, offset));
        // On Android, setOnClickListener makes a view clickable again, so after the next two lines
        // both bottom buttons respond to taps and onClick handles them.
        deleteLayout.setClickable(false);
        loadingBar.setClickable(false);
        loadingBar.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        findViewById(R.id.tv_filter).setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only when the list comes to rest: with the pause-ad mode armed and the ad popup
                // built at least once, reaching the bottom opens the unlock popup.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    if (isAdHit && getPayHelper(PhotoRecoverListNewActivity.this) != null) {
                        if (MediaFileHelper.isScrolledToBottom(recyclerView)) {
                            setClickPosition(PhotoRecoverListNewActivity.this, "解锁全部图片");
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll moves the drag handle to match.
                syncScrollHandle();
            }
        });
        scanLineIcon.setOnTouchListener((v, event) -> onScrollBarTouch(v, event));
        // These bind the same ll_hit and tv_free_num_hit views already held as exportLayout and
        // vipGuideText.
        vipHintLayout = findViewById(R.id.ll_hit);
        freeExportText = findViewById(R.id.tv_free_num_hit);
        goVipText = findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);
        // Sets the VIP guide bar from the current free count, then starts the looping scan
        // animation.
        showVipGuide();
        playScanAnim();
        if (getPackageName().equals("cn.yunxiaozhi.data.recovery.clearer") && SimplifyUtil.checkMode()) {
            deleteLayout2.setVisibility(View.GONE);
        }

        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            filterHintText = "如果您的照片较多，可点击右上角【过滤】按钮查找.";
            // For that package an empty listener makes the collapsing toolbar consume taps.
            findViewById(R.id.collapsingtoolbarLayout).setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                }
            });
        }
        // This rule runs after the package check above and decides the delete button's visibility
        // for every package: hidden in check mode, shown otherwise.
        if (SimplifyUtil.checkMode()) {
            deleteLayout2.setVisibility(View.GONE);
        } else {
            deleteLayout2.setVisibility(View.VISIBLE);
        }
        setupBannerText();
    }


    @Override
    public void inject() {
        // Creates the presenter only when none has been supplied.
        if (mPresenter == null) {
            mPresenter = new ImageRecoverPresenter();
        }
    }

    @Override
    public void updatePhotoState(ImageInfo data) {
        // Inserts the photo at the head of the view model's list, which the adapter shows, then
        // redraws positions 0 to 3, the first row of a four-column grid, and scrolls to the top.
        scanViewModel.getImageInfos().add(0, data);

        for (int i = 0; i < 4; i++) {
            imageAdapter.notifyItemChanged(i);
        }
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onItemChanged(FileSelectBean fileInfo, int position) {

        // Asks the presenter to recompute from the adapter's current list after an item changes.
        List<ImageInfo> lists = imageAdapter.getData();
        ((ImageRecoverPresenter) mPresenter).showImages(lists);
    }


    @Override
    public void refreshUserInfo() {
        new StringBuilder().append("SimplifyUtil.checkIsGoh():").append(SimplifyUtil.checkIsGoh());
        if (firstVipPopup != null) {
            firstVipPopup.updateAgreementVisibility();
        }
        // Only when checkIsGoh now holds: free marks are cleared, the ad hint, ad popup, ad
        // footer, praise dialog and first-VIP popup are closed, and the pause-ad mode is disarmed.
        // onResume calls this, so a status change made on another screen takes effect on return.
        if (SimplifyUtil.checkIsGoh()) {
            resetSelectedCount();
            View adHitLayout = findViewById(R.id.ll_ad_hit);
            if (adHitLayout != null) {
                adHitLayout.setVisibility(View.GONE);
            }

            if (adPopup != null && adPopup.isShowing()) {
                adPopup.dismiss();
            }

            if (adFooterLayout != null) {
                adFooterLayout.setVisibility(View.GONE);
            }
            if (adBanner != null) {
                adBanner.dismiss();
            }
            if (firstVipPopup != null) {
                firstVipPopup.dismiss();
            }
            isAdHit = false;
        }
    }

    @Override
    public void onImageRemoved(ImageInfo imageInfo, int i) {
        // A tap while a filter popup is open only closes the popups.
        if (isAnyPopupShowing()) {
            dismissFilterPopups();
            return;
        }
        new StringBuilder().append("i:").append(i);
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", currentPage);
        String data = ImageJsonUtil.toJson(imageInfo);
        bundle.putString("imageInfo", data);
        // Rows at positions below the free count open as free: with selectedCount 3, positions 0,
        // 1 and 2 do and position 3 does not.
        bundle.putBoolean("key_is_free", i < selectedCount);
        startActivity(PhotoPreviewNewActivity.class, bundle);

    }

    public final void addAdFooter() {
        if (imageAdapter != null) {
            // Removing every footer first also drops the 200 dp spacer showScanResult adds, so the
            // ad footer ends up as the only footer.
            imageAdapter.removeAllFooterView();
            View footerView = LayoutInflater.from(this).inflate(R.layout.layout_ad_footer, null, false);
            adFooterLayout = footerView.findViewById(R.id.ll_ad_footer);
            TextView contentView = footerView.findViewById(R.id.tv_content);
            contentView.setText("观看广告，解锁深度扫描，查看全部图片");
            imageAdapter.addFooterView(footerView);
            adFooterLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Logs the unlock tap, then posts ScanPauseAdEvent for the photo-recovery
                    // scene.
                    ZldMobclickAgent.onEvent(PhotoRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView", "Um_Key_FunctionType", "解锁全部图片", "Um_Key_SureWatchAD", "确定");
                    RxBus.getInstance().post(new ScanPauseAdEvent(PhotoRecoverListNewActivity.this, "recover_photo"));
                }
            });
        }
    }
    public TextView vipGuideText;
    public LinearLayout sizeFilterLayout;

    public ConfirmDialog3 confirmDialog2;
    public FilteOnlyOneSelectDatepicker dateFilterPicker;
    public FilteOnlyOneSelectDatepicker onlyOneSelectPopup;    // 对选中照片执行的动作

    /**
     * 同步滚动处理
     */
    public final void syncScrollHandle() {
        // Places the handle in proportion to scroll progress: y = (extent - handle height) /
        // (range - extent) * offset. With range 5000, extent 1000, handle 100 and offset 2000, y =
        // 900 / 4000 * 2000 = 450. When range equals extent nothing can scroll, y is 0 and the
        // division is avoided.
        int computeVerticalScrollRange = recyclerView.computeVerticalScrollRange();
        int computeVerticalScrollExtent = recyclerView.computeVerticalScrollExtent();
        int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        final float v = computeVerticalScrollRange == computeVerticalScrollExtent ? 0f
                : (computeVerticalScrollExtent - scanLineIcon.getHeight()) * 1.0f / (computeVerticalScrollRange - computeVerticalScrollExtent) * computeVerticalScrollOffset;
        scanLineIcon.post(new Runnable() {
            @Override
            public void run() {
                setScanLineY(v);
            }
        });
    }

    /**
     * 停止监听扫描到的数据
     */
    public final void stopScanObserving() {
        // The observer is removed before stopScan, so this screen receives no further scan states,
        // including any state stopScan itself posts.
        scanViewModel.getScanLiveData().removeObserver(scanObserver);
        scanViewModel.stopScan();
    }

    public final void resetSelectedCount() {
        // The old count is kept so exactly the rows that were marked free are redrawn: with 3
        // before, positions 0, 1 and 2 are notified.
        int count = selectedCount;
        selectedCount = 0;
        imageAdapter.setFreeCount(0);

        for (int i = 0; i < count; i++) {
            imageAdapter.notifyItemChanged(i);
        }
    }

    // 关闭所有弹窗
    public final void dismissFilterPopups() {
        // Closes whichever of the five filter popups are open; null popups are skipped.
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        }
        if (dateFilterPicker != null && dateFilterPicker.isShowing()) {
            dateFilterPicker.dismiss();
        }
        if (onlyOneSelectPopup != null && onlyOneSelectPopup.isShowing()) {
            onlyOneSelectPopup.dismiss();
        }
        if (multiChoicePicker != null && multiChoicePicker.isShowing()) {
            multiChoicePicker.dismiss();
        }
        if (sortPicker != null && sortPicker.isShowing()) {
            sortPicker.dismiss();
        }
    }

    public final void showSelectConfirmDialog(final List<ImageInfo> selectList) {
        String title = "确认" + exportLabel + "选中照片吗？";
        if (confirmDialog2 == null) {
            // Created once with the first title; the content and listener are set again on every
            // call, so the listener always holds the current selection.
            confirmDialog2 = new ConfirmDialog3(mActivity, title, "取消", "确认");
        }
        confirmDialog2.setContent(title);
        confirmDialog2.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                // On confirm the dialog closes and the presenter exports the list for currentPage.
                getShareHelper(PhotoRecoverListNewActivity.this).dismissDialog();
                ((ImageRecoverPresenter) getPresenter(PhotoRecoverListNewActivity.this))
                        .updateItems(selectList, getCurrentPage(PhotoRecoverListNewActivity.this));
            }

            @Override
            public void onCancel() {
                getShareHelper(PhotoRecoverListNewActivity.this).dismissDialog();
            }
        });
        confirmDialog2.showDialog();
    }

    public final void scrollByDragDelta(float deltaY) {
        // Skipped while the RecyclerView is computing a layout, when scrolling is not allowed.
        if (recyclerView.isComputingLayout()) {
            return;
        }
        int verticalRange = recyclerView.computeVerticalScrollRange();
        int verticalExtent = recyclerView.computeVerticalScrollExtent();
        // Inverse of syncScrollHandle: offsetY = (range - extent) / (extent - handle height) *
        // deltaY. With range 5000, extent 1000, handle 100 and a 45 px drag, 4000 / 900 * 45 = 200
        // px.
        int offsetY = (int) ((verticalRange - verticalExtent) * 1.0f / (verticalExtent - scanLineIcon.getHeight()) * deltaY);

        try {
            // dDwon counts cell heights covered times four: 200 px with 200 px cells gives 4, so
            // the list scrolls by pixels; 2500 px gives 50, at least 40, so the list jumps 50
            // positions from the first visible one. A zero cell size throws ArithmeticException,
            // which the catch prints.
            int dDwon = offsetY * 4 / imageAdapter.getCellSize();
            if (Math.abs(dDwon) < 40) {
                recyclerView.scrollBy(0, offsetY);
            } else {
                int firstVisiblePosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(firstVisiblePosition + dDwon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void performSelectedAction() {
        // Gathers the non-null items marked selected, then dispatches on actionType; export is
        // also the default, so the bottom-bar value and any other unmatched value export.
        List<ImageInfo> selectImages = new ArrayList<>();
        List<ImageInfo> allImages = imageAdapter.getData();
        for (int i = 0; i < allImages.size(); i++) {
            if (allImages.get(i) != null && allImages.get(i).isSelect()) {
                selectImages.add(allImages.get(i));
            }
        }
        switch (actionType) {
            case "分享":
                shareImages(selectImages);
                break;
            case "删除":
                mPresenter.deleteImages(selectImages);
                break;
            case "导出":
            default:
                mPresenter.updateItems(selectImages, currentPage);
                break;
        }

    }

    public final void loadImageList() {
        // Shows loading, then hands the full scanned list and every filter field to the presenter;
        // the argument order must stay in step with the parameters of applyFilterWithSource.
        showLoading();
        mPresenter.applyFilterWithSource(scanViewModel.getImageInfos(),
            filterTypeId, lastClickTime, activityCreateTime, filterStartTime,
            filterEndTime, allFilterName, includeHidden, isFirstLoad,
            filterCategory, fileType, hasTimeFilter, hasSortFilter, allSelectedFlag,
            isAdFreeExporting, isExportRunning,
            hasLoadedPhotos);
    }

    public final void initViewModel() {
        // The provider is scoped to this activity, so the same view model instance is returned
        // across configuration changes.
        viewModelProvider = new ViewModelProvider(this, new ImageScanViewModel.ImageInfoFactory(AppGlobals2.getApplication()));
        scanViewModel = viewModelProvider.get(ImageScanViewModel.class);
        scanObserver = new ImageScanObserver();
        // observeForever is not bound to a lifecycle; onDestroy removes the observer again.
        scanViewModel.getScanLiveData().observeForever(scanObserver);
        scanViewModel.setFileType(fileType);
        scanViewModel.initData();
        // With read/write permission the scan starts at once; without it the presenter's
        // onScanFinished is called instead.
        if (PermissionChecker.hasReadWritePermission()) {
            showRegisterReadWritePermissionsSuccess();
        } else {
            mPresenter.onScanFinished();
        }
        // 根据渠道包改变显示文本
        switch (getPackageName()){
            case "com.example.recovery.first":{
                filterHintText = "文件太多不好找？试试筛选功能";
                exitConfirmText = "退出后下次进入需重新扫描， 会产生新的排序，确认退出吗？";
                break;
            }
            case "com.example.recovery.second":{
                scanCompleteText = "已成功扫描出";
                break;
            }
            case "com.example.recovery.third":{
                filterHintText = "能为您扫描出来的，就代表能为您找回的文件，一切以扫描结果为准";
                break;
            }
            default:
                break;
        }
    }

    public final void setupBannerText() {
        ExportConfigNewBean exportBean = ConfigManager.getExportConfig();
        if (exportBean != null) {
            // A null banner list becomes an empty one. The remaining-free line is added only under
            // the new export config, when checkIsGoh is false and the count is positive, e.g. 5
            // adds a line containing 5.
            List<String> bannerList = exportBean.getFind_banner_txt() == null ? new ArrayList<>() : exportBean.getFind_banner_txt();
            int freeExportNum = SimplifyUtil.getOneWatchAdFreeExportNum();
            if (SimplifyUtil.isNewExportConfig() && !SimplifyUtil.checkIsGoh() && freeExportNum > 0) {
                bannerList.add("剩余免费导出" + freeExportNum + "个文件");
            }

            if (!ListUtils.isNullOrEmpty(bannerList)) {
                // Both marquees share one adapter; when no lines exist, or the config is null,
                // both are hidden.
                MarqueeAdapter adapter = new MarqueeAdapter(bannerList);
                marqueeView.setAdapter(adapter);
                marqueeView.startMarquee();

                marqueeView2.setAdapter(adapter);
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

    public final void playScanFinishAnim() {
        // Hides the scanning animation and plays the finish animation once from the images asset
        // folder.
        lottieView.setVisibility(View.GONE);
        finishAnimView.setVisibility(View.VISIBLE);
        finishAnimView.setImageAssetsFolder("images");
        finishAnimView.setAnimation("scan_finsh_anim.json");
        finishAnimView.playAnimation();
    }

    public final boolean isAnyPopupShowing() {
        // Null popups count as not showing; the result is true when any of the five is open.
        boolean popupShowing = false;

        if (timeFilterPopup != null) {
            popupShowing = timeFilterPopup.isShowing() || popupShowing;
        }
        if (dateFilterPicker != null) {
            popupShowing = dateFilterPicker.isShowing() || popupShowing;
        }
        if (onlyOneSelectPopup != null) {
            popupShowing = onlyOneSelectPopup.isShowing() || popupShowing;
        }
        if (multiChoicePicker != null) {
            popupShowing = multiChoicePicker.isShowing() || popupShowing;
        }
        if (sortPicker != null) {
            popupShowing = sortPicker.isShowing() || popupShowing;
        }

        return popupShowing;
    }

    public final void playScanAnim() {
        lottieView.setVisibility(View.VISIBLE);
        finishAnimView.setVisibility(View.GONE);
        lottieView.setImageAssetsFolder("images");
        lottieView.setAnimation("scan_anim.json");
        // The composition is cached and loops until stopScanAnimation cancels it; a finish
        // animation still running is cancelled so the two never play together.
        lottieView.setCacheComposition(true);
        lottieView.loop(true);
        lottieView.playAnimation();
        // 启动扫描动画时停止扫描完成的动画
        if (finishAnimView != null && finishAnimView.isAnimating()) {
            finishAnimView.cancelAnimation();
        }
    }

    public final void refreshSelectedCount() {
        // Reads the remaining free count for fileTypeName and filePath and pushes it to the
        // adapter and the bottom bar.
        selectedCount = ScanFreeUtil.getRemainingFreeNum(fileTypeName, filePath);
        imageAdapter.setFreeCount(selectedCount);
        updateExportButton();
    }

    public final void refreshViewsAfterScan() {
        // Full restart: tab labels go back to unselected, the filter lists are rebuilt,
        // resetScanState resets every filter field and popup, and the scan starts again.
        if(!SimplifyUtil.checkIsGoh()&&!SimplifyUtil.checkMode()&& SimplifyUtil.isShowAdRecoverComplete()){
            RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
        }

        setFilterTextState(sizeFilterText, false);
        setFilterTextState(timeFilterText, false);
        setFilterTextState(sourceFilterText, false);
        setFilterTextState(hintText, false);

        FilterDataHolder.initPhotoFilters(fileType, dateFilterList, filterOptionList, filterFormatList, dateFilterItems, sortFilterItems);

        resetScanState();
        playScanAnim();
        startImageScan();
    }

    public final void showVipGuide() {
        final VipGuideConfigBean guideBean = ConfigManager.getVipGuideConfig(2);
        // Shows the ll_hit bar only when config 2 exists, checkIsGoh is false, at least one free
        // item remains, the pay entry is shown, recovery is not free and the config asks to show
        // it. The text's max_num placeholder becomes the free count, e.g. 3.
        if (guideBean != null && !SimplifyUtil.checkIsGoh() && selectedCount > 0 && SchemeRouter.shouldShowPayEntry()
                && !SimplifyUtil.isRecoverFree() && guideBean.getIs_show() == 1) {
            exportLayout.setVisibility(View.VISIBLE);
            String guideText = guideBean.getText().replace("max_num", "" + selectedCount);
            vipGuideText.setText(guideText);
            exportLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // A tap opens the VIP link only when the config marks the bar clickable and a
                    // link is configured.
                    if (guideBean.getIs_click() == 1) {
                        String url = SchemeRouter.getVipComboUrl(PhotoRecoverListNewActivity.this.adConfigKey);
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        PhotoRecoverListNewActivity.this.startActivity(intent);
                    }
                }
            });
        } else {
            exportLayout.setVisibility(View.GONE);
        }
    }

    public final void highlightFilterTab(TextView tv, ImageView iv, LinearLayout ll) {
        // Resets the three tabs' backgrounds, text colours and arrows, then highlights the given
        // tab with white text and arrow on its filled background.
        noPhotoLayout.setBackgroundResource(R.color.translucent);
        sizeFilterLayout.setBackgroundResource(R.color.translucent);
        sortLayout.setBackgroundResource(R.color.translucent);

        sourceFilterText.setTextColor(getColor(R.color.text_gray_222222));
        sizeFilterText.setTextColor(getColor(R.color.text_gray_222222));
        timeFilterText.setTextColor(getColor(R.color.text_gray_222222));

        filterArrowImageTwo.setImageResource(R.mipmap.ic_new_filter_jt);
        backIcon.setImageResource(R.mipmap.ic_new_filter_jt);
        filterArrowImageThree.setImageResource(R.mipmap.ic_new_filter_jt);

        ll.setBackgroundResource(R.drawable.shape_filter_b);
        tv.setTextColor(getColor(R.color.white));
        iv.setImageResource(R.mipmap.ic_new_filter_jt_w);
    }

    // 设置筛选文本的选中状态颜色
    public final void setFilterTextState(TextView tv, boolean isAnim) {

        // isAnim selects the highlighted colour when true and the plain colour when false; one
        // package keeps its labels unchanged.
        if (!getPackageName().equals("com.example.recovery.second")) {
            if (isAnim) {
                tv.setTextColor(getResources().getColor(R.color.text_piceker_select));
            } else {
                tv.setTextColor(getResources().getColor(R.color.text_piceker_unselect));
            }
        }
    }

    public final void showAdHint(){
        // Does nothing when the layout has no ll_ad_hit; otherwise shows it with the current
        // fakeProgress, e.g. 25 gives a 25% label, and a tap posts ScanPauseAdEvent.
        LinearLayout llHit =  (LinearLayout) findViewById(R.id.ll_ad_hit);

        if(llHit!=null){
            llHit.setVisibility(View.VISIBLE);
            TextView tvAdProgress = (TextView) findViewById(R.id.tv_ad_progress);
            TextView tvWatchAd = (TextView) findViewById(R.id.tv_watch_ad);

            if (tvAdProgress != null) {
                tvAdProgress.setText("已扫描"+fakeProgress+"%");
            }

            llHit.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    ZldMobclickAgent.onEvent(PhotoRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView",
                        "Um_Key_FunctionType","解锁浮条","Um_Key_SureWatchAD","确定");
                    RxBus.getInstance().post(new ScanPauseAdEvent(PhotoRecoverListNewActivity.this,"recover_photo"));

                }
            });

        }
    }

    public ExitDialog exitDialog;// 点击导出弹出的引导弹框
    public AdEventHelper cacheHelper;
    public AdUnlockDialog adDialog;
    public ConfirmDialog3 confirmDialog3;
    public InputDialog filterHelper;

    // 用以判断是照片类型
    public int photoCategory;


    public final void showRecoverAd(String content, int adLocation) {
        // Both dialogs are created on first use and reused; guideDialog always exists after this
        // point, which moveItem and onListOperation rely on when they set its titles.
        if (guideDialog == null) {
            guideDialog = new VipOpenDialog(mActivity, "引导弹框_照片查找列表_导出");
        }
        if (adDialog == null) {
            adDialog = new AdUnlockDialog(mActivity);
        }
        // Praise check: it runs only while isShowAd is set and paid features apply. The praise
        // dialog replaces everything below when the user has watched enough ads, the time since
        // app start falls inside the configured window and the dialog has never been shown.
        if (isShowAd && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.checkIsGoh()) {
            //满足赏五星显示条件弹出赏五星弹框
            PraiseCloseConfigBean readPraiseCloseConfit = SimplifyUtil.getPraiseCloseConfit();
            if (readPraiseCloseConfit != null) {
                PraiseCloseConfigBean.FunctionPraiseConfigBean functionPraiseConfig = readPraiseCloseConfit.getFunction_praise_config();
                if (functionPraiseConfig != null) {
                    int watchAdNum = functionPraiseConfig.getWatch_ad_num();
                    // SPCommonUtil.get returns the stored value, cast here to the default's type;
                    // the watch count and app start time both default to 0.
                    int localWatchAdNum = (int) SPCommonUtil.get("watch_ad_num", 0);
                    int retentionUserTimeMin = readPraiseCloseConfit.getRetention_user_time_min();
                    int retentionUserTimeMax = readPraiseCloseConfit.getRetention_user_time_max();
                    long startAppTime = (long) SPCommonUtil.get("start_app_time", 0L);
                    int isShowPraise = (int) SPCommonUtil.get("is_show_praise", 0);
                    if (!SimplifyUtil.isPraiseClose() && !SimplifyUtil.checkMode() && !SimplifyUtil.isTryGoh()
                            && !SimplifyUtil.isFiveStar() && readPraiseCloseConfit.getFunction_praise_close() == 1) {
                        // Window bounds are seconds in the config and milliseconds here: with min
                        // 60 and max 600, an app started 120 s ago gives 120000, inside 60000 to
                        // 600000, so the praise dialog opens.
                        if (localWatchAdNum >= watchAdNum && (System.currentTimeMillis() - startAppTime > retentionUserTimeMin * 1000 && System.currentTimeMillis() - startAppTime < retentionUserTimeMax * 1000) && isShowPraise == 0) {
                            showPraiseDialog(content, adLocation);
                            return;
                        }
                    }
                }
            }
        }
        // Options and listener for the ad-unlock dialog at adLocation; each link handler returns
        // early when no URL is configured.
        adDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onOpenVip() {
                String vipComboUrl = SchemeRouter.getVipComboUrl(adConfigKey);
                if (TextUtils.isEmpty(vipComboUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(vipComboUrl));
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }

            @Override
            public void onReadAd() {
                // For the two video ad types a loading dialog covers the ad start and closes
                // itself after 5 seconds.
                String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(type) || "video_incentive".equals(type)) {
                    showLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 5 * 1000);
                }
            }

            @Override
            public void onFiveStar() {
                // A user who is not logged in is sent to the login link instead; otherwise the
                // experience flag and time are recorded before the app store opens.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginSchemeUrl = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(loginSchemeUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(loginSchemeUrl));
                    startActivity(intent);
                    return;
                }
                setClickExperienceVip(true);
                setClickExperienceVipTime(System.currentTimeMillis());
                AppLinkUtil.openAppStore(getHostActivity(PhotoRecoverListNewActivity.this));
            }
        }, adLocation, "recover_photo");
        guideDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // With VIP guide config 3 enabled the countdown popup comes first; otherwise the
                // VIP link opens directly.
                VipGuideConfigBean vipGuideConfig = ConfigManager.getVipGuideConfig(3);
                if (vipGuideConfig != null && vipGuideConfig.getIs_show() == 1) {
                    showScanHint(PhotoRecoverListNewActivity.this, vipGuideConfig.getText(), vipGuideConfig.getCountdown());
                } else {
                        String vipComboUrl = SchemeRouter.getVipComboUrl(adConfigKey);
                        if (TextUtils.isEmpty(vipComboUrl)) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(vipComboUrl));
                        startActivity(intent);
                }
            }

            @Override
            public void cancel() {
                // Closing the guide normally falls back to the watch-ad dialog when watch-ad
                // recovery is possible and enabled; under the new export config with the guide
                // popup off and the close-click option on, nothing happens.
                ExportConfigNewBean exportConfig = ConfigManager.getExportConfig();
                if (SimplifyUtil.isNewExportConfig() && exportConfig != null
                        && exportConfig.getGuide_popup_show() == 0
                        && exportConfig.getAd_guidePopup_closeClick() == 1) {
                    // 不执行
                } else if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover()) {
                    showExportLimitDialog();
                }
            }
        });
        guideDialog.setContent(content);
        guideDialog.setClickPosition(adConfigKey);
        if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
            // With paid features on, the watch-ad dialog wins when ads are allowed and the
            // saved-success ad count is non-zero. Otherwise the guide shows when ad-free recovery
            // is off, or on its first showing under the old config; in the remaining case watch-ad
            // is preferred when possible.
            if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover() && SimplifyUtil.getAdNumFromSaveSuccess() != 0) {
                showExportLimitDialog();
            } else {
                // first_guide_popup_show defaults to 0, which under the old config forces the
                // guide dialog.
                int dialogFirstShow = (int) SPCommonUtil.get("first_guide_popup_show", 0);
                if (!SimplifyUtil.isShowAdFreeReorecover()) {
                    guideDialog.show();
                } else {
                    if (!SimplifyUtil.isNewExportConfig() && dialogFirstShow == 0) {
                        guideDialog.show();
                    } else {
                        if (SimplifyUtil.isCanWatchAdRecover()) {
                            showExportLimitDialog();
                        } else {
                            guideDialog.show();
                        }
                    }
                }
            }
        } else {
            // Without paid features only the watch-ad route exists; when it is unavailable a toast
            // reports either too few free items when some remain or the usage limit when none do.
            if (SimplifyUtil.isShowAdFreeReorecover()) {
                if (SimplifyUtil.isCanWatchAdRecover()) {
                    showExportLimitDialog();
                } else {
                    int adNum = SimplifyUtil.getOneWatchAdFreeExportNum();
                    if (adNum > 0) {
                        showToast("剩余免费使用数量不足");
                    } else {
                        showToast("您当前使用次数已达上限");
                    }
                }
            }
        }
    }

    public final void showBatchExportTip() {
        // Built once; the flag written after showing makes the select-all handler skip this tip
        // next time, since it reads the flag with a default of true.
        if (singleBtnDialog == null) {
            singleBtnDialog = new SingleBtnDialog(this);
        }
        singleBtnDialog.setTitleText("");
        singleBtnDialog.setContentText("当前数量较多，建议分批\n依次导出，效率更高！");
        singleBtnDialog.setConfirmText("好的，我知道了");
        singleBtnDialog.setConfirmListener(new SingleBtnDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                getSingleBtnDialog(PhotoRecoverListNewActivity.this).dismiss();
            }
        });
        singleBtnDialog.show();
        SPCommonUtil.set("all_select_hit_pic", false);
    }

    public final void showWatchAdExportDialog(int adNum) {
        // Under the new export config the pending action runs at once; otherwise the watch-ad
        // helper is set up with the granted count at location 4 and shown.
        if (SimplifyUtil.isNewExportConfig()) {
            performSelectedAction();
        } else {
            if (cacheHelper == null) {
                cacheHelper = new AdEventHelper(this);
            }
            cacheHelper.setup(adNum, 4, "recover_photo");
            cacheHelper.show();
        }
    }

    public final void showCountdownPopup(String text, int countDown) {
        // One dialog reused with new text and countdown. Confirm opens the VIP link; close opens
        // the first selected photo in preview, marked free when its position is below the free
        // count.
        if (countdownDialog == null) {
            countdownDialog = new CountdownDialog(this);
        }
        countdownDialog.setContent(text);
        countdownDialog.setCountDown(countDown);
        countdownDialog.setShowClose(true);
        countdownDialog.setListener(new CountdownDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                String vipComboUrl = SchemeRouter.getVipComboUrl(adConfigKey);
                if (TextUtils.isEmpty(vipComboUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(vipComboUrl));
                startActivity(intent);
            }

            @Override
            public void onClose() {
                int pos = 0;
                ImageInfo imageInfo = null;
                for (int i = 0; i < getPhotoAdapter(PhotoRecoverListNewActivity.this).getData().size(); i++) {
                    ImageInfo item = (ImageInfo) getPhotoAdapter(PhotoRecoverListNewActivity.this).getData().get(i);
                    if (item.isSelect()) {
                        imageInfo = item;
                        pos = i;
                        break;
                    }
                }
                if (imageInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_type", getCurrentPage(PhotoRecoverListNewActivity.this));
                    bundle.putString("imageInfo", ImageJsonUtil.toJson(imageInfo));
                    bundle.putBoolean("key_is_free", pos < getSelectedCount(PhotoRecoverListNewActivity.this));
                    startActivity(PhotoPreviewNewActivity.class, bundle);
                }
            }
        });
        countdownDialog.show();
    }

    public final void showExitDialog() {
        // Restores full window alpha and closes any open filter popup before the exit dialog
        // appears.
        setWindowAlpha(this, false);
        if (dateFilterPicker != null && dateFilterPicker.isShowing()) {
            dateFilterPicker.dismiss();
        }
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        }
        if (onlyOneSelectPopup != null && onlyOneSelectPopup.isShowing()) {
            onlyOneSelectPopup.dismiss();
        }
        if (multiChoicePicker != null && multiChoicePicker.isShowing()) {
            multiChoicePicker.dismiss();
        }
        if (sortPicker != null && sortPicker.isShowing()) {
            sortPicker.dismiss();
        }
        if (exitDialog == null) {
            exitDialog = new ExitDialog(mActivity);
        }
        // The listener is set on every call. Confirm only closes the dialog; cancel closes it,
        // posts the exit ad for the photo category (1 gives 7, 3 gives 9, anything else 8) unless
        // checkIsGoh or check mode holds, stops observing the scan and finishes.
        exitDialog.setListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                getFileHelper(PhotoRecoverListNewActivity.this).dismiss();
            }

            @Override
            public void onCancel() {
                getFileHelper(PhotoRecoverListNewActivity.this).dismiss();
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (getPhotoCategory(PhotoRecoverListNewActivity.this) == 1) {
                        RxBus.getInstance().post(new ShowAdEvent(7, "recover_photo"));
                    } else if (getPhotoCategory(PhotoRecoverListNewActivity.this) == 3) {
                        RxBus.getInstance().post(new ShowAdEvent(9, "recover_photo"));
                    } else {
                        RxBus.getInstance().post(new ShowAdEvent(8, "recover_photo"));
                    }
                }
                refreshSelectState(PhotoRecoverListNewActivity.this);
                finish();
            }
        });
        exitDialog.show();
    }

    public final void onRecoverFinish() {
        // Back handling. Whitelisted packages post the finish ad event and stay; the listed
        // packages use the exit dialog; all others close filter popups and ask for confirmation
        // with exitConfirmText. The ad location follows photoCategory: 1 gives 7, 3 gives 9, else
        // 8.
        if (SchemeRouter.isWhitelistedPackage()) {
            if (photoCategory == 1) {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(PhotoRecoverListNewActivity.this, 7, "recover_photo"));
            } else if (photoCategory == 3) {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(PhotoRecoverListNewActivity.this, 9, "recover_photo"));
            } else {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(PhotoRecoverListNewActivity.this, 8, "recover_photo"));
            }
            return;
        }
        if (getPackageName().equals("cn.yunzhimi.topspeed.recovery") || getPackageName().equals("cn.zxh.recovery.photorecovery.diskdigger") || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            showExitDialog();
            return;
        } else if (getPackageName().equals("cn.yunxiaozhi.photo.recovery.restore.diskdigger")) {
            showExitDialog();
            return;
        }
        setWindowAlpha(this, false);
        if (dateFilterPicker != null && dateFilterPicker.isShowing()) {
            dateFilterPicker.dismiss();
        }
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        }
        if (onlyOneSelectPopup != null && onlyOneSelectPopup.isShowing()) {
            onlyOneSelectPopup.dismiss();
        }
        if (multiChoicePicker != null && multiChoicePicker.isShowing()) {
            multiChoicePicker.dismiss();
        }
        if (sortPicker != null && sortPicker.isShowing()) {
            sortPicker.dismiss();
        }
        if (confirmDialog3 == null) {
            // Built once with exitConfirmText as it was then; later changes to that text do not
            // reach the dialog.
            confirmDialog3 = new ConfirmDialog3(mActivity, exitConfirmText, "取消", "确认");
        }
        confirmDialog3.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                getExportHelper(PhotoRecoverListNewActivity.this).dismiss();

                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (getPhotoCategory(PhotoRecoverListNewActivity.this) == 1) {
                        RxBus.getInstance().post(new ShowAdEvent(7, "recover_photo"));
                    } else if (getPhotoCategory(PhotoRecoverListNewActivity.this) == 3) {
                        RxBus.getInstance().post(new ShowAdEvent(9, "recover_photo"));
                    } else {
                        RxBus.getInstance().post(new ShowAdEvent(8, "recover_photo"));
                    }
                }
                refreshSelectState(PhotoRecoverListNewActivity.this);
                finish();
            }

            @Override
            public void onCancel() {
                getExportHelper(PhotoRecoverListNewActivity.this).dismiss();
            }
        });
        confirmDialog3.show();
    }

    public final void showShareZipDialog(List<ImageInfo> selectList) {
        // The default name is Zip- followed by the current time as yyyyMMddHHmmss, 14 digits; the
        // user may edit it.
        String fileName = "Zip-" + TimeUtil.transform(System.currentTimeMillis(), "yyyyMMddHHmmss");
        if (filterHelper == null) {
            filterHelper = new InputDialog(mActivity, "确定分享吗？", "分享zip文件名：", "取消", "确定");
        }
        filterHelper.getInputView().setText(fileName);
        filterHelper.setOnDialogClickListener(new InputDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                // A blank name after trimming keeps the dialog open with a toast; otherwise the
                // presenter zips the list under that name and shares it.
                String title = getFilterHelper(PhotoRecoverListNewActivity.this).getInputView().getTrimmedString();
                if (TextUtils.isEmpty(title)) {
                    showToast("文件名不能为空");
                    return;
                }
                getFilterHelper(PhotoRecoverListNewActivity.this).dismiss();
                ((ImageRecoverPresenter) getPresenter(PhotoRecoverListNewActivity.this)).zipAndShare(selectList, title);
            }

            @Override
            public void onCancel() {
                getFilterHelper(PhotoRecoverListNewActivity.this).dismiss();
            }
        });
        filterHelper.show();
    }
    public ConfirmDialog confirmDialog6;
    public ConfirmDialog3 shareHelper;
    /**
     * The number of ticked photos, set by selectItem; shown as the photo count in both delete
     * confirmation texts.
     */
    public int scrollOffset;
    public ExportDialog configHelper;

    /**
     * Same gating as moveItem without its empty-list checks. Delete is confirmed directly for
     * checkIsGoh, in check mode, when the delete ad rule is off, or when delete credits or
     * all-free ads allow it; otherwise the membership dialog opens with a batch-delete note.
     * Export opens the membership dialog when the selection exceeds the ad-granted free count.
     */
    public void onListOperation(List<ImageInfo> selectedImages, int operationType) {
        // 3：分享，2：删除，其余：导出
        if(operationType== 3){
            if (selectedImages.size() == 1) {
                mPresenter.shareImage(selectedImages.get(0));
            } else {
                showSharePopup(selectedImages);
            }
        }else {
            if(operationType== 2){
                if (SimplifyUtil.checkIsGoh()) {
                    showDeleteConfirmDialog(selectedImages);
                }else {
                    if(!SimplifyUtil.checkMode()){
                        if(SimplifyUtil.isShowAdDelete()){
                            if (SimplifyUtil.getNoTViPCanDeleteCount() > 0 ||SimplifyUtil.isAdRecoverAllFree()) {
                                showDeleteConfirmDialog(selectedImages);
                            } else {
                                showRecoverAd("（批量删除需会员权限）",4);
                                return;
                            }
                        }else {
                            showDeleteConfirmDialog(selectedImages);
                        }
                    }else {
                        showDeleteConfirmDialog(selectedImages);
                    }
                }
            }else {
                if (SimplifyUtil.checkIsGoh()) {
                    showSelectConfirmDialog(selectedImages);
                }else {
                    if(!SimplifyUtil.checkMode()){
                        if (SimplifyUtil.isShowAdFreeReorecover() && selectedImages.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                            showRecoverAd("",4);
                            // showRecoverAd has created guideDialog, so its titles can be replaced
                            // here.
                            guideDialog.setTitles("剩余免费导出张数不足", "开通会员无限制使用");
                        } else {
                            showSelectConfirmDialog(selectedImages);
                        }
                    }else {
                        showSelectConfirmDialog(selectedImages);
                    }
                }
            }
        }

    }

    public final void showMultiChoiceFilter() {
        if (multiChoicePicker == null) {
            // Built once over dateFilterItems. On confirm only the ids present in the returned
            // list are written, so flags for absent options keep their previous values; then the
            // type tab is highlighted when any of the six flags is set and the list is filtered
            // again.
            multiChoicePicker = new FilterMultipleChoiceDatepicker(this, dateFilterItems, new FilterMultipleChoiceDatepicker.SelectCallback() {
                @Override
                public void onConfirm(List<FilterSelectBean> selectedList) {
                    PhotoRecoverListNewActivity activity = PhotoRecoverListNewActivity.this;
                    for (FilterSelectBean filterSelectBean : selectedList) {
                        switch (filterSelectBean.getFilterId()) {
                            case 2021051:
                                PhotoRecoverListNewActivity.setScanning(activity, filterSelectBean.isSelected());
                                break;
                            case 2021052:
                                PhotoRecoverListNewActivity.setFilterShowing(activity, filterSelectBean.isSelected());
                                break;
                            case 2021053:
                                PhotoRecoverListNewActivity.setSortShowing(activity, filterSelectBean.isSelected());
                                break;
                            case 2021054:
                                PhotoRecoverListNewActivity.setPhotoLoaded(activity, filterSelectBean.isSelected());
                                break;
                            case 2021055:
                                PhotoRecoverListNewActivity.setSearching(activity, filterSelectBean.isSelected());
                                break;
                            case 2021056:
                                PhotoRecoverListNewActivity.setScanCompleted(activity, filterSelectBean.isSelected());
                                break;
                        }
                    }
                    PhotoRecoverListNewActivity.setTextSelected(activity, PhotoRecoverListNewActivity.getHintText(activity),
                            PhotoRecoverListNewActivity.isScanning(activity)
                            || PhotoRecoverListNewActivity.isFilterShowing(activity)
                            || PhotoRecoverListNewActivity.isSortShowing(activity)
                            || PhotoRecoverListNewActivity.isPhotoLoaded(activity)
                            || PhotoRecoverListNewActivity.isPaused(activity)
                            || PhotoRecoverListNewActivity.isScanCompleted(activity));
                    PhotoRecoverListNewActivity.reloadPhotos(activity);
                }

                @Override
                public void onItemSelected(FilterSelectBean filterSelectBean, int position) {

                }

                @Override
                public void dismiss() {

                }
            });
            multiChoicePicker.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        // 80 is Gravity.BOTTOM. A second tap on the tab closes the open popup instead of showing
        // it again.
        multiChoicePicker.setPopupGravity(80);
        // 切换弹窗逻辑
        if (multiChoicePicker.isShowing()) {
            multiChoicePicker.dismiss();
        } else {
            multiChoicePicker.setAlignBackground(true);
            multiChoicePicker.setOutSideDismiss(true);
            multiChoicePicker.showPopupWindow(headerLayout);
        }
    }
    public final void showDeleteConfirmDialog(List<ImageInfo> list) {
        // The message uses scrollOffset rather than list.size(); the dialog is built once and also
        // kept as featureHelper so the listeners can reach it through getFeatureHelper.
        String content = "确认删除这" + scrollOffset + "张照片吗？";
        if(confirmDialog6 == null) {
            confirmDialog6 = new ConfirmDialog(mActivity, content, "取消", "确认");
            featureHelper = confirmDialog6;
        }
        confirmDialog6.setMessage(content);
        confirmDialog6.setOnDialogClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                PhotoRecoverListNewActivity.getFeatureHelper(PhotoRecoverListNewActivity.this).dismiss();
                ((ImageRecoverPresenter) PhotoRecoverListNewActivity.getPresenter(PhotoRecoverListNewActivity.this)).deleteImages(list);
            }

            @Override
            public void onCancel() {
                PhotoRecoverListNewActivity.getFeatureHelper(PhotoRecoverListNewActivity.this).dismiss();
            }
        });
        confirmDialog6.show();
    }
    public final void showSharePopup(List<ImageInfo> list) {
        // An empty selection only shows a toast. Direct image sharing allows at most 9 photos; zip
        // sharing takes any number and asks for a file name.
        if (ListUtils.isNullOrEmpty(list)) {
            showToast("请先选择需要分享的图片");
            return;
        }
        if (sharePopup == null) {
            sharePopup = new ShareWaySelecPopup(mActivity);
            sharePopup.setPopupGravity(80);
        }
        int size = list.size();
        String content = "（含图片"+size+"张）";
        // The popup shows the photo count, e.g. 12, together with the 9-photo limit note.
        sharePopup.showPicInfo(true,true,content,"(最大支持9张，多张以ZIP压缩包分享更清晰)");
        sharePopup.setOnShareWaySelecClickListener(new ShareWaySelecPopup.OnShareWaySelecClickListener() {
            @Override
            public void onJpgShareClick() {
                // More than 9 photos only shows a toast, leaving zip as the way to share them.
                if(size>9){
                    showToast("最大支持9张，建议使用zip方式分享");
                }else {
                    ((ImageRecoverPresenter) PhotoRecoverListNewActivity.getPresenter(PhotoRecoverListNewActivity.this)).shareImages(list);
                }
            }

            @Override
            public void onZipShareClick() {
                PhotoRecoverListNewActivity.updateImageList(PhotoRecoverListNewActivity.this, list);
            }
        });
        sharePopup.showPopupWindow();
    }

    public final void showPraiseDialog(String content,int adLocation) {
        if (adBanner == null) {
            adBanner = new PraiseDialog(this);
        }
        // Uses the induce-praise part of the config; is_show_praise is set to 1 as the dialog
        // opens, and showRecoverAd's praise check requires 0, so it will not open again.
        adBanner.setPraiseConfig(SimplifyUtil.getPraiseCloseConfit().getInduce_praise_config());
        adBanner.setListener(new PraiseDialog.PraiseDialogListener() {
            @Override
            public void onConfirm() {
                PhotoRecoverListNewActivity activity = PhotoRecoverListNewActivity.this;
                // Clearing isShowAd before calling back into showRecoverAd skips its praise check,
                // so the guide or ad dialog opens instead of this dialog again.
                activity.isShowAd = false;
                PhotoRecoverListNewActivity.showAdDialogFor(activity, content, adLocation);
            }
            @Override
            public void onCancel() {
                setClickExperienceVip(true);
            }
        });
        SPCommonUtil.set("is_show_praise",1);
        adBanner.show();
    }

    public final void showRescanConfirmDialog() {
        // Confirming a rescan runs showRegisterReadWritePermissionsSuccess, which resets all state
        // and scans the same paths again.
        if (shareHelper == null) {
            shareHelper = new ConfirmDialog3(mActivity, "您确认重新扫描吗？", "取消", "确认");
        }
        shareHelper.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                PhotoRecoverListNewActivity.getSecondShareHelper(PhotoRecoverListNewActivity.this).dismiss();
                PhotoRecoverListNewActivity.updateSelectedLabel(PhotoRecoverListNewActivity.this);
            }

            @Override
            public void onCancel() {
                PhotoRecoverListNewActivity.getSecondShareHelper(PhotoRecoverListNewActivity.this).dismiss();
            }
        });
        shareHelper.show();
    }

    public final void showAdPopup(String clickPostion) {
        if (adPopup == null) {
            adPopup = new RecoverAdDialog(this,"recover_photo");
        }
        // Passes the current fakeProgress and where the tap came from; closing the ad redraws
        // free-count rows and the bottom bar.
        adPopup.setScanProgress(fakeProgress);
        adPopup.setClickPosition(clickPostion);
        adPopup.setListener(new RecoverAdDialog.RecoverAdListener() {
            @Override
            public void onAdClosed() {
                PhotoRecoverListNewActivity.triggerRefreshList(PhotoRecoverListNewActivity.this);
            }
        });
        adPopup.show();
    }

    public final void showDateFilterPopup() {
        if (onlyOneSelectPopup == null) {
            // Size popup over filterFormatList. Ids map to byte ranges: 2021061 all (0 to -1, no
            // bound), 2021062 up to 10240, 2021063 10240 to 102400, 2021064 102400 to 1048576,
            // 2021065 from 1048576 with no upper bound. The tab is highlighted for every choice
            // except all; an unknown id keeps the previous range but still reloads.
            onlyOneSelectPopup = new FilteOnlyOneSelectDatepicker(this, filterFormatList, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean selectedItem, int position) {
                    PhotoRecoverListNewActivity activity = PhotoRecoverListNewActivity.this;
                    PhotoRecoverListNewActivity.setTextSelected(activity, PhotoRecoverListNewActivity.getSelectCountText(activity), true);
                    switch (selectedItem.getFilterId()) {
                        case 2021061:
                            PhotoRecoverListNewActivity.setTextSelected(activity, PhotoRecoverListNewActivity.getSelectCountText(activity), false);
                            PhotoRecoverListNewActivity.setScanEndTime(activity, 0L);
                            PhotoRecoverListNewActivity.setSelectedId(activity, -1L);
                            break;
                        case 2021062:
                            PhotoRecoverListNewActivity.setScanEndTime(activity, 0L);
                            PhotoRecoverListNewActivity.setSelectedId(activity, 10240L);
                            break;
                        case 2021063:
                            PhotoRecoverListNewActivity.setScanEndTime(activity, 10240L);
                            PhotoRecoverListNewActivity.setSelectedId(activity, 102400L);
                            break;
                        case 2021064:
                            PhotoRecoverListNewActivity.setScanEndTime(activity, 102400L);
                            PhotoRecoverListNewActivity.setSelectedId(activity, 1048576L);
                            break;
                        case 2021065:
                            PhotoRecoverListNewActivity.setScanEndTime(activity, 1048576L);
                            PhotoRecoverListNewActivity.setSelectedId(activity, -1L);
                            break;
                    }
                    PhotoRecoverListNewActivity.reloadPhotos(activity);
                }

                @Override
                public void dismiss() {

                }
            });
            onlyOneSelectPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        onlyOneSelectPopup.setPopupGravity(80);
        // 切换弹窗逻辑
        if (onlyOneSelectPopup.isShowing()) {
            onlyOneSelectPopup.dismiss();
        } else {
            onlyOneSelectPopup.setAlignBackground(true);
            onlyOneSelectPopup.setOutSideDismiss(true);
            onlyOneSelectPopup.showPopupWindow(headerLayout);
        }
    }
    public final void showExportDialog() {
        // Built once; the text follows actionType. The bottom-bar value matches no case, so the
        // dialog keeps whatever text it had.
        if (configHelper == null) {
            configHelper = new ExportDialog(this);
        }
        switch (actionType) {
            case "导出":
                configHelper.setContent("确认导出选中照片吗？");
                break;
            case "删除":
                configHelper.setContent("确认删除这" + scrollOffset + "张照片吗？");
                break;
            case "分享":
                configHelper.setContent("确认分享照片吗？");
                break;
        }
        configHelper.setActionType(actionType);
        configHelper.setOnColseListener(new ExportDialog.ExportGuideListener() {
            @Override
            public void onCloseClick() {
                ExportConfigNewBean exportConfig = ConfigManager.getExportConfig();
                // Closing opens the watch-ad helper only under the new config with the guide popup
                // off, the close-click option on, paid features on and the helper already built.
                if (SimplifyUtil.isNewExportConfig()) {
                    if (exportConfig != null&&exportConfig.getGuide_popup_show()==0) {
                        if (exportConfig.getAd_guidePopup_closeClick()==1) {
                            if (SchemeRouter.shouldShowPayEntry()) {
                                if (!SimplifyUtil.isRecoverFree()) {
                                    if(PhotoRecoverListNewActivity.getScanHelper(PhotoRecoverListNewActivity.this)!=null) {
                                        PhotoRecoverListNewActivity.getScanHelper(PhotoRecoverListNewActivity.this).show();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void onGuideClick() {
                VipGuideConfigBean vipGuideConfigBean = ConfigManager.getVipGuideConfig(3);
                if (vipGuideConfigBean != null && vipGuideConfigBean.getIs_show()==1) {
                    PhotoRecoverListNewActivity.showScanHint(PhotoRecoverListNewActivity.this,
                            vipGuideConfigBean.getText(),vipGuideConfigBean.getCountdown());
                } else {
                    String vipComboUrl = SchemeRouter.getVipComboUrl(adConfigKey);
                    if (TextUtils.isEmpty(vipComboUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipComboUrl));
                    startActivity(intent);
                }
            }
        });
        configHelper.show();
    }
    public final void showFirstVipGuide() {
        if (firstVipPopup == null) {
            firstVipPopup = new FirstVipGuidePop(this);
        }
        firstVipPopup.setOnColseListener(new FirstVipGuidePop.OnCloseListener() {
            @Override
            public void onClose() {
            }
        });
        firstVipPopup.showPopupWindow();
    }
    public final void showTimeFilterPopup() {
        if (timeFilterPopup == null) {
            // Time popup. A custom range stores its start in lastClickTime and its end in
            // activityCreateTime. Presets end now: 2022001 all time from 0, 2022002 the last 7
            // days, 2022003 30 days, 2022004 365 days.
            timeFilterPopup = new FilteTimeSelectPopNewWindow(this, new FilteTimeSelectPopNewWindow.OnTimeSelectListener() {
                @Override
                public void onTimeSelected(long startTime, long endTime) {
                    PhotoRecoverListNewActivity activity = PhotoRecoverListNewActivity.this;
                    PhotoRecoverListNewActivity.setTextSelected(activity, PhotoRecoverListNewActivity.getRecoverCountText(activity), true);
                    PhotoRecoverListNewActivity.setLastClickTime(activity, startTime);
                    PhotoRecoverListNewActivity.setActivityCreateTime(activity, endTime);
                    activity.isDefaultView = false;
                    PhotoRecoverListNewActivity.reloadPhotos(activity);
                }

                @Override
                public void refresh(int filterType) {
                    PhotoRecoverListNewActivity activity = PhotoRecoverListNewActivity.this;
                    PhotoRecoverListNewActivity.setTextSelected(activity, PhotoRecoverListNewActivity.getRecoverCountText(activity), true);
                    long l = System.currentTimeMillis();
                    switch (filterType) {
                        case 2022001:
                            PhotoRecoverListNewActivity.setTextSelected(activity, PhotoRecoverListNewActivity.getRecoverCountText(activity), false);
                            PhotoRecoverListNewActivity.setLastClickTime(activity, 0L);
                            PhotoRecoverListNewActivity.setActivityCreateTime(activity, l);
                            activity.isDefaultView = true;
                            break;
                        case 2022002:
                            // 60*60*24*7*1000 = 604,800,000 ms, which still fits in an int.
                            PhotoRecoverListNewActivity.setLastClickTime(activity, l - 60 * 60 * 24 * 7 * 1000);
                            PhotoRecoverListNewActivity.setActivityCreateTime(activity, l);
                            activity.isDefaultView = false;
                            break;
                        case 2022003:
                            // The L suffix makes this long arithmetic: 1000*60*60*24*30 =
                            // 2,592,000,000 ms exceeds the int maximum of 2,147,483,647.
                            PhotoRecoverListNewActivity.setLastClickTime(activity, l - 1000 * 60 * 60 * 24 * 30L);
                            PhotoRecoverListNewActivity.setActivityCreateTime(activity, l);
                            activity.isDefaultView = false;
                            break;
                        case 2022004:
                            // 365 days is 31,536,000,000 ms, also computed as long.
                            PhotoRecoverListNewActivity.setLastClickTime(activity, l - 1000 * 60 * 60 * 24 * 365L);
                            PhotoRecoverListNewActivity.setActivityCreateTime(activity, l);
                            activity.isDefaultView = false;
                            break;
                    }
                    PhotoRecoverListNewActivity.reloadPhotos(activity);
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
        timeFilterPopup.setPopupGravity(80);
        // 切换弹窗逻辑
        if (timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        } else {
            timeFilterPopup.setAlignBackground(true);
            timeFilterPopup.setOutSideDismiss(true);
            timeFilterPopup.showPopupWindow(headerLayout);
        }
    }

    public RecoverSuccessDialog adHelper;

    public FreeExportDialog adFreeDialog;

    public final void showScanResult() {
        // Adds a 200 dp spacer footer after the last row. With the pause-ad mode armed,
        // addAdFooter replaces that spacer with the unlock footer and no result dialog appears.
        if (marqueeView2 != null) {
            marqueeView2.setVisibility(View.GONE);
        }
        imageAdapter.addFooterView(AppLinkUtil.createSpacerView(this, DensityUtil.dpToPx(200.0F)));

        if (isAdHit){
            addAdFooter();
            return;
        }
        // 扫描完成后弹窗提示
        if (SchemeRouter.isWhitelistedPackage()) {
            // Whitelisted packages hand the result to an ad event with the count, e.g. 37 photos;
            // one package uses a fixed title with the count in the hint.
            int size = imageAdapter.getData().size();
            new StringBuilder().append("size:").append(size);
            if (getPackageName().equals("cn.zhixiaohui.phone.recovery")){
                RxBus.getDefault().post(new ShowScanResultAdEvent(14, "扫描完成", this, "共扫描到" + size + "张照片"));
                return;
            }
            RxBus.getDefault().post(new ShowScanResultAdEvent(14, scanCompleteText + size + "张照片", this, filterHintText));
        } else {
            // Otherwise one result dialog is built and reused, and back presses cannot close it;
            // two packages rearrange its title and hint.
            if (adHelper == null) {
                adHelper = new RecoverSuccessDialog(this);
                adHelper.setNewVersion(true);
            }
            int size = imageAdapter.getData().size();
            if (!TextUtils.isEmpty(currentPath)) {
                exportCountText.setText(currentPath + "(" + size + ")");
            }
            adHelper.setContent(scanCompleteText + size + "张照片");
            adHelper.setHit(filterHintText);
            if (getPackageName().equals("com.zlj.picture.recover.restore.master")){
                adHelper.setContent("扫描完成");
                adHelper.setHit(scanCompleteText + size + "张照片");
            }
            if (getPackageName().equals("cn.zhixiaohui.phone.recovery")){
                adHelper.setContent("扫描完成\n共扫描到" + size + "张照片");
                adHelper.setHit("");
            }
            adHelper.setCancelable(false);
            adHelper.show();
        }
    }


    public final void stopScanAnimation() {
        // Cancels the looping scan animation when it is still running, then plays the finish
        // animation.
        if (lottieView != null && lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        playScanFinishAnim();
    }

    /**
     * 更新导出/恢复按钮区域的显示、文案与事件
     */
    public final void updateExportButton() {
        // Under the new export config the bar is always hidden and the free count appears in the
        // marquee instead. Otherwise the bar hides for checkIsGoh and when ads unlock all
        // recovery, and its click listener is reset before the branches below set its text.
        if (SimplifyUtil.isNewExportConfig()) {
            setupBannerText();
            exportLayout.setVisibility(View.GONE);
        } else {
            if (SimplifyUtil.checkIsGoh()) {
                exportLayout.setVisibility(View.GONE);
                return;
            }

            new StringBuilder().append("SimplifyUtil.isAdRecoverAllFree():").append(SimplifyUtil.isAdRecoverAllFree());

            exportLayout.setVisibility(SimplifyUtil.isAdRecoverAllFree() ? View.GONE : View.VISIBLE);
            if (SimplifyUtil.isAdRecoverAllFree()) {
                exportLayout.setVisibility(View.GONE);
                return;
            }
            exportLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                }
            });

            // With A meaning the pay entry is shown and recovery is not free, and B the ad-free
            // flag: the bar is filled when A or B holds; otherwise only the VIP guide runs.
            if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || SimplifyUtil.isShowAdFreeReorecover()) {
                // Given the outer test, this holds exactly when A holds; its else branches run
                // only when B alone holds.
                if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || !SimplifyUtil.isShowAdFreeReorecover()) {
                    // With A true both branches do the same whatever B is: show the remaining
                    // count, e.g. 5, or the VIP guide when none remain.
                    if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) && !SimplifyUtil.isShowAdFreeReorecover()) {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            freeExportText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "张】，点击可预览大图，提前知道导出效果");
                        } else {
                            showVipGuide();
                        }
                    } else if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) && SimplifyUtil.isShowAdFreeReorecover()) {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            freeExportText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "张】，点击可预览大图，提前知道导出效果");
                        } else {
                            showVipGuide();
                        }
                    }
                } else if (SimplifyUtil.isCanWatchAdRecover()) {
                    // 显示剩余免费数量，点击后弹出看广告领取的弹窗
                    exportLayout.setVisibility(View.VISIBLE);
                    // Here B alone holds and ads may be watched: the bar shows the remaining count
                    // when positive, and a tap opens the watch-ad dialog.
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        freeExportText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "张，观看广告获取免费导出机会 >>");
                    } else {
                        freeExportText.setText("观看广告获取免费导出机会 >>");
                    }
                    exportLayout.setOnClickListener(new ViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            // This value matches none of performSelectedAction's cases, so a later
                            // action falls through to export. showExportLimitDialog shows its
                            // dialog first and setTexts then replaces the text with the granted
                            // count, e.g. 5; the 1000000 grant gets the unlimited wording.
                            actionType = "底部浮条";
                            PhotoRecoverListNewActivity.triggerRefresh(PhotoRecoverListNewActivity.this);
                            String desc = "看广告可免费获得导出/删除/分享" + SimplifyUtil.getWatchAdExportNum() + "张";
                            if (SimplifyUtil.getWatchAdExportNum() == 1000000) {
                                desc = "看广告可领取无限导出/删除/分享福利";
                            }
                            PhotoRecoverListNewActivity.getMediaHelper(PhotoRecoverListNewActivity.this).setTexts(desc, "");
                        }
                    });
                } else if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                    // B alone without watch-ad: the remaining count, or the VIP guide at zero.
                    freeExportText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "张");
                } else {
                    showVipGuide();
                }
            } else {
                // 直接展示vip指引
                showVipGuide();
            }
        }
    }

    /**
     * 根据剩余免费数量刷新受影响的列表项
     */
    public final void refreshChangedItems() {
        // The count is only stored when unchanged or when the adapter is null. Otherwise rows up
        // to the larger of old and new are notified: 3 to 5 redraws positions 0 to 4, and 5 to 3
        // also redraws 0 to 4.
        int currentNum = ScanFreeUtil.getRemainingFreeNum(fileTypeName,filePath);
        if (currentNum == selectedCount || imageAdapter == null) {
            selectedCount = currentNum;
            return;
        }
        int old = selectedCount;
        selectedCount = currentNum;
        int update = Math.max(currentNum, old);
        imageAdapter.setFreeCount(currentNum);
        for (int i = 0; i < update; i++) {
            imageAdapter.notifyItemChanged(i);
        }
    }

    /**
     * 显示免费导出对话框
     * @param freeNum 对话框内容
     */
    public final void showAdFreeDialog(String freeNum) {
        if (adFreeDialog == null) {
            // The listener is attached only when the dialog is first built; the content changes on
            // every call.
            adFreeDialog = new FreeExportDialog(this);
            adFreeDialog.setListener(new FreeExportDialog.VipGuideListener() {
                @Override
                public void onVipClick() {
                    String url = SchemeRouter.getVipComboUrl(adConfigKey);
                    if (TextUtils.isEmpty(url)) return;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }

                @Override
                public void onWatchAd() {
                    String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(type) || "video_incentive".equals(type)) {
                        showLoadingDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 5000L);
                    }
                }

                @Override
                public void cancel() {

                }
            }, "recover_photo");
        }
        adFreeDialog.setContent(freeNum);
        adFreeDialog.show();
    }
    public AdRecoverDialog mediaHelper;
    public PraiseDialog2 networkHelper;

    public final void showExportLimitDialog() {
        // New export config: the full guide dialog when paid features and ad-free recovery are on
        // and the config asks for it; otherwise the watch-ad helper with the granted count at
        // location 4, or a limit toast. The old config uses AdRecoverDialog, whose listener and
        // function type are set again on every call.
        ExportConfigNewBean bean = ConfigManager.getExportConfig();
        if (SimplifyUtil.isNewExportConfig()) {
            if (bean != null && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && SimplifyUtil.isShowAdFreeReorecover()
                    && bean.getGuide_popup_show() == 1) {
                showExportDialog();
                return;
            }
            if (SimplifyUtil.isCanWatchAdRecover()) {
                if (cacheHelper == null) {
                    cacheHelper = new AdEventHelper(this);
                }
                cacheHelper.setup(SimplifyUtil.getWatchAdExportNum(), 4, "recover_photo");
                cacheHelper.show();
            } else {
                showToast("您当前使用次数已达上限");
            }
            return;
        }
        if (mediaHelper == null) {
            mediaHelper = new AdRecoverDialog(this);
        }
        mediaHelper.setListener(new AdRecoverDialog.DialogActionListener() {
            @Override
            public void onFreeNumClick() {
                PhotoRecoverListNewActivity.getMediaHelper(PhotoRecoverListNewActivity.this).dismissDialog();
            }

            @Override
            public void onVipClick() {
                getMediaHelper(PhotoRecoverListNewActivity.this).dismissDialog();

                VipGuideConfigBean vipGuideConfig = ConfigManager.getVipGuideConfig(3);
                // With VIP config 3 on the countdown popup opens; with it off the VIP link opens,
                // when one is configured.
                if (vipGuideConfig != null && vipGuideConfig.getIs_show() == 1) {
                    showScanHint(PhotoRecoverListNewActivity.this, vipGuideConfig.getText(), vipGuideConfig.getCountdown());
                } else {
                    String url = SchemeRouter.getVipComboUrl(adConfigKey);
                    if (TextUtils.isEmpty(url)) return;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        mediaHelper.updateViews();
        mediaHelper.setFunctionType(actionType);
        mediaHelper.show();
    }

    public final void showPraiseDialog(BaseActivity context) {
        if (networkHelper == null) {
            networkHelper = new PraiseDialog2(context);
        }
        // Separate overload using the true-praise part of the config; the dialog is built once,
        // for the first context passed.
        networkHelper.setPraiseConfig(SimplifyUtil.getPraiseCloseConfit().getTrue_praise_config());
        networkHelper.show();
    }

    /**
     * 选择一个按钮，其它按钮不能选择
     */
    public void selectSingleCheckBox(CheckBox selectedCheckBox, List<CheckBox> checkBoxList) {
        // Radio-style behaviour: the chosen box becomes unclickable so it cannot be unticked, and
        // every other box is unticked and made clickable. The chosen box's checked state is left
        // as it is.
        for (CheckBox checkBox : checkBoxList) {
            if (checkBox == selectedCheckBox) {
                selectedCheckBox.setClickable(false);
            } else {
                checkBox.setChecked(false);
                checkBox.setClickable(true);
            }
        }
    }

    public void startImageScan() {
        // The animation starts, the view model gets the scan paths and reloads, and the show limit
        // is reset to 0 before the pause-ad branch may set a configured limit.
        playScanAnim();
        scanViewModel.setPaths(paths);
        scanViewModel.reloadData();
        scanViewModel.setMaxCount(0);
        if (marqueeView2 != null) {
            marqueeView2.setVisibility(View.VISIBLE);
        }
        setupBannerText();
        imageAdapter.resetSelectedCount();
        boolean showPauseAd = (Boolean) SPCommonUtil.get("is_show_ad_scan_pause_img", Boolean.FALSE);
        // Pause-ad mode applies only when checkIsGoh is false, the package is whitelisted, the
        // scan-pause ad is enabled and the stored switch is on.
        if (!SimplifyUtil.checkIsGoh() && SchemeRouter.isWhitelistedPackage() && SimplifyUtil.isShowScanPuaseAd() && showPauseAd) {
            // The pause delay defaults to 3 seconds; the runnable is posted on exportLayout after
            // that many seconds times 1000 ms.
            int pauseSeconds = (Integer) SPCommonUtil.get("ad_scan_pause_time", 3);
            isAdHit = true;
            int maxShowCount = (Integer) SPCommonUtil.get("scan_max_show_count", 0);
            scanViewModel.setMaxCount(maxShowCount);
            // 扫描一段时间后暂停，并把进度显示在 1~30 之间
            exportLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When the stop button or refreshUserInfo has cleared isAdHit in the meantime,
                    // the pause is skipped.
                    if (!isAdHit) {
                        return;
                    }
                    // The real progress is read from the bar before the animation is switched and
                    // the scan halted; the ad popup then opens at the scan-pause position.
                    fakeProgress = PhotoRecoverListNewActivity.getScanProgress(PhotoRecoverListNewActivity.this).getProgress();
                    PhotoRecoverListNewActivity.pauseScan(PhotoRecoverListNewActivity.this);
                    PhotoRecoverListNewActivity.getScanViewModel(PhotoRecoverListNewActivity.this).stopScan();
                    // The shown progress is kept between 1 and 30: below 10 becomes a random 1 to
                    // 9, above 30 a random 20 to 29, so a real 45 might show as 23; 10 to 30 stays
                    // as read.
                    if (fakeProgress < 10) {
                        fakeProgress = (int) (Math.random() * 9.0) + 1;
                    }
                    if (fakeProgress > 30) {
                        fakeProgress = (int) (Math.random() * 10.0) + 20;
                    }
                    PhotoRecoverListNewActivity.setClickPosition(PhotoRecoverListNewActivity.this, "扫描暂停");
                }
            }, pauseSeconds * 1000);
        } else {
            isAdHit = false;
        }
        // The ad hint starts hidden on every scan.
        LinearLayout adHitLayout = findViewById(R.id.ll_ad_hit);
        if (adHitLayout != null) {
            adHitLayout.setVisibility(View.GONE);
        }
    }

    public final void enableIncludeHidden() {
        includeHidden = true;
    }

    @Override
    public void showSaveDialog() {
        // countText (tv_title) and picNumTwoText both show the adapter's item count.
        countText.setText("" + imageAdapter.getData().size());
        picNumTwoText.setText("" + imageAdapter.getData().size());
    }

    @Override
    public void onImageChanged(ImageInfo imageInfo, int position) {
        // The presenter recomputes from the adapter's current list; callers pass null and 0 after
        // bulk selection changes.
        mPresenter.showImages(imageAdapter.getData());
    }

    // everyType: 3=分享，2=删除，其他=导出
    @Override
    public void moveItem(List<ImageInfo> selectList, int everyType) {
        // Each action first rejects an empty selection with a toast. Share sends one photo
        // directly and more through the popup; delete is confirmed directly unless the delete ad
        // rule applies with no credits left; export opens the membership dialog when the selection
        // exceeds the ad-granted free count.
        if (everyType == 3) {
            if (ListUtils.isNullOrEmpty(selectList)) {
                showToast("请先选择需要分享的照片");
                return;
            }
            if (selectList.size() == 1) {
                mPresenter.shareImage(selectList.get(0));
            } else {
                shareImages(selectList);
            }
            return;
        }
        if (everyType == 2) {
            if (ListUtils.isNullOrEmpty(selectList)) {
                showToast("请先选择需要删除的照片");
                return;
            }
            if (SimplifyUtil.checkIsGoh()) {
                showDeleteConfirmDialog(selectList);
            } else if (!SimplifyUtil.checkMode()) {
                if (!SimplifyUtil.isShowAdDelete() || SimplifyUtil.getNoTViPCanDeleteCount() > 0 || SimplifyUtil.isAdRecoverAllFree()) {
                    showDeleteConfirmDialog(selectList);
                } else {
                    showRecoverAd("", 4);
                }
            } else {
                showDeleteConfirmDialog(selectList);
            }
            return;
        }
        if (ListUtils.isNullOrEmpty(selectList)) {
            showToast("请先选择要" + exportLabel + "的照片");
            return;
        }
        if (SimplifyUtil.checkIsGoh()) {
            showSelectConfirmDialog(selectList);
        } else {
            // Example: 8 photos selected with 5 free exports left and the ad-free rule on opens
            // the membership dialog with the shortage titles.
            if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover() && selectList.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                showRecoverAd("", 4);
                guideDialog.setTitles("剩余免费导出张数不足", "开通会员无限制使用");
            } else {
                showSelectConfirmDialog(selectList);
            }
        }
    }
    public RecoverAdDialog adManager;
    public boolean isScanPaused = false;


    public final void showSortFilterPopup() {
        if (sortPicker == null) {
            // Sort popup over sortFilterItems: ids 2023001 to 2023005 map to filterTypeId -1, 0,
            // 1, 2 and 3, and the list is filtered again.
            sortPicker = new FilteSortSelectDatepicker(this, sortFilterItems, new FilteSortSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean filterSelectBean, int position) {
                    // 排序项对应的排序方式
                    switch (filterSelectBean.getFilterId()) {
                        case 2023001:
                            PhotoRecoverListNewActivity.setSelectedFilterId(PhotoRecoverListNewActivity.this, -1);
                            break;
                        case 2023002:
                            PhotoRecoverListNewActivity.setSelectedFilterId(PhotoRecoverListNewActivity.this, 0);
                            break;
                        case 2023003:
                            PhotoRecoverListNewActivity.setSelectedFilterId(PhotoRecoverListNewActivity.this, 1);
                            break;
                        case 2023004:
                            PhotoRecoverListNewActivity.setSelectedFilterId(PhotoRecoverListNewActivity.this, 2);
                            break;
                        case 2023005:
                            PhotoRecoverListNewActivity.setSelectedFilterId(PhotoRecoverListNewActivity.this, 3);
                            break;
                    }
                    PhotoRecoverListNewActivity.reloadPhotos(PhotoRecoverListNewActivity.this);
                }

                @Override
                public void dismiss() {

                }
            });
            sortPicker.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        // Anchored to the sort icon at bottom-right with a transparent background; a second tap
        // closes it.
        sortPicker.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
        if (sortPicker.isShowing()) {
            sortPicker.dismiss();
        } else {
            sortPicker.setAlignBackground(true);
            sortPicker.setOutSideDismiss(true);
            sortPicker.setBackgroundColor(0);
            sortPicker.showPopupWindow(findViewById(R.id.iv_sort_filter));
        }
    }

    public final void showSourceFilterPopup() {
        if (dateFilterPicker == null) {
            // Source popup over dateFilterList. Several id families map to one category, e.g.
            // 2021005, 2021015 and 2021027 all give 2; the three all-sources ids reset the
            // category to 0 and unhighlight the tab. An unknown id keeps the previous category.
            dateFilterPicker = new FilteOnlyOneSelectDatepicker(this, dateFilterList, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean filterSelectBean, int position) {
                    PhotoRecoverListNewActivity activity = PhotoRecoverListNewActivity.this;
                    PhotoRecoverListNewActivity.setTextSelected(activity, PhotoRecoverListNewActivity.getSelectAllText(activity), true);
                    // 来源项对应的分类
                    switch (filterSelectBean.getFilterId()) {
                        case 2021001:
                        case 2021011:
                        case 2021021:
                            PhotoRecoverListNewActivity.setTextSelected(activity, PhotoRecoverListNewActivity.getSelectAllText(activity), false);
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 0);
                            break;
                        case 2021002:
                        case 2021012:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 1);
                            break;
                        case 2021003:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 4);
                            break;
                        case 2021004:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 3);
                            break;
                        case 2021005:
                        case 2021015:
                        case 2021027:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 2);
                            break;
                        case 2021013:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 10);
                            break;
                        case 2021014:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 5);
                            break;
                        case 2021022:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 8);
                            break;
                        case 2021023:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 11);
                            break;
                        case 2021024:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 6);
                            break;
                        case 2021025:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 7);
                            break;
                        case 2021026:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 9);
                            break;
                        case 2021028:
                            PhotoRecoverListNewActivity.setFilterCategory(activity, 12);
                            break;
                    }
                    PhotoRecoverListNewActivity.reloadPhotos(PhotoRecoverListNewActivity.this);

                    // Logs the source choice using the text of sourceFilterText, reached through
                    // getSelectAllText.
                    ZldMobclickAgent.onEventOfNeesUserId(PhotoRecoverListNewActivity.this, "Um_Event_Screen", "Um_Key_SourceSelect",
                            "照片_" + PhotoRecoverListNewActivity.getSelectAllText(PhotoRecoverListNewActivity.this).getText().toString());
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
            dateFilterPicker.showPopupWindow(headerLayout);
        }
    }


    @Override
    public void onClick(View v) {
        // Repeated taps inside isFastRepeatClick's window are dropped.
        if (isFastRepeatClick()) {
            return;
        }

        // Taps anywhere except the filter tabs, the sort icon and tv_right_two first close an open
        // popup and do nothing else; tapping a tab toggles its own popup instead.
        if (v.getId() != R.id.ll_time_filter && v.getId() != R.id.ll_source_filter
                && v.getId() != R.id.ll_type_filter && v.getId() != R.id.iv_sort_filter && v.getId() != R.id.ll_size_filter && v.getId() != R.id.tv_right_two) {
            if (isAnyPopupShowing()) {
                dismissFilterPopups();
                return; // 如果有 popup 显示，只关闭 popup，不执行点击事件
            }
        }

        if (v.getId() == R.id.tv_sure) {
            loadImageList();
        } else if (v.getId() == R.id.iv_navback || v.getId() == R.id.tv_title || v.getId() == R.id.iv_navback_two || v.getId() == R.id.tv_title_two) {
            onRecoverFinish();
        } else if (v.getId() == R.id.tv_right) {

            // While scanning, tv_right stops the scan: animation switched, pause-ad disarmed, scan
            // stopped and a loading dialog shown. One second later the result header appears and
            // isScanPaused is set, so later taps toggle select-all.
            if (!isScanPaused) {
                stopScanAnimation();
                isAdHit = false;
                scanViewModel.stopScan();
                showLoadingDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PhotoRecoverListNewActivity.getTitleText(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        StatusBarUtil2.enableScroll(PhotoRecoverListNewActivity.getCollapsingToolbar(PhotoRecoverListNewActivity.this));
                        PhotoRecoverListNewActivity.getHeaderLayout(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        PhotoRecoverListNewActivity.getTopBarLayout(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        PhotoRecoverListNewActivity.getRootLayout(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                        PhotoRecoverListNewActivity.getScanFoundCount(PhotoRecoverListNewActivity.this).setText("扫描已停止");
                        PhotoRecoverListNewActivity.getStopScanText(PhotoRecoverListNewActivity.this).setText("全选");
                        PhotoRecoverListNewActivity.setScanPaused(PhotoRecoverListNewActivity.this, true);
                    }
                }, 1000);
                return;
            }

            // Select-all needs at least one photo.
            if (ListUtils.isNullOrEmpty(imageAdapter.getData())) {
                showToast("暂无数据");
                return;
            }

            // The assignment flips allSelected before the test, so this branch runs when the flip
            // has just set it to false. Select-all then calls selectAll, and clearing calls
            // clearSelection.
            if (!(allSelected = !allSelected)) {
                stopScanText.setText("全选");
                scanViewModel.clearSelection();
                onImageChanged(null, 0);
            } else {
                stopScanText.setText("全不选");
                scanViewModel.selectAll();
                onImageChanged(null, 0);
            }
        } else if (v.getId() == R.id.tv_right_two || v.getId() == R.id.iv_all_select) {
            if (ListUtils.isNullOrEmpty(imageAdapter.getData())) {
                showToast("暂无数据");
                return;
            }
            if (SimplifyUtil.isNewExportConfig()) {
                //兼容新的导出配置
                ExportConfigNewBean bean = ConfigManager.getExportConfigNew();
                if (bean != null) {
                    // Under the new export config select-all is refused when checkIsGoh is false,
                    // paid or ad-free features apply and the list exceeds select_count_max; e.g.
                    // 80 photos with a maximum of 50 only shows a toast.
                    int select_count_max = bean.getSelect_count_max();
                    if (!SimplifyUtil.checkIsGoh() && ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || (SimplifyUtil.isShowAdFreeReorecover())) && imageAdapter.getData().size() > select_count_max) {
                        if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
                            ToastUtil.show("单次最多勾选" + select_count_max + "个\n会员无限制");
                        } else {
                            ToastUtil.show("单次最多勾选" + select_count_max + "个");
                        }
                        return;
                    }
                }
            }
            //全选、全不选
            if (allSelected = !allSelected) {
                // Reached when the toggle has just set allSelected true. Listed packages show the
                // state by the icon, the others by the label text.
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro") || getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                        || getPackageName().equals("cn.zxh.recovery.photorecovery.diskdigger")
                        || getPackageName().equals("cn.zhixiaohui.phone.recovery") || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_s);
                } else {
                    selectAllLabel.setText("全不选");
                }
                // The view model selects every photo, then the presenter recomputes from the
                // adapter's list.
                scanViewModel.selectAll();
                onImageChanged(null, 0);
                // One package shows the batch-export tip the first time it selects all.
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    boolean isFirstHit = (boolean) SPCommonUtil.get("all_select_hit_pic", true);
                    if (isFirstHit) {
                        showBatchExportTip();
                    }
                }
            } else {
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro") || getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                        || getPackageName().equals("cn.zxh.recovery.photorecovery.diskdigger")
                        || getPackageName().equals("cn.zhixiaohui.phone.recovery") || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    ((ImageView) findViewById(R.id.iv_all_select)).setImageResource(R.mipmap.allselect_n);
                } else {
                    selectAllLabel.setText("全选");
                }
                scanViewModel.clearSelection();
                onImageChanged(null, 0);
            }

        } else if (v.getId() == R.id.tv_rescan || v.getId() == R.id.ll_rescan) {
            // In pause-ad mode rescan opens the unlock popup instead and hides the ad hint.
            if (isAdHit) {
                showAdPopup("重新扫描");
                View toastView = findViewById(R.id.ll_ad_hit);
                if (toastView != null) {
                    toastView.setVisibility(View.GONE);
                }
                return;
            }
            showRescanConfirmDialog();
        } else if (v.getId() == R.id.ll_recover || v.getId() == R.id.ll_recover2) {
            //export
            isShowAd = true;
            // Type 1 is export, 2 delete and 3 share; each goes to the presenter with the free
            // count, and adConfigKey and actionType are then set to the matching variant.
            mPresenter.recoverOrExport(imageAdapter.getData(), 1, selectedCount);
            adConfigKey = "引导弹框_照片查找列表_导出";
            actionType = "导出";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "照片");

        } else if (v.getId() == R.id.ll_delete) {
            isShowAd = true;
            mPresenter.recoverOrExport(imageAdapter.getData(), 2, selectedCount);
            adConfigKey = "引导弹框_照片查找列表_删除";
            actionType = "删除";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "照片");
        } else if (v.getId() == R.id.ll_share) {
            //share
            isShowAd = true;
            mPresenter.recoverOrExport(imageAdapter.getData(), 3, selectedCount);
            adConfigKey = "引导弹框_照片查找列表_分享";
            actionType = "分享";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickShare", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "照片");
        } else if (v.getId() == R.id.ll_source_filter) {
            // Each filter tab needs scanned photos; one package also highlights the tab it opens.
            if (ListUtils.isNullOrEmpty(scanViewModel.getImageInfos())) {
                showToast("暂无数据");
                return;
            }
            if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                highlightFilterTab(sourceFilterText, filterArrowImageTwo, noPhotoLayout);
            }
            showSourceFilterPopup();
        } else if (v.getId() == R.id.ll_time_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getImageInfos())) {
                showToast("暂无数据");
                return;
            }
            if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                highlightFilterTab(timeFilterText, backIcon, sortLayout);
            }
            showTimeFilterPopup();
        } else if (v.getId() == R.id.ll_size_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getImageInfos())) {
                showToast("暂无数据");
                return;
            }
            if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                highlightFilterTab(sizeFilterText, filterArrowImageThree, sizeFilterLayout);
            }
            showDateFilterPopup();
        } else if (v.getId() == R.id.ll_type_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getImageInfos())) {
                showToast("暂无数据");
                return;
            }
            showMultiChoiceFilter();
        } else if (v.getId() == R.id.iv_sort_filter) {
            if (ListUtils.isNullOrEmpty(scanViewModel.getImageInfos())) {
                showToast("暂无数据");
                return;
            }
            showSortFilterPopup();
        } else if (v.getId() == R.id.tv_go_vip) {
            //开通会员
            VipPageLauncher.launch(this, adConfigKey);
        } else if (v.getId() == R.id.iv_hit_close) {
            exportLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFirstPhotoGuide() {
        // Highlights filterText with the view_guide_filter layout every time, since alwaysShow is
        // true, then writes the novice-guidance flag as 0.
        NewbieGuideHelper.with(this)
                .setLabel("guide1")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(filterText)
                        .setLayoutRes(R.layout.view_guide_filter))
                .show();
        SPCommonUtil.set("is_first_show_novice_guidance", 0);
    }

    @Override
    public void onDestroy() {
        // The observer is removed before the view model is released and before the base class
        // tears down.
        scanViewModel.getScanLiveData().removeObserver(scanObserver);
        scanViewModel.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to onRecoverFinish and super is skipped for them, so onRecoverFinish and
        // its dialogs decide whether the screen closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            onRecoverFinish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one before its bundle is read; the running scan is not
        // restarted here.
        setIntent(intent);
        getBundleData();
    }


    @Override
    public void onPause() {
        super.onPause();
        //记录点击付费页面时间
        if (isClickExperienceVip()) {
            // Only while the experience flag is set is its time updated as the screen goes to the
            // background.
            setClickExperienceVipTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Member status is rechecked on every return; members also lose the ad dialog held in
        // adManager.
        refreshUserInfo();
        if (SimplifyUtil.checkIsGoh()) {
            RecoverAdDialog adManager = this.adManager;
            if (adManager != null && adManager.isShowing()) {
                this.adManager.dismiss();
            }
        }
    }
    public TextView scanStateText;
    public ProgressBar scanProgress;


    public final void resetScanState() {
        // Returns every filter field to the value selectAll counts as unfiltered, drops the five
        // popups so they are rebuilt, and resets the progress texts and bar to 0.
        hasTimeFilter = false;
        hasSortFilter = false;
        allSelectedFlag = false;
        isAdFreeExporting = false;
        isExportRunning = false;
        hasLoadedPhotos = false;
        filterCategory = 0;
        lastClickTime = 0;
        activityCreateTime = System.currentTimeMillis();
        filterStartTime = 0L;
        filterEndTime = -1L;
        filterTypeId = -1;
        allFilterName = "全部";
        dateFilterPicker = null;
        onlyOneSelectPopup = null;
        multiChoicePicker = null;
        timeFilterPopup = null;
        sortPicker = null;
        scanFoundCount.setText("0");
        progressTwoText.setText("已扫描到0%");
        if (getPackageName().equals("com.example.firstapp")) {
            progressTwoText.setText("扫描进度0%");

        }

        scanProgress.setProgress(0);
        isScanPaused = false;
        // The label becomes the stop-scan text 200 ms later.
        selectAllText.postDelayed(() -> {
            showStopScanText();
        }, 200);
        selectAllText.setVisibility(View.VISIBLE);
        collapsingToolbar.setVisibility(View.VISIBLE);
        StatusBarUtil2.disableScroll(collapsingToolbar);
        scanStateText.setText("正在扫描中");
        if (getPackageName().equals("com.example.secondapp")) {
            scanStateText.setText("正在深度扫描照片...");
        }
        // Images and selection are cleared, the adapter's count is set to 0 with a full redraw,
        // footers are removed and any open result dialog is closed.
        scanViewModel.clearImages();
        recyclerView.setVisibility(View.VISIBLE);

        emptyContainerLayout.setVisibility(View.GONE);
        filterText.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        relativeEmptyLayout.setVisibility(View.GONE);
        rlEmptyState.setVisibility(View.VISIBLE);
        recoverText.setText("立即" + exportLabel);
        recoverBottomText.setText("立即" + exportLabel);
        recoverCountText.setText("");
        recoverCountText.setVisibility(View.GONE);
        recoverCountBottomText.setVisibility(View.GONE);

        // selectItem(0) greys the bottom bar and hides its counters.
        selectItem(0);
        scanViewModel.clearSelection();
        scanViewModel.clearImages();
        if (imageAdapter != null) {
            imageAdapter.setDataCount(0);
            imageAdapter.notifyDataSetChanged();
            imageAdapter.removeAllFooterView();
        }

        if (adHelper != null) {
            adHelper.dismiss();
        }
        if (getPackageName().equals("com.example.thirdapp")) {
            bottomLayout.setVisibility(View.GONE);
        }
        // The free count is reloaded from ScanFreeUtil. One package dims select-all to 40% and
        // disables it until END_SCAN or STOP enables it again.
        refreshSelectedCount();
        if (getPackageName().equals("com.example.firstapp")) {
            selectAllLabel.setAlpha(0.4f);
            selectAllLabel.setClickable(false);
            findViewById(R.id.iv_all_select).setAlpha(0.4f);
            findViewById(R.id.iv_all_select).setClickable(false);
        }
        LinearLayout llAdHit = findViewById(R.id.ll_ad_hit);
        if (llAdHit != null) {
            llAdHit.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        // Without scan paths the external storage root is scanned; either way isFirstLoad becomes
        // false, the presenter is told the paths, state is reset and the scan starts.
        if (ListUtils.isNullOrEmpty(paths)) {
            isFirstLoad = false;
            paths = new ArrayList<>();
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            isFirstLoad = false;
        }
        mPresenter.showPaths(paths);
        resetScanState();
        startImageScan();
    }

    @Override
    public void showWheelProgressDialog(int progress, String msg) {
        // Whitelisted packages receive progress as an RxBus event instead of the base dialog.
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getInstance().post(new RecoverProgressAdEvent(this, progress, msg, true));
        } else {
            super.showWheelProgressDialog(progress, msg);
        }
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    public void onDataReload() {
    }

    @Override
    public AppCompatActivity getActivityContext() {
        return this;
    }


    /**
     * Reacts to the view model's scan states. START_SCAN shows the scanning header and empties the
     * grid; CHANGE pushes the growing list and progress; END_SCAN and STOP show the result layout,
     * switch the animation and, when consumeShowResult allows, show the result; CHECK redraws all
     * rows. ADD_DATA and CLICK change nothing.
     */
    public class ImageScanObserver implements Observer<ImageScan> {
        @Override
        public void onChanged(ImageScan imageScan) {
            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                getTitleText(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                getHeaderLayout(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                getRootLayout(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getTopBarLayout(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                // The image list is cleared as the scan begins and the adapter is pointed at the
                // empty list.
                getScanViewModel(PhotoRecoverListNewActivity.this).clearImages();
                StatusBarUtil2.disableScroll(getCollapsingToolbar(PhotoRecoverListNewActivity.this));
                getScanStateText(PhotoRecoverListNewActivity.this).setText("正在扫描中");
                if (getPackageName().equals("com.example.secondapp")) {
                    getScanStateText(PhotoRecoverListNewActivity.this).setText("正在深度扫描照片...");
                }
                if (getPhotoAdapter(PhotoRecoverListNewActivity.this) != null) {
                    getPhotoAdapter(PhotoRecoverListNewActivity.this).updateData(getScanViewModel(PhotoRecoverListNewActivity.this).getImageInfos());
                }

            } else if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                try {
                    // The adapter gets the view model's list on every change, and both counts show
                    // its size.
                    List list = getScanViewModel(PhotoRecoverListNewActivity.this).getImageInfos();
                    new StringBuilder().append("list.size():").append(getImageList(PhotoRecoverListNewActivity.this).size());
                    if (!ListUtils.isNullOrEmpty(list)) {
                        getPhotoRecyclerView(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                        getSortBar(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);

                    }
                    new StringBuilder().append("adapter==null:").append(getPhotoAdapter(PhotoRecoverListNewActivity.this) == null);
                    if (getPhotoAdapter(PhotoRecoverListNewActivity.this) != null) {
                        new StringBuilder().append("adapter.getData().size():").append(getPhotoAdapter(PhotoRecoverListNewActivity.this).getData().size());
                        getPhotoAdapter(PhotoRecoverListNewActivity.this).updateData(list);
                        new StringBuilder().append("adapter.getData().size():").append(getPhotoAdapter(PhotoRecoverListNewActivity.this).getData().size());
                        getSizeText(PhotoRecoverListNewActivity.this).setText(list.size() + "");
                        getSortLabel(PhotoRecoverListNewActivity.this).setText(list.size() + "");
                        int process = imageScan.getCurrentIndex();
                        new StringBuilder().append("totalNumOfFolder:").append(getTotalNumOfFolder(PhotoRecoverListNewActivity.this));
                        if (getTotalNumOfFolder(PhotoRecoverListNewActivity.this) != 0) {
                            // Percent = current index * 100 / folder total, kept between 1 and 99:
                            // 7 of 40 gives 17, 0 gives 1 and 40 of 40 gives 99, so only END_SCAN
                            // shows 100. A folder total of 0 skips this block.
                            int percent = process * 100 / getTotalNumOfFolder(PhotoRecoverListNewActivity.this);
                            if (percent == 0)
                                percent = 1;
                            if (percent >= 100) {
                                percent = 99;
                            }
                            getScanFoundCount(PhotoRecoverListNewActivity.this).setText(String.valueOf(percent));
                            getScanTimeText(PhotoRecoverListNewActivity.this).setText("已扫描到" + percent + "%");
                            if (getPackageName().equals("com.example.firstapp")) {
                                getScanTimeText(PhotoRecoverListNewActivity.this).setText("扫描进度" + percent + "%");
                            }
                            getScanProgress(PhotoRecoverListNewActivity.this).setProgress(percent);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.ADD_DATA) {

            } else if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {
                new StringBuilder().append("imageScanViewModel.getImageInfos().size():").append(getScanViewModel(PhotoRecoverListNewActivity.this).getImageInfos().size());
                getTitleText(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getHeaderLayout(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getRecoverBar(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                // The stop button is hidden once the scan has ended.
                getStopScanText(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                if (getPackageName().equals("com.example.firstapp")) {
                    getSelectAllLabel(PhotoRecoverListNewActivity.this).setAlpha(1f);
                    getSelectAllLabel(PhotoRecoverListNewActivity.this).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1f);
                    findViewById(R.id.iv_all_select).setClickable(true);
                }
                getTopBarLayout(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getRootLayout(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);

                getScanStateText(PhotoRecoverListNewActivity.this).setText("扫描完成");

                getStopScanText(PhotoRecoverListNewActivity.this).setText("全选");
                getSelectAllLabel(PhotoRecoverListNewActivity.this).setText("全选");
                // Marks the scan as paused, so tv_right taps now toggle select-all.
                setScanPaused(PhotoRecoverListNewActivity.this, true);
                getScanFoundCount(PhotoRecoverListNewActivity.this).setText(String.valueOf(100));
                getScanTimeText(PhotoRecoverListNewActivity.this).setText("已扫描到100%");
                if (getPackageName().equals("com.example.firstapp")) {
                    getScanTimeText(PhotoRecoverListNewActivity.this).setText("扫描进度100%");
                }
                getScanProgress(PhotoRecoverListNewActivity.this).setProgress(100);
                // Closes the loading dialog the stop handler may have opened.
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(getCurrentPath(PhotoRecoverListNewActivity.this))) {
                    getDateText(PhotoRecoverListNewActivity.this).setText(getCurrentPath(PhotoRecoverListNewActivity.this) + "(" + getPhotoAdapter(PhotoRecoverListNewActivity.this).getData().size() + ")");
                }
                // The result dialog or ad event appears only when consumeShowResult returns true;
                // scrolling of the collapsing toolbar is turned back on at the same time.
                if (getScanViewModel(PhotoRecoverListNewActivity.this).consumeShowResult()) {
                    StatusBarUtil2.enableScroll(getCollapsingToolbar(PhotoRecoverListNewActivity.this));
                    startScan(PhotoRecoverListNewActivity.this);

                }
                pauseScan(PhotoRecoverListNewActivity.this);
                // No photos: the empty view is shown and the grid and filter bar hidden. Otherwise
                // the grid is shown and the VIP guide refreshed through stopScan.
                if (ListUtils.isNullOrEmpty(getScanViewModel(PhotoRecoverListNewActivity.this).getImageInfos())) {
                    getPhotoRecyclerView(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                    getSortBar(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    getToolbarBar(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                } else {
                    getPhotoRecyclerView(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    getSortBar(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                    stopScan(PhotoRecoverListNewActivity.this);

                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {
                if (getPhotoAdapter(PhotoRecoverListNewActivity.this) != null) {
                    getPhotoAdapter(PhotoRecoverListNewActivity.this).notifyDataSetChanged();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CLICK) {

            } else if (imageScan.getState() == ImageScan.ImageScanState.STOP) {

                // Manual stop: the same result layout as END_SCAN, but the progress texts keep
                // their last values and no empty-list handling runs.
                getTitleText(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getHeaderLayout(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getTopBarLayout(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getRootLayout(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);
                getRecoverBar(PhotoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getStopScanText(PhotoRecoverListNewActivity.this).setVisibility(View.GONE);

                if (getPackageName().equals("com.example.firstapp")) {
                    getSelectAllLabel(PhotoRecoverListNewActivity.this).setAlpha(1f);
                    getSelectAllLabel(PhotoRecoverListNewActivity.this).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1f);
                    findViewById(R.id.iv_all_select).setClickable(true);
                }
                dismissLoadingDialog();
                pauseScan(PhotoRecoverListNewActivity.this);
                int size = getPhotoAdapter(PhotoRecoverListNewActivity.this).getData().size();
                if (!TextUtils.isEmpty(getCurrentPath(PhotoRecoverListNewActivity.this))) {
                    getDateText(PhotoRecoverListNewActivity.this).setText(getCurrentPath(PhotoRecoverListNewActivity.this) + "(" + size + ")");
                }
                if (getScanViewModel(PhotoRecoverListNewActivity.this).consumeShowResult()) {
                    StatusBarUtil2.enableScroll(getCollapsingToolbar(PhotoRecoverListNewActivity.this));
                    startScan(PhotoRecoverListNewActivity.this);
                }
            }
        }
    }
}
