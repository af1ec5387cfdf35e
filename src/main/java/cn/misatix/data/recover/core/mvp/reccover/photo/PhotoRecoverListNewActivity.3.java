package cn.misatix.data.recover.core.mvp.reccover.photo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import cn.belvotor.chat.recovery.manager.ImageJsonUtil;
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.MediaFileHelper;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.AdManager2;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.app.general.module.mvp.feedback.FeedbackInputDialog;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.ScanPauseAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.reccover.photopreview.PhotoPreviewNewActivity;
import cn.misatix.data.recover.core.mvp.ui.common.popup.FirstVipGuidePop;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.viewmodel.ImageScanViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import java.util.ArrayList;
import java.util.List;

public class PhotoRecoverListNewActivity extends BaseServiceActivity<ImageRecoverPresenter> implements ImageRecoverContract.ImageRecoverView, RecoverListCallback, View.OnClickListener {


    public RelativeLayout relativeEmptyLayout;
    public TextView filterText;
    public ImageView backIcon;
    public FrameLayout adContainer;
    public LinearLayout sortLayout;
    public ImageView filterArrowImageTwo;
    public ImageView filterArrowImageThree;
    public ImageView typeFilterIcon;
    public ImageView moreIcon;
    public CollapsingToolbarLayout collapsingToolbar;
    public AppBarLayout appBarLayout;
    public ImageView bottomDeleteIcon;
    public TextView progressText;
    public LottieAnimationView finishAnimView;
    public LottieAnimationView lottieView;
    public LinearLayout rescanLayout;
    public TextView scanFoundCount;
    public TextView countText;
    public RecyclerView recyclerView;
    public LinearLayout sortLayout1;
    public ImageView navBackIcon;
    public TextView exportCountText;
    public TextView selectAllText;
    public TextView recoverText;
    public TextView progressTwoText;
    public LinearLayout deleteLayout;
    public TextView dateText;
    public LinearLayout emptyContainerLayout;
    public TextView deleteText;
    public TextView recoverCountBottomText;
    public ProgressBar progressBar;
    public ImageView scanLineIcon;
    public TextView sizeFilterText;
    public TextView sourceFilterText;
    public TextView recoverBottomText;
    public TextView timeFilterText;
    public TextView hintText;
    public ImageView bottomShareIcon;
    public LinearLayout noPhotoLayout;
    public LinearLayout deleteLayout2;
    public LinearLayout sizeFilterLayout2;
    public LinearLayout bottomLayout;
    public TextView freeExportText;
    public TextView goVipText;
    public ImageView checkIcon;
    public int selectedCount;
    public boolean statusDark;
    public ImageScanViewModel scanViewModel;
    public TextView shareLabel;
    public RatingDialog photoHelper;
    public ConfirmDialog2 confirmDialog;
    public FeedbackInputDialog feedbackDialog;
    public MarqueeView marqueeView;
    public MarqueeView marqueeView2;
    public AdManager2 adPopup;
    public FirstVipGuidePop firstVipPopup;
    public PraiseDialog adBanner;
    public LinearLayout adFooterLayout;
    public LinearLayout timeFilterLayout;
    public ImageRecoverAnim2Adapter imageAdapter;
    public LinearLayout loadingBar;
    public TextView recoverCountText;
    public TextView rescanText;
    public TextView selectAllLabel;
    public RelativeLayout rlEmptyState;
    public LinearLayout vipHintLayout;
    public TextView picNumTwoText;
    /**
     * This value is passed to the preview as key_type.
     */
    public int currentPage = 1;
    public String exportLabel = "导出";
    public String currentPath = null;
    public String filterHintText = "如果您的照片较多，可点击右上角【筛选】按钮查找.";
    public List<ImageInfo> imageList = new ArrayList<>();
    /**
     * When this is set, the unlock prompt is shown on scrolling to the bottom. refreshList clears
     * it.
     */
    public boolean isAdHit = false;

    @Override
    public void initToolbar() {
        // The result-ad event is posted only when neither checkIsGoh nor checkMode is true and the
        // recover-complete ad is enabled.
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
            if (SimplifyUtil.isShowAdRecoverComplete()) {
                RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
            }
        }
        StatusBarUtil.applyStatusBar(this);
        // getBundleData runs before changStatusDark, so the status bar uses whatever statusDark
        // holds after the bundle has been read.
        getBundleData();
        changStatusDark(statusDark);
    }


    public final void initView() {
        TextView unitText1 = findViewById(R.id.tv_unit);
        unitText1.setText("张");
        TextView unitText2 = findViewById(R.id.tv_unit1);
        unitText2.setText("张");
        collapsingToolbar = findViewById(R.id.collapsingtoolbarLayout);
        // The call is posted so the height update runs on a later turn of the main thread, after
        // the toolbar has been laid out.
        collapsingToolbar.post(() -> updateCollapsingHeight());
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        rlEmptyState = findViewById(R.id.rl_toolbar);
        navBackIcon = findViewById(R.id.iv_navback);
        countText = findViewById(R.id.tv_title);
        selectAllText = findViewById(R.id.tv_title_two);
        exportCountText = findViewById(R.id.tv_right);
        selectAllLabel = findViewById(R.id.tv_right_two);
        sortLayout1 = findViewById(R.id.ll_top_bottom);
        loadingBar = findViewById(R.id.ll_recover);
        recoverText = findViewById(R.id.tv_recover);
        scanLineIcon = findViewById(R.id.scrollbar);
        lottieView = findViewById(R.id.lottieAnimationView);
        finishAnimView = findViewById(R.id.lottieAnimationView2);
        emptyContainerLayout = findViewById(R.id.ll_container_empty);
        scanFoundCount = findViewById(R.id.tv_scan_status);
        progressText = findViewById(R.id.tv_progress);
        recoverCountText = findViewById(R.id.tv_selec_num);
        dateText = findViewById(R.id.tv_picNum);
        rescanText = findViewById(R.id.tv_rescan);
        picNumTwoText = findViewById(R.id.tv_picNum1);
        deleteLayout = findViewById(R.id.ll_recover2);
        recoverBottomText = findViewById(R.id.tv_recover2);
        deleteText = findViewById(R.id.tv_delete);
        progressTwoText = findViewById(R.id.tv_progress2);
        recoverCountBottomText = findViewById(R.id.tv_selec_num2);
        progressBar = findViewById(R.id.progress);


        sourceFilterText = findViewById(R.id.tv_sourse_filter);
        sizeFilterText = findViewById(R.id.tv_size_filter);
        timeFilterText = findViewById(R.id.tv_time_filter);
        hintText = findViewById(R.id.tv_type_filter);
        View searchIcon = findViewById(R.id.iv_search);
        searchIcon.setVisibility(View.GONE);

        sortLayout = findViewById(R.id.ll_new_filter);
        relativeEmptyLayout = findViewById(R.id.rl_toolbar_two);
        relativeEmptyLayout.setOnClickListener(this);
        adContainer = (FrameLayout) findViewById(R.id.frameLayout_data);

        adContainer.setOnClickListener(this);
        filterArrowImageTwo = findViewById(R.id.iv_source_filter);

        rescanLayout = findViewById(R.id.ll_rescan);
        backIcon = findViewById(R.id.iv_time_filter);

        filterArrowImageThree = findViewById(R.id.iv_size_filter);

        typeFilterIcon = findViewById(R.id.iv_type_filter);

        moreIcon = findViewById(R.id.iv_sort_filter);

        deleteLayout2 = findViewById(R.id.ll_delete);
        bottomShareIcon = findViewById(R.id.iv_bottom_share);
        shareLabel = findViewById(R.id.tv_share);
        bottomDeleteIcon = findViewById(R.id.iv_bottom_delete);
        // Share and delete start in the grey colour.
        shareLabel.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        filterText = findViewById(R.id.tv_filter);
        bottomLayout = findViewById(R.id.ll_bottom);
        checkIcon = findViewById(R.id.iv_h_service);
        noPhotoLayout = findViewById(R.id.ll_source_filter);
        timeFilterLayout = findViewById(R.id.ll_time_filter);
        sizeFilterLayout2 = findViewById(R.id.ll_size_filter);
        marqueeView = findViewById(R.id.mq_notice);
        marqueeView2 = findViewById(R.id.mq_notice1);
        countText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        rescanLayout.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        findViewById(R.id.ll_source_filter).setOnClickListener(this);
        findViewById(R.id.ll_time_filter).setOnClickListener(this);
        findViewById(R.id.ll_size_filter).setOnClickListener(this);
        findViewById(R.id.ll_type_filter).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);
        findViewById(R.id.iv_all_select).setOnClickListener(this);

        // The bar's maximum is 100, so progress values are treated as percentages.
        progressBar.setMax(100);
        recyclerView = findViewById(R.id.recycler_view);
        // currentPath starts as null. isEmpty covers both null and "", and in either case the
        // titles keep their layout text.
        if (!TextUtils.isEmpty(currentPath)) {
            countText.setText(currentPath);
        }
        if (!TextUtils.isEmpty(currentPath)) {
            selectAllText.setText(currentPath);
        }


        photoHelper = new RatingDialog(this);
        photoHelper.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRatingSelected(float rating) {
                // A rating of exactly 0 only shows a toast and leaves the rating dialog open.
                // Ratings above 0 up to 4 lead to feedback, and anything else, such as 4.5, leads
                // to the store prompt. A negative value would also reach the last branch.
                if (rating == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rating <= 4 && rating > 0) {
                    getRatingDialog(PhotoRecoverListNewActivity.this).dismiss();
                    getFeedbackDialog(PhotoRecoverListNewActivity.this).show();

                } else {
                    getRatingDialog(PhotoRecoverListNewActivity.this).dismiss();
                    getConfirmDialog(PhotoRecoverListNewActivity.this).show();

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
                AppLinkUtil.openAppStore(getActivityRef(PhotoRecoverListNewActivity.this));
            }

            @Override
            public void cancel() {

            }
        });
        feedbackDialog = new FeedbackInputDialog(this);
        feedbackDialog.setTitle("意见反馈");

        feedbackDialog.setOnDialogClickListener((content, contact) -> PhotoRecoverListNewActivity.this.submitFeedback(content, contact));
        // With the default label this reads "立即导出".
        recoverText.setText("立即" + exportLabel);
        recoverBottomText.setText("立即" + exportLabel);
        imageAdapter = new ImageRecoverAnim2Adapter(this);
        imageAdapter.setCallback(this);
        new StringBuilder().append("freeNums:").append(selectedCount);
        // The same selectedCount is the limit used by onImageClick for key_is_free, so the adapter
        // and the preview share one free count.
        imageAdapter.setFreeCount(selectedCount);
        // these app variants show three columns, all others four
        if (getPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")
                || getPackageName().equals("cn.belvotor.photo.scanner.pro")
                || getPackageName().equals("cn.yunzhimi.topspeed.recovery")) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        }
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setSelectMode(true);

        imageAdapter.setNewInstance(imageList);
        findViewById(R.id.iv_navback_two).setOnClickListener(this);
        navBackIcon.setOnClickListener(this);
        exportCountText.setOnClickListener(this);
        selectAllLabel.setOnClickListener(this);
        rescanText.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OooO) (layout, offset) -> onAppBarOffsetChanged(layout, offset));
        // setOnClickListener makes a view clickable again, so the false set here lasts only until
        // the listeners just below are attached.
        deleteLayout.setClickable(false);
        loadingBar.setClickable(false);
        loadingBar.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        findViewById(R.id.tv_filter).setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // The unlock prompt fires only when scrolling stops at the very bottom,
                    // isAdHit is set, and getPayHelper returns a value.
                    if (isAdHit && getPayHelper(PhotoRecoverListNewActivity.this) != null) {
                        if (MediaFileHelper.isScrolledToBottom(recyclerView)) {
                            setClickPosition(PhotoRecoverListNewActivity.this, "解锁全部图片");
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This runs on every scroll step, not just once per gesture.
                resetScanState(PhotoRecoverListNewActivity.this);
            }
        });
        scanLineIcon.setOnTouchListener((v, event) -> onScrollBarTouch(v, event));
        vipHintLayout = findViewById(R.id.ll_hit);
        freeExportText = findViewById(R.id.tv_free_num_hit);
        goVipText = findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);
        updateVipGuide();
        playScanAnim();
        if (getPackageName().equals("cn.yunxiaozhi.data.recovery.clearer") && SimplifyUtil.checkMode()) {
            deleteLayout2.setVisibility(View.GONE);
        }

        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            // This replaces the hint before setupBannerText runs at the end of initView.
            filterHintText = "如果您的照片较多，可点击右上角【过滤】按钮查找.";
            // An empty listener still marks the toolbar clickable, so taps on it are consumed
            // there.
            findViewById(R.id.collapsingtoolbarLayout).setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                }
            });
        }
        // This branch sets the delete layout's visibility on every path, so its result replaces
        // the one set by the package check above.
        if (SimplifyUtil.checkMode()) {
            deleteLayout2.setVisibility(View.GONE);
        } else {
            deleteLayout2.setVisibility(View.VISIBLE);
        }
        setupBannerText();
    }


    @Override
    public void inject() {
        // The presenter is created only once, so later calls keep the existing one.
        if (mPresenter == null) {
            mPresenter = new ImageRecoverPresenter();
        }
    }

    @Override
    public void showDetail(ImageInfo data) {
        // The new entry is put at the front of the view model's list, so every existing item moves
        // one position down; only positions 0 to 3 are rebound here, and then the list jumps to
        // the top so the new entry is visible.
        scanViewModel.getImageInfos().add(0, data);

        for (int i = 0; i < 4; i++) {
            imageAdapter.notifyItemChanged(i);
        }
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onFileSelected(FileSelectBean fileInfo, int position) {

        // The presenter always gets the whole adapter list, whatever file or position was
        // selected.
        List<ImageInfo> lists = imageAdapter.getData();
        ((ImageRecoverPresenter) mPresenter).showImages(lists);
    }


    @Override
    public void refreshList() {
        new StringBuilder().append("SimplifyUtil.checkIsGoh():").append(SimplifyUtil.checkIsGoh());
        if (firstVipPopup != null) {
            firstVipPopup.updateAgreementVisibility();
        }
        // This only acts when checkIsGoh is true. It resets the free count, hides or dismisses
        // every ad view that exists, and clears isAdHit so the scroll listener stops prompting.
        // Each view is null-checked because some are created only on demand, such as
        // adFooterLayout in addAdFooter.
        if (SimplifyUtil.checkIsGoh()) {
            resetSelectedCount();
            View adHitLayout = findViewById(R.id.ll_ad_hit);
            if (adHitLayout != null) {
                adHitLayout.setVisibility(View.GONE);
            }

            if (adPopup != null && adPopup.isShowing()) {
                adPopup.dismiss();
            }

            if (adFooterLayout != null) {
                adFooterLayout.setVisibility(View.GONE);
            }
            if (adBanner != null) {
                adBanner.dismiss();
            }
            if (firstVipPopup != null) {
                firstVipPopup.OooO0oO();
            }
            isAdHit = false;
        }
    }

    @Override
    public void onImageClick(ImageInfo imageInfo, int i) {
        // While any filter popup is open, a tap on an image only closes the popups and does not
        // open the preview.
        if (isAnyPopupShowing()) {
            dismissFilterPopups();
            return;
        }
        new StringBuilder().append("i:").append(i);
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", currentPage);
        String data = ImageJsonUtil.toJson(imageInfo);
        bundle.putString("imageInfo", data);
        // Items at positions below selectedCount open as free. With selectedCount 3, positions 0,
        // 1 and 2 are free and position 3 is not.
        bundle.putBoolean("key_is_free", i < selectedCount);
        startActivity(PhotoPreviewNewActivity.class, bundle);

    }

    public final void addAdFooter() {
        if (imageAdapter != null) {
            // Old footers are removed first, so calling this again leaves one footer, and
            // adFooterLayout then points to the newest one.
            imageAdapter.removeAllFooterView();
            View footerView = LayoutInflater.from(this).inflate(R.layout.layout_ad_footer, null, false);
            adFooterLayout = footerView.findViewById(R.id.ll_ad_footer);
            TextView contentView = footerView.findViewById(R.id.tv_content);
            contentView.setText("观看广告，解锁深度扫描，查看全部图片");
            imageAdapter.addFooterView(footerView);
            adFooterLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    ZldMobclickAgent.onEvent(PhotoRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView", "Um_Key_FunctionType", "解锁全部图片", "Um_Key_SureWatchAD", "确定");
                    RxBus.getInstance().post(new ScanPauseAdEvent(PhotoRecoverListNewActivity.this, "recover_photo"));
                }
            });
        }
    }


}
