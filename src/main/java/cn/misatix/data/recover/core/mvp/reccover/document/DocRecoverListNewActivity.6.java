package cn.misatix.data.recover.core.mvp.reccover.document;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.belvotor.chat.recovery.manager.AdHelper;
import cn.belvotor.chat.recovery.manager.AdManager2;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.ExportDialog;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.GuideCloseAdDialog;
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
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.mvp.ui.common.popup.FirstVipGuidePop;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Result list screen for recovered documents. It shows scan results and offers filter, sort,
 * export, delete and share actions, each behind a confirm dialog, along with VIP and ad prompts.
 * Every dialog and popup is created lazily and reused.
 */
public class DocRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {

    public TextView rescanButton;
    public LinearLayout filterAnchorLayout;

    public RecoverSuccessDialog scanController;
    public FirstVipGuidePop firstVipGuidePop;
    public ConfirmDialog3 filterPopupThree;
    public ConfirmDialog3 exportDialog;
    public ConfirmDialog deleteDialog;
    public String exportLabel = "导出";
    public FreeExportDialog freeTrialPop;
    public FilteOnlyOneSelectDatepicker firstFilterPopup;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public FilteOnlyOneSelectDatepicker sizeFilterPopup;
    public int selectedCount2;
    public String customTitle = null;
    public ExportDialog exportConfirmDialog;
    public FileSelectAdapter fileAdapter;
    public FilteOnlyOneSelectDatepicker dateFilterPopup;
    public FilteSortSelectDatepicker sortPopup;
    public List<FilterSelectBean> filterSizeList = new ArrayList<FilterSelectBean>();
    public List<FilterSelectBean> filterSourceList = new ArrayList<FilterSelectBean>();
    public String scanCompleteMessage = "扫描完成，共扫描到";
    public String filterHintMessage = "如果您的文档较多，可点击右上角【筛选】按钮查找.";
    public String actionLabel = "导出";

    public int adProgressPercent = 0;
    public MarqueeView marqueeView;
    public boolean adHitShown = false;
    public boolean isShowTips = true;
    public AdManager2 adBannerHelper;
    public AdHelper adHelper;
    public PraiseDialog adHelper2;

    /**
     * Restores the window dim, then closes any open filter or sort popup before showing the leave
     * dialog. Each popup is checked for null first because it is only created when first opened.
     */
    public final void dismissPopupsAndExit() {
        setWindowDim(this, false);
        if (null != firstFilterPopup && firstFilterPopup.isShowing()) {
            firstFilterPopup.dismiss();
        }
        if (null != timeFilterPopup && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        }
        if (null != sizeFilterPopup && sizeFilterPopup.isShowing()) {
            sizeFilterPopup.dismiss();
        }
        if (null != dateFilterPopup && dateFilterPopup.isShowing()) {
            dateFilterPopup.dismiss();
        }
        if (null != sortPopup && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        if (null == adHelper) {
            adHelper = new AdHelper(mActivity);
        }

        // The helper is cached, but the listener is set again on each call. Confirm only hides the
        // dialog and keeps the page open. Cancel is the path that leaves the page.
        adHelper.setListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                getAdHelper(DocRecoverListNewActivity.this).hide();
            }

            @Override
            public void onCancel() {
                getAdHelper(DocRecoverListNewActivity.this).hide();

                // The ad event is posted only when neither SimplifyUtil check is set. Page index 1
                // posts event 7, page 3 posts event 9, and every other page posts event 8.
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    if (getPageIndex(DocRecoverListNewActivity.this) == 1) {
                        RxBus.getDefault().post(new ShowAdEvent(7, "recover_photo"));
                    } else if (getPageIndex(DocRecoverListNewActivity.this) == 3) {
                        RxBus.getDefault().post(new ShowAdEvent(9, "recover_photo"));
                    } else {
                        RxBus.getDefault().post(new ShowAdEvent(8, "recover_photo"));
                    }
                }

                // The filter refresh runs before finish(), so it happens while the activity is
                // still alive.
                invokeRefreshFilter(DocRecoverListNewActivity.this);
                finish();
            }
        });
        adHelper.show();
    }

    public final void showPendingActionDialog() {
        if (null == exportConfirmDialog) {
            exportConfirmDialog = new ExportDialog(DocRecoverListNewActivity.this);
        }

        // The dialog is reused, so a label outside these three cases keeps whatever message an
        // earlier call set. The delete count is read from selectedCount2 at the moment the dialog
        // is shown.
        switch (actionLabel) {
            case "删除":
                exportConfirmDialog.setMessage("确认删除这" + selectedCount2 + "个文件吗？");
                break;
            case "导出":
                exportConfirmDialog.setMessage("确认导出选中文件吗？");
                break;
            case "分享":
                exportConfirmDialog.setMessage("确认分享该文件吗？");
                break;
            default:
                break;
        }

        exportConfirmDialog.setAction(actionLabel);
        exportConfirmDialog.setOnColseListener(new ExportDialog.ExportGuideListener() {
            @Override
            public void onShowVipGuide() {
                VipGuideConfigBean config = ConfigManager.getVipGuideConfig(4);
                // Config 4 with is_show == 1 shows a message with a countdown instead of opening
                // the VIP page. An empty VIP URL means no page is opened.
                if (null != config && config.getIs_show() == 1) {
                    invokeShowMessage(DocRecoverListNewActivity.this, config.getText(), config.getCountdown());
                }  else {
                    String vipId = SchemeRouter.getVipComboUrl(getExportStatEvent(DocRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(vipId)) {
                        return;
                    }
                    Intent inten = new Intent(Intent.ACTION_VIEW, Uri.parse(vipId));
                    startActivity(inten);
                }
            }

            @Override
            public void onCloseClick() {
                ExportConfigNewBean config = ConfigManager.getExportConfig();
                // Nothing happens unless the new export config is in use and present. The close
                // guide then needs all four conditions, and the helper may still be null.
                if (!SimplifyUtil.isNewExportConfig() || null == config) {
                    return;
                }
                if (config.getGuide_popup_show() == 0 && config.getAd_guidePopup_closeClick() == 1
                        && SchemeRouter.shouldShowPayEntry()
                        && !SimplifyUtil.isRecoverFree()) {
                    GuideCloseAdDialog helper = getToolbarHelper(DocRecoverListNewActivity.this);
                    if (helper != null) {
                        helper.show();
                    }
                }
            }
        });
        exportConfirmDialog.show();
    }

    public final void showDeleteSelectedDialog(final List<FileSelectBean> selectedList) {
        String notice = "确认删除这" + selectedCount2 + "个文档吗？";

        if (null == deleteDialog) {
            deleteDialog = new ConfirmDialog(mActivity, notice, "取消", "确认");
        }
        // The constructor text is used only when the dialog is first built, so the current count
        // must be set on every call. The listener is also replaced on every call so that confirm
        // deletes this call's selectedList rather than an earlier one.
        deleteDialog.setContent(notice);

        deleteDialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                getScanTimerHelper(DocRecoverListNewActivity.this).hide();

                ((RecoverFilePresenter2) getMainPresenter(DocRecoverListNewActivity.this)).deleteFiles(selectedList);
            }

            @Override
            public void onCancel() {
                getScanTimerHelper(DocRecoverListNewActivity.this).hide();
            }
        });
        deleteDialog.show();
    }

    public final void showFirstVipGuide() {
        if (null == firstVipGuidePop) {
            firstVipGuidePop = new FirstVipGuidePop(DocRecoverListNewActivity.this);
        }

        // The close listener is set on every show and does nothing.
        firstVipGuidePop.setOnColseListener(new FirstVipGuidePop.OnCloseListener() {
            @Override
            public void onClose() {
            }
        });

        firstVipGuidePop.show();
    }

    public final void showExportSelectedDialog(final List<FileSelectBean> mSelectedList) {
        String notice = "确认" + exportLabel + "选中文档吗？";

        if (null == exportDialog) {
            exportDialog = new ConfirmDialog3(mActivity, notice, "取消", "确认");
        }
        // Same as the delete dialog: content and listener are refreshed on each call, so confirm
        // exports the list and page current at this call.
        exportDialog.setContent(notice);

        exportDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                getFilterPopupOne(DocRecoverListNewActivity.this).hide();

                ((RecoverFilePresenter2) getPresenter(DocRecoverListNewActivity.this)).dispatchExport(mSelectedList,
                        getCurrentPage(DocRecoverListNewActivity.this), "文档");
            }

            @Override
            public void onCancel() {
                getFilterPopupOne(DocRecoverListNewActivity.this).hide();
            }
        });
        exportDialog.show();
    }

    public final void showFreeTrialPop(String content) {
        if (null == freeTrialPop) {
            freeTrialPop = new FreeExportDialog(DocRecoverListNewActivity.this);
            // The listener is attached only when the dialog is first created. Later calls just
            // change the content, so the callbacks must not depend on per-call arguments.
            freeTrialPop.setListener(new FreeExportDialog.VipGuideListener() {
                @Override
                public void onVipClick() {
                    String vipId = SchemeRouter.getVipComboUrl(getExportStatEvent(DocRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(vipId)) {
                        return;
                    }
                    Intent inten = new Intent(Intent.ACTION_VIEW, Uri.parse(vipId));
                    startActivity(inten);
                }

                @Override
                public void cancel() {
                }

                @Override
                public void onAdReward() {
                    // 需要开启定时器 5s
                    String adType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    // The loading dialog is only shown for these two stored ad types. It is
                    // dismissed after 5000 ms, so each reward of that kind blocks the screen for 5
                    // seconds.
                    if ("video_full".equals(adType)
                            || "video_incentive".equals(adType)) {
                        showLoadingDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 5000);
                    }
                }
            }, "recover_doc");
        }
        freeTrialPop.setContent(content);
        freeTrialPop.show();
    }



    public final void showScanResult() {
        if (null != marqueeView) {
            marqueeView.setVisibility(View.GONE);
        }
        fileAdapter.addFooterView(AppLinkUtil.createSpacerView(DocRecoverListNewActivity.this, DensityUtil.dp2px(200.0F)));
        // Once adHitShown is set, only the ad footer is added and no result dialog or event
        // follows.
        if (adHitShown) {
            addAdFooter();
            return;
        }
        // For whitelisted packages the result goes out as an event and the dialog below is never
        // built. Only this package name gets the short title with the count moved to the second
        // line.
        if (SchemeRouter.isWhitelistedPackage()) {
            int total = fileAdapter.getData().size();
            if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                RxBus.getDefault().post(new ShowScanResultAdEvent(14, "扫描完成", DocRecoverListNewActivity.this, "共扫描到" + total + "个文档"));
            } else {
                RxBus.getDefault().post(new ShowScanResultAdEvent(14, scanCompleteMessage + total + "个文档", DocRecoverListNewActivity.this, filterHintMessage));
            }
            return;
        }
        if (null == scanController) {
            scanController = new RecoverSuccessDialog(DocRecoverListNewActivity.this);
            scanController.setNewVersion(true);
        }
        int total = fileAdapter.getData().size();

        if (!TextUtils.isEmpty(customTitle)) {
            rescanButton.setText(customTitle + "(" + total + ")");
        }
        scanController.setContent(scanCompleteMessage + total + "个文档");
        scanController.setHit(filterHintMessage);

        // This package overrides the default texts set just above, so the override must stay after
        // them.
        if (getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            scanController.setContent("扫描完成");
            scanController.setHit(scanCompleteMessage + total + "个文档");
        }

        // The result dialog cannot be dismissed with back or outside taps, so the user has to use
        // its own buttons.
        scanController.setCancelable(false);
        scanController.show();
    }

    public final void showPraiseDialog(String tip, int dataSize) {
        if (null == adHelper2) {
            adHelper2 = new PraiseDialog(DocRecoverListNewActivity.this);
        }
        adHelper2.setPraiseConfig(SimplifyUtil.getPraiseCloseConfit().getInduce_praise_config());
        adHelper2.setListener(new PraiseDialog.PraiseDialogListener() {
            @Override
            public void onPositive() {
                // Choosing positive turns off tips on this page before the tip is shown.
                isShowTips = false;
                invokeShowTip(DocRecoverListNewActivity.this, tip, dataSize);
            }

            @Override
            public void onNegative() {
                setClickExperienceVip(true);
            }
        });
        // The praise flag is stored before the dialog is shown, so it stays recorded even if the
        // dialog is dismissed without a choice.
        SPCommonUtil.set("is_show_praise", 1);
        adHelper2.show();
    }

    public final void showRescanDialog() {
        if (null == filterPopupThree) {
            filterPopupThree = new ConfirmDialog3(mActivity, "您确认重新扫描吗？", "取消", "确认");
        }

        filterPopupThree.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                // Confirming stops the running scan. Cancel only hides the dialog.
                getFilterPopupThree(DocRecoverListNewActivity.this).hide();
                invokeStopScan(DocRecoverListNewActivity.this);
            }

            @Override
            public void onCancel() {
                getFilterPopupThree(DocRecoverListNewActivity.this).hide();
            }
        });

        filterPopupThree.show();
    }



    public final void showClickGuidePop(String clickPostion) {
        if (null == adBannerHelper) {
            adBannerHelper = new AdManager2(DocRecoverListNewActivity.this, "recover_doc");
        }
        // Progress and click position are pushed on every call, so the cached helper always shows
        // the values current at this call.
        adBannerHelper.setAdProgressPercent(adProgressPercent);
        adBannerHelper.setClickPosition(clickPostion);
        adBannerHelper.setListener(new AdManager2.RecoverAdListener() {
            @Override
            public void onAdClose() {
                invokeUpdateState(DocRecoverListNewActivity.this);
            }
        });
        adBannerHelper.show();
    }

    public final void showSortFilter() {
        if (null == sortPopup) {
            sortPopup = new FilteSortSelectDatepicker(DocRecoverListNewActivity.this, filterSourceList, new FilteSortSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean bean, int position) {
                    // Sort ids 2023001 to 2023005 map in order to sort types -1 to 3. An unknown
                    // id leaves the sort type unchanged, but the tips are still refreshed below.
                    switch (bean.getFilterId()) {
                        case 2023001:
                            setSortType(DocRecoverListNewActivity.this, -1);
                            break;
                        case 2023002:
                            setSortType(DocRecoverListNewActivity.this, 0);
                            break;
                        case 2023003:
                            setSortType(DocRecoverListNewActivity.this, 1);
                            break;
                        case 2023004:
                            setSortType(DocRecoverListNewActivity.this, 2);
                            break;
                        case 2023005:
                            setSortType(DocRecoverListNewActivity.this, 3);
                            break;
                    }

                    invokeExpandTips(DocRecoverListNewActivity.this);
                }

                @Override
                public void dismiss() {

                }
            });
        }
        sortPopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
        // 已显示则关闭，否则在排序按钮处显示
        if (sortPopup.isShowing()) {
            sortPopup.dismiss();
        } else {
            sortPopup.o0Oo0oo(true);
            sortPopup.o000O00(true);
            sortPopup.o00000O(0);
            sortPopup.showPopupWindow(findViewById(R.id.iv_sort_filter));
        }
    }

    public final void showSizeFilter() {
        if (null == sizeFilterPopup) {
            sizeFilterPopup = new FilteOnlyOneSelectDatepicker(DocRecoverListNewActivity.this, filterSizeList, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean bean, int position) {
                    // The size button is marked selected before the switch so that the reset case
                    // 2021061 can clear the mark again. Swapping this order would leave the button
                    // marked after a reset.
                    invokeSetViewSelected(DocRecoverListNewActivity.this, getDeleteText(DocRecoverListNewActivity.this), true);

                    // The ids map to size bands set as a lower and upper value: 2021066 is 0 to
                    // 1024 * 1024 (1,048,576), 2021067 up to 5 * 1024 * 1024 (5,242,880), 2021068
                    // up to 10 * 1024 * 1024 (10,485,760). 2021069 has no upper bound, and -1
                    // stands for that. Ids not listed change neither value.
                    switch (bean.getFilterId()) {
                        case 2021066:
                            setLastClickTime(DocRecoverListNewActivity.this, 0);
                            setEndTime(DocRecoverListNewActivity.this, 1024 * 1024);
                            break;
                        case 2021067:
                            setLastClickTime(DocRecoverListNewActivity.this, 1024 * 1024);
                            setEndTime(DocRecoverListNewActivity.this, 5 * 1024 * 1024);
                            break;
                        case 2021068:
                            setLastClickTime(DocRecoverListNewActivity.this, 5 * 1024 * 1024);
                            setEndTime(DocRecoverListNewActivity.this, 10 * 1024 * 1024);
                            break;
                        case 2021069:
                            setLastClickTime(DocRecoverListNewActivity.this, 10 * 1024 * 1024);
                            setEndTime(DocRecoverListNewActivity.this, -1);
                            break;
                        // 2021061 is the reset choice: it clears the marked state and restores the
                        // full range of 0 to -1.
                        case 2021061:
                            invokeSetViewSelected(DocRecoverListNewActivity.this, getDeleteText(DocRecoverListNewActivity.this), false);
                            setLastClickTime(DocRecoverListNewActivity.this, 0);
                            setEndTime(DocRecoverListNewActivity.this, -1);
                            break;
                    }

                    invokeExpandTips(DocRecoverListNewActivity.this);
                }

                @Override
                public void dismiss() {

                }
            });

            sizeFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        sizeFilterPopup.setPopupGravity(Gravity.BOTTOM);
        if (sizeFilterPopup.isShowing()) {
            sizeFilterPopup.dismiss();
        } else {
            sizeFilterPopup.o0Oo0oo(true);
            sizeFilterPopup.o000O00(true);

            sizeFilterPopup.showPopupWindow(filterAnchorLayout);
        }
    }
}
