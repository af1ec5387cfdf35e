/*
 * Scans storage for archive files, lists them with live scan progress, and lets the user filter,
 * sort, select, then export, share or delete them. initToolbar reads the intent extras into
 * fields. initEventAndData builds the views, a FileSearchController and the shared
 * FileScanViewModel, and then asks the presenter for storage permission. When permission is
 * granted, showRegisterReadWritePermissionsSuccess resets the UI and starts the scan. From then on
 * ScanStateObserver turns each view model state into progress text, animations and adapter
 * updates. User actions go to RecoverFilePresenter2, which calls back into the view methods here
 * (showExportFiles, showSelectedCount, showFilterResult, removeFiles, showExportSuccess), and VIP
 * or ad dialogs gate exports and deletes.
 */
package cn.misatix.data.recover.core.mvp.reccover.zip;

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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AdEventHelper;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.AppUtil;
import cn.belvotor.chat.recovery.manager.ColorUtil;
import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.ConfirmDialog2;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.TimeFormatUtils;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.FileSearchController;
import cn.belvotor.chat.recovery.manager.FormatConstants;
import cn.belvotor.chat.recovery.manager.ArrayListUtils;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.NewbieGuideHelper;
import com.app.hubert.guide.model.GuidePage;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.TimePickerDialog;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.VipPageLauncher;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.app.general.module.mvp.feedback.FeedbackInputDialog;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the presenter's view, as the adapter's selection callback, and as the single click and
 * checkbox listener for every filter box and toolbar or bottom-bar control, so onClick and
 * onCheckedChanged dispatch on view id.
 */
public class ZipRecoverListOldActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public ConfirmDialog3 exitConfirmDialog;
    /**
     * Action mode read from "key_type" in getBundleData, defaulting to 0 when extras exist. A
     * value of 0 switches actionLabel, and the value is also handed to FileSearchController and to
     * presenter exportFiles.
     */
    public int pageType =1;
    public String title;
    /**
     * Verb spliced into the button labels, toasts and confirm texts. getBundleData replaces it
     * only when pageType is 0.
     */
    public String actionLabel = "导出";
    public String childFileType;
    public boolean isStatusDark = false;
    /**
     * Scan roots handed to the view model in restartScan. When they are empty at permission time,
     * the external storage root is used instead.
     */
    public List<String> filePaths = new ArrayList<>();
    public String selectedFilePath = null;
    public ProgressBar progressBar;

    public AppBarLayout appBarLayout;
    /**
     * 空布局
     */
    public LinearLayout emptyLayout;
    public RelativeLayout toolbarLayout;
    public ImageView backIcon;
    public TextView titleText;
    public TextView rightText;
    public LinearLayout bottomLayout;
    public LinearLayout recoverLayout;
    public TextView recoverText;

    /**
     * Remembers whether the bottom action bar is currently shown by the app-bar offset listener,
     * so visibility changes only when crossing the collapse threshold.
     */
    public boolean isBottomLayoutShown = false;

    /**
     * 滚动条
     */
    public ImageView scrollbarIcon;

    public RecyclerView recyclerView;
    public LottieAnimationView scanAnimView;
    public LottieAnimationView finishAnimView;


    public TextView scanStatusText;
    public TextView progressText;
    public TextView picNumText;
    public TextView rescanText;
    public TextView selectedNumText;

    public TextView progressText2;
    public TextView selectedNumText2;
    public TextView recoverText2;

    public TextView picNumText1;
    public LinearLayout recoverLayout2;
    /**
     * 底部删除+分享
     */
    public TextView deleteText;
    public ImageView deleteIcon;
    public ImageView shareIcon;
    public TextView shareText;
    /**
     * 侧边页面
     */
    public DrawerLayout drawerLayout;
    public LinearLayout timeLayout;
    public LinearLayout settingLayout;

    public int scannedCount = 0;
    /**
     * Set true once a scan is stopped by the user or reaches END_SCAN, and set false again in
     * resetScanUi. onClick reads it to choose between stopping the scan and toggling select-all on
     * tv_right.
     */
    public boolean isScanning = false;

    public TextView filterText;
    public ImageView galleryIcon;

    /**
     * Together with timeL2sCheck and timeS2lCheck, these boxes form one five-member exclusive sort
     * group in sortCheckBoxes, and each one maps to a sortType value.
     */
    public CheckBox sortCheck, sortL2sCheck, sortS2lCheck;
    public CheckBox timeL2sCheck, timeS2lCheck, timeAllCheck, time7Check, time30Check, timeOver30Check, timeDiyCheck;
    public TextView startTimeText;
    public TextView endTimeText;


    public CheckBox sizeAllCheck, size1mCheck, size5mCheck, size10mCheck, sizeOver10mCheck;

    public CheckBox formatAllCheck, formatZipCheck, format7zCheck, formatWimCheck;
    public CheckBox formatZipxCheck, formatXpiCheck, formatOdsCheck, formatRarCheck;
    public CheckBox formatTarCheck, formatJarCheck, formatSwmCheck, formatOdtCheck, formatEpubCheck;

    public boolean isAllSelected = false; // 是否全选
    /**
     * Read from "key_source_type", which buildBundle does not write, so the default 2 applies
     * unless a caller sets it. showExitConfirm uses it to pick which ShowAdEvent to post.
     */
    public int sourceType;

    public String scanCompletePrefix = "扫描完成，共扫描到";


    public String searchTip = "如果您的压缩包较多，可点击右上角【筛选】按钮查找.";

    /**
     * 过滤相关数据
     */
    public List<CheckBox> sortCheckBoxes = new ArrayList<>();
    public List<CheckBox> timeCheckBoxes = new ArrayList<>();
    public List<CheckBox> sizeCheckBoxes = new ArrayList<>();
    public List<CheckBox> formatCheckBoxes = new ArrayList<>();


    /**
     * Time window and size bounds passed to the presenter filter. The "all" and "over 10 MB" size
     * choices set filterMaxSize to -1, and the custom-date pickers replace the time bounds with
     * day-aligned millis.
     */
    public long filterStartTime = 0L;
    public long filterEndTime = System.currentTimeMillis();
    public long filterMinSize = 0L;
    public long filterMaxSize = -1L;

    public boolean isDescending = true;


    public int sortType = -1;  // -1:按默认,0:由大到小,1:由小到大,2:由新到旧,3:由旧到新,

    /**
     * "全部" is the unfiltered value; showFilterResult compares against it when deciding whether to
     * restore the free-export badge.
     */
    public String formatFilter = "全部";

    /**
     * Single observer instance, so removeObserver in onDestroy and releaseScanObserver can detach
     * exactly what initScanViewModel registered.
     */
    public Observer<ImageScan> scanObserver = new ScanStateObserver();

    /**
     * Replaced on each CHANGE event with the view model's current full list, and handed to the
     * search controller when the search icon is tapped.
     */
    public List<FileSelectBean> fileList = new ArrayList<>();

    public ViewModelProvider viewModelProvider;
    public FileScanViewModel scanViewModel;
    public FileSelectAdapter fileAdapter;
    public RatingDialog ratingDialog;
    public FeedbackInputDialog feedbackDialog;
    public ConfirmDialog2 vipExperienceDialog;
    public FreeExportDialog adFreeDialog;
    public AdUnlockDialog vipAdDialog;
    public Dialog filterDialog;
    public VipOpenDialog adExportDialog;
    public RecoverSuccessDialog guideDialog;
    public ConfirmDialog deleteConfirmDialog;
    public ConfirmDialog3 rescanConfirmDialog;

    /**
     * Read only in showFilterResult, as one of the conditions for treating the filter set as
     * default.
     */
    public boolean isDefaultState = true;
    public FileSearchController scanController;
    public LinearLayout hitLayout;
    public TextView freeNumHitText, goVipText;
    public CountdownDialog tipDialog;
    /**
     * Number of leading list rows marked as free to export. It is reloaded from the intent by
     * applyFreeExportNum, zeroed by clearFreeNumBadge, and passed to the presenter with every
     * export, share or delete request.
     */
    public int freeExportNum;
    public AdEventHelper exportAdHelper;

    /**
     * Analytics position string set just before each export, share or delete request. VIP dialogs
     * and scheme URLs built later read whatever value it holds at that time.
     */
    public String statPosition;

    /**
     * Last count reported to showSelectedCount. showDeleteConfirm builds its prompt from this
     * value rather than from the list it receives.
     */
    public int selectedCount;
    public ConfirmDialog3 shareConfirmDialog;

    /**
     * Touch state for the custom scrollbar: lastTouchY is the raw Y of the last applied drag step,
     * so each move is measured from it.
     */
    public long lastTouchTime;
    public float lastTouchY;
    public ImageView searchIcon, serviceIcon;


    /**
     * Packs the launch extras under the keys getBundleData and applyFreeExportNum read back. The
     * path list is cast to Serializable, so a list type that is not Serializable fails with a
     * ClassCastException here.
     */
    public static Bundle buildBundle(List<String> listPath, String title, int type, boolean isStatusDark,
            String childFileType, int freeNums) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) listPath);
        bundle.putString("key_title", title);
        bundle.putInt("key_type", type);
        bundle.putBoolean("key_for_dark", isStatusDark);
        bundle.putString("key_child_type", childFileType);
        bundle.putInt("key_free_num", freeNums);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_zip_list_old;
    }

    /**
     * 注入Presenter
     */
    @Override
    public void inject() {
        // Creates the presenter only when none exists yet, so repeated injection keeps the same
        // instance.
        if (mPresenter == null) {
            mPresenter = new RecoverFilePresenter2();
        }
    }


    @Override
    public void initEventAndData() {
        // Views must exist before the search controller and the scan observer can touch them.
        // initScanViewModel ends with the permission check that leads to the first scan, and ad
        // preloading is skipped when checkIsGoh is true.
        initView();
        scanController = new FileSearchController(3, pageType, this, mPresenter);
        initScanViewModel();
        if (!SimplifyUtil.checkIsGoh()) {
            RxBus.getInstance().post(new PreLoadAdEvent(this));
        }
    }

    /**
     * 列表选中状态变化时重新统计选中数量
     */
    @Override
    public void onItemChanged(FileSelectBean fileSelectBean, int index) {
        ((RecoverFilePresenter2) mPresenter).countSelectedFiles(fileAdapter.getData());

    }


    /**
     * Opens the tapped file through PermissionChecker; a null item at that position is ignored.
     */
    private void onFileItemClick(BaseQuickAdapter adapter, View view, int position) {
        FileSelectBean item = (FileSelectBean) adapter.getItem(position);
        if (item != null) {
            PermissionChecker.openFile(this, item.getFile());
        }
    }


    /**
     * Empty content only shows a toast and leaves the dialog open. Otherwise the dialog closes and
     * the presenter receives contact first, then content.
     */
    private void submitFeedback(String content, String contact) {
        if (TextUtils.isEmpty(content)) {
            showToast("反馈内容不能为空");
            return;
        }
        feedbackDialog.dismiss();
        mPresenter.feedBackAdd(contact, content);
    }


    @Override
    public void onImageRemoved(ImageInfo imageInfo, int pos) {

    }

    /**
     * Maps the list scroll offset onto the icon's free travel. For example, with range 5000,
     * extent 1000 and an icon of height 100, the travel is 900, so an offset of 2000 gives a Y of
     * 900 / 4000 × 2000 = 450. When the content fits (range ≤ extent), the icon stays at 0.
     */
    public final void syncScrollbar() {
        int recyclerRange = recyclerView.computeVerticalScrollRange();
        int recyclerHeight = recyclerView.computeVerticalScrollExtent();
        int scrollY = recyclerView.computeVerticalScrollOffset();
        int iconHeight = scrollbarIcon.getHeight();
        int scrollbarRange = recyclerHeight - iconHeight;
        float iconY = recyclerRange > recyclerHeight
                ? scrollbarRange * 1.0f / (recyclerRange - recyclerHeight) * scrollY : 0f;
        scrollbarIcon.setY(iconY);
    }

    /**
     * Takes a drag delta in icon pixels and scales it to list pixels. With list range 4000 and
     * icon travel 900, a 45 px drag gives 200 px. Fewer than 40 item heights scroll smoothly with
     * scrollBy; larger jumps go to firstVisible + itemSize by position. Any exception thrown here
     * is printed and that drag step is skipped.
     */
    public final void scrollListByDrag(float iconY) {
        // Scrolling while RecyclerView is computing layout is not allowed, so the drag step is
        // dropped.
        if (recyclerView.isComputingLayout()) {
            return;
        }
        int recyclerRange = recyclerView.computeVerticalScrollRange();
        int recyclerHeight = recyclerView.computeVerticalScrollExtent();
        int listRange = recyclerRange - recyclerHeight;
        int scrollbarRange = recyclerHeight - scrollbarIcon.getHeight();
        int scrollOffset = (int) (listRange * 1.0f / scrollbarRange * iconY);
        try {
            int itemSize = scrollOffset / fileAdapter.getItemHeight();
            if (Math.abs(itemSize) < 40) {
                recyclerView.scrollBy(0, scrollOffset);
            } else {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemIdx = layoutManager.findFirstVisibleItemPosition();
                int index = firstVisibleItemIdx + itemSize;
                recyclerView.scrollToPosition(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes every touch on the scrollbar icon by returning true. DOWN records the start Y, and
     * each MOVE of at least 10 px scrolls the list and moves the icon by the same delta.
     */
    private boolean onScrollbarTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            // 拖动滚动条
            case MotionEvent.ACTION_MOVE:
                float y = event.getRawY() - lastTouchY;
                long currentTS = System.currentTimeMillis();
                // Moves under 10 px leave lastTouchY unchanged, so small moves accumulate until
                // they cross the threshold.
                if (Math.abs(y) < 10)
                    break;
                lastTouchTime = currentTS;
                scrollListByDrag(y);
                lastTouchY = event.getRawY();
                float scrollTop = scrollbarIcon.getY();
                float maxScrollH = recyclerView.getHeight();
                float h = scrollbarIcon.getMeasuredHeight();
                // Clamps the icon inside the list height: past the bottom it is pinned to height
                // minus icon height, above the top to 0, and otherwise it follows the delta.
                if (scrollTop + y + h >= maxScrollH) {
                    scrollbarIcon.setY(recyclerView.getHeight() - h);
                } else if (scrollTop + y <= 0) {
                    scrollbarIcon.setY(0);
                } else {
                    scrollbarIcon.setY(scrollTop + y);
                }
                break;
        }
        return true;
    }

    /**
     * 设置头布局
     */
    @Override
    public void initToolbar() {
        // Result-page ad preloading runs only when checkIsGoh and checkMode are both false and
        // isShowAdRecoverComplete is true.
        if (!SimplifyUtil.checkIsGoh()) {
            // 预加载广告
            if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
                RxBus.getInstance().post(new InitScanResultAdEvent(14,ZipRecoverListOldActivity.this));

            }
        }
        // 状态栏透明化
        StatusBarUtil.setTranslucent(this);
        // 获取所有数据
        getBundleData();
        // Runs after getBundleData because isStatusDark comes from the extras.
        changStatusDark(isStatusDark);

    }

    /**
     * Binds every view, wires listeners, sets up the rating, feedback and VIP dialogs and the
     * adapter, then shows the VIP hint bar, starts the scan animation and applies the free-export
     * count from the intent.
     */
    public final void initView() {
        ((TextView) findViewById(R.id.tv_unit)).setText("个");
        ((TextView) findViewById(R.id.tv_unit1)).setText("个");

        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbarLayout = findViewById(R.id.rl_toolbar);
        backIcon = findViewById(R.id.iv_navback);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        bottomLayout = findViewById(R.id.ll_top_bottom);
        recoverLayout = findViewById(R.id.ll_recover);
        recoverText = findViewById(R.id.tv_recover);
        scrollbarIcon = findViewById(R.id.scrollbar);


        scanAnimView = findViewById(R.id.lottieAnimationView);
        finishAnimView = findViewById(R.id.lottieAnimationView2);
        emptyLayout = findViewById(R.id.ll_container_empty);

        scanStatusText = findViewById(R.id.tv_scan_status);
        progressText = findViewById(R.id.tv_progress);
        selectedNumText = findViewById(R.id.tv_selec_num);
        picNumText = findViewById(R.id.tv_picNum);
        rescanText = findViewById(R.id.tv_rescan);


        picNumText1 = findViewById(R.id.tv_picNum1);


        recoverLayout2 = findViewById(R.id.ll_recover2);
        recoverText2 = findViewById(R.id.tv_recover2);
        progressText2 = findViewById(R.id.tv_progress2);
        selectedNumText2 = findViewById(R.id.tv_selec_num2);
        deleteText = findViewById(R.id.tv_delete);


        progressBar = findViewById(R.id.progress);
        progressBar.setMax(100);

        recyclerView = findViewById(R.id.recycler_view);


        drawerLayout = findViewById(R.id.drawerlayout);
        // Locked closed so the filter drawer cannot be swiped open; only the filter button opens
        // it, through openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        timeLayout = findViewById(R.id.ll_time);
        settingLayout = (LinearLayout) findViewById(R.id.ll_setting);


        shareText = findViewById(R.id.tv_share);
        shareIcon = findViewById(R.id.iv_bottom_share);
        deleteIcon = findViewById(R.id.iv_bottom_delete);

        shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));

        filterText = findViewById(R.id.tv_filter);
        galleryIcon = findViewById(R.id.iv_show_gallery);


        sortCheck = (CheckBox) findViewById(R.id.ck_sort);
        sortL2sCheck = (CheckBox) findViewById(R.id.ck_l2s);
        sortS2lCheck = (CheckBox) findViewById(R.id.ck_s2l);
        timeL2sCheck = (CheckBox) findViewById(R.id.ck_time_l2s);
        timeS2lCheck = (CheckBox) findViewById(R.id.ck_time_s2l);
        timeAllCheck = (CheckBox) findViewById(R.id.ck_time_all);
        time7Check = (CheckBox) findViewById(R.id.ck_time_7);
        time30Check = (CheckBox) findViewById(R.id.ck_time_30);
        timeOver30Check = (CheckBox) findViewById(R.id.ck_time_over_30);
        timeDiyCheck = (CheckBox) findViewById(R.id.ck_time_diy);
        startTimeText = (TextView) findViewById(R.id.tv_starttime);
        endTimeText = (TextView) findViewById(R.id.tv_endtime);

        sizeAllCheck = (CheckBox) findViewById(R.id.ck_size_all);
        size1mCheck = (CheckBox) findViewById(R.id.ck_size_1m);
        size5mCheck = (CheckBox) findViewById(R.id.ck_size_5m);
        size10mCheck = (CheckBox) findViewById(R.id.ck_size_10m);
        sizeOver10mCheck = (CheckBox) findViewById(R.id.ck_size_over_10m);

        formatAllCheck = (CheckBox) findViewById(R.id.ck_format_all);
        formatZipCheck = (CheckBox) findViewById(R.id.ck_format_zip);
        format7zCheck = (CheckBox) findViewById(R.id.ck_format_7z);
        formatWimCheck = (CheckBox) findViewById(R.id.ck_format_wim);
        formatZipxCheck = (CheckBox) findViewById(R.id.ck_format_zipx);
        formatXpiCheck = (CheckBox) findViewById(R.id.ck_format_xpi);
        formatOdsCheck = (CheckBox) findViewById(R.id.ck_format_ods);
        formatRarCheck = (CheckBox) findViewById(R.id.ck_format_rar);
        formatTarCheck = (CheckBox) findViewById(R.id.ck_format_tar);
        formatSwmCheck = (CheckBox) findViewById(R.id.ck_format_swm);
        formatJarCheck = (CheckBox) findViewById(R.id.ck_format_jar);
        formatOdtCheck = (CheckBox) findViewById(R.id.ck_format_odt);
        formatEpubCheck = (CheckBox) findViewById(R.id.ck_format_epub);

        serviceIcon = findViewById(R.id.iv_h_service);
        searchIcon = findViewById(R.id.iv_search);
        // The search icon starts hidden and is wired here only if the layout contains it.
        if (searchIcon != null) {
            searchIcon.setOnClickListener(this);
            searchIcon.setVisibility(View.GONE);
        }

        // Grouping decides exclusivity: setExclusiveChecked clears only boxes in the same list, so
        // one sort, one time range, one size range and one format can be active at once.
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
        sizeCheckBoxes.add(size1mCheck);
        sizeCheckBoxes.add(size5mCheck);
        sizeCheckBoxes.add(size10mCheck);
        sizeCheckBoxes.add(sizeOver10mCheck);
        formatCheckBoxes.add(formatAllCheck);
        formatCheckBoxes.add(formatZipCheck);
        formatCheckBoxes.add(format7zCheck);
        formatCheckBoxes.add(formatWimCheck);
        formatCheckBoxes.add(formatZipxCheck);
        formatCheckBoxes.add(formatXpiCheck);
        formatCheckBoxes.add(formatOdsCheck);
        formatCheckBoxes.add(formatRarCheck);
        formatCheckBoxes.add(formatTarCheck);
        formatCheckBoxes.add(formatSwmCheck);
        formatCheckBoxes.add(formatJarCheck);
        formatCheckBoxes.add(formatOdtCheck);
        formatCheckBoxes.add(formatEpubCheck);

        // All checkboxes share this activity's onCheckedChanged, which dispatches by view id.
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
        size1mCheck.setOnCheckedChangeListener(this);
        size5mCheck.setOnCheckedChangeListener(this);
        size10mCheck.setOnCheckedChangeListener(this);
        sizeOver10mCheck.setOnCheckedChangeListener(this);
        formatAllCheck.setOnCheckedChangeListener(this);
        formatZipCheck.setOnCheckedChangeListener(this);
        format7zCheck.setOnCheckedChangeListener(this);
        formatWimCheck.setOnCheckedChangeListener(this);
        formatZipxCheck.setOnCheckedChangeListener(this);
        formatXpiCheck.setOnCheckedChangeListener(this);
        formatOdsCheck.setOnCheckedChangeListener(this);
        formatRarCheck.setOnCheckedChangeListener(this);
        formatTarCheck.setOnCheckedChangeListener(this);
        formatSwmCheck.setOnCheckedChangeListener(this);
        formatJarCheck.setOnCheckedChangeListener(this);
        formatOdtCheck.setOnCheckedChangeListener(this);
        formatEpubCheck.setOnCheckedChangeListener(this);

        // 侧边筛选栏宽度为屏幕宽度的4/5
        int width = AppUtil.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = settingLayout.getLayoutParams();
        layoutParams.width = width * 4 / 5;
        // With a 1080 px screen the drawer is 864 px wide; -1 is MATCH_PARENT for the height.
        layoutParams.height = -1;
        settingLayout.setLayoutParams(layoutParams);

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
        ratingDialog = new RatingDialog(this);
        // A rating of 0 only shows a toast; ratings above 0 and up to 4 switch to the feedback
        // dialog; anything higher opens the VIP experience dialog. Both target dialogs are created
        // below, before any rating can arrive.
        ratingDialog.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRating(float rating) {
                if (rating == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rating <= 4 && rating > 0) {
                    ratingDialog.dismissDialog();
                    feedbackDialog.show();
                } else {
                    ratingDialog.dismissDialog();
                    vipExperienceDialog.showDialog();
                }
            }

            @Override
            public void cancel() {

            }
        });
        vipExperienceDialog = new ConfirmDialog2(this);
        vipExperienceDialog.setOnDialogClickListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                AppLinkUtil.openAppStore(mActivity);
            }

            @Override
            public void cancel() {

            }
        });
        feedbackDialog = new FeedbackInputDialog(this);
        feedbackDialog.setTitle("意见反馈");
        feedbackDialog.setOnDialogClickListener((content, contact) -> submitFeedback(content, contact));
        recoverText.setText("立即" + actionLabel);
        recoverText2.setText("立即" + actionLabel);
        // The free count is set before data so the first bind already shows the free badges on the
        // leading rows.
        fileAdapter = new FileSelectAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(fileAdapter);
        fileAdapter.setFreeCount(freeExportNum);
        fileAdapter.setNewData(fileList);
        fileAdapter.setOnItemClickListener((adapter, view, position) -> onFileItemClick(adapter, view, position));
        fileAdapter.setListener(this);
        backIcon.setOnClickListener(this);
        titleText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rescanText.setOnClickListener(this);
        // The offset i is zero or negative, so its absolute value is the collapse distance. With a
        // total range of 300, the bottom bar appears once the distance passes 290 and hides again
        // below 290. The flag stops repeated visibility calls in between. The toolbar background
        // fades in only when the app package matches one hard-coded name.
        appBarLayout.addOnOffsetChangedListener((s, i) -> {
            float scrollY = Math.abs(i * 1.0f);
            if (com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("cn.yunzhimi.topspeed.recovery")) {
                toolbarLayout.setBackgroundColor(ColorUtil.applyAlpha(getResources().getColor(R.color.bg_scan_navbar), scrollY / s.getTotalScrollRange()));
            }
            if (!isBottomLayoutShown) {
                if (scrollY > s.getTotalScrollRange() - 10) {
                    isBottomLayoutShown = true;
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if ((scrollY < s.getTotalScrollRange() - 10)) {
                    isBottomLayoutShown = false;
                    bottomLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        recoverLayout.setOnClickListener(this);
        recoverLayout2.setOnClickListener(this);


        // Keeps the custom scrollbar icon in step with list scrolling from any source, including
        // flings and scrollToPosition.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                syncScrollbar();
            }
        });

        scrollbarIcon.setOnTouchListener((v, event) -> {
           return onScrollbarTouch(v,event);
        });
        hitLayout = findViewById(R.id.ll_hit);
        freeNumHitText = findViewById(R.id.tv_free_num_hit);
        goVipText = findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);


        updateVipHitBar();
        playScanAnim();

        // 应用传入的免费导出数量
        applyFreeExportNum();


        // The delete action is hidden whenever checkMode is true.
        findViewById(R.id.ll_delete).setVisibility(SimplifyUtil.checkMode() ? View.GONE : View.VISIBLE);


    }

    /**
     * Rejects a start day that begins after the current end bound; otherwise it stores the day's
     * midnight millis. For example, picking the 5th with an end bound on the 3rd shows the toast
     * and keeps the old start.
     */
    private void onStartDatePicked(Date date, View v) {

        if (AppLinkUtil.getStartOfDayMillis(date) > filterEndTime) {
            showToast("请选择正确的最晚时间");
            return;
        }
        startTimeText.setText(TimeFormatUtils.formatDate(date.getTime()));
        filterStartTime = AppLinkUtil.getStartOfDayMillis(date);
    }


    /**
     * Compares the raw picked time with the start bound and stores the end of the picked day, so
     * the whole last day stays inside the window.
     */
    private void onEndDatePicked(Date date, View v) {
        if (date.getTime() < filterStartTime) {
            showToast("请选择正确的最晚时间");
            return;
        }
        endTimeText.setText(TimeFormatUtils.formatDate(date.getTime()));
        filterEndTime = AppLinkUtil.getEndOfDayMillis(date);
    }

    /**
     * Reacts only to boxes becoming checked. The unchecks done by setExclusiveChecked arrive with
     * isChecked false and are ignored, so each user pick triggers exactly one applyFilters.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        long now = System.currentTimeMillis();
        if (isChecked) {
            int id = compoundButton.getId();
            if (id == R.id.ck_sort) {
                setExclusiveChecked(sortCheck, sortCheckBoxes);
                sortType = -1;
            } else if (id == R.id.ck_l2s) {
                setExclusiveChecked(sortL2sCheck, sortCheckBoxes);
                sortType = 0;
            } else if (id == R.id.ck_s2l) {
                setExclusiveChecked(sortS2lCheck, sortCheckBoxes);
                sortType = 1;
            } else if (id == R.id.ck_time_l2s) {
                setExclusiveChecked(timeL2sCheck, sortCheckBoxes);
                sortType = 2;
            } else if (id == R.id.ck_time_s2l) {
                setExclusiveChecked(timeS2lCheck, sortCheckBoxes);
                sortType = 3;
            } else if (id == R.id.ck_time_all) {
                setExclusiveChecked(timeAllCheck, timeCheckBoxes);
                timeLayout.setVisibility(View.GONE);
                filterStartTime = 0;
                filterEndTime = now;
            } else if (id == R.id.ck_time_7) {
                setExclusiveChecked(time7Check, timeCheckBoxes);
                timeLayout.setVisibility(View.GONE);
                // 604800000 ms is 7 × 24 × 3600 × 1000, one week back from now.
                filterStartTime = now - 604800000L;
                filterEndTime = now;
            } else if (id == R.id.ck_time_30) {
                setExclusiveChecked(time30Check, timeCheckBoxes);
                timeLayout.setVisibility(View.GONE);
                // 2592000000 ms is 30 days. This window runs from 30 days ago to 7 days ago, so it
                // does not overlap the 7-day choice.
                filterStartTime = now - 2592000000L;
                filterEndTime = now - 604800000L;
            } else if (id == R.id.ck_time_over_30) {
                timeLayout.setVisibility(View.GONE);
                setExclusiveChecked(timeOver30Check, timeCheckBoxes);
                filterStartTime = 0;
                // Covers everything older than 30 days, from 0 up to now minus 30 days.
                filterEndTime = now - 2592000000L;
            } else if (id == R.id.ck_time_diy) {
                setExclusiveChecked(timeDiyCheck, timeCheckBoxes);
                timeLayout.setVisibility(View.VISIBLE);
                startTimeText.setText("");
                endTimeText.setText("");
                // A custom range starts from the full span with cleared labels and returns without
                // filtering; tv_time_sure applies the picked dates later.
                filterStartTime = 0;
                filterEndTime = System.currentTimeMillis();
                return;
            } else if (id == R.id.ck_size_all) {
                setExclusiveChecked(sizeAllCheck, sizeCheckBoxes);
                filterMinSize = 0;
                filterMaxSize = -1;
            } else if (id == R.id.ck_size_1m) {
                setExclusiveChecked(size1mCheck, sizeCheckBoxes);
                filterMinSize = 0;
                // Sizes are in bytes: 1048576 is 1024 × 1024 (1 MB), and 5 MB and 10 MB follow.
                // The buckets are up to 1 MB, 1–5 MB, 5–10 MB, and over 10 MB with an open upper
                // bound of -1.
                filterMaxSize = 1048576L;
            } else if (id == R.id.ck_size_5m) {
                setExclusiveChecked(size5mCheck, sizeCheckBoxes);
                filterMinSize = 1048576L;
                filterMaxSize = 5242880L;
            } else if (id == R.id.ck_size_10m) {
                setExclusiveChecked(size10mCheck, sizeCheckBoxes);
                filterMinSize = 5242880L;
                filterMaxSize = 10485760L;
            } else if (id == R.id.ck_size_over_10m) {
                setExclusiveChecked(sizeOver10mCheck, sizeCheckBoxes);
                filterMinSize = 10485760L;
                filterMaxSize = -1;
            } else if (id == R.id.ck_format_all) {
                setExclusiveChecked(formatAllCheck, formatCheckBoxes);
                formatFilter = "全部";
            } else if (id == R.id.ck_format_zip) {
                setExclusiveChecked(formatZipCheck, formatCheckBoxes);
                formatFilter = "zip";
            } else if (id == R.id.ck_format_7z) {
                setExclusiveChecked(format7zCheck, formatCheckBoxes);
                formatFilter = "7z";
            } else if (id == R.id.ck_format_wim) {
                setExclusiveChecked(formatWimCheck, formatCheckBoxes);
                formatFilter = "wim";
            } else if (id == R.id.ck_format_zipx) {
                setExclusiveChecked(formatZipxCheck, formatCheckBoxes);
                formatFilter = "zipx";
            } else if (id == R.id.ck_format_xpi) {
                setExclusiveChecked(formatXpiCheck, formatCheckBoxes);
                formatFilter = "xpi";
            } else if (id == R.id.ck_format_ods) {
                setExclusiveChecked(formatOdsCheck, formatCheckBoxes);
                formatFilter = "ods";
            } else if (id == R.id.ck_format_rar) {
                setExclusiveChecked(formatRarCheck, formatCheckBoxes);
                formatFilter = "rar";
            } else if (id == R.id.ck_format_tar) {
                setExclusiveChecked(formatTarCheck, formatCheckBoxes);
                formatFilter = "tar";
            } else if (id == R.id.ck_format_swm) {
                setExclusiveChecked(formatSwmCheck, formatCheckBoxes);
                formatFilter = "swm";
            } else if (id == R.id.ck_format_jar) {
                setExclusiveChecked(formatJarCheck, formatCheckBoxes);
                formatFilter = "jar";
            } else if (id == R.id.ck_format_odt) {
                setExclusiveChecked(formatOdtCheck, formatCheckBoxes);
                formatFilter = "odt";
            } else if (id == R.id.ck_format_epub) {
                setExclusiveChecked(formatEpubCheck, formatCheckBoxes);
                formatFilter = "epub";
            }
            // Every completed pick other than the custom range refilters at once and closes the
            // drawer through applyFilters.
            applyFilters();
        }
    }

    /**
     * Radio-style behaviour for a group of checkboxes: the chosen box is made unclickable so a
     * second tap cannot uncheck it, and every other box is cleared and made clickable again.
     */
    public void setExclusiveChecked(CheckBox ck, List<CheckBox> cks) {
        for (CheckBox v : cks) {
            if (v == ck) {
                ck.setClickable(false);
            } else {
                v.setChecked(false);
                v.setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 防止快速点击
        if (isFastRepeatClick()) {
            return;
        }
        // Returns early above when isFastRepeatClick reports a repeat, so double taps do not open
        // dialogs or start requests twice.
        int id = v.getId();
        if (id == R.id.ll_setting) {
            // 点击侧边栏本身不处理
        } else if (id == R.id.tv_starttime) {
            new TimePickerDialog(this, (date, view) -> {
                onStartDatePicked(date, view);
            }).build().show();
        } else if (id == R.id.tv_endtime) {
            new TimePickerDialog(this, (date, view) -> {
                onEndDatePicked(date, view);
            }).build().show();
        } else if (id == R.id.iv_close) {
            drawerLayout.closeDrawers();
        } else if (id == R.id.tv_clear) {
            checkAllFilters();
        } else if (id == R.id.tv_sure) {
            applyFilters();
        } else if (id == R.id.tv_time_sure) {
            applyFilters();
        } else if (id == R.id.iv_navback || id == R.id.tv_title) {
            showExitConfirm();
        } else if (id == R.id.tv_right) {
            // While a scan runs (isScanning false), this button stops the scan and turns into
            // select-all. After that, each tap toggles between select-all and deselect-all in the
            // view model and recounts the selection.
            if (!isScanning) {
                finishScanAnim();
                filterText.setVisibility(View.VISIBLE);
                scanStatusText.setText("扫描已停止");
                scanViewModel.stopScan();
                rightText.setText("全选");
                rescanText.setVisibility(View.VISIBLE);
                isScanning = true;
            } else {
                if (ListUtils.isNullOrEmpty(fileAdapter.getData())) {
                    showToast("暂无数据");
                    return;
                }
                isAllSelected = !isAllSelected;
                if (isAllSelected) {
                    rightText.setText("全不选");
                    scanViewModel.selectAll();
                    onImageChanged(null, 0);
                } else {
                    rightText.setText("全选");
                    scanViewModel.deselectAll();
                    onImageChanged(null, 0);
                }
            }
        } else if (id == R.id.tv_rescan) {
            showRescanConfirm();
        } else if (id == R.id.ll_recover || id == R.id.ll_recover2) {
            // Action codes 1, 3 and 2 mean export, share and delete; showExportFiles branches on
            // the same values when the presenter answers.
            statPosition = "引导弹框_压缩包查找_列表_导出";
            ((RecoverFilePresenter2) mPresenter).handleExportRequest(fileAdapter.getData(), 1, freeExportNum);
        } else if (id == R.id.ll_share) {
            statPosition = "引导弹框_压缩包查找_列表_分享";
            ((RecoverFilePresenter2) mPresenter).handleExportRequest(fileAdapter.getData(), 3, freeExportNum);
        } else if (id == R.id.ll_delete) {
            statPosition = "引导弹框_压缩包查找_列表_删除";
            ((RecoverFilePresenter2) mPresenter).handleExportRequest(fileAdapter.getData(), 2, freeExportNum);
        } else if (id == R.id.tv_filter) {
            // The drawer opens only when there are scanned files. With the "all time" range
            // active, the end bound is refreshed to now so files found since the last filter are
            // included.
            if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                showToast("暂无数据");
                return;
            }
            drawerLayout.openDrawer(Gravity.END);
            if (timeAllCheck.isChecked()) filterEndTime = System.currentTimeMillis();
        } else if (id == R.id.iv_close) {
            drawerLayout.closeDrawers();
        } else if (id == R.id.iv_search) {
            // Search works on fileList, the last full scan list.
            if (scanController != null) {
                scanController.showSearchBar();
                scanController.openSearch(this, fileList);
            }
        } else if (id == R.id.tv_go_vip) {
            VipPageLauncher.launch(this, statPosition);
        } else if (id == R.id.iv_hit_close) {
            hitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the default box in each group. Each box that was not already checked fires
     * onCheckedChanged and refilters; boxes already checked fire nothing.
     */
    public final void checkAllFilters() {
        sortCheck.setChecked(true);
        timeAllCheck.setChecked(true);
        sizeAllCheck.setChecked(true);
        formatAllCheck.setChecked(true);
    }


    @Override
    public void onDestroy() {
        // The observer was added with observeForever, so it must be removed by hand. Selection is
        // cleared in the view model and the search controller is released before the base
        // teardown.
        scanViewModel.getScanLiveData().removeObserver(scanObserver);
        scanViewModel.deselectAll();
        if (scanController != null) {

            scanController.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search bar and resets it; otherwise it asks for exit
        // confirmation. The super call is skipped for the back key-down, and other keys fall
        // through to it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (scanController != null) {
                if (scanController.isSearchVisible()) {
                    scanController.hideSearchBar();
                    scanController.resetSearch();
                } else {
                    showExitConfirm();
                }
            } else {
                showExitConfirm();
            }
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the launch extras when present. Keys missing from the bundle fall back to the defaults
     * shown, and pageType 0 switches the action verb to recovery.
     */
    public final void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            filePaths = (List<String>) extras.getSerializable("key_for_paths");
            title = extras.getString("key_title");
            pageType = extras.getInt("key_type", 0);
            isStatusDark = extras.getBoolean("key_for_dark", false);
            sourceType = extras.getInt("key_source_type", 2);
            childFileType = extras.getString("key_child_type", "clear_all");

            if (pageType == 0) {
                actionLabel = "恢复";
            }
        }
    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {

        // With no scan roots supplied, the external storage root is scanned.
        if (ListUtils.isNullOrEmpty(filePaths)) {
            filePaths = new ArrayList<>();
            filePaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        ((RecoverFilePresenter2) mPresenter).scanPaths(filePaths);
        resetScanUi();

        // The scan itself starts 500 ms later through restartScanDelayed, after resetScanUi has
        // cleared the view model's files.
        recyclerView.postDelayed(() -> restartScanDelayed(), 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                selectedFilePath = uri.getPath();
                Toast.makeText(this, selectedFilePath + "11111", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Any selection change recounts the adapter's selected items through the presenter, which
     * reports back through showSelectedCount.
     */
    @Override
    public void onImageChanged(ImageInfo imageInfo, int pos) {
        ((RecoverFilePresenter2) mPresenter).countSelectedFiles(fileAdapter.getData());
    }

    @Override
    public void showExportFiles(List<FileSelectBean> selecList, int optAction) {
        // Share (3) needs exactly one selected file and posts a ShareFileEvent with its path;
        // selecting more than one shows the single-file toast.
        if (optAction == 3) { // 分享
            if (ListUtils.isNullOrEmpty(selecList)) {
                showToast("请先选择需要分享的文件");
                return;
            }
            if (selecList.size() == 1) {
                RxBus.getInstance().post(new ShareFileEvent(this, selecList.get(0).getFile().getPath()));
            } else {
                showToast("仅支持分享一个文件");
            }
        } else if (optAction == 2) {// 删除
            if (ListUtils.isNullOrEmpty(selecList)) {
                showToast("请先选择需要删除的文件");
                return;
            }
            // Delete is blocked behind the ad-unlock dialog only when checkIsGoh and checkMode are
            // both false, delete ads are enabled, and no non-VIP deletes remain; otherwise it goes
            // straight to confirmation.
            if (!SimplifyUtil.checkIsGoh()) {
                // 判断是否是审核模式
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete() && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                    showAdUnlockDialog("", 4);
                } else {
                    showDeleteConfirm(selecList);
                }
            } else {
                showDeleteConfirm(selecList);
            }
        } else {
            if (ListUtils.isNullOrEmpty(selecList)) {
                showToast("请先选择要" + actionLabel + "的文件");
                return;
            }
            // Export is limited by the free count per watched ad. For example, with a limit of 3
            // and 5 selected files, the free-limit dialog appears instead of the confirmation.
            if (!SimplifyUtil.checkIsGoh()) {
                // 判断是否是审核模式
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover()
                        && selecList.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                    showAdFreeDialog("您当前最多可免费" + actionLabel + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                } else {
                    showShareConfirm(selecList);
                }
            } else {
                showShareConfirm(selecList);
            }
        }
    }

    /**
     * Stores the total used as the denominator of the progress percentage in ScanStateObserver.
     */
    @Override
    public void showScanTotal(int total) {
        scannedCount = total;
        new StringBuilder().append("total:").append(scannedCount);
    }


    @Override
    public void onScanFinished() {

    }

    /**
     * 展示一瞬间的扫描中的文件
     *
     * @param path
     */
    @Override
    public void addScanFile(String path) {

    }

    /**
     * Replaces the stored intent so that later getIntent reads, such as the free count in
     * applyFreeExportNum, see the new extras; only the fields are reloaded and no new scan starts.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getBundleData();
    }

    /**
     * Updates the remaining-free text and opens the ad helper with the new count.
     */
    @Override
    public void onAwardEvent(Context context, int freeExportNum) {
        // 展示广告弹框
        freeNumHitText.setText("【剩余免费导出" + freeExportNum + "个】");
        showWatchAdDialog(freeExportNum);


    }

    @Override
    public void showFreeLimit(int freeExportNum) {
        showAdFreeDialog("您当前最多可免费" + actionLabel + freeExportNum + "个文件");

    }

    @Override
    public void showFreeNumDialog(String statisticsPageName, int optAction) {
        showAdUnlockDialog(statisticsPageName, optAction);
    }


    /**
     * Clears every selected row, notifying only rows that actually changed, resets the select-all
     * label and count, and clears the search controller's selection. In checkMode it also records
     * the free recovery, then reports the success with the rating dialog available to the tracker.
     */
    @Override
    public void showExportSuccess(int count) {
        String finishTip = "成功" + actionLabel + count + "个压缩包";
        if (rightText.getText().toString().equals("全不选")) {
            rightText.setText("全选");
        }
        isAllSelected = false;
        showSelectedCount(0);
        for (int i = 0; i < fileAdapter.getData().size(); i++) {
            FileSelectBean pb = fileAdapter.getData().get(i);
            if (pb != null && pb.isSelected()) {
                pb.setSelected(false);
                fileAdapter.notifyItemChanged(i);
            }
        }
        if (scanController != null) {
            scanController.clearSelection();
        }
        if (SimplifyUtil.checkMode()) {
            // 恢复成功统计
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        AnalyticsTracker.getInstance().track(mActivity, 5, finishTip, "recover_success_recover", count, ratingDialog);
    }

    @Override
    public void onDeleteSelected(List<FileSelectBean> deleteList) {
        showDeleteConfirm(deleteList);
    }

    @Override
    public void onExportSelected(List<FileSelectBean> selectList) {
        showShareConfirm(selectList);
    }

    @Override
    public void showSelectedFiles(List<FileSelectBean> selecList) {
        // An empty selection only shows a toast. A non-empty one goes through the same ad-limit
        // check as showExportFiles before confirmation.
        if (ListUtils.isNullOrEmpty(selecList)) {
            showToast("请先选择要" + actionLabel + "的压缩包");
            return;
        }
        if (selecList != null && selecList.size() > 0) {
            if (!SimplifyUtil.checkIsGoh()) {
                if (selecList.size() > SimplifyUtil.getOneWatchAdFreeExportNum()
                        && SimplifyUtil.isShowAdFreeReorecover() && !SimplifyUtil.checkMode()) {
                    showAdFreeDialog("您当前最多可免费" + actionLabel + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                } else {
                    showShareConfirm(selecList);
                }
            } else {
                showShareConfirm(selecList);
            }
        }
    }


    @Override
    public void onFeedbackSuccess() {

        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    /**
     * Flips the select-all flag and label without touching the view model's selection.
     */
    @Override
    public void onSelectAllChanged(List<ImageInfo> selectList) {
        isAllSelected = !isAllSelected;
        if (isAllSelected) {
            rightText.setText("全不选");
        } else {
            rightText.setText("全选");
        }

    }

    @Override
    public void onShareSelected(List<FileSelectBean> selectList) {
        // Only a selection of exactly one file is shared; both empty and multiple selections show
        // the single-file toast.
        if (selectList.size() == 1) {
            RxBus.getInstance().post(new ShareFileEvent(this, selectList.get(0).getFile().getPath()));
        } else {
            showToast("仅支持分享一个文件");
        }
    }

    /**
     * Reports false to its caller.
     */
    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void onFirstFileGuide() {
        // Highlights the filter button with the guide layout, then stores 0 under the
        // first-guidance key.
        NewbieGuideHelper.forActivity(this).setLabel("guide1").alwaysShow(true).addGuidePage(
                GuidePage.newInstance().addHighLight(filterText).setLayoutRes(R.layout.view_guide_filter)
        ).show();
        SPCommonUtil.set("is_first_show_novice_guidance", 0);
    }

    @Override
    public void updateFreeUseNum() {
    }

    @Override
    public void onScanPauseAdAward() {
    }

    @Override
    public void refreshUserInfo() {
        // When checkIsGoh is true, the free-export badges and hint bar are cleared.
        if (SimplifyUtil.checkIsGoh()) {
            clearFreeNumBadge();
        }
    }

    @Override
    public void onExportDone() {

    }

    @Override
    public void removeFiles(List<FileSelectBean> deleteList) {
        // Removes each deleted item from the adapter and the search controller's selection. The
        // count labels then show the adapter's remaining size, and the deletion is reported.
        String deleteTip = "成功删除" + deleteList.size() + "个压缩包";
        showSelectedCount(0);
        for (FileSelectBean pb : deleteList) {
            fileAdapter.remove(pb);
        }
        if (scanController != null) {
            scanController.removeSelectedItems();
        }
        picNumText.setText(fileAdapter.getData().size() + "");

        picNumText1.setText(fileAdapter.getData().size() + "");
        AnalyticsTracker.getInstance().track(mActivity, 5, deleteTip, "recover_success_delete_files", deleteList.size(), ratingDialog);
    }


    @Override
    public void showSelectedCount(int selected) {
        // Also forwards the count to the search controller. Zero shows the disabled styling on
        // every bottom action; a positive count enables export and delete and shows "(n)". Share
        // looks enabled only when exactly one file is selected, matching the single-file rule in
        // showExportFiles.
        if (scanController != null) {
            scanController.updateSelectedCount(selected, this);
        }
        selectedCount = selected;
        if (selected <= 0) {
            selectedNumText.setVisibility(View.GONE);
            selectedNumText2.setVisibility(View.GONE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
            deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        } else {
            selectedNumText.setVisibility(View.VISIBLE);
            selectedNumText2.setVisibility(View.VISIBLE);

            recoverText.setTextColor(getResources().getColor(R.color.text_rec_s));
            recoverText2.setTextColor(getResources().getColor(R.color.text_rec_s));

            selectedNumText.setText("(" + selected + ")");
            selectedNumText2.setText("(" + selected + ")");
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            recoverLayout2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            deleteText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
            if (selected > 1) {
                shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
                shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            } else {
                shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
                shareText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            }

        }

    }

    @Override
    public void showFilterResult(List<FileSelectBean> scanedList) {
        // The free-export badges come back only when sort, size and format are all at their
        // defaults and isDefaultState holds; any active filter clears them, because the free rows
        // are the leading rows of the list.
        if (sortType == -1 && isDefaultState && filterMinSize == 0 && filterMaxSize == -1 && formatFilter.equals("全部")) {
            applyFreeExportNum();
        } else {
            clearFreeNumBadge();
        }
        // An empty result swaps the list for the empty layout but still hands the empty list to
        // the adapter, so old rows are not left behind.
        if (ListUtils.isNullOrEmpty(scanedList)) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            fileAdapter.setResults(scanedList);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            try {
                recyclerView.post(() -> updateFileAdapter(scanedList));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Filtering always ends with no selection: the label resets, the view model deselects all,
        // and the count is recomputed to 0.
        isAllSelected = false;

        picNumText.setText(scanedList.size() + "");
        picNumText1.setText(scanedList.size() + "");

        rightText.setText("全选");

        scanViewModel.deselectAll();
        onImageChanged(null, 0);
    }

    private void updateFileAdapter(List<FileSelectBean> scanedList) {
        fileAdapter.setResults(scanedList);
    }

    @Override
    public void showFilterLoading() {
        // The dialog is built once, has a ColorDrawable background (transparent by default) and
        // cannot be cancelled, so it stays until dismissFilterLoading runs.
        if (filterDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_filter, null);
            filterDialog = new AlertDialog.Builder(this)
                    .setView(view)
                    .create();
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            filterDialog.setCancelable(false);
        }
        filterDialog.show();
    }

    @Override
    public void dismissFilterLoading() {
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
    }


    public final void showAdUnlockDialog(String statisticsPageName, int optAction) {
        // Both dialogs are built lazily once; adExportDialog keeps the statPosition it was created
        // with, and setClickPosition below updates it. Listeners are set again on every call. Only
        // adExportDialog is shown here, and its cancel refreshes vipAdDialog's layout.
        if (adExportDialog == null) {
            adExportDialog = new VipOpenDialog(mActivity, statPosition);
        }
        if (vipAdDialog == null) {
            vipAdDialog = new AdUnlockDialog(mActivity);
        }
        vipAdDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onOpenVip() {
                String schemeUrl = SchemeRouter.getVipComboUrl(statPosition);
                if (TextUtils.isEmpty(schemeUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                // 看完回调
                String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(type) || "video_incentive".equals(type)) {
                    showLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 5000);
                }
            }

            @Override
            public void onFiveStar() {
                // Users who are not logged in are sent to the login scheme URL. Logged-in users
                // get the experience-VIP flag and the current time recorded before the app store
                // opens.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String schemeUrl = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(schemeUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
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
        }, optAction, "RECOVER_zip");

        adExportDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {

            @Override
            public void onConfirm() {
                //去升级VIP
                VipGuideConfigBean vipGuideConfigBean = ConfigManager.getVipGuideConfig(4);
                if (vipGuideConfigBean != null && vipGuideConfigBean.getIs_show() == 1) {
                    showTipDialog(vipGuideConfigBean.getText());
                } else {
                    String schemeUrl = SchemeRouter.getVipComboUrl(statPosition);
                    if (TextUtils.isEmpty(schemeUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                    startActivity(intent);
                }
            }

            @Override
            public void cancel() {
                vipAdDialog.updateLayout();
            }
        });
        adExportDialog.setContent(statisticsPageName);
        adExportDialog.setClickPosition(statPosition);
        adExportDialog.show();


    }

    /**
     * One helper is reused across calls and set up again with the latest free count each time.
     */
    public final void showWatchAdDialog(int freeExportCount) {
        if (exportAdHelper == null) {
            exportAdHelper = new AdEventHelper(this);
        }
        exportAdHelper.setup(freeExportCount, 4, "recover_photo");
        exportAdHelper.show();
    }

    /**
     * The dialog is created once; its content and listener are replaced on every call, and confirm
     * opens the VIP combo URL if one exists.
     */
    public final void showTipDialog(String text) {
        if (tipDialog == null) {
            tipDialog = new CountdownDialog(this);
        }
        tipDialog.setContent(text);
        tipDialog.setListener(new CountdownDialog.DialogClickListener() {
            @Override
            public void onConfirm() {

                String schemeUrl = SchemeRouter.getVipComboUrl(statPosition);
                if (TextUtils.isEmpty(schemeUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                startActivity(intent);
            }

            @Override
            public void onClose() {

            }
        });
        tipDialog.show();
    }


    /**
     * The prompt uses selectedCount (for example, 3 gives "确认删除这3个压缩包吗？") while the confirm
     * callback deletes the list captured in this call.
     */
    public final void showDeleteConfirm(List<FileSelectBean> deleteList) {
        String deleteTips = "确认删除这" + selectedCount + "个压缩包吗？";
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = new ConfirmDialog(mActivity, deleteTips, "取消", "确认");
        }
        deleteConfirmDialog.setContent(deleteTips);
        deleteConfirmDialog.setOnDialogClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                deleteConfirmDialog.dismissDialog();
                ((RecoverFilePresenter2) mPresenter).deleteSelected(deleteList);
            }

            @Override
            public void onCancel() {
                deleteConfirmDialog.dismissDialog();
            }
        });
        deleteConfirmDialog.showDialog();
    }


    /**
     * On confirm, an exit ad event is posted only when checkIsGoh and checkMode are both false:
     * sourceType 1 maps to 7, 3 to 9, and anything else to 8. The scan observer is detached and
     * the scan stopped before finish.
     */
    public final void showExitConfirm() {
        if (exitConfirmDialog == null) {
            exitConfirmDialog = new ConfirmDialog3(mActivity, "退出后再次进入需重新扫描，确认退出吗？", "取消", "确认");
        }
        exitConfirmDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                exitConfirmDialog.dismissDialog();
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (sourceType == 1) {
                        RxBus.getInstance().post(new ShowAdEvent(7, "RECOVER_zip"));
                    } else if (sourceType == 3) {
                        RxBus.getInstance().post(new ShowAdEvent(9, "RECOVER_zip"));
                    } else {
                        RxBus.getInstance().post(new ShowAdEvent(8, "RECOVER_zip"));
                    }
                }
                releaseScanObserver();
                finish();
            }

            @Override
            public void onCancel() {
                exitConfirmDialog.dismissDialog();
            }
        });
        exitConfirmDialog.showDialog();
    }

    /**
     * Confirm exports the captured list through the presenter with the current pageType and the
     * archive label.
     */
    public final void showShareConfirm(List<FileSelectBean> selectList) {
        String shareMessage = "确认" + actionLabel + "选中压缩包吗？";
        if (shareConfirmDialog == null) {
            shareConfirmDialog = new ConfirmDialog3(mActivity, shareMessage, "取消", "确认");
        }
        shareConfirmDialog.setContent(shareMessage);
        shareConfirmDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                shareConfirmDialog.dismissDialog();
                ((RecoverFilePresenter2) mPresenter).exportFiles(selectList, pageType, "压缩包");
            }

            @Override
            public void onCancel() {
                shareConfirmDialog.dismissDialog();
            }
        });
        shareConfirmDialog.showDialog();
    }

    /**
     * Confirm resets the progress UI and the view model's files, then restarts the scan on the
     * same roots.
     */
    public final void showRescanConfirm() {
        if (rescanConfirmDialog == null) {
            rescanConfirmDialog = new ConfirmDialog3(mActivity, "您确认重新扫描吗？", "取消", "确认");
        }
        rescanConfirmDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                rescanConfirmDialog.dismissDialog();
                resetScanUi();
                playScanAnim();
                restartScan();
            }

            @Override
            public void onCancel() {
                rescanConfirmDialog.dismissDialog();
            }
        });
        rescanConfirmDialog.showDialog();
    }

    /**
     * Detaches the scan observer and stops the scan, so no state updates reach views after exit.
     */
    public final void releaseScanObserver() {
        scanViewModel.getScanLiveData().removeObserver(scanObserver);
        scanViewModel.stopScan();
    }


    /**
     * The listener is attached only when the dialog is first built; later calls just change the
     * text and show it.
     */
    public final void showAdFreeDialog(String noticeTip) {
        if (adFreeDialog == null) {
            adFreeDialog = new FreeExportDialog(this);
            adFreeDialog.setListener(new FreeExportDialog.VipGuideListener() {
                @Override
                public void onOpenVip() {
                    String schemeUrl = SchemeRouter.getVipComboUrl(statPosition);
                    if (TextUtils.isEmpty(schemeUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                    startActivity(intent);
                }

                @Override
                public void onReadAd() {
                    // 看完回调
                    String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(type) || "video_incentive".equals(type)) {
                        showLoadingDialog();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 5000);
                    }

                }

                @Override
                public void cancel() {

                }
            }, "RECOVER_zip");
        }
        adFreeDialog.setContent(noticeTip);
        adFreeDialog.show();
    }


    /**
     * Appends a 100 dp footer spacer so the last rows can scroll clear of the bottom bar, then
     * shows the scan-complete dialog with the adapter's item count. The first-use guide runs when
     * that dialog is confirmed.
     */
    public final void initFooterGuide() {
        fileAdapter.addFooterView(AppLinkUtil.createSpacerView(this, DensityUtil.dp2px(100.0f)));

        if (guideDialog == null) {
            guideDialog = new RecoverSuccessDialog(this);
            guideDialog.setCallback(new RecoverSuccessDialog.Callback() {
                @Override
                public void onConfirm() {
                    if (SimplifyUtil.isFirstShowNoviceGuidance()) { // 首次进入引导蒙层
                        NewbieGuideHelper.forActivity(ZipRecoverListOldActivity.this).setLabel("guide1").alwaysShow(true).addGuidePage(
                                GuidePage.newInstance().addHighLight(filterText).setLayoutRes(R.layout.view_guide_filter)
                        ).show();
                        SPCommonUtil.set("is_first_show_novice_guidance", 0);
                    }
                }
            });
        }
        int allPhotosSize = fileAdapter.getData().size();
        guideDialog.setContent(scanCompletePrefix + allPhotosSize + "个压缩包");
        guideDialog.setHit(searchTip);
        guideDialog.setCancelable(false);
        guideDialog.show();
    }

    private void restartScanDelayed() {
        restartScan();
    }

    /**
     * The paths are set before startScan so the view model scans the current roots, including ones
     * reloaded in onNewIntent.
     */
    public void restartScan() {
        playScanAnim();
        scanViewModel.setPaths(filePaths);
        scanViewModel.startScan();

    }

    private void showStopScanLabel() {
        rightText.setText("停止扫描");
    }


    /**
     * Shows the looping scan animation from the asset folder and hides the finish animation,
     * cancelling it if it is still playing.
     */
    public final void playScanAnim() {
        scanAnimView.setVisibility(View.VISIBLE);
        finishAnimView.setVisibility(View.GONE);
        scanAnimView.setImageAssetsFolder("images");
        scanAnimView.setAnimation("scan_anim.json");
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
     * Stops the looping scan animation before the one-shot finish animation replaces it.
     */
    public final void finishScanAnim() {
        if (scanAnimView != null) {
            if (scanAnimView.isAnimating()) {
                scanAnimView.cancelAnimation();
            }
        }
        playFinishAnim();
    }

    public final void playFinishAnim() {
        scanAnimView.setVisibility(View.GONE);
        finishAnimView.setVisibility(View.VISIBLE);
        finishAnimView.setImageAssetsFolder("images");
        finishAnimView.setAnimation("scan_finsh_anim.json");
        finishAnimView.playAnimation();
    }

    //清除免费导出角标
    public final void clearFreeNumBadge() {
        // The old count is kept so exactly the rows that showed a badge are redrawn. For example,
        // old = 3 refreshes rows 0, 1 and 2 after the adapter's free count drops to 0.
        int old = freeExportNum;
        freeExportNum = 0;
        fileAdapter.setFreeCount(0);
        for (int i = 0; i < old; i++) {
            fileAdapter.notifyItemChanged(i);
        }
        hitLayout.setVisibility(View.GONE);
    }

    //应用传入的免费导出数量
    public final void applyFreeExportNum() {
        // Read from the current intent each time, so a value delivered through onNewIntent takes
        // effect. checkIsGoh forces it to 0, and the leading rows are redrawn before the hint bar
        // is rechecked.
        freeExportNum = getIntent().getIntExtra("key_free_num", 0);
        if (SimplifyUtil.checkIsGoh()) {
            freeExportNum = 0;
        }
        fileAdapter.setFreeCount(freeExportNum);
        for (int i = 0; i < freeExportNum; i++) {
            fileAdapter.notifyItemChanged(i);
        }
        updateVipHitBar();
    }

    /**
     * Always filters the view model's full scan list, not the currently shown subset, so
     * successive filters replace each other instead of stacking.
     */
    public final void applyFilters() {
        drawerLayout.closeDrawers();
        showLoading();
        ((RecoverFilePresenter2) mPresenter).applyFilter(
                scanViewModel.getSelectedFiles(),
                sortType, filterStartTime, filterEndTime,
                filterMinSize, filterMaxSize, formatFilter, isDescending
        );
    }


    //恢复页展示VIP风格"剩余XX个"提示
    public final void updateVipHitBar() {
        // The bar appears only when checkIsGoh is false, free exports remain, the pay entry is
        // enabled and config 2 is shown. For example, with freeExportNum 5, each "max_num" in the
        // configured text becomes "5". Taps open the VIP URL only when the config allows clicks.
        VipGuideConfigBean config = ConfigManager.getVipGuideConfig(2);
        boolean isShow = !SimplifyUtil.checkIsGoh() && freeExportNum > 0
                && SchemeRouter.shouldShowPayEntry()
                && config != null
                && config.getIs_show() == 1;
        if (isShow) {
            hitLayout.setVisibility(View.VISIBLE);
            String content = config.getText().replace("max_num", freeExportNum + "");
            freeNumHitText.setText(content);
            hitLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (config.getIs_click() == 1) {
                        String schemeUrl = SchemeRouter.getVipComboUrl(statPosition);
                        if (TextUtils.isEmpty(schemeUrl)) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                        startActivity(intent);
                    }
                }
            });
        } else {
            hitLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 扫描状态观察者
     */
    public class ScanStateObserver implements Observer<ImageScan> {

        /**
         * Translates each scan state from the view model into UI changes. CHANGE carries the whole
         * current list, START_SCAN and END_SCAN frame the scan, CHECK redraws rows, and STOP is a
         * user-stopped scan.
         */
        @Override
        public void onChanged(ImageScan imageScan) {
            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                // A new scan hides rescan and loads whatever list the view model holds, which is
                // empty after resetScanUi.
                rescanText.setVisibility(View.GONE);
                scanStatusText.setText("正在扫描中");
                if (fileAdapter != null) {
                    fileAdapter.setResults(scanViewModel.getSelectedFiles());
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                //返回的是全部的list，暂时无法确认增加的文件
                List<FileSelectBean> scanedList = scanViewModel.getSelectedFiles();
                // Replaces fileList, not appends to it, because each CHANGE delivers the full list
                // so far.
                fileList = scanedList;
                if (!ListUtils.isNullOrEmpty(scanedList)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
                if (fileAdapter != null) {
                    int picNum = 1;
                    // The adapter update is posted 200 ms later, while the count labels update
                    // immediately.
                    recyclerView.postDelayed(() -> updateAdapterList(scanedList), 200);

                    picNumText.setText(fileList.size() + "");
                    picNumText1.setText(fileList.size() + "");

                    // Percent = scanned × 100 / total, clamped to 1–99 while scanning: 37 of 200
                    // gives 18, 0 gives 1, and 200 of 200 gives 99. Only END_SCAN shows 100. With
                    // no total yet, the progress stays where it was.
                    int currentProgress = imageScan.getScannedCount();
                    if (scannedCount != 0) {

                        int currentP = currentProgress * 100 / scannedCount;
                        picNum = currentP == 0 ? 1 : currentP;

                        picNum = picNum >= 100 ? 99 : picNum;
                        progressText.setText(String.valueOf(picNum));
                        progressText2.setText("已扫描到" + picNum + "%");
                        progressBar.setProgress(picNum);
                    }

                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {
                // Completion marks the scan as no longer running, fills progress to 100, and shows
                // the filter. It then either swaps in the empty layout and hides the hint bar, or
                // shows the list and refreshes the hint bar.
                scanStatusText.setText("扫描完成");
                rightText.setText("全选");
                isScanning = true;
                progressText.setText(String.valueOf(100));
                progressText2.setText("已扫描到100%");
                filterText.setVisibility(View.VISIBLE);

                progressBar.setProgress(100);
                finishScanAnim();
                fileAdapter.getData().size();
                if (scanViewModel.shouldShowResultDialog()) {
                    initFooterGuide();
                }

                if (ListUtils.isNullOrEmpty(scanViewModel.getSelectedFiles())) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    hitLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // 扫描结束时更新恢复页顶部"剩余xx个"提示条
                    updateVipHitBar();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {
                if (fileAdapter != null) {
                    // A selection change reported by the view model redraws all rows.
                    fileAdapter.notifyDataSetChanged();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.STOP) {
                // A stopped scan plays the finish animation and may show the result dialog like a
                // completed scan, but leaves the progress values as they were.
                finishScanAnim();
                fileAdapter.getData().size();
                if (scanViewModel.shouldShowResultDialog()) {
                    initFooterGuide();
                }
            }
        }

        private void updateAdapterList(List list) {
            fileAdapter.setResults(list);
        }
    }


    /**
     * Zeroes progress, marks the scan as running and clears the view model's files and selection.
     * The "stop scan" label is posted 200 ms later, and any open result dialog closes, so a rescan
     * starts from an empty list.
     */
    public final void resetScanUi() {
        progressText.setText(0 + "");
        progressText2.setText("已扫描到" + 0 + "%");
        progressBar.setProgress(0);
        isScanning = false;
        rightText.postDelayed(this::showStopScanLabel, 200);

        scanStatusText.setText("正在扫描中");
        scanViewModel.clearFiles();
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        rescanText.setVisibility(View.GONE);
        filterText.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        recoverText.setText("立即" + actionLabel);
        recoverText2.setText("立即" + actionLabel);

        selectedNumText.setText("");
        selectedNumText.setVisibility(View.GONE);
        selectedNumText2.setVisibility(View.GONE);
        showSelectedCount(0);

        scanViewModel.deselectAll();

        if (null != guideDialog) {
            guideDialog.dismiss();
        }
    }


    public final void initScanViewModel() {
        // The factory receives the application, and ViewModelProvider scopes the view model to
        // this activity, so repeated get calls return the same instance.
        viewModelProvider = new ViewModelProvider(this, new FileScanViewModel.ImageInfoFactory(AppGlobals2.getApplication()));
        scanViewModel = viewModelProvider.get(FileScanViewModel.class);
        // observeForever is not tied to the lifecycle. The observer is removed in
        // releaseScanObserver, on confirmed exit, and in onDestroy.
        scanViewModel.getScanLiveData().observeForever(scanObserver);
        // Selection is cleared and the archive filter with childFileType is set before any scan
        // begins.
        scanViewModel.clearSelection();
        scanViewModel.setFileFilter("zip", childFileType);
        List<String> fileTypes = new ArrayList<>();
        // With the configured format "全部", every format in ZIP_FORMATS is scanned; otherwise only
        // the configured format, lowercased.
        if (SimplifySetConfigUtil.getScanerVideoForamt().equals("全部")) {
            fileTypes.addAll(ArrayListUtils.toList(FormatConstants.ZIP_FORMATS));
        } else {
            fileTypes.add(SimplifySetConfigUtil.getScanerVideoForamt().toLowerCase());
        }
        scanViewModel.setFileTypes(fileTypes);
        // The permission check comes last, since a granted permission starts the scan through
        // showRegisterReadWritePermissionsSuccess and needs the setup above.
        mPresenter.checkStoragePermission();
    }


    /**
     * Returns this activity for the presenter to use as its context.
     */
    @Override
    public AppCompatActivity getActivityContext() {
        return this;
    }

}
