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
import cn.belvotor.chat.recovery.manager.LoadingTipDialog;
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverConfirmDialog;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.belvotor.chat.recovery.manager.RewardAdHelper;
import cn.belvotor.chat.recovery.manager.ShareDialog;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.belvotor.chat.recovery.manager.TipDialog;
import cn.belvotor.chat.recovery.manager.VipGuideDialog;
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

/**
 * Result list screen for the compressed-file scan. It observes ImageScan updates from
 * FileScanViewModel and hosts the filter, sort, export and VIP dialogs.
 */
public class ZipRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback
        , View.OnClickListener {
    public RelativeLayout adHitLayout;
    public TextView adHitText;
    public ImageView backIcon;
    public FrameLayout contentFrame;
    public LinearLayout adTopLayout;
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
    public TextView actionText;
    public TextView exportText;
    public LinearLayout bottomLayout;
    public TextView progressText;
    public TextView timeFilterText;
    public TextView sourceFilterText;
    public LinearLayout timeFilterLayout;
    public TextView sizeFilterText;
    public TextView sortText;
    public TextView typeFilterText;
    public TextView dateText;
    public ImageView dragHandle;
    public ProgressBar progressBar;
    public LinearLayout sortLayout;
    public ImageView selectAllIcon;
    public ImageView vipIcon;
    public ImageView closeAdIcon;
    public Dialog filterDialog;
    public TextView selectText;
    public TextView vipHintText;
    public LinearLayout selectLayout;
    public LinearLayout vipLayout;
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
    public FilteOnlyOneSelectDatepicker typeFilterPopup;
    public FilteOnlyOneSelectDatepicker sizeFilterPopup;
    public VipOpenDialog vipOpenDialog;
    public FilteOnlyOneSelectDatepicker dateFilterPopup;
    public FilteSortSelectDatepicker sortFilterPopup;
    public int sortType;
    public boolean scanPaused;
    public int scanCount;
    public boolean guideShown;
    public String scanPath;
    public FileScanViewModel scanViewModel;
    public ViewModelProvider viewModelProvider;
    public float lastTouchY;
    public TextView fileCountText;
    public int adapterItemCount;
    public ImageView guideEntryIcon;
    public LinearLayout buyVipLayout;
    public RewardAdHelper rewardAdHelper;
    public TextView buyVipText;
    public TextView vipDescText;
    public int fileCount;
    public FreeExportDialog freeExportDialog;
    public MarqueeView topMarqueeView;
    public MarqueeView bottomMarqueeView;
    public AdEventHelper adEventHelper;
    public AdRecoverDialog adRecoverDialog;
    public AdUnlockDialog adUnlockDialog;
    public VipGuideDialog vipGuideDialog;
    public RecoverConfirmDialog recoverConfirmDialog;
    public FirstVipGuidePop firstVipGuidePop;
    public LoadingTipDialog loadingTipDialog;
    public ShareDialog shareDialog;
    public LinearLayout adFooterLayout;
    public SingleBtnDialog singleBtnDialog;
    public LinearLayout headerLayout;
    public FileSelectAdapter fileAdapter;
    public TextView headerStatusText;
    public TextView headerRescanText;
    public TextView marqueeText;
    public TextView exportCountText;
    public RelativeLayout scanPanel;
    public LinearLayout loadMoreLayout;
    public TextView loadMoreText;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    /**
     * Paging starts at 1.
     */
    public int currentPage = 1;
    public String exportLabel = "导出";
    public Observer<ImageScan> imageScanObserver = new ImageScanObserver();
    public List<FileSelectBean> selectedFiles = new ArrayList<>();
    public List<String> selectedPaths = new ArrayList<>();
    public String childFileType = null;
    public int selectedCount = 0;
    public boolean allSelected = false;
    public boolean isLoading = false;
    public boolean isFirstLoad = true;
    public boolean isFilterApplied = false;
    public String scanCompletePrefix = "扫描完成，共扫描到";
    public String scanTipMessage = "如果您的压缩包较多，可点击右上角【筛选】按钮查找.";
    public String exitConfirmMessage = "退出后再次进入需重新扫描，确认退出吗？";
    /**
     * Option lists for the filter popups. Each one starts empty.
     */
    public List<FilterSelectBean> timeFilters = new ArrayList<>();
    public List<FilterSelectBean> fileTypeFilters = new ArrayList<>();
    public List<FilterSelectBean> sizeFilters = new ArrayList<>();
    public List<FilterSelectBean> sortFilters = new ArrayList<>();
    public List<FilterSelectBean> dateFilters = new ArrayList<>();
    public long startTime = 0L;
    /**
     * The default upper bound of the time filter is the moment this activity object was created,
     * not the moment the filter is applied.
     */
    public long endTime = System.currentTimeMillis();
    public long minSize = 0L;
    public long maxSize = -1L;
    public int filterTypeIndex = 0;
    public boolean firstScan = true;
    public int fileTypeFilter = -1;
    public String allLabel = "全部";
    public String eventName2 = "引导弹框_压缩包查找_列表_导出";
    public String actionType = "导出";
    public String currentKeyword = "";
    public String filePathName = "";
    public int scanProgress = 0;
    public boolean adHidden = false;
    public boolean isSortAscending = true;
    public boolean defaultFilter = true;

    private void showStopScanAction() {
        actionText.setText("\u505c\u6b62\u626b\u63cf");
    }

    /**
     * getHeight() returns 0 until the toolbar has been laid out, so calling this before the first
     * layout pass passes 0.
     */
    private void adjustCollapsingLayout() {
        // 根据折叠布局的高度进行调整
        StatusBarUtil2.adjustHeight(collapsingToolbar.getHeight());
    }

    /**
     * Tapping a list item only closes any open filter popups. Selection is not changed here.
     */
    private void onFileItemClick(BaseQuickAdapter adapter, View view, int position) {
        dismissPopups();
    }

    /**
     * Handles drag events on the handle. It always returns true so the handle consumes
     * ACTION_DOWN; without that, the later MOVE and UP events for the gesture would not reach this
     * listener.
     */
    private boolean onDragHandleTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                // 拖动期间禁用列表
                fileRecyclerView.setEnabled(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is taken from raw screen Y, because the handle itself moves and
                // coordinates relative to it would shift under the finger. Each MOVE measures from
                // the previous event, not from the touch start, so f is a per-event step.
                float f = event.getRawY() - lastTouchY;
                scrollRecyclerByOffset(f);

                // The baseline is updated before clamping, so movement lost at an edge is not
                // carried into the next step.
                lastTouchY = event.getRawY();
                // This keeps the handle's top inside [0, list height - handle height]. For
                // example, with a list height of 1000, a handle height of 80, Y = 900 and f = 30:
                // 900 + 30 + 80 = 1010 >= 1000, so Y becomes 920. The list still scrolls by the
                // full f.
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
            // CANCEL shares this branch so the list is re-enabled even when the gesture is taken
            // away, not only when the finger lifts.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手后恢复列表
                fileRecyclerView.setEnabled(true);
                break;
        }
        return true;
    }

    /**
     * 设置activity窗口透明度
     *
     * @param activity
     * @param show
     */
    public static void setWindowDim(AppCompatActivity activity, boolean show) {
        if (activity != null) {
            if (show) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 0.7f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Edits to the attributes only take effect once they are passed back through
                // setAttributes.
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
     * Replaces the adapter's whole result set with the given list rather than appending to it.
     */
    private void setFileList(List imageScans) {
        fileAdapter.setResults(imageScans);
    }

    /**
     * Switches from the scan panel to the result view and marks the list as all selected. The
     * loading dialog is dismissed last, after the views are updated.
     */
    private void showScanStopped() {
        // 显示结果区域，隐藏扫描面板
        adHitText.setVisibility(View.VISIBLE);
        StatusBarUtil2.hideToolbar(collapsingToolbar);
        adTopLayout.setVisibility(View.VISIBLE);
        adHitLayout.setVisibility(View.VISIBLE);
        scanPanel.setVisibility(View.GONE);

        scanStatusText.setText("\u626b\u63cf\u5df2\u505c\u6b62");
        actionText.setText("\u5168\u9009");
        allSelected = true;
        dismissLoadingDialog();
    }

}
