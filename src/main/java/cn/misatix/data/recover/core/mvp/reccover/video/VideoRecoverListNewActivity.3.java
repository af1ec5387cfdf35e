package cn.misatix.data.recover.core.mvp.reccover.video;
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
import androidx.recyclerview.widget.RecyclerView;
import cn.belvotor.chat.recovery.manager.ConfirmDialog2;
import cn.belvotor.chat.recovery.manager.MediaFileHelper;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.ColorUtil;
import cn.misatix.app.general.module.mvp.feedback.FeedbackInputDialog;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.R;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.OooO0O0;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Video recovery result screen: builds the grid, filter bar, rating, feedback and app store
 * dialogs, and reacts to scrolling and collapsing of the app bar.
 */
public class VideoRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {

    public CollapsingToolbarLayout collapsingToolbar;
    public AppBarLayout appBarLayout;
    public RelativeLayout headerTwoLayout;
    public LottieAnimationView scanAnimView;
    public LottieAnimationView finishAnimView;
    public TextView filterText;
    public FrameLayout adFrameLayout;
    public LinearLayout bottomLayout1;
    public ImageView sourceFilterIcon;
    public ImageView sizeFilterIcon;
    public ImageView timeFilterIcon;
    public ImageView bottomDeleteIcon;
    public TextView headerText;
    public ImageView arrowImage;
    public ImageView closeImage;
    public LinearLayout rescanLayout;
    public TextView scanStatusText;
    public TextView countText;
    public RecyclerView recyclerView;
    public LinearLayout selectLayout;
    public ImageView navBackImage;
    public TextView rightText;
    public TextView deleteText;
    public TextView immediateVipText;
    public TextView progressTwoText;
    public LinearLayout recoverLayout;
    public TextView picNumText;
    public LinearLayout emptyLayout;
    public TextView deleteLabel;
    public TextView sourceFilterText;
    public TextView sizeFilterText;
    public TextView timeFilterText;
    public TextView selectNumTwoText;
    public TextView filterDateText;
    public TextView immediateExportText;
    public ProgressBar progressBar;
    public ImageView dragButton;
    public ImageView bottomShareIcon;
    public LinearLayout sourceFilterLayout;
    public LinearLayout deleteLayout;
    public LinearLayout sizeFilterLayout;
    public LinearLayout adBannerLayout;
    public TextView adBannerText;
    public TextView filterSizeText;
    public int adapterMode;
    public VideoAdapter videoAdapter;
    public RatingDialog adTracker;
    public TextView shareDeleteLabel;
    public ConfirmDialog2 dialogTwo;
    public FeedbackInputDialog feedbackDialog;
    public MarqueeView marqueeView;
    public ImageView menuImage;
    public MarqueeView marqueeView2;
    public LinearLayout emptyLayout2;
    public LinearLayout confirmLayout;
    public TextView selectNumText;
    public TextView rescanText;
    public TextView rightTwoText;
    public RelativeLayout headerLayout;
    public LinearLayout bottomLayout;
    public TextView picNumTwoText;
    /**
     * Read once in initView to label both export buttons, so it must be changed before initView
     * runs.
     */
    public String exportLabel = "导出";
    public List<FileSelectBean> fileBeans = new ArrayList<>();
    public String title = null;
    public String scanCompleteText = "扫描完成，共扫描到";
    public String filterTipText = "如果您的视频较多，可点击右上角【筛选】按钮查找.";
    public String exitMessage = "退出后再次进入需重新扫描，确认退出吗？";
    /**
     * Gates the bottom-of-list prompt in the scroll listener; while false, reaching the end does
     * nothing.
     */
    public boolean adVisible = false;

    /**
     * Reads title, exportLabel and adapterMode, so these must be assigned before this runs. The
     * tip and exit texts are only set at the end, so anything using them must read them
     * afterwards.
     */
    public final void initView() {
        TextView tvUnit = findViewById(R.id.tv_unit);
        tvUnit.setText("个");
        TextView tvUnit1 = findViewById(R.id.tv_unit1);
        tvUnit1.setText("个");
        collapsingToolbar = findViewById(R.id.collapsingtoolbarLayout);
        final VideoRecoverListNewActivity activity = VideoRecoverListNewActivity.this;
        // Posted so the callback runs after the toolbar has been attached and laid out, not during
        // this setup.
        collapsingToolbar.post(() -> activity.onCollapsingToolbarReady());
        appBarLayout = findViewById(R.id.app_bar_layout);
        headerLayout = findViewById(R.id.rl_toolbar);
        navBackImage = findViewById(R.id.iv_navback);
        countText = findViewById(R.id.tv_title);
        deleteText = findViewById(R.id.tv_title_two);
        rightText = findViewById(R.id.tv_right);
        rightTwoText = findViewById(R.id.tv_right_two);
        selectLayout = findViewById(R.id.ll_top_bottom);
        confirmLayout = findViewById(R.id.ll_recover);
        immediateVipText = findViewById(R.id.tv_recover);
        dragButton = findViewById(R.id.scrollbar);
        scanAnimView = findViewById(R.id.lottieAnimationView);
        finishAnimView = findViewById(R.id.lottieAnimationView2);
        emptyLayout = findViewById(R.id.ll_container_empty);
        emptyLayout.setOnClickListener(this);
        scanStatusText = findViewById(R.id.tv_scan_status);
        headerText = findViewById(R.id.tv_progress);
        selectNumText = findViewById(R.id.tv_selec_num);
        picNumText = findViewById(R.id.tv_picNum);
        rescanText = findViewById(R.id.tv_rescan);
        picNumTwoText = findViewById(R.id.tv_picNum1);
        recoverLayout = findViewById(R.id.ll_recover2);
        immediateExportText = findViewById(R.id.tv_recover2);
        deleteLabel = findViewById(R.id.tv_delete);
        deleteLayout = findViewById(R.id.ll_delete);
        progressTwoText = findViewById(R.id.tv_progress2);
        selectNumTwoText = findViewById(R.id.tv_selec_num2);
        progressBar = findViewById(R.id.progress);
        deleteLabel.setOnClickListener(this);
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        sourceFilterText = findViewById(R.id.tv_sourse_filter);
        sizeFilterText = findViewById(R.id.tv_size_filter);
        timeFilterText = findViewById(R.id.tv_time_filter);
        filterDateText = findViewById(R.id.tv_type_filter);
        bottomLayout1 = findViewById(R.id.ll_new_filter);
        headerTwoLayout = findViewById(R.id.rl_toolbar_two);
        headerTwoLayout.setOnClickListener(this);
        adFrameLayout = findViewById(R.id.frameLayout_data);
        adFrameLayout.setOnClickListener(this);
        sourceFilterIcon = findViewById(R.id.iv_source_filter);
        rescanLayout = findViewById(R.id.ll_rescan);
        timeFilterIcon = findViewById(R.id.iv_time_filter);
        sizeFilterIcon = findViewById(R.id.iv_size_filter);
        closeImage = findViewById(R.id.iv_type_filter);
        arrowImage = findViewById(R.id.iv_sort_filter);
                shareDeleteLabel = findViewById(R.id.tv_share);
                bottomShareIcon = findViewById(R.id.iv_bottom_share);
                bottomDeleteIcon = findViewById(R.id.iv_bottom_delete);
                shareDeleteLabel.setTextColor(getResources().getColor(R.color.text_AEAEAE));
                deleteLabel.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        filterText = findViewById(R.id.tv_filter);
        sourceFilterLayout = findViewById(R.id.ll_source_filter);
                emptyLayout2 = findViewById(R.id.ll_time_filter);
        sizeFilterLayout = findViewById(R.id.ll_size_filter);
        bottomLayout = findViewById(R.id.ll_bottom);
        menuImage = findViewById(R.id.iv_h_service);
        countText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        rescanLayout.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
        findViewById(R.id.ll_source_filter).setOnClickListener(this);
                findViewById(R.id.ll_time_filter).setOnClickListener(this);
                findViewById(R.id.ll_size_filter).setOnClickListener(this);
        findViewById(R.id.ll_type_filter).setOnClickListener(this);

        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);
        findViewById(R.id.iv_all_select).setOnClickListener(this);
        // With a maximum of 100, progress values given to this bar are percentages.
        progressBar.setMax(100);
        recyclerView = findViewById(R.id.recycler_view);
        // title starts as null, so the layout's own text stays unless a title was set earlier.
        if (!TextUtils.isEmpty(title)) countText.setText(title);
        if (!TextUtils.isEmpty(title)) deleteText.setText(title);
        adTracker = new RatingDialog(this);
        adTracker.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRated(float rating) {

                // Zero stars only shows a toast. Above zero and up to 4 opens feedback, and
                // anything else opens the third dialog. For example, 4.0 goes to feedback and 4.5
                // does not.
                if (rating == 0f) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rating <= 4f && rating > 0f) {
                    getDialogHelper(VideoRecoverListNewActivity.this).dismiss();
                    getFeedbackHelper(VideoRecoverListNewActivity.this).show();
                } else {
                    getDialogHelper(VideoRecoverListNewActivity.this).dismiss();
                    getDialogThree(VideoRecoverListNewActivity.this).show();
                }
            }

            @Override
            public void cancel() {
            }
        });
        dialogTwo = new ConfirmDialog2(this);
        dialogTwo.setOnDialogClickListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                AppLinkUtil.openAppStore(getActivityCopy(VideoRecoverListNewActivity.this));
            }

            @Override
            public void cancel() {

            }
        });
        feedbackDialog = new FeedbackInputDialog(this);
        feedbackDialog.setTitle("意见反馈");
        feedbackDialog.setOnDialogClickListener((s, s1) -> activity.submitFeedback(s, s1));
        immediateVipText.setText("立即" + exportLabel);
        immediateExportText.setText("立即" + exportLabel);
        videoAdapter = new VideoAdapter();
        videoAdapter.setItemListener(this);
        // adapterMode is passed as it stands; it is 0 unless assigned before initView.
        videoAdapter.setFreeCount(adapterMode);
        // These three packages get a 3-column grid; every other package gets 4.
        if (!getPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")
                && !getPackageName().equals("cn.belvotor.photo.scanner.pro")
                && !getPackageName().equals("cn.yunzhimi.topspeed.recovery")) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        }
        recyclerView.setAdapter(videoAdapter);
        // The adapter is handed the activity's fileBeans list, which starts empty.
        videoAdapter.setNewData(fileBeans);
        videoAdapter.setOnItemClickListener((adapter, view1, position) -> activity.onVideoItemClick(adapter, view1, position));
        findViewById(R.id.iv_navback_two).setOnClickListener(this);
        navBackImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightTwoText.setOnClickListener(this);
        rescanText.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and grows more negative as the bar
                // collapses, so the absolute value is the distance collapsed.
                float offset = Math.abs(verticalOffset * 1.0f);
                // 计算透明度渐变
                if (OooO0O0.OooOO0o().equals("cn.yunzhimi.topspeed.recovery")) {
                    // The blend fraction runs from 0 when expanded to 1 when fully collapsed; with
                    // a range of 300, an offset of 150 gives 0.5.
                    getScanningLayout(VideoRecoverListNewActivity.this).setBackgroundColor(ColorUtil.blendColor(
                            getResources().getColor(R.color.bg_scan_navbar),
                            offset / appBarLayout.getTotalScrollRange()));
                }

                // The flag makes visibility change only when the threshold is crossed, not on
                // every offset event. With a range of 300, the select bar appears past 290 and
                // hides again below 290. INVISIBLE keeps its layout space, so nothing shifts.
                if (!getHasFilter(VideoRecoverListNewActivity.this)) {
                    if (offset > appBarLayout.getTotalScrollRange() - 10) {
                        setHasFilter(VideoRecoverListNewActivity.this, true);
                        getSelectLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);

                    }
                } else {
                    if (offset < appBarLayout.getTotalScrollRange() - 10) {
                        setHasFilter(VideoRecoverListNewActivity.this, false);
                        getSelectLayout(VideoRecoverListNewActivity.this).setVisibility(View.INVISIBLE);

                    }
                }

            }
        });
        recoverLayout.setClickable(false);
        confirmLayout.setClickable(false);
        confirmLayout.setOnClickListener(this);
        recoverLayout.setOnClickListener(this);
        findViewById(R.id.tv_filter).setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops at the end of the list, offer to unlock everything
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adVisible && getStatHelper(activity) != null) {
                    if (MediaFileHelper.isScrolledToBottom(recyclerView)) {
                        invokeOnScanPath(VideoRecoverListNewActivity.this, "解锁全部图片");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled runs for every scroll step, so this reset is called many times during
                // a single gesture.
                invokeResetFilters(VideoRecoverListNewActivity.this);
            }
        });
        dragButton.setOnTouchListener((view, event) -> activity.onDragHandleTouch(view, event));
        adBannerLayout = findViewById(R.id.ll_hit);
        adBannerText = findViewById(R.id.tv_free_num_hit);
        filterSizeText = findViewById(R.id.tv_go_vip);
        filterSizeText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);
        showVipGuide();
        resetScanAnimation();
        // Per-package wording overrides. Unlisted packages keep the field defaults, and the
        // scanner.pro tip is set separately below.
        switch (getPackageName()) {
            case "cn.yunxiaozhi.photo.recovery.restore.diskdigger":
                filterTipText = "文件太多不好找？试试筛选功能";
                exitMessage = "退出后下次进入需重新扫描， 会产生新的排序，确认退出吗？";
                break;
            case "com.zlj.picture.recover.restore.master":
                scanCompleteText = "已成功扫描出";
                break;
            case "cn.yunzhimi.topspeed.recovery":
                filterTipText = "能为您扫描出来的，就代表能为您找回的文件，一切以扫描结果为准";
                break;
            default:
                break;
        }
        if (getPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")) {
            if (SimplifyUtil.checkMode()) {
                deleteLayout.setVisibility(View.GONE);
            }
        }
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            filterTipText = "如果您的视频较多，可点击右上角【过滤】按钮查找.";
            // Consume clicks on the collapsing toolbar without reacting to them
            collapsingToolbar.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {

                }
            });
        }
        // This runs for every package after the branch above, so deleteLayout ends up hidden in
        // check mode and visible otherwise.
        deleteLayout.setVisibility(SimplifyUtil.checkMode() ? View.GONE : View.VISIBLE);
        marqueeView = findViewById(R.id.mq_notice);
        marqueeView2 = findViewById(R.id.mq_notice1);
        loadBannerText();

    }

    @Override
    public void inject() {
        // Creates the presenter only when none exists, so repeated calls keep the same instance.
        if (mPresenter == null) {
            mPresenter = new RecoverFilePresenter2();
        }
    }


    @Override
    public void onFileSelected(FileSelectBean file, int position) {
        // The whole adapter list is passed rather than the single item, so the presenter
        // recomputes selection from all entries; position is not used.
        mPresenter.onSelectionChanged(videoAdapter.getData());
    }



}
