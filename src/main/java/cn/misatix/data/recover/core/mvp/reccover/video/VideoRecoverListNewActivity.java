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
import cn.belvotor.chat.recovery.manager.AdHelper;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.AdRecoverDialog;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.ExportDialog;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.AdManager2;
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

public class VideoRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {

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
    public AdManager2 adManager;
    public MarqueeView bottomMarqueeView;
    public AdEventHelper adEventHelper;
    public PraiseDialog2 secondPraiseDialog;
    public CountdownDialog countdownDialog;
    public AdRecoverDialog adRecoverDialog;
    public PraiseDialog praiseDialog;
    public FirstVipGuidePop firstVipGuidePopup;
    public AdHelper adHelper;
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
    public int scanNum;
    public int currentPage = 1;
    public int fileCategory = 3;
    public String rightButtonText = "导出";
    public List<String> paths = new ArrayList<>();
    /**
     * The observer is created together with the activity, so the same instance is available for
     * both registering and removing.
     */
    public Observer<ImageScan> videoObserver = new ScanResultObserver();
    public List<FileSelectBean> fileBeans = new ArrayList<>();
    public boolean hasFilter = false;
    public int selectedCount = 0;
    public boolean isEditMode = false;
    public boolean allSelected = false;
    public String selectedTime = null;
    public List<FilterSelectBean> timeFilterList = new ArrayList<>();
    public List<FilterSelectBean> dateFilterList = new ArrayList<>();
    public List<FilterSelectBean> sizeFilterList = new ArrayList<>();
    public List<FilterSelectBean> sortFilterList = new ArrayList<>();
    public List<FilterSelectBean> typeFilterList = new ArrayList<>();
    public long lastClickTime = 0L;
    /**
     * This is captured when the activity object is constructed, not when the scan starts.
     */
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

    private void adjustToolbarHeight() {
        // getHeight() returns 0 until the toolbar has been laid out, so this only gives a real
        // height after the first layout pass.
        StatusBarUtil2.applyToolbarHeight(collapsingToolbar.getHeight());
    }

    private void submitFeedback(String content, String contact) {
        // TextUtils.isEmpty treats both null and "" as empty. The dialog stays open on empty
        // content so the user can correct it. An empty contact is still accepted.
        if (TextUtils.isEmpty(content)) {
            showToast("反馈内容不能为空");
            return;
        }
        feedbackHelper.dismiss();
        // The presenter takes the contact first and the content second, which is the reverse of
        // this method's parameter order.
        mPresenter.feedBackAdd(contact, content);
    }

    /**
     * Moves the drag handle along the list and scrolls the list by the same distance.
     */
    private boolean onDragHandleTouch(View v, MotionEvent event) {
        // Every gesture event is consumed, so the handle keeps receiving the whole drag. Raw
        // (screen) Y is used because the handle itself moves; a view-relative Y would shift under
        // the finger as the handle moves.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                // The list is disabled for the duration of the drag and re-enabled only on up or
                // cancel.
                recyclerView.setEnabled(false);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dY = event.getRawY() - lastTouchY;
                // The full dY is passed on to scrollByDrag even when the handle below is clamped
                // at an edge. lastTouchY is updated before the clamping, so each move is measured
                // from the previous finger position, not from the handle's position.
                scrollByDrag(dY);
                lastTouchY = event.getRawY();

                // This keeps the handle within [0, list height - handle height]. For example, with
                // a list height of 1000, a handle height of 80, the handle at 900 and dY of 50:
                // 900 + 50 + 80 = 1030 >= 1000, so the handle is pinned at 920.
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
            // Cancel must be handled too. Otherwise an interrupted gesture would leave the list
            // disabled.
            case MotionEvent.ACTION_CANCEL:
                recyclerView.setEnabled(true);
                return true;
        }
        return true;
    }

    private void onScanStopped() {
        // The loading dialog is dismissed first, so the result views below are not left behind it.
        dismissLoadingDialog();

        filterText.setVisibility(View.VISIBLE);
        StatusBarUtil2.applyToolbar(collapsingToolbar);
        bottomBarLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        bottomActionLayout.setVisibility(View.GONE);

        scanningText.setText("扫描已停止");
        rightText.setText("全选");

        // Once the scan has stopped, the list is in edit mode and the right-hand text switches
        // from the stop label to the select-all label.
        isEditMode = true;
    }

    private void updateFileList(List fileBeans) {
        videoAdapter.setFileList(fileBeans);
    }

    /**
     * Every key written here must match the key used when the bundle is read back. The parameter
     * order differs from the put order: type goes to "key_type" and fileType goes to
     * "key_file_type". childFileType and file_type are also stored under separate keys.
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
        // The cast throws ClassCastException if the list implementation is not Serializable
        // (ArrayList is). A null list passes the cast and is stored as null.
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
}
