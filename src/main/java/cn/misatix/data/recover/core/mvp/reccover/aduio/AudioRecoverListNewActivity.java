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
import cn.belvotor.chat.recovery.manager.AdHelper;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.AudioPreviewDialog;
import cn.belvotor.chat.recovery.manager.AdRecoverDialog;
import cn.belvotor.chat.recovery.manager.AppPaths2;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.ExportDialog;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.AdManager2;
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

/**
 * Audio recovery list screen. It shows scanned audio files, supports filtering, sorting and
 * multi-select, and hands feedback and actions to RecoverFilePresenter2.
 */
public class AudioRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {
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
    public AdManager2 adManager;
    public AdEventHelper adEventHelper;
    public CountdownDialog countdownDialog;
    public LinearLayout llMarquee;
    public AdRecoverDialog adRecoverDialog;
    public AdHelper adHelper;
    public FirstVipGuidePop firstVipGuidePop;
    public PraiseDialog praiseDialog;
    public ExportDialog exportDialog;
    public SingleBtnDialog singleBtnDialog;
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
    public int actionMode = 1;
    public int defaultTabIndex = 3;
    /**
     * Action label shown to the user; guideActionText holds the same text separately.
     */
    public String mActionName = "导出";
    public List<String> filePaths = new ArrayList<>();
    public String pendingOpenFilePath = null;
    public boolean allSelected = false;
    public int checkedCount = 0;
    public boolean isScanFinished = false;
    public boolean hasShownGuide = false;
    /**
     * The observer is created with the activity, so it exists before any scan result can arrive.
     */
    public Observer<ImageScan> imageScanObserver = new ImageScanObserver();
    public List<FileSelectBean> mFileSelectBeanList = new ArrayList<>();
    public List<FilterSelectBean> filterListOne = new ArrayList<>();
    public List<FilterSelectBean> filterListTwo = new ArrayList<>();
    public List<FilterSelectBean> filterListThree = new ArrayList<>();
    public List<FilterSelectBean> filterListFour = new ArrayList<>();
    public List<FilterSelectBean> filterListFive = new ArrayList<>();
    public long searchTime = 0L;
    /**
     * Set when the activity object is constructed, not when a scan starts.
     */
    public long lastScanTime = System.currentTimeMillis();
    public long elapsedTime = 0L;
    public long fileSize = -1L;
    public int filterType = 0;
    public boolean isAll = true;
    /**
     * Starts at -1, outside any valid list index.
     */
    public int selectPosition = -1;
    public boolean autoRefresh = true;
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
    public boolean praiseDialogEnabled = true;
    // endregion

    private void showStopScanText() {
        tvStopScan.setText("停止扫描");
    }

    private void submitFeedback(String content, String contact) {
        // Only empty content is rejected. The dialog stays open so the user can retry, and an
        // empty contact is still sent.
        if (TextUtils.isEmpty(content)) {
            showToast("反馈内容不能为空");
            return;
        }
        feedbackDialog.dismiss();
        // The presenter takes contact first and content second, the reverse of this method's
        // parameters. Keep that order when editing either signature.
        mPresenter.feedBackAdd(contact, content);
    }

    private void onFileItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap while any popup is open only clears the selection. Nothing plays, so the first tap
        // closes the overlay instead of starting playback behind it.
        if (isAnyPopupShowing()) {
            clearSelection();
            return;
        }
        FileSelectBean item = (FileSelectBean) adapter.getItem(position);
        // A tap that yields no item is ignored rather than failing on getFile().
        if (item == null) {
            return;
        }
        // The path list is copied once per tap. An entry matches by substring anywhere in the
        // absolute path, not only as a prefix, and any single match marks the file as encrypted.
        List<String> list = new ArrayList<>(Arrays.asList(AppPaths2.ENCRYPTED_AUDIO_PATHS));
        boolean inEncryptedPath = false;
        for (String path : list) {
            // The extension is upper-cased before comparing, so "amr", "Amr" and "AMR" are all
            // treated alike. Files outside the listed paths play even when they are AMR.
            if (item.getFile().getAbsolutePath().contains(path)) {
                inEncryptedPath = true;
            }
        }
        // AMR files under these paths are encrypted and cannot be played
        if (FileUtils4.getFileExtension(item.getFile().getAbsolutePath()).toUpperCase().equals("AMR") && inEncryptedPath) {
            ToastUtil.show("该音频已加密，不能播放");
        } else {
            playAudioFile(item.getFile());
        }
    }

    /**
     * 设置窗口背景透明度（2 = FLAG_DIM_BEHIND）
     */
    public static void setWindowAlpha(AppCompatActivity activity, boolean showAlpha) {
        // A null activity is a no-op, so callers may pass a reference that is already gone.
        if (activity != null) {
            if (showAlpha) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                // Showing sets alpha to 0.7 and adds the dim flag. Hiding must undo both, or the
                // window stays translucent after the popup closes.
                attributes.alpha = 0.7F;
                activity.getWindow().addFlags(2);
                // Changes to the returned params only take effect once they are written back
                // through setAttributes.
                activity.getWindow().setAttributes(attributes);
            } else {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.alpha = 1.0F;
                // The flag is cleared before the params are reapplied, so the restored alpha of
                // 1.0 is not dimmed again.
                activity.getWindow().clearFlags(2);
                activity.getWindow().setAttributes(attributes);
            }
        }
    }

    /**
     * The raw list is handed straight to the adapter without a type check on its elements.
     */
    private void updateFileList(List list) {
        fileAdapter.setDataList(list);
    }
}
