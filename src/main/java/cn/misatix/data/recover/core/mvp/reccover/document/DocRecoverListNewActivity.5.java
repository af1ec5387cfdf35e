package cn.misatix.data.recover.core.mvp.reccover.document;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import cn.belvotor.chat.recovery.manager.AdEventHelper;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.OnClickListener;
import cn.belvotor.chat.recovery.manager.RecoverFileContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.business.base.dialog.SingleBtnDialog;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.PraiseCloseConfigBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.adevent.RecoverFinishHitAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Document recovery result list. It handles the filter bar, the scan animations, the VIP banner,
 * the export and ad-unlock dialogs, and exit confirmation.
 */
public class DocRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverFileContract.RecoverFileView, RecoverListCallback, View.OnClickListener {

    public RecyclerView fileRecyclerView;
    public FileSelectAdapter fileAdapter;
    public LinearLayout filterTimeLayout, filterSortLayout, filterTypeLayout;
    public ImageView filterArrowView1, filterArrowView2, filterArrowView3;
    public LinearLayout adBannerLayout;
    public TextView emptyTitleText, filterTimeText2, deleteText, filterTypeText2;
    public FilteOnlyOneSelectDatepicker sizeFilterPopup;
    public FilteOnlyOneSelectDatepicker dateFilterPopup;
    public FilteSortSelectDatepicker sortPopup;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public FilteOnlyOneSelectDatepicker firstFilterPopup;
    public int selectedCount;
    public int exportType;
    public LottieAnimationView animationView, animationView2;
    public ConfirmDialog3 confirmDialog2;
    public CountdownDialog countdownDialog;
    public SingleBtnDialog singleBtnDialog;
    public AdEventHelper exportHelper;
    public String exitConfirmMessage = "退出后再次进入需重新扫描，确认退出吗？";
    public String exportStatEvent = "引导弹框_文档查找列表_导出";
    public boolean isShowTips = true;
    public AdUnlockDialog adDialog;
    public VipOpenDialog guideDialog;

    public ImageView dragHandleIcon;

    /**
     * 滚动
     */
    public final void scrollRecyclerByDelta(float dY) {

        // Scrolling while RecyclerView is computing layout is not allowed, so the drag step is
        // dropped.
        if (fileRecyclerView.isComputingLayout()) {
            return;
        }

        // Maps a drag of the handle onto content scroll. The scrollable range is divided by the
        // track length, which is the extent minus the handle height. For example, range 5000,
        // extent 1000 and handle 100 give 4000/900 ≈ 4.44, so dY 9 scrolls 40 px. The result is
        // truncated to int.
        int distance = (int) (1.0f * (fileRecyclerView.computeVerticalScrollRange() - fileRecyclerView.computeVerticalScrollExtent()) / (fileRecyclerView.computeVerticalScrollExtent() - dragHandleIcon.getHeight()) * dY);
        // The try also covers the item-height division and the LinearLayoutManager cast. Any
        // exception is printed and the step is skipped.
        try {
            int ITEM_OFFSET_THRESHOLD = 40;
            // Jumps under 40 rows scroll by pixels. Larger jumps go straight to a position so that
            // the rows in between are not laid out.
            if (Math.abs(distance / fileAdapter.getItemHeight()) < ITEM_OFFSET_THRESHOLD) {
                fileRecyclerView.scrollBy(0, distance);
            } else {
                int firstPosition = ((LinearLayoutManager) fileRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // With distance 6000 and item height 100, this moves 60 rows past the first
                // visible one.
                fileRecyclerView.scrollToPosition(firstPosition + distance / fileAdapter.getItemHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描完成动画
     */
    public final void showScanFinishAnimation() {
        // Only one of the two animation views is visible at a time. Here the finish view replaces
        // the scanning loop.
        animationView.setVisibility(View.GONE);
        animationView2.setVisibility(View.VISIBLE);
        animationView2.setImageAssetsFolder("images");
        animationView2.setAnimation("scan_finsh_anim.json");//动画的json文件
        animationView2.playAnimation();//开始播放动画
    }

    /**
     * 显示扫描动画
     */
    public final void showScanAnimation() {
        animationView.setVisibility(View.VISIBLE);
        animationView2.setVisibility(View.GONE);
        animationView.setImageAssetsFolder("images");//assets下的文件夹
        animationView.setAnimation("scan_anim.json");//动画的json文件
        animationView.setCacheComposition(true);
        animationView.loop(true); //设置动画循环播放
        animationView.playAnimation();//开始播放动画

        // The finish animation is acted on only while it is still running.
        if (animationView2 != null && animationView2.isAnimating()) {
            animationView2.OoooOOO();
        }
    }

    public final void updateVipGuide() {

        // Uses VIP guide config 2. The banner appears only if every condition holds and at least
        // one file is selected.
        VipGuideConfigBean vipGuideConfigBean = ConfigManager.getVipGuideConfig(2);
        if (!SimplifyUtil.checkIsGoh() && selectedCount > 0 && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && vipGuideConfigBean != null && vipGuideConfigBean.getIs_show() == 1) {
            adBannerLayout.setVisibility(View.VISIBLE);
            String text = vipGuideConfigBean.getText();
            // The config text uses "max_num" as a placeholder for the selected count. With 12
            // selected, "max_num" becomes "12".
            text = text.replace("max_num", selectedCount + "");
            emptyTitleText.setText(text);
            adBannerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner is clickable only when is_click is 1. An empty purchase URL opens
                    // nothing.
                    if (vipGuideConfigBean.getIs_click() == 1) {
                        String urlBuy = SchemeRouter.getVipComboUrl(getExportStatEvent(DocRecoverListNewActivity.this));
                        if (TextUtils.isEmpty(urlBuy)) {
                            return;
                        }
                        Intent commentBuyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlBuy));
                        startActivity(commentBuyIntent);
                    }
                }
            });
        } else {
            adBannerLayout.setVisibility(View.GONE);
        }
    }


    public final void setPickerTextColor(TextView textView, boolean iChecked) {
        // This package keeps its own picker colours, so nothing is changed for it.
        if (!this.getPackageName().equals("com.zlj.picture.recover.restore.master")) {

            if (iChecked) {
                textView.setTextColor(getResources().getColor(R.color.text_piceker_select));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_piceker_unselect));
            }
        }
    }

    /**
     * 重设筛选样式
     */
    public final void resetFilterStyle(TextView textView, ImageView imageView, LinearLayout linearLayout) {
        // All three tabs are reset before the chosen one is highlighted. Reversing the order would
        // wipe out the highlight when the passed views are among these tabs.
        filterTimeLayout.setBackgroundResource(R.color.translucent);//筛选背景
        filterSortLayout.setBackgroundResource(R.color.translucent);//排序背景
        filterTypeLayout.setBackgroundResource(R.color.translucent);//类型背景

        filterTimeText2.setTextColor(getColor(R.color.text_gray_222222));//筛选时间文字颜色
        deleteText.setTextColor(getColor(R.color.text_gray_222222));//筛选大小字体颜色
        filterTypeText2.setTextColor(getColor(R.color.text_gray_222222));//类型字体颜色

        filterArrowView2.setImageResource(R.mipmap.ic_new_filter_jt);//筛选时间+箭头
        //箭头颜色
        filterArrowView1.setImageResource(R.mipmap.ic_new_filter_jt);
        filterArrowView3.setImageResource(R.mipmap.ic_new_filter_jt);

        linearLayout.setBackgroundResource(R.drawable.shape_filter_b);//当前点击背景
        textView.setTextColor(getColor(R.color.white));//当前筛选文字白色
        imageView.setImageResource(R.mipmap.ic_new_filter_jt_w);//当前点击筛选箭头白色
    }

    /**
     * 开始导出
     */
    public final void startExportWithAd(int watchAdFreeExportNum) {
        // The helper is created once and reused on later exports.
        if (exportHelper == null) {
            exportHelper = new AdEventHelper(this);
        }

        // Under the new export config, export starts directly with no ad step.
        if (SimplifyUtil.isNewExportConfig()) {
            exportSelectedFiles();
        } else {
            exportHelper.setAdParams(watchAdFreeExportNum, 4, "recover_doc");
            exportHelper.show();
        }
    }

    public final void showTooManyFilesTip() {

        // The dialog is reused, but its texts and listener are set again on every call.
        if (singleBtnDialog == null) {
            singleBtnDialog = new SingleBtnDialog(this);
        }
        singleBtnDialog.setTitleText("");
        singleBtnDialog.setContentText("当前数量较多，建议分批\n依次导出，效率更高！");
        singleBtnDialog.setConfirmText("好的，我知道了");
        singleBtnDialog.setConfirmListener(new SingleBtnDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                getSingleBtnDialog(DocRecoverListNewActivity.this).dismiss();
            }
        });
        singleBtnDialog.show();
        // The flag is cleared each time this tip is shown.
        SPCommonUtil.set("all_select_hit_doc", false);
    }

    public final void showCountdownDialog(String text, int countdown) {
        if (countdownDialog == null) {
            countdownDialog = new CountdownDialog(this);
        }
        countdownDialog.setContent(text);
        countdownDialog.setCountDown(countdown);
        // The listener is replaced on every call, so only the most recent one is active.
        countdownDialog.setListener(new CountdownDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                String urlBuy = SchemeRouter.getVipComboUrl(getExportStatEvent(DocRecoverListNewActivity.this));
                if (TextUtils.isEmpty(urlBuy)) {
                    return;
                }
                Intent commentBuyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlBuy));
                startActivity(commentBuyIntent);
            }

            @Override
            public void onClose() {

            }
        });
        countdownDialog.show();
    }

    public final void onExitRequested() {
        // Whitelisted packages post a finish event and return without asking. exportType 1 maps to
        // 7, 3 maps to 9, and anything else maps to 8.
        if (SchemeRouter.isWhitelistedPackage()) {
            if (exportType == 1) {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 7, "recover_doc"));
            } else if (exportType == 3) {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 9, "recover_doc"));
            } else {
                RxBus.getInstance().post(new RecoverFinishHitAdEvent(this, 8, "recover_doc"));
            }
            return;
        }
        // These packages skip the confirmation dialog and exit through dismissPopupsAndExit.
        if (this.getPackageName().equals("cn.belvotor.photo.scanner.pro") || this.getPackageName().equals("cn.yunzhimi.topspeed.recovery") || this.getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            dismissPopupsAndExit();
            return;
        }

        if (this.getPackageName().equals("cn.yunxiaozhi.photo.recovery.restore.diskdigger")) {
            dismissPopupsAndExit();
            return;
        }

        setWindowDim(this, false);
        // Open filter popups are closed first so they do not stay above the confirmation dialog.
        if (firstFilterPopup != null && firstFilterPopup.isShowing()) {
            firstFilterPopup.dismiss();
        }
        if (timeFilterPopup != null && timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        }
        if (sizeFilterPopup != null && sizeFilterPopup.isShowing()) {
            sizeFilterPopup.dismiss();
        }
        if (dateFilterPopup != null && dateFilterPopup.isShowing()) {
            dateFilterPopup.dismiss();
        }
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        // The dialog is built once. exitConfirmMessage is read only at that point, so later
        // changes to it have no effect.
        if (confirmDialog2 == null) {
            confirmDialog2 = new ConfirmDialog3(mActivity, exitConfirmMessage, "取消", "确认");
        }

        confirmDialog2.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                getFilterPopupTwo(DocRecoverListNewActivity.this).dismiss();

                // An ad event is posted only outside both SimplifyUtil checks. The page index maps
                // the same way as exportType: 1 to 7, 3 to 9, otherwise 8.
                if (!SimplifyUtil.checkIsGoh()) {
                    if (!SimplifyUtil.checkMode()) {
                        if (getPageIndex(DocRecoverListNewActivity.this) == 1) {
                            RxBus.getInstance().post(new ShowAdEvent(7, "recover_doc"));
                        } else if (getPageIndex(DocRecoverListNewActivity.this) == 3) {
                            RxBus.getInstance().post(new ShowAdEvent(9, "recover_doc"));
                        } else {
                            RxBus.getInstance().post(new ShowAdEvent(8, "recover_doc"));
                        }
                    }
                }
                // The filter refresh runs before finish() on both the ad path and the no-ad path.
                invokeRefreshFilter(DocRecoverListNewActivity.this);
                DocRecoverListNewActivity.this.finish();
            }

            @Override
            public void onCancel() {
                getFilterPopupTwo(DocRecoverListNewActivity.this).dismiss();
            }
        }); // end of setOnDialogClickListener

        confirmDialog2.show();
    }

    public final void showAdFreeExportDialog(String visualDesc, int ad_location) {

        // Both dialogs are created once and reused. Their listeners are replaced on each call.
        if (guideDialog == null) {
            guideDialog = new VipOpenDialog(mActivity, exportStatEvent);
        }

        if (adDialog == null) {
            adDialog = new AdUnlockDialog(mActivity);
        }

        // The praise dialog takes precedence over everything below. It returns before any listener
        // is set or dialog is shown.
        if (isShowTips && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.checkIsGoh()) {
            PraiseCloseConfigBean praiseCloseConfigBean = SimplifyUtil.getPraiseCloseConfit();
            if (praiseCloseConfigBean != null && praiseCloseConfigBean.getFunction_praise_config() != null) {
                int num = praiseCloseConfigBean.getFunction_praise_config().getWatch_ad_num();
                // A missing key reads as 0 watched ads, so a config count of 0 is already met.
                int nowNum = (int) SPCommonUtil.get("watch_ad_num", 0);

                int retention_user_time_min = praiseCloseConfigBean.getRetention_user_time_min();
                int retention_user_time_max = praiseCloseConfigBean.getRetention_user_time_max();
                long start_app_time = (long) SPCommonUtil.get("start_app_time", 0l);
                int is_show_praise = (int) SPCommonUtil.get("is_show_praise", 0);

                if (!SimplifyUtil.isPraiseClose()) {
                    if (!SimplifyUtil.checkMode()) {
                        if (!SimplifyUtil.isTryGoh()) {
                            if (!SimplifyUtil.isFiveStar()) {
                                if (praiseCloseConfigBean.getFunction_praise_close() == 1) {
                                    if (nowNum >= num) {
                                        // Elapsed time since start_app_time must lie strictly
                                        // inside the min and max bounds, which are in seconds.
                                        // With min 60 and max 600, the praise dialog shows only
                                        // between 1 and 10 minutes after start.
                                        if (System.currentTimeMillis() - start_app_time > retention_user_time_min * 1000
                                                && System.currentTimeMillis() - start_app_time < retention_user_time_max * 1000) {
                                            // The praise dialog is shown only when is_show_praise
                                            // is 0.
                                            if (is_show_praise == 0) {
                                                showPraiseDialog(visualDesc, ad_location);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        adDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onReadAd() {
                // Only the video ad types get a loading dialog. It is dismissed after 5 seconds
                // whether or not the ad has appeared.
                String tag = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(tag) || "video_incentive".equals(tag)) {
                    showLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 5000);
                }
            }

            @Override
            public void onFiveStar() {
                // A user who is not logged in is sent to login instead. The store is opened only
                // for logged-in users, after the experience-VIP click and its time are recorded.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String urlLogin = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(urlLogin)) {
                        return;
                    }
                    Intent commentVipIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlLogin));
                    startActivity(commentVipIntent);
                } else {
                    setClickExperienceVip(true);
                    setClickExperienceVipTime(System.currentTimeMillis());
                    AppLinkUtil.openAppStore(getBaseActivity(DocRecoverListNewActivity.this));
                }
            }

            @Override
            public void onOpenVip() {

                String urlVip = SchemeRouter.getVipComboUrl(getExportStatEvent(DocRecoverListNewActivity.this));
                if (TextUtils.isEmpty(urlVip)) {
                    return;
                }
                Intent commentVipIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlVip));
                startActivity(commentVipIntent);
            }

            @Override
            public void cancel() {

            }
        }, ad_location, "recover_doc");

        guideDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // Uses VIP guide config 4. When shown, it opens a countdown message instead of
                // going straight to the purchase URL.
                VipGuideConfigBean vipGuideConfigBean = ConfigManager.getVipGuideConfig(4);
                if (vipGuideConfigBean != null && vipGuideConfigBean.getIs_show() == 1) {
                    invokeShowMessage(DocRecoverListNewActivity.this, vipGuideConfigBean.getText(), vipGuideConfigBean.getCountdown());
                } else {
                    String urlBuy = SchemeRouter.getVipComboUrl(getExportStatEvent(DocRecoverListNewActivity.this));
                    if (TextUtils.isEmpty(urlBuy)) {
                        return;
                    }
                    Intent commentBuyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlBuy));
                    startActivity(commentBuyIntent);
                }
            }

            @Override
            public void cancel() {
                ExportConfigNewBean exportConfig = ConfigManager.getExportConfigNew();
                // Under the new export config, with the guide popup hidden and
                // ad_guidePopup_closeClick set to 1, closing leaves the selection unchanged.
                if (SimplifyUtil.isNewExportConfig()) {
                    if (exportConfig != null && exportConfig.getGuide_popup_show() == 0) {
                        if (exportConfig.getAd_guidePopup_closeClick() == 1) {
                            return;
                        }
                    }
                }
                // The selection is reset only when ad-based recovery is both allowed and shown.
                if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover()) {
                    invokeResetSelection(DocRecoverListNewActivity.this);
                }
            }
        });
        guideDialog.setContent(visualDesc);
        guideDialog.setClickPosition(exportStatEvent);
        // This branch is taken when pay entries are visible and recovery is not free. Otherwise
        // only the ad route or a toast remains.
        if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {

            // A nonzero count from getAdNumFromSaveSuccess goes straight to the ad export dialog,
            // ahead of the VIP guide.
            if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover() && SimplifyUtil.getAdNumFromSaveSuccess() != 0) {
                showExportDialog();
            } else {
                int popupShow = (int) SPCommonUtil.get("first_guide_popup_show", 0);

                if (!SimplifyUtil.isShowAdFreeReorecover()) {
                    guideDialog.show();
                    return;
                }
                // The ad route is offered under the new export config, or once
                // first_guide_popup_show is nonzero. Otherwise the VIP guide is shown.
                if ((SimplifyUtil.isNewExportConfig() || popupShow != 0)) {
                    if (SimplifyUtil.isCanWatchAdRecover()) {
                        showExportDialog();
                        return;
                    } else {
                        guideDialog.show();
                    }
                } else {
                    guideDialog.show();
                }
            }
        } else {
            // With pay entries hidden, nothing is shown when ad-free recovery is off.
            if (SimplifyUtil.isShowAdFreeReorecover()) {
                if (SimplifyUtil.isCanWatchAdRecover()) {
                    showExportDialog();
                } else {
                    // A positive per-ad free export number means this time's free quota ran short.
                    // Otherwise the usage limit has been reached.
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        showToast("剩余免费使用数量不足");
                    } else {
                        showToast("您当前使用次数已达上限");
                    }
                }
            }
        }
    }

}
