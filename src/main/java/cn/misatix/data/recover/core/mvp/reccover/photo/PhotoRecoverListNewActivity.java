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
import cn.belvotor.chat.recovery.manager.BaseRecoverPresenter;
import cn.belvotor.chat.recovery.manager.CollapsingHeightHolder;
import cn.belvotor.chat.recovery.manager.ColorUtil;
import cn.belvotor.chat.recovery.manager.CommonTipDialog;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.ExportSuccessDialog;
import cn.belvotor.chat.recovery.manager.ExportTipDialog;
import cn.belvotor.chat.recovery.manager.FeedbackTipDialog;
import cn.belvotor.chat.recovery.manager.FilterTipDialog;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.PraiseTipDialog;
import cn.belvotor.chat.recovery.manager.ProgressTipDialog;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverHintDialog;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.ScanExitDialog;
import cn.belvotor.chat.recovery.manager.ShareTipDialog;
import cn.belvotor.chat.recovery.manager.UnlockTipDialog;
import cn.belvotor.chat.recovery.manager.VipGuideDialog;
import cn.belvotor.chat.recovery.manager.WatchAdDialog;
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

/**
 * Screen that lists photos found by a scan. It holds the view references, the dialogs and popups
 * it can open, and the filter, selection and export state. The public static accessors below let
 * other classes read and write this state through an explicit activity argument.
 */
public class PhotoRecoverListNewActivity extends BaseServiceActivity<ImageRecoverPresenter>
        implements ImageRecoverContract.View, RecoverListCallback, View.OnClickListener {

    // UI Components
    public RelativeLayout topBarLayout;
    public TextView titleText;
    public ImageView backImage;
    public FrameLayout contentFrame;
    public LinearLayout headerLayout;
    public ImageView shareImage;
    public ImageView moreImage;
    public ImageView checkImage;
    public ImageView filterImage;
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
    public LinearLayout stickyHeaderLayout;
    public ImageView stickyFilterImage;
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
    public int selectedCount;
    public boolean isSelectMode;
    public float lastOffsetY;
    public int scanCount;
    public ImageScanViewModel scanViewModel;
    public ViewModelProvider viewModelProvider;
    public TextView hintText;

    // Dialog & Popup
    public ScanExitDialog scanExitDialog;
    public ExportTipDialog exportTipDialog;
    public UnlockTipDialog unlockTipDialog;
    public CommonTipDialog tipDialog;
    public FeedbackInputDialog feedbackDialog;
    public FeedbackTipDialog feedbackTipDialog;
    public VipGuideDialog vipGuideDialog;
    public Dialog filterDialog;
    public WatchAdDialog watchAdDialog;
    public PraiseTipDialog praiseTipDialog;
    public ShareWaySelecPopup sharePopup;
    public FreeExportDialog freeExportDialog;
    public CommonTipDialog exitTipDialog;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public FilteOnlyOneSelectDatepicker sourcePicker;
    public FilteOnlyOneSelectDatepicker datePicker;
    public FilteSortSelectDatepicker sortPicker;
    public FilterMultipleChoiceDatepicker multiChoicePicker;
    public MarqueeView marqueeView;
    public MarqueeView stickyMarqueeView;
    public ShareTipDialog shareTipDialog;
    public RecoverHintDialog recoverHintDialog;
    public AdUnlockDialog adUnlockDialog;
    public FirstVipGuidePop firstVipGuidePop;
    public FilterTipDialog filterTipDialog;
    public ProgressTipDialog progressTipDialog;
    public ExportSuccessDialog exportSuccessDialog;
    public CountdownDialog countdownDialog;
    public RatingDialog ratingDialog;
    public LinearLayout adContainer;
    public SingleBtnDialog singleBtnDialog;
    public CommonTipDialog deleteTipDialog;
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
    /**
     * Starts empty rather than null, so it can be iterated before anything is selected.
     */
    public List<String> selectedPaths = new ArrayList<>();
    public String fileTypeName = "";
    public String filePath = "";
    /**
     * Null until a path is assigned. getCurrentPath returns that null, so readers must handle it.
     */
    public String currentPath = null;
    public boolean isStickyVisible = false;
    public int clickCount = 0;
    public boolean allSelected = false;
    public boolean scanPaused = false;
    public String scanCompleteText = "扫描完成，共扫描到";
    public String filterHintText = "如果您的照片较多，可点击右上角【筛选】按钮查找.";
    public String exitConfirmText = "退出后再次进入需重新扫描，确认退出吗？";
    /**
     * A single observer instance is created per activity object along with the fields.
     */
    public Observer<ImageScan> scanObserver = new ImageScanObserver();
    /**
     * Starts empty rather than null, so it can be read before any scan result arrives.
     */
    public List<ImageInfo> imageList = new ArrayList<>();
    public List<FilterSelectBean> dateFilterList = new ArrayList<>();
    public List<FilterSelectBean> filterOptionList = new ArrayList<>();
    public List<FilterSelectBean> filterFormatList = new ArrayList<>();
    public List<FilterSelectBean> dateFilterItems = new ArrayList<>();
    public List<FilterSelectBean> sortFilterItems = new ArrayList<>();
    public long lastClickTime = 0L;
    /**
     * Set when the activity object is constructed. setActivityCreateTime can restart this
     * reference time.
     */
    public long activityCreateTime = System.currentTimeMillis();
    /**
     * The time filter starts with a start of 0 and an end of -1. setFilterStartTime and
     * setFilterEndTime replace these values.
     */
    public long filterStartTime = 0L;
    public long filterEndTime = -1L;
    public int filterCategory = 0;
    public boolean isFirstLoad = true;
    public int filterTypeId = -1;
    public boolean includeHidden = true;
    public String allFilterName = "全部";
    /**
     * Both filter flags start false and are changed only through their static setters or directly
     * on the fields.
     */
    public boolean hasTimeFilter = false;
    public boolean hasSortFilter = false;
    public boolean allSelectedFlag = false;
    /**
     * isAdFreeExporting and isExportRunning start false. They are read and written only through
     * the accessors below or directly on the fields.
     */
    public boolean isAdFreeExporting = false;
    public boolean isExportRunning = false;
    public boolean hasLoadedPhotos = false;
    public int fakeProgress = 0;
    public boolean isAdHit = false;
    public boolean isShowAd = true;
    public boolean isDefaultView = true;
    public String adConfigKey = "引导弹框_照片查找列表_导出";
    public String actionType = "导出";

    /**
     * Like the other setters here, this returns the value it stores, so a caller can assign and
     * use the value in one expression.
     */
    public static long setFilterStartTime(PhotoRecoverListNewActivity activity, long filterStartTime) {
        activity.filterStartTime = filterStartTime;
        return filterStartTime;
    }

    public static ScanExitDialog getScanExitDialog(PhotoRecoverListNewActivity activity) {
        return activity.scanExitDialog;
    }

    public static FeedbackInputDialog getFeedbackDialog(PhotoRecoverListNewActivity activity) {
        return activity.feedbackDialog;
    }

    public static CountdownDialog getCountdownDialog(PhotoRecoverListNewActivity activity) {
        return activity.countdownDialog;
    }

    /**
     * Lets callers outside this class refresh the export button, which is private to the activity.
     */
    public static void callUpdateExportButton(PhotoRecoverListNewActivity activity) {
        activity.updateExportButton();
    }

    public static CommonTipDialog getTipDialog(PhotoRecoverListNewActivity activity) {
        return activity.tipDialog;
    }

    public static int getCurrentMode(PhotoRecoverListNewActivity activity) {
        return activity.currentMode;
    }

    /**
     * getPresenter, getPresenterRef, accessPresenter and presenterOf all return the same
     * mPresenter, typed as BaseRecoverPresenter.
     */
    public static BaseRecoverPresenter getPresenter(PhotoRecoverListNewActivity activity) {
        return activity.mPresenter;
    }

    public static BaseRecoverPresenter getPresenterRef(PhotoRecoverListNewActivity activity) {
        return activity.mPresenter;
    }

    public static ImageRecoverAnim2Adapter getImageAdapter(PhotoRecoverListNewActivity activity) {
        return activity.imageAdapter;
    }

    public static int getSelectedCount(PhotoRecoverListNewActivity activity) {
        return activity.selectedCount;
    }

    public static CommonTipDialog getDeleteTipDialog(PhotoRecoverListNewActivity activity) {
        return activity.deleteTipDialog;
    }

    /**
     * activityOf returns the same mActivity as this accessor.
     */
    public static AbstractSimpleActivity getActivity(PhotoRecoverListNewActivity activity) {
        return activity.mActivity;
    }

    public static ExportTipDialog getExportTipDialog(PhotoRecoverListNewActivity activity) {
        return activity.exportTipDialog;
    }

    public static void callShowCountDownTip(PhotoRecoverListNewActivity activity, String text, int countDown) {
        activity.showCountDownTip(text, countDown);
    }

    public static VipGuideDialog getVipGuideDialog(PhotoRecoverListNewActivity activity) {
        return activity.vipGuideDialog;
    }

    public static int getScanType(PhotoRecoverListNewActivity activity) {
        return activity.scanType;
    }

    /**
     * Lets another class start a scan on this activity. callStopScan below is the matching stop
     * call.
     */
    public static void callStartScan(PhotoRecoverListNewActivity activity) {
        activity.startScan();
    }

    public static RatingDialog getRatingDialog(PhotoRecoverListNewActivity activity) {
        return activity.ratingDialog;
    }

    public static void callSetTabSelected(PhotoRecoverListNewActivity activity, TextView view, boolean select) {
        activity.setTabSelected(view, select);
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
        activity.stopScan();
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
     * The raw List is passed straight to showImages. The element type is not checked here.
     */
    public static void callShowImages(PhotoRecoverListNewActivity activity, List list) {
        activity.showImages(list);
    }

    public static BaseRecoverPresenter accessPresenter(PhotoRecoverListNewActivity activity) {
        return activity.mPresenter;
    }

    public static FreeExportDialog getFreeExportDialog(PhotoRecoverListNewActivity activity) {
        return activity.freeExportDialog;
    }

    public static BaseRecoverPresenter presenterOf(PhotoRecoverListNewActivity activity) {
        return activity.mPresenter;
    }

    public static ShareTipDialog getShareTipDialog(PhotoRecoverListNewActivity activity) {
        return activity.shareTipDialog;
    }

    public static CommonTipDialog getExitTipDialog(PhotoRecoverListNewActivity activity) {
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
        activity.showVipGuide(clickPostion);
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
        activity.showFilterTip();
    }

    public static TextView getStickyTitleText(PhotoRecoverListNewActivity activity) {
        return activity.stickyTitleText;
    }

    public static LinearLayout getRescanLayout(PhotoRecoverListNewActivity activity) {
        return activity.rescanLayout;
    }

    public static void callApplyFilter(PhotoRecoverListNewActivity activity) {
        activity.applyFilter();
    }

    public static void callShowFeedbackDialog(PhotoRecoverListNewActivity activity) {
        activity.showFeedbackDialog();
    }

    public static void callResetFilter(PhotoRecoverListNewActivity activity) {
        activity.resetFilter();
    }

    public static ImageScanViewModel getScanViewModel(PhotoRecoverListNewActivity activity) {
        return activity.scanViewModel;
    }

    private void setScanLineY(float y) {
        // setY positions the line in pixels relative to its parent, ignoring its layout position.
        // Callers move it by passing successive y values.
        scanLineImage.setY(y);
    }

    private void showStopScanText() {
        // Resets the label each time it is called, so earlier text on this view is overwritten.
        stopScanText.setText("停止扫描");
    }

    private void saveToolbarHeight() {
        // getHeight() is 0 until the view has been through a layout pass. Call this only after
        // layout, or a height of 0 is stored.
        CollapsingHeightHolder.save(collapsingToolbar.getHeight());
    }

    /**
     * Handles app bar scroll. verticalOffset is 0 when the app bar is fully expanded and grows
     * more negative as it collapses, so its absolute value is the collapsed distance in pixels.
     */
    private void onAppBarOffsetChanged(AppBarLayout layout, int verticalOffset) {
        float abs = Math.abs(verticalOffset * 1.0F);
        // Only this app variant fades the navigation bar background in while collapsing
        if (AppUtils.getAppPackageName().equals("cn.yunzhimi.topspeed.recovery")) {
            // Alpha is the collapsed fraction. With a scroll range of 300 and an offset of -150,
            // the alpha is 150 / 300 = 0.5. Fully collapsed gives 1, fully expanded gives 0.
            navBarLayout.setBackgroundColor(ColorUtil.applyAlpha(getResources().getColor(R.color.bg_scan_navbar),
                    abs / layout.getTotalScrollRange()));
        }
        // Show the sticky header once the app bar is nearly fully collapsed
        if (!isStickyVisible) {
            // Both directions use the same threshold, 10 px short of the full scroll range. With a
            // range of 300, the header appears once abs passes 290 and hides once it drops below
            // 290. Exactly 290 leaves it as it is.
            if (abs > layout.getTotalScrollRange() - 10) {
                isStickyVisible = true;
                // 0 is View.VISIBLE.
                stickyHeaderLayout.setVisibility(0);
            }
        } else if (abs < layout.getTotalScrollRange() - 10) {
            isStickyVisible = false;
            // 4 is View.INVISIBLE. The header keeps its layout space while hidden, so the layout
            // around it does not shift.
            stickyHeaderLayout.setVisibility(4);
        }
    }

    /**
     * Arguments arrive as (content, type) but the presenter takes (type, content). Keep this order
     * when changing either signature.
     */
    private void submitFeedback(String content, String type) {
        // TextUtils.isEmpty is true for both null and "". Text made only of whitespace is not
        // caught and goes through.
        if (TextUtils.isEmpty(content)) {
            showToast("反馈内容不能为空");
            // The input dialog stays open on empty content, so the user can type and resubmit.
            return;
        }
        // The dialog is dismissed before the request is sent, so it closes whatever the request's
        // outcome.
        feedbackDialog.dismiss();
        mPresenter.feedBackAdd(type, content);
    }
}
