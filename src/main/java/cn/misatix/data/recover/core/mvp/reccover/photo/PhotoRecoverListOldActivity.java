/*
 * Scans storage paths for images and lists them in a grid, where the user can filter them and then
 * recover or export, share or delete a selection. initToolbar reads the launch extras and
 * initEventAndData builds the views and the scan view model, and initView and initViewModel depend
 * on the fields that getBundleData fills. When the permission callback fires, the scan starts. The
 * scan LiveData observer then drives progress, the animations and the list, while the presenter
 * returns filtered lists and selection counts through the View callbacks. Action taps go to the
 * presenter, which calls back into moveItem, the confirmation dialogs or the VIP and ad dialogs;
 * freeNum marks the leading grid cells that are free.
 */
package cn.misatix.data.recover.core.mvp.reccover.photo;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.belvotor.chat.recovery.manager.AppContextHolder;
import cn.belvotor.chat.recovery.manager.AppUtil;
import cn.belvotor.chat.recovery.manager.ColorUtil;
import cn.belvotor.chat.recovery.manager.CommonConfirmDialog;
import cn.belvotor.chat.recovery.manager.CommonUtil;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.TimeFormatUtils;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.GoodReviewDialog;
import cn.belvotor.chat.recovery.manager.ImageJsonUtil;
import cn.belvotor.chat.recovery.manager.InputDialog;
import cn.belvotor.chat.recovery.manager.NewbieGuideHelper;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.TimePickerDialog;
import cn.belvotor.chat.recovery.manager.TimeUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.VipPageLauncher;
import cn.misatix.app.general.module.mvp.feedback.FeedbackInputDialog;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.reccover.photopreview.PhotoPreviewNewActivity;
import cn.misatix.data.recover.core.mvp.ui.common.popup.ShareWaySelecPopup;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.viewmodel.ImageScanViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.model.GuidePage;
import com.google.android.material.appbar.AppBarLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @function 图片列表
 */
public class PhotoRecoverListOldActivity extends BaseServiceActivity<ImageRecoverPresenter> implements ImageRecoverContract.View, RecoverListCallback, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public AppBarLayout appBarLayout;
    public RelativeLayout toolbarLayout;

    /**
     * Root directories handed to the view model before each scan. The list comes from the launch
     * extras, and the permission callback replaces it with the external storage root when it is
     * null or empty.
     */
    public List<String> scanPaths = new ArrayList<>();

    public TextView recoverText, recover2Text;

    public RecyclerView recyclerView;
    public ImageRecoverAnim2Adapter adapter;
    public LinearLayout emptyLayout;

    public ImageView scrollbarIcon;

    public TextView progressText;

    public int totalCount = 0;              // 扫描到的总文件数
    public boolean scanStopped = false; //是否停止了扫描
    /**
     * Tracks whether topBottomLayout is showing, so the app bar offset listener changes visibility
     * only when the offset crosses its threshold and not on every offset event.
     */
    public boolean topBarShown = false;

    public LottieAnimationView scanAnimView, finishAnimView;

    public TextView freeNumHitText, goVipText;
    public LinearLayout hitLayout;

    /**
     * Read from the extras and passed to changStatusDark right after, so it must be set before
     * that call.
     */
    public boolean statusDark = false;

    public TextView selectNumText, selectNumText2;
    public LinearLayout recoverLayout, recover2Layout, deleteLayout, settingLayout, showGalleryLayout, formLayout, timeLayout;
    public ImageView showGalleryIcon, bottomShareIcon, bottomDeleteIcon, searchIcon, hServiceIcon;

    public TextView shareText, deleteText, rightText;
    public LinearLayout topBottomLayout;
    public ProgressBar progressBar;
    public TextView scanStatusText, progressText2, picNumText, picNumText1;

    public TextView rescanText;

    public ConfirmDialog deleteConfirmDialog;
    public CommonConfirmDialog rescanConfirmDialog, exportConfirmDialog, exitConfirmDialog;
    public FeedbackInputDialog feedbackDialog;
    public GoodReviewDialog exitDialog;
    /**
     * Export or recover mode. The field starts at 1, but getBundleData defaults it to 0 when
     * extras exist without the key, and 0 switches actionText to the recover wording. It is passed
     * to the presenter's updateItems and to the preview screen.
     */
    public int exportType = 1;
    /**
     * Picks the ad event id sent on exit: 1 sends 7, 3 sends 9, and any other value sends 8.
     * getBundleData defaults it to 2, which falls into the last case.
     */
    public int sourceType;
    /**
     * Number of leading grid positions the adapter marks as free. It also goes to recoverOrExport
     * and decides the preview's free flag. clearFreeNum sets it to zero, and restoreFreeNum
     * reloads it from the intent extra.
     */
    public int freeNum;
    public RatingDialog ratingDialog;
    public RecoverSuccessDialog scanTipPopup;
    public VipOpenDialog watchAdDialog;
    /**
     * Verb inserted into button labels, confirmation prompts, toasts and success messages.
     * getBundleData changes it only when the export type is 0.
     */
    public String actionText = "导出";
    public AdUnlockDialog watchAdExportDialog;
    public FreeExportDialog freeExportDialog;
    public CountdownDialog vipGuideTextDialog;
    /**
     * Tag passed to the VIP combo URL lookup, VipOpenDialog and VipPageLauncher. onClick
     * overwrites it for export, share or delete before calling the presenter, so any dialog opened
     * from that call carries the matching tag.
     */
    public String statTag = "引导弹框_照片查找列表_导出";
    public Dialog filterDialog;
    public DrawerLayout drawerLayout;
    public InputDialog zipNameDialog;
    public ShareWaySelecPopup sharePopup;
    /**
     * Shows or hides the source filter section. It defaults to true only when extras exist; with
     * no extras the field stays false.
     */
    public boolean showFromFlag;

    public TextView startTimeText, endTimeText, filterText;
    public CheckBox sortCheck, sortL2sCheck, sortS2lCheck, timeAllCheck, time7Check;
    public CheckBox timeL2sCheck, timeS2lCheck, time30Check, timeOver30Check, timeDiyCheck;
    public CheckBox sizeAllCheck, size10kCheck, size100kCheck, size1mCheck, sizeOver1mCheck;
    public CheckBox formatAllCheck, formatJpgCheck, formatPngCheck;
    public CheckBox fromAllCheck, fromWxCheck, fromQqCheck, fromOtherCheck, fromCacheCheck;
    /**
     * Each list is one mutually exclusive group for updateCheckGroup. The sort list also holds the
     * two time-order boxes, so a size order and a time order cannot be active together.
     */
    public List<CheckBox> fromCheckBoxes = new ArrayList<>();
    public List<CheckBox> sortCheckBoxes = new ArrayList<>();
    public List<CheckBox> timeCheckBoxes = new ArrayList<>();
    public List<CheckBox> sizeCheckBoxes = new ArrayList<>();
    public List<CheckBox> formatCheckBoxes = new ArrayList<>();
    /**
     * Inclusive time window passed to the presenter. endMillis is captured when the activity is
     * created and refreshed whenever "all time" is checked or the drawer opens with it checked.
     */
    public long startMillis = 0, endMillis = System.currentTimeMillis();
    /**
     * Size window in bytes. For example, the 10k to 100k option stores 10240 and 102400.
     */
    public long minSize = 0, maxSize = -1;
    /**
     * Neither this nor includeHidden is reassigned in this class; both are passed unchanged to
     * every applyFilter call.
     */
    public boolean dateFilterEnabled = true;
    public boolean allTimeSelected = true; // "全部" option selected flag, default to true
    /**
     * -1 keeps the default order, 0 and 1 come from the size order boxes, and 2 and 3 from the
     * time order boxes. Only -1 counts as unfiltered in selectAll.
     */
    public int sortType = -1;
    public String formatFilter = "全部";
    /**
     * 0 means every source, and 1 to 4 follow the order of the source boxes in fromCheckBoxes.
     */
    public int fromFilter = 0;
    public String titleString = null;
    public boolean includeHidden = true;
    public String scanDonePrefix = "扫描完成，共扫描到";
    public String scanTipText = "如果您的照片较多，可点击右上角【筛选】按钮查找.";

    /**
     * The list first given to the adapter. On each CHANGE event the observer replaces it with the
     * view model's list.
     */
    public List<ImageInfo> imageList = new ArrayList<>();
    public ViewModelProvider viewModelProvider;
    public ImageScanViewModel imageScanViewModel;
    public Observer<ImageScan> imageScanObserver;

    public boolean allSelected = false;    // 照片是否全选
    public boolean touchActive = false;
    public TextView titleText;
    public ImageView navBackIcon;
    /**
     * Last count pushed through selectItem, read by the delete prompt.
     */
    public int selectCount;
    public long lastTime;
    /**
     * Ensures the bottom footer is added only once, even when the scan-complete dialog is shown
     * after several scans or a rescan.
     */
    private boolean footerAdded = false;

    // 最近一次触摸点的位置
    public float lastTouchY;
    /**
     * Starts at 3, but getBundleData stores 0 when extras exist without the key. initViewModel
     * hands the value to the view model, so the bundle has to be read first.
     */
    public int fileType = 3;

    /**
     * Creates the presenter only when none is set, so an instance the base class already has is
     * kept.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new ImageRecoverPresenter();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_photo_list_old;
    }

    /**
     * Packs the extras that getBundleData reads back. The path list is cast to Serializable, so a
     * list type that does not implement it fails here with ClassCastException.
     */
    public static Bundle buildBundleWithFileType(List<String> listPath, String title, int type, boolean isStatusDark, boolean isShowFrom,
                                              int sourceType, int fileType, int freeNums) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) listPath);
        bundle.putString("key_title", title);
        bundle.putInt("key_type", type);
        bundle.putBoolean("key_for_dark", isStatusDark);
        bundle.putBoolean("key_show_from", isShowFrom);
        bundle.putInt("key_source_type", sourceType);
        bundle.putInt("key_file_type", fileType);
        bundle.putInt("key_free_num", freeNums);
        return bundle;
    }

    /**
     * Same extras without file type or free count, so getBundleData falls back to fileType 0 and
     * freeNum 0 for screens started this way.
     */
    public static Bundle buildBundle(List<String> listPath, String title, int type, boolean isStatusDark, boolean isShowFrom,
                                               int sourceType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) listPath);
        bundle.putString("key_title", title);
        bundle.putInt("key_type", type);
        bundle.putBoolean("key_for_dark", isStatusDark);
        bundle.putBoolean("key_show_from", isShowFrom);
        bundle.putInt("key_source_type", sourceType);
        return bundle;
    }

    /**
     * Copies the launch extras into fields, and runs again on onNewIntent. Missing keys take the
     * defaults shown. When there are no extras at all, every field keeps its initializer, so
     * exportType stays 1 and showFromFlag stays false.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            scanPaths = (List<String>) bundle.getSerializable("key_for_paths");
            titleString = bundle.getString("key_title");
            exportType = bundle.getInt("key_type", 0);
            statusDark = bundle.getBoolean("key_for_dark", false);
            sourceType = bundle.getInt("key_source_type", 2);
            showFromFlag = bundle.getBoolean("key_show_from", true);
            fileType = bundle.getInt("key_file_type", 0);
            freeNum = bundle.getInt("key_free_num", 0);
            if (exportType == 0) {
                actionText = "恢复";
            }
        }
    }

    @Override
    public void initEventAndData() {
        initView();
        initViewModel();
    }

    /**
     * Ad initialization is posted only when both checkIsGoh and checkMode are false; the preload
     * event needs only checkIsGoh to be false. The status bar is made transparent before the
     * bundle is read, so that changStatusDark can use the stored flag.
     */
    @Override
    public void initToolbar() {
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
            if (SimplifyUtil.isShowAdRecoverComplete()) {
                RxBus.getInstance().post(new InitScanResultAdEvent(14, this));
            }
        }
        //透明状态栏改变的方法---------begin------------------
        StatusBarUtil.setTransparent(this);
        getBundleData();
        changStatusDark(statusDark);
        //透明状态栏改变的方法---------end------------------
        if (!SimplifyUtil.checkIsGoh()) {
            RxBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    /**
     * Binds every view and wires the listeners. It reads showFromFlag, titleString, actionText and
     * freeNum, so getBundleData must already have run, and it ends by showing the free hint and
     * starting the scanning animation.
     */
    public final void initView() {
        ((TextView) findViewById(R.id.tv_unit)).setText("张");
        ((TextView) findViewById(R.id.tv_unit1)).setText("张");
        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbarLayout = findViewById(R.id.rl_toolbar);
        navBackIcon = findViewById(R.id.iv_navback);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        topBottomLayout = findViewById(R.id.ll_top_bottom);
        recoverLayout = findViewById(R.id.ll_recover);
        recoverText = findViewById(R.id.tv_recover);
        scrollbarIcon = findViewById(R.id.scrollbar);
        scanAnimView = findViewById(R.id.lottieAnimationView);
        finishAnimView = findViewById(R.id.lottieAnimationView2);
        emptyLayout = findViewById(R.id.ll_container_empty);
        scanStatusText = findViewById(R.id.tv_scan_status);
        progressText = findViewById(R.id.tv_progress);
        selectNumText = findViewById(R.id.tv_selec_num);
        picNumText = findViewById(R.id.tv_picNum);
        rescanText = findViewById(R.id.tv_rescan);
        picNumText1 = findViewById(R.id.tv_picNum1);
        recover2Layout = findViewById(R.id.ll_recover2);
        recover2Text = findViewById(R.id.tv_recover2);
        deleteText = findViewById(R.id.tv_delete);
        shareText = findViewById(R.id.tv_share);
        deleteLayout = findViewById(R.id.ll_delete);
        progressText2 = findViewById(R.id.tv_progress2);
        selectNumText2 = findViewById(R.id.tv_selec_num2);
        drawerLayout = findViewById(R.id.drawerlayout);
        progressBar = findViewById(R.id.progress);
        searchIcon = findViewById(R.id.iv_search);
        // findViewById returns null when the inflated layout has no view with this id, so the
        // search icon is hidden only when it exists.
        if (searchIcon != null) {
            searchIcon.setVisibility(View.GONE);
        }
        timeLayout = findViewById(R.id.ll_time);
        formLayout = findViewById(R.id.ll_form);
        formLayout.setVisibility(showFromFlag ? View.VISIBLE : View.GONE);
        showGalleryLayout = findViewById(R.id.ll_show_gallery);
        settingLayout = findViewById(R.id.ll_setting);
        filterText = findViewById(R.id.tv_filter);
        showGalleryIcon = findViewById(R.id.iv_show_gallery);
        sortCheck = findViewById(R.id.ck_sort);
        sortL2sCheck = findViewById(R.id.ck_l2s);
        sortS2lCheck = findViewById(R.id.ck_s2l);
        timeL2sCheck = findViewById(R.id.ck_time_l2s);
        timeS2lCheck = findViewById(R.id.ck_time_s2l);
        timeAllCheck = findViewById(R.id.ck_time_all);
        time7Check = findViewById(R.id.ck_time_7);
        time30Check = findViewById(R.id.ck_time_30);
        timeOver30Check = findViewById(R.id.ck_time_over_30);
        timeDiyCheck = findViewById(R.id.ck_time_diy);
        startTimeText = findViewById(R.id.tv_starttime);
        endTimeText = findViewById(R.id.tv_endtime);
        sizeAllCheck = findViewById(R.id.ck_size_all);
        size10kCheck = findViewById(R.id.ck_size_10k);
        size100kCheck = findViewById(R.id.ck_size_100k);
        size1mCheck = findViewById(R.id.ck_size_1m);
        sizeOver1mCheck = findViewById(R.id.ck_size_over_1m);
        formatAllCheck = findViewById(R.id.ck_format_all);
        formatJpgCheck = findViewById(R.id.ck_format_jpg);
        formatPngCheck = findViewById(R.id.ck_format_png);
        fromAllCheck = findViewById(R.id.ck_from_all);
        fromWxCheck = findViewById(R.id.ck_from_wx);
        fromQqCheck = findViewById(R.id.ck_from_qq);
        fromOtherCheck = findViewById(R.id.ck_from_other);
        fromCacheCheck = findViewById(R.id.ck_from_cache);
        bottomShareIcon = findViewById(R.id.iv_bottom_share);
        bottomDeleteIcon = findViewById(R.id.iv_bottom_delete);
        hServiceIcon = findViewById(R.id.iv_h_service);
        shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));

        // Sort and time-order boxes share one group, so picking a time order unchecks a size order
        // and the reverse.
        sortCheckBoxes.add(sortCheck);
        sortCheckBoxes.add(sortL2sCheck);
        sortCheckBoxes.add(sortS2lCheck);
        sortCheckBoxes.add(timeL2sCheck);
        sortCheckBoxes.add(timeS2lCheck);
        timeCheckBoxes.add(timeAllCheck);
        timeCheckBoxes.add(time7Check);
        timeCheckBoxes.add(time30Check);
        timeCheckBoxes.add(timeOver30Check);
        timeCheckBoxes.add(timeDiyCheck);
        sizeCheckBoxes.add(sizeAllCheck);
        sizeCheckBoxes.add(size10kCheck);
        sizeCheckBoxes.add(size100kCheck);
        sizeCheckBoxes.add(size1mCheck);
        sizeCheckBoxes.add(sizeOver1mCheck);
        formatCheckBoxes.add(formatAllCheck);
        formatCheckBoxes.add(formatJpgCheck);
        formatCheckBoxes.add(formatPngCheck);
        fromCheckBoxes.add(fromAllCheck);
        fromCheckBoxes.add(fromWxCheck);
        fromCheckBoxes.add(fromQqCheck);
        fromCheckBoxes.add(fromOtherCheck);
        fromCheckBoxes.add(fromCacheCheck);

        // Tapping the title takes the same exit-confirmation path as the back icon.
        titleText.setOnClickListener(this);
        sortCheck.setOnCheckedChangeListener(this);
        sortL2sCheck.setOnCheckedChangeListener(this);
        sortS2lCheck.setOnCheckedChangeListener(this);
        timeL2sCheck.setOnCheckedChangeListener(this);
        timeS2lCheck.setOnCheckedChangeListener(this);
        timeAllCheck.setOnCheckedChangeListener(this);
        time7Check.setOnCheckedChangeListener(this);
        time30Check.setOnCheckedChangeListener(this);
        timeOver30Check.setOnCheckedChangeListener(this);
        timeDiyCheck.setOnCheckedChangeListener(this);
        sizeAllCheck.setOnCheckedChangeListener(this);
        size10kCheck.setOnCheckedChangeListener(this);
        size100kCheck.setOnCheckedChangeListener(this);
        size1mCheck.setOnCheckedChangeListener(this);
        sizeOver1mCheck.setOnCheckedChangeListener(this);
        formatAllCheck.setOnCheckedChangeListener(this);
        formatJpgCheck.setOnCheckedChangeListener(this);
        formatPngCheck.setOnCheckedChangeListener(this);
        fromAllCheck.setOnCheckedChangeListener(this);
        fromWxCheck.setOnCheckedChangeListener(this);
        fromQqCheck.setOnCheckedChangeListener(this);
        fromOtherCheck.setOnCheckedChangeListener(this);
        fromCacheCheck.setOnCheckedChangeListener(this);

        settingLayout.setOnClickListener(this);
        // The filter panel takes four fifths of the screen width, with the multiply done first in
        // integer math. On a 1080 px screen the panel is 1080 * 4 / 5 = 864 px.
        int w = AppUtil.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = settingLayout.getLayoutParams();
        layoutParams.width = w * 4/5;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        settingLayout.setLayoutParams(layoutParams);

        // Locked closed so an edge swipe cannot open the drawer; only the filter button does. The
        // listener unlocks it while open so it can be swiped shut, and locks it again once closed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        showGalleryIcon.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_time_sure).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);

        progressBar.setMax(100);

        recyclerView = findViewById(R.id.recycler_view);

        if (!TextUtils.isEmpty(titleString)) {
            titleText.setText(titleString);
        }
        // The rating listener branches on the stars. 0 keeps the dialog up with a toast. Anything
        // above 0 up to 4, such as 3.5, opens feedback. Above 4, such as 4.5, opens the
        // good-review dialog. Both dialogs are created below, and they exist before any rating
        // arrives.
        ratingDialog = new RatingDialog(this);
        ratingDialog.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRating(float rating) {
                if (rating == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rating <= 4 && rating > 0) {
                    ratingDialog.dismiss();
                    feedbackDialog.show();
                } else {
                    ratingDialog.dismiss();
                    exitDialog.show();
                }
            }

            @Override
            public void cancel() {

            }
        });
        exitDialog = new GoodReviewDialog(this);
        exitDialog.setOnDialogClickListener(new GoodReviewDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                CommonUtil.goAppMarket(mActivity);
            }

            @Override
            public void cancel() {
            }
        });
        feedbackDialog = new FeedbackInputDialog(this);
        feedbackDialog.setTitle("意见反馈");
        // Empty feedback keeps the dialog open with a toast. Otherwise the dialog closes and the
        // presenter receives contact first, then content.
        feedbackDialog.setOnDialogClickListener((content, contact) -> {
            if (TextUtils.isEmpty(content)) {
                showToast("反馈内容不能为空");
            } else {
                feedbackDialog.dismiss();
                mPresenter.feedBackAdd(contact, content);
            }
        });
        recoverText.setText("立即" + actionText);
        recover2Text.setText("立即" + actionText);
        adapter = new ImageRecoverAnim2Adapter(this);
        adapter.setPresenter(this);
        // The grid uses 3 columns when the package name matches this value and 4 otherwise.
        if (getPackageName().equals("com.example.alpha")) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        }
        recyclerView.setAdapter(adapter);
        // The adapter starts in select mode, holding the same imageList instance and the free
        // count read from the extras.
        adapter.setSelectMode(true);
        adapter.setNewData(imageList);
        adapter.setFreeCount(freeNum);
        new StringBuilder().append("freeNums:").append(freeNum);
        recyclerView.getLayoutManager().setAutoMeasureEnabled(false);
        // With no item animator, the frequent notifyItemChanged calls from selection and
        // free-count changes redraw cells without change animations.
        recyclerView.setItemAnimator(null);
        navBackIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rescanText.setOnClickListener(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // p is how far the app bar has collapsed. With a total scroll range of 300, the
                // top bar appears once p passes 290 and hides again when p drops below 290; at
                // exactly 290 nothing changes.
                float p = Math.abs(verticalOffset * 1.0f);
                if (com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("com.example.beta")) {
                    // 透明度渐变逻辑
                    toolbarLayout.setBackgroundColor(ColorUtil.applyAlpha(getResources().getColor(R.color.bg_scan_navbar), p / appBarLayout.getTotalScrollRange()));
                }
                if (!topBarShown) {
                    if (p > appBarLayout.getTotalScrollRange() - 10) {
                        topBarShown = true;
                        topBottomLayout.setVisibility(View.VISIBLE);
                    }
                } else if (p < appBarLayout.getTotalScrollRange() - 10) {
                    topBarShown = false;
                    topBottomLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        // setOnClickListener makes a view clickable again, so after the next two lines both
        // buttons respond to taps.
        recover2Layout.setClickable(false);
        recoverLayout.setClickable(false);
        recoverLayout.setOnClickListener(this);
        recover2Layout.setOnClickListener(this);
        findViewById(R.id.tv_filter).setOnClickListener(this);
        // Each list scroll moves the custom scrollbar thumb to match, through
        // updateScrollbarPosition.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateScrollbarPosition();
            }
        });
        // The thumb drag drives the list. Down records the raw Y and disables the list. Moves
        // under 20 px return early without updating lastTouchY, so small steps add up until they
        // reach 20. Up or cancel re-enables the list. Returning true keeps the gesture's events
        // coming.
        scrollbarIcon.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchY = event.getRawY();
                recyclerView.setEnabled(false);
                touchActive = true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float dy = event.getRawY() - lastTouchY; // 得到偏移量
                if (Math.abs(dy) < 20) {
                    return false;
                }
                scrollRecyclerBy(dy);
                // 记录最新的触摸点的位置
                lastTouchY = event.getRawY();
                // The thumb is clamped to the list's height. With the thumb at y 500, 60 px tall,
                // a 1000 px list and a 480 px move, 500 + 480 + 60 reaches 1000, so y is pinned at
                // 940.
                if (scrollbarIcon.getY() + dy + scrollbarIcon.getMeasuredHeight() >= recyclerView.getHeight()) {
                    // 把 View 移动到最底部
                    scrollbarIcon.setY(recyclerView.getHeight() - scrollbarIcon.getMeasuredHeight());
                } else if (scrollbarIcon.getY() + dy <= 0) {
                    scrollbarIcon.setY(0);
                } else {
                    scrollbarIcon.setY(scrollbarIcon.getY() + dy);
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                    event.getAction() == MotionEvent.ACTION_UP) {
                recyclerView.setEnabled(true);
                touchActive = false;
            }

            return true;
        });

        hitLayout = findViewById(R.id.ll_hit);
        freeNumHitText = findViewById(R.id.tv_free_num_hit);
        goVipText = findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);
        // Delete is hidden whenever checkMode is on.
        deleteLayout.setVisibility(SimplifyUtil.checkMode() ? View.GONE : View.VISIBLE);
        showFreeNumHint();
        showScanAnim();
    }

    /**
     * The loading dialog is built once, with a transparent background and not cancelable, then
     * reused. recoverSelected is the call that dismisses it.
     */
    @Override
    public void showFilterLoading() {
        if (filterDialog == null) {
            View view = LayoutInflater.from(PhotoRecoverListOldActivity.this).inflate(R.layout.dialog_filter, null);
            filterDialog = new AlertDialog.Builder(PhotoRecoverListOldActivity.this).setView(view).create();
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            filterDialog.setCancelable(false);
        }
        filterDialog.show();
    }

    @Override
    public void recoverSelected() {
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
    }

    @Override
    public void showProgress(int totalCount) {
        // Stored as the denominator for the scan percentage that the observer computes on each
        // CHANGE event.
        this.totalCount = totalCount;
        new StringBuilder().append("total:").append(this.totalCount);
    }

    /**
     * Receives the presenter's filtered list. The free quota is restored only when sort, time,
     * size and source are all at their defaults; format is not part of this check. Any other
     * combination clears the quota. Selection and the select-all label are then reset, and
     * onImageChanged asks the presenter to recount with no selection.
     */
    @Override
    public void selectAll(List<ImageInfo> imageInformations) {
        if (sortType == -1 && allTimeSelected && minSize == 0 && maxSize == -1 && fromFilter == 0) {
            restoreFreeNum();
        } else {
            clearFreeNum();
        }
        if (ListUtils.isNullOrEmpty(imageInformations)) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            adapter.updateData(imageInformations);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            try {
                // The non-empty update is posted so it runs after the current layout pass instead
                // of during it.
                recyclerView.post(() -> updateAdapterData(imageInformations));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        allSelected = false;
        picNumText.setText(imageInformations.size() + "");
        picNumText1.setText(imageInformations.size() + "");
        rightText.setText("全选");
        imageScanViewModel.clearSelection();
        onImageChanged(null, 0);
    }

    @Override
    public void deleteImages(List<ImageInfo> imageInformations) {
        // The list goes to the export or recover confirmation, whose confirm calls updateItems.
        showExportConfirmDialog(imageInformations);
    }

    @Override
    public void saveImages(List<ImageInfo> imageInformations) {
        // The list goes to the delete confirmation, whose confirm calls the presenter's
        // deleteImages.
        showDeleteConfirmDialog(imageInformations);
    }

    /**
     * Reloads the free count from the current intent's extra, not from the field. Only the first
     * freeNum positions are redrawn: with 5, positions 0 to 4 are notified.
     */
    public final void restoreFreeNum() {
        Intent intent = getIntent();
        freeNum = intent.getIntExtra("key_free_num", 0);
        adapter.setFreeCount(freeNum);
        for (int i = 0; i < freeNum; i++) {
            adapter.notifyItemChanged(i);
        }
        showFreeNumHint();
    }

    /**
     * Converts a thumb drag into list movement. Content distance is (range - extent) / (extent -
     * thumb height) * dy. With range 10000, extent 1000, thumb 100 and dy 30, that gives 9000 /
     * 900 * 30 = 300 px. It returns early while the list is computing a layout, so no scroll
     * starts mid-layout.
     */
    public final void scrollRecyclerBy(float dy) {
        if (recyclerView.isComputingLayout()) {
            return;
        }
        // 获取 RecyclerView 内容的总高度
        int recyclerViewHeight = recyclerView.computeVerticalScrollRange();

        // 获取 RecyclerView 当前显示的区域
        int recyclerViewDisplayHeight = recyclerView.computeVerticalScrollExtent();

        // 计算出 RecyclerView 需要滚动的距离
        int rvDy = (int) ((recyclerViewHeight - recyclerViewDisplayHeight) * 1.0f / (recyclerViewDisplayHeight - scrollbarIcon.getHeight()) * dy);
        try {
            // rvDy * 4 / cellSize gives a position offset. With 300 px and a 250 px cell that is
            // 4, below 40, so the list scrolls by pixels. With 3000 px it is 48, so the list jumps
            // 48 positions past the first visible one. Any exception is printed and that drag step
            // is dropped.
            int scrollByHeight = rvDy * 4 / adapter.getCellSize();
            if (Math.abs(scrollByHeight) < 40) {
                recyclerView.scrollBy(0, rvDy);
            }else {
                int currentPosition=((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(currentPosition+scrollByHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The hint is hidden when checkIsGoh is on, freeNum is zero or less, no pay entry is shown,
     * config 2 is missing, or config 2's is_show is not 1. Otherwise "max_num" in the configured
     * text becomes the count, so a freeNum of 3 puts "3" there. The click handler is reattached on
     * each call and acts only when is_click is 1 and a combo URL exists.
     */
    public final void showFreeNumHint(){
        VipGuideConfigBean vipGuideConfigBean = ConfigManager.getVipGuideConfig(2);
        if (SimplifyUtil.checkIsGoh() || freeNum <= 0 || !SchemeRouter.shouldShowPayEntry() || vipGuideConfigBean == null
                || vipGuideConfigBean.getIs_show()!=1){
            hitLayout.setVisibility(View.GONE);
        }else{
            hitLayout.setVisibility(View.VISIBLE);
            String replace = vipGuideConfigBean.getText().replace("max_num", freeNum + "");
            freeNumHitText.setText(replace);
            hitLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    if(vipGuideConfigBean.getIs_click()!=1){
                        return;
                    }
                    String comboUrl = SchemeRouter.getVipComboUrl(statTag);
                    if(TextUtils.isEmpty(comboUrl)){
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(comboUrl));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * An end time earlier than the current start is rejected with a toast. The end of the chosen
     * day is stored, so photos from that whole day stay in range. The value applies only after the
     * time confirm button runs applyFilter.
     */
    private void onEndTimeSelected(Date date, View v) {
        if (date.getTime() < startMillis){
            showToast("请选择正确的最晚时间");
            return;
        }
        endTimeText.setText(TimeFormatUtils.formatDate(date.getTime()));
        endMillis = CommonUtil.getDayEndMillis(date);
    }

    /**
     * The start of the chosen day is compared against the current end and stored. A start day that
     * begins after endMillis is rejected and the old start is kept.
     */
    private void onStartTimeSelected(Date date, View v) {
        if (CommonUtil.getDayStartMillis(date) > endMillis) {
            showToast("请选择正确的最晚时间");
            return;
        }
        startTimeText.setText(TimeFormatUtils.formatDate(date.getTime()));
        startMillis = CommonUtil.getDayStartMillis(date);
    }

    /**
     * The dialog is built once, but the listener is set on every call. On confirm the exit ad is
     * chosen by sourceType (unless checkIsGoh or checkMode is on), and observing and scanning stop
     * before finish so no more scan events reach this activity.
     */
    public final void showExitDialog() {
        if (exitConfirmDialog == null) {
            exitConfirmDialog = new CommonConfirmDialog(mActivity, "退出后再次进入需重新扫描，确认退出吗？", "取消", "确认");
        }
        exitConfirmDialog.setOnDialogClickListener(new CommonConfirmDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                exitConfirmDialog.dismiss();
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (sourceType == 1) {
                        RxBus.getInstance().post(new ShowAdEvent(7, "recover_photo"));
                    } else if (sourceType == 3) {
                        RxBus.getInstance().post(new ShowAdEvent(9, "recover_photo"));
                    } else {
                        RxBus.getInstance().post(new ShowAdEvent(8, "recover_photo"));
                    }
                }
                stopScanObserve();
                finish();
            }

            @Override
            public void onCancel() {
                exitConfirmDialog.dismiss();
            }
        });
        exitConfirmDialog.show();
    }

    /**
     * On confirm, progress, counters and the list are cleared first, then the scan animation
     * restarts and a new scan begins with the same paths.
     */
    public final void showRescanDialog() {
        if (rescanConfirmDialog == null) {
            rescanConfirmDialog = new CommonConfirmDialog(mActivity, "您确认重新扫描吗？", "取消", "确认");
        }
        rescanConfirmDialog.setOnDialogClickListener(new CommonConfirmDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                rescanConfirmDialog.dismiss();
                resetScanState();
                showScanAnim();
                startScan();
            }

            @Override
            public void onCancel() {
                rescanConfirmDialog.dismiss();
            }
        });
        rescanConfirmDialog.show();
    }

    /**
     * Runs once the storage permission is granted. It falls back to the external storage root when
     * no paths were supplied, hands the paths to the presenter, resets the UI, and starts the scan
     * 500 ms later on the list view's queue.
     */
    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        if (ListUtils.isNullOrEmpty(scanPaths)) {
            scanPaths = new ArrayList<>();
            scanPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        mPresenter.showPaths(scanPaths);
        resetScanState();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startScan();
            }
        }, 500);
    }

    /**
     * The paths must be set on the view model before reloadData, which starts the scan with them.
     */
    public void startScan() {
        showScanAnim();
        imageScanViewModel.setPaths(scanPaths);
        imageScanViewModel.reloadData();
    }

    private void updateAdapterData(List<ImageInfo> list) {
        adapter.updateData(list);
    }

    /**
     * Hides the looping scan animation and plays the finish animation once from its assets.
     */
    public final void showFinishAnim() {
        scanAnimView.setVisibility(View.GONE);
        finishAnimView.setVisibility(View.VISIBLE);
        finishAnimView.setImageAssetsFolder("images");
        finishAnimView.setAnimation("scan_finsh_anim.json");
        finishAnimView.playAnimation();
    }

    /**
     * Shows the looping scan animation, with its composition cached so repeated restarts reuse it,
     * and cancels any finish animation still running.
     */
    public final void showScanAnim() {
        scanAnimView.setVisibility(View.VISIBLE);
        finishAnimView.setVisibility(View.GONE);
        scanAnimView.setImageAssetsFolder("images");
        scanAnimView.setAnimation("scan_anim.json");
        scanAnimView.setCacheComposition(true);
        scanAnimView.loop(true);
        scanAnimView.playAnimation();
        if (finishAnimView != null && finishAnimView.isAnimating()) {
            finishAnimView.cancelAnimation();
        }
    }

    /**
     * An empty or null list only shows a toast. The popup is built once, but its count text and
     * listener are set each time, so they capture the current list. JPG sharing stops above 9
     * images, for example 12, while ZIP sharing first asks for an archive name.
     */
    public final void showSharePopup(List<ImageInfo> list) {

        if (ListUtils.isNullOrEmpty(list)) {
            showToast( "请先选择需要分享的图片");
            return;
        }
        if (sharePopup == null) {
            sharePopup = new ShareWaySelecPopup(mActivity);
            sharePopup.setPopupGravity(Gravity.BOTTOM);
        }
        int size = list.size();
        String txt = "（含图片" + size  + "张）";
        sharePopup.showPicInfo(true, true,
                txt,
                "(最大支持9张，多张以ZIP压缩包分享更清晰)");
        sharePopup.setOnShareWaySelecClickListener(new ShareWaySelecPopup.OnShareWaySelecClickListener() {
            @Override
            public void onJpgShareClick() {
                if (size > 9) {
                    showToast( "最大支持9张，建议使用zip方式分享");
                    return;
                }
                ((ImageRecoverPresenter) mPresenter).shareImages(list);
            }

            @Override
            public void onZipShareClick() {
                showZipNameDialog(list);
            }
        });
        sharePopup.showPopupWindow();
    }

    /**
     * Both dialogs are created on first use and reconfigured on each call, but only the VIP dialog
     * is shown here. Its cancel refreshes the ad-unlock dialog's layout. Its confirm shows the
     * config 3 countdown text when that is enabled, and otherwise opens the VIP combo URL.
     */
    public final void showWatchAdDialog(String content, int ad_location) {
        if (watchAdDialog == null) {
            watchAdDialog = new VipOpenDialog(mActivity, statTag);
        }
        if (watchAdExportDialog == null) {
            watchAdExportDialog = new AdUnlockDialog(mActivity);
        }
        watchAdExportDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onReadAd() {
                // For the two video ad types a loading dialog covers the ad start and is dismissed
                // by a fixed 5 second timer, not by any ad result.
                String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(type) || "video_incentive".equals(type)) {
                    showLoadingDialog();
                    Handler handler = new Handler();
                    handler.postDelayed(this::hideLoading, 5 * 1000);
                }
            }

            private void hideLoading() {
                dismissLoadingDialog();
            }

            @Override
            public void onFiveStar() {
                // Logged-out users get a toast and the login scheme URL, when one exists.
                // Logged-in users have the experience-VIP flag and time recorded before the app
                // market opens.
                if (!SimplifyUtil.checkLogin()){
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
                CommonUtil.goAppMarket(mActivity);
            }

            @Override
            public void cancel() {

            }

            @Override
            public void onOpenVip() {
                String url = SchemeRouter.getVipComboUrl(statTag);
                if(TextUtils.isEmpty(url)){
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }, ad_location, "recover_photo");
        watchAdDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                VipGuideConfigBean vipGuideConfigBean = ConfigManager.getVipGuideConfig(3);
                if (vipGuideConfigBean != null && vipGuideConfigBean.getIs_show() == 1){
                    showVipGuideTextDialog(vipGuideConfigBean.getText());
                }else{
                    String url = SchemeRouter.getVipComboUrl(statTag);
                    if(TextUtils.isEmpty(url)){
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }

            @Override
            public void cancel() {
                watchAdExportDialog.updateLayout();
            }
        });
        watchAdDialog.setContent(content);
        watchAdDialog.show();
    }

    /**
     * The dialog is created once; its text and listener are replaced on each call. Confirm opens
     * the VIP combo URL unless it is empty, and close does nothing.
     */
    public final void showVipGuideTextDialog(String text) {
        if (vipGuideTextDialog == null) {
            vipGuideTextDialog = new CountdownDialog(this);
        }
        vipGuideTextDialog.setContent(text);
        vipGuideTextDialog.setListener(new CountdownDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                String url = SchemeRouter.getVipComboUrl(statTag);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onClose() {

            }
        });
        vipGuideTextDialog.show();
    }

    /**
     * The presenter passes the free allowance. With "导出" as actionText and 20 the message ends in
     * "导出20张照片".
     */
    @Override
    public void showWatchAdDialog(int watchAdFreeExportNum) {
        showFreeExportDialog("您当前最多可免费"+ actionText +watchAdFreeExportNum + "张照片");
    }

    @Override
    public void hideProgress() {
        // Shows the thank-you toast for submitted feedback.
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    /**
     * Success callback for recover or export: it builds the success text, resets the select-all
     * label and counters, and clears isSelect only on items that had it, redrawing just those
     * positions. In checkMode a free use is recorded. The text and count go to analytics along
     * with the rating dialog.
     */
    @Override
    public void deleteAt(int total) {
        String content = "成功" + actionText + total + "张照片";
        if (rightText.getText().toString().equals("全不选")) {
            rightText.setText("全选");
        }
        allSelected = false;
        selectItem(0);
        for (int i = 0; i < adapter.getData().size(); i++) {
            ImageInfo imageInfo = adapter.getData().get(i);
            if (imageInfo != null && imageInfo.isSelect()) {
                imageInfo.setSelect(false);
                adapter.notifyItemChanged(i);
            }

        }
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        AnalyticsTracker.getInstance().track(mActivity, 1, content, "recover_success_recover",
                total, ratingDialog);
    }

    /**
     * Success callback for deletion: it removes each deleted item from the adapter, refreshes both
     * counters, lets the presenter recount selection on the remaining data, and then reports the
     * delete to analytics.
     */
    @Override
    public void showRecovering(List<ImageInfo> list) {
        String content = "成功删除" + list.size() + "张照片";
        for (ImageInfo info : list) {
            adapter.remove(info);
        }
        picNumText.setText(adapter.getData().size() + "");
        picNumText1.setText(adapter.getData().size() + "");
        ((ImageRecoverPresenter) mPresenter).showImages(adapter.getData());
        AnalyticsTracker.getInstance().track(mActivity, 1, content, "recover_success_delete_files",
                list.size(), ratingDialog);
    }

    @Override
    public void onRecoverSuccess(List<ImageInfo> list) {
        // Flips allSelected and sets the label to match, so successive calls alternate between
        // select-all and clear states; the adapter receives the list the presenter passed.
        allSelected = !allSelected;
        if (adapter != null) {
            adapter.updateData(list);
        }
        if (allSelected) {
            rightText.setText("全不选");
        } else {
            rightText.setText("全选");
        }
    }

    @Override
    public void showFirstPhotoGuide() {
        // The one-page guide highlights the filter button. Afterwards 0 is written under the
        // first-show key.
        NewbieGuideHelper.with(this)
                .setLabel("guide1")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(filterText)
                        .setLayoutRes(R.layout.view_guide_filter))
                .show();
        SPCommonUtil.set("is_first_show_novice_guidance", 0);
    }

    /**
     * Switches the bottom bars between two looks. A count of zero or below greys out every action
     * and hides the counters; a positive count such as 3 shows "(3)" and uses the active colours
     * and icons.
     */
    @Override
    public void selectItem(int selectCount) {
        this.selectCount = selectCount;
        if (selectCount <= 0) {
            selectNumText.setText("");
            selectNumText.setVisibility(View.GONE);
            selectNumText2.setVisibility(View.GONE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_n));
            recover2Text.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            recover2Layout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            bottomDeleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
            deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        } else {
            selectNumText.setVisibility(View.VISIBLE);
            selectNumText2.setVisibility(View.VISIBLE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_s));
            recover2Text.setTextColor(getResources().getColor(R.color.text_rec_s));
            selectNumText.setText("(" + selectCount + ")");
            selectNumText2.setText("(" + selectCount + ")");
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            recover2Layout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            shareText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
            deleteText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            bottomDeleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
        }
    }

    /**
     * Unlike the other dialogs, this listener is attached only when the dialog is first created;
     * later calls change only the text. Confirm opens the VIP combo URL, and onCancel shows the 5
     * second loading cover for video ad types.
     */
    public final void showFreeExportDialog(String content) {
        if (freeExportDialog == null) {
            freeExportDialog = new FreeExportDialog(this);
            freeExportDialog.setListener(new FreeExportDialog.VipGuideListener() {
                @Override
                public void onConfirm() {
                    String comboUrl = SchemeRouter.getVipComboUrl(statTag);
                    if(TextUtils.isEmpty(comboUrl)){
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(comboUrl));
                    startActivity(intent);
                }

                @Override
                public void onCancel() {
                    String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(type) || "video_incentive".equals(type)) {
                        showLoadingDialog();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 5 * 1000);
                    }
                }

                @Override
                public void cancel() {

                }
            }, "recover_photo");
        }
        freeExportDialog.setContent(content);
        freeExportDialog.show();
    }

    public final void showExportConfirmDialog(List<ImageInfo> list) {
        // The prompt is rebuilt and set on every call, so a reused dialog shows the current
        // actionText. Confirm passes the list and exportType to updateItems.
        String content = "确认" + actionText + "选中照片吗？";
        if (exportConfirmDialog == null) {
            exportConfirmDialog = new CommonConfirmDialog(mActivity, content, "取消", "确认");
        }
        exportConfirmDialog.setContent(content);
        exportConfirmDialog.setOnDialogClickListener(new CommonConfirmDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                exportConfirmDialog.dismiss();
                ((ImageRecoverPresenter) mPresenter).updateItems(list, exportType);
            }

            @Override
            public void onCancel() {
                exportConfirmDialog.dismiss();
            }
        });
        exportConfirmDialog.show();
    }

    public final void showDeleteConfirmDialog(List<ImageInfo> list) {
        // The prompt shows selectCount, the last count pushed through selectItem, and not the
        // size of the list passed in.
        String deleteTips = "确认删除这" + selectCount + "张照片吗？";
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = new ConfirmDialog(mActivity, deleteTips, "取消", "确认");
        }
        deleteConfirmDialog.setContent(deleteTips);
        // Confirm passes the list given to this call to the presenter's deleteImages.
        deleteConfirmDialog.setOnDialogClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                deleteConfirmDialog.dismiss();
                ((ImageRecoverPresenter) mPresenter).deleteImages(list);
            }

            @Override
            public void onCancel() {
                deleteConfirmDialog.dismiss();
            }
        });
        deleteConfirmDialog.show();
    }

    /**
     * Both arguments are ignored. The presenter always receives the adapter's full data and
     * reports the new selection count back, through selectItem among others.
     */
    @Override
    public void onImageChanged(ImageInfo imageInfo, int position) {
        ((ImageRecoverPresenter) mPresenter).showImages(adapter.getData());
    }

    @Override
    public void showSaveDialog() {
        // Refreshes both photo counters from the adapter's current size.
        picNumText.setText(adapter.getData().size() + "");
        picNumText1.setText(adapter.getData().size() + "");
    }

    public final void showZipNameDialog(List<ImageInfo> list) {
        // The default archive name is "Zip-" plus the current time as yyyyMMddHHmmss. It is
        // written into the field on every call, so edits from a cancelled attempt are replaced.
        String zipName = "Zip-" + TimeUtil.transform(System.currentTimeMillis(), "yyyyMMddHHmmss");
        if (zipNameDialog == null) {
            zipNameDialog = new InputDialog(mActivity, "确定分享吗？",
                    "分享zip文件名：",
                    "取消", "确定");
        }
        zipNameDialog.getEditText().setText(zipName);
        zipNameDialog.setOnDialogClickListener(new InputDialog.InputListener() {
            @Override
            public void onConfirm() {

                // A name that is empty after trimming keeps the dialog open with a toast.
                // Otherwise the dialog closes and the presenter zips and shares the list under
                // that name.
                String string = zipNameDialog.getEditText().getTrimmedString();
                if (TextUtils.isEmpty(string)) {
                    showToast("文件名不能为空");
                } else {
                    zipNameDialog.dismiss();
                    ((ImageRecoverPresenter) mPresenter).zipAndShare(list, string);
                }
            }

            @Override
            public void onCancel() {
                zipNameDialog.dismiss();
            }
        });
        zipNameDialog.show();
    }

    @Override
    public void showVipDialog(String content, int ad_location) {
        showWatchAdDialog(content, ad_location);
    }

    @Override
    public void shareImages(List<ImageInfo> list) {
        // A single image is shared directly. Any other size goes to the popup, which also rejects
        // an empty list with a toast.
        if (list.size() == 1) {
            mPresenter.shareImage(list.get(0));
        } else {
            showSharePopup(list);
        }
    }

    /**
     * Opens the preview for the tapped item, passing the item as JSON and a free flag taken from
     * its position. With freeNum 3, positions 0 to 2 are free and position 3 is not.
     */
    @Override
    public void onImageRemoved(ImageInfo imageInfo, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", exportType);
        bundle.putString("imageInfo", ImageJsonUtil.toJson(imageInfo));
        bundle.putBoolean("key_is_free", position<freeNum);
        startActivity(PhotoPreviewNewActivity.class, bundle);
    }

    /**
     * Routes a presenter-approved action by code: 3 shares, 2 deletes, and any other value
     * recovers or exports. Every route first rejects an empty or null selection with its own
     * toast.
     */
    @Override
    public void moveItem(List<ImageInfo> list, int type) {
        if (type == 3) {
            if (ListUtils.isNullOrEmpty(list)) {
                showToast("请先选择需要分享的照片");
                return;
            }
            if (list.size() == 1) {
                mPresenter.shareImage(list.get(0));
            } else {
                showSharePopup(list);
            }
        } else if (type == 2) {
            if (ListUtils.isNullOrEmpty(list)) {
                showToast("请先选择需要删除的照片");
                return;
            }
            // With checkIsGoh off, checkMode off, delete ads on and no free deletes left, the
            // watch-ad dialog opens at ad location 4 instead of the delete confirmation.
            if (!SimplifyUtil.checkIsGoh()) {
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete()
                        && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                    showWatchAdDialog("", 4);
                } else {
                    showDeleteConfirmDialog(list);
                }
            } else {
                showDeleteConfirmDialog(list);
            }

        } else {
            if (ListUtils.isNullOrEmpty(list)) {
                showToast("请先选择要" + actionText + "的照片");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                // With checkIsGoh and checkMode off and free-export ads on, a selection larger
                // than the one-ad allowance opens the free export dialog. With an allowance of 10,
                // 12 items open the dialog and 10 go straight to confirmation.
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover()
                        && list.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                    showFreeExportDialog("您当前最多可免费" + actionText + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                } else {
                    showExportConfirmDialog(list);
                }
            } else {
                showExportConfirmDialog(list);
            }

        }
    }

    /**
     * Gives a group radio behaviour. The chosen box becomes non-clickable so a tap cannot uncheck
     * it, and every other box is unchecked and made clickable again. Those unchecks fire
     * onCheckedChanged with false, which the caller ignores.
     */
    public void updateCheckGroup(CheckBox checkBox, List<CheckBox> checkBoxes) {
        for (CheckBox ck : checkBoxes) {
            if (ck == checkBox) {
                checkBox.setClickable(false);
                continue;
            }
            ck.setChecked(false);
            ck.setClickable(true);
        }
    }

    /**
     * Only a box becoming checked does anything. Each branch sets the filter fields for its group,
     * and applyFilter then runs right away, except for the custom time option, which returns early
     * and waits for the time confirm button.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        long currentTimeMillis = System.currentTimeMillis();
        if (isChecked) {
            int id = buttonView.getId();
            if (id == R.id.ck_sort) {
                updateCheckGroup(sortCheck, sortCheckBoxes);
                sortType = -1;
            } else if (id == R.id.ck_l2s) {
                updateCheckGroup(sortL2sCheck, sortCheckBoxes);
                sortType = 0;
            } else if (id == R.id.ck_s2l) {
                updateCheckGroup(sortS2lCheck, sortCheckBoxes);
                sortType = 1;
            } else if (id == R.id.ck_time_l2s) {
                updateCheckGroup(timeL2sCheck, sortCheckBoxes);
                sortType = 2;
            } else if (id == R.id.ck_time_s2l) {
                updateCheckGroup(timeS2lCheck, sortCheckBoxes);
                sortType = 3;
            } else if (id == R.id.ck_time_all) {
                updateCheckGroup(timeAllCheck, timeCheckBoxes);
                timeLayout.setVisibility(View.GONE);
                startMillis = 0;
                endMillis = currentTimeMillis;
                allTimeSelected = true;
            } else if (id == R.id.ck_time_7) {
                updateCheckGroup(time7Check, timeCheckBoxes);
                timeLayout.setVisibility(View.GONE);
                // 7 days is 604,800,000 ms. The long suffix matters most for the 30-day values:
                // 2,592,000,000 ms is past the int maximum of 2,147,483,647.
                startMillis = currentTimeMillis - 7 * 24 * 60 * 60 * 1000L;
                endMillis = currentTimeMillis;
                allTimeSelected = false;
            } else if (id == R.id.ck_time_30) {
                updateCheckGroup(time30Check, timeCheckBoxes);
                timeLayout.setVisibility(View.GONE);
                // This window runs from 30 days ago to 7 days ago, so photos from the last week do
                // not fall in the 30-day option.
                startMillis = currentTimeMillis - 30 * 24 * 60 * 60 * 1000L;
                endMillis = currentTimeMillis - 7 * 24 * 60 * 60 * 1000L;
                allTimeSelected = false;
            } else if (id == R.id.ck_time_over_30) {
                timeLayout.setVisibility(View.GONE);
                updateCheckGroup(timeOver30Check, timeCheckBoxes);
                startMillis = 0;
                endMillis = currentTimeMillis - 30 * 24 * 60 * 60 * 1000L;
                allTimeSelected = false;
            } else if (id == R.id.ck_time_diy) {
                updateCheckGroup(timeDiyCheck, timeCheckBoxes);
                timeLayout.setVisibility(View.VISIBLE);
                // The pickers start blank and the window covers everything up to now until a start
                // or end day is chosen.
                startTimeText.setText("");
                endTimeText.setText("");
                startMillis = 0;
                endMillis = System.currentTimeMillis();
                allTimeSelected = false;
                return;
            } else if (id == R.id.ck_size_all) {
                updateCheckGroup(sizeAllCheck, sizeCheckBoxes);
                minSize = 0;
                // maxSize -1 is the no-upper-limit value. selectAll treats minSize 0 with
                // maxSize -1 as an unfiltered size.
                maxSize = -1;
            } else if (id == R.id.ck_size_10k) {
                updateCheckGroup(size10kCheck, sizeCheckBoxes);
                minSize = 0;
                // 10 KB is 10240 bytes, so this option keeps files from 0 to 10240 bytes.
                maxSize = 10 * 1024;
            } else if (id == R.id.ck_size_100k) {
                updateCheckGroup(size100kCheck, sizeCheckBoxes);
                minSize = 10 * 1024;
                maxSize = 100 * 1024;
            } else if (id == R.id.ck_size_1m) {
                updateCheckGroup(size1mCheck, sizeCheckBoxes);
                minSize = 100 * 1024;
                maxSize = 1024 * 1024;
            } else if (id == R.id.ck_size_over_1m) {
                updateCheckGroup(sizeOver1mCheck, sizeCheckBoxes);
                minSize = 1024 * 1024;
                maxSize = -1;
            } else if (id == R.id.ck_format_all) {
                updateCheckGroup(formatAllCheck, formatCheckBoxes);
                formatFilter = "全部";
            } else if (id == R.id.ck_format_jpg) {
                updateCheckGroup(formatJpgCheck, formatCheckBoxes);
                formatFilter = "jpg";
            } else if (id == R.id.ck_format_png) {
                updateCheckGroup(formatPngCheck, formatCheckBoxes);
                formatFilter = "png";
            } else if (id == R.id.ck_from_all) {
                updateCheckGroup(fromAllCheck, fromCheckBoxes);
                fromFilter = 0;
            } else if (id == R.id.ck_from_wx) {
                updateCheckGroup(fromWxCheck, fromCheckBoxes);
                fromFilter = 1;
            } else if (id == R.id.ck_from_qq) {
                updateCheckGroup(fromQqCheck, fromCheckBoxes);
                fromFilter = 2;
            } else if (id == R.id.ck_from_other) {
                updateCheckGroup(fromOtherCheck, fromCheckBoxes);
                fromFilter = 3;
            } else if (id == R.id.ck_from_cache) {
                updateCheckGroup(fromCacheCheck, fromCheckBoxes);
                fromFilter = 4;
            }
            applyFilter();
        }

    }

    /**
     * Checks the default box in the sort, time, size and format groups. setChecked fires the
     * listener only when the state changes, so each group that was not already at its default
     * triggers its own applyFilter run.
     */
    public final void resetFilter() {
        sortCheck.setChecked(true);
        timeAllCheck.setChecked(true);
        sizeAllCheck.setChecked(true);
        formatAllCheck.setChecked(true);
    }

    /**
     * Always filters the view model's full scan list, not the adapter's current contents, so
     * successive filters replace one another instead of stacking. The drawer is closed and a
     * loading view shown before the presenter runs.
     */
    public final void applyFilter() {
        drawerLayout.closeDrawers();
        showLoading();
        ((ImageRecoverPresenter) mPresenter).applyFilter(imageScanViewModel.getImageInfos(), sortType, startMillis, endMillis, minSize, maxSize, formatFilter,
                includeHidden, dateFilterEnabled, fromFilter);
    }

    /**
     * Adds a 100 dp footer once so the last grid row can scroll clear of the bottom bar, then
     * shows a non-cancelable summary with the adapter's current count. Its confirm shows the
     * filter guide only while the first-show check returns true.
     */
    public final void showScanCompleteDialog(){
        if (!footerAdded) {
            footerAdded = true;
            adapter.addFooterView(CommonUtil.createFooterView(this, DensityUtil.dp2px(100.0F)));
        }
        if (scanTipPopup == null) {
            scanTipPopup = new RecoverSuccessDialog(this);
            scanTipPopup.setCallback(new RecoverSuccessDialog.Callback() {
                @Override
                public void onConfirm() {
                    if (SimplifyUtil.isFirstShowNoviceGuidance()) {
                        NewbieGuideHelper.with(PhotoRecoverListOldActivity.this)
                                .setLabel("guide1")
                                .alwaysShow(true)
                                .addGuidePage(GuidePage.newInstance()
                                        .addHighLight(filterText)
                                        .setLayoutRes(R.layout.view_guide_filter))
                                .show();
                        SPCommonUtil.set("is_first_show_novice_guidance", 0);
                    }
                }
            });
        }
        int size = adapter.getData().size();
        scanTipPopup.setContent(scanDonePrefix + size + "张照片");
        scanTipPopup.setHit(scanTipText);
        scanTipPopup.setCancelable(false);
        scanTipPopup.show();
    }

    /**
     * Reacts to scan states from the view model's LiveData. Start clears images, CHANGE refreshes
     * the list and progress, ADD_DATA is ignored, END_SCAN finishes, CHECK redraws, and STOP shows
     * the results.
     */
    public class ImageScanObserver implements Observer<ImageScan> {

        @Override
        public void onChanged(ImageScan imageScan) {

            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                imageScanViewModel.clearImages();
                rescanText.setVisibility(View.GONE);
                scanStatusText.setText("正在扫描中");
                if (adapter != null) {
                    adapter.updateData(imageScanViewModel.getImageInfos());
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                List<ImageInfo> list = imageScanViewModel.getImageInfos();
                imageList = list;
                if (!ListUtils.isNullOrEmpty(list)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
                if (adapter != null) {
                    // The adapter update is delayed 200 ms and uses the list captured in this
                    // event, while the counters are updated immediately.
                    recyclerView.postDelayed(()->refreshAdapterDelayed(list), 200);
                    picNumText.setText(list.size() + "");
                    picNumText1.setText(list.size() + "");
                    int i = imageScan.getCurrentIndex();
                    // totalCount stays 0 until showProgress is called, and the check skips the
                    // division while it is 0, so the progress views keep their last value.
                    if (totalCount != 0) {
                        // Progress is clamped between 1 and 99 until END_SCAN sets 100. Index 2 of
                        // 300 gives 0 and shows 1; index 37 of 200 gives 18; an index equal to the
                        // total gives 100 and shows 99.
                        int progress = i * 100 / totalCount;
                        if (progress == 0) {
                            progress = 1;
                        }
                        if (progress >= 100) {
                            progress = 99;
                        }
                        progressText.setText(String.valueOf(progress));
                        progressText2.setText("已扫描到" + progress + "%");
                        progressBar.setProgress(progress);
                    }
                }
            } else if (imageScan.getState() != ImageScan.ImageScanState.ADD_DATA) {
                // The scan finished by itself: progress goes to 100, the finish animation and
                // filter button appear, and the summary dialog shows only when consumeShowResult
                // returns true. The empty layout replaces the grid when nothing was found.
                if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {
                    scanStatusText.setText("扫描完成");
                    rightText.setText("全选");
                    scanStopped = true;
                    progressText.setText(String.valueOf(100));
                    progressText2.setText("已扫描到100%");
                    filterText.setVisibility(View.VISIBLE);
                    progressBar.setProgress(100);
                    stopScanAnim();
                    if (imageScanViewModel.consumeShowResult()) {
                        showScanCompleteDialog();
                    }
                    if (ListUtils.isNullOrEmpty(imageScanViewModel.getImageInfos())) {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        hitLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        showFreeNumHint();
                    }
                } else if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else if (imageScan.getState() != ImageScan.ImageScanState.CLICK
                        && imageScan.getState() == ImageScan.ImageScanState.STOP) {
                    // STOP follows a user stop: the filter button appears, the animation switches
                    // to finish, and the summary dialog shows under the same consumeShowResult
                    // check.
                    filterText.setVisibility(View.VISIBLE);
                    adapter.getData().size();
                    if (imageScanViewModel.consumeShowResult()) {
                        showScanCompleteDialog();
                    }
                    stopScanAnim();
                }
            }
        }

        private void refreshAdapterDelayed(List<ImageInfo> imageInfos) {
            adapter.updateData(imageInfos);
        }

    }


    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped before any branch runs. Taps on the drawer panel itself are
        // swallowed so they cause nothing.
        if (isFastRepeatClick()) {
            return;
        }
        if (v.getId() == R.id.ll_setting) {
            return;
        } else if (v.getId() == R.id.tv_starttime) {
            new TimePickerDialog(this, (date, view) -> {
                onStartTimeSelected(date, view);
            }).build().show();
        } else if (v.getId() == R.id.tv_endtime) {
            new TimePickerDialog(this, (date, view) -> {
                onEndTimeSelected(date, view);
            }).build().show();
        } else if (v.getId() == R.id.iv_close) {
            drawerLayout.closeDrawers();
        } else if (v.getId() == R.id.tv_clear) {
            resetFilter();
        } else if (v.getId() == R.id.tv_sure) {
            applyFilter();
        } else if (v.getId() == R.id.tv_time_sure) {
            applyFilter();
        } else if (v.getId() == R.id.iv_navback || v.getId() == R.id.tv_title) {
            showExitDialog();
        } else if (v.getId() == R.id.tv_right) {
            // While scanning, this button stops the scan and shows the rescan link. Once
            // scanStopped is true, it toggles between selecting everything and clearing the
            // selection.
            if (!scanStopped) {
                stopScanAnim();
                filterText.setVisibility(View.VISIBLE);
                scanStatusText.setText("扫描已停止");
                imageScanViewModel.stopScan();
                rightText.setText("全选");
                rescanText.setVisibility(View.VISIBLE);
                scanStopped = true;
                return;
            }

            if (ListUtils.isNullOrEmpty(adapter.getData())) {
                showToast("暂无数据");
                return;
            }
            // Selection changes go through the view model, and onImageChanged then has the
            // presenter recount from the adapter data.
            allSelected = !allSelected;
            if (allSelected) {
                rightText.setText("全不选");
                imageScanViewModel.selectAll();
                onImageChanged(null, 0);
            } else {
                rightText.setText("全选");
                imageScanViewModel.clearSelection();
                onImageChanged(null, 0);
            }

        } else if (v.getId() == R.id.tv_rescan) {
            showRescanDialog();
        } else if (v.getId() == R.id.ll_recover || v.getId() == R.id.ll_recover2) {
            // Each action sets its stat tag first and passes a type code the presenter echoes back
            // to moveItem: 1 exports, 3 shares, 2 deletes.
            statTag = "引导弹框_照片查找列表_导出";
            ((ImageRecoverPresenter) mPresenter).recoverOrExport(adapter.getData(), 1, freeNum);
        } else if (v.getId() == R.id.ll_share) {
            statTag = "引导弹框_照片查找列表_分享";
            ((ImageRecoverPresenter) mPresenter).recoverOrExport(adapter.getData(), 3, freeNum);
        } else if (v.getId() == R.id.ll_delete) {
            statTag = "引导弹框_照片查找列表_删除";
            ((ImageRecoverPresenter) mPresenter).recoverOrExport(adapter.getData(), 2, freeNum);
        } else if (v.getId() == R.id.tv_filter) {
            if (ListUtils.isNullOrEmpty(imageScanViewModel.getImageInfos())){
                showToast("暂无数据");
                return;
            }
            // When "all time" is checked, opening the drawer moves endMillis to now, so photos
            // found since the last filter stay in range.
            drawerLayout.openDrawer(Gravity.END);
            if (timeAllCheck.isChecked()){
                endMillis = System.currentTimeMillis();
            }
        }else if(v.getId() == R.id.iv_close){
            drawerLayout.closeDrawers();
        }else if(v.getId() == R.id.tv_go_vip){
            VipPageLauncher.launch(this, statTag);
        }else if(v.getId() == R.id.iv_hit_close){
            hitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updatePhotoState(ImageInfo imageInfo) {
        // The item goes to the head of the view model's list, which the adapter holds through
        // updateData, and the list scrolls to the top so it is visible.
        imageScanViewModel.getImageInfos().add(0,imageInfo);
        adapter.notifyItemChanged(0);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void refreshUserInfo() {
        // Once checkIsGoh reports true, the free quota is no longer shown, so both the marks and
        // the hint are cleared.
        if (SimplifyUtil.checkIsGoh()) {
            clearFreeNum();
        }
    }

    @Override
    public void onDestroy() {
        // observeForever registrations outlive the activity, so the observer is removed and the
        // view model released before super.onDestroy.
        imageScanViewModel.getScanLiveData().removeObserver(imageScanObserver);
        imageScanViewModel.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press goes to the exit confirmation and is not passed to super.onKeyDown; other
        // keys go through unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAdAwarded(Context context, int watchAdFreeExportNum) {
    }

    @Override
    public boolean isSelectable() {
        // Always returns false for this screen; the callbacks around it have empty bodies.
        return false;
    }

    @Override
    public void refreshFreeUseNum() {
    }

    @Override
    public void onScanPauseAdAwarded() {
    }

    @Override
    public void onItemChanged(FileSelectBean fileSelectBean, int i) {
    }

    @Override
    public AppCompatActivity getActivityContext() {
        return this;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that getBundleData, and a later restoreFreeNum, read the
        // new extras. Views built in initView are not rebuilt here.
        setIntent(intent);
        getBundleData();
    }

    public final void clearFreeNum() {
        // The old count is kept so exactly the previously free positions are redrawn. With 5,
        // positions 0 to 4 lose their free marking.
        int oldFreeNum = freeNum;
        freeNum = 0;
        adapter.setFreeCount(0);
        for (int i = 0; i < oldFreeNum; i++) {
            adapter.notifyItemChanged(i);
        }
        hitLayout.setVisibility(View.GONE);
    }

    /**
     * Cancels the looping scan animation only if it is playing, then always switches to the finish
     * animation.
     */
    public final void stopScanAnim() {
        if(scanAnimView!=null&&scanAnimView.isAnimating()){
            scanAnimView.cancelAnimation();
        }
        showFinishAnim();
    }

    /**
     * Puts the screen back into scanning state: progress at 0, labels and counters cleared, filter
     * and rescan hidden, adapter count zeroed, and any summary dialog closed. The right button
     * shows the stop label 200 ms later, after any label the finishing scan sets.
     */
    public final void resetScanState() {
        progressText.setText("0");
        progressText2.setText("已扫描到0%");
        progressBar.setProgress(0);
        scanStopped = false;
        rightText.postDelayed(()->showStopScanText(), 200);

        scanStatusText.setText("正在扫描中");
        imageScanViewModel.clearImages();
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        rescanText.setVisibility(View.GONE);
        filterText.setVisibility(View.GONE);
        recoverText.setText("立即" + actionText);
        recover2Text.setText("立即" + actionText);
        selectNumText.setText("");
        selectNumText.setVisibility(View.GONE);
        selectNumText2.setVisibility(View.GONE);
        selectItem(0);
        imageScanViewModel.clearSelection();
        if (adapter != null) {
            adapter.setDataCount(0);
        }
        if (scanTipPopup != null) {
            scanTipPopup.dismiss();
        }

    }

    private void showStopScanText() {
        rightText.setText("停止扫描");
    }

    /**
     * The view model comes from a factory given the application context and is scoped to this
     * activity. The file type is set before initData, and the presenter's onScanFinished runs once
     * setup is done.
     */
    public final void initViewModel() {
        imageScanObserver = new ImageScanObserver();
        viewModelProvider = new ViewModelProvider(this, new ImageScanViewModel.ImageInfoFactory(AppContextHolder.getApplication()));
        imageScanViewModel = viewModelProvider.get(ImageScanViewModel.class);
        // observeForever is not tied to the activity lifecycle. The observer stays registered
        // until stopScanObserve or onDestroy removes it.
        imageScanViewModel.getScanLiveData().observeForever(imageScanObserver);
        imageScanViewModel.setFileType(fileType);
        imageScanViewModel.initData();
        mPresenter.onScanFinished();
    }

    /**
     * Detaches the observer before stopping, so the stop does not deliver a STOP event to an
     * activity that is about to finish.
     */
    public final void stopScanObserve(){
        imageScanViewModel.getScanLiveData().removeObserver(imageScanObserver);
        imageScanViewModel.stopScan();
    }

    // 按列表滚动位置同步滚动条位置
    public final void updateScrollbarPosition() {
        int scrollRange = recyclerView.computeVerticalScrollRange();
        int extentRange = recyclerView.computeVerticalScrollExtent();
        int scrollDistance = recyclerView.computeVerticalScrollOffset();
        int range = extentRange - scrollbarIcon.getHeight();
        if (scrollRange <= extentRange) {
            scrollbarIcon.setY(0);
            return;
        }
        float target = range * 1.0f / (scrollRange-extentRange) * scrollDistance;
        scrollbarIcon.setY(target);
    }
}
