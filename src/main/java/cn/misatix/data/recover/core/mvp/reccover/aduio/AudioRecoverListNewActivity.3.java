package cn.misatix.data.recover.core.mvp.reccover.aduio;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.ColorUtil;
import cn.belvotor.chat.recovery.manager.ConfirmDialog2;
import cn.belvotor.chat.recovery.manager.FileSearchController;
import cn.belvotor.chat.recovery.manager.FilterDataHolder;
import cn.belvotor.chat.recovery.manager.MediaFileHelper;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.misatix.app.general.module.mvp.feedback.FeedbackInputDialog;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.OooO0O0;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Result list screen for a scan: it sets up the filter lists, the file list with selection, the
 * export and delete bars, and a rating, store and feedback dialog chain.
 */
public class AudioRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback,
        View.OnClickListener {
    public int actionMode = 1;
    /**
     * Passed to FilterDataHolder.initFilters before any view exists, so changing it later has no
     * effect on the filters already built.
     */
    public int defaultTabIndex = 3;
    public String exportLabel = "导出";
    public String selectedPath = null;
    public List<FileSelectBean> selectedFiles = new ArrayList<>();
    public List<FilterSelectBean> filterListOne = new ArrayList<>();
    public List<FilterSelectBean> filterListTwo = new ArrayList<>();
    public List<FilterSelectBean> dateFilters = new ArrayList<>();
    public List<FilterSelectBean> durationFilters = new ArrayList<>();
    public List<FilterSelectBean> filterListFive = new ArrayList<>();
    /**
     * The defaults for these three messages can be replaced per package in initView, and other
     * packages keep the values written here.
     */
    public String scanCompleteMessage = "扫描完成，共扫描到";
    public String scanTipMessage = "如果您的音频较多，可点击右上角【筛选】按钮查找。";
    public String exitConfirmMessage = "退出后再次进入需重新扫描，确认退出吗？";
    /**
     * While false, reaching the bottom of the list does nothing. It starts false and is never set
     * in this class.
     */
    public boolean adGuideShown = false;
    /**
     * Stays 0 unless set elsewhere; initView hands it to the adapter only once.
     */
    public int freeNums;
    public ConfirmDialog2 scanTaskManager;
    public RatingDialog adSlot;
    public FileSearchController adLoadHelper;
    public FeedbackInputDialog feedbackHelper;
    public TextView filterTextThree;
    public TextView filterTextFour;
    public TextView deleteLabel;
    public TextView deleteCountLabel;
    public TextView scanTipText;
    public TextView adFreeExportText;
    public TextView recoverButtonText;
    public TextView actionTextTop;
    public TextView sizeText;
    public TextView durationText;
    public TextView filterTextTwo;
    public TextView selectAllText;
    public TextView scanPercentText;
    public TextView recoverText;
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
    public CollapsingToolbarLayout collapsingToolbar;
    public AppBarLayout appBar;
    public FileSelectAdapter fileAdapter;
    public ImageView scanIcon;
    public ImageView searchIcon;
    public ImageView filterIcon;
    public ImageView headerIcon;
    public ImageView refreshIcon;
    public ImageView deleteIcon;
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
    public LinearLayout adHitLayout;
    public LinearLayout filterLayoutThree;
    public RelativeLayout listContainer;
    public RelativeLayout bottomActionLayout;
    public MarqueeView noticeMarqueeTop;
    public MarqueeView bottomMarqueeView;
    public FrameLayout adContainer;
    public RecyclerView fileRecyclerView;
    public ProgressBar loadingProgress;

    /**
     * Filters are filled before initView so the filter views and adapter are created with data
     * already in place.
     */
    @Override
    public void initEventAndData() {
        // 在创建时初始化各筛选数据
        FilterDataHolder.initFilters(
                defaultTabIndex, filterListOne, filterListTwo,
                dateFilters, durationFilters, filterListFive
        );

        initView();

        // Assigned only after initView has returned, so it is still null while initView runs.
        adLoadHelper = new FileSearchController(1, actionMode, this, (BasePresenter) mPresenter);
        initScanViewModel();
        // The ad preload is posted only when checkIsGoh is false.
        if (!SimplifyUtil.checkIsGoh()) {
            RxBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    /**
     * The scan-result ad event is posted only when checkIsGoh and checkMode are both false and
     * isShowAdRecoverComplete is true.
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

        StatusBarUtil.initStatusBar(this);
        // This must come before changStatusDark, because darkMode is read only after getBundleData
        // has run.
        getBundleData();
        changStatusDark(darkMode);
    }

    /**
     * Defaults to false until something assigns it.
     */
    public boolean darkMode;

    public final void initView() {
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingtoolbarLayout);
        // Posted to the message queue so reportToolbarHeight runs after initView returns rather
        // than in the middle of view setup.
        collapsingToolbar.post(this::reportToolbarHeight);
        appBar = (AppBarLayout) findViewById(R.id.app_bar_layout);
        listContainer = (RelativeLayout) findViewById(R.id.rl_toolbar);
        headerIcon = (ImageView) findViewById(R.id.iv_navback);
        recoverText = (TextView) findViewById(R.id.tv_title);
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

        recoverText.setOnClickListener(this);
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
        // Progress is kept on a 0 to 100 scale, so a value of 50 fills half the bar.
        loadingProgress.setMax(100);

        fileRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Both titles keep their layout text when selectedPath is null or empty.
        if (!TextUtils.isEmpty(selectedPath)) {
            recoverText.setText(selectedPath);
        }

        if (!TextUtils.isEmpty(selectedPath)) {
            countTextView.setText(selectedPath);
        }

        adSlot = new RatingDialog(this);
        adSlot.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRatingChanged(float value) {
                // A rating of 0 only shows a toast. A value in (0, 4] closes this dialog and opens
                // feedback. Anything else, including values above 4 or below 0, closes it and
                // opens the store prompt, so 4.0 leads to feedback and 4.5 leads to the store.
                if (value == 0.0F) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (value <= 4.0F && value > 0.0F) {
                    getDataCache(AudioRecoverListNewActivity.this).dismissDialog();
                    getFeedbackHelper(AudioRecoverListNewActivity.this).showDialog();
                } else {
                    getDataCache(AudioRecoverListNewActivity.this).dismissDialog();
                    getScanTaskManager(AudioRecoverListNewActivity.this).showDialog();
                }
            }

            @Override
            public void cancel() {
            }
        });

        // Confirming opens the app store page and cancelling does nothing.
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


        feedbackHelper = new FeedbackInputDialog(this);
        feedbackHelper.setDialogTitle("意见反馈");
        feedbackHelper.setOnDialogClickListener(this::submitFeedback);

        // Both buttons are built once from exportLabel, so later changes to exportLabel do not
        // reach them.
        actionTextTop.setText("立即" + exportLabel);
        recoverButtonText.setText("立即" + exportLabel);

        fileAdapter = new FileSelectAdapter();
        fileAdapter.setSelectCallback(this);
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // For this one package the linear layout is replaced with a 4-column grid. That happens
        // before setAdapter, so the adapter attaches to the grid.
        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            fileRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        }
        fileRecyclerView.setAdapter(fileAdapter);

        // The adapter receives the selectedFiles list itself, together with the free count as it
        // stands at this point.
        fileAdapter.setNewData(selectedFiles);
        fileAdapter.setFreeNum(freeNums);

        fileAdapter.setOnItemClickListener(this::onFileItemClick);

        findViewById(R.id.iv_navback_two).setOnClickListener(this);
        headerIcon.setOnClickListener(this);
        scanningTipText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        sizeText.setOnClickListener(this);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when fully expanded to minus totalScrollRange when
                // fully collapsed, so abs runs from 0 to the range.
                float abs = Math.abs(verticalOffset * 1.0f);
                // The navbar tint applies only when OooO0O0.OooOO0o() equals this string.
                if (OooO0O0.OooOO0o().equals("cn.yunzhimi.topspeed.recovery")) {
                    // Alpha follows the collapse fraction. With a range of 300 and an offset of
                    // -150, alpha is 0.5. If the range is 0, this float division gives NaN instead
                    // of throwing.
                    float alpha = abs / appBarLayout.getTotalScrollRange();

                    getToolbarLayout(AudioRecoverListNewActivity.this).setBackgroundColor(ColorUtil.applyAlpha(getResources().getColor(R.color.bg_scan_navbar), alpha));

                }

                    // There is a 10 px band below full collapse. With a range of 300, the header
                    // is shown once abs goes past 290 while isHasCompletedScan is false, and it is
                    // hidden once abs drops below 290 while it is true.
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
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so this check runs only after scrolling
                // stops, not on every frame.
                if (newState == 0) {
                    if (adGuideShown) {
                        // No unlock prompt is shown while getAdManager returns null.
                        if (getAdManager(AudioRecoverListNewActivity.this) == null) {
                            return;
                        }
                        // This fires each time the list comes to rest at the bottom, so it can
                        // repeat.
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
                // onScrolled runs on every scroll step, so triggerUpdateEmptyState is called many
                // times during a single fling.
                triggerUpdateEmptyState(AudioRecoverListNewActivity.this);
            }
        });

        checkIcon.setOnTouchListener(this::onDragHandleTouch);

        adHitLayout = (LinearLayout) findViewById(R.id.ll_hit);
        adFreeExportText = (TextView) findViewById(R.id.tv_free_num_hit);
        hintText = (TextView) findViewById(R.id.tv_go_vip);
        hintText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);
        // Runs only after every view above has been looked up.
        showVipGuide();
        startScanAnimation();

        // These overrides replace the field defaults before any of the messages are read in this
        // method. Packages that are not listed keep the defaults.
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
            findViewById(R.id.collapsingtoolbarLayout).setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                }

            });

        }
        // The delete section is hidden whenever checkMode is true.
        sortLayout.setVisibility(SimplifyUtil.checkMode() ? View.GONE : View.VISIBLE);
        // Both marquees are bound before loadBannerText is called.
        noticeMarqueeTop = (MarqueeView) findViewById(R.id.mq_notice);
        bottomMarqueeView = (MarqueeView) findViewById(R.id.mq_notice1);
        loadBannerText();
    }

}
