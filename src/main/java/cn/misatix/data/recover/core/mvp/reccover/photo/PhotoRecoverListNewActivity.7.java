package cn.misatix.data.recover.core.mvp.reccover.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.belvotor.chat.recovery.manager.AdRecoverDialog;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.PraiseDialog2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.viewmodel.ImageScanViewModel;

import com.airbnb.lottie.LottieAnimationView;
import java.util.ArrayList;
import java.util.List;

public class PhotoRecoverListNewActivity extends BaseServiceActivity<ImageRecoverPresenter> implements ImageRecoverContract.ImageRecoverView, RecoverListCallback, View.OnClickListener {

    public RecoverSuccessDialog adHelper;
    public String scanCompleteText = "扫描完成，共扫描到";
    public String filterHintText = "如果您的照片较多，可点击右上角【筛选】按钮查找.";

    public FreeExportDialog adFreeDialog;
    public VipOpenDialog guideDialog;

    public int fakeProgress = 0;
    public boolean isAdHit = false;

    public final void showScanResult() {
        if (marqueeView2 != null) {
            marqueeView2.setVisibility(View.GONE);
        }
        // Appends 200 dp of blank footer space after the list items.
        imageAdapter.addFooterView(AppLinkUtil.createSpacerView(this, DensityUtil.dpToPx(200.0F)));

        // When the scan was paused for an ad, the ad footer replaces the completion popup and the
        // method stops here.
        if (isAdHit){
            addAdFooter();
            return;
        }
        // 扫描完成后弹窗提示
        if (SchemeRouter.isWhitelistedPackage()) {
            int size = imageAdapter.getData().size();
            new StringBuilder().append("size:").append(size);
            if (getPackageName().equals("cn.zhixiaohui.phone.recovery")){
                RxBus.getDefault().post(new ShowScanResultAdEvent(14, "扫描完成", this, "共扫描到" + size + "张照片"));
                return;
            }
            RxBus.getDefault().post(new ShowScanResultAdEvent(14, scanCompleteText + size + "张照片", this, filterHintText));
        } else {
            // Created once and reused; later scans only replace its texts.
            if (adHelper == null) {
                adHelper = new RecoverSuccessDialog(this);
                adHelper.setNewVersion(true);
            }
            int size = imageAdapter.getData().size();
            if (!TextUtils.isEmpty(currentPath)) {
                exportCountText.setText(currentPath + "(" + size + ")");
            }
            adHelper.setContent(scanCompleteText + size + "张照片");
            adHelper.setHit(filterHintText);
            if (getPackageName().equals("com.zlj.picture.recover.restore.master")){
                adHelper.setContent("扫描完成");
                adHelper.setHit(scanCompleteText + size + "张照片");
            }
            if (getPackageName().equals("cn.zhixiaohui.phone.recovery")){
                adHelper.setContent("扫描完成\n共扫描到" + size + "张照片");
                adHelper.setHit("");
            }
            // Not cancelable, so the back key does not dismiss the dialog; it has to be closed
            // through its own controls.
            adHelper.setCancelable(false);
            adHelper.show();
        }
    }


    public final void stopScanAnimation() {
        if (lottieView != null && lottieView.Oooooo()) {
            lottieView.OoooOOO();
        }
        // The finish animation plays whether or not the scan animation was still running.
        playScanFinishAnim();
    }

    /**
     * 更新导出/恢复按钮区域的显示、文案与事件
     */
    public final void updateExportButton() {
        if (SimplifyUtil.isNewExportConfig()) {
            setupBannerText();
            exportLayout.setVisibility(View.GONE);
        } else {
            if (SimplifyUtil.checkIsGoh()) {
                exportLayout.setVisibility(View.GONE);
                return;
            }

            new StringBuilder().append("SimplifyUtil.isAdRecoverAllFree():").append(SimplifyUtil.isAdRecoverAllFree());

            exportLayout.setVisibility(SimplifyUtil.isAdRecoverAllFree() ? View.GONE : View.VISIBLE);
            if (SimplifyUtil.isAdRecoverAllFree()) {
                exportLayout.setVisibility(View.GONE);
                return;
            }
            // Replaces any listener left from an earlier call with one that does nothing; only the
            // watch-ad branch installs a working one.
            exportLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                }
            });

            // The watch-ad branch further down is reached only when the pay entry is off or
            // recovering is free, and ad-free recovery is shown.
            if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || SimplifyUtil.isShowAdFreeReorecover()) {
                if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || !SimplifyUtil.isShowAdFreeReorecover()) {
                    if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) && !SimplifyUtil.isShowAdFreeReorecover()) {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            freeExportText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "张】，点击可预览大图，提前知道导出效果");
                        } else {
                            updateVipGuide();
                        }
                    } else if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) && SimplifyUtil.isShowAdFreeReorecover()) {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            freeExportText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "张】，点击可预览大图，提前知道导出效果");
                        } else {
                            updateVipGuide();
                        }
                    }
                } else if (SimplifyUtil.isCanWatchAdRecover()) {
                    // 显示剩余免费数量，点击后弹出看广告领取的弹窗
                    exportLayout.setVisibility(View.VISIBLE);
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        freeExportText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "张，观看广告获取免费导出机会 >>");
                    } else {
                        freeExportText.setText("观看广告获取免费导出机会 >>");
                    }
                    exportLayout.setOnClickListener(new ViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            actionType = "底部浮条";
                            PhotoRecoverListNewActivity.triggerRefresh(PhotoRecoverListNewActivity.this);
                            String desc = "看广告可免费获得导出/删除/分享" + SimplifyUtil.getWatchAdExportNum() + "张";
                            // A value of 1000000 is treated as unlimited and gets its own wording.
                            if (SimplifyUtil.getWatchAdExportNum() == 1000000) {
                                desc = "看广告可领取无限导出/删除/分享福利";
                            }
                            PhotoRecoverListNewActivity.getMediaHelper(PhotoRecoverListNewActivity.this).setTexts(desc, "");
                        }
                    });
                } else if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                    freeExportText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "张");
                } else {
                    updateVipGuide();
                }
            } else {
                // 直接展示vip指引
                updateVipGuide();
            }
        }
    }

    /**
     * 根据剩余免费数量刷新受影响的列表项
     */
    public final void refreshChangedItems() {
        int currentNum = ScanFreeUtil.getRemainingFreeNum(fileTypeName,filePath);
        // When the adapter is missing, the count is still stored, so the next call compares
        // against the new value.
        if (currentNum == selectedCount || imageAdapter == null) {
            selectedCount = currentNum;
            return;
        }
        int old = selectedCount;
        selectedCount = currentNum;
        // Redraws every row that was free under either the old or the new count. For example,
        // going from 5 to 2 rebinds rows 0 to 4, so rows 2 to 4 lose their free marking.
        int update = Math.max(currentNum, old);
        imageAdapter.setFreeCount(currentNum);
        for (int i = 0; i < update; i++) {
            imageAdapter.notifyItemChanged(i);
        }
    }

    /**
     * 显示免费导出对话框
     * @param freeNum 对话框内容
     */
    public final void showAdFreeDialog(String freeNum) {
        // The dialog and its listener are built once; later calls only update the content text.
        if (adFreeDialog == null) {
            adFreeDialog = new FreeExportDialog(this);
            adFreeDialog.setListener(new FreeExportDialog.VipGuideListener() {
                @Override
                public void onVipClick() {
                    String url = SchemeRouter.getVipComboUrl(adConfigKey);
                    if (TextUtils.isEmpty(url)) return;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }

                @Override
                public void onWatchAd() {
                    String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    // The loading dialog is shown only for the two video ad types and is always
                    // closed by the timer after 5 seconds.
                    if ("video_full".equals(type) || "video_incentive".equals(type)) {
                        showLoadingDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 5000L);
                    }
                }

                @Override
                public void cancel() {

                }
            }, "recover_photo");
        }
        adFreeDialog.setContent(freeNum);
        adFreeDialog.show();
    }

    public TextView exportCountText;
    public LottieAnimationView lottieView;
    public TextView countText;
    public TextView freeExportText;
    public TextView picNumTwoText;
    public MarqueeView marqueeView2;
    public LinearLayout exportLayout;
    public AdRecoverDialog mediaHelper;
    public PraiseDialog2 networkHelper;
    public ImageRecoverAnim2Adapter imageAdapter;
    public ImageScanViewModel scanViewModel;
    public int selectedCount;
    public String exportLabel = "导出";
    public List<String> pathList = new ArrayList<>();
    public String currentPath = null;

    public final void showExportLimitDialog() {
        ExportConfigNewBean bean = ConfigManager.getExportConfig();
        if (SimplifyUtil.isNewExportConfig()) {
            // The guide popup needs the export config, the pay entry, recovering not free, ad-free
            // recovery shown and guide_popup_show equal to 1. Otherwise the user can watch an ad
            // or gets a limit-reached toast.
            if (bean != null && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && SimplifyUtil.isShowAdFreeReorecover()
                    && bean.getGuide_popup_show() == 1) {
                showGuidePopup();
                return;
            }
            if (SimplifyUtil.isCanWatchAdRecover()) {
                showWatchAdDialog();
            } else {
                showToast("您当前使用次数已达上限");
            }
            return;
        }
        if (mediaHelper == null) {
            mediaHelper = new AdRecoverDialog(this);
        }
        // The listener is set again on every call, replacing the one from the previous call on the
        // reused dialog.
        mediaHelper.setListener(new AdRecoverDialog.DialogActionListener() {
            @Override
            public void onFreeNumClick() {
                PhotoRecoverListNewActivity.getMediaHelper(PhotoRecoverListNewActivity.this).dismissDialog();
            }

            @Override
            public void onVipClick() {
                getMediaHelper(PhotoRecoverListNewActivity.this).dismissDialog();

                VipGuideConfigBean vipGuideConfig = ConfigManager.getVipGuideConfig(3);
                // The VIP guide hint is used only when config 3 exists and is_show is 1; otherwise
                // the VIP page opens from its URL, and nothing happens if the URL is empty.
                if (vipGuideConfig != null && vipGuideConfig.getIs_show() == 1) {
                    showScanHint(PhotoRecoverListNewActivity.this, vipGuideConfig.getText(), vipGuideConfig.getCountdown());
                } else {
                    String url = SchemeRouter.getVipComboUrl(adConfigKey);
                    if (TextUtils.isEmpty(url)) return;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        mediaHelper.updateViews();
        mediaHelper.setFunctionType(actionType);
        mediaHelper.show();
    }

    public String actionType = "导出";
    public String adConfigKey = "引导弹框_照片查找列表_导出";
    public boolean includeHidden = true;

    public final void showPraiseDialog(BaseActivity context) {
        if (networkHelper == null) {
            networkHelper = new PraiseDialog2(context);
        }
        networkHelper.setPraiseConfig(SimplifyUtil.getPraiseCloseConfit().getTrue_praise_config());
        networkHelper.show();
    }

    /**
     * 选择一个按钮，其它按钮不能选择
     */
    public void selectSingleCheckBox(CheckBox selectedCheckBox, List<CheckBox> checkBoxList) {
        // The selected box becomes unclickable so tapping it again cannot uncheck it. Every other
        // box is unchecked and made clickable again. The selected box's checked state is left to
        // the caller.
        for (CheckBox checkBox : checkBoxList) {
            if (checkBox == selectedCheckBox) {
                selectedCheckBox.setClickable(false);
            } else {
                checkBox.setChecked(false);
                checkBox.setClickable(true);
            }
        }
    }

    public void startScan() {
        playScanAnim();
        scanViewModel.setScanPaths(pathList);
        scanViewModel.startScan();
        // Resets the cap to 0 on every scan; a stored cap is applied only when the pause-ad branch
        // below is taken.
        scanViewModel.setMaxShowCount(0);
        if (marqueeView2 != null) {
            marqueeView2.setVisibility(View.VISIBLE);
        }
        setupBannerText();
        imageAdapter.reset();
        boolean showPauseAd = (Boolean) SPCommonUtil.get("is_show_ad_scan_pause_img", Boolean.FALSE);
        // The timed pause applies only outside the goh mode, for a whitelisted package, with the
        // pause ad enabled both by SimplifyUtil and by the stored "is_show_ad_scan_pause_img"
        // flag. Otherwise isAdHit is cleared so showScanResult shows the normal result.
        if (!SimplifyUtil.checkIsGoh() && SchemeRouter.isWhitelistedPackage() && SimplifyUtil.isShowScanPuaseAd() && showPauseAd) {
            int pauseSeconds = (Integer) SPCommonUtil.get("ad_scan_pause_time", 3);
            isAdHit = true;
            int maxShowCount = (Integer) SPCommonUtil.get("scan_max_show_count", 0);
            scanViewModel.setMaxShowCount(maxShowCount);
            // 扫描一段时间后暂停，并把进度显示在 1~30 之间
            exportLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is read again when the timer fires, so clearing isAdHit before the
                    // delay ends keeps the scan from being paused.
                    if (!isAdHit) {
                        return;
                    }
                    fakeProgress = PhotoRecoverListNewActivity.getScanProgress(PhotoRecoverListNewActivity.this).getProgress();
                    PhotoRecoverListNewActivity.pauseScan(PhotoRecoverListNewActivity.this);
                    PhotoRecoverListNewActivity.getScanViewModel(PhotoRecoverListNewActivity.this).pause();
                    // Clamps the shown progress into 1 to 30. A reading below 10 becomes a random
                    // 1 to 9, one above 30 becomes a random 20 to 29, and 10 to 30 is kept as is.
                    if (fakeProgress < 10) {
                        fakeProgress = (int) (Math.random() * 9.0) + 1;
                    }
                    if (fakeProgress > 30) {
                        fakeProgress = (int) (Math.random() * 10.0) + 20;
                    }
                    PhotoRecoverListNewActivity.setClickPosition(PhotoRecoverListNewActivity.this, "扫描暂停");
                }
            }, pauseSeconds * 1000);
        } else {
            isAdHit = false;
        }
        LinearLayout adHitLayout = findViewById(R.id.ll_ad_hit);
        if (adHitLayout != null) {
            adHitLayout.setVisibility(View.GONE);
        }
    }

    public String fileTypeName = "";
    public String filePath = "";

    public final void enableIncludeHidden() {
        includeHidden = true;
    }

    @Override
    public void updateDataCount() {
        // Both labels always show the same total of loaded items.
        countText.setText("" + imageAdapter.getData().size());
        picNumTwoText.setText("" + imageAdapter.getData().size());
    }

    @Override
    public void onItemSelected(ImageInfo imageInfo, int position) {
        mPresenter.refreshSelection(imageAdapter.getData());
    }

    // everyType: 3=分享，2=删除，其他=导出
    @Override
    public void moveItem(List<ImageInfo> selectList, int everyType) {
        // An empty or null selection shows a toast and returns in all three actions.
        if (everyType == 3) {
            if (ListUtils.isNullOrEmpty(selectList)) {
                showToast("请先选择需要分享的照片");
                return;
            }
            // A single photo goes through the presenter; two or more are shared together.
            if (selectList.size() == 1) {
                mPresenter.shareImage(selectList.get(0));
            } else {
                shareImages(selectList);
            }
            return;
        }
        if (everyType == 2) {
            if (ListUtils.isNullOrEmpty(selectList)) {
                showToast("请先选择需要删除的照片");
                return;
            }
            // Deletion goes straight to confirmation in goh mode or when checkMode is true.
            // Otherwise the ad is shown only when ad-delete is on, no non-VIP delete count is
            // left, and recovering is not all free.
            if (SimplifyUtil.checkIsGoh()) {
                confirmDelete(selectList);
            } else if (!SimplifyUtil.checkMode()) {
                if (!SimplifyUtil.isShowAdDelete() || SimplifyUtil.getNoTViPCanDeleteCount() > 0 || SimplifyUtil.isAdRecoverAllFree()) {
                    confirmDelete(selectList);
                } else {
                    showRecoverAd("", 4);
                }
            } else {
                confirmDelete(selectList);
            }
            return;
        }
        if (ListUtils.isNullOrEmpty(selectList)) {
            showToast("请先选择要" + exportLabel + "的照片");
            return;
        }
        if (SimplifyUtil.checkIsGoh()) {
            showSelectConfirmDialog(selectList);
        } else {
            // The export ad appears only when the selection is larger than the remaining free
            // export count. For example, 3 photos with 2 free exports left shows the ad, and 2
            // photos goes to confirmation.
            if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover() && selectList.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                showRecoverAd("", 4);
                guideDialog.setTitles("剩余免费删除张数不足", "开通会员无限制使用");
            } else {
                showSelectConfirmDialog(selectList);
            }
        }
    }
}
