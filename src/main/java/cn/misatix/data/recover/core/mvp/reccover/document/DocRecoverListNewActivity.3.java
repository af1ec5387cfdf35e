package cn.misatix.data.recover.core.mvp.reccover.document;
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
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ColorUtil;
import cn.belvotor.chat.recovery.manager.ConfirmDialog2;
import cn.belvotor.chat.recovery.manager.MediaFileHelper;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.app.general.module.mvp.feedback.FeedbackInputDialog;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.OooO0O0;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Result list for a document scan. It shows the found files, the filter and sort bars, and the
 * export and delete actions, and routes clicks back to this activity through
 * RecoverFilePresenter2.
 */
public class DocRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {

    public ImageView headerDragIcon;
    public ImageView headerMoreIcon;
    public ImageView headerSearchIcon;
    public ImageView filterArrowView3;
    public ImageView filterArrowView2;
    public ImageView filterArrowView1;
    public ImageView bottomShareIcon;
    public ImageView bottomDeleteIcon;
    public ImageView dragHandleIcon;
    public ImageView bottomIcon;

    public MarqueeView marqueeTop;
    public MarqueeView marqueeView;

    public LinearLayout filterAnchorLayout;
    public LinearLayout appBarContentLayout;
    public LinearLayout bottomActionLayout;
    public LinearLayout bottomActionLayout2;
    public LinearLayout filterLayout;
    public LinearLayout recover2Layout;
    public LinearLayout emptyContainerLayout;
    public LinearLayout filterTimeLayout;
    public LinearLayout filterTypeLayout;
    public LinearLayout filterSortLayout;
    public LinearLayout freeHintLayout;

    public RelativeLayout bottomBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public AppBarLayout appBarLayout;
    public RecyclerView fileRecyclerView;

    public TextView resultCountText;
    public TextView rescanButton;
    public TextView rightText;
    public TextView fileCountText;
    public TextView recoverNowText;
    public TextView scanProgressText;
    public TextView foundCountText;
    public TextView selectedNumText;
    public TextView filterSizeText;
    public TextView filterTimeText;
    public TextView percentText;
    public TextView countText;
    public TextView instantRecoverText;
    public TextView deleteLabelText;
    public TextView filterTypeText;
    public TextView filterHintText;
    public TextView filterTimeText2;
    public TextView deleteText;
    public TextView filterTypeText2;
    public TextView recoverText;
    public TextView deleteLabelTextRight;
    public TextView filterText;
    public TextView freeNumHintText;
    public TextView goVipText;

    public RatingDialog exportAdHelper;
    public ConfirmDialog2 confirmDialog;
    public FeedbackInputDialog feedbackDialog;
    public FileSelectAdapter fileAdapter;
    public int selectedCount;

    public String exportLabel = "导出";
    public String customTitle = null;

    public LottieAnimationView lottieAnimationView;

    public LottieAnimationView lottieAnimationView2;
    public ProgressBar loadingProgress;
    public RelativeLayout headerLayout;
    public ImageView scanIcon;
    public boolean darkMode;

    public FrameLayout dataFrameLayout;


    @Override
    public void initToolbar() {
        // The scan-result ad event (id 14) is posted only when both SimplifyUtil checks are false
        // and isShowAdRecoverComplete() is true.
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
            if (SimplifyUtil.isShowAdRecoverComplete()) {
                RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
            }
        }
        StatusBarUtil.setStatusBar(this);
        // This must run before changStatusDark, so any darkMode value that getBundleData sets is
        // the one applied to the status bar.
        getBundleData();
        changStatusDark(darkMode);
    }


    public List<FileSelectBean> fileList = new ArrayList<>();
    public String scanCompleteMessage = "扫描完成，共扫描到";
    public String filterHintMessage = "如果您的文档较多，可点击右上角【筛选】按钮查找.";
    public String exitConfirmMessage = "退出后再次进入需重新扫描，确认退出吗？";
    public boolean adHitShown = false;

    /**
     * Views are looked up before any listener, adapter or text is attached to them. The dialogs,
     * adapter and scroll listeners further down depend on these fields being set.
     */
    public final void initView() {
        TextView unitView = (TextView) findViewById(R.id.tv_unit);
        unitView.setText("个");
        TextView unitView2 = (TextView) findViewById(R.id.tv_unit1);
        unitView2.setText("个");
        collapsingToolbar = findViewById(R.id.collapsingtoolbarLayout);
        // updateToolbarHeight is deferred by post, so it runs on a later pass of the UI thread
        // rather than in the middle of this lookup.
        collapsingToolbar.post(() -> updateToolbarHeight());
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
        // The share and delete labels start in the grey text colour.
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
        // With a maximum of 100, progress values are percentages.
        loadingProgress.setMax(100);
        fileRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // customTitle replaces the layout text on both title views only when it is neither null
        // nor empty.
        if (!TextUtils.isEmpty(customTitle)) {
            resultCountText.setText(customTitle);
        }

        if (!TextUtils.isEmpty(customTitle)) {
            rescanButton.setText(customTitle);
        }

        exportAdHelper = new RatingDialog(this);
        exportAdHelper.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRating(float rating) {
                // The rating splits three ways. Exactly 0 shows a toast and leaves the dialog
                // open. A value above 0 up to 4 closes it and opens the feedback dialog, so 4.0
                // goes to feedback. Anything above 4, such as 4.5, closes it and opens the other
                // dialog.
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

        confirmDialog = new ConfirmDialog2(this);
        confirmDialog.setOnDialogClickListener(new ConfirmDialog2.ConfirmListener() {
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
        feedbackDialog.setOnDialogClickListener((title, detail) -> this.submitFeedback(title, detail));
        // Both buttons read "立即" followed by exportLabel, so the default label gives "立即导出".
        recoverNowText.setText("立即" + exportLabel);
        instantRecoverText.setText("立即" + exportLabel);
        fileAdapter = new FileSelectAdapter();
        fileAdapter.setListener(this);
        // The default is a single-column list. One package name replaces it with a 4-column grid
        // before the adapter is attached.
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            fileRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        }
        fileRecyclerView.setAdapter(fileAdapter);
        // This passes whatever selectedCount holds at this point as the free count.
        fileAdapter.setFreeCount(selectedCount);
        // The adapter receives the fileList instance itself.
        fileAdapter.setNewData(fileList);
        fileAdapter.setOnItemClickListener((adapter, itemView, position) -> this.onItemClick(adapter, itemView, position));

        findViewById(R.id.iv_navback_two).setOnClickListener(this);
        bottomIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        fileCountText.setOnClickListener(this);
        filterTimeText.setOnClickListener(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                // AppBarLayout reports 0 when fully expanded and a negative offset as it
                // collapses, so abs is the collapsed distance in pixels. The colour blend fraction
                // is abs over the scroll range; for example, a range of 300 with offset -150 gives
                // 0.5.
                float abs = Math.abs(i * 1.0f);

                if (OooO0O0.OooOO0o().equals("cn.yunzhimi.topspeed.recovery")) {
                    DocRecoverListNewActivity.getBottomBarLayout(DocRecoverListNewActivity.this).setBackgroundColor(ColorUtil.blendColor(getResources().getColor(R.color.bg_scan_navbar), abs / appBarLayout.getTotalScrollRange()));
                }

                // The 10 px margin places the switch just short of full collapse, at 290 for a
                // range of 300. While isExporting is true, the bar is hidden and the flag cleared
                // only once the collapse falls below that point. Otherwise, the bar is shown and
                // the flag set only once the collapse passes it.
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
        recover2Layout.setClickable(false);
        filterLayout.setClickable(false);
        filterLayout.setOnClickListener(this);
        recover2Layout.setOnClickListener(this);
        findViewById(R.id.tv_filter).setOnClickListener(this);
        this.fileRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is SCROLL_STATE_IDLE. The stat is sent each time scrolling stops at the
                // bottom, but only while adHitShown is true and the marquee helper is non-null.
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
                // RecyclerView also calls onScrolled with zero deltas after a layout pass, so this
                // runs even without any user scroll.
                DocRecoverListNewActivity.invokeResetFilter(DocRecoverListNewActivity.this);
            }
        });
        dragHandleIcon.setOnTouchListener((v, event) -> this.onDragHandleTouch(v, event));

        freeHintLayout = (LinearLayout) findViewById(R.id.ll_hit);
        freeNumHintText = (TextView) findViewById(R.id.tv_free_num_hit);
        goVipText = (TextView) findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);

        updateVipGuide();
        showScanAnimation();

        // These per-package overrides change only the message strings. Other packages keep the
        // defaults set where the fields are declared.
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


        // This runs after the switch, so for this package it decides filterHintMessage.
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            filterHintMessage = "如果您的文档较多，可点击右上角【过滤】按钮查找.";
            // 找到你想要监听点击事件的View
            View view = findViewById(R.id.collapsingtoolbarLayout);
            view.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                }
            });
        }

        // The delete entry is hidden whenever SimplifyUtil.checkMode() is true.
        findViewById(R.id.ll_delete).setVisibility(SimplifyUtil.checkMode() ? View.GONE : View.VISIBLE);


        marqueeTop = findViewById(R.id.mq_notice);
        marqueeView = findViewById(R.id.mq_notice1);

        // Banner ads load last, after both marquee views have been found.
        loadBannerAds();

    }

    @Override
    public void inject() {
        // The presenter is created only if none exists, so a repeated inject keeps the current
        // one.
        if (mPresenter == null) {
            mPresenter = new RecoverFilePresenter2();
        }
    }

    @Override
    public void onItemSelected(FileSelectBean fileSelectBean, int i) {
        // Every selection change passes the adapter's whole data list, not just the changed item.
        // The index i is not used.
        mPresenter.showFiles(fileAdapter.getData());
    }
}
