/*
 * Lists WeChat voice recordings grouped by time or by user and lets the user play, rename, share,
 * select and merge-export them, gating share and export behind login, membership, ad-watching and
 * free-count rules. initToolbar binds views and reads the title, then initEventAndData asks
 * AudioListPresenter to load audios; the presenter answers through the contract callbacks such as
 * showAudioList and showAudioGroups. audioList, selectedTab and selectAll are shared state that
 * every regroup, filter and rename passes back to the presenter. Dialogs are created lazily, kept
 * in fields and have their listeners reset before each show. Export flows from onClick to
 * checkAndExport, which either merges directly through startExportSelected or goes to
 * showVipRecoverDialog, where the VIP dialog or showAdExportDialog is chosen.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.chongqing.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.belvotor.chat.recovery.manager.AudioDataHelper;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.AudioItemListener;
import cn.belvotor.chat.recovery.manager.AudioV2Bean;
import cn.belvotor.chat.recovery.manager.AdRecoverDialog;
import cn.belvotor.chat.recovery.manager.AdEventHelper;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.AudioPlayerDialog;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.ExportDialog;
import cn.belvotor.chat.recovery.manager.FileCheckUtils;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.NameInputDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.TimeFilterDialog;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.AudioGroupBean;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.mvp.ui.common.popup.FirstVipGuidePop;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 微信语音导出页面
 */
public class AudioListV2Activity extends BaseServiceActivity<AudioListPresenter> implements AudioListContract.View, View.OnClickListener {

    public RelativeLayout navBarLayout;
    public ImageView navBarLeftIcon;
    public TextView navBarCloseText;
    public TextView navBarCenterText;
    public TextView navBarSubtitleText;
    public TextView navBarRightText;

    public LinearLayout timeTypeLayout;
    public TextView timeTypeText;
    public ImageView timeTypeArrow;
    public LinearLayout userTypeLayout;
    public TextView userTypeText;
    public ImageView userTypeArrow;
    public ImageView timeFilterIcon;

    public RecyclerView audioRecyclerView;
    public TextView exportText;
    public LinearLayout hitLayout;
    public TextView freeNumHintText;

    public AudioGroupAdapter audioAdapter;
    public List<String> selectedPaths = new ArrayList<>();
    /**
     * Full list last delivered by the presenter; grouping, time filtering and renaming all work
     * from this list, not from the adapter's current rows.
     */
    public List<AudioV2Bean> audioList = new ArrayList<>();
    public int selectedTab = 0; // 0 按时间，1 按用户
    /**
     * Group lists cached from showAudioGroups; showAudioItems regroups only while timeGroupList is
     * still null or empty.
     */
    public List<AudioGroupBean> timeGroupList, userGroupList;

    /**
     * Dialog and helper instances are created on first use and then reused for the rest of the
     * activity's life.
     */
    public TimeFilterDialog timeFilterDialog;
    public ExportDialog exportConfirmDialog;
    public FirstVipGuidePop vipGuidePop;
    public NameInputDialog renameDialog;
    public CountdownDialog tipDialog;
    public AudioPlayerDialog fileSaveHelper;
    public FreeExportDialog zipRecoverDialog;
    public AdUnlockDialog audioVipDialog;
    public AdEventHelper exportTaskHelper;
    public VipOpenDialog vipGuideDialog;
    public AdRecoverDialog adGuideDialog;

    public static final String TITLE_KEY = "key_for_title";
    public String title = "微信语音导出";
    /**
     * Items checked through the item listener, kept without duplicates; its size is what the
     * per-selection limit in onItemChecked is compared against.
     */
    public List<AudioV2Bean> selectedAudios = new ArrayList<>();
    /**
     * Toggled by the nav bar's right button and passed to the presenter on every regroup, so
     * rebuilt groups come back with the same checked state.
     */
    public boolean selectAll = false;

    /**
     * Contract callbacks that need no UI work on this screen are left empty.
     */
    @Override
    public void onFeedbackAdded() {
    }

    @Override
    public void onUserLoggedIn() {
    }

    @Override
    public void onExportFinished(Integer result) {
    }

    /**
     * Builds the extras Bundle that getBundleData reads back under TITLE_KEY.
     */
    public static Bundle createArguments(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        return bundle;
    }

    /**
     * Keeps the default title when the activity was started without extras; when extras exist but
     * lack TITLE_KEY, Bundle.getString returns null and title becomes null.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString(TITLE_KEY);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_list_v2;
    }

    /**
     * Needs initToolbar to have run first, since navBarSubtitleText is bound in initView and title
     * is set in getBundleData; the loaded audios arrive later through showAudioList.
     */
    @Override
    public void initEventAndData() {
        navBarSubtitleText.setText(title);
        mPresenter.loadAudios();
        updateFreeHint();
    }

    /**
     * getBundleData must come before initView only in the sense that both must finish before
     * initEventAndData uses title and the views.
     */
    @Override
    public void initToolbar() {
        StatusBarUtil.setTransparent(this);
        changStatusDark(true);
        getBundleData();
        initView();
    }

    public final void initView() {
        navBarLayout = findViewById(R.id.rl_navigation_bar);
        navBarLeftIcon = findViewById(R.id.iv_navigation_bar_left);
        navBarCloseText = findViewById(R.id.tv_navigation_bar_left_close);
        navBarCenterText = findViewById(R.id.tv_navigation_bar_center);
        navBarSubtitleText = findViewById(R.id.tv_navigation_bar_center1);
        navBarRightText = findViewById(R.id.tv_navigation_bar_right);

        timeTypeLayout = findViewById(R.id.ll_type_time);
        timeTypeText = findViewById(R.id.tv_type_time);
        timeTypeArrow = findViewById(R.id.iv_type_time);

        userTypeLayout = findViewById(R.id.ll_type_user);
        userTypeText = findViewById(R.id.tv_type_name);
        userTypeArrow = findViewById(R.id.iv_type_name);

        timeFilterIcon = findViewById(R.id.iv_time_filter);
        audioRecyclerView = findViewById(R.id.rv_audio);
        exportText = findViewById(R.id.tv_export);
        hitLayout = findViewById(R.id.ll_hit);
        freeNumHintText = findViewById(R.id.tv_free_num_hit);

        // The hint banner's close icon routes to onClick, which handles it only through the shared
        // fast-click check.
        findViewById(R.id.iv_hit_close).setOnClickListener(this);

        navBarLeftIcon.setOnClickListener(this);
        navBarRightText.setOnClickListener(this);
        navBarCenterText.setOnClickListener(this);
        timeTypeLayout.setOnClickListener(this);
        userTypeLayout.setOnClickListener(this);
        timeFilterIcon.setOnClickListener(this);
        exportText.setOnClickListener(this);

        // The adapter shows layout_audio_empty whenever it has no group rows.
        audioRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        audioAdapter = new AudioGroupAdapter();
        audioRecyclerView.setAdapter(audioAdapter);
        audioAdapter.setEmptyView(R.layout.layout_audio_empty);
        audioAdapter.setItemCheckListener(new AudioItemListener() {
            @Override
            public void onOnlyWatchClick(AudioV2Bean data) {
                if (FileCheckUtils.isLocalFile(data.getPath())) {
                    showFileSaveDialog(new File(data.getPath()));
                } else {
                    mPresenter.downAudio(data);
                }
            }

            @Override
            public void onItemClick(AudioV2Bean data) {
                // Opens the per-person list, using the remark name as the display title when it is
                // set and the plain name otherwise; the plain name is always passed as the second
                // argument.
                startActivity(PersonalAudioListActivity.class,
                        PersonalAudioListActivity.createArguments(TextUtils.isEmpty(data.getRemarkName()) ? data.getName() : data.getRemarkName(),
                                data.getName()
                        ));
            }

            @Override
            public void onRenameClick(AudioV2Bean data) {
                showRenameDialog(data);
            }

            @Override
            public void onShareClick(AudioV2Bean data) {
                checkVipThenShare(data);
            }

            @Override
            public void onItemChecked(AudioV2Bean data, boolean isChecked, CheckBox checkBox) {
                // Keeps selectedAudios free of duplicates, so a repeated check or uncheck callback
                // for the same item does not change the count twice.
                if (isChecked) {
                    if (!selectedAudios.contains(data)) {
                        selectedAudios.add(data);
                    }
                } else {
                    if (selectedAudios.contains(data)) {
                        selectedAudios.remove(data);
                    }
                }
                // 检查是否超过限制
                if (SimplifyUtil.isNewExportConfig()) {
                    ExportConfigNewBean configNewBean = ConfigManager.getExportConfig();
                    if (configNewBean != null && isChecked) {
                        int select_count_max = configNewBean.getSelect_count_max();
                        if (!SimplifyUtil.checkIsGoh() && (SchemeRouter.shouldShowPayEntry() && (!SimplifyUtil.isRecoverFree())
                                || SimplifyUtil.isShowAdFreeReorecover()) && selectedAudios.size() > select_count_max) {
                            // The toast adds the membership line only when paying is offered and
                            // recovery is not free.
                            if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
                                ToastUtil.show("单次最多勾选" + select_count_max + "个" + "\n会员无限制");
                            } else {
                                ToastUtil.show("单次最多勾选" + select_count_max + "个");
                            }
                            data.setChecked(false);
                            selectedAudios.remove(data);
                            checkBox.setChecked(false);
                            // Returning here skips the export button refresh; the rejected item
                            // was never counted by the adapter's selection.
                            return;
                        }
                    }
                }
                // The button state is computed from the adapter's own checked items, not from
                // selectedAudios.
                refreshExportButtonFor(AudioListV2Activity.this);
            }
        });
    }

    /**
     * Creates the presenter only once, so a repeated inject call keeps the existing instance and
     * whatever state it holds.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new AudioListPresenter();
        }
    }

    @Override
    public void showAudioList(List<AudioV2Bean> list) {
        // An empty or null result still tells the presenter to load export audios, flagged true; a
        // non-empty one flags false and also regroups with the current tab and select-all state.
        audioList = list;
        if (ListUtils.isNullOrEmpty(audioList)) {
            mPresenter.loadExportAudios(true);
        } else {
            mPresenter.loadExportAudios(false);
            mPresenter.refreshAudioGroups(audioList, selectedTab, selectAll);
        }
    }

    /**
     * With no audios found, only the free-count hint banner is recomputed.
     */
    @Override
    public void showNoData() {
        updateFreeHint();

    }

    @Override
    public void showEmptyState() {
        // Only for goh users: the first adapter row is redrawn and the hint banner hidden.
        if (SimplifyUtil.checkIsGoh()) {
            audioAdapter.notifyItemChanged(0);
            hitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String path) {
        // The path is opened in the preview screen.
        startActivity(AudioPreviewActivity.class, AudioPreviewActivity.buildArguments(path));
    }

    @Override
    public void showAudioGroups(List<AudioGroupBean> filteredList) {
        // Caches the new groups in one of the two list fields according to selectedTab, then
        // replaces the adapter's data.
        if (selectedTab == 0) {
            userGroupList = filteredList;
            audioAdapter.setNewInstance(filteredList);
        } else {
            timeGroupList = filteredList;
            audioAdapter.setNewInstance(filteredList);
        }
        // For one specific application package a 150dp spacer footer is added below the list; this
        // runs on every call.
        if (getPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")) {
            audioAdapter.addFooterView(AppLinkUtil.createSpacerView(this, DensityUtil.dp2px(150.0F)));
        }
    }

    @Override
    public void showAudioItems(List<AudioV2Bean> audioList) {
        // Acts only while the field audioList is empty: it falls back to
        // AudioDataHelper.getAllAudios, and regroups only if no time groups are cached yet. The
        // method's parameter is not read.
        if (ListUtils.isNullOrEmpty(this.audioList)) {
            this.audioList = AudioDataHelper.getAllAudios();
            if (ListUtils.isNullOrEmpty(this.timeGroupList)) {
                mPresenter.refreshAudioGroups(this.audioList, selectedTab, selectAll);
            }
        }

    }

    /**
     * These contract callbacks take no action on this screen.
     */
    @Override
    public void showFilteredAudio(List<AudioV2Bean> audioList) {

    }

    @Override
    public void refreshAudioList(List<AudioV2Bean> list) {

    }

    @Override
    public void updateAudioList(List<AudioV2Bean> list) {

    }

    /**
     * The exported file is played back in the player dialog.
     */
    @Override
    public void showExportPath(String path) {
        showFileSaveDialog(new File(path));
    }

    @Override
    public void showFilteredGroups(List<AudioGroupBean> filteredGroups) {
        // Scrolling to position 0 shows the filtered result from its first group instead of the
        // old scroll offset.
        audioAdapter.setNewInstance(filteredGroups);
        audioRecyclerView.scrollToPosition(0);
    }

    public final void showTimeFilter() {
        if (timeFilterDialog == null) {
            timeFilterDialog = new TimeFilterDialog(this);
        }
        // The listener is set again on every show; the chosen range is applied to the full
        // audioList with the current tab and select-all state.
        timeFilterDialog.setOnTimeSelectedListener(new TimeFilterDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(long startTime, long endTime) {
                mPresenter.groupAudios(audioList, startTime, endTime, selectedTab, selectAll);
            }
        });
        timeFilterDialog.show();
    }

    public final void checkVipThenShare(AudioV2Bean data) {
        // When neither paying nor ad-free recovery is offered, sharing is never gated. Otherwise a
        // logged-out user is sent to the login scheme URL, or nothing happens if that URL is
        // empty.
        if (SchemeRouter.shouldShowPayEntry() || SimplifyUtil.isShowAdFreeReorecover()) {
            if (!SimplifyUtil.checkLogin()) {
                String schemeUrl = SchemeRouter.getLoginSchemeUrl();
                if (TextUtils.isEmpty(schemeUrl)) {
                    return;
                }
                Intent intenttt = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                startActivity(intenttt);
                return;
            }
            // Share is allowed for an unlocked item, in all-free ad mode, for goh users, or while
            // at least one free export remains. Example: a remaining count of 0 for a locked item
            // opens the VIP/ad decision in showVipRecoverDialog. The count is not consumed here.
            if (data.isUnlocked()) {
                shareAudio(data);
                return;
            }
            if (SimplifyUtil.isAdRecoverAllFree()) {
                shareAudio(data);
                return;
            }
            if (SimplifyUtil.checkIsGoh()) {
                shareAudio(data);
                return;
            }
            int number = SimplifyUtil.getOneWatchAdFreeExportNum();
            if (number >= 1) {
                shareAudio(data);
                return;
            } else {
                showVipRecoverDialog();
            }
        } else {
            shareAudio(data);
        }
    }

    public final void shareAudio(AudioV2Bean data) {
        // Local files are shared by posting ShareFileEvent on the RxBus; remote ones go through
        // the presenter.
        if (FileCheckUtils.isLocalFile(data.getPath())) {
            RxBus.getDefault().post(new ShareFileEvent(this, data.getPath()));
        } else {
            mPresenter.shareAudio(data);
        }
    }

    public final void updateExportButton() {
        // The button turns active with white text as soon as the adapter reports at least one
        // checked item, and grey otherwise.
        if (audioAdapter.getSelectedItems().size() > 0) {
            exportText.setBackgroundResource(R.drawable.shape_btn_backup_r25);
            exportText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            exportText.setBackgroundResource(R.drawable.shape_bg_auio_list_top);
            exportText.setTextColor(Color.parseColor("#808080"));
        }
    }

    public final void exportPhotoDialog(int recoverCount) {
        // The new export config exports the selection directly. The old path shows
        // watch-ad export dialog (AdEventHelper) with the given count.
        if (SimplifyUtil.isNewExportConfig()) {
            requestExport();
        } else {
            // The helper is reused, and setup is called again with the current count before each
            // show.
            if (exportTaskHelper == null) {
                exportTaskHelper = new AdEventHelper(this);
            }
            exportTaskHelper.setup(recoverCount, 4, "recover_photo");
            exportTaskHelper.show();
        }
    }

    public final void requestExport() {
        startExportSelected();
    }

    /**
     * Reads the selection from the adapter at call time; an empty selection shows a toast and no
     * merge is started.
     */
    public final void startExportSelected() {
        List<AudioV2Bean> selectedItems = audioAdapter.getSelectedItems();
        if (ListUtils.isNullOrEmpty(selectedItems)) {
            ToastUtil.show("请选择要导出的微信聊天语音");
            return;
        }
        mPresenter.mergeAudios(selectedItems);
    }

    /**
     * The countdown dialog is reused; its content, countdown and listener are replaced on each
     * call. Confirm opens the VIP combo URL for the voice-export guide and does nothing when that
     * URL is empty.
     */
    public final void showPopupTip(String tip, int countdown) {
        if (tipDialog == null) {
            tipDialog = new CountdownDialog(this);
        }
        tipDialog.setContent(tip);
        tipDialog.setCountDown(countdown);
        tipDialog.setListener(new CountdownDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                String schemeUrl = SchemeRouter.getVipComboUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(schemeUrl)) {
                    return;
                }
                Intent intenttt = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                AudioListV2Activity.this.startActivity(intenttt);
            }

            @Override
            public void onClose() {

            }
        });
        tipDialog.show();
    }

    /**
     * Hides the free-export hint banner.
     */
    public final void hideFreeHint() {
        hitLayout.setVisibility(View.GONE);
    }

    public final void showVipRecoverDialog() {
        // Both dialogs are created here on first use, so later code that reads vipGuideDialog,
        // such as showVipDialogForExport and showExportConfirm's close handler, depends on this
        // method having run.
        if (vipGuideDialog == null) {
            vipGuideDialog = new VipOpenDialog(mActivity, "引导弹窗_聊天记录_语音导出");
        }
        if (audioVipDialog == null) {
            audioVipDialog = new AdUnlockDialog(mActivity);
        }
        audioVipDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onOpenVip() {
                String schemeUrl = SchemeRouter.getVipComboUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(schemeUrl)) {
                    return;
                }
                Intent intenttt = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                AudioListV2Activity.this.startActivity(intenttt);
            }

            @Override
            public void onReadAd() {
                String adFreeType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(adFreeType) || "video_incentive".equals(adFreeType)) {
                    showLoadingDialog();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    dismissLoadingDialog();
                                }
                            },
                            5000);
                }
            }

            @Override
            public void onFiveStar() {
                // Requires login first. Once logged in, it records the experience-VIP click flag
                // and the current time, then opens the app store page.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String schemeUrl = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(schemeUrl)) {
                        return;
                    }
                    Intent intenttt = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                    startActivity(intenttt);
                    return;
                }
                setClickExperienceVip(true);
                setClickExperienceVipTime(System.currentTimeMillis());
                AppLinkUtil.openAppStore(getBaseActivity(AudioListV2Activity.this));
            }

            @Override
            public void cancel() {

            }
        }, 4, "recover_audio");
        vipGuideDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                VipGuideConfigBean configBean = ConfigManager.getVipGuideConfig(4);
                if (configBean != null && configBean.getIs_show() == 1) {
                    showPopupTipFor(AudioListV2Activity.this, configBean.getText(), configBean.getCountdown());
                } else {
                    String schemeUrl = SchemeRouter.getVipComboUrl("引导弹窗_聊天记录_语音导出");
                    if (TextUtils.isEmpty(schemeUrl)) {
                        return;
                    }
                    Intent intenttt = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                    AudioListV2Activity.this.startActivity(intenttt);
                }
            }

            @Override
            public void cancel() {
                // With the new config, guide_popup_show 0 and ad_guidePopup_closeClick 1, closing
                // the VIP dialog does nothing. This is what stops showExportConfirm's close
                // handler, which reopens this dialog under the same flags, from bouncing between
                // the two dialogs.
                ExportConfigNewBean configNewBean = ConfigManager.getExportConfig();
                if (SimplifyUtil.isNewExportConfig() && configNewBean != null && configNewBean.getGuide_popup_show() == 0
                        && configNewBean.getAd_guidePopup_closeClick() == 1) {
                    return;
                }
                // Otherwise, closing falls through to the ad export dialog when watching ads is
                // both allowed and shown.
                if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover()) {
                    triggerExportGuide(AudioListV2Activity.this);
                }
            }
        });
        // Paid mode goes straight to the ad dialog if ads are usable and the ad count from saved
        // successes is non-zero. Otherwise it shows the VIP dialog when ad mode is off, or when
        // the config is old and first_guide_popup_show is 0, or when the user cannot watch ads; in
        // all other cases it shows the ad dialog.
        if ((SchemeRouter.shouldShowPayEntry()) && !SimplifyUtil.isRecoverFree()) {
            //1、如果开启看广告可用
            if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover() && SimplifyUtil.getAdNumFromSaveSuccess() != 0) {
                showAdExportDialog();
            } else {
                // The first_guide_popup_show preference is only read here, never written.
                int firstShow = (int) SPCommonUtil.get("first_guide_popup_show", 0);
                //3、不符合看广告可用时 弹窗 直接开通vip
                if (!SimplifyUtil.isShowAdFreeReorecover()) {
                    vipGuideDialog.show();
                } else {
                    //4、符合看广告可用 非新版策略第一次弹窗 直接开通vip
                    if ((!SimplifyUtil.isNewExportConfig() && firstShow == 0) || !SimplifyUtil.isCanWatchAdRecover()) {
                        vipGuideDialog.show();
                    } else {
                        //5、符合看广告可用 弹出看广告弹窗
                        showAdExportDialog();
                    }
                }
            }
        } else {
            //3.1、看广告可用
            if (SimplifyUtil.isShowAdFreeReorecover()) {
                //3.1.1、不符合看广条件
                if (!SimplifyUtil.isCanWatchAdRecover()) {
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        showToast("剩余免费使用数量不足");
                    } else {
                        showToast("您当前使用次数已达上限");
                    }
                    //3.1.2、符合看广告条件 显示看广告弹窗
                } else {
                    showAdExportDialog();
                }
            }
        }
    }

    public final void showExportConfirm() {
        if (exportConfirmDialog == null) {
            exportConfirmDialog = new ExportDialog(this);
        }
        // Text, confirm label and listener are set again on each show of the reused dialog.
        exportConfirmDialog.setContent("确认导出选中音频吗？");
        exportConfirmDialog.setConfirmText("导出");
        exportConfirmDialog.setOnColseListener(new ExportDialog.ExportGuideListener() {
            @Override
            public void onConfirm() {
                // Confirm follows the same VIP tip or combo URL path as the VIP dialog's confirm.
                VipGuideConfigBean configBean = ConfigManager.getVipGuideConfig(4);
                if (configBean != null && configBean.getIs_show() == 1) {
                    showPopupTipFor(AudioListV2Activity.this, configBean.getText(), configBean.getCountdown());
                } else {
                    String schemeUrl = SchemeRouter.getVipComboUrl("引导弹窗_聊天记录_语音导出");
                    if (TextUtils.isEmpty(schemeUrl)) {
                        return;
                    }
                    Intent intenttt = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                    AudioListV2Activity.this.startActivity(intenttt);
                }
            }

            @Override
            public void onClose() {
                ExportConfigNewBean configNewBean = ConfigManager.getExportConfig();
                // Under the new config flags that suppress the guide popup, closing this dialog
                // opens the VIP dialog instead, but only in paid, non-free mode and only if that
                // dialog was already created.
                if (SimplifyUtil.isNewExportConfig() && configNewBean != null && configNewBean.getGuide_popup_show() == 0
                        && configNewBean.getAd_guidePopup_closeClick() == 1) {
                    if (SchemeRouter.shouldShowPayEntry()
                            && !SimplifyUtil.isRecoverFree()) {
                        if (vipGuideDialog != null) {
                            vipGuideDialog.show();
                        }
                    }
                }
            }
        });
        exportConfirmDialog.show();
    }

    public final void showFirstVipGuide() {
        // The popup is reused and its close listener does nothing.
        if (vipGuidePop == null) {
            vipGuidePop = new FirstVipGuidePop(this);
        }
        vipGuidePop.setOnColseListener(new FirstVipGuidePop.OnCloseListener() {
            @Override
            public void onClose() {
            }
        });
        vipGuidePop.showPopupWindow();
    }

    public final void showRenameDialog(AudioV2Bean data) {
        if (renameDialog == null) {
            renameDialog = new NameInputDialog(this);
        }
        // The listener is replaced on each call so it captures the item currently being renamed.
        renameDialog.setListener(new NameInputDialog.OnNameSubmitListener() {
            @Override
            public void onNameSubmitted(String name) {
                // Renaming is applied inside audioList. On tab 1 the presenter rebuilds the
                // groups; on tab 0 the adapter rows are only redrawn.
                mPresenter.renameAudio(audioList, data, name, selectedTab);
                if (selectedTab == 1) {
                    mPresenter.refreshAudioGroups(audioList, selectedTab, selectAll);
                } else {
                    audioAdapter.notifyDataSetChanged();
                }
            }
        });
        renameDialog.show();
    }


    public final void updateFreeHint() {
        // Under the new export config the banner is always hidden, as it is for goh users and in
        // all-free ad mode. Otherwise one of four branches is chosen from whether paying is
        // offered and whether ad recovery is shown.
        if (SimplifyUtil.isNewExportConfig()) {
            hitLayout.setVisibility(View.GONE);
        } else {
            if (SimplifyUtil.checkIsGoh()) {
                hitLayout.setVisibility(View.GONE);
                return;
            }
            hitLayout.setVisibility(SimplifyUtil.isAdRecoverAllFree() ? View.GONE : View.VISIBLE);
            if (SimplifyUtil.isAdRecoverAllFree()) {
                hitLayout.setVisibility(View.GONE);
                return;
            }
            // Resets the banner's click to a no-op first, so a handler set by an earlier call does
            // not stay active in a branch that sets none.
            hitLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {

                }
            });
            //1、开通会员可用/看广告可用都不可用
            if ((!SchemeRouter.shouldShowPayEntry()) && !SimplifyUtil.isShowAdFreeReorecover()) {
                hideFreeHint();
                return;
            }
            //2、只有看广告可用时
            if (!SchemeRouter.shouldShowPayEntry() && SimplifyUtil.isShowAdFreeReorecover()) {
                // 符合看广告条件
                if (SimplifyUtil.isCanWatchAdRecover()) {
                    hitLayout.setVisibility(View.VISIBLE);
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        freeNumHintText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个，观看广告获取免费导出机会 >>");
                    } else {
                        freeNumHintText.setText("观看广告获取免费导出机会 >>");
                    }
                    hitLayout.setOnClickListener(new ViewClickListener() {
                        @Override
                        public void onViewClick(View view) {
                            // Under the old config, which is always the case here,
                            // triggerExportGuide is what creates adGuideDialog, so it must run
                            // before setTexts reads that dialog.
                            triggerExportGuide(AudioListV2Activity.this);
                            String amount = "看广告可免费获得导出/分享" + SimplifyUtil.getWatchAdExportNum() + "个";
                            // A watch-ad export count of exactly 1000000 switches the text to the
                            // unlimited wording.
                            if (SimplifyUtil.getWatchAdExportNum() == 1000000) {
                                amount = "看广告可领取无限导出/分享福利";
                            }
                            getAdGuideDialog(AudioListV2Activity.this).setTexts(amount, "");
                        }
                    });
                    // 不符合看广告条件
                } else {
                    // Ad-only mode where ads can't be watched: the remaining free count is shown
                    // if there is any, otherwise the banner is hidden.
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        freeNumHintText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个");
                    } else {
                        hideFreeHint();
                    }
                }

                //3、只有会员可用
            } else if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isShowAdFreeReorecover()) {
                // Paid-only mode and combined mode show the same bracketed remaining count, or
                // hide the banner when none remain.
                if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                    freeNumHintText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】");
                } else {
                    hideFreeHint();
                }
                //4、会员和看广告都可用
            } else if (SchemeRouter.shouldShowPayEntry() && SimplifyUtil.isShowAdFreeReorecover()) {
                if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                    freeNumHintText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】");
                } else {
                    hideFreeHint();
                }
            }
        }


    }

    public final void showZipRecoverDialog(String path) {
        // Reused like the other dialogs; confirm opens the VIP combo URL and the read-ad handler
        // uses the same 5000 ms loading display. The path is set before show.
        if (zipRecoverDialog == null) {
            zipRecoverDialog = new FreeExportDialog(this);
        }
        zipRecoverDialog.setListener(new FreeExportDialog.VipGuideListener() {
            @Override
            public void onConfirm() {
                String schemeUrl = SchemeRouter.getVipComboUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(schemeUrl)) {
                    return;
                }
                Intent intenttt = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                AudioListV2Activity.this.startActivity(intenttt);
            }

            @Override
            public void onReadAd() {
                String adFreeType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(adFreeType) || "video_incentive".equals(adFreeType)) {
                    showLoadingDialog();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    dismissLoadingDialog();
                                }
                            },
                            5000);
                }
            }

            @Override
            public void cancel() {

            }
        }, "RECOVER_zip");
        zipRecoverDialog.setPath(path);
        zipRecoverDialog.show();
    }

    /**
     * The player dialog is reused; each call plays the given file by name and absolute path.
     */
    public void showFileSaveDialog(File file) {
        if (fileSaveHelper == null) {
            fileSaveHelper = new AudioPlayerDialog(this);
        }
        fileSaveHelper.playAudio(file.getName(), file.getAbsolutePath(), "");
    }

    public final void showAdExportDialog() {
        ExportConfigNewBean configNewBean = ConfigManager.getExportConfig();
        // The new config shows the first-VIP guide popup when paying, ad recovery and
        // guide_popup_show 1 all apply. Otherwise it shows the export confirm if ads can still be
        // watched, or a limit toast if they can't.
        if (SimplifyUtil.isNewExportConfig()) {
            // 新版导出策略是否开启
            if (configNewBean != null && (SchemeRouter.shouldShowPayEntry())
                    && !SimplifyUtil.isRecoverFree() && SimplifyUtil.isShowAdFreeReorecover() && configNewBean.getGuide_popup_show() == 1) {
                showFirstVipGuide();
                return;
            }
            if (SimplifyUtil.isCanWatchAdRecover()) {
                showExportConfirm();
            } else {
                showToast("您当前使用次数已达上限");
            }
        } else {
            // Under the old config the ad recover dialog gets fresh listeners; updateViews runs
            // before show so the dialog reflects current values.
            if (adGuideDialog == null) {
                adGuideDialog = new AdRecoverDialog(this);
            }
            adGuideDialog.setListener(new AdRecoverDialog.DialogActionListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onVipClick() {
                    adGuideDialog.dismissDialog();
                    String schemeUrl = SchemeRouter.getVipComboUrl("引导弹窗_聊天记录_语音导出");
                    if (TextUtils.isEmpty(schemeUrl)) {
                        return;
                    }
                    Intent intenttt = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                    AudioListV2Activity.this.startActivity(intenttt);
                }

                @Override
                public void onFreeNumClick() {
                    adGuideDialog.dismissDialog();
                }
            });
            adGuideDialog.updateViews();
            adGuideDialog.show();
        }
    }

    /**
     * Static accessors used by the anonymous listeners above; the several presenter getters all
     * return the same mPresenter.
     */
    public static AdRecoverDialog getAdGuideDialog(AudioListV2Activity v2Activity) {
        return v2Activity.adGuideDialog;
    }

    public static List<AudioV2Bean> getAudioList(AudioListV2Activity v2Activity) {
        return v2Activity.audioList;
    }

    public static int getSelectedTab(AudioListV2Activity v2Activity) {
        return v2Activity.selectedTab;
    }

    public static void onAudioShareClick(AudioListV2Activity v2Activity, AudioV2Bean data) {
        v2Activity.checkVipThenShare(data);
    }

    public static void onAudioRenameClick(AudioListV2Activity v2Activity, AudioV2Bean data) {
        v2Activity.showRenameDialog(data);
    }

    public static AbstractSimpleActivity getBaseActivity(AudioListV2Activity v2Activity) {
        return v2Activity.mActivity;
    }

    public static BasePresenter2 presenterForFilter(AudioListV2Activity v2Activity) {
        return v2Activity.mPresenter;
    }

    public static BasePresenter2 presenterForShare(AudioListV2Activity v2Activity) {
        return v2Activity.mPresenter;
    }

    public static void refreshExportButtonFor(AudioListV2Activity v2Activity) {
        v2Activity.updateExportButton();
    }

    public static void triggerExportGuide(AudioListV2Activity v2Activity) {
        v2Activity.showAdExportDialog();
    }

    public static VipOpenDialog getVipGuideDialog(AudioListV2Activity v2Activity) {
        return v2Activity.vipGuideDialog;
    }

    public static BasePresenter2 presenterForRename(AudioListV2Activity v2Activity) {
        return v2Activity.mPresenter;
    }

    public static BasePresenter2 presenterForRenameCallback(AudioListV2Activity v2Activity) {
        return v2Activity.mPresenter;
    }

    /**
     * The export dialog opens only when the callback targets this activity; a mergeSize of 1000000
     * additionally hides the hint banner and redraws adapter row 1.
     */
    @Override
    public void openAudioDetail(Context activity, int mergeSize) {
        if (activity == this) {
            exportPhotoDialog(mergeSize);
        }
        if (mergeSize == 1000000) {
            hitLayout.setVisibility(View.GONE);
            audioAdapter.notifyItemChanged(1);
        }
    }

    /**
     * Applies selectAll to every group and every item currently in the adapter, then redraws and
     * recomputes the export button. selectedAudios is not changed here.
     */
    public final void selectAllAudio() {
        List<AudioGroupBean> list = audioAdapter.getData();

        for (AudioGroupBean audioGroupBean :
                list) {
            audioGroupBean.setSelected(selectAll);
            for (AudioV2Bean audioV2Bean :
                    audioGroupBean.getData()) {
                audioV2Bean.setChecked(selectAll);
            }
        }
        audioAdapter.notifyDataSetChanged();
        updateExportButton();
    }

    public static void showPopupTipFor(AudioListV2Activity v2Activity, String text, int countdown) {
        v2Activity.showPopupTip(text, countdown);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any branch runs.
        if (isFastRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_navigation_bar_right) {// 全选/不选
            // Under the new config, the toggle is refused when the adapter holds more rows than
            // select_count_max and the same user conditions as in onItemChecked apply. Example:
            // max 20 with 25 rows shows a toast and leaves selectAll unchanged.
            if (SimplifyUtil.isNewExportConfig()) {
                ExportConfigNewBean configNewBean = ConfigManager.getExportConfig();
                if (configNewBean != null) {
                    int select_count_max = configNewBean.getSelect_count_max();
                    // 检查是否超过限制
                    if (!SimplifyUtil.checkIsGoh() && (SchemeRouter.shouldShowPayEntry() && (!SimplifyUtil.isRecoverFree())
                            || SimplifyUtil.isShowAdFreeReorecover()) && audioAdapter.getData().size() > select_count_max) {
                        if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
                            ToastUtil.show("单次最多勾选" + select_count_max + "个" + "\n会员无限制");
                        } else {
                            ToastUtil.show("单次最多勾选" + select_count_max + "个");
                        }
                        return;
                    }
                }
            }
            // The label shows the action the next tap will perform.
            selectAll = !selectAll;
            if (selectAll) {
                navBarRightText.setText("全不选");
            } else {
                navBarRightText.setText("全选");
            }
            selectAllAudio();
        } else if (id == R.id.ll_type_time) {// 按时间排序
            // Switching tabs regroups the full audioList and restyles the tabs: the active one
            // turns green at 17dp with its arrow, the other grey at 15dp with its arrow hidden.
            selectedTab = 0;
            mPresenter.refreshAudioGroups(audioList, 0, selectAll);
            timeTypeText.setTextColor(Color.parseColor("#30BF72"));
            timeTypeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            timeTypeArrow.setVisibility(View.VISIBLE);
            userTypeText.setTextColor(Color.parseColor("#808080"));
            userTypeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            userTypeArrow.setVisibility(View.INVISIBLE);
        } else if (id == R.id.ll_type_user) {// 按用户排序
            selectedTab = 1;
            mPresenter.refreshAudioGroups(audioList, 1, selectAll);
            userTypeText.setTextColor(Color.parseColor("#30BF72"));
            userTypeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            userTypeArrow.setVisibility(View.VISIBLE);
            timeTypeText.setTextColor(Color.parseColor("#808080"));
            timeTypeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            timeTypeArrow.setVisibility(View.INVISIBLE);
        } else if (id == R.id.iv_time_filter) {// 时间筛选
            showTimeFilter();

        } else if (id == R.id.tv_export) {// 合并导出
            // An empty selection is stopped here with a toast, before any gating or the analytics
            // event.
            if (ListUtils.isNullOrEmpty(audioAdapter.getSelectedItems())) {
                showToast("请选择要合并导出的语音");
                return;
            }
            checkAndExport();
            MobclickAgent.onEvent(this, "Um_Event_Btn_wxAudio");

        }
    }

    public final void checkAndExport() {
        List<AudioV2Bean> selectedItems = audioAdapter.getSelectedItems();
        // Export is ungated when neither paying nor ad recovery is offered. Login is demanded only
        // when needLogin is true, using the same login scheme URL as sharing.
        if (!SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isShowAdFreeReorecover()) {
            startExportSelected();
            return;
        }
        // 判断是否登录
        if (SimplifyUtil.needLogin()) {
            if (!SimplifyUtil.checkLogin()) {
                String schemeUrl = SchemeRouter.getLoginSchemeUrl();
                if (TextUtils.isEmpty(schemeUrl)) {
                    return;
                }
                Intent intenttt = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                startActivity(intenttt);
                return;
            }
        }

        boolean allUnlocked = true;

        // Null entries are skipped; one locked item is enough to send the export through the
        // free-count and VIP checks.
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i) != null && !selectedItems.get(i).isUnlocked()) {
                allUnlocked = false;
            }
        }
        if (allUnlocked) {
            startExportSelected();
            return;
        }

        if (SimplifyUtil.isAdRecoverAllFree()) {
            startExportSelected();
            return;
        }
        if (SimplifyUtil.checkIsGoh()) {
            startExportSelected();
            return;
        }
        // The selection passes when its size fits in the remaining free count. Example: 2 free and
        // 3 locked items selected with ad mode on leads to showVipDialogForExport(2); with 0 free
        // it goes to showVipRecoverDialog.
        int freeNum = SimplifyUtil.getOneWatchAdFreeExportNum();
        if (selectedItems.size() <= freeNum) {
            startExportSelected();
            return;
        }
        if (SimplifyUtil.isShowAdFreeReorecover()) {
            if (freeNum > 0) {
                showVipDialogForExport(freeNum);
            } else {
                showVipRecoverDialog();
            }
        } else {
            showVipRecoverDialog();
        }
    }

    public void showVipDialogForExport(int recoverCount) {
        // showVipRecoverDialog runs first because it creates vipGuideDialog; the titles are then
        // set on that instance, whichever dialog the decision tree chose to show.
        showVipRecoverDialog();
        vipGuideDialog.setTitles("剩余免费使用数量不足", "开通会员无限制使用");
    }
}
