package cn.misatix.data.recover.core.mvp.reccover.zip;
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
import cn.belvotor.chat.recovery.manager.ConfirmDialog2;
import cn.belvotor.chat.recovery.manager.MediaFileHelper;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ColorUtil;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.recover.core.mvp.reccover.zip.ZipRecoverPresenter;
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
 * zip 恢复列表
 */
public class ZipRecoverListNewActivity extends BaseServiceActivity<ZipRecoverPresenter> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {

    public RelativeLayout toolbarTwoLayout;
    public TextView filterText;
    public ImageView timeFilterIcon;
    public FrameLayout dataFrame;
    public LinearLayout newFilterLayout;
    public ImageView sourceFilterIcon;
    public ImageView sizeFilterIcon;
    public ImageView typeFilterIcon;
    public ImageView sortFilterIcon;
    public AppBarLayout appBar;
    public LinearLayout rescanLayout;
    public TextView sourceFilterText;
    public TextView progressText;
    public LottieAnimationView scanAnimView;
    public CollapsingToolbarLayout collapsingToolbar;
    public LottieAnimationView finishAnimView;
    public TextView scanStatusText;
    public TextView titleText;
    public RecyclerView fileRecyclerView;
    public LinearLayout topBottomLayout;
    public ImageView navBackIcon;
    public TextView rightText;
    public TextView titleTwoText;
    public LinearLayout recoverLayout;
    public TextView rescanText;
    public TextView picNumText;
    public TextView progressTwoText;
    public LinearLayout recoverTwoLayout;
    public TextView recoverTwoText;
    public TextView deleteText;
    public TextView shareText;
    public TextView selectNumTwoText;
    public ImageView dragHandle;
    public ProgressBar progressBar;
    public LinearLayout emptyLayout;
    public ImageView searchIcon;
    public ImageView bottomShareIcon;
    public ImageView bottomDeleteIcon;
    public TextView typeFilterText;
    public TextView timeFilterText;
    public LinearLayout timeFilterLayout;
    public LinearLayout bottomLayout;
    public RatingDialog ratingDialog;
    public ConfirmDialog2 confirmDialog;
    public FeedbackInputDialog feedbackDialog;
    public boolean darkStatus;
    public TextView sizeFilterText;
    public ImageView serviceIcon;
    public LinearLayout hitLayout;
    public TextView freeNumHitText;
    public TextView goVipText;
    public int freeCount;
    public MarqueeView marqueeView;
    public MarqueeView marqueeView2;
    public LinearLayout sourceFilterLayout;
    public FileSelectAdapter fileAdapter;
    public TextView picNum1Text;
    public TextView recoverText;
    public TextView selectNumText;
    public TextView rightTwoText;
    public RelativeLayout toolbarLayout;
    public LinearLayout sizeFilterLayout;
    public TextView percentText;
    /**
     * Text defaults that initView may replace depending on the package name.
     */
    public String exportLabel = "导出";
    public List<FileSelectBean> fileList = new ArrayList<>();
    public String listTitle = null;
    public String scanCompletePrefix = "扫描完成，共扫描到";
    public String scanTipMessage = "如果您的压缩包较多，可点击右上角【筛选】按钮查找.";
    public String exitConfirmMessage = "退出后再次进入需重新扫描，确认退出吗？";
    public boolean showUnlockTip = false;


    /**
     * Posts the ad event, makes the status bar transparent, reads the bundle and applies the
     * status-bar style, in that order.
     */
    @Override
    public void initToolbar() {
        // The scan-result ad event is posted only when all three checks pass.
        if (!SimplifyUtil.checkIsGoh()) {
            if (!SimplifyUtil.checkMode()) {
                if (SimplifyUtil.isShowAdRecoverComplete()) {
                    RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
                }
            }
        }
        StatusBarUtil.setTransparent(this);
        // darkStatus is read only after getBundleData runs, so any value that call assigns takes
        // effect in changStatusDark.
        getBundleData();
        changStatusDark(darkStatus);
    }

    /**
     * Binds all views, sets up the dialogs, adapter, app-bar and scroll listeners, and applies
     * per-package text. Fields are assigned here, so none of them may be used before this method
     * runs.
     */
    public final void initView() {
        ((TextView) findViewById(R.id.tv_unit)).setText("个");
        ((TextView) findViewById(R.id.tv_unit1)).setText("个");
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingtoolbarLayout);
        // Deferred with post so it runs on a later main-thread pass, after the toolbar has been
        // attached and laid out.
        collapsingToolbar.post(() -> adjustCollapsingLayout());
        appBar = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        // 顶部标题栏
        navBackIcon = (ImageView) findViewById(R.id.iv_navback);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleTwoText = (TextView) findViewById(R.id.tv_title_two);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightTwoText = (TextView) findViewById(R.id.tv_right_two);
        // 主内容区域
        topBottomLayout = (LinearLayout) findViewById(R.id.ll_top_bottom);
        recoverLayout = (LinearLayout) findViewById(R.id.ll_recover);
        recoverText = (TextView) findViewById(R.id.tv_recover);
        dragHandle = (ImageView) findViewById(R.id.scrollbar);
        scanAnimView = (LottieAnimationView) findViewById(R.id.lottieAnimationView);
        finishAnimView = (LottieAnimationView) findViewById(R.id.lottieAnimationView2);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_container_empty);


        scanStatusText = (TextView) findViewById(R.id.tv_scan_status);
        progressText = (TextView) findViewById(R.id.tv_progress);
        selectNumText = (TextView) findViewById(R.id.tv_selec_num);
        picNumText = (TextView) findViewById(R.id.tv_picNum);
        rescanText = (TextView) findViewById(R.id.tv_rescan);
        percentText = (TextView) findViewById(R.id.tv_percent_str);
        picNum1Text = (TextView) findViewById(R.id.tv_picNum1);
        recoverTwoLayout = (LinearLayout) findViewById(R.id.ll_recover2);
        recoverTwoText = (TextView) findViewById(R.id.tv_recover2);
        shareText = (TextView) findViewById(R.id.tv_share);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        progressTwoText = (TextView) findViewById(R.id.tv_progress2);
        selectNumTwoText = (TextView) findViewById(R.id.tv_selec_num2);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        deleteText.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        sourceFilterText = (TextView) findViewById(R.id.tv_sourse_filter);
        sizeFilterText = (TextView) findViewById(R.id.tv_size_filter);
        timeFilterText = (TextView) findViewById(R.id.tv_time_filter);
        typeFilterText = (TextView) findViewById(R.id.tv_type_filter);
        newFilterLayout = (LinearLayout) findViewById(R.id.ll_new_filter);
        toolbarTwoLayout = (RelativeLayout) findViewById(R.id.rl_toolbar_two);
        toolbarTwoLayout.setOnClickListener(this);
        dataFrame = (FrameLayout) findViewById(R.id.frameLayout_data);
        this.dataFrame.setOnClickListener(this);
        sourceFilterIcon = (ImageView) findViewById(R.id.iv_source_filter);
        rescanLayout = (LinearLayout) findViewById(R.id.ll_rescan);
        timeFilterIcon = (ImageView) findViewById(R.id.iv_time_filter);
        sizeFilterIcon = (ImageView) findViewById(R.id.iv_size_filter);
        typeFilterIcon = (ImageView) findViewById(R.id.iv_type_filter);
        sortFilterIcon = (ImageView) findViewById(R.id.iv_sort_filter);
        bottomShareIcon = (ImageView) findViewById(R.id.iv_bottom_share);
        bottomDeleteIcon = (ImageView) findViewById(R.id.iv_bottom_delete);
        shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));

        filterText = (TextView) findViewById(R.id.tv_filter);
        sourceFilterLayout = (LinearLayout) findViewById(R.id.ll_source_filter);
        timeFilterLayout = (LinearLayout) findViewById(R.id.ll_time_filter);
        sizeFilterLayout = (LinearLayout) findViewById(R.id.ll_size_filter);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        serviceIcon = (ImageView) findViewById(R.id.iv_h_service);
        titleText.setOnClickListener(this);
        titleTwoText.setOnClickListener(this);
        rescanLayout.setOnClickListener(this);
        sortFilterIcon.setOnClickListener(this);
        findViewById(R.id.ll_source_filter).setOnClickListener(this);
        findViewById(R.id.ll_time_filter).setOnClickListener(this);
        findViewById(R.id.ll_size_filter).setOnClickListener(this);
        findViewById(R.id.ll_type_filter).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);
        findViewById(R.id.iv_all_select).setOnClickListener(this);
        // With a maximum of 100, progress values are percentages.
        progressBar.setMax(100);
        fileRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);


        // listTitle starts as null. When it is null or empty, both titles keep the text from the
        // layout.
        if (!TextUtils.isEmpty(listTitle)) {
            titleText.setText(listTitle);
        }
        if (!TextUtils.isEmpty(listTitle)) {
            titleTwoText.setText(listTitle);
        }


        ratingDialog = new RatingDialog(this);
        ratingDialog.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRating(float rating) {
                // A rating of 0 only shows a toast and leaves the dialog open. A rating above 0 up
                // to 4 swaps in the feedback dialog. Anything higher swaps in the confirm dialog,
                // whose confirm opens the app store.
                if (rating == 0.0f) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rating <= 4.0f && rating > 0.0f) {
                    getRatingDialog(ZipRecoverListNewActivity.this).dismiss();
                    getFeedbackDialog(ZipRecoverListNewActivity.this).show();
                } else {
                    getRatingDialog(ZipRecoverListNewActivity.this).dismiss();
                    getConfirmDialog(ZipRecoverListNewActivity.this).show();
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
                AppLinkUtil.openAppStore(getHostActivity(ZipRecoverListNewActivity.this));
            }

            @Override
            public void cancel() {
            }
        });
        feedbackDialog = new FeedbackInputDialog(this);
        feedbackDialog.setTitle("意见反馈");
        // The title and content from the dialog are passed through to submitFeedback unchanged.
        feedbackDialog.setOnDialogClickListener((title, content) -> {
            submitFeedback(title, content);
        });
        // 初始化按钮文本
        recoverText.setText("立即" + exportLabel);
        recoverTwoText.setText("立即" + exportLabel);
        // 初始化 RecyclerView 和适配器
        fileAdapter = new FileSelectAdapter();
        fileAdapter.setListener(this);
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is linear by default. For one package the layout manager is replaced with a
        // 4-column grid before the adapter is attached.
        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            fileRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        }
        fileRecyclerView.setAdapter(fileAdapter);
        // 启用免费数设置数据
        fileAdapter.setFreeCount(freeCount);
        fileAdapter.setNewData(fileList);
        fileAdapter.setOnItemClickListener((adapter, view, position) -> onFileItemClick(adapter, view, position));
        findViewById(R.id.iv_navback_two).setOnClickListener(this);
        // 导航和操作按钮
        navBackIcon.setOnClickListener(this);  // 返回按钮
        rightText.setOnClickListener(this);
        rightTwoText.setOnClickListener(this);
        rescanText.setOnClickListener(this);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Offset is zero when fully expanded and grows negative while collapsing, so abs
                // gives the collapsed distance. With a range of 300 and an offset of -150, the
                // blend factor is 0.5.
                float overlap = (float) Math.abs(offset * 1.0f);
                // Only one package tints the toolbar by scroll fraction. The others keep their
                // layout background.
                if ((OooO0O0.OooOO0o()).equals("cn.yunzhimi.topspeed.recovery")) {
                    getToolbarLayout(ZipRecoverListNewActivity.this).setBackgroundColor(ColorUtil.blendColor(ZipRecoverListNewActivity.this.getResources().getColor(R.color.bg_scan_navbar), overlap / appBarLayout.getTotalScrollRange()));
                }
                if (!isToolbarCollapsed(ZipRecoverListNewActivity.this)) {
                    // The collapsed flag flips only when overlap crosses getTotalScrollRange()
                    // minus 10. With a range of 300, it becomes true above 290 and false below
                    // 290. The flag keeps setVisibility from being called on every offset change.
                    if (overlap > appBarLayout.getTotalScrollRange() - 10) {
                        setToolbarCollapsed(ZipRecoverListNewActivity.this, true);
                        getSelectLayout(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    }
                } else if (overlap < appBarLayout.getTotalScrollRange() - 10) {
                    setToolbarCollapsed(ZipRecoverListNewActivity.this, false);
                    getSelectLayout(ZipRecoverListNewActivity.this).setVisibility(View.INVISIBLE);
                }
            }
        });
        recoverTwoLayout.setClickable(false);
        recoverLayout.setClickable(false);
        recoverLayout.setOnClickListener(this);
        recoverTwoLayout.setOnClickListener(this);
        findViewById(R.id.tv_filter).setOnClickListener(this);

        // 初始化滚动监听和滚动条拖拽
        fileRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The unlock tip appears only after scrolling stops at the bottom. It also
                    // needs showUnlockTip to be true and a non-null helper.
                    if (ZipRecoverListNewActivity.this.showUnlockTip && getVipHelper(ZipRecoverListNewActivity.this) != null && MediaFileHelper.isScrolledToBottom(recyclerView)) {
                        invokeShowMessage(ZipRecoverListNewActivity.this, "解锁全部图片");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reload is triggered on every onScrolled callback, including ones with dx and dy
                // both 0.
                invokeReloadData(ZipRecoverListNewActivity.this);
            }
        });
        this.dragHandle.setOnTouchListener((view, event) -> onDragHandleTouch(view, event));
        hitLayout = (LinearLayout) findViewById(R.id.ll_hit);
        freeNumHitText = (TextView) findViewById(R.id.tv_free_num_hit);
        goVipText = (TextView) findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);
        initBottomButtons();
        initHitViews();
        // These are per-package text overrides of the field defaults. Packages not listed keep the
        // defaults.
        switch (getPackageName()) {
            case "com.zlj.picture.recover.restore.master":
                scanCompletePrefix = "已成功扫描出";
                break;
            case "cn.yunzhimi.topspeed.recovery":
                scanTipMessage = "能为您扫描出来的，就代表能为您找回的文件，一切以扫描结果为准";
                break;
            case "cn.yunxiaozhi.photo.recovery.restore.diskdigger":
                scanTipMessage = "文件太多不好找？试试筛选功能";
                exitConfirmMessage = "退出后下次进入需重新扫描， 会产生新的排序，确认退出吗？";
                break;
        }
        // One package swaps the scan tip wording and gives the collapsing toolbar an empty click
        // listener. Setting any click listener makes the view clickable, so taps on it are
        // consumed instead of reaching views beneath.
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            scanTipMessage = "如果您的压缩包较多，可点击右上角【过滤】按钮查找.";
            findViewById(R.id.collapsingtoolbarLayout).setOnClickListener(new ViewClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // Delete is hidden whenever checkMode() is true.
        findViewById(R.id.ll_delete).setVisibility(SimplifyUtil.checkMode() ? View.GONE : View.VISIBLE);
        marqueeView = (MarqueeView) findViewById(R.id.mq_notice);
        marqueeView2 = (MarqueeView) findViewById(R.id.mq_notice1);
        // Runs last, so every view field above is already bound when the scan state is set up.
        initScanState();
    }

    @Override
    public void inject() {
        // A presenter that already exists is kept, so repeated calls do not replace it.
        if (mPresenter == null) {
            mPresenter = new ZipRecoverPresenter();
        }
    }


    @Override
    public void onFileItemSelected(FileSelectBean bean, int position) {
        // The presenter receives the adapter's whole data list, not just the changed bean or
        // position.
        mPresenter.refreshFiles(fileAdapter.getData());
    }
}
