/*
 * Runs a screen that scans storage paths for document files, lists them with check boxes, and lets
 * the user export or recover, share, delete, search and filter them. getBundleData reads the
 * extras packed by buildArguments, initView binds the views and the filter drawer, and
 * initScanViewModel attaches ScanObserver to FileScanViewModel's LiveData so scan states drive the
 * progress labels, animations and list. User actions go to RecoverFilePresenter2, and its results
 * come back through the overridden contract and list-callback methods. Those paths share the
 * scanStarted flag, the freeNum free count, the selection count and the filter fields (sortType,
 * startTime, endTime, minSize, maxSize, formatFilter). Scanning starts only after
 * showRegisterReadWritePermissionsSuccess runs, and exit goes through detachScanObserver before
 * finish.
 */
package cn.misatix.data.recover.core.mvp.reccover.document;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.ArrayListUtils;
import cn.belvotor.chat.recovery.manager.FileSearchController;
import cn.belvotor.chat.recovery.manager.AdEventHelper;
import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.belvotor.chat.recovery.manager.ConfirmDialog2;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.NewbieGuideHelper;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.TimePickerDialog;
import cn.belvotor.chat.recovery.manager.ColorUtil;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.AppUtil;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.VipPageLauncher;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.TimeFormatUtils;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.FormatConstants;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.misatix.app.general.module.mvp.feedback.FeedbackInputDialog;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.model.GuidePage;
import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Plays four listener roles at once: the presenter's view contract, the adapter's list callback,
 * the filter boxes' change listener and every click target, so onClick and onCheckedChanged
 * dispatch by view id.
 */
public class DocRecoverListOldActivity extends BaseServiceActivity<RecoverFilePresenter2>
        implements RecoverContract.ClickListener, RecoverListCallback, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Bundle keys shared by buildArguments and getBundleData; the public ones can also be set by
     * callers that build their own extras.
     */
    private static final String KEY_LIST = "key_for_paths";
    private static final String KEY_TITLE = "key_title";
    private static final String CHILD_FILE_TYPE = "key_child_type";
    private static final String FREE_NUM = "key_free_num";
    public static final String KEY_TYPE = "key_type";
    /**
     * Read by getBundleData but not written by buildArguments, so darkStatusBar stays false unless
     * a caller adds this boolean itself.
     */
    public static final String KEY_DARKSTATUSBAR = "key_for_dark";
    public static final String KEY_SOURCE_TYPE = "key_source_type";

    /**
     * Footer spacer height in dp. showGuideAndFooter converts it to pixels, so the list ends with
     * blank space below the last row.
     */
    private static final int HEADER_AND_FOOTER_HEIGHT = 100;

    public TextView freeNumHitText;
    public LinearLayout hitLayout;
    public TextView goVipText;

    /**
     * Free export count from the extras. The adapter gets it as its free count, initFromIntent
     * forces it to 0 when checkIsGoh is true, and resetListState zeroes it when a non-default
     * filter result is shown.
     */
    public int freeNum;

    /**
     * Packs the screen's extras. lst is cast to Serializable, so a List implementation that is not
     * Serializable throws ClassCastException here. No dark-status-bar flag is written.
     */
    public static Bundle buildArguments(List<String> lst, String title, int type, int sourceType, String childFileType, int freeNum) {
        Bundle args = new Bundle();
        args.putSerializable(DocRecoverListOldActivity.KEY_LIST, (Serializable) lst);

        args.putString(DocRecoverListOldActivity.KEY_TITLE, title);
        args.putInt(DocRecoverListOldActivity.KEY_SOURCE_TYPE, sourceType);
        args.putInt(DocRecoverListOldActivity.KEY_TYPE, type);
        args.putString(DocRecoverListOldActivity.CHILD_FILE_TYPE, childFileType);
        args.putInt(DocRecoverListOldActivity.FREE_NUM, freeNum);
        return args;
    }

    /**
     * Set from KEY_TYPE. getBundleData uses 0 when the key is missing from a present bundle, so
     * this initializer of 1 holds only when the intent has no extras at all. It is also passed to
     * FileSearchController and to the presenter's export.
     */
    public int recoverType = 1;//0为恢复，其他为导出
    /**
     * Verb placed into buttons, toasts and dialog text; getBundleData switches it to the recover
     * verb when recoverType is 0.
     */
    public String exportVerb = "导出";
    public boolean darkStatusBar = false;
    /**
     * Selects which ShowAdEvent id showExitDialog posts on exit; it defaults to 2 when the bundle
     * lacks it.
     */
    public int sourceType;

    public LinearLayout topBottomLayout;
    public RelativeLayout toolbarLayout;
    public ImageView navBackIcon;
    public TextView titleText;
    public LottieAnimationView scanAnimView;
    public LottieAnimationView finishAnimView;
    public ImageView bottomShareIcon;
    public ImageView bottomDeleteIcon;
    public TextView scanStatusText;
    public TextView progressText;
    public TextView progressText2;
    public TextView filterText;
    public ProgressBar scanProgressBar;
    public TextView selectedNumText;
    public TextView selectedNumText2;
    public TextView picNumText;
    public TextView picNumBottomText;
    public TextView rescanText;
    public TextView deleteText;
    public TextView shareText;
    public TextView recoverText;
    public TextView recoverText2;
    public RecyclerView recyclerView;
    public LinearLayout emptyContainer;
    public LinearLayout recoverLayout;
    public LinearLayout recoverLayout2;
    public ImageView scrollbarIcon;
    public ImageView searchIcon;
    public AppBarLayout appBarLayout;
    public ImageView serviceIcon;
    public TextView rightActionText;
    /**
     * Records whether the app-bar listener has shown topBottomLayout, so visibility is changed
     * only when the collapse threshold is crossed.
     */
    public boolean toolbarShown = false;
    public ImageView showGalleryIcon;
    public LinearLayout settingLayout;
    public DrawerLayout drawerLayout;
    /**
     * Last count passed to showSelectedCount; showDeleteDialog builds its question from this
     * field.
     */
    public int selectedCount;
    /**
     * Total from showScanTotal. ScanObserver divides by it for the percent and skips progress
     * while it is 0.
     */
    public int totalCount = 0;
    /**
     * False while a scan runs, when the top-right action stops the scan; true after a stop or
     * END_SCAN, when the same action toggles select all.
     */
    public boolean scanStarted = false;

    /**
     * Follows the select-all label. onClick and onSelectAllChanged flip it, and showExportSuccess
     * and showFilterResult reset it to false.
     */
    public boolean allSelected = false;
    public FileSelectAdapter fileAdapter;
    public FileSearchController scanHelper;
    public CheckBox sortCheck, sortLargeToSmallCheck, sortSmallToLargeCheck;
    public CheckBox timeLargeToSmallCheck, timeSmallToLargeCheck;
    public CheckBox timeAllCheck, time7DaysCheck, time30DaysCheck, timeOver30DaysCheck, timeCustomCheck;
    public TextView startTimeText, endTimeText;
    public CheckBox sizeAllCheck, sizeUnder1MCheck, sizeOneToFiveMCheck, sizeFiveToTenMCheck, sizeOver10MCheck;
    public CheckBox formatAllCheck, formatWordCheck, formatExcelCheck, formatPptCheck, formatPdfCheck, formatTxtCheck;

    public LinearLayout timeLayout;
    /**
     * Each list is one single-choice group for toggleCheckGroup. sortChecks holds both the size
     * and the time orderings, so only one ordering can be chosen at a time.
     */
    public List<CheckBox> sortChecks = new ArrayList<>();
    public List<CheckBox> timeChecks = new ArrayList<>();
    public List<CheckBox> sizeChecks = new ArrayList<>();
    public List<CheckBox> formatChecks = new ArrayList<>();

    /**
     * Time window in epoch milliseconds for applyFilter; the all-time and over-30-days choices use
     * 0, the epoch, as the start.
     */
    public long startTime = 0;
    public long endTime = System.currentTimeMillis();
    /**
     * Size window in bytes. maxSize -1 pairs with the all and over-10 MB choices, and minSize 0
     * with maxSize -1 is what showFilterResult treats as the unfiltered default.
     */
    public long minSize = 0;
    public long maxSize = -1;
    /**
     * Passed unchanged to the presenter's applyFilter; nothing in this class changes it.
     */
    public boolean isDefaultSort = true;
    public int sortType = -1;//-1：默认,0:大-小,1:小-大,2:新-旧,3:旧-新
    /**
     * Comma-separated extensions for the presenter, or the all-formats label. showFilterResult
     * compares against that label to detect the default filter.
     */
    public String formatFilter = "全部";
    public String title = null;
    public FileScanViewModel scanViewModel;
    public ViewModelProvider viewModelProvider;
    public String scanCompletePrefix = "扫描完成，共扫描到";
    public String scanTipText = "如果您的文档较多，可点击右上角【筛选】按钮查找.";
    /**
     * A single instance, so detachScanObserver and onDestroy can remove the same object they
     * registered.
     */
    public Observer<ImageScan> scanObserver = new ScanObserver();
    /**
     * Latest list from a CHANGE scan state; the search bar opened from iv_search searches this
     * list.
     */
    public List<FileSelectBean> fileList = new ArrayList<>();
    /**
     * Roots to scan, taken from the extras; showRegisterReadWritePermissionsSuccess replaces them
     * with the external storage root when null or empty.
     */
    public List<String> scanPaths = new ArrayList<>();
    public String childFileType;
    /**
     * Event key passed to VIP links and dialogs. onClick rewrites it for export, share and delete
     * before calling the presenter.
     */
    public String adEventKey = "引导弹框_文档查找列表_导出";
    /**
     * True only for the all-time choice; showFilterResult uses it as one of its default-filter
     * conditions.
     */
    public boolean isAllDate = true;
    // 滑动条拖动辅助变量
    public float lastTouchY;
    public long lastTouchTime = 0;
    /**
     * Dialogs are created on first use and then reused, so each show method resets content and
     * listeners on the same instance.
     */
    public AdEventHelper watchAdDialog;
    public CountdownDialog tipDialog;
    public VipOpenDialog freeExportDialog;
    public AdUnlockDialog adDialog;
    public RecoverSuccessDialog guideDialog;
    public ConfirmDialog2 rateDialog;
    public RatingDialog ratingDialog;
    public ConfirmDialog3 rescanDialog, exportDialog;
    public ConfirmDialog deleteDialog;
    public FeedbackInputDialog feedbackDialog;
    public ConfirmDialog3 exitDialog;
    public FreeExportDialog freeExportAdDialog;
    public Dialog filterLoadingDialog;

    /**
     * Reuses one CountdownDialog and replaces its listener on every call. Confirm opens the VIP
     * combo URL with an ACTION_VIEW intent and does nothing when the router returns an empty URL.
     */
    public final void showTipDialog(String content){
        if (tipDialog == null){
            tipDialog = new CountdownDialog(this);
        }
        tipDialog.setContent(content);
        tipDialog.setListener(new CountdownDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                String url = SchemeRouter.getVipComboUrl(adEventKey);
                if (TextUtils.isEmpty(url)){
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onClose() {

            }
        });
        tipDialog.show();
    }

    /**
     * Keeps the feedback dialog open with a toast when the content is empty; otherwise closes it
     * and passes the contact type and text to the presenter, and a success later shows
     * onFeedbackSuccess's toast.
     */
    private void submitFeedback(String content, String contactType) {
        if (TextUtils.isEmpty(content)) {
            showToast("反馈内容不能为空");
        } else {
            feedbackDialog.dismiss();
            mPresenter.feedBackAdd(contactType, content);
        }
    }

    /**
     * 刷新按钮文字
     */
    private void showStopScanText() {
        // Called through a 200 ms postDelayed in resetScanUi; the label matches scanStarted being
        // false, when tapping tv_right stops the scan.
        rightActionText.setText("停止扫描");
    }

    /**
     * Shows the free-export hint bar only when checkIsGoh is false, freeNum is positive, the
     * router allows pay entries and guide config 2 has is_show 1; every other case hides it. The
     * config text has its max_num placeholder replaced by freeNum, so with freeNum 3 that
     * placeholder reads 3.
     */
    public final void updateVipHint() {
        VipGuideConfigBean vipGuide = ConfigManager.getVipGuideConfig(2);

        if (SimplifyUtil.checkIsGoh() || freeNum <= 0 || !SchemeRouter.shouldShowPayEntry()) {
            hitLayout.setVisibility(View.GONE);
        } else {
            if (null != vipGuide && vipGuide.getIs_show() == 1) {
                hitLayout.setVisibility(View.VISIBLE);
                String freeNumStr = vipGuide.getText().replace("max_num", "" + freeNum);
                freeNumHitText.setText(freeNumStr);
                // The click navigates only when the config's is_click is 1, and only to a
                // non-empty VIP combo URL.
                hitLayout.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (vipGuide.getIs_click() == 1) {
                            String url = SchemeRouter.getVipComboUrl(adEventKey);
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            DocRecoverListOldActivity.this.startActivity(intent);
                        }
                    }
                });
            } else {
                hitLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        ((TextView) findViewById(R.id.tv_unit)).setText("个");
        ((TextView) findViewById(R.id.tv_unit1)).setText("个");

        // Needs getBundleData to have run, since it reads title, exportVerb and freeNum. It binds
        // the views, groups the filter boxes, builds the rating, rate and feedback dialogs, sets
        // up the adapter and scroll listeners, and ends by starting the scan animation.
        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbarLayout = findViewById(R.id.rl_toolbar);
        navBackIcon = findViewById(R.id.iv_navback);
        titleText = findViewById(R.id.tv_title);
        rightActionText = findViewById(R.id.tv_right);
        topBottomLayout = findViewById(R.id.ll_top_bottom);
        recoverLayout = findViewById(R.id.ll_recover);
        recoverText = findViewById(R.id.tv_recover);
        scrollbarIcon = findViewById(R.id.scrollbar);
        scanAnimView = findViewById(R.id.lottieAnimationView);
        finishAnimView = findViewById(R.id.lottieAnimationView2);
        emptyContainer = findViewById(R.id.ll_container_empty);
        scanStatusText = findViewById(R.id.tv_scan_status);
        progressText = findViewById(R.id.tv_progress);
        selectedNumText = (TextView) findViewById(R.id.tv_selec_num);
        picNumText = (TextView) findViewById(R.id.tv_picNum);
        rescanText = (TextView) findViewById(R.id.tv_rescan);
        picNumBottomText = (TextView) findViewById(R.id.tv_picNum1);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        recoverLayout2 = findViewById(R.id.ll_recover2);
        recoverText2 = findViewById(R.id.tv_recover2);
        progressText2 = findViewById(R.id.tv_progress2);
        selectedNumText2 = (TextView) findViewById(R.id.tv_selec_num2);
        scanProgressBar = findViewById(R.id.progress);
        // Progress is held as a percent from 0 to 100, the range of ScanObserver's clamped values.
        scanProgressBar.setMax(100);
        recyclerView = findViewById(R.id.recycler_view);
        serviceIcon = findViewById(R.id.iv_h_service);
        drawerLayout = findViewById(R.id.drawerlayout);
        // Locked closed so a swipe cannot open the filter drawer; only the openDrawer call from
        // the filter button opens it, and only after checking that there is data.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        timeLayout = findViewById(R.id.ll_time);
        settingLayout = findViewById(R.id.ll_setting);
        bottomShareIcon = findViewById(R.id.iv_bottom_share);
        bottomDeleteIcon = findViewById(R.id.iv_bottom_delete);
        shareText = (TextView) findViewById(R.id.tv_share);

        shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        filterText = (TextView) findViewById(R.id.tv_filter);

        showGalleryIcon = findViewById(R.id.iv_show_gallery);
        sortCheck = findViewById(R.id.ck_sort);
        sortLargeToSmallCheck = findViewById(R.id.ck_l2s);
        sortSmallToLargeCheck = findViewById(R.id.ck_s2l);
        timeLargeToSmallCheck = findViewById(R.id.ck_time_l2s);
        timeSmallToLargeCheck = findViewById(R.id.ck_time_s2l);
        timeAllCheck = findViewById(R.id.ck_time_all);
        time7DaysCheck = findViewById(R.id.ck_time_7);
        time30DaysCheck = findViewById(R.id.ck_time_30);
        timeOver30DaysCheck = findViewById(R.id.ck_time_over_30);
        timeCustomCheck = findViewById(R.id.ck_time_diy);
        startTimeText = findViewById(R.id.tv_starttime);
        endTimeText = findViewById(R.id.tv_endtime);
        sizeAllCheck = findViewById(R.id.ck_size_all);
        sizeUnder1MCheck = findViewById(R.id.ck_size_1m);
        sizeOneToFiveMCheck = findViewById(R.id.ck_size_5m);
        sizeFiveToTenMCheck = findViewById(R.id.ck_size_10m);
        sizeOver10MCheck = findViewById(R.id.ck_size_over_10m);
        formatAllCheck = findViewById(R.id.ck_format_all);
        formatWordCheck = findViewById(R.id.ck_format_word);
        formatExcelCheck = findViewById(R.id.ck_format_excel);
        formatPptCheck = findViewById(R.id.ck_format_ppd);
        formatPdfCheck = findViewById(R.id.ck_format_pdf);
        formatTxtCheck = findViewById(R.id.ck_format_txt);
        searchIcon = findViewById(R.id.iv_search);
        // Guarded in case the view is absent; the icon starts hidden and opens the search bar
        // through onClick.
        if (searchIcon != null) {
            searchIcon.setVisibility(View.GONE);
            searchIcon.setOnClickListener(this);
        }
        titleText.setOnClickListener(this);
        // Groups are only membership lists; toggleCheckGroup finds the chosen box by identity.
        sortChecks.add(sortCheck);
        sortChecks.add(sortLargeToSmallCheck);
        sortChecks.add(sortSmallToLargeCheck);
        sortChecks.add(timeLargeToSmallCheck);
        sortChecks.add(timeSmallToLargeCheck);
        timeChecks.add(timeAllCheck);
        timeChecks.add(time7DaysCheck);
        timeChecks.add(time30DaysCheck);
        timeChecks.add(timeOver30DaysCheck);
        timeChecks.add(timeCustomCheck);
        sizeChecks.add(sizeAllCheck);
        sizeChecks.add(sizeUnder1MCheck);
        sizeChecks.add(sizeOneToFiveMCheck);
        sizeChecks.add(sizeFiveToTenMCheck);
        sizeChecks.add(sizeOver10MCheck);
        formatChecks.add(formatAllCheck);
        formatChecks.add(formatWordCheck);
        formatChecks.add(formatExcelCheck);
        formatChecks.add(formatPptCheck);
        formatChecks.add(formatPdfCheck);
        formatChecks.add(formatTxtCheck);
        // Every filter box reports to this activity; onCheckedChanged acts only on boxes that
        // become checked.
        sortCheck.setOnCheckedChangeListener(this);
        sortLargeToSmallCheck.setOnCheckedChangeListener(this);
        sortSmallToLargeCheck.setOnCheckedChangeListener(this);
        timeLargeToSmallCheck.setOnCheckedChangeListener(this);
        timeSmallToLargeCheck.setOnCheckedChangeListener(this);
        timeAllCheck.setOnCheckedChangeListener(this);
        time7DaysCheck.setOnCheckedChangeListener(this);
        time30DaysCheck.setOnCheckedChangeListener(this);
        timeOver30DaysCheck.setOnCheckedChangeListener(this);
        timeCustomCheck.setOnCheckedChangeListener(this);
        sizeAllCheck.setOnCheckedChangeListener(this);
        sizeUnder1MCheck.setOnCheckedChangeListener(this);
        sizeOneToFiveMCheck.setOnCheckedChangeListener(this);
        sizeFiveToTenMCheck.setOnCheckedChangeListener(this);
        sizeOver10MCheck.setOnCheckedChangeListener(this);
        formatAllCheck.setOnCheckedChangeListener(this);
        formatWordCheck.setOnCheckedChangeListener(this);
        formatExcelCheck.setOnCheckedChangeListener(this);
        formatPptCheck.setOnCheckedChangeListener(this);
        formatPdfCheck.setOnCheckedChangeListener(this);
        formatTxtCheck.setOnCheckedChangeListener(this);
        // The drawer panel takes four fifths of the screen width, e.g. 864 px on a 1080 px screen,
        // and full height (-1 is MATCH_PARENT).
        int width = AppUtil.getScreenWidth();
        ViewGroup.LayoutParams vlp = settingLayout.getLayoutParams();
        vlp.width = width * 4 / 5;
        vlp.height = -1;
        settingLayout.setLayoutParams(vlp);

        // Clicks on the panel reach onClick, which takes no action for it, so taps on its empty
        // area stay in the panel.
        settingLayout.setOnClickListener(this);

        filterText.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_time_sure).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        // 初始化评分弹窗
        ratingDialog = new RatingDialog(this);
        // A rating of 0 only shows a toast. Above 0 up to 4 the dialog closes and feedback opens;
        // above 4 it closes and the app-store prompt opens. E.g. 3.5 goes to feedback and 5 to the
        // store prompt.
        ratingDialog.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRating(float ratingNum) {
                if (ratingNum == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (ratingNum <= 4 && ratingNum > 0) {
                    ratingDialog.dismissDialog();
                    feedbackDialog.show();
                } else {
                    ratingDialog.dismissDialog();
                    rateDialog.showDialog();
                }
            }

            @Override
            public void cancel() {

            }
        });

        // 初始化评分提问弹窗
        rateDialog = new ConfirmDialog2(this);
        rateDialog.setOnDialogClickListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                AppLinkUtil.openAppStore(mActivity);
            }

            @Override
            public void cancel() {
            }
        });

        // 初始化反馈弹窗
        feedbackDialog = new FeedbackInputDialog(this);
        feedbackDialog.setTitle("意见反馈");
        // Submission goes through submitFeedback, which rejects empty text.
        feedbackDialog.setOnDialogClickListener((feedback, contactType) -> submitFeedback(feedback, contactType));

        recoverText.setText("立即" + exportVerb);
        recoverText2.setText("立即" + exportVerb);
        // The delete entry is hidden whenever checkMode is true.
        findViewById(R.id.ll_delete).setVisibility(SimplifyUtil.checkMode() ? View.GONE : View.VISIBLE);

        //文件列表
        fileAdapter = new FileSelectAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(fileAdapter);
        fileAdapter.setNewData(fileList);
        fileAdapter.setOnItemClickListener(this::onFileItemClick);
        fileAdapter.setListener(this);
        // initFromIntent sets the free count again and resetListState zeroes it; both redraw only
        // the leading rows the old count covered.
        fileAdapter.setFreeCount(freeNum);
        navBackIcon.setOnClickListener(this);
        rightActionText.setOnClickListener(this);
        rescanText.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // f is the collapse distance in pixels. When the package name matches the fixed
                // value, the toolbar color's alpha runs from 0 fully expanded to 1 fully
                // collapsed. topBottomLayout shows once the bar is within 10 px of full collapse
                // and hides below that, e.g. with a 300 px range it appears above 290 and hides
                // below 290.
                float f = Math.abs(verticalOffset * 1f);
                if (AppUtils.getAppPackageName().equals("cn.yunzhimi.topspeed.recovery")){
                    toolbarLayout.setBackgroundColor(ColorUtil.applyAlpha(getResources().getColor(R.color.bg_scan_navbar), f / appBarLayout.getTotalScrollRange()));
                }

                if (!toolbarShown) {
                    if (f > appBarLayout.getTotalScrollRange() - 10) {
                        toolbarShown = true;
                        topBottomLayout.setVisibility(View.VISIBLE);
                    }
                } else if (f < appBarLayout.getTotalScrollRange() - 10) {
                    toolbarShown = false;
                    topBottomLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        recoverLayout.setOnClickListener(this);
        recoverLayout2.setOnClickListener(this);

        // Every list scroll, including those caused by dragging the thumb, moves the thumb through
        // syncScrollbar.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                syncScrollbar();
            }
        });
        // Dragging the thumb scrolls the list through onScrollTouch and scrollListBy.
        scrollbarIcon.setOnTouchListener(this::onScrollTouch);

        hitLayout = findViewById(R.id.ll_hit);
        freeNumHitText = findViewById(R.id.tv_free_num_hit);
        goVipText = findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);
        // The hint bar is judged here with the bundle's freeNum, and again when scan or filter
        // results arrive.
        updateVipHint();
        showScanAnim();
    }

    /**
     * 重置界面和扫描状态
     */
    public final void resetScanUi() {
        // Puts progress, labels and selection back into the scanning state. scanStarted false
        // turns tv_right back into a stop button, and the view model's data and selection plus the
        // adapter's selected count are cleared, so old selections do not carry into the new scan.
        // Any open scan-result dialog is closed.
        progressText.setText("0");
        progressText2.setText("已扫描到0%");
        scanProgressBar.setProgress(0);
        scanStarted = false;
        rightActionText.postDelayed(this::showStopScanText, 200);

        scanStatusText.setText("正在扫描中");
        // Both callers, the rescan dialog and permission success, run this reset before
        // restartScan.
        scanViewModel.resetScanData();
        //刷新数据
        recyclerView.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        rescanText.setVisibility(View.GONE);
        filterText.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        recoverText.setText("立即" + exportVerb);
        recoverText2.setText("立即" + exportVerb);
        selectedNumText.setText("");
        selectedNumText.setVisibility(View.GONE);
        selectedNumText2.setVisibility(View.GONE);
        showSelectedCount(0);
        scanViewModel.deselectAll();
        if (fileAdapter != null) {
            fileAdapter.resetSelectedCount();
        }
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
    }

    /**
     * 删除的提示弹框
     *
     * @param picBeans
     */
    public final void showDeleteDialog(List<FileSelectBean> picBeans) {
        // The question uses the selectedCount field, not picBeans.size(); the two match when
        // picBeans is the current selection. The dialog is built once, and its text and listener
        // are replaced on each call. Confirm closes it and asks the presenter to delete the list.
        String confirmText = "确认删除这" + selectedCount + "个文档吗？";
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(mActivity, confirmText, "取消", "确认");
        }
        deleteDialog.setContent(confirmText);
        deleteDialog.setOnDialogClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                deleteDialog.dismissDialog();
                //删除选中文档
                mPresenter.deleteSelected(picBeans);
            }

            @Override
            public void onCancel() {
                deleteDialog.dismissDialog();
            }
        });
        deleteDialog.showDialog();
    }

    /**
     * 重新扫描提示弹窗
     */
    public final void showRescanDialog() {
        // Confirm resets the UI and rescans the same scanPaths; showScanAnim runs both here and
        // again inside restartScan.
        if (rescanDialog == null) {
            rescanDialog = new ConfirmDialog3(mActivity, "您确认重新扫描吗？", "取消", "确认");
        }
        rescanDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                rescanDialog.dismissDialog();
                //重置界面状态
                resetScanUi();
                showScanAnim();
                restartScan();
            }

            @Override
            public void onCancel() {
                rescanDialog.dismissDialog();
            }
        });
        rescanDialog.showDialog();
    }

    /**
     * 导出的提示弹窗
     *
     * @param selList
     */
    public final void showExportDialog(List<FileSelectBean> selList) {
        // Confirm passes the list, recoverType and the document category label to the presenter's
        // exportToDocDir.
        String confirmText = "确认" + exportVerb + "选中文档吗？";
        if (exportDialog == null) {
            exportDialog = new ConfirmDialog3(mActivity, confirmText, "取消", "确认");
        }
        exportDialog.setContent(confirmText);
        exportDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                exportDialog.dismissDialog();
                mPresenter.exportToDocDir(selList, recoverType, "文档");
            }

            @Override
            public void onCancel() {
                exportDialog.dismissDialog();
            }
        });
        exportDialog.showDialog();
    }

    /**
     * 免费导出次数提示弹窗
     */
    public final void showFreeExportAdDialog(String content) {
        // Built and wired once, so the recover_doc scene and the listener are fixed at first use;
        // later calls change only the content text.
        if (freeExportAdDialog == null) {
            freeExportAdDialog = new FreeExportDialog(this);
            freeExportAdDialog.setListener(new FreeExportDialog.VipGuideListener() {
                @Override
                public void onOpenVip() {
                    String url = SchemeRouter.getVipComboUrl(adEventKey);
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }

                @Override
                public void onWatchAd() {
                    // When the stored reward type is one of the two video kinds, a loading dialog
                    // covers a 5000 ms wait and is then dismissed; other reward types do nothing
                    // here.
                    String rewardType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(rewardType) || "video_incentive".equals(rewardType)) {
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
            }, "recover_doc");
        }
        freeExportAdDialog.setContent(content);
        freeExportAdDialog.showDialog();
    }

    /**
     * 看广告免费导出弹窗
     */
    public final void showWatchAdDialog(int watchAdFreeExportNum) {
        // A reused helper that is set up again before each show.
        if (watchAdDialog == null) {
            watchAdDialog = new AdEventHelper(this);
        }
        // Each call sets the count from onAwardEvent, the fixed value 4 and a scene string before
        // showing.
        watchAdDialog.setup(watchAdFreeExportNum, 4, "recover_photo");
        watchAdDialog.show();
    }

    /**
     * 初始化扫描相关类
     */
    public final void initScanViewModel() {
        // The provider is scoped to this activity, so the same FileScanViewModel outlives
        // configuration changes; the factory supplies the application object.
        viewModelProvider = new ViewModelProvider(this, new FileScanViewModel.ImageInfoFactory(AppGlobals2.getApplication()));
        scanViewModel = viewModelProvider.get(FileScanViewModel.class);
        // observeForever delivers states even while the activity is stopped, until
        // detachScanObserver or onDestroy removes the observer.
        scanViewModel.getScanLiveData().observeForever(scanObserver);
        scanViewModel.clearSelection();
        scanViewModel.setFileFilter("doc", childFileType);
        // When the configured format equals the all label, every entry of DOC_FORMATS is scanned;
        // otherwise only that format in lowercase, e.g. PDF becomes pdf.
        List<String> types = new ArrayList<>();
        if (SimplifySetConfigUtil.getScanerVideoForamt().equals("全部")) {
            types.addAll(ArrayListUtils.toList(FormatConstants.DOC_FORMATS));
        } else {
            types.add(SimplifySetConfigUtil.getScanerVideoForamt().toLowerCase());
        }
        scanViewModel.setFileTypes(types);
        // 加载页面提示
        mPresenter.checkStoragePermission();
    }

    /**
     * 启动扫描流程
     */
    public void restartScan() {
        // Paths are set before each start, so a rescan uses the current scanPaths.
        showScanAnim();
        scanViewModel.setPaths(scanPaths);
        scanViewModel.startScan();
    }

    /**
     * 取消扫描观察者
     */
    public final void detachScanObserver() {
        // Removes the observer first and then stops the scan; the exit dialog calls this right
        // before finish.
        scanViewModel.getScanLiveData().removeObserver(scanObserver);
        scanViewModel.stopScan();
    }

    public final void initFromIntent() {
        Intent intent = getIntent();
        // Rereads the free count from the intent, not from the bundle field, and zeroes it when
        // checkIsGoh is true. It then redraws rows 0 to freeNum-1, e.g. freeNum 3 redraws rows 0,
        // 1 and 2.
        freeNum = intent.getIntExtra(FREE_NUM, 0);
        if (SimplifyUtil.checkIsGoh()) {
            freeNum = 0;
        }
        fileAdapter.setFreeCount(freeNum);
        for (int currIndex = 0; currIndex < freeNum; currIndex++) {
            fileAdapter.notifyItemChanged(currIndex);
        }
        updateVipHint();
    }

    // 启动后初始化我们的界面成员
    @Override
    public void initEventAndData() {
        // initView must come first, because initScanViewModel and the callbacks that follow use
        // the views and fileAdapter it creates.
        initView();
        scanHelper = new FileSearchController(2, recoverType, this, mPresenter);
        initScanViewModel();

        if (!SimplifyUtil.checkIsGoh()) {
            // Ad preloading is requested only when checkIsGoh is false.
            RxBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must provide every id bound in initView; apart from the search icon, the
        // views are used without null checks.
        return R.layout.activity_scan_doc_list_old;
    }

    @Override
    public void initToolbar() {
        // The scan-result ad is preloaded under the same three conditions under which ScanObserver
        // later posts ShowScanResultAdEvent with id 14.
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()){
            //扫描完成插屏广告预加载
            RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
        }
        StatusBarUtil.init(this);

        // Extras are read before the status bar style is set, because darkStatusBar comes from
        // them.
        getBundleData();

        changStatusDark(darkStatusBar);
    }

    public final void getBundleData() {
        // Does nothing when the intent has no extras, leaving the field initializers in place.
        // Missing keys fall back to recoverType 0, sourceType 2, childFileType clear_all and
        // freeNum 0.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Unchecked cast; a null or empty list is replaced at permission success.
            scanPaths = (List<String>) bundle.getSerializable(KEY_LIST);
            title = bundle.getString(KEY_TITLE);
            recoverType = bundle.getInt(KEY_TYPE, 0);//默认是恢复
            darkStatusBar = bundle.getBoolean(KEY_DARKSTATUSBAR, false);
            sourceType = bundle.getInt(KEY_SOURCE_TYPE, 2);
            childFileType = bundle.getString(CHILD_FILE_TYPE, "clear_all");
            freeNum = bundle.getInt(FREE_NUM, 0);
            if (recoverType == 0) {
                exportVerb = "恢复";
            }
        }
    }

    @Override
    public void inject() {
        // Creates the presenter only when none exists, so repeated injection keeps the same
        // instance.
        if (mPresenter == null) {
            mPresenter = new RecoverFilePresenter2();
        }
    }

    // 总文件数
    @Override
    public void showScanTotal(int total) {
        // Saved for ScanObserver's percent calculation.
        this.totalCount = total;
        new StringBuilder().append("total:").append(this.totalCount);
    }

    // 成功恢复多少个文件
    @Override
    public void showExportSuccess(int count) {
        // Clears every selected row in the adapter and in the search controller, resets the
        // select-all label and the bottom bar, and passes the success text and count to the
        // analytics tracker along with the rating dialog.
        String currentText = "成功" + exportVerb + count + "个文档";
        if (rightActionText.getText().toString().equals("全不选")) {
            rightActionText.setText("全选");
        }
        allSelected = false;
        showSelectedCount(0);
        //取消所有选中
        for (int currIndex = 0; currIndex < fileAdapter.getData().size(); currIndex++) {
            FileSelectBean imageBean = fileAdapter.getData().get(currIndex);
            if (imageBean != null && imageBean.isSelected()) {
                imageBean.setSelected(false);
                fileAdapter.notifyItemChanged(currIndex);
            }
        }
        if (null != scanHelper) {
            scanHelper.deselectAllItems();
        }
        // In check mode, one free use is recorded per successful export.
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        AnalyticsTracker.getInstance().track(mActivity, 3, currentText, "recover_success_recover", count, ratingDialog);
    }

    // 显示剩余免费导出次数
    @Override
    public void onAwardEvent(Context context, final int adLocation) {
        // adLocation here is the remaining free count; it fills both the hint text and the
        // watch-ad dialog.
        freeNumHitText.setText("【剩余免费导出" + adLocation + "个】");
        showWatchAdDialog(adLocation);
    }

    // 反馈提交成功
    @Override
    public void onFeedbackSuccess() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    // 设置显示文件相关
    @Override
    public void showFilterResult(List<FileSelectBean> files) {
        // The default filter (default sort, all dates, no size window, all formats) restores the
        // intent's free count; any other filter zeroes freeNum through resetListState.
        if (sortType == -1 && isAllDate && minSize == 0 && maxSize == -1 && formatFilter.equals("全部")) {
            initFromIntent();
        } else {
            resetListState();
        }

        // A null or empty result hides the list and shows the empty view; the adapter still
        // receives that list.
        if (ListUtils.isNullOrEmpty(files)) {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            fileAdapter.setResults(files);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            try {
                // Data is set when the list next runs posted work; an exception thrown while
                // posting is printed, not rethrown.
                recyclerView.post(() -> DocRecoverListOldActivity.this.setFileAdapterData(files));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 每次获取数据刷新时，允许全选
        allSelected = false;
        // Both totals show the filtered size; selection is cleared in the view model and recounted
        // through onImageChanged.
        picNumText.setText("" + files.size());//总数
        picNumBottomText.setText("" + files.size());//document总数
        rightActionText.setText("全选");
        scanViewModel.deselectAll();
        onImageChanged(null, 0);
    }

    private void setFileAdapterData(List<FileSelectBean> files) {
        fileAdapter.setResults(files);
    }

    // 筛选加载弹窗
    @Override
    public void showFilterLoading() {
        // Built once from dialog_filter with a plain background drawable and made non-cancellable,
        // so only dismissFilterLoading closes it.
        if (filterLoadingDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            filterLoadingDialog = new AlertDialog.Builder(this).setView(view).create();
            filterLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            filterLoadingDialog.setCancelable(false);
        }
        filterLoadingDialog.show();
    }

    @Override
    public void dismissFilterLoading() {
        if (filterLoadingDialog != null) {
            filterLoadingDialog.dismiss();
        }
    }

    // 设置选中数量
    @Override
    public void showSelectedCount(int selectedCount) {
        // Sends the count to the search controller first, then updates both copies of the bottom
        // bar. Zero or less greys out export, share and delete. Any positive count highlights
        // export and delete, and share is highlighted only for exactly one file, the same one-file
        // rule onShareSelected and showExportFiles apply.
        if (null != scanHelper)
            scanHelper.updateSelectedCount(selectedCount, this);
        this.selectedCount = selectedCount;
        if (selectedCount <= 0) {
            selectedNumText.setText("");
            selectedNumText.setVisibility(View.GONE);
            selectedNumText2.setVisibility(View.GONE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            bottomDeleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
            shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        } else {
            selectedNumText.setVisibility(View.VISIBLE);
            selectedNumText2.setVisibility(View.VISIBLE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_s));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_s));
            selectedNumText.setText("(" + selectedCount + ")");
            selectedNumText2.setText("(" + selectedCount + ")");
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            deleteText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            bottomDeleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
            if (selectedCount > 1) {
                bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
                shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            } else {
                bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
                shareText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            }
        }
    }

    // 删除成功
    @Override
    public void removeFiles(List<FileSelectBean> picBeans) {
        // The bottom bar is reset before removal; non-null beans are removed from the adapter, the
        // search controller drops its selection, and both totals are refreshed from the rows left.
        String tipText = "成功删除" + picBeans.size() + "个文档";
        //将文档从列表中移除
        showSelectedCount(0);
        for (FileSelectBean pic : picBeans) {
            if (pic != null) {
                fileAdapter.remove(pic);
            }
        }
        if (null != scanHelper)
            scanHelper.removeSelectedItems();
        picNumText.setText("" + fileAdapter.getData().size());//刷新文档总数
        picNumBottomText.setText("" + fileAdapter.getData().size());//刷新文档总数
        AnalyticsTracker.getInstance().track(mActivity, 3, tipText, "recover_success_delete_files", picBeans.size(), ratingDialog);
    }

    @Override
    public void onScanPauseAdAward() {

    }

    // 弹出导出提示框
    @Override
    public void showSelectedFiles(List<FileSelectBean> fileSelectBeans) {
        // A null or empty selection only shows a toast. Outside checkIsGoh, a selection larger
        // than the one-watch free number, with the ad-free option on and check mode off, opens the
        // free-export dialog instead of the confirmation. E.g. with a free number of 3, five files
        // open that dialog and three go to showExportDialog.
        if (ListUtils.isNullOrEmpty(fileSelectBeans)) {
            showToast("请先选择要" + exportVerb + "的文档");
            return;
        }
        List<FileSelectBean> picBeans = fileSelectBeans;
        if (picBeans != null && picBeans.size() > 0) {
            if (!SimplifyUtil.checkIsGoh()) {
                if (picBeans.size() > SimplifyUtil.getOneWatchAdFreeExportNum() && SimplifyUtil.isShowAdFreeReorecover() && !SimplifyUtil.checkMode()) {
                    showFreeExportAdDialog("您当前最多可免费" + exportVerb + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                } else {
                    showExportDialog(fileSelectBeans);
                }
            } else {
                showExportDialog(fileSelectBeans);
            }
        }
    }

    @Override
    public void onExportDone() {

    }

    //文件列表选中监听
    @Override
    public void onImageChanged(ImageInfo item, int position) {
        // Hands the whole adapter list to the presenter to recount, so the selected count is
        // rebuilt from the list each time, never adjusted by one.
        mPresenter.countSelectedFiles(fileAdapter.getData());
    }

    @Override
    public void onImageRemoved(ImageInfo item, int position) {

    }

    @Override
    public boolean isSelectable() {
        // Returns false unconditionally to the adapter callback.
        return false;
    }

    @Override
    public void onScanFinished() {

    }

    @Override
    public void updateFreeUseNum() {

    }

    @Override
    public void addScanFile(String filepath) {

    }

    @Override
    public void showFreeNumDialog(String date, int scene) {
        // The date text becomes the content of showAdFreeDialog and scene becomes its ad location.
        showAdFreeDialog(date, scene);
    }

    //删除确认
    @Override
    public void onDeleteSelected(List<FileSelectBean> selectList) {
        // A delete request from the adapter goes straight to the confirmation dialog.
        showDeleteDialog(selectList);
    }

    //分享
    @Override
    public void onShareSelected(List<FileSelectBean> selectList) {
        // Sharing works only for exactly one file; its path goes out on the event bus as a
        // ShareFileEvent.
        if (selectList.size() == 1) {
            RxBus.getInstance().post(new ShareFileEvent(DocRecoverListOldActivity.this, selectList.get(0).getFile().getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }
    }

    @Override
    public void onItemChanged(FileSelectBean obj, int position) {
        // The same full recount as onImageChanged.
        mPresenter.countSelectedFiles(fileAdapter.getData());
    }

    // 超过免费导出数量提示
    @Override
    public void showFreeLimit(int freeNum) {
        showFreeExportLimit(freeNum);
    }

    private void showFreeExportLimit(int freeNum) {
        // The same free-export dialog as the selection-size check, with the given limit in its
        // text.
        showFreeExportAdDialog("您当前最多可免费" + exportVerb + freeNum + "个文件");
    }

    //免费导出去开通VIP
    @Override
    public void refreshUserInfo() {
        // Acts only when checkIsGoh is now true; it then zeroes the free count and hides the hint
        // bar.
        if (SimplifyUtil.checkIsGoh()) {
            resetListState();
        }
    }

    public final void resetListState() {
        // The old count is saved before zeroing, so the same leading rows (rows 0 to 2 for a count
        // of 3) can be redrawn with the new free count of 0.
        int needResetCount = freeNum;
        freeNum = 0;
        fileAdapter.setFreeCount(0);
        for (int currIndex = 0; currIndex < needResetCount; currIndex++) {
            fileAdapter.notifyItemChanged(currIndex);
        }
        hitLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFirstFileGuide() {
        // Shows the filter-button guide regardless of earlier showings and then stores 0 under the
        // first-guidance key.
        NewbieGuideHelper.forActivity(this)
                .setLabel("guide1")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(filterText)
                        .setLayoutRes(R.layout.view_guide_filter)
                ).show();
        SPCommonUtil.set("is_first_show_novice_guidance", 0);
    }

    //全选接口
    @Override
    public void onSelectAllChanged(List<ImageInfo> files) {
        // Only flips the flag and the label; the selection itself is changed elsewhere.
        allSelected = !allSelected;
        if (allSelected) {
            rightActionText.setText("全不选");
        } else {
            rightActionText.setText("全选");
        }
    }

    public final void scrollListBy(float dy) {
        // Skipped during layout passes, when RecyclerView does not allow scrolling.
        if (recyclerView.isComputingLayout()) {
            return;
        }
        int verticalScrollRange = recyclerView.computeVerticalScrollRange();//列表内容总高度像素
        int verticalScrollExtent = recyclerView.computeVerticalScrollExtent();//列表可视高度像素
        // Turns thumb movement into list pixels by the ratio of the list's scroll range to the
        // thumb's travel. E.g. content 5000 px, visible 1000 px and thumb 100 px give 4000/900,
        // about 4.44, so a 45 px drag scrolls 200 px.
        int offsetY = (int) ((verticalScrollRange - verticalScrollExtent) * 1f / (verticalScrollExtent - scrollbarIcon.getHeight()) * dy);
        try {
            // A jump of fewer than 40 rows scrolls by pixels; a larger one jumps by position from
            // the first visible row, e.g. 20000 px with 100 px rows is 200 rows. An item height of
            // 0 throws ArithmeticException here, and the catch prints it.
            int scrollItems = offsetY / fileAdapter.getItemHeight();
            if (Math.abs(scrollItems) < 40) {
                recyclerView.scrollBy(0, offsetY);
            } else {
                int firstVisItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(firstVisItemPos + scrollItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描完成动画
     */
    public final void showScanFinishAnim() {
        /* 扫描动画 */
        scanAnimView.setVisibility(View.GONE);
        // Swaps the looping scan animation for the one-shot finish animation loaded from the
        // images asset folder.
        finishAnimView.setVisibility(View.VISIBLE);

        finishAnimView.setImageAssetsFolder("images");
        finishAnimView.setAnimation("scan_finsh_anim.json");
        finishAnimView.playAnimation();
    }

    /**
     * 开始扫描的动画
     */
    public final void showScanAnim() {
        /* 扫描动画 */
        scanAnimView.setVisibility(View.VISIBLE);
        finishAnimView.setVisibility(View.GONE);

        scanAnimView.setImageAssetsFolder("images");
        scanAnimView.setAnimation("scan_anim.json");
        // Caching keeps the parsed composition for later rescans; looping keeps it running until
        // stopScanAnim cancels it, and any running finish animation is cancelled below.
        scanAnimView.setCacheComposition(true);
        scanAnimView.loop(true);
        scanAnimView.playAnimation();
        if (finishAnimView != null) {
            if (finishAnimView.isAnimating()) {
                finishAnimView.cancelAnimation();
            }
        }
    }

    /**
     * 添加列表底部留白并显示扫描结果弹窗
     */
    public final void showGuideAndFooter() {
        // Replaces any earlier footer with a single spacer footer of HEADER_AND_FOOTER_HEIGHT dp
        // (100).
        fileAdapter.removeAllFooterView();
        fileAdapter.addFooterView(AppLinkUtil.createSpacerView(this, DensityUtil.dp2px(HEADER_AND_FOOTER_HEIGHT)));
        // The result dialog is created once. Its confirm shows the filter guide only while the
        // first-guidance check holds, then writes 0 to that key.
        if (guideDialog == null) {
            guideDialog = new RecoverSuccessDialog(this);
            guideDialog.setCallback(new RecoverSuccessDialog.Callback() {
                @Override
                public void onConfirm() {
                    if (SimplifyUtil.isFirstShowNoviceGuidance()) {
                        NewbieGuideHelper.forActivity(DocRecoverListOldActivity.this)
                                .setLabel("guide1")
                                .alwaysShow(true)
                                .addGuidePage(GuidePage.newInstance()
                                        .addHighLight(filterText)
                                        .setLayoutRes(R.layout.view_guide_filter)
                                ).show();
                        SPCommonUtil.set("is_first_show_novice_guidance", 0);
                    }
                }
            });
        }
        // The count is read from the adapter when the dialog is shown, e.g. 12 rows give the
        // completion prefix followed by 12 and the document unit. The dialog cannot be cancelled.
        int num = fileAdapter.getData().size();
        guideDialog.setContent(scanCompletePrefix + num + "个文档");
        guideDialog.setHit(scanTipText);
        guideDialog.setCancelable(false);
        guideDialog.show();
    }

    public final void stopScanAnim() {
        // Cancels the looping scan animation if it is running, then switches to the finish
        // animation in every case.
        if (scanAnimView != null) {
            if (scanAnimView.isAnimating()) {
                scanAnimView.cancelAnimation();
            }
        }

        showScanFinishAnim();
    }

    @Override
    public AppCompatActivity getActivityContext() {
        return this;
    }

    //退出弹窗
    public final void showExitDialog() {
        // Confirm posts an exit ad event unless checkIsGoh or checkMode is true: id 7 for
        // sourceType 1, 9 for sourceType 3, 8 for any other value. It then detaches the observer,
        // stops the scan and finishes.
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog3(mActivity, "退出后再次进入需重新扫描，确认退出吗？", "取消", "确认");
        }
        exitDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                exitDialog.dismissDialog();
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (sourceType == 1) {
                        RxBus.getInstance().post(new ShowAdEvent(7, "recover_doc"));
                    } else if (sourceType == 3) {
                        RxBus.getInstance().post(new ShowAdEvent(9, "recover_doc"));
                    } else {
                        RxBus.getInstance().post(new ShowAdEvent(8, "recover_doc"));
                    }
                }
                detachScanObserver();
                finish();
            }

            @Override
            public void onCancel() {
                exitDialog.dismissDialog();
            }
        });
        exitDialog.showDialog();
    }

    //广告展示弹窗
    public final void showAdFreeDialog(String freeExportNum, int adLocation) {
        // Both dialogs are created once, and every call replaces their listeners. The unlock
        // dialog is only configured here, with adLocation, while the VIP dialog is shown.
        if (freeExportDialog == null) {
            freeExportDialog = new VipOpenDialog(mActivity, adEventKey);
        }
        if (adDialog == null) {
            adDialog = new AdUnlockDialog(mActivity);
        }
        adDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {

            @Override
            public void onOpenVip() {
                String url = SchemeRouter.getVipComboUrl(adEventKey);
                if (TextUtils.isEmpty(url)){
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                String rewardType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                // The same 5000 ms loading wait as onWatchAd in the free-export dialog.
                if ("video_full".equals(rewardType) || "video_incentive".equals(rewardType)){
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
                // The five-star reward needs a login. Without one, a toast and the login scheme
                // URL are shown and nothing is recorded; with one, the click and its time are
                // stored before the app store opens.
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
                AppLinkUtil.openAppStore(mActivity);
            }

            @Override
            public void cancel() {

            }
        }, adLocation, "recover_doc");

        freeExportDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // Guide config 4 with is_show 1 shows its text in the countdown tip dialog;
                // otherwise the VIP combo URL opens directly if it is non-empty.
                VipGuideConfigBean vipGuide = ConfigManager.getVipGuideConfig(4);
                if (vipGuide != null && vipGuide.getIs_show() == 1){
                    showTipDialog(vipGuide.getText());
                } else {
                    String url = SchemeRouter.getVipComboUrl(adEventKey);
                    if (TextUtils.isEmpty(url)){
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }

            @Override
            public void cancel() {
                // Cancelling the VIP dialog refreshes the unlock dialog's layout.
                adDialog.updateLayout();
            }
        });
        freeExportDialog.setContent(freeExportNum);
        freeExportDialog.setClickPosition(adEventKey);
        freeExportDialog.show();
    }

    @Override
    public void onDestroy() {
        // Removes the forever observer and clears the selection before releasing the search
        // controller.
        scanViewModel.getScanLiveData().removeObserver(scanObserver);
        scanViewModel.deselectAll();
        if (null != scanHelper)
            scanHelper.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the back press: it closes an open search bar and resets the search, or else
        // asks to confirm exit. super.onKeyDown is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (null != scanHelper){
                if (scanHelper.isSearchVisible()){
                    scanHelper.hideSearchBar();
                    scanHelper.resetSearch();
                }else {
                    showExitDialog();
                }
            } else {
                showExitDialog();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before getBundleData so getIntent returns the new extras; views that
        // are already built are not refreshed here.
        setIntent(intent);
        getBundleData();
    }

    /**
     * 获取权限成功后开始扫描
     */
    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        // Falls back to the external storage root when no paths were given, e.g. a null list from
        // the extras.
        if (ListUtils.isNullOrEmpty(scanPaths)) {
            scanPaths = new ArrayList<>();
            String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            scanPaths.add(sdPath);
        }

        // Paths go to the presenter and the UI resets; the scan itself starts 500 ms later on the
        // list's handler.
        mPresenter.scanPaths(scanPaths);
        resetScanUi();
        // 启动扫描
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartScan();
            }
        }, 500);
    }

    private void onFileItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item is ignored; otherwise the file opens through PermissionChecker.
        FileSelectBean bean = (FileSelectBean) adapter.getItem(position);
        if (bean == null) {
            return;
        }
        PermissionChecker.openFile(this, bean.getFile());
    }

    /**
     * 开始日期选择结果回调
     */
    private void onStartDateSet(Date date, View view) {

        // The start date is moved to the start of its day, then rejected with a toast if it is
        // later than endTime; an accepted date sets both the label and startTime.
        if (AppLinkUtil.getStartOfDayMillis(date) > endTime) {
            showToast("请选择正确的最晚时间");
        } else {
            startTimeText.setText(TimeFormatUtils.formatDate(date.getTime()));
            startTime = AppLinkUtil.getStartOfDayMillis(date);
        }
    }

    /**
     * 结束日期选择结果回调
     */
    private void onEndDateSet(Date date, View view) {
        // The end date keeps its full timestamp and is rejected if it is earlier than startTime.
        if (date.getTime() < startTime) {
            showToast("请选择正确的最晚时间");
        } else {
            endTimeText.setText(TimeFormatUtils.formatDate(date.getTime()));
            endTime = date.getTime();
        }
    }

    /**
     * 滑动条监听
     */
    private boolean onScrollTouch(View view, MotionEvent event) {
        // Handles only DOWN and MOVE, and consumes every event by returning true.
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - lastTouchY;
                long now = System.currentTimeMillis();
                // Moves under 10 px are ignored without updating lastTouchY, so a slow drag adds
                // up until it passes 10 px.
                if (Math.abs(dy) < 10){
                    return true;
                }
                // The list scrolls first; the thumb is then moved by dy and clamped so its bottom
                // stays within the list height and its top is not above 0.
                lastTouchTime = now;
                scrollListBy(dy);
                lastTouchY = event.getRawY();
                // 如果拖动范围超过屏幕，则一律按照最底部处理
                if (scrollbarIcon.getY() + dy + scrollbarIcon.getMeasuredHeight() >= recyclerView.getHeight()) {
                    scrollbarIcon.setY(recyclerView.getHeight() - scrollbarIcon.getMeasuredHeight());
                }
                // 如果拖动范围超过屏幕，则一律按照最顶部处理
                else if (scrollbarIcon.getY() + dy <= 0) {
                    scrollbarIcon.setY(0);
                } else {
                    scrollbarIcon.setY(scrollbarIcon.getY() + dy);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                break;
        }
        return true;
    }

    /**
     * 滚动条同步：滑动条可拖动范围除以列表可滚动范围得到倍率，乘以列表偏移即为滑动条Y坐标
     */
    public final void syncScrollbar() {
        int verticalScrollRange = recyclerView.computeVerticalScrollRange();//列表内容总高度像素
        int verticalScrollExtent = recyclerView.computeVerticalScrollExtent();//列表可视高度像素
        int offsetY = recyclerView.computeVerticalScrollOffset();//获取当前顶部偏移的像素
        // 计算倍率
        int canScrollR = verticalScrollExtent - scrollbarIcon.getHeight();
        // E.g. content 5000 px, visible 1000 px and thumb 100 px: travel 900, ratio 900/4000 =
        // 0.225, so a 2000 px offset puts the thumb at 450 px. Content that fits the view gives
        // ratio 0 and keeps the thumb at 0.
        float ratio = verticalScrollRange > verticalScrollExtent ? 1f * canScrollR / (verticalScrollRange - verticalScrollExtent) : 0f;
        // 计算偏移量
        float scrollPosY = offsetY * ratio;

        scrollbarIcon.setY(scrollPosY);
    }

    public final void applyFilter() {
        // Closes the drawer and shows loading, then sends the view model's full list with all
        // current filter fields to the presenter.
        drawerLayout.closeDrawers();
        showLoading();
        mPresenter.applyFilter(scanViewModel.getSelectedFiles(), sortType, startTime, endTime, minSize, maxSize, formatFilter, isDefaultSort);
    }

    public final void checkAllFilters() {

        // Checks the default box of each group. onCheckedChanged runs applyFilter for each box
        // that actually changes, so clearing can send up to four filter requests, and boxes that
        // are already checked send none.
        sortCheck.setChecked(true);
        timeAllCheck.setChecked(true);
        sizeAllCheck.setChecked(true);
        formatAllCheck.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // Quick repeat clicks, as isFastRepeatClick reports them, are dropped before dispatch by
        // id.
        if (isFastRepeatClick()) {
            return;
        }
        if (v.getId() == R.id.ll_setting) {
            // 点击筛选面板空白处不做处理
        } else if (v.getId() == R.id.tv_starttime) {  //选择开始时间
            new TimePickerDialog(this, this::onStartDateSet).build().show();
        } else if (v.getId() == R.id.tv_endtime) {   //选择结束时间
            new TimePickerDialog(this, this::onEndDateSet).build().show();
        } else if (v.getId() == R.id.iv_close) {
            drawerLayout.closeDrawers();
        } else if (v.getId() == R.id.tv_clear) {
            checkAllFilters();
        } else if (v.getId() == R.id.tv_sure) {

            applyFilter();
        } else if (v.getId() == R.id.tv_time_sure) {
            applyFilter();
        } else if (v.getId() == R.id.iv_navback || v.getId() == R.id.tv_title) {
            showExitDialog();
        } else if (v.getId() == R.id.tv_right) {//右上角停止扫描按钮
            // scanStarted false means a scan is running, so this stops it, shows the filter and
            // rescan entries and turns the button into select all. After that the same button
            // toggles selection in the view model and recounts.
            if (!scanStarted) {
                //停止
                stopScanAnim();
                // 显示filter浮动按钮
                filterText.setVisibility(View.VISIBLE);
                scanStatusText.setText("扫描已停止");
                scanViewModel.stopScan();
                rightActionText.setText("全选");
                rescanText.setVisibility(View.VISIBLE);
                scanStarted = true;
            } else {
                // 全选/全不选
                if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                    showToast("暂无数据");
                    return;
                }
                allSelected = !allSelected;
                if (allSelected) {
                    rightActionText.setText("全不选");
                    scanViewModel.selectAll();
                } else {
                    rightActionText.setText("全选");
                    scanViewModel.deselectAll();
                }
                onImageChanged(null, 0);
            }
        } else if (v.getId() == R.id.tv_rescan) {
            // 重新扫描
            showRescanDialog();
        } else if (v.getId() == R.id.ll_recover || v.getId() == R.id.ll_recover2) {
            // Export, share and delete all call handleExportRequest with the full adapter list,
            // the current freeNum and operation 1, 3 or 2; showExportFiles dispatches on the same
            // codes.
            adEventKey = "引导弹框_文档查找列表_导出";
            mPresenter.handleExportRequest(fileAdapter.getData(), 1, freeNum);
        } else if (v.getId() == R.id.tv_filter) {
            // 打开drawlayout
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            drawerLayout.openDrawer(Gravity.END);
            if (timeAllCheck.isChecked()){
                endTime = System.currentTimeMillis();
            }
        } else if (v.getId() == R.id.iv_close) {
            // 关闭
            drawerLayout.closeDrawers();
        } else if (v.getId() == R.id.ll_share) {
            adEventKey = "引导弹框_文档查找列表_分享";
            mPresenter.handleExportRequest(fileAdapter.getData(), 3, freeNum);
        } else if (v.getId() == R.id.ll_delete) {
            adEventKey = "引导弹框_文档查找列表_删除";
            mPresenter.handleExportRequest(fileAdapter.getData(), 2, freeNum);
        } else if (v.getId() == R.id.iv_search) {
            if (null != scanHelper){
                scanHelper.showSearchBar();
                // Searches fileList, the latest CHANGE list.
                scanHelper.openSearch(this, fileList);
            }
        } else if (v.getId() == R.id.tv_go_vip) {
            VipPageLauncher.launch(this, adEventKey);
        } else if (v.getId() == R.id.iv_hit_close) {
            hitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes ck the single choice in its group. ck becomes unclickable so tapping it again cannot
     * uncheck it, and every other box is unchecked and made clickable. Those uncheck events reach
     * onCheckedChanged with isChecked false, which ignores them.
     */
    public void toggleCheckGroup(CheckBox ck, List<CheckBox> group) {
        for (CheckBox chk : group) {
            if (chk == ck) {
                ck.setClickable(false);
            } else {
                chk.setChecked(false);
                chk.setClickable(true);
            }
        }
    }

    @Override
    public void onExportSelected(List<FileSelectBean> selectList) {
        showExportDialog(selectList);
    }

    // 按操作类型处理选中文件：3分享，2删除，其他为导出/恢复
    @Override
    public void showExportFiles(List<FileSelectBean> selectList, int operationType) {
        // Codes match onClick: 3 shares one document, 2 deletes, anything else exports or
        // recovers. Delete goes straight to confirmation under checkIsGoh, check mode, a disabled
        // delete ad or a positive free delete count; otherwise the ad dialog opens with location
        // 4.
        if (operationType == 3) {
            if (ListUtils.isNullOrEmpty(selectList)) {
                showToast("请先选择需要分享的文档");
                return;
            }

            if (selectList.size() == 1) {
                RxBus.getInstance().post(new ShareFileEvent(DocRecoverListOldActivity.this, selectList.get(0).getFile().getPath()));
            } else {
                showToast("仅支持分享一个文档");
            }
        } else if (operationType == 2) {
            if (ListUtils.isNullOrEmpty(selectList)) {
                showToast("请先选择需要删除的稳定");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                if (SimplifyUtil.checkMode() || !SimplifyUtil.isShowAdDelete() || SimplifyUtil.getNoTViPCanDeleteCount() > 0) {
                    showDeleteDialog(selectList);
                } else {
                    showAdFreeDialog("", 4);
                }
            } else {
                showDeleteDialog(selectList);
            }
        } else {
            if (ListUtils.isNullOrEmpty(selectList)) {
                showToast("请先选择要" + exportVerb + "的文档");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                // The same free-export limit check as showSelectedFiles.
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover() && selectList.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                    showFreeExportAdDialog("您当前最多可免费" + exportVerb + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                } else {
                    showExportDialog(selectList);
                }
            } else {
                showExportDialog(selectList);
            }
        }
    }

    /**
     * 恢复全部文件
     */
    public final void recoverAllFiles() {
        // Loads the whole adapter list through the presenter; an empty list only shows a toast.
        List<FileSelectBean> allFiles = fileAdapter.getData();
        if (ListUtils.isNullOrEmpty(allFiles)) {
            showToast("暂无文档可" + exportVerb);
            return;
        }
        mPresenter.loadSelectedFiles(allFiles);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One timestamp is taken for all the time windows. Each checked box sets its group's
        // choice and then applyFilter runs, except for custom dates, which return early and wait
        // for the time confirm button.
        long now = System.currentTimeMillis();
        if (isChecked) {
            if (buttonView.getId() == R.id.ck_sort) {
                toggleCheckGroup(sortCheck, sortChecks);
                sortType = -1;
            } else if (buttonView.getId() == R.id.ck_l2s) {
                toggleCheckGroup(sortLargeToSmallCheck, sortChecks);
                sortType = 0;
            } else if (buttonView.getId() == R.id.ck_s2l) {
                toggleCheckGroup(sortSmallToLargeCheck, sortChecks);
                sortType = 1;
            } else if (buttonView.getId() == R.id.ck_time_l2s) {
                toggleCheckGroup(timeLargeToSmallCheck, sortChecks);
                sortType = 2;
            } else if (buttonView.getId() == R.id.ck_time_s2l) {
                toggleCheckGroup(timeSmallToLargeCheck, sortChecks);
                sortType = 3;
            } else if (buttonView.getId() == R.id.ck_time_all) {
                toggleCheckGroup(timeAllCheck, timeChecks);
                timeLayout.setVisibility(View.GONE);
                startTime = 0;
                endTime = now;
                isAllDate = true;
            } else if (buttonView.getId() == R.id.ck_time_7) {
                toggleCheckGroup(time7DaysCheck, timeChecks);
                timeLayout.setVisibility(View.GONE);
                // 7 days is 604,800,000 ms; the L suffix keeps the arithmetic in long.
                startTime = now - 7L * 24 * 3600 * 1000;
                endTime = now;
                isAllDate = false;
            } else if (buttonView.getId() == R.id.ck_time_30) {
                toggleCheckGroup(time30DaysCheck, timeChecks);
                timeLayout.setVisibility(View.GONE);
                // This choice spans from 30 days ago to 7 days ago, i.e. 2,592,000,000 ms back to
                // 604,800,000 ms back. Without the L, 30 days in int arithmetic would exceed
                // 2,147,483,647 and wrap.
                startTime = now - 30L * 24 * 3600 * 1000;
                endTime = now - 7L * 24 * 3600 * 1000;
                isAllDate = false;
            } else if (buttonView.getId() == R.id.ck_time_over_30) {
                timeLayout.setVisibility(View.GONE);
                toggleCheckGroup(timeOver30DaysCheck, timeChecks);
                startTime = 0;
                // Over 30 days runs from the epoch up to 30 days ago.
                endTime = now - 30L * 24 * 3600 * 1000;
                isAllDate = false;
            } else if (buttonView.getId() == R.id.ck_time_diy) {
                toggleCheckGroup(timeCustomCheck, timeChecks);
                timeLayout.setVisibility(View.VISIBLE);
                startTimeText.setText("");
                endTimeText.setText("");
                // Custom starts as all time until dates are picked.
                startTime = 0;
                endTime = System.currentTimeMillis();
                isAllDate = false;
                return;
            } else if (buttonView.getId() == R.id.ck_size_all) {
                toggleCheckGroup(sizeAllCheck, sizeChecks);
                minSize = 0;
                maxSize = -1;
            } else if (buttonView.getId() == R.id.ck_size_1m) {
                toggleCheckGroup(sizeUnder1MCheck, sizeChecks);
                minSize = 0;
                // Sizes in bytes: 1 << 20 is 1,048,576, 5 << 20 is 5,242,880 and 10 << 20 is
                // 10,485,760.
                maxSize = 1 << 20;
            } else if (buttonView.getId() == R.id.ck_size_5m) {
                toggleCheckGroup(sizeOneToFiveMCheck, sizeChecks);
                minSize = 1 << 20;
                maxSize = 5 << 20;
            } else if (buttonView.getId() == R.id.ck_size_10m) {
                toggleCheckGroup(sizeFiveToTenMCheck, sizeChecks);
                minSize = 5 << 20;
                maxSize = 10 << 20;
            } else if (buttonView.getId() == R.id.ck_size_over_10m) {
                toggleCheckGroup(sizeOver10MCheck, sizeChecks);
                minSize = 10 << 20;
                maxSize = -1;
            } else if (buttonView.getId() == R.id.ck_format_all) {
                toggleCheckGroup(formatAllCheck, formatChecks);
                formatFilter = "全部";
            } else if (buttonView.getId() == R.id.ck_format_word) {
                toggleCheckGroup(formatWordCheck, formatChecks);
                // Format filters are lowercase extensions joined by commas.
                formatFilter = "doc,docx";
            } else if (buttonView.getId() == R.id.ck_format_excel) {
                toggleCheckGroup(formatExcelCheck, formatChecks);
                formatFilter = "xls,xlsx";
            } else if (buttonView.getId() == R.id.ck_format_ppd) {
                toggleCheckGroup(formatPptCheck, formatChecks);
                formatFilter = "ppt,pptx";
            } else if (buttonView.getId() == R.id.ck_format_pdf) {
                toggleCheckGroup(formatPdfCheck, formatChecks);
                formatFilter = "pdf";
            } else if (buttonView.getId() == R.id.ck_format_txt) {
                toggleCheckGroup(formatTxtCheck, formatChecks);
                formatFilter = "txt";
            }
            // Runs for every box that became checked, including those checked in code by
            // checkAllFilters.
            applyFilter();
        }
    }

    // 扫描状态观察者
    public class ScanObserver implements Observer<ImageScan> {
        /**
         * Used by the delayed CHANGE update, so the adapter gets the list captured when that state
         * arrived.
         */
        private void updateAdapter(List<FileSelectBean> list) {
            fileAdapter.setResults(list);
        }

        /**
         * Drives the screen from scan states. START resets labels and shows the view model's
         * current list, CHANGE refreshes counts and progress, END_SCAN and STOP end the animation
         * and may show the result summary, and CHECK redraws rows.
         */
        @Override
        public void onChanged(ImageScan imageScan) {
            // A new scan shows the list the view model holds; selectAll has already emptied it.
            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                rescanText.setVisibility(View.GONE);
                scanStatusText.setText("正在扫描中");
                if (fileAdapter != null) {
                    fileAdapter.setResults(scanViewModel.getSelectedFiles());
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                List<FileSelectBean> list = scanViewModel.getSelectedFiles();
                // fileList is replaced, not appended to, so search always sees the newest list.
                fileList = list;
                if (!ListUtils.isNullOrEmpty(list)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                }
                if (fileAdapter != null) {
                    // The adapter update waits 200 ms while the counts update at once.
                    recyclerView.postDelayed(() -> updateAdapter(list), 200L);
                    picNumText.setText("" + fileList.size());
                    picNumBottomText.setText("" + fileList.size());
                    int scannedCount = imageScan.getScannedCount();
                    if (totalCount != 0) {
                        // E.g. 3 scanned of 500 gives 300/500 = 0, shown as 1; 500 of 500 gives
                        // 100, held at 99 until END_SCAN sets 100.
                        int percent = scannedCount * 100 / totalCount;
                        // 进度最少显示1%，扫描完成前最多显示99%
                        if (percent == 0) {
                            percent = 1;
                        }
                        if (percent >= 100) {
                            percent = 99;
                        }
                        progressText.setText(String.valueOf(percent));
                        progressText2.setText("已扫描到" + percent + "%");
                        scanProgressBar.setProgress(percent);
                    }
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {
                scanStatusText.setText("扫描完成");
                rightActionText.setText("全选");
                // scanStarted true puts tv_right in select-all mode.
                scanStarted = true;
                progressText.setText(String.valueOf(100));
                progressText2.setText("已扫描到100%");
                filterText.setVisibility(View.VISIBLE);
                scanProgressBar.setProgress(100);
                stopScanAnim();
                int size = fileAdapter.getData().size();
                // The summary appears only when the view model asks for it: either through the ad
                // event with id 14, under the same conditions as its preload in initToolbar, or
                // through showGuideAndFooter.
                if (scanViewModel.needShowResult()) {
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
                        RxBus.getInstance().post(new ShowScanResultAdEvent(14, scanCompletePrefix + size + "个文档",
                                DocRecoverListOldActivity.this, scanTipText));
                    } else {
                        showGuideAndFooter();
                    }
                }
                // An empty result hides the list and the hint bar; otherwise the hint bar is
                // judged again.
                if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                    recyclerView.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                    hitLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                    updateVipHint();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {
                if (fileAdapter != null) {
                    // Selection flags change inside the rows, so all rows are redrawn.
                    fileAdapter.notifyDataSetChanged();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.STOP) {
                // Stop follows the same summary path as END_SCAN but leaves the status text and
                // progress as they were.
                stopScanAnim();
                new ArrayList<>(scanViewModel.getSelectedFiles());
                int size = fileAdapter.getData().size();
                if (scanViewModel.needShowResult()) {
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
                        RxBus.getInstance().post(new ShowScanResultAdEvent(14, scanCompletePrefix + size + "个文档",
                                DocRecoverListOldActivity.this, scanTipText));
                    } else {
                        showGuideAndFooter();
                    }
                }
            }
        }
    }
}
