package cn.misatix.data.recover.core.mvp.reccover.zip;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import cn.belvotor.chat.recovery.manager.AppEventBus;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.DeleteDialog;
import cn.belvotor.chat.recovery.manager.ExitDialog;
import cn.belvotor.chat.recovery.manager.ExportDialog;
import cn.belvotor.chat.recovery.manager.AdFreeDialog;
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.RecoverAdDialog;
import cn.belvotor.chat.recovery.manager.RecoverCallback;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.ZipRecoverContract;
import cn.misatix.data.recover.core.mvp.reccover.zip.ZipRecoverPresenter;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.adevent.RecoverFinishHitAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.mvp.ui.common.popup.FirstVipGuidePop;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Page listing zip archive results. Its dialogs and popups are created on first use and reused
 * afterwards, so per-call state is set again each time one opens.
 */
public class ZipRecoverListNewActivity extends BaseServiceActivity<ZipRecoverPresenter> implements ZipRecoverContract.RecoverView, RecoverCallback, View.OnClickListener {
    public String exportLabel = "导出";

    public ConfirmDialog bannerAd;
    public AdFreeDialog adFreeRecoverDialog;
    public DeleteDialog cacheHelper;
    public ConfirmDialog exportSelectedDialog;

    public ConfirmDialog exitConfirmDialog;
    public ExitDialog exitAdDialog;

    public int selectedCount2;

    public int recoverType;

    public ExportDialog confirmActionDialog;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public FilteOnlyOneSelectDatepicker dateFilterPopup;
    public FilteOnlyOneSelectDatepicker firstFilterPopup;
    public FilteOnlyOneSelectDatepicker typeFilterPopup;
    public FilteSortSelectDatepicker sortFilterPopup;

    public LinearLayout adTopLayout;
    public List<FilterSelectBean> timeFilters = new ArrayList<>();
    public PraiseDialog adBanner;
    public FirstVipGuidePop firstVipGuidePop;

    public String actionType = "导出";// 当前操作类型：导出、分享、删除

    public final void handleExit() {
        // When this holds, only the event is posted; no dialog opens and finish() is not called
        // here. recoverType 1 maps to 7, 3 to 9, and any other value to 8.
        if (SchemeRouter.shouldHitFinishAd()) {
            if (recoverType == 1) {
                AppEventBus.getInstance().post(new RecoverFinishHitAdEvent(this, 7, "RECOVER_zip"));
            } else if (recoverType == 3) {
                AppEventBus.getInstance().post(new RecoverFinishHitAdEvent(this, 9, "RECOVER_zip"));
            } else {
                AppEventBus.getInstance().post(new RecoverFinishHitAdEvent(this, 8, "RECOVER_zip"));
            }
        } else {
            // Only these four package names get the ad exit dialog; every other build gets the
            // plain confirm dialog below.
            if (getPackageName().equals("cn.belvotor.photo.scanner.pro") || getPackageName().equals("cn.yunzhimi.topspeed.recovery") || getPackageName().equals("com.zlj.picture.recover.restore.master") || getPackageName().equals("cn.yunxiaozhi.photo.recovery.restore.diskdigger")) {
                showExitAdDialog();
            } else {
                setWindowDim(this, false);
                // Each filter popup stays null until first opened, hence the null checks. Any
                // popup for which Oooo0oO() is true gets OooO0oO() before the exit dialog shows.
                if (dateFilterPopup != null && dateFilterPopup.Oooo0oO()) {
                    dateFilterPopup.OooO0oO();
                }
                if (timeFilterPopup != null && timeFilterPopup.Oooo0oO()) {
                    timeFilterPopup.OooO0oO();
                }
                if (firstFilterPopup != null && firstFilterPopup.Oooo0oO()) {
                    firstFilterPopup.OooO0oO();
                }
                if (typeFilterPopup != null && typeFilterPopup.Oooo0oO()) {
                    typeFilterPopup.OooO0oO();
                }
                if (sortFilterPopup != null && sortFilterPopup.Oooo0oO()) {
                    sortFilterPopup.OooO0oO();
                }
                if (exitConfirmDialog == null) {
                    exitConfirmDialog = new ConfirmDialog(mActivity,
                            "退出后再次进入需重新扫描，确认退出吗？",
                            "取消", "确认");
                }
                // The listener is set on every call, so it replaces the one from the previous exit
                // attempt while the dialog instance is reused.
                exitConfirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        ZipRecoverListNewActivity.getInterstitialAd(ZipRecoverListNewActivity.this).dismiss();
                        // Ad events are posted only when both checks are false; refreshCount runs
                        // either way before finish().
                        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                            if (ZipRecoverListNewActivity.getPageSortType(ZipRecoverListNewActivity.this) == 1) {
                                AppEventBus.getInstance().post(new ShowAdEvent(7, "RECOVER_zip"));
                            } else if (ZipRecoverListNewActivity.getPageSortType(ZipRecoverListNewActivity.this) == 3) {
                                AppEventBus.getInstance().post(new ShowAdEvent(9, "RECOVER_zip"));
                            } else {
                                AppEventBus.getInstance().post(new ShowAdEvent(8, "RECOVER_zip"));
                            }
                        }
                        ZipRecoverListNewActivity.refreshCount(ZipRecoverListNewActivity.this);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        ZipRecoverListNewActivity.getInterstitialAd(ZipRecoverListNewActivity.this).dismiss();
                    }
                });
                exitConfirmDialog.show();
            }
        }
    }

    public final void showExitAdDialog() {
        setWindowDim(this, false);
        if (dateFilterPopup != null && dateFilterPopup.Oooo0oO()) {
            dateFilterPopup.OooO0oO();
        }
        if (timeFilterPopup != null && timeFilterPopup.Oooo0oO()) {
            timeFilterPopup.OooO0oO();
        }
        if (firstFilterPopup != null && firstFilterPopup.Oooo0oO()) {
            firstFilterPopup.OooO0oO();
        }
        if (typeFilterPopup != null && typeFilterPopup.Oooo0oO()) {
            typeFilterPopup.OooO0oO();
        }
        if (sortFilterPopup != null && sortFilterPopup.Oooo0oO()) {
            sortFilterPopup.OooO0oO();
        }

        if (exitAdDialog == null) {
            exitAdDialog = new ExitDialog(mActivity);
        }
        // Here the two buttons act the other way round from the confirm dialog: onConfirm only
        // dismisses and stays, while onCancel is the path that leaves the page.
        exitAdDialog.setListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                ZipRecoverListNewActivity.getScanResultHelper(ZipRecoverListNewActivity.this).dismiss();
            }

            @Override
            public void onCancel() {
                ZipRecoverListNewActivity.getScanResultHelper(ZipRecoverListNewActivity.this).dismiss();
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (ZipRecoverListNewActivity.getPageSortType(ZipRecoverListNewActivity.this) == 1) {
                        AppEventBus.getInstance().post(new ShowAdEvent(7, "recover_photo"));
                    } else if (ZipRecoverListNewActivity.getPageSortType(ZipRecoverListNewActivity.this) == 3) {
                        AppEventBus.getInstance().post(new ShowAdEvent(9, "recover_photo"));
                    } else {
                        AppEventBus.getInstance().post(new ShowAdEvent(8, "recover_photo"));
                    }
                }

                ZipRecoverListNewActivity.refreshCount(ZipRecoverListNewActivity.this);
                finish();
            }
        });
        exitAdDialog.show();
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
        firstVipGuidePop.show();
    }

    public final void showConfirmActionDialog() {
        if (confirmActionDialog == null) {
            confirmActionDialog = new ExportDialog(this);
        }
        // A null actionType throws NullPointerException here. A value outside the three labels
        // leaves the message from the last call unchanged, since matching is exact string
        // equality.
        switch (actionType) {
            case "导出":
                confirmActionDialog.setMessage("确认导出选中文件吗？");
                break;
            case "分享":
                confirmActionDialog.setMessage("确认分享该文件吗？");
                break;
            case "删除":
                // The count is read when the dialog opens, so selectedCount2 must be updated
                // before this call.
                confirmActionDialog.setMessage("确认删除这" + selectedCount2 + "个文件吗？");
                break;
        }
        confirmActionDialog.setActionType(actionType);
        confirmActionDialog.setOnColseListener(new ExportDialog.ExportGuideListener() {
            @Override
            public void onClose() {
                ExportConfigNewBean exportConfigNewBean = ConfigManager.getExportConfig();
                if (SimplifyUtil.isNewExportConfig()) {
                    // The pay popup appears only when all five conditions hold and the helper is
                    // non-null; otherwise closing does nothing more.
                    if (exportConfigNewBean != null && exportConfigNewBean.getGuide_popup_show() == 0
                            && exportConfigNewBean.getAd_guidePopup_closeClick() == 1
                            && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
                        if (ZipRecoverListNewActivity.getDialogHelper(ZipRecoverListNewActivity.this) != null) {
                            ZipRecoverListNewActivity.getDialogHelper(ZipRecoverListNewActivity.this).show();
                        }
                    }
                }
            }

            @Override
            public void onGuideAction() {
                VipGuideConfigBean vipGuideConfigBean = ConfigManager.getVipGuideConfig(4);
                // The VIP guide config fetched with 4 decides between showing in-page content and
                // opening the combo URL through an ACTION_VIEW intent.
                if (vipGuideConfigBean != null && vipGuideConfigBean.getIs_show() == 1) {
                    ZipRecoverListNewActivity.showAdContent(ZipRecoverListNewActivity.this,
                            vipGuideConfigBean.getText(), vipGuideConfigBean.getCountdown());
                } else {
                    String url = SchemeRouter.getVipComboUrl(
                            ZipRecoverListNewActivity.getEventName(ZipRecoverListNewActivity.this));
                    // A null or empty URL returns without opening anything.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
        confirmActionDialog.show();
    }

    /**
     * files is captured and handed to the presenter only when the user confirms; cancel deletes
     * nothing.
     */
    public final void showDeleteZipDialog(final List<FileSelectBean> files) {
        String message = "确认删除这" + selectedCount2 + "个压缩包吗？";
        if (cacheHelper == null) {
            cacheHelper = new DeleteDialog(mActivity, message, "取消", "确认");
        }
        // The constructor message is used only on first creation, so setting it on every call
        // keeps the count current for a reused dialog.
        cacheHelper.setMessage(message);
        cacheHelper.setOnDialogClickListener(new DeleteDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                ZipRecoverListNewActivity.getCacheHelper(ZipRecoverListNewActivity.this).dismiss();
                ((ZipRecoverPresenter) ZipRecoverListNewActivity.getRecoverPresenter(ZipRecoverListNewActivity.this))
                        .deleteSelected(files);
            }

            @Override
            public void onCancel() {
                ZipRecoverListNewActivity.getCacheHelper(ZipRecoverListNewActivity.this).dismiss();
            }
        });
        cacheHelper.show();
    }

    public final void showExportSelectedDialog(final List<FileSelectBean> files) {
        // exportLabel is read on each call, so changing it changes the wording the next time the
        // dialog opens.
        String message = "确认" + exportLabel + "选中压缩包吗？";
        if (exportSelectedDialog == null) {
            exportSelectedDialog = new ConfirmDialog(mActivity, message, "取消", "确认");
        }
        exportSelectedDialog.setMessage(message);
        exportSelectedDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                ZipRecoverListNewActivity.getRewardAd(ZipRecoverListNewActivity.this).dismiss();

                // 执行导出操作
                ((ZipRecoverPresenter) ZipRecoverListNewActivity.getPresenter(ZipRecoverListNewActivity.this))
                        .exportWithType(files, ZipRecoverListNewActivity.getCurrentPage(ZipRecoverListNewActivity.this),
                        "压缩包");
            }

            @Override
            public void onCancel() {
                ZipRecoverListNewActivity.getRewardAd(ZipRecoverListNewActivity.this).dismiss();
            }
        });
        exportSelectedDialog.show();
    }

    public RecoverAdDialog adController;
    public int scanProgress = 0;

    public boolean isSortAscending = true;

    public final void showRewardAdDialog(String clickPostion) {
        if (adController == null) {
            adController = new RecoverAdDialog(this, "RECOVER_zip");
        }
        // The dialog is reused, so progress and click position are set on every call before it
        // shows.
        adController.setScanProgress(scanProgress);
        adController.setClickPosition(clickPostion);
        adController.setListener(new RecoverAdDialog.RecoverAdListener() {
            @Override
            public void onAdClosed() {
                // 广告关闭回调
                ZipRecoverListNewActivity.invokeUpdateSelection(ZipRecoverListNewActivity.this);
            }
        });

        adController.show();
    }

    public final void showAdFreeDialog(String content) {
        if (adFreeRecoverDialog == null) {
            // The listener is attached only when the dialog is first built; later calls change
            // only the content.
            adFreeRecoverDialog = new AdFreeDialog(this);
            adFreeRecoverDialog.setListener(new AdFreeDialog.VipGuideListener() {
                @Override
                public void onVideoAdFinished() {
                    String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    // The stored type defaults to "", which matches neither value, so no loading
                    // is shown unless a video type was saved.
                    if ("video_full".equals(type) || "video_incentive".equals(type)) {
                        showLoadingDialog();
                        // Hides the loading 5000 ms (5 s) later. new Handler() binds to the
                        // calling thread's looper, so this must run on a thread that has one, such
                        // as the main thread.
                        new Handler().postDelayed(() -> dismissLoading(), 5000L);
                    }
                }

                @Override
                public void onBuyVip() {
                    String url = SchemeRouter.getVipComboUrl(
                            ZipRecoverListNewActivity.getEventName(ZipRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                }

                @Override
                public void cancel() {

                }

                private void dismissLoading() {
                    dismissLoadingDialog();
                }
            }, "RECOVER_zip");
        }
        adFreeRecoverDialog.setContent(content);
        adFreeRecoverDialog.show();
    }

    public final void showPraiseDialog(String text, int countdown) {
        if (adBanner == null) {
            adBanner = new PraiseDialog(this);
        }
        adBanner.setPraiseConfig(SimplifyUtil.getPraiseCloseConfit().getInduce_praise_config());
        adBanner.setListener(new PraiseDialog.PraiseDialogListener() {
            @Override
            public void onConfirm() {
                // isSortAscending is cleared before the countdown starts.
                isSortAscending = false;

                ZipRecoverListNewActivity.invokeStartCountdown(ZipRecoverListNewActivity.this, text, countdown);

            }

            @Override
            public void onCancel() {
                setClickExperienceVip(true);
            }
        });
        // The flag is stored before the dialog shows and regardless of which button is later
        // pressed.
        SPCommonUtil.set("is_show_praise", 1);
        adBanner.show();
    }


    public final void showRescanDialog() {
        if (bannerAd == null) {
            bannerAd = new ConfirmDialog(mActivity, "您确认重新扫描吗？", "取消", "确认");
        }
        bannerAd.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                ZipRecoverListNewActivity.getBannerAd(ZipRecoverListNewActivity.this).dismiss();
                ZipRecoverListNewActivity.invokeResetState(ZipRecoverListNewActivity.this);
            }

            @Override
            public void onCancel() {
                ZipRecoverListNewActivity.getBannerAd(ZipRecoverListNewActivity.this).dismiss();
            }
        });
        bannerAd.show();
    }

    public final void showFilterPopup() {
        if (firstFilterPopup == null) {
            // The popup is built once with the timeFilters list as it stands at that call; later
            // calls reuse the same popup and listener.
            firstFilterPopup = new FilteOnlyOneSelectDatepicker(this, timeFilters,
                    new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                        @Override
                        public void onItemSelected(FilterSelectBean bean, int index) {
                            // This passes true first; only the 全部 case turns it back to false.
                            ZipRecoverListNewActivity.invokeSetSelected(ZipRecoverListNewActivity.this,
                                    ZipRecoverListNewActivity.getEmptyText(ZipRecoverListNewActivity.this), true);
                            // An id matching no case keeps the previous two values but still
                            // reaches invokeUpdateStatus below.
                            switch (bean.getFilterId()) {
                                case 2021061: // 全部
                                    ZipRecoverListNewActivity.invokeSetSelected(ZipRecoverListNewActivity.this,
                                            ZipRecoverListNewActivity.getEmptyText(ZipRecoverListNewActivity.this), false);
                                    ZipRecoverListNewActivity.setSelectedSize(ZipRecoverListNewActivity.this, 0L);
                                    // The second argument is -1L only here and in the 10M以上 case,
                                    // the two labels that have no upper size.
                                    ZipRecoverListNewActivity.setLastClickTime(ZipRecoverListNewActivity.this, -1L);
                                    break;
                                case 2021066: // 1M以内
                                    ZipRecoverListNewActivity.setSelectedSize(ZipRecoverListNewActivity.this, 0L);
                                    // Bounds are in bytes. 1 * 1024 * 1024 is 1,048,576, so this
                                    // case passes 0 and 1,048,576. The products are int and are
                                    // widened to long; even 10 * 1024 * 1024 (10,485,760) stays
                                    // far below the int limit.
                                    ZipRecoverListNewActivity.setLastClickTime(ZipRecoverListNewActivity.this, 1 * 1024 * 1024);
                                    break;
                                case 2021067: // 1M至5M以内
                                    ZipRecoverListNewActivity.setSelectedSize(ZipRecoverListNewActivity.this, 1 * 1024 * 1024);
                                    ZipRecoverListNewActivity.setLastClickTime(ZipRecoverListNewActivity.this, 5 * 1024 * 1024);
                                    break;
                                case 2021068: // 5M至10M以内
                                    ZipRecoverListNewActivity.setSelectedSize(ZipRecoverListNewActivity.this, 5 * 1024 * 1024);
                                    ZipRecoverListNewActivity.setLastClickTime(ZipRecoverListNewActivity.this, 10 * 1024 * 1024);
                                    break;
                                case 2021069: // 10M以上
                                    ZipRecoverListNewActivity.setSelectedSize(ZipRecoverListNewActivity.this, 10 * 1024 * 1024);
                                    ZipRecoverListNewActivity.setLastClickTime(ZipRecoverListNewActivity.this, -1L);
                                    break;
                            }
                            ZipRecoverListNewActivity.invokeUpdateStatus(ZipRecoverListNewActivity.this);

                        }

                        @Override
                        public void dismiss() {

                        }
                    });
            firstFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        firstFilterPopup.o000O0oo(Gravity.BOTTOM);
        // Each call toggles. A popup for which Oooo0oO() is true gets OooO0oO(); otherwise it is
        // shown anchored to adTopLayout.
        if (firstFilterPopup.Oooo0oO()) {
            firstFilterPopup.OooO0oO();
        } else {
            firstFilterPopup.o0Oo0oo(true);
            firstFilterPopup.o000O00(true);
            firstFilterPopup.o000Ooo0(adTopLayout);
        }
    }


}
