package cn.misatix.data.recover.core.mvp.reccover.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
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
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.RecoverFileContract;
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
import cn.misatix.data.recover.core.mvp.ui.common.popup.FirstVipGuidePop;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Lists recovered videos with size and sort filters, and drives export, delete, share, rescan, VIP
 * and ad dialogs. Each dialog is created lazily on first use and reused afterwards.
 */
public class VideoRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2>
        implements RecoverFileContract.RecoverFileView, RecoverListCallback, View.OnClickListener {
    public boolean adEnabled = true;
    public boolean adVisible = false;
    public ConfirmDialog3 dialogFour;
    public FreeExportDialog scanHelper;
    public int selectedCount2;
    public PraiseDialog adHelper2;
    public AdHelper exitGuidePopup;
    public ExportDialog exportGuidePopup;
    public FirstVipGuidePop firstVipGuidePopup;
    public ConfirmDialog deleteConfirmDialog;
    /**
     * Holds "导出", "删除" or "分享" (export, delete, share), and showPendingActionDialog picks its
     * message from it.
     */
    public String actionType="导出";
    public String exportLabel="导出";
    public AdManager2 adPopup;
    public int adPosition=0;
    public String title=null;
    public LinearLayout bottomBarLayout;
    public TextView deleteText;
    public VideoAdapter videoAdapter;
    public FilteOnlyOneSelectDatepicker typeFilterPopup;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public FilteOnlyOneSelectDatepicker sizeFilterPopup;
    public FilteOnlyOneSelectDatepicker dateFilterPopup;
    public FilteSortSelectDatepicker sortFilterPopup;
    public ConfirmDialog3 dialogOne;
    public RecoverSuccessDialog progressPopup;
    public List<FilterSelectBean> sizeFilters = new ArrayList<>();
    public List<FilterSelectBean> sortFilters = new ArrayList<>();
    public MarqueeView marqueeView2;
    public String scanCompleteText="扫描完成，共扫描到";
    public String filterTipText="如果您的视频较多，可点击右上角【筛选】按钮查找.";

    public final void dismissPopupsAndExit() {
        // Undims first. Each filter popup that was built and whose Oooo0oO() is true then gets
        // OooO0oO(), the same pair the show methods toggle with.
        setActivityDim(this, false);
        if (typeFilterPopup!=null && typeFilterPopup.Oooo0oO())
            typeFilterPopup.OooO0oO();
        if (timeFilterPopup!=null && timeFilterPopup.Oooo0oO())
            timeFilterPopup.OooO0oO();
        if (sizeFilterPopup!=null && sizeFilterPopup.Oooo0oO())
            sizeFilterPopup.OooO0oO();
        if (dateFilterPopup!=null && dateFilterPopup.Oooo0oO())
            dateFilterPopup.OooO0oO();
        if (sortFilterPopup!=null && sortFilterPopup.Oooo0oO())
            sortFilterPopup.OooO0oO();
        if (exitGuidePopup==null)
            exitGuidePopup=new AdHelper(mActivity);
        // The listener is reset on each call, replacing any earlier one.
        exitGuidePopup.setListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                getScanHelperSecond(VideoRecoverListNewActivity.this).dismiss();
            }

            @Override
            public void onCancel() {
                getScanHelperSecond(VideoRecoverListNewActivity.this).dismiss();
                // Ad events are posted only when both SimplifyUtil checks are false. Source type 1
                // posts 7, 3 posts 9 and any other type posts 8.
                if (!SimplifyUtil.checkIsGoh()&&!SimplifyUtil.checkMode()){
                    if (getSourceType(VideoRecoverListNewActivity.this)==1){
                        RxBus.getInstance().post(new ShowAdEvent(7,"recover_photo"));
                    }else {
                        if (getSourceType(VideoRecoverListNewActivity.this)==3){
                            RxBus.getInstance().post(new ShowAdEvent(9,"recover_photo"));
                        }else {
                            RxBus.getInstance().post(new ShowAdEvent(8,"recover_photo"));
                        }
                    }
                }
                // Runs only on the cancel path and before finish(); confirm just closes the dialog
                // and stays on this screen.
                invokeUpdateFileList(VideoRecoverListNewActivity.this);
                VideoRecoverListNewActivity.this.finish();
            }
        });
        exitGuidePopup.show();
    }

    public final void showPendingActionDialog() {
        if (exportGuidePopup==null)
            exportGuidePopup=new ExportDialog(this);
        // Only these three labels change the message, and any other value keeps the text from the
        // previous call. actionType must not be null, since switching on a null String throws
        // NullPointerException.
        switch (actionType){
            case "导出":
                exportGuidePopup.setMessage("确认导出选中视频吗？");
                break;
            case "删除":
                exportGuidePopup.setMessage("确认删除这"+selectedCount2+"个视频吗？");
                break;
            case "分享":
                exportGuidePopup.setMessage("确认分享该视频吗？");
                break;
        }
        exportGuidePopup.setActionText(actionType);
        exportGuidePopup.setOnColseListener(new ExportDialog.ExportGuideListener() {
            @Override
            public void onGuideClose() {
                ExportConfigNewBean bean= ConfigManager.getExportConfig();
                if (SimplifyUtil.isNewExportConfig()){
                    // The recover guide shows only when all of these hold: new export config, a
                    // non-null bean, guide_popup_show 0, ad_guidePopup_closeClick 1, the pay entry
                    // shown and recovery not free.
                    if (bean!=null){
                        if (bean.getGuide_popup_show()==0){
                            if (bean.getAd_guidePopup_closeClick()==1){
                                if (SchemeRouter.shouldShowPayEntry()&&!SimplifyUtil.isRecoverFree()){
                                    if (getFileHelper(VideoRecoverListNewActivity.this)!=null)
                                        getFileHelper(VideoRecoverListNewActivity.this).showRecoverGuide();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onGuideConfirm() {

                VipGuideConfigBean bean=ConfigManager.getVipGuideConfig(4);
                // VIP guide config 4 with is_show 1 starts the countdown instead of opening the
                // purchase link.
                if (bean!=null&&bean.getIs_show()==1){
                    startCountDown(VideoRecoverListNewActivity.this,bean.getText(),bean.getCountdown());
                }else {
                    String url=SchemeRouter.getVipComboUrl(getGuideExportTag(VideoRecoverListNewActivity.this));
                    // A null or empty URL opens nothing.
                    if (TextUtils.isEmpty(url))return;
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
        exportGuidePopup.show();
    }

    public final void showDeleteDialog(final List<FileSelectBean> files) {
        String message="确认删除这"+selectedCount2+"个视频吗？";
        if (deleteConfirmDialog==null)
            deleteConfirmDialog=new ConfirmDialog(mActivity,message,"取消","确认");
        // The constructor message applies only on first creation, so it is set again to keep the
        // count in line with selectedCount2.
        deleteConfirmDialog.setMessage(message);
        // The listener is replaced on every call, so confirm deletes the list passed this time
        // rather than one from an earlier call.
        deleteConfirmDialog.setOnDialogClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                getExportHelper(VideoRecoverListNewActivity.this).dismiss();
                ((RecoverFilePresenter2) getMvpPresenter(VideoRecoverListNewActivity.this)).deleteSelected(files);
            }

            @Override
            public void onCancel() {
                getExportHelper(VideoRecoverListNewActivity.this).dismiss();
            }
        });
        deleteConfirmDialog.show();
    }

    public final void showFirstVipGuide() {
        if (firstVipGuidePopup==null)
            firstVipGuidePopup=new FirstVipGuidePop(this);
        firstVipGuidePopup.setOnColseListener(new FirstVipGuidePop.OnCloseListener() {
            @Override
            public void onClose() {

            }
        });
        firstVipGuidePopup.o000OoOO();
    }

    public final void showExportDialog(final List<FileSelectBean> files) {
        String message="确认"+exportLabel+"选中视频吗？";
        if (dialogOne==null)
            dialogOne=new ConfirmDialog3(mActivity,message,"取消","确认");
        // The constructor message applies only on first creation, and exportLabel may differ
        // between calls.
        dialogOne.setMessage(message);
        // The listener is replaced on every call, so confirm exports this call's files with the
        // current page.
        dialogOne.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                getPresenterOne(VideoRecoverListNewActivity.this).dismiss();
                ((RecoverFilePresenter2) presenterOf(VideoRecoverListNewActivity.this)).dispatchExport(files, getCurrentPage(VideoRecoverListNewActivity.this),"视频");
            }

            @Override
            public void onCancel() {
                getPresenterOne(VideoRecoverListNewActivity.this).dismiss();
            }
        });
        dialogOne.show();
    }

    public final void showVipGuide(String content) {
        if (scanHelper==null){
            (scanHelper=new FreeExportDialog(this)).setListener(new FreeExportDialog.VipGuideListener() {
                @Override
                public void onPayClick() {
                    String url=SchemeRouter.getVipComboUrl(getGuideExportTag(VideoRecoverListNewActivity.this));
                    // A null or empty URL opens nothing.
                    if (TextUtils.isEmpty(url))return;
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }

                @Override
                public void onAdClick() {
                    String rewardType= (String) SPCommonUtil.get("ad_free_reorecover_type","");
                    // Only these two stored reward types show the loading dialog, and any other
                    // value does nothing.
                    if ("video_full".equals(rewardType)||"video_incentive".equals(rewardType)) {
                        showLoadingDialog();
                        // A no-argument Handler posts to the looper of the thread that creates it.
                        // The loading dialog is dismissed after 5000 ms whatever the ad outcome.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        },5000);
                    }
                }

                @Override
                public void cancel() {

                }
            }, "recover_video");
        }
        scanHelper.setContent(content);
        scanHelper.show();
    }

    public final void showScanResult() {
        if (marqueeView2!=null)
            marqueeView2.setVisibility(View.GONE);
        // The 200 dp spacer is added before the branches, so it is present even when adVisible
        // returns early.
        videoAdapter.addFooterView(
                AppLinkUtil.createSpacerView(this, DensityUtil.dp2px(200F))
        );
        // When adVisible is set, the footer ad replaces both the posted event and the result
        // dialog.
        if (adVisible){
            showAdFooter();
            return;
        }

        if (SchemeRouter.isWhitelistedPackage()) {
            int count = videoAdapter.getData().size();
            // This package gets a fixed title with the count in the subtitle, while others use
            // scanCompleteText and filterTipText.
            if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                RxBus.getInstance().post(new ShowScanResultAdEvent(14, "扫描完成", this, "共扫描到" + count + "个视频"));
            }else {
                RxBus.getInstance().post(new ShowScanResultAdEvent(14, scanCompleteText + count + "个视频", this, filterTipText));
            }
        }
        else {
            if (progressPopup==null){
                progressPopup=new RecoverSuccessDialog(this);
                progressPopup.setNewVersion(true);
            }
            int count = videoAdapter.getData().size();
            // The title label is rewritten only when title is non-empty; otherwise deleteText
            // keeps its text.
            if (!TextUtils.isEmpty(title))
                deleteText.setText(title+"("+count+")");
            // For 12 videos the content reads scanCompleteText followed by "12个视频".
            progressPopup.setContent(scanCompleteText + count + "个视频");
            progressPopup.setHit(filterTipText);
            // This override must come after the defaults above. It moves the count line into the
            // hint and shortens the content to "扫描完成".
            if (getPackageName().equals("com.zlj.picture.recover.restore.master")){
                progressPopup.setContent("扫描完成");
                progressPopup.setHit(scanCompleteText + count + "个视频");
            }
            progressPopup.setCancelable(false);
            progressPopup.show();
        }
    }

    public final void showPraiseDialog(final String tag, final int countdownSeconds) {
        if (adHelper2==null)
            adHelper2=new PraiseDialog(this);
        adHelper2.setConfig(SimplifyUtil.getPraiseCloseConfit().getInduce_praise_config());
        adHelper2.setListener(new PraiseDialog.PraiseDialogListener() {
            @Override
            public void onPraiseClick() {
                // adEnabled is cleared before the ad dialog opens, with the same tag and countdown
                // passed on.
                adEnabled =false;
                showAdDialog(VideoRecoverListNewActivity.this,tag,countdownSeconds);
            }

            @Override
            public void onCancelPraise() {
                setClickExperienceVip(true);
            }
        });
        // The flag is stored before show, so it is recorded even if the dialog is closed without a
        // choice.
        SPCommonUtil.set("is_show_praise",1);
        adHelper2.show();
    }

    public final void showRescanDialog() {
        if (dialogFour==null)
            dialogFour=new ConfirmDialog3(mActivity,"您确认重新扫描吗？","取消","确认");
        dialogFour.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                // Confirm dismisses the dialog before invokeLoadData runs. The message is fixed,
                // so it is set only through the constructor.
                getSortFilterHelper(VideoRecoverListNewActivity.this).dismiss();
               invokeLoadData(VideoRecoverListNewActivity.this);
            }

            @Override
            public void onCancel() {
                getSortFilterHelper(VideoRecoverListNewActivity.this).dismiss();
            }
        });
        dialogFour.show();
    }

    public final void showAdPopup(String clickPosition) {
        if (adPopup==null)
            adPopup=new AdManager2(this,"recover_video");
        // Position and click position are refreshed on every call because the dialog object is
        // reused.
        adPopup.setPosition(adPosition);
        adPopup.setClickPosition(clickPosition);
        adPopup.setListener(new AdManager2.RecoverAdListener() {
            @Override
            public void onAdClose() {
                // Closing the ad moves on through invokeOnScanDone.
                invokeOnScanDone(VideoRecoverListNewActivity.this);
            }
        });
        adPopup.show();
    }

    public final void showSortFilter() {
        // Built once with the sortFilters list, and later calls reuse it.
        if (sortFilterPopup==null){
            sortFilterPopup=new FilteSortSelectDatepicker(this, sortFilters,new FilteSortSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean selectBean, int position) {
                    // Ids 2023001 to 2023005 map in order to positions -1 to 3. Any other id
                    // leaves the position unchanged, but invokeStopScanText still runs.
                    switch (selectBean.getFilterId()){
                        case 2023001:
                            setSelectedPosition(VideoRecoverListNewActivity.this,-1);
                            break;
                        case 2023002:
                            setSelectedPosition(VideoRecoverListNewActivity.this,0);
                            break;
                        case 2023003:
                            setSelectedPosition(VideoRecoverListNewActivity.this,1);
                            break;
                        case 2023004:
                            setSelectedPosition(VideoRecoverListNewActivity.this,2);
                            break;
                        case 2023005:
                            setSelectedPosition(VideoRecoverListNewActivity.this,3);
                            break;
                    }
                    invokeStopScanText(VideoRecoverListNewActivity.this);
                }

                @Override
                public void dismiss() {

                }
            });
            sortFilterPopup.o000O0o(new BasePopupWindow.OooOOO0() {
                @Override
                public void onDismiss() {
                }
            });
        }
        // gravity 85: bottom | right
        sortFilterPopup.o000O0oo(85);
        // A second call while Oooo0oO() is true takes the OooO0oO() branch, so the same button
        // toggles. Otherwise the popup is anchored to iv_sort_filter.
        if (sortFilterPopup.Oooo0oO()){
            sortFilterPopup.OooO0oO();
        }else {
            sortFilterPopup.o0Oo0oo(true);
            sortFilterPopup.o000O00(true);
            sortFilterPopup.o00000O(0);
            sortFilterPopup.o000Ooo0(findViewById(R.id.iv_sort_filter));
        }
    }

    public final void showSizeFilter() {
        // Built once with the sizeFilters list, and later calls reuse it.
        if (sizeFilterPopup==null){
            sizeFilterPopup=new FilteOnlyOneSelectDatepicker(this, sizeFilters,new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean selectBean, int position) {
                    // The tab is marked selected before the switch, and only 2021061 clears it
                    // again. An unknown id keeps the previous bounds, still marks the tab and
                    // still calls invokeStopScanText.
                    setTabSelected(VideoRecoverListNewActivity.this, getDateText(VideoRecoverListNewActivity.this),true);
                    // size ranges in bytes; -1 means no upper limit
                    switch (selectBean.getFilterId()){
                        case 2021061:
                            setTabSelected(VideoRecoverListNewActivity.this, getDateText(VideoRecoverListNewActivity.this),false);
                            setLastClickTime(VideoRecoverListNewActivity.this,0);
                            setMaxSize(VideoRecoverListNewActivity.this,-1);
                            break;
                        case 2021072:
                            setLastClickTime(VideoRecoverListNewActivity.this,0);
                            // 5*1024*1024 = 5,242,880 and 20*1024*1024 = 20,971,520. The value
                            // passed to setLastClickTime pairs with setMaxSize as the lower bound,
                            // giving 0 to 5 MiB, 5 to 20 MiB, and 20 MiB upward.
                            setMaxSize(VideoRecoverListNewActivity.this,5*1024*1024);
                            break;
                        case 2021073:
                            setLastClickTime(VideoRecoverListNewActivity.this,5*1024*1024);
                            setMaxSize(VideoRecoverListNewActivity.this,20*1024*1024);
                            break;
                        case 2021074:
                            setLastClickTime(VideoRecoverListNewActivity.this,20*1024*1024);
                            setMaxSize(VideoRecoverListNewActivity.this,-1);
                            break;
                    }
                    invokeStopScanText(VideoRecoverListNewActivity.this);
                }

                @Override
                public void dismiss() {

                }
            });
            sizeFilterPopup.o000O0o(new BasePopupWindow.OooOOO0() {
                @Override
                public void onDismiss() {
                }
            });
        }
        // gravity 80: bottom
        sizeFilterPopup.o000O0oo(80);
        // A second call while Oooo0oO() is true takes the OooO0oO() branch. Otherwise the popup is
        // anchored to bottomBarLayout.
        if (sizeFilterPopup.Oooo0oO()){
            sizeFilterPopup.OooO0oO();
        }else {
            sizeFilterPopup.o0Oo0oo(true);
            sizeFilterPopup.o000O00(true);
            sizeFilterPopup.o000Ooo0(bottomBarLayout);
        }
    }

}
