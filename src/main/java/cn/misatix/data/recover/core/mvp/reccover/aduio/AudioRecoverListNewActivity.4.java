package cn.misatix.data.recover.core.mvp.reccover.aduio;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import cn.belvotor.chat.recovery.manager.FormatUtils;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.FormatConstants;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.MarqueeAdapter;
import cn.belvotor.chat.recovery.manager.AdRecoverDialog;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.AdManager2;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.ScanPauseAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.mvp.ui.common.popup.FirstVipGuidePop;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Lists the audio files found by the scan. It also owns the filter popups, item selection, the
 * export, share and delete actions, and the ad and VIP prompts that gate recovery.
 */
public class AudioRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {
    public int actionMode = 1;
    public int defaultTabIndex = 3;
    public boolean scanFinished = false;
    /**
     * Created once with the activity. The same instance must be passed to removeObserver in
     * resetScanState, because it is registered with observeForever.
     */
    public Observer<ImageScan> imageScanObserver = new ImageScanObserver();
    public TextView emptyHintText;
    public RelativeLayout bottomActionLayout;
    public LinearLayout bottomBarLayout;
    public ImageView scanIcon;
    public TextView scanStatusText;
    public CollapsingToolbarLayout collapsingToolbar;
    public LottieAnimationView scanAnimView;
    public LottieAnimationView emptyAnimation;
    public RelativeLayout listContainer;
    public RecyclerView fileRecyclerView;
    public TextView scanPercentText;
    public TextView recoverButtonText;
    public TextView deleteCountLabel;
    public ProgressBar loadingProgress;
    public ImageView checkIcon;
    public LinearLayout bottomActionLayout2;
    public LinearLayout extraLayout;
    public TextView actionTextTop;
    public TextView hintText2;
    public TextView scanningTipText;
    public TextView scanTipText;
    public TextView selectAllText;
    public RecoverSuccessDialog audioPlayer;
    public FilteOnlyOneSelectDatepicker onlyOneFilterPopupOne;
    public FilteOnlyOneSelectDatepicker onlyOneFilterPopupTwo;
    public FilteOnlyOneSelectDatepicker dateFilterPicker;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public FileSelectAdapter fileAdapter;
    public FileScanViewModel scanViewModel;
    public int freeNums;
    public MarqueeView noticeMarqueeTop;
    public MarqueeView bottomMarqueeView;
    public AdManager2 adBannerView;
    public LinearLayout adFooterLayout;
    public AdRecoverDialog recoverDialog;
    public FirstVipGuidePop firstVipGuidePop;
    public PraiseDialog adPopup;
    public String childFileType;
    public ViewModelProvider viewModelProvider;
    public FilteSortSelectDatepicker sortFilterPopup;
    public String exportLabel = "导出";
    /**
     * Chooses the branch in handleSelectedAction. "导出" matches no case, so it falls into the
     * default export branch.
     */
    public String actionName = "导出";
    public boolean adGuideShown = false;


    @Override
    public void inject() {
        // Only creates the presenter when none exists, so calling inject again keeps the current
        // one.
        if (mPresenter == null) {
            mPresenter = new RecoverFilePresenter2();
        }
    }

    @Override
    public void onFileSelectChanged(FileSelectBean datas, int num) {
        // Recomputes the selection from the whole adapter list, so the datas and num arguments are
        // not used.
        mPresenter.updateSelectedFiles(fileAdapter.getData());
    }

    @Override
    public void onVipStatusChanged() {
        if (firstVipGuidePop != null) firstVipGuidePop.updateAgreementVisibility();
        // When checkIsGoh holds, free-item marking is cleared and every ad surface is hidden.
        // adGuideShown is reset so the guide can be shown again later.
        if (SimplifyUtil.checkIsGoh()) {
            clearItemSelection();
            // 去掉底部广告
            View ll_ad_hit = findViewById(R.id.ll_ad_hit);
            if (ll_ad_hit != null) ll_ad_hit.setVisibility(View.GONE);
            if (adBannerView != null) {
                if (adBannerView.isShowing())
                    adBannerView.dismiss();
            }
            if (adFooterLayout != null) adFooterLayout.setVisibility(View.GONE);
            if (adPopup != null) adPopup.dismiss();
            if (firstVipGuidePop != null) firstVipGuidePop.dismiss();
            adGuideShown = false;
        }
    }

    public final void addAdFooter() {
        BaseQuickAdapter adapter = this.fileAdapter;
        if (adapter != null) {
            // Existing footers are removed first, so repeated calls leave exactly one ad footer.
            adapter.removeAllFooterView();
            View adFooter = LayoutInflater.from(this).inflate(R.layout.layout_ad_footer, null, false);
            // Reassigned on every call, so onVipStatusChanged only hides the most recently added
            // footer.
            adFooterLayout = adFooter.findViewById(R.id.ll_ad_footer);
            TextView textView = adFooter.findViewById(R.id.tv_content);
            textView.setText("观看广告，解锁深度扫描，查看全部图片");
            fileAdapter.addFooterView(adFooter);
            adFooterLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ZldMobclickAgent.onEvent(AudioRecoverListNewActivity.this, "Um_Event_Scan_ADGuideView", "Um_Key_FunctionType", "解锁全部图片", "Um_Key_SureWatchAD", "确定");
                    // Pausing the scan and showing the ad are left to RxBus subscribers. The
                    // "recover_audio" tag identifies this screen.
                    RxBus.getInstance().post(new ScanPauseAdEvent(AudioRecoverListNewActivity.this, "recover_audio"));
                }
            });
        }
    }

    /**
     * 重置免费选中的条目
     */
    public final void clearItemSelection() {
        // The old count is kept so the rows that were marked free get redrawn. For example, with
        // freeNums 3, items 0, 1 and 2 are notified.
        int last = freeNums;
        freeNums = 0;
        fileAdapter.setFreeCount(freeNums);
        for (int i = 0; i < last; i++) {
            fileAdapter.notifyItemChanged(i);
        }
    }

    public final void syncScrollThumb() {
        int range = fileRecyclerView.computeVerticalScrollRange();
        int extent = fileRecyclerView.computeVerticalScrollExtent();
        int offset = fileRecyclerView.computeVerticalScrollOffset();

        // The thumb can travel the visible height minus its own height. The multiplication by 1f
        // keeps the ratio from truncating to 0. Example: range 5000, extent 1000, thumb 100 and
        // offset 2000 give 900 / 4000 * 2000 = 450 px.
        int trackHeight = extent - checkIcon.getHeight();
        // 更新移动高度
        checkIcon.setY(trackHeight * 1f / (range - extent) * offset);
    }

    /**
     * 解绑页面的观察者
     */
    public final void resetScanState() {
        // Observers added with observeForever are not tied to a lifecycle and must be removed
        // explicitly, or they keep receiving results.
        scanViewModel.getScanLiveData().removeObserver(imageScanObserver);
        scanViewModel.refreshResults();
    }

    public final void resetScanReady() {
        isFirstLoad = true;
    }

    /**
     * 关闭正在显示的筛选弹窗
     */
    public final void clearSelection() {
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        }
        if (onlyOneFilterPopupOne != null && onlyOneFilterPopupOne.isShowing()) {
            onlyOneFilterPopupOne.dismiss();
        }
        if (onlyOneFilterPopupTwo != null && onlyOneFilterPopupTwo.isShowing()) {
            onlyOneFilterPopupTwo.dismiss();
        }
        if (dateFilterPicker != null && dateFilterPicker.isShowing()) {
            dateFilterPicker.dismiss();
        }
        if (sortFilterPopup != null && sortFilterPopup.isShowing()) {
            sortFilterPopup.dismiss();
        }
    }

    public long elapsedTime = 0;
    public long lastScanTime = System.currentTimeMillis();
    public long minFileSize = 0;
    public long fileSizeLimit = -1;
    public int filterMode = 0;
    public boolean defaultPathPending = true;
    public int filterTypeId = -1;
    public boolean isFirstLoad = true;
    public String allTypeLabel = "全部";
    public final void startFileScan() {
        // Passes every current filter field. resetScanState2 restores the defaults: filterTypeId
        // -1, fileSizeLimit -1, allTypeLabel "全部".
        showLoading(); // 显示加载框
        // 调用 Presenter 的方法开始扫描
        mPresenter.loadFileList(scanViewModel.getSelectedFiles(), filterTypeId, elapsedTime, lastScanTime, minFileSize, fileSizeLimit, allTypeLabel, defaultPathPending, defaultTabIndex, filterMode);
    }

    /**
     * 对选中的文件执行分享、删除或导出
     */
    public final void handleSelectedAction() {
        List<FileSelectBean> selectedFiles = new ArrayList<>();
        List<FileSelectBean> audioData = fileAdapter.getData();
        for (int i = 0; i < audioData.size(); i++) {
            // Null entries are skipped, so they never reach the presenter.
            if (audioData.get(i) != null && audioData.get(i).isSelected())
                selectedFiles.add(audioData.get(i));
        }

        // Java matches string cases regardless of their order. Any value other than "分享" or "删除"
        // exports.
        switch (actionName) {
            default:
                mPresenter.exportFiles(selectedFiles, actionMode, "音频");
                break;
            case "分享":
                // Sharing needs exactly one selected file. Zero or several files only show a
                // toast.
                if (selectedFiles.size() == 1) {
                    RxBus.getInstance().post(new ShareFileEvent(this, selectedFiles.get(0).getFile().getPath()));
                } else {
                    showToast("仅支持分享一个文件");
                }
                break;
            case "删除":
                mPresenter.deleteSelected(selectedFiles);
                break;
        }

    }

    /**
     * 重置筛选条件和界面，重新开始扫描
     */
    public final void resetScanState2() {
        scanTipText.setText("0");
        scanPercentText.setText("已扫描到0%");
        loadingProgress.setProgress(0);
        filterMode = 0;
        elapsedTime = 0;
        lastScanTime = System.currentTimeMillis();
        minFileSize = 0;
        fileSizeLimit = -1;
        filterTypeId = -1;
        allTypeLabel = "全部";
        // Dropping the popups makes them rebuild with default filters. clearSelection checks each
        // one for null before dismissing.
        onlyOneFilterPopupOne = null;
        onlyOneFilterPopupTwo = null;
        dateFilterPicker = null;
        timeFilterPopup = null;
        sortFilterPopup = null;
        scanFinished = false;
        // Posted to the view's message queue, so showStopScanText runs 200 ms later, after the
        // rest of this method.
        scanningTipText.postDelayed(() -> showStopScanText(), 200);
        scanningTipText.setVisibility(View.VISIBLE);
        scanStatusText.setText("正在扫描中");
        // Package-name checks vary the texts and controls for each app build that shares this
        // screen.
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            scanStatusText.setText("正在深度扫描音频...");
        }

        scanViewModel.resumeScan();
        fileRecyclerView.setVisibility(View.VISIBLE);

        bottomActionLayout2.setVisibility(View.GONE);
        emptyHintText.setVisibility(View.GONE);
        scanIcon.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.GONE);

        bottomActionLayout.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        collapsingToolbar.setVisibility(View.VISIBLE);


        StatusBarUtil2.fitStatusBar(collapsingToolbar);

        actionTextTop.setText("立即" + exportLabel);
        recoverButtonText.setText("立即" + exportLabel);

        hintText2.setText("");
        hintText2.setVisibility(View.GONE);
        deleteCountLabel.setVisibility(View.GONE);

        updateSelectedCount(0);
        scanViewModel.pauseScan();
        scanViewModel.resumeScan();

        if (fileAdapter != null) {
            fileAdapter.setSelectCount(0);
            fileAdapter.notifyDataSetChanged();
            // The ad footer only comes back through addAdFooter.
            fileAdapter.removeAllFooterView();
        }
        if (audioPlayer != null) {
            audioPlayer.dismiss();
        }

        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            extraLayout.setVisibility(View.GONE);
        }

        if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
            selectAllText.setAlpha(0.4f);
            selectAllText.setClickable(false);
            findViewById(R.id.iv_all_select).setAlpha(0.4f);
            findViewById(R.id.iv_all_select).setClickable(false);
        }
        resetScanReady();
    }

    /**
     * 点击恢复：新版导出配置下显示引导弹窗或激励广告，否则显示恢复弹框
     */
    public final void handleRecoverClick() {
        // Created lazily and reused for later clicks.
        if (recoverDialog == null) {
            recoverDialog = new AdRecoverDialog(this);
        }
        ExportConfigNewBean exportConfig = ConfigManager.getExportConfig();
        if (SimplifyUtil.isNewExportConfig()) {
            // The guide popup needs all four conditions plus guide_popup_show == 1. In every other
            // case the code goes on to the reward-ad path.
            if (exportConfig != null && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()
                    && SimplifyUtil.isShowAdFreeReorecover()
            ) {
                if (exportConfig.getGuide_popup_show() == 1) {
                    showGuidePopup();
                    return;
                }
            }
            // 没有满足条件都走广告
            if (SimplifyUtil.isCanWatchAdRecover()) {
                showRewardAd();
            } else {
                // Shown when no ad-based recovery is left.
                showToast("您当前使用次数已达上限");
            }
        } else {
            recoverDialog.setListener(new AdRecoverDialog.DialogActionListener() {
                @Override
                public void onConfirmClick() {
                }

                @Override
                public void onCloseClick() {
                    getAdHelper(AudioRecoverListNewActivity.this).dismissDialog();
                }

                @Override
                public void onVipClick() {
                    getAdHelper(AudioRecoverListNewActivity.this).dismissDialog();
                    VipGuideConfigBean showConfig = ConfigManager.getVipGuideConfig(4);
                    // is_show == 1 shows the countdown text. Otherwise the VIP page opens through
                    // ACTION_VIEW, and an empty URL returns without navigating.
                    if (showConfig != null && showConfig.getIs_show() == 1) {
                        showCountDownText(AudioRecoverListNewActivity.this, showConfig.getText(), showConfig.getCountdown());
                    } else {
                        String path = SchemeRouter.getVipComboUrl(getExportGuideTag(AudioRecoverListNewActivity.this));
                        if (TextUtils.isEmpty(path)) return;
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(path));
                        startActivity(intent);
                    }
                }
            });
            recoverDialog.updateViews();
            recoverDialog.setFunctionType(actionName);
            recoverDialog.show();
        }

    }

    public final void loadBannerText() {
        ExportConfigNewBean exportConfig = ConfigManager.getExportConfig();
        if (exportConfig != null) {
            // 直接拿广告配置没有请求下来就有可能为空
            List<String> findBannerTxt = exportConfig.getFind_banner_txt();

            // 回显示免费次数
            int freeCount = SimplifyUtil.getOneWatchAdFreeExportNum();
            if (SimplifyUtil.isNewExportConfig()) {
                // 新逻辑显示个数
                if (!SimplifyUtil.checkIsGoh()) {
                    // The free-export line is only added for users who fail checkIsGoh, have a
                    // positive count, and have a non-null list. It is appended to the list taken
                    // from the config.
                    if (freeCount > 0 && findBannerTxt != null) {
                        findBannerTxt.add("剩余免费导出" + freeCount + "个文件");
                    }
                }
            }
            if (!ListUtils.isNullOrEmpty(findBannerTxt)) {
                // Both marquees share one adapter and therefore show the same lines.
                MarqueeAdapter adapter = new MarqueeAdapter(findBannerTxt);
                noticeMarqueeTop.setAdapter(adapter);
                noticeMarqueeTop.startMarquee();

                bottomMarqueeView.setAdapter(adapter);
                bottomMarqueeView.startMarquee();
            } else {
                noticeMarqueeTop.setVisibility(View.GONE);
                bottomMarqueeView.setVisibility(View.GONE);
            }
        } else {
            noticeMarqueeTop.setVisibility(View.GONE);
            bottomMarqueeView.setVisibility(View.GONE);
        }
    }

    public final void initScanViewModel() {
        // The factory gets the application rather than the activity, and the provider is scoped to
        // this activity.
        viewModelProvider = ViewModelProviders.of(this, new FileScanViewModel.ImageInfoFactory(AppGlobals2.getApplication()));
        scanViewModel = viewModelProvider.get(FileScanViewModel.class);
        // 观察扫描结果ImageScan.java 刷新
        scanViewModel.getScanLiveData().observeForever(imageScanObserver);
        scanViewModel.prepareScan();
        // 配置扫描参数
        scanViewModel.setFileFilter("audio", childFileType);

        // 配置扫描文件类型
        List<String> sourceTypes = new ArrayList<>();
        // The "全部" setting expands to every supported format. Any other value scans only that one
        // format, in lowercase.
        if (SimplifySetConfigUtil.getScanerVideoForamt().equals("全部")) {
            sourceTypes.addAll(FormatUtils.asList(FormatConstants.SUPPORTED_FORMATS));
        } else {
            sourceTypes.add(SimplifySetConfigUtil.getScanerVideoForamt().toLowerCase());
        }
        scanViewModel.setFileTypes(sourceTypes);

        // With permission already granted, the success path runs at once. Otherwise the presenter
        // asks for it.
        if (PermissionChecker.hasStoragePermission()) {
            showRegisterReadWritePermissionsSuccess();
        } else {
            mPresenter.requestReadWritePermission();
        }
    }

    /**
     * 显示扫描动画，停止空列表动画
     */
    public final void startScanAnimation() {
        scanAnimView.setVisibility(View.VISIBLE);
        this.emptyAnimation.setVisibility(View.GONE);
        scanAnimView.setImageAssetsFolder("images");
        scanAnimView.setAnimation("scan_anim.json");
        scanAnimView.setCacheComposition(true);
        scanAnimView.Ooooooo(true);
        scanAnimView.ooOO();
        LottieAnimationView emptyAnimation = this.emptyAnimation;
        if (emptyAnimation != null && emptyAnimation.Oooooo()) {
            this.emptyAnimation.OoooOOO();
        }
    }

    public final void scrollListBy(float dy) {
        // 如果 RecyclerView 正在计算布局，直接忽略本次滚动请求
        if (fileRecyclerView.isComputingLayout()) {
            return;
        }

        // 获取 RecyclerView 的总滚动范围和可视范围
        int scrollRange = fileRecyclerView.computeVerticalScrollRange();
        int visibleExtent = fileRecyclerView.computeVerticalScrollExtent();
        // 计算滚动条的滑动比例
        float scrollRatio = (scrollRange - visibleExtent) * 1f / (visibleExtent - checkIcon.getHeight());
        // 转换为 RecyclerView 需要滚动的像素量
        int scrollDistance = (int) (scrollRatio * dy);

        try {
            // 估算 RecyclerView 中需要滚动多少行
            int approximateRowsToScroll = scrollDistance / fileAdapter.getItemHeight();
            // Below 40 rows the list scrolls by pixels. Above that it jumps to a position, because
            // scrollBy would lay out every row in between. Example: height 100 and distance 5000
            // give 50 rows, so it jumps.
            if (Math.abs(approximateRowsToScroll) < 40) {
                // 如果滚动的行数较少，直接使用像素滚动
                fileRecyclerView.scrollBy(0, scrollDistance);
            } else {
                // 如果滚动的行数较多，直接跳转到指定位置
                LinearLayoutManager layoutManager = (LinearLayoutManager) fileRecyclerView.getLayoutManager();
                int currentPosition = layoutManager.findFirstVisibleItemPosition();
                int targetPosition = currentPosition + approximateRowsToScroll;

                // 跳转到目标位置
                fileRecyclerView.scrollToPosition(targetPosition);
            }
        } catch (Exception e) {
            e.printStackTrace(); // 捕获并记录异常
        }
    }
}
