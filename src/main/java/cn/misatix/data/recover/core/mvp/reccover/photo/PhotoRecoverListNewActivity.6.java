package cn.misatix.data.recover.core.mvp.reccover.photo;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import cn.belvotor.chat.recovery.manager.AdManager2;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.ExportDialog;
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.mvp.ui.common.popup.FirstVipGuidePop;
import cn.misatix.data.recover.core.mvp.ui.common.popup.ShareWaySelecPopup;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterMultipleChoiceDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Photo recovery list screen: filters, share, delete and export, with ad and VIP gating. Every
 * dialog and popup is built on first use and reused afterwards.
 */
public class PhotoRecoverListNewActivity extends BaseServiceActivity<ImageRecoverPresenter>
        implements ImageRecoverContract.ImageRecoverPresenter, RecoverListCallback, View.OnClickListener {

    public LinearLayout headerLayout;
    public ConfirmDialog confirmDialog;
    public VipOpenDialog guideDialog;
    public ShareWaySelecPopup sharePopup;
    public ConfirmDialog3 shareHelper;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public FilteOnlyOneSelectDatepicker onlyOneSelectPopup;
    public List<FilterSelectBean> filterFormatList = new ArrayList<>();
    /**
     * Shown as the photo count in both delete confirmation texts.
     */
    public int scrollOffset;
    public FilterMultipleChoiceDatepicker multiChoicePicker;
    public List<FilterSelectBean> dateFilterItems = new ArrayList<>();
    /**
     * Passed to the ad popup on every showAdPopup call.
     */
    public int fakeProgress = 0;
    public AdManager2 adPopup;
    public FirstVipGuidePop firstVipPopup;
    public boolean isShowAd = true;
    public boolean isDefaultView = true;
    public PraiseDialog adBanner;
    /**
     * Key used to look up the VIP page URL when the export dialog's guide is clicked.
     */
    public String adConfigKey = "引导弹框_照片查找列表_导出";
    public ExportDialog configHelper;
    /**
     * Must be one of the three strings handled in showExportDialog for the dialog content to be
     * updated.
     */
    public String actionType = "导出";

    /**
     * Dispatches a list action on the selected images: 3 shares, 2 deletes, any other value
     * exports.
     */
    public void onListOperation(List<ImageInfo> selectedImages, int operationType) {
        // 3：分享，2：删除，其余：导出
        if(operationType== 3){
            // A single image is shared directly, and anything else goes through the share-way
            // popup. An empty list also takes the popup path, where it ends in a toast.
            if (selectedImages.size() == 1) {
                mPresenter.shareImage(selectedImages.get(0));
            } else {
                showSharePopup(selectedImages);
            }
        }else {
            if(operationType== 2){
                // When checkIsGoh() holds, delete skips all ad and allowance gating; export does
                // the same below.
                if (SimplifyUtil.checkIsGoh()) {
                    showDeleteConfirmDialog(selectedImages);
                }else {
                    if(!SimplifyUtil.checkMode()){
                        if(SimplifyUtil.isShowAdDelete()){
                            // Deletion proceeds while the non-VIP delete allowance is above zero
                            // or recovery is ad-free. Otherwise the ad with location 4 is shown
                            // and nothing is deleted.
                            if (SimplifyUtil.getNoTViPCanDeleteCount() > 0 ||SimplifyUtil.isAdRecoverAllFree()) {
                                showDeleteConfirmDialog(selectedImages);
                            } else {
                                showRecoverAd("（批量删除需会员权限）",4);
                                return;
                            }
                        }else {
                            showDeleteConfirmDialog(selectedImages);
                        }
                    }else {
                        showDeleteConfirmDialog(selectedImages);
                    }
                }
            }else {
                if (SimplifyUtil.checkIsGoh()) {
                    showSelectConfirmDialog(selectedImages);
                }else {
                    if(!SimplifyUtil.checkMode()){
                        // Export is gated only when ad-free export is on and the selection exceeds
                        // the free count per ad. For example, 12 photos against a count of 10
                        // shows the ad.
                        if (SimplifyUtil.isShowAdFreeReorecover() && selectedImages.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                            showRecoverAd("",4);
                            // This runs after showRecoverAd and needs guideDialog to be non-null
                            // at this point.
                            guideDialog.setTitles("剩余免费导出张数不足", "开通会员无限制使用");
                        } else {
                            showSelectConfirmDialog(selectedImages);
                        }
                    }else {
                        showSelectConfirmDialog(selectedImages);
                    }
                }
            }
        }

    }

    public final void showMultiChoiceFilter() {
        // Built once with the current dateFilterItems list. Later calls only toggle the existing
        // popup.
        if (multiChoicePicker == null) {
            multiChoicePicker = new FilterMultipleChoiceDatepicker(this, dateFilterItems, new FilterMultipleChoiceDatepicker.SelectCallback() {
                @Override
                public void onConfirm(List<FilterSelectBean> selectedList) {
                    PhotoRecoverListNewActivity activity = PhotoRecoverListNewActivity.this;
                    // Ids outside 2021051–2021056 are ignored. Each known id copies its selected
                    // state into one flag.
                    for (FilterSelectBean filterSelectBean : selectedList) {
                        switch (filterSelectBean.getFilterId()) {
                            case 2021051:
                                PhotoRecoverListNewActivity.setScanning(activity, filterSelectBean.isSelected());
                                break;
                            case 2021052:
                                PhotoRecoverListNewActivity.setFilterShowing(activity, filterSelectBean.isSelected());
                                break;
                            case 2021053:
                                PhotoRecoverListNewActivity.setSortShowing(activity, filterSelectBean.isSelected());
                                break;
                            case 2021054:
                                PhotoRecoverListNewActivity.setPhotoLoaded(activity, filterSelectBean.isSelected());
                                break;
                            case 2021055:
                                PhotoRecoverListNewActivity.setSearching(activity, filterSelectBean.isSelected());
                                break;
                            case 2021056:
                                PhotoRecoverListNewActivity.setScanCompleted(activity, filterSelectBean.isSelected());
                                break;
                        }
                    }
                    // The header label stays highlighted while any of these flags is set. The list
                    // is reloaded only after all flags are updated.
                    PhotoRecoverListNewActivity.setTextSelected(activity, PhotoRecoverListNewActivity.getHintText(activity),
                            PhotoRecoverListNewActivity.isScanning(activity)
                            || PhotoRecoverListNewActivity.isFilterShowing(activity)
                            || PhotoRecoverListNewActivity.isSortShowing(activity)
                            || PhotoRecoverListNewActivity.isPhotoLoaded(activity)
                            || PhotoRecoverListNewActivity.isPaused(activity)
                            || PhotoRecoverListNewActivity.isScanCompleted(activity));
                    PhotoRecoverListNewActivity.reloadPhotos(activity);
                }

                @Override
                public void onItemSelected(FilterSelectBean filterSelectBean, int position) {

                }

                @Override
                public void dismiss() {

                }
            });
            multiChoicePicker.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        multiChoicePicker.o000O0oo(80);
        // 切换弹窗逻辑
        if (multiChoicePicker.Oooo0oO()) {
            multiChoicePicker.OooO0oO();
        } else {
            multiChoicePicker.o0Oo0oo(true);
            multiChoicePicker.o000O00(true);
            multiChoicePicker.o000Ooo0(headerLayout);
        }
    }
    public final void showDeleteConfirmDialog(List<ImageInfo> list) {
        String content = "确认删除这" + scrollOffset + "张照片吗？";
        if(confirmDialog == null) {
            confirmDialog = new ConfirmDialog(mActivity, content, "取消", "确认");
        }
        // The constructor text only applies when the dialog is first built, so the message is set
        // again on every call.
        confirmDialog.setMessage(content);
        // The reused dialog gets a fresh listener so that confirming deletes this call's list.
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                PhotoRecoverListNewActivity.getFeatureHelper(PhotoRecoverListNewActivity.this).dismiss();
                ((ImageRecoverPresenter) PhotoRecoverListNewActivity.getBasePresenter(PhotoRecoverListNewActivity.this)).deleteImages(list);
            }

            @Override
            public void onCancel() {
                PhotoRecoverListNewActivity.getFeatureHelper(PhotoRecoverListNewActivity.this).dismiss();
            }
        });
        confirmDialog.show();
    }
    public final void showSharePopup(List<ImageInfo> list) {
        // A null or empty selection only shows a toast, and no popup opens.
        if (ListUtils.isNullOrEmpty(list)) {
            showToast("请先选择需要分享的图片");
            return;
        }
        if (sharePopup == null) {
            sharePopup = new ShareWaySelecPopup(mActivity);
            sharePopup.o000O0oo(80);
        }
        // The listener below captures this, so the 9-image check uses the size of this call's
        // list.
        int size = list.size();
        String content = "（含图片"+size+"张）";
        sharePopup.showPicInfo(true,true,content,"(最大支持9张，多张以ZIP压缩包分享更清晰)");
        // The popup is reused, so the listener is replaced on every call to bind it to the current
        // list. Keeping the first listener would act on an earlier selection.
        sharePopup.setOnShareWaySelecClickListener(new ShareWaySelecPopup.OnShareWaySelecClickListener() {
            @Override
            public void onJpgShareClick() {
                // More than 9 images are refused for image sharing, while the ZIP option takes any
                // count.
                if(size>9){
                    showToast("最大支持9张，建议使用zip方式分享");
                }else {
                    ((ImageRecoverPresenter) PhotoRecoverListNewActivity.getSharePresenter(PhotoRecoverListNewActivity.this)).shareImages(list);
                }
            }

            @Override
            public void onZipShareClick() {
                PhotoRecoverListNewActivity.updateImageList(PhotoRecoverListNewActivity.this, list);
            }
        });
        sharePopup.o000OoOO();
    }

    /**
     * Shows the praise dialog. Confirming leads to the ad dialog for the given content and
     * location.
     */
    public final void showPraiseDialog(String content,int adLocation) {
        if (adBanner == null) {
            adBanner = new PraiseDialog(this);
        }
        adBanner.setConfig(SimplifyUtil.getPraiseCloseConfit().getInduce_praise_config());
        adBanner.setListener(new PraiseDialog.PraiseDialogListener() {
            @Override
            public void onConfirm() {
                PhotoRecoverListNewActivity activity = PhotoRecoverListNewActivity.this;
                // isShowAd is cleared before the ad dialog is opened.
                activity.isShowAd = false;
                PhotoRecoverListNewActivity.showAdDialogFor(activity, content, adLocation);
            }
            @Override
            public void onCancel() {
                setClickExperienceVip(true);
            }
        });
        // The flag is written as soon as the dialog is shown, before the user confirms or cancels.
        SPCommonUtil.set("is_show_praise",1);
        adBanner.show();
    }

    public final void showRescanConfirmDialog() {
        if (shareHelper == null) {
            shareHelper = new ConfirmDialog3(mActivity, "您确认重新扫描吗？", "取消", "确认");
        }
        shareHelper.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                PhotoRecoverListNewActivity.getSecondShareHelper(PhotoRecoverListNewActivity.this).dismiss();
                PhotoRecoverListNewActivity.updateSelectedLabel(PhotoRecoverListNewActivity.this);
            }

            @Override
            public void onCancel() {
                PhotoRecoverListNewActivity.getSecondShareHelper(PhotoRecoverListNewActivity.this).dismiss();
            }
        });
        shareHelper.show();
    }

    public final void showAdPopup(String clickPostion) {
        if (adPopup == null) {
            adPopup = new AdManager2(this,"recover_photo");
        }
        // The popup is reused, so progress and click position are pushed on every call, not only
        // on creation.
        adPopup.setFakeProgress(fakeProgress);
        adPopup.setClickPosition(clickPostion);
        adPopup.setListener(new AdManager2.RecoverAdListener() {
            @Override
            public void onAdWatched() {
                PhotoRecoverListNewActivity.triggerRefreshList(PhotoRecoverListNewActivity.this);
            }
        });
        adPopup.show();
    }

    public final void showDateFilterPopup() {
        // Built once with filterFormatList. Later calls only toggle the existing popup.
        if (onlyOneSelectPopup == null) {
            onlyOneSelectPopup = new FilteOnlyOneSelectDatepicker(this, filterFormatList, new FilteOnlyOneSelectDatepicker.OnSelectListener() {
                @Override
                public void onItemSelected(FilterSelectBean selectedItem, int position) {
                    PhotoRecoverListNewActivity activity = PhotoRecoverListNewActivity.this;
                    // The label is highlighted before the switch, so every option except 2021061
                    // leaves it on.
                    PhotoRecoverListNewActivity.setTextSelected(activity, PhotoRecoverListNewActivity.getSelectCountText(activity), true);
                    switch (selectedItem.getFilterId()) {
                        case 2021061:
                            PhotoRecoverListNewActivity.setTextSelected(activity, PhotoRecoverListNewActivity.getSelectCountText(activity), false);
                            PhotoRecoverListNewActivity.setScanEndTime(activity, 0L);
                            PhotoRecoverListNewActivity.setSelectedId(activity, -1L);
                            break;
                        // The four bands are contiguous: each option starts at the previous
                        // option's second value (0, 10240, 102400, 1048576). The last option gets
                        // -1 as its second value, like the reset option.
                        case 2021062:
                            PhotoRecoverListNewActivity.setScanEndTime(activity, 0L);
                            PhotoRecoverListNewActivity.setSelectedId(activity, 10240L);
                            break;
                        case 2021063:
                            PhotoRecoverListNewActivity.setScanEndTime(activity, 10240L);
                            PhotoRecoverListNewActivity.setSelectedId(activity, 102400L);
                            break;
                        case 2021064:
                            PhotoRecoverListNewActivity.setScanEndTime(activity, 102400L);
                            PhotoRecoverListNewActivity.setSelectedId(activity, 1048576L);
                            break;
                        case 2021065:
                            PhotoRecoverListNewActivity.setScanEndTime(activity, 1048576L);
                            PhotoRecoverListNewActivity.setSelectedId(activity, -1L);
                            break;
                    }
                    PhotoRecoverListNewActivity.reloadPhotos(activity);
                }

                @Override
                public void dismiss() {

                }
            });
            onlyOneSelectPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        onlyOneSelectPopup.o000O0oo(80);
        // 切换弹窗逻辑
        if (onlyOneSelectPopup.Oooo0oO()) {
            onlyOneSelectPopup.OooO0oO();
        } else {
            onlyOneSelectPopup.o0Oo0oo(true);
            onlyOneSelectPopup.o000O00(true);
            onlyOneSelectPopup.o000Ooo0(headerLayout);
        }
    }
    public final void showExportDialog() {
        if (configHelper == null) {
            configHelper = new ExportDialog(this);
        }
        // Values other than these three leave the content from the previous call unchanged.
        switch (actionType) {
            case "导出":
                configHelper.setContent("确认导出选中照片吗？");
                break;
            case "删除":
                configHelper.setContent("确认删除这" + scrollOffset + "张照片吗？");
                break;
            case "分享":
                configHelper.setContent("确认分享照片吗？");
                break;
        }
        configHelper.setActionType(actionType);
        configHelper.setOnColseListener(new ExportDialog.ExportGuideListener() {
            @Override
            public void onCloseClick() {
                ExportConfigNewBean exportConfig = ConfigManager.getExportConfig();
                if (SimplifyUtil.isNewExportConfig()) {
                    // The scan helper is shown only when all of these hold: the new export config
                    // is active, the config is present with guide_popup_show 0 and
                    // ad_guidePopup_closeClick 1, the pay entry is allowed, and recovery is not
                    // free.
                    if (exportConfig != null&&exportConfig.getGuide_popup_show()==0) {
                        if (exportConfig.getAd_guidePopup_closeClick()==1) {
                            if (SchemeRouter.shouldShowPayEntry()) {
                                if (!SimplifyUtil.isRecoverFree()) {
                                    if(PhotoRecoverListNewActivity.getScanHelper(PhotoRecoverListNewActivity.this)!=null) {
                                        PhotoRecoverListNewActivity.getScanHelper(PhotoRecoverListNewActivity.this).show();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void onGuideClick() {
                // Guide config 3 with is_show 1 shows a hint with its text and countdown.
                // Otherwise the VIP page URL for adConfigKey is opened, and an empty URL does
                // nothing.
                VipGuideConfigBean vipGuideConfigBean = ConfigManager.getVipGuideConfig(3);
                if (vipGuideConfigBean != null && vipGuideConfigBean.getIs_show()==1) {
                    PhotoRecoverListNewActivity.showScanHint(PhotoRecoverListNewActivity.this,
                            vipGuideConfigBean.getText(),vipGuideConfigBean.getCountdown());
                } else {
                    String vipComboUrl = SchemeRouter.getVipComboUrl(adConfigKey);
                    if (TextUtils.isEmpty(vipComboUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipComboUrl));
                    startActivity(intent);
                }
            }
        });
        configHelper.show();
    }
    public final void showFirstVipGuide() {
        if (firstVipPopup == null) {
            firstVipPopup = new FirstVipGuidePop(this);
        }
        firstVipPopup.setOnColseListener(new FirstVipGuidePop.OnCloseListener() {
            @Override
            public void onClose() {
            }
        });
        firstVipPopup.o000OoOO();
    }
    public final void showTimeFilterPopup() {
        // Built once; later calls only toggle the existing popup.
        if (timeFilterPopup == null) {
            timeFilterPopup = new FilteTimeSelectPopNewWindow(this, new FilteTimeSelectPopNewWindow.TimeSelectListener() {
                @Override
                public void onTimeSelected(long startTime, long endTime) {
                    PhotoRecoverListNewActivity activity = PhotoRecoverListNewActivity.this;
                    PhotoRecoverListNewActivity.setTextSelected(activity, PhotoRecoverListNewActivity.getRecoverCountText(activity), true);
                    PhotoRecoverListNewActivity.setLastClickTime(activity, startTime);
                    PhotoRecoverListNewActivity.setActivityCreateTime(activity, endTime);
                    activity.isDefaultView = false;
                    PhotoRecoverListNewActivity.reloadPhotos(activity);
                }

                @Override
                public void refresh(int filterType) {
                    PhotoRecoverListNewActivity activity = PhotoRecoverListNewActivity.this;
                    // The label is highlighted first, so only 2022001 turns it back off.
                    PhotoRecoverListNewActivity.setTextSelected(activity, PhotoRecoverListNewActivity.getRecoverCountText(activity), true);
                    long l = System.currentTimeMillis();
                    switch (filterType) {
                        // Option 2022001 resets the range to 0..now and restores the default-view
                        // flag. The other options end at now and start 7, 30 or 365 days back.
                        case 2022001:
                            PhotoRecoverListNewActivity.setTextSelected(activity, PhotoRecoverListNewActivity.getRecoverCountText(activity), false);
                            PhotoRecoverListNewActivity.setLastClickTime(activity, 0L);
                            PhotoRecoverListNewActivity.setActivityCreateTime(activity, l);
                            activity.isDefaultView = true;
                            break;
                        case 2022002:
                            // This product stays in int: 7 days = 604,800,000 ms, below
                            // Integer.MAX_VALUE (2,147,483,647). A window longer than about 24
                            // days needs a long operand, as in the cases below.
                            PhotoRecoverListNewActivity.setLastClickTime(activity, l - 60 * 60 * 24 * 7 * 1000);
                            PhotoRecoverListNewActivity.setActivityCreateTime(activity, l);
                            activity.isDefaultView = false;
                            break;
                        case 2022003:
                            // The L suffix makes this multiplication long. Thirty days is
                            // 2,592,000,000 ms, which would overflow int. The day length
                            // 1000*60*60*24 = 86,400,000 is still computed in int and fits.
                            PhotoRecoverListNewActivity.setLastClickTime(activity, l - 1000 * 60 * 60 * 24 * 30L);
                            PhotoRecoverListNewActivity.setActivityCreateTime(activity, l);
                            activity.isDefaultView = false;
                            break;
                        case 2022004:
                            PhotoRecoverListNewActivity.setLastClickTime(activity, l - 1000 * 60 * 60 * 24 * 365L);
                            PhotoRecoverListNewActivity.setActivityCreateTime(activity, l);
                            activity.isDefaultView = false;
                            break;
                    }
                    PhotoRecoverListNewActivity.reloadPhotos(activity);
                }

                @Override
                public void dismiss() {

                }
            });
            timeFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        timeFilterPopup.o000O0oo(80);
        // 切换弹窗逻辑
        if (timeFilterPopup.Oooo0oO()) {
            timeFilterPopup.OooO0oO();
        } else {
            timeFilterPopup.o0Oo0oo(true);
            timeFilterPopup.o000O00(true);
            timeFilterPopup.o000Ooo0(headerLayout);
        }
    }
}
