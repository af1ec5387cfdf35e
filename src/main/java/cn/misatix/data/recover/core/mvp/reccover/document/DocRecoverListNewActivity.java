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
import cn.belvotor.chat.recovery.manager.AdBannerHelper;
import cn.belvotor.chat.recovery.manager.AdEventHelper;
import cn.belvotor.chat.recovery.manager.AdHelper;
import cn.belvotor.chat.recovery.manager.AdManager;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.AppBarHeightHolder;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.ExportDialog;
import cn.belvotor.chat.recovery.manager.FileSearchController;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.GuideDialog;
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverFileContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.belvotor.chat.recovery.manager.ScanProgressDialog;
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

/**
 * 文档扫描列表
 */

public class DocRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverFileContract.RecoverFileView, RecoverListCallback,
        View.OnClickListener {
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
    public ScanProgressDialog scanProgressDialog;
    public ConfirmDialog confirmDialog;
    public ConfirmDialog deleteDialog;
    public RecoverSuccessDialog recoverSuccessDialog;
    public PraiseDialog praiseDialog;
    public GuideDialog guideDialog;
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
    public FileSelectAdapter fileAdapter;
    public String scanType;
    public ImageView bottomShareIcon;
    public FileScanViewModel scanViewModel;
    public FileSearchController fileSearchController;
    public LinearLayout adBannerLayout;
    public TextView instantRecoverText;
    public TextView recoverNowText;
    public int selectedCount;
    public MarqueeView marqueeTop;
    public MarqueeView marqueeView;
    public AdBannerHelper adBannerHelper;
    public AdManager adManager;
    public AdHelper adHelper;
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
    public int selectedCount2;
    public TextView deleteLabelTextRight;
    public TextView filterHintText2;
    public RelativeLayout bottomBarLayout;
    public LinearLayout recover2Layout;
    public TextView sortText;
    public FilteSortSelectDatepicker sortPopup;
    /**
     * Page counting starts at 1, not 0.
     */
    public int currentPage = 1;
    public int columnCount = 3;
    public String exportLabel = "导出";
    public List<String> pathList = new ArrayList<>();
    public String pageTitle = null;
    public boolean isExporting = false;
    public int exportType = 0;
    public boolean isAllSelected = false;
    public boolean allSelected = false;
    /**
     * Created together with the activity object, so the same observer instance is available for
     * the whole life of this activity.
     */
    public Observer<ImageScan> scanObserver = new MobileDataObserver();
    /**
     * The list fields start as empty lists rather than null, so they can be iterated before any
     * data arrives.
     */
    public List<FileSelectBean> fileList = new ArrayList<>();
    public List<FilterSelectBean> filterTypeList = new ArrayList<>();
    public List<FilterSelectBean> filterTimeList = new ArrayList<>();
    public List<FilterSelectBean> filterSizeList = new ArrayList<>();
    public List<FilterSelectBean> filterList = new ArrayList<>();
    public List<FilterSelectBean> filterSourceList = new ArrayList<>();
    /**
     * The time and size bounds start at 0 and are replaced through setMinFileTime, setMaxFileTime
     * and setMinFileSize.
     */
    public long minFileTime = 0L;
    /**
     * Evaluated once, when the activity object is constructed. It does not advance afterwards
     * unless setMaxFileTime stores a new value.
     */
    public long maxFileTime = System.currentTimeMillis();
    public long minFileSize = 0L;
    public long maxFileSize = -1L;
    public int sortType = 0;
    public boolean isFirstLoad = true;
    /**
     * Holds -1 until setExpandedState stores a value.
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
    public int scanFileCount = 0;
    public boolean isScanFinished = false;
    public boolean canLoadMore = true;
    public boolean showAd = true;

    /**
     * These static helpers take the activity as an explicit argument and only read a field, write
     * a field, or forward to an instance method. The setters return the value they stored, so they
     * can be used inside expressions.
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

    public static void callRefreshFileList(DocRecoverListNewActivity activity) {
        activity.refreshFileList();
    }

    public static ProgressBar getLoadingProgress(DocRecoverListNewActivity activity) {
        return activity.loadingProgress;
    }

    public static void callStopScan(DocRecoverListNewActivity activity) {
        activity.stopScan();
    }

    public static String setExportButtonText(DocRecoverListNewActivity activity, String exportButtonText) {
        activity.exportButtonText = exportButtonText;
        return exportButtonText;
    }

    public static ConfirmDialog getExitDialog(DocRecoverListNewActivity activity) {
        return activity.exitDialog;
    }

    public static void callStartScan(DocRecoverListNewActivity activity) {
        activity.startScan();
    }

    public static void callOnScanFinished(DocRecoverListNewActivity activity) {
        activity.onScanFinished();
    }

    public static ScanProgressDialog getScanProgressDialog(DocRecoverListNewActivity activity) {
        return activity.scanProgressDialog;
    }

    public static void callShowCountdownDialog(DocRecoverListNewActivity activity, String text, int countDown) {
        activity.showCountdownDialog(text, countDown);
    }

    public static void callUpdateBottomLayout(DocRecoverListNewActivity activity) {
        activity.updateBottomLayout();
    }

    public static ConfirmDialog getDeleteDialog(DocRecoverListNewActivity activity) {
        return activity.deleteDialog;
    }

    public static AdHelper getAdHelper(DocRecoverListNewActivity activity) {
        return activity.adHelper;
    }

    /**
     * Returns the same mActivity as getCurrentActivity, so the two are interchangeable.
     */
    public static AbstractSimpleActivity getHostActivity(DocRecoverListNewActivity activity) {
        return activity.mActivity;
    }

    public static void callShowAdFreeExportDialog(DocRecoverListNewActivity activity, String content, int adLocation) {
        activity.showAdFreeExportDialog(content, adLocation);
    }

    public static GuideDialog getGuideDialog(DocRecoverListNewActivity activity) {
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

    public static int setSortType(DocRecoverListNewActivity activity, int sortType) {
        activity.sortType = sortType;
        return sortType;
    }

    /**
     * Returns the same mPresenter as getPresenter.
     */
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

    public static void callShowFilterDialog(DocRecoverListNewActivity activity) {
        activity.showFilterDialog();
    }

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
     * Stores the caller's list reference without copying it. After this call, changes made through
     * either reference are seen by both the caller and the activity.
     */
    public static List setFileList(DocRecoverListNewActivity activity, List fileList) {
        activity.fileList = fileList;
        return fileList;
    }

    public static void callShowExitDialog(DocRecoverListNewActivity activity) {
        activity.showExitDialog();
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

    public static AdBannerHelper getAdBannerHelper(DocRecoverListNewActivity activity) {
        return activity.adBannerHelper;
    }

    public static void callInitFilterData(DocRecoverListNewActivity activity) {
        activity.initFilterData();
    }

    public static LinearLayout getAdBannerLayout(DocRecoverListNewActivity activity) {
        return activity.adBannerLayout;
    }

    public static void callShowFeedbackDialog(DocRecoverListNewActivity activity) {
        activity.showFeedbackDialog();
    }

    public static void callShowVipGuidePop(DocRecoverListNewActivity activity, String clickPostion) {
        activity.showVipGuidePop(clickPostion);
    }

    public static RecyclerView getFileRecyclerView(DocRecoverListNewActivity activity) {
        return activity.fileRecyclerView;
    }

    private void showStopScanText() {
        scanStatusText.setText("\u505c\u6b62\u626b\u63cf");
    }

    private void saveToolbarHeight() {
        // getHeight returns 0 until the toolbar has gone through layout. Calling this earlier
        // stores 0.
        AppBarHeightHolder.save(collapsingToolbar.getHeight());
    }

    private void submitFeedback(String content, String contact) {
        // TextUtils.isEmpty rejects both null and "". Whitespace-only content is still accepted.
        // On rejection the dialog stays open so the user can keep typing.
        if (TextUtils.isEmpty(content)) {
            showToast("\u53cd\u9988\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // The dialog is hidden before the request is sent. A result arriving later therefore
        // cannot find the dialog still showing.
        feedbackDialog.hideDialog();
        // The presenter takes contact first and content second, the reverse of this method's
        // parameter order.
        mPresenter.feedBackAdd(contact, content);
    }

    // 触摸事件处理
    private boolean onDragHandleTouch(View view, MotionEvent event) {
        float curY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw (screen) Y is used instead of view-relative Y because the handle itself
                // moves during the drag. A relative coordinate would shift under the finger.
                lastTouchY = event.getRawY();
                // The list stays disabled from DOWN until UP or CANCEL. Both end actions re-enable
                // it, so an interrupted gesture does not leave it disabled.
                fileRecyclerView.setEnabled(false);
                break;
            case MotionEvent.ACTION_MOVE:
                curY = event.getRawY();
                // Positive dy means the finger moved down. For example, raw Y going from 400 to
                // 430 gives dy = 30.
                float dy = curY - lastTouchY;
                scrollRecyclerByDelta(dy);
                // Reset after every MOVE, so dy is the step since the previous event, not the
                // total since DOWN.
                lastTouchY = event.getRawY();
                // 更新按钮位置，确保不会超出顶部或底部
                if (dragHandleIcon.getY() + dy + dragHandleIcon.getMeasuredHeight() >= fileRecyclerView.getHeight()) {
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
        // Every action is consumed, including ones the switch ignores. If DOWN were not consumed,
        // this view would receive no later MOVE or UP events, and the list would stay disabled.
        return true;
    }

    private void setAdapterList(List<FileSelectBean> result) {
        fileAdapter.setNewInstance(result);
    }

    public static Bundle getFilterBundle(List<String> listPath, String title, int type, int fileType, int sourceType,
            String childFileType, String file_type, String file_path, List<FilterSelectBean> filterList) {
        Bundle bundle = new Bundle();
        // The list is cast to Serializable. A list type that does not implement it throws
        // ClassCastException here, while null passes through unchanged.
        bundle.putSerializable("key_for_paths", (Serializable) listPath);
        bundle.putString("key_title", title);
        bundle.putInt("key_file_type", fileType);
        bundle.putInt("key_source_type", sourceType);
        bundle.putInt("key_type", type);
        bundle.putString("key_child_type", childFileType);
        bundle.putString("key_type_file", file_type);
        bundle.putString("key_path_file", file_path);
        // This key string must match, character for character, the key used where the bundle is
        // read back. Otherwise the filter list comes back as null.
        bundle.putSerializable("key_fileter", (Serializable) filterList);
        return bundle;
    }

    /**
     * Writes the same keys as getFilterBundle except the filter list. A reader asking for that
     * list receives null from bundles built here.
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
        // A null activity makes this a no-op rather than an error.
        if (activity != null) {
            if (showAlpha) {
                // Changing the attributes object alone has no effect. The window applies the new
                // alpha only when the object is passed back through setAttributes.
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                // 0.7 renders the window at 70% opacity. The restore branch sets it back to fully
                // opaque (1.0).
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
}
