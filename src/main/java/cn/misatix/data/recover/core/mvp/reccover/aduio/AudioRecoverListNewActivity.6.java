package cn.misatix.data.recover.core.mvp.reccover.aduio;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import cn.belvotor.chat.recovery.manager.AdHelper;
import cn.belvotor.chat.recovery.manager.AdManager2;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.AudioPreviewDialog;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.ExportDialog;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.adevent.RecoverFinishHitAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.mvp.ui.common.popup.FirstVipGuidePop;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;

import java.io.File;
import java.util.List;

public class AudioRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2>
        implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {
    public FileSelectAdapter fileAdapter;
    public ExportDialog scanSettingHelper;

    public RecoverSuccessDialog audioPlayer;
    public FirstVipGuidePop firstVipGuidePop;
    public PraiseDialog adPopup;
    public AudioPreviewDialog permissionHelper;
    public TextView countTextView;
    public MarqueeView bottomMarqueeView;
    public FreeExportDialog playlistHelper;


    public AdManager2 adBannerView;
    public ConfirmDialog3 sizeFilterPop;
    public ConfirmDialog3 dateFilterPop;
    public ConfirmDialog3 datePickerHelper;



    public ConfirmDialog presenterHelper;
    public AdHelper exportHelper;
    public FilteOnlyOneSelectDatepicker onlyOneFilterPopupOne;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public FilteOnlyOneSelectDatepicker onlyOneFilterPopupTwo;
    public FilteOnlyOneSelectDatepicker dateFilterPicker;
    public FilteSortSelectDatepicker sortFilterPopup;

    public String exportLabel = "导出";
    public String selectedPath = null;
    public String scanCompleteMessage = "扫描完成，共扫描到";
    public String scanTipMessage = "如果您的音频较多，可点击右上角【筛选】按钮查找。";
    /**
     * Page index chooses the ad code on exit: 1 gives 7, 3 gives 9, anything else gives 8.
     */
    public int pageIndex;

    public int scanMode = 0;
    public String actionName = "导出";
    public String exitConfirmMessage = "退出后再次进入需重新扫描，确认退出吗？";
    /**
     * Passed to the ad manager as its count on every recordClickPosition call.
     */
    public int maxScanCount = 0;
    public boolean adGuideShown = false;
    /**
     * Starts true and is cleared only when the praise dialog is closed.
     */
    public boolean praisePending = true;


    /**
     * With the ad flow enabled, this only posts an event and neither shows a dialog nor finishes.
     * Page 1 maps to code 7, page 3 to 9 and every other page to 8.
     */
    public final void handleExitRequest() {
        if (SchemeRouter.isAdFlowEnabled()) {
            if (this.pageIndex == 1) {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 7, "recover_audio"));
            } else if (this.pageIndex == 3) {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 9, "recover_audio"));
            } else {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 8, "recover_audio"));
            }
        } else if (getPackageName().equals("cn.belvotor.photo.scanner.pro") || getPackageName().equals("cn.yunzhimi.topspeed.recovery") || getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            showExitAdHelper();
        } else if (getPackageName().equals("cn.yunxiaozhi.photo.recovery.restore.diskdigger")) {
            showExitAdHelper();
        } else {
            // Open filter popups are dismissed first so none of them stays over the exit
            // confirmation.
            setWindowAlpha(this, false);
            if (this.onlyOneFilterPopupOne != null && this.onlyOneFilterPopupOne.isShowing()) {
                this.onlyOneFilterPopupOne.dismiss();
            }
            if (this.timeFilterPopup != null && this.timeFilterPopup.isShowing()) {
                this.timeFilterPopup.dismiss();
            }
            if (this.onlyOneFilterPopupTwo != null && this.onlyOneFilterPopupTwo.isShowing()) {
                this.onlyOneFilterPopupTwo.dismiss();
            }
            if (this.dateFilterPicker != null && this.dateFilterPicker.isShowing()) {
                this.dateFilterPicker.dismiss();
            }
            if (this.sortFilterPopup != null && this.sortFilterPopup.isShowing()) {
                this.sortFilterPopup.dismiss();
            }
            // The message is read only when the dialog is first built, so later changes to
            // exitConfirmMessage do not reach an existing dialog.
            if (this.dateFilterPop == null) {
                this.dateFilterPop = new ConfirmDialog3(this.mActivity, this.exitConfirmMessage, "取消", "确认");
            }
            this.dateFilterPop.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
                @Override
                public void onConfirm() {
                    getDateFilterPop(AudioRecoverListNewActivity.this).dismiss();
                    if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                        if (getCurrentIndex(AudioRecoverListNewActivity.this) == 1) {
                            RxBus.getInstance().post(new ShowAdEvent(7, "recover_audio"));
                        } else if (getCurrentIndex(AudioRecoverListNewActivity.this) == 3) {
                            RxBus.getInstance().post(new ShowAdEvent(9, "recover_audio"));
                        } else {
                            RxBus.getInstance().post(new ShowAdEvent(8, "recover_audio"));
                        }
                    }
                    // Scan state is reset before finish so that a new entry starts a fresh scan.
                    triggerResetScanState(AudioRecoverListNewActivity.this);
                    AudioRecoverListNewActivity.this.finish();
                }

                @Override
                public void onCancel() {
                    getDateFilterPop(AudioRecoverListNewActivity.this).dismiss();
                }

            });
            this.dateFilterPop.show();
        }
    }

    public final void showExitAdHelper() {
        setWindowAlpha(this, false);
        if (this.onlyOneFilterPopupOne != null && this.onlyOneFilterPopupOne.isShowing()) {
            this.onlyOneFilterPopupOne.dismiss();
        }
        if (this.timeFilterPopup != null && this.timeFilterPopup.isShowing()) {
            this.timeFilterPopup.dismiss();
        }
        if (this.onlyOneFilterPopupTwo != null && this.onlyOneFilterPopupTwo.isShowing()) {
            this.onlyOneFilterPopupTwo.dismiss();
        }
        if (this.dateFilterPicker != null && this.dateFilterPicker.isShowing()) {
            this.dateFilterPicker.dismiss();
        }
		
        if (this.sortFilterPopup != null && this.sortFilterPopup.isShowing()) {
            this.sortFilterPopup.dismiss();
        }
        // The dialog is created once, but its listener is replaced on every call. Unlike the
        // dialog in handleExitRequest, cancel here is the exit path and confirm only dismisses.
        if (exportHelper == null) {
            exportHelper = new AdHelper(this.mActivity);
        }
        exportHelper.setListener(new ConfirmDialog3.DialogClickListener() {

            @Override
            public void onConfirm() {
                getExportHelper(AudioRecoverListNewActivity.this).dismiss();
            }

            @Override
            public void onCancel() {
                getExportHelper(AudioRecoverListNewActivity.this).dismiss();
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (getCurrentIndex(AudioRecoverListNewActivity.this) == 1) {
                        RxBus.getInstance().post(new ShowAdEvent(7, "recover_photo"));
                    } else if (getCurrentIndex(AudioRecoverListNewActivity.this) == 3) {
                        RxBus.getInstance().post(new ShowAdEvent(9, "recover_photo"));
                    } else {
                        RxBus.getInstance().post(new ShowAdEvent(8, "recover_photo"));
                    }
                }
                triggerResetScanState(AudioRecoverListNewActivity.this);
                AudioRecoverListNewActivity.this.finish();
            }
        });
        exportHelper.show();
    }


    public final void showFirstVipGuide() {
        if (firstVipGuidePop == null) {
            firstVipGuidePop = new FirstVipGuidePop(this);
        }
        firstVipGuidePop.setOnColseListener(new FirstVipGuidePop.OnCloseListener() {
            @Override
            public void onClose() {
            }
        });
        firstVipGuidePop.showPopupWindow();

    }


    /**
     * The dialog is created once and reused, so when actionName matches none of the three labels
     * it keeps whatever content an earlier call set. actionName must stay non-null, because a
     * switch on a null String throws.
     */
    public final void showExportDialog() {
        if (scanSettingHelper == null)
            scanSettingHelper = new ExportDialog(AudioRecoverListNewActivity.this);
        switch (actionName) {
            case "分享":
                scanSettingHelper.setContent("确认分享该文件吗？");
                break;
            case "导出":
                scanSettingHelper.setContent("确认导出选中文件吗？");
                break;
            // For delete, scanMode is the number shown in the message, so it has to hold the
            // selected count before this runs.
            case "删除":
                scanSettingHelper.setContent("确认删除这" + scanMode + "个文件吗？");
                break;
        }
        scanSettingHelper.setActionText(actionName);
        scanSettingHelper.setOnColseListener(
                new ExportDialog.ExportGuideListener() {


                    @Override
                    public void onClose() {
                        // The close-click hook fires only when all of these hold: the new export
                        // config is active, guide_popup_show is 0, ad_guidePopup_closeClick is 1,
                        // ads are open and recovery is not free.
                        ExportConfigNewBean config = ConfigManager.getExportConfig();
                        if (SimplifyUtil.isNewExportConfig()) {
                            if (config != null && config.getGuide_popup_show() == 0) {
                                if (config.getAd_guidePopup_closeClick() == 1 && SchemeRouter.isAdOpen() && !SimplifyUtil.isRecoverFree()) {
                                    if (getFolderSelector(AudioRecoverListNewActivity.this) != null) {
                                        getFolderSelector(AudioRecoverListNewActivity.this).show();

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onOpenVip() {
                        // Config slot 4 decides between the in-app VIP guide and an external link.
                        // An empty link does nothing.
                        VipGuideConfigBean payBean = ConfigManager.getVipGuideConfig(4);
                        if (payBean != null && payBean.getIs_show() == 1) {
                            showVipGuideDialog(AudioRecoverListNewActivity.this, payBean.getText(), payBean.getCountdown());
                        } else {
                            String info = SchemeRouter.getJumpUrl(getExportGuideTag(AudioRecoverListNewActivity.this));
                            if (TextUtils.isEmpty(info))
                                return;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info));
                            startActivity(intent);
                        }
                    }
                });
        scanSettingHelper.show();
    }

    public final void showDeleteConfirm(List<FileSelectBean> fileSelectBeans) {
        String actionText = "确认删除这" + scanMode + "个音频吗？";
        // Only the first call's text goes to the constructor, so the content is set again on every
        // call. The listener is replaced each time so that it captures the current list.
        if (presenterHelper == null) {
            presenterHelper = new ConfirmDialog(mActivity, actionText, "取消", "确认");
        }
        presenterHelper.setContent(actionText);
        presenterHelper.setOnDialogClickListener(
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                        getPresenterHelper(AudioRecoverListNewActivity.this).dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        getPresenterHelper(AudioRecoverListNewActivity.this).dismiss();
                        ((RecoverFilePresenter2) getPresenter(AudioRecoverListNewActivity.this)).deleteFiles(fileSelectBeans);
                    }
                }
        );
        presenterHelper.show();
    }

    public final void showExportConfirm(List<FileSelectBean> fileSelectBeans) {
        String actionText = "确认" + exportLabel + "选中音频吗？";
        // Same reuse rule as the delete dialog. The listener always exports the list passed in the
        // latest call.
        if (datePickerHelper == null) {
            datePickerHelper = new ConfirmDialog3(mActivity, actionText, "取消", "确认");
        }
        datePickerHelper.setContent(actionText);
        datePickerHelper.setOnDialogClickListener(
                new ConfirmDialog3.DialogClickListener() {
                    @Override
                    public void onCancel() {
                        getDatePickerHelper(AudioRecoverListNewActivity.this).dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        getDatePickerHelper(AudioRecoverListNewActivity.this).dismiss();
                        ((RecoverFilePresenter2) getMainPresenter(AudioRecoverListNewActivity.this)).exportFiles(fileSelectBeans, getSortOrder(AudioRecoverListNewActivity.this), "音频");

                    }
                }
        );
        datePickerHelper.show();
    }

    public final void showRescanConfirm() {
        if (sizeFilterPop == null) {
            sizeFilterPop = new ConfirmDialog3(this.mActivity, "您确认重新扫描吗？",
                    "取消",
                    "确认");
        }
        sizeFilterPop.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onCancel() {
                getSizeFilterPop(AudioRecoverListNewActivity.this).dismiss();
            }

            @Override
            public void onConfirm() {
                getSizeFilterPop(AudioRecoverListNewActivity.this).dismiss();
                // Confirming dismisses the dialog before triggerToggleSelectAll runs.
                triggerToggleSelectAll(AudioRecoverListNewActivity.this);
            }
        });
        sizeFilterPop.show();
    }

    public final void showFreeExportDialog(String path) {
        // Callbacks and the "recover_audio" tag are attached only on first creation. Later calls
        // change only the shown path.
        if (playlistHelper == null) {
            playlistHelper = new FreeExportDialog(AudioRecoverListNewActivity.this);
            playlistHelper.setListener(new FreeExportDialog.VipGuideListener() {
                @Override
                public void onOpenVip() {
                    String info = SchemeRouter.getJumpUrl(getExportGuideTag(AudioRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(info))
                        return;
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(info));
                    startActivity(intent);
                }

                @Override
                public void onWatchAd() {
                    // Only the two video types show a loading dialog, and it is cleared after 5000
                    // ms. Any other value, including the default, does nothing.
                    String free_type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(free_type) || "video_incentive".equals(free_type)) {
                        showLoadingDialog();
                        // The no-argument Handler binds to the calling thread's looper, so this
                        // needs to run on the main thread.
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
            }, "recover_audio");
        }
        playlistHelper.setContent(path);
        playlistHelper.show();

    }

    public void playAudio(File audioFile) {
        if (permissionHelper == null) {
            permissionHelper = new AudioPreviewDialog(AudioRecoverListNewActivity.this);
        }
        // The preview dialog is reused across files. A null file throws here.
        permissionHelper.play(audioFile.getName(), audioFile.getAbsolutePath(), "");
    }

    public final void showCountDownText(String content, int num) {
        if (adPopup == null) {
            adPopup = new PraiseDialog(AudioRecoverListNewActivity.this);
        }
        adPopup.setPraiseConfig(SimplifyUtil.getPraiseCloseConfit().getInduce_praise_config());
        adPopup.setListener(new PraiseDialog.PraiseDialogListener() {
            @Override
            public void onPraise() {
                AudioRecoverListNewActivity.this.setClickExperienceVip(true);
            }

            @Override
            public void onClose() {
                AudioRecoverListNewActivity activity = AudioRecoverListNewActivity.this;
                activity.praisePending = false;
                showAdContent(activity, content, num);
            }

        });
        // The flag is stored before the dialog is shown, so it is set even if the user closes the
        // dialog without praising.
        SPCommonUtil.set("is_show_praise", 1);
        adPopup.show();
    }

    /**
     * The 200 dp spacer footer is added on every call, before any branch is taken.
     */
    public final void refreshScanView() {
        if (bottomMarqueeView != null) {
            bottomMarqueeView.setVisibility(View.GONE);
        }
        int bannerHeight = DensityUtil.dp2px(200.0F);
        fileAdapter.addFooterView(AppLinkUtil.createSpacerView(this, bannerHeight));
        // Branches are exclusive. If the ad guide was already shown, only the ad footer is added
        // and no scan result is announced.
        if (adGuideShown) {
            addAdFooter();
        } else
            if (SchemeRouter.isAdFlowEnabled()) {
                // The count is the adapter's current list size. For example, 12 items produce the
                // text "共扫描到12个音频".
                int size = fileAdapter.getData().size();
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    RxBus.getInstance().post(new ShowScanResultAdEvent(14, "扫描完成", AudioRecoverListNewActivity.this, "共扫描到" + size + "个音频"));
                } else {
                    RxBus.getInstance().post(new ShowScanResultAdEvent(14, scanCompleteMessage + size + "个音频", AudioRecoverListNewActivity.this, scanTipMessage));
                }
            } else {
                if (audioPlayer == null) {
                    audioPlayer = new RecoverSuccessDialog(AudioRecoverListNewActivity.this);
                    audioPlayer.setDismissOnTouchOutside(true);
                }
                int size = fileAdapter.getData().size();
                // The path label is updated only on this branch and only when selectedPath is
                // non-empty. For example, path "A" with 5 items shows "A(5)".
                if (!TextUtils.isEmpty(selectedPath))
                    countTextView.setText(selectedPath + "(" + size + ")");
                audioPlayer.setTitle(scanCompleteMessage + size + "个音频");
                audioPlayer.setContent(scanTipMessage);
                // For this package, the title and content are replaced after the shared setup, and
                // the count moves into the content.
                if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
                    audioPlayer.setTitle("扫描完成");
                    audioPlayer.setContent(scanCompleteMessage + size + "个音频");
                }
                audioPlayer.setShowCancel(false);
                audioPlayer.show();

            }
    }

    public final void recordClickPosition(String position) {
        // The ad manager is reused. The count and click position are set again on each call.
        // Finishing refreshes the edit state.
        if (adBannerView == null)
            adBannerView = new AdManager2(this, "recover_audio");
        adBannerView.setCount(maxScanCount);
        adBannerView.setClickPosition(position);
        adBannerView.setListener(new AdManager2.RecoverAdListener() {
            @Override
            public void onFinish() {
                triggerRefreshEditState(AudioRecoverListNewActivity.this);
            }
        });
        adBannerView.show();
    }

}
