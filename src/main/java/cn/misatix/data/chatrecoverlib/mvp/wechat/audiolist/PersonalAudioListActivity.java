/*
 * Shows the voice clips of one chat record and lets the user play, rename, time-filter, share and
 * merge-export them. The activity reads a title and record name from its extras, binds its views,
 * then asks the AudioListPresenter to load clips for that name; the presenter answers through the
 * contract callbacks below. The full list arrives in showScannedAudios and is kept in audioItems,
 * and rename and time filtering both start from it. Sharing and exporting pass through gate checks
 * (pay entry, login, unlock, free-export count) before reaching the presenter, and otherwise open
 * dialogs or scheme links. initEventAndData depends on initToolbar having already filled
 * recordName and bound titleText.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.AudioItemListener;
import cn.belvotor.chat.recovery.manager.AudioPlayerDialog;
import cn.belvotor.chat.recovery.manager.AudioV2Bean;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.NameInputDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.TimeFilterDialog;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.AudioGroupBean;
import cn.misatix.data.chatrecoverlib.core.event.UpdateShowNameEvent;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the voice audios of a single chat contact.
 * 个人详情的语音列表
 */
public class PersonalAudioListActivity extends BaseActivity<AudioListPresenter> implements AudioListContract.View, View.OnClickListener {

    /**
     * Extra keys shared by createArguments and getBundleData; the two must keep using the same
     * constants or the screen opens with null title and record name.
     */
    public static final String KEY_FOR_TITLE = "key_for_title";
    public static final String KEY_FOR_NAME = "key_for_name";

    public RelativeLayout navigationBar;
    public ImageView leftIcon;
    public TextView closeText;
    public TextView titleText;
    public ImageView timeFilterIcon;
    public TextView rightText;
    public RecyclerView audioRecycler;
    public AudioV2Adapter audioAdapter;
    public TextView exportButton;
    /**
     * Holds the full list from the last showScannedAudios call, not what the adapter shows, so a
     * time filter always runs on every clip rather than on the previous filter result.
     */
    public List<AudioV2Bean> audioItems = new ArrayList<>();
    public boolean isLoading = false;

    public String recordName;
    public String title;
    /**
     * Toggled by the right navigation text and pushed onto every adapter item by applySelectAll;
     * it is not recomputed when single checkboxes change.
     */
    public boolean allSelected = false; // State for select-all functionality

    /**
     * The dialogs are created lazily on first use and reused for the life of the activity.
     */
    public VipOpenDialog guideDialog;
    public FreeExportDialog zipDialog;
    public AdUnlockDialog adFreeDialog;
    public AudioPlayerDialog fileSaver;
    public NameInputDialog renameDialog;


    /**
     * With no extras both fields stay null, and the null record name is then passed to
     * loadAudioData.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recordName = bundle.getString(KEY_FOR_NAME);
            title = bundle.getString(KEY_FOR_TITLE);
        }
    }

    /**
     * Builds the message shown in the free-export dialog by inserting the limit number into fixed
     * text, e.g. a limit of 3 becomes that text with 3 in the middle.
     */
    public void showFreeExportLimit(int exportFileLimit) {
        showZipDialog("\u60a8\u5f53\u524d\u6700\u591a\u53ef\u514d\u8d39\u5bfc\u51fa" + exportFileLimit + "\u4e2a\u6587\u4ef6");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pensonal_audio_list;
    }

    @Override
    public void initEventAndData() {
        // Loading starts before the title is set; results come back later through
        // showScannedAudios.
        mPresenter.loadAudioData(recordName);
        titleText.setText(title);
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.initStatusBar(this);
        changStatusDark(true);
        // The bundle is read here so recordName and title are ready when initEventAndData runs.
        getBundleData();
        initView();
    }

    public final void initView() {
        navigationBar = findViewById(R.id.rl_navigation_bar);
        leftIcon = findViewById(R.id.iv_navigation_bar_left);
        closeText = findViewById(R.id.tv_navigation_bar_left_close);
        titleText = findViewById(R.id.tv_navigation_bar_center);
        timeFilterIcon = findViewById(R.id.iv_time_filter);
        rightText = findViewById(R.id.tv_navigation_bar_right);
        audioRecycler = findViewById(R.id.rv_audio);
        exportButton = findViewById(R.id.tv_export);

        // Only these five views get click listeners; navigationBar and closeText have none and are
        // not handled in onClick.
        leftIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        timeFilterIcon.setOnClickListener(this);
        exportButton.setOnClickListener(this);

        audioRecycler.setLayoutManager(new LinearLayoutManager(this));
        audioAdapter = new AudioV2Adapter();
        audioRecycler.setAdapter(audioAdapter);
        // The adapter shows this layout whenever its data list is empty, including after a time
        // filter that matches nothing.
        audioAdapter.setEmptyView(R.layout.layout_audio_empty);
        audioAdapter.setEditMode(false); // Default mode is not editing
        // Item-level actions from the adapter are routed to activity methods; a plain item click
        // does nothing.
        audioAdapter.setListener(new AudioItemListener() {
            @Override
            public void onItemClick(AudioV2Bean item) {
            }

            @Override
            public void onRenameClick(AudioV2Bean item) {
                showRenameDialog(item);
            }

            @Override
            public void onShareClick(AudioV2Bean item) {
                checkVipAndShare(item);
            }

            @Override
            public void onCheckedChanged(AudioV2Bean item, boolean isChecked, CheckBox checkBox) {
                // The callback arguments are ignored; the button state is recomputed from the
                // adapter's current selection.
                updateExportButton(); // Update export button state
            }

            @Override
            public void onOnlyWatchClick(AudioV2Bean item) {
                // A clip already on disk opens in the player at once; otherwise the presenter is
                // asked to download it, and playAudioFile is the view callback that opens the
                // player for a given path.
                if (FileUtils4.isFileExists(item.getPath())) {
                    showFileActions(new File(item.getPath()));
                } else {
                    mPresenter.downAudio(item);
                }
            }
        });
    }

    @Override
    public void inject() {
        // Creates the presenter only when none exists, so repeated inject calls keep the same
        // instance.
        if (mPresenter == null) {
            mPresenter = new AudioListPresenter();
        }
    }

    @Override
    public void onUserLoggedIn() {

    }

    @Override
    public void onFeedbackAdded() {

    }

    @Override
    public void playAudioFile(String path) {
        showFileActions(new File(path));
    }

    @Override
    public void showScannedAudios(List<AudioV2Bean> audioList) {
        // Keeps the same list reference the adapter receives, so renaming through the presenter
        // changes items the adapter also shows.
        this.audioItems = audioList;
        audioAdapter.setNewInstance(audioList);
    }

    @Override
    public void showAudioResults(List<AudioV2Bean> audios) {

        // Replaces only the adapter data and leaves audioItems untouched, so the next filter again
        // starts from the full list; the list is scrolled back to the top.
        audioAdapter.setNewInstance(audios);
        audioRecycler.scrollToPosition(0);
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showAudioList(List<AudioV2Bean> viewAudioList) {

    }

    @Override
    public void showFilteredAudio(List<AudioV2Bean> viewFilteredAudio) {

    }

    /**
     * The export path from the presenter opens AudioPreviewActivity with that path rather than
     * showing any text.
     */
    @Override
    public void showMessage(String exportPath) {

        startActivity(AudioPreviewActivity.class, AudioPreviewActivity.buildArguments(exportPath));
    }

    @Override
    public void onExportFinished(Integer exportAllResult) {

    }


    /**
     * With one or more selected clips the button gets the filled background and white text; with
     * zero it gets the other background and #808080 grey text.
     */
    public final void updateExportButton() {
        List<AudioV2Bean> selectedItems = audioAdapter.getSelectedItems();
        if (selectedItems.size() > 0) {
            exportButton.setBackgroundResource(R.drawable.shape_btn_backup_r25);
            exportButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            // Reset the export button if no audio is selected
            exportButton.setBackgroundResource(R.drawable.shape_bg_auio_list_top);
            exportButton.setTextColor(Color.parseColor("#808080"));
        }
    }


    public final void checkVipAndShare(AudioV2Bean item) {

        // Decision order: with no pay entry the clip is shared directly; otherwise a logged-in
        // user shares when the item is unlocked or checkIsGoh is true, and sees the ad dialog when
        // neither holds; a user who is not logged in is only sent to the login link, and nothing
        // is shared.
        if (!SchemeRouter.shouldShowPayEntry()) {
            shareAudio2(item);
        } else {
            if (SimplifyUtil.checkLogin()) {
                if (item.isUnlocked()) {
                    shareAudio2(item);
                } else {
                    if (SimplifyUtil.checkIsGoh()) {
                        //用户已开通vip
                        shareAudio2(item);
                    } else {
                        //显示广告引导弹窗
                        showAdDialog();
                    }
                }
            } else {
                //登录之后再做
                String loginSchemeUrl = SchemeRouter.getLoginSchemeUrl();
                // An empty or null login link ends the action silently.
                if (TextUtils.isEmpty(loginSchemeUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginSchemeUrl));
                startActivity(intent);
            }
        }
    }

    public final void checkExportPermission() {
        // The selection size is read once here and compared with the free-export count below;
        // exportSelected reads the selection again.
        List<AudioV2Bean> selectedItems = audioAdapter.getSelectedItems();
        if (!SchemeRouter.shouldShowPayEntry()) {
            exportSelected();
        } else {
            if (SimplifyUtil.checkLogin()) {
                if (SimplifyUtil.checkIsGoh()) {
                    //用户已开通vip
                    exportSelected();
                } else {
                    // Worked cases when checkIsGoh is false: free count 3 and 2 selected exports
                    // directly; free count 3 and 5 selected shows the free-export dialog with 3 if
                    // isShowAdFreeReorecover is true, otherwise the ad dialog; free count 0 with
                    // any selection reaches the ad dialog either way.
                    int oneWatchAdFreeRecoveryNumber = SimplifyUtil.getOneWatchAdFreeExportNum();
                    if (selectedItems.size() <= oneWatchAdFreeRecoveryNumber) {
                        //不需要展示引导弹窗，直接免费提供服务
                        exportSelected();
                    } else {
                        //展示看广告免费导出X个文件弹窗
                        if (SimplifyUtil.isShowAdFreeReorecover()) {
                            if (oneWatchAdFreeRecoveryNumber > 0) {
                                //展示x文件免费导出弹窗
                                showFreeExportLimit(oneWatchAdFreeRecoveryNumber);
                            } else {
                                //展示广告引导弹窗
                                showAdDialog();
                            }
                        } else {
                            //展示广告引导弹窗
                            showAdDialog();
                        }
                    }
                }
            } else {
                //登录之后再做
                String loginSchemeUrl = SchemeRouter.getLoginSchemeUrl();
                if (TextUtils.isEmpty(loginSchemeUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginSchemeUrl));
                startActivity(intent);
            }
        }
    }

    public final void exportSelected() {
        List<AudioV2Bean> selectedItems = audioAdapter.getSelectedItems();
        // Second guard against an empty selection, since this method can be reached from
        // checkExportPermission paths as well as from onClick.
        if (ListUtils.isNullOrEmpty(selectedItems)) {
            ToastUtil.show("\u8bf7\u9009\u62e9\u8981\u5bfc\u51fa\u7684\u5fae\u4fe1\u804a\u5929\u8bed\u97f3");
            return;
        }
        // The presenter merges all selected clips; its result comes back through showMessage with
        // the export path.
        mPresenter.mergeAudios(selectedItems);
    }

    public final void applySelectAll() {
        // Only the adapter's current data is changed, which after a time filter may be a subset of
        // audioItems.
        for (AudioV2Bean item : audioAdapter.getData()) {
            item.setSelected(allSelected);
        }
        // Items are changed in place, so a full refresh is needed for the checkboxes to redraw.
        audioAdapter.notifyDataSetChanged();
        updateExportButton();
    }

    /**
     * 广告引导弹窗
     */
    public final void showAdDialog() {
        // Both dialogs are built once, but the ad dialog's listener and options are set again on
        // every call.
        if (guideDialog == null) {
            guideDialog = new VipOpenDialog(mActivity, "\u5f15\u5bfc\u5f39\u7a97_\u804a\u5929\u8bb0\u5f55_\u8bed\u97f3\u5bfc\u51fa");
        }
        if (adFreeDialog == null) {
            adFreeDialog = new AdUnlockDialog(mActivity);
        }
        // The listener passed here covers three ad dialog choices: opening the VIP link, starting
        // the ad flow, and the five-star flow; cancel does nothing.
        adFreeDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onOpenVip() {
                //开通vip
                String mainSchemeUrl = SchemeRouter.getVipComboUrl("\u5f15\u5bfc\u5f39\u7a97_\u804a\u5929\u8bb0\u5f55_\u8bed\u97f3\u5bfc\u51fa");
                // An empty VIP link makes the choice do nothing.
                if (TextUtils.isEmpty(mainSchemeUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mainSchemeUrl));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                //激励视频式
                String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                // Only these two stored type values start anything: a loading dialog that is
                // dismissed after 5000 ms; any other value, including the empty default, does
                // nothing.
                if ("video_full".equals(type) || "video_incentive".equals(type)) {
                    showLoadingDialog();
                    //5秒后关闭弹窗
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 5000L);
                }

            }

            @Override
            public void onFiveStar() {
                //五星好评
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    //跳转登录页面
                    String loginSchemeUrl = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(loginSchemeUrl)) {
                        return;
                    }
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(loginSchemeUrl));
                    startActivity(intent);
                } else {
                    setClickExperienceVip(true);
                    setClickExperienceVipTime(System.currentTimeMillis());
                    AppLinkUtil.openAppStore(mActivity);
                }
            }

            @Override
            public void cancel() {

            }
        }, 4, "recover_audio");

        guideDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void cancel() {
                // Cancelling the guide dialog does not simply close the flow; it calls
                // updateLayout on the ad dialog.
                adFreeDialog.updateLayout();
            }

            @Override
            public void onConfirm() {
                //开通vip
                String mainSchemeUrl = SchemeRouter.getVipComboUrl("\u5f15\u5bfc\u5f39\u7a97_\u804a\u5929\u8bb0\u5f55_\u8bed\u97f3\u5bfc\u51fa");
                if (TextUtils.isEmpty(mainSchemeUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mainSchemeUrl));
                startActivity(intent);
            }
        });
        // Only the guide dialog is shown here; the ad dialog is reached through the guide dialog's
        // callbacks.
        guideDialog.show();
    }

    /**
     * 免费导出数量提示弹窗
     */
    public final void showZipDialog(String msg) {
        // The listener is attached only when the dialog is first created, while the message is
        // replaced on every call so the current limit is shown.
        if (zipDialog == null) {
            zipDialog = new FreeExportDialog(this);
            zipDialog.setOnExportClickListener(new FreeExportDialog.OnExportClickListener() {
                @Override
                public void cancel() {

                }

                @Override
                public void onOpenVip() {
                    //开通超级会员
                    String mainSchemeUrl = SchemeRouter.getVipComboUrl("\u5f15\u5bfc\u5f39\u7a97_\u804a\u5929\u8bb0\u5f55_\u8bed\u97f3\u5bfc\u51fa");
                    if (TextUtils.isEmpty(mainSchemeUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mainSchemeUrl));
                    startActivity(intent);
                }

                @Override
                public void onWatchAd() {

                    //激励视频式
                    String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    // Same stored-type check as the ad dialog: a 5000 ms loading dialog for the
                    // two video types, nothing otherwise.
                    if ("video_full".equals(type) || "video_incentive".equals(type)) {
                        showLoadingDialog();
                        //5秒后关闭弹窗
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 5000L);
                    }
                }
            }, "RECOVER_zip");
        }
        zipDialog.setMessage(msg);
        zipDialog.show();
    }

    public final void showRenameDialog(AudioV2Bean item) {
        if (renameDialog == null) {
            renameDialog = new NameInputDialog(this);
        }
        // The listener is replaced on each call so the submitted name applies to the item passed
        // in this time, not to the one from the first call.
        renameDialog.setListener(new NameInputDialog.OnNameSubmitListener() {

            @Override
            public void onNameSubmitted(String newName) {
                // Handle the new name submitted from the dialog
                mPresenter.renameAudio(audioItems, item, newName, 1);
                audioAdapter.notifyDataSetChanged();
                titleText.setText(newName);
                RxBus.getInstance().post(new UpdateShowNameEvent());
            }
        });
        renameDialog.show();
    }


    public void showFileActions(File file) {
        // One player dialog is reused; each call passes the file name, its absolute path and an
        // empty third argument.
        if (fileSaver == null) {
            fileSaver = new AudioPlayerDialog(this);
        }
        fileSaver.playAudio(file.getName(), file.getAbsolutePath(), "");
    }


    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any branch runs.
        if (isFastRepeatClick()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.iv_navigation_bar_left) {
            finish();
        } else if (viewId == R.id.tv_navigation_bar_right) {
            // Toggle select-all functionality
            allSelected = !allSelected;
            // The label swaps between two texts depending on the new state before the state is
            // applied to the items.
            if (allSelected) {
                rightText.setText("\u5168\u4e0d\u9009");
            } else {
                rightText.setText("\u5168\u9009");
            }
            applySelectAll();
        } else if (viewId == R.id.tv_navigation_bar_center) {
            // A title tap renames using the first clip of the full list; with no clips it does
            // nothing.
            if (audioItems.size() > 0) {
                showRenameDialog(audioItems.get(0));
            }
        } else if (viewId == R.id.iv_time_filter) {
            showTimeFilter();
        } else if (viewId == R.id.tv_export) {
            List<AudioV2Bean> selectedItems = audioAdapter.getSelectedItems();
            // An empty selection shows a toast and stops here, so the gate checks and the
            // analytics event run only with at least one clip selected.
            if (ListUtils.isNullOrEmpty(selectedItems)) {
                showToast("\u8bf7\u9009\u62e9\u8981\u5408\u5e76\u5bfc\u51fa\u7684\u8bed\u97f3");
                return;
            }
            checkExportPermission();
            // The analytics event is recorded for each tap that passes the selection check,
            // whatever the gate decides.
            MobclickAgent.onEvent(this, "Um_Event_Btn_wxAudio");
        }
    }

    public final void shareAudio2(AudioV2Bean item) {
        // A clip already on disk is shared by posting a ShareFileEvent with this activity and the
        // path; otherwise the presenter handles getting and sharing it.
        if (FileUtils4.isFileExists(item.getPath())) {

            RxBus.getInstance().post(new ShareFileEvent(this, item.getPath()));
        } else {
            mPresenter.shareAudio(item);
        }
    }

    public TimeFilterDialog timeFilterDialog;

    public final void showTimeFilter() {
        if (timeFilterDialog == null) {
            timeFilterDialog = new TimeFilterDialog(this);
        }
        // The listener is reset on each call, and each chosen range filters the full audioItems
        // list, not the list currently shown.
        timeFilterDialog.setOnTimeSelectedListener(new TimeFilterDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(long startTime, long endTime) {
                // Handle the selected start and end times

                mPresenter.filterByTime(audioItems, startTime, endTime);
            }
        });
        timeFilterDialog.show();
    }

    /**
     * The first argument becomes the screen title and the second the record name used for loading,
     * matching the keys read in getBundleData.
     */
    public static Bundle createArguments(String name, String recordName) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FOR_TITLE, name);
        bundle.putString(KEY_FOR_NAME, recordName);
        return bundle;
    }

    /**
     * This and the following contract callbacks have empty bodies here, so presenter calls to them
     * do not change this screen.
     */
    @Override
    public void showAudioGroups(List<AudioGroupBean> groupList) {

    }

    @Override
    public void showFilteredGroups(List<AudioGroupBean> filteredGroups) {

    }

    @Override
    public void openAudioDetail(Context requireContext, int position) {

    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void showAudioItems(List<AudioV2Bean> personalAudioList) {

    }
}
