/*
 * Plays one video file given by path and gates its export, share and delete actions behind VIP,
 * login and ad checks. getBundleData, called from initToolbar, must run before loadVideo, called
 * from initEventAndData, because initView builds File objects from videoPath. The export, share
 * and delete clicks each store the chosen action in currentAction and guidePopupTag. They then
 * either act at once or go through showAdRecoverDialog, showExportAdDialog and the VIP dialogs. An
 * ad reward comes back through onWatchAdAward, and dispatchAction runs the stored action. An
 * RxJava interval timer keeps the seek bar and time labels in step with playback.
 */
package cn.misatix.data.recover.core.mvp.reccover.videopreview;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import cn.belvotor.chat.recovery.manager.ActionTipDialog;
import cn.belvotor.chat.recovery.manager.AdEventHelper;
import cn.belvotor.chat.recovery.manager.AdRecoverDialog;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.AppContextHolder;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.FileInfoPop;
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.PermissionUtils2;
import cn.belvotor.chat.recovery.manager.PreviewContract;
import cn.belvotor.chat.recovery.manager.PreviewPresenter;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.TimeFormatUtils;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import cn.misatix.app.general.module.mvp.feedback.FeedbackInputDialog;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.PraiseCloseConfigBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.PreviewDelEvent;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.common.popup.FirstVipGuidePop;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 类描述：视频预览
 */
public class VideoPreviewNewActivity extends BaseServiceActivity<PreviewPresenter> implements PreviewContract.View, View.OnClickListener {
    /**
     * Extra keys shared by buildArgsBundle, which writes them, and getBundleData, which reads them
     * back; renaming one side alone breaks the hand-off.
     */
    public static final String KEY_FOR_PATH = "key_for_path";
    public static final String KEY_FOR_TYPE = "key_for_type";
    public static final String KEY_IS_FREE = "key_is_free";
    /**
     * Handle of the running 100 ms progress timer; disposeProgress must be called before it is
     * replaced, or the old interval keeps updating the views.
     */
    private Disposable progressDisposable;
    private String videoPath;
    private ImageView ivPlay;
    private LinearLayout llRecover;
    private TextView tvRecover, tvHit, tvPath;
    private LinearLayout llHit, llWatermarkRoot, llDelete;
    private ImageView ivNavLeft, ivService;
    private View ivNavRight;
    private TextView tvTitle;
    private RelativeLayout navBarLayout;
    private SeekBar seekBar;
    private TextView tvSchedule;
    private TextView tvTotalTime;
    private VideoView videoView;
    private ConfirmDialog shareDialog;
    private ConfirmDialog deleteDialog;
    private RatingDialog ratingDialog;
    private PraiseDialog confirmDialog;
    private FeedbackInputDialog feedbackDialog;
    private FileInfoPop infoPop;
    /**
     * Set from KEY_IS_FREE; when true, the export and share clicks skip every paid or ad check and
     * the delete click goes straight to its confirm dialog.
     */
    private boolean isFree;
    /**
     * Stays 1 when the launch intent has no extras at all; if extras exist but lack KEY_FOR_TYPE,
     * getInt returns 0 and replaces this default.
     */
    private int fileType = 1;
    /**
     * Verb inserted into the button, hint, confirm and success texts, so changing it relabels all
     * of them together.
     */
    private String actionText = "导出";
    private ActionTipDialog tipDialog;
    /**
     * Placement tag passed to SchemeRouter.getVipComboUrl and VipOpenDialog; each action click
     * overwrites it so a later VIP page opens with the tag of the action that led there.
     */
    private String guidePopupTag = "引导弹框_视频预览详情_导出";
    /**
     * Last action the user picked; showActionConfirm chooses its title from it and dispatchAction
     * runs it after an ad reward.
     */
    private String currentAction = "导出";
    private AdUnlockDialog experienceVipDialog;
    private VipOpenDialog vipGuideDialog;
    private CountdownDialog countDownPop;
    private FirstVipGuidePop firstVipPop;
    private AdRecoverDialog exportGuideDialog;
    private PraiseDialog praiseDialog;
    private AdEventHelper adExportDialog;
    /**
     * Cleared once the praise dialog's five-star button is tapped, so the showAdRecoverDialog call
     * made from that button skips the praise branch instead of opening the praise dialog again.
     */
    private boolean shouldShowPraise = true;

    /**
     * Packs path, type and free flag under the class's key constants; the result is meant as the
     * launch extras that getBundleData unpacks.
     */
    public static Bundle buildArgsBundle(String path, int type, boolean isFree) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FOR_PATH, path);
        bundle.putInt(KEY_FOR_TYPE, type);
        bundle.putBoolean(KEY_IS_FREE, isFree);
        return bundle;
    }

    @Override
    public void onFileDeleted() {
        // A finished delete also adds one to the shared export counter before the screen closes.
        SimplifyUtil.addExportFileNum();
        finish();
    }

    @Override
    public void onFeedbackSuccess() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    @Override
    public void onWatchAdAward(Context context, int watchAdFreeExportNum) {
        // Rewards are ignored unless their context is this very activity, so an ad watched from
        // another screen does not trigger this screen's pending action.
        if (context == this) {
            handleExportAfterAd(watchAdFreeExportNum);
        }
    }

    @Override
    public void onExportSuccess(String outPath) {
        // The success text reuses actionText, for example "成功导出该视频" with the default verb.
        String sucResultStr = "成功" + actionText + "该视频";
        // One ad-earned free export is used up only when checkIsGoh is false; in the other case
        // the count is left alone, and the export counter rises either way.
        if (!SimplifyUtil.checkIsGoh()) {
            SimplifyUtil.subtractOneWatchAdFreeExportNum(1);
        }
        SimplifyUtil.addExportFileNum();
        // Passes ratingDialog to the tracker along with the success text and event key.
        AnalyticsTracker.getInstance().track(mActivity, 2, sucResultStr, "recover_success_recover", 1, ratingDialog);
    }

    @Override
    public void refreshUserInfo() {
        // Refreshes the first-VIP popup before the status branch so an open popup reflects the new
        // user state even when it is about to be dismissed.
        if (firstVipPop != null) {
            firstVipPop.updateAgreementVisibility();
        }
        // Re-applies the watermark and hint visibility rule from initView, and on the checkIsGoh
        // side also closes any open praise dialog and first-VIP popup.
        if (SimplifyUtil.checkIsGoh()) {
            llWatermarkRoot.setVisibility(View.GONE);
            llHit.setVisibility(View.GONE);
            if (praiseDialog != null) {
                praiseDialog.hide();
            }
            if (firstVipPop != null) {
                firstVipPop.dismiss();
            }
        } else {
            llWatermarkRoot.setVisibility(View.VISIBLE);
            llHit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void closeWheelProgressDialog() {
        // For whitelisted packages the progress display is driven by RxBus events instead of the
        // base dialog: completion is sent as progress 100 with the flag false, the counterpart of
        // showWheelProgressDialog's flag true.
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getInstance().post(
                    new RecoverProgressAdEvent(
                            this,
                            100,
                            "扫描完成",
                            false
                    )
            );
            return;
        }
        super.closeWheelProgressDialog();
    }

    /**
     * Reads the launch extras; if there are none, videoPath stays null and initView's new
     * File(videoPath) will throw.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            videoPath = bundle.getString(KEY_FOR_PATH);
            fileType = bundle.getInt(KEY_FOR_TYPE);
            isFree = bundle.getBoolean(KEY_IS_FREE, false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_new_preview;
    }

    /**
     * Builds the views and starts playback in one step through loadVideo.
     */
    @Override
    public void initEventAndData() {
        loadVideo();
    }

    /**
     * Reads the bundle here so videoPath and isFree are set before loadVideo needs them.
     */
    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(mActivity);
        getBundleData();
    }

    /**
     * Looks up every view, sets the action texts and click handlers, creates the rating, praise
     * and feedback dialogs, and attaches the VideoView and SeekBar listeners.
     */
    private void initView() {
        videoView = findViewById(R.id.videoview);
        tvTitle = findViewById(R.id.tv_navigation_bar_center);
        tvRecover = findViewById(R.id.tv_recover);
        llRecover = findViewById(R.id.ll_recover);
        tvHit = findViewById(R.id.tv_hit);
        llHit = findViewById(R.id.ll_hit);
        llWatermarkRoot = findViewById(R.id.ll_shuiyin_root);
        ivNavLeft = findViewById(R.id.iv_navigation_bar_left);
        ivNavRight = findViewById(R.id.iv_navigation_bar_right);
        ivPlay = findViewById(R.id.iv_play);
        llDelete = findViewById(R.id.ll_delete);
        navBarLayout = findViewById(R.id.rl_navigation_bar);
        seekBar = findViewById(R.id.seekbar_schedule);
        tvSchedule = findViewById(R.id.tv_schedule);
        tvTotalTime = findViewById(R.id.tv_total_time);
        tvPath = findViewById(R.id.tv_path);
        ivService = findViewById(R.id.iv_h_service);
        llRecover.setOnClickListener(this);
        // With the default actionText this yields "立即导出" on the button and a matching watermark
        // hint.
        tvRecover.setText("立即" + actionText);
        tvHit.setText("视频" + actionText + "后自动去除水印");
        // The watermark and hint rows are visible only when checkIsGoh is false; refreshUserInfo
        // repeats this rule when the user state changes.
        if (SimplifyUtil.checkIsGoh()) {
            llWatermarkRoot.setVisibility(View.GONE);
            llHit.setVisibility(View.GONE);
        } else {
            llWatermarkRoot.setVisibility(View.VISIBLE);
            llHit.setVisibility(View.VISIBLE);
        }
        tvTitle.setText("视频预览");
        // For any package name other than the one compared here, the navigation bar is recoloured
        // to white text on black with the alternative back icon.
        if (!getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            tvTitle.setTextColor(getResources().getColor(R.color.white));
            navBarLayout.setBackgroundResource(R.color.black);
            ivNavLeft.setImageResource(R.mipmap.navback);
        }
        // lastModified returns 0 for a missing file, so the info popup then shows the formatted
        // time for 0 rather than failing.
        File file = new File(videoPath);
        long lastModified = file.lastModified();
        String timeStr = TimeFormatUtils.formatTime(lastModified);
        // The popup texts are fixed here from the file's time and size; formatSize is given the
        // byte length and 2, so a file that is later changed keeps the old values in the popup.
        infoPop = new FileInfoPop(this, videoPath, "创建时间：" + timeStr, "文件大小：" + DensityUtil.formatSize(new File(videoPath).length(), 2));
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // Toggles the file-info popup below the right navigation icon: first tap shows it, second
        // tap dismisses it.
        ivNavRight.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(final View v) {
                if (null != infoPop) {
                    if (!infoPop.isShowing()) {
                        infoPop.showAsDropDown(ivNavRight);
                    } else {
                        infoPop.dismiss();
                    }
                }
            }
        });
        // Share click: records the action, then either shares at once or runs the same login and
        // paid-use checks as export, falling back to the ad dialog with location 0.
        findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Tag and action are set before any branch so that an ad reward or VIP page
                // reached from here acts on a share.
                guidePopupTag = "引导弹框_视频预览详情_分享";
                currentAction = "分享";

                ZldMobclickAgent.onEvent(VideoPreviewNewActivity.this, "Um_Event_ClickShare", "Um_Key_ClickPosition", "预览页", "Um_Key_Type", "视频");

                // The gate applies when the pay entry is shown and recovery is not free, or when
                // ad-free recovery is shown; otherwise the file is shared straight away.
                if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || SimplifyUtil.isShowAdFreeReorecover()) {
                    // A required but missing login opens the login scheme URL; an empty URL ends
                    // the click with no visible effect.
                    if (SimplifyUtil.needLogin() && !SimplifyUtil.checkLogin()) {
                        String loginSchemeUrl = SchemeRouter.getLoginSchemeUrl();
                        // Guards against an empty login URL before Uri.parse and startActivity.
                        if (TextUtils.isEmpty(loginSchemeUrl)) return;
                        Uri uri = Uri.parse(loginSchemeUrl);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    } else {
                        // Free files, the all-free ad flag, at least one stored ad reward, or
                        // checkIsGoh each post a ShareFileEvent and bump the export counter,
                        // checked in that order.
                        if (isFree) {
                            RxBus.getInstance().post(new ShareFileEvent(VideoPreviewNewActivity.this, videoPath));
                            SimplifyUtil.addExportFileNum();
                        } else {
                            if (SimplifyUtil.isAdRecoverAllFree()) {
                                RxBus.getInstance().post(new ShareFileEvent(VideoPreviewNewActivity.this, videoPath));
                                SimplifyUtil.addExportFileNum();
                                return;
                            }
                            // Checking >= 1 lets one earned reward cover this share, for example a
                            // stored count of 2 passes here.
                            if (SimplifyUtil.getOneWatchAdFreeExportNum() >= 1) {
                                RxBus.getInstance().post(new ShareFileEvent(VideoPreviewNewActivity.this, videoPath));
                                SimplifyUtil.addExportFileNum();
                                return;
                            }
                            if (SimplifyUtil.checkIsGoh()) {
                                RxBus.getInstance().post(new ShareFileEvent(VideoPreviewNewActivity.this, videoPath));
                                SimplifyUtil.addExportFileNum();
                                return;
                            }
                            // No free path applied, so the ad dialog opens with location 0 and an
                            // empty text; the share then waits for onWatchAdAward and
                            // dispatchAction.
                            showAdRecoverDialog("", 0);
                        }
                    }
                } else {
                    // Ungated path: sharing happens through the event bus and counts toward the
                    // export total just like the gated paths.
                    RxBus.getInstance().post(new ShareFileEvent(VideoPreviewNewActivity.this, videoPath));
                    SimplifyUtil.addExportFileNum();
                }

            }
        });

        // Routes a rating by score: 0 shows a thank-you toast and keeps the dialog open, above 0
        // up to 4 opens feedback, above 4 opens the app-store praise dialog.
        ratingDialog = new RatingDialog(this);
        ratingDialog.setOnDialogClickListener(new RatingDialog.OnRatingListener() {
            @Override
            public void onRating(float score) {
                // For example a score of 3.5 dismisses the rating and opens feedback, while 5
                // opens the praise dialog instead.
                if (score == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (score <= 4 && score > 0) {
                    ratingDialog.dismiss();
                    feedbackDialog.show();
                } else {
                    ratingDialog.dismiss();
                    confirmDialog.show();
                }
            }

            @Override
            public void cancel() {

            }
        });
        // Confirming this praise dialog opens the app store; it is a separate instance from
        // praiseDialog used by the ad flow.
        confirmDialog = new PraiseDialog(this);
        confirmDialog.setOnDialogClickListener(new PraiseDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                AppLinkUtil.openAppStore(mActivity);
            }

            @Override
            public void cancel() {

            }
        });
        feedbackDialog = new FeedbackInputDialog(this);
        feedbackDialog.setTitle("意见反馈");
        // Feedback goes through submitFeedback, which rejects empty text before contacting the
        // presenter.
        feedbackDialog.setOnDialogClickListener((content, picUrl) -> submitFeedback(content, picUrl));
        // Player callbacks are routed to the private handlers below so the play icon, seek bar and
        // timer stay consistent with the player's state.
        videoView.setOnCompletionListener(mp -> onVideoCompletion(mp));
        videoView.setOnErrorListener((mp, what, extra) -> onVideoError(mp, what, extra));
        videoView.setOnPreparedListener(mp -> onVideoPrepared(mp));
        videoView.setOnInfoListener((mp, what, extra) -> onVideoInfo(mp, what, extra));

        // Only the release of a drag seeks the video, so moving the thumb does not fire a seek for
        // every progress step.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress,
                                          final boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            // The bar's range is the duration in milliseconds set in onVideoPrepared, so progress
            // can be passed to seekTo unchanged.
            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                videoView.seekTo(seekBar.getProgress());
            }
        });
        // ViewClickListener's single-click callback toggles play and pause; resuming restarts the
        // timer after disposing the old one so only one interval runs.
        ivPlay.setOnClickListener(new ViewClickListener() {

            @Override
            public void onSingleClick(final View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    ivPlay.setImageResource(R.mipmap.ic_video_paly);
                } else {
                    videoView.start();
                    // Dispose first, since startProgressTimer overwrites progressDisposable and
                    // would otherwise leave the previous interval running.
                    disposeProgress();
                    startProgressTimer(videoView);
                    ivPlay.setImageResource(R.mipmap.ic_video_pause);
                }
            }
        });
        // Delete click: records the action, then shows the confirm dialog directly or, for
        // whitelisted packages with the delete ad on, first posts a PreviewDelEvent carrying the
        // dialog as its callback.
        llDelete.setOnClickListener(new ViewClickListener() {

            @Override
            public void onSingleClick(final View v) {
                guidePopupTag = "引导弹框_视频预览详情_删除";
                currentAction = "删除";

                ZldMobclickAgent.onEvent(VideoPreviewNewActivity.this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "预览页", "Um_Key_Type", "视频");

                // Free files, checkIsGoh or checkMode skip all ad checks; under checkMode the
                // delete row is hidden below anyway.
                if (isFree || SimplifyUtil.checkIsGoh() || SimplifyUtil.checkMode()) {
                    showDeleteDialog();
                } else {
                    // The ad event is posted only when all four hold, including no stored free ad
                    // reward; the Runnable lets the event's receiver open the delete dialog
                    // afterwards.
                    if (SchemeRouter.isWhitelistedPackage() && SimplifyUtil.isShowPreviewDelAd() && !SimplifyUtil.isAdRecoverAllFree() && SimplifyUtil.getOneWatchAdFreeExportNum() == 0) {
                        RxBus.getInstance().post(new PreviewDelEvent(VideoPreviewNewActivity.this, "视频", new Runnable() {
                            @Override
                            public void run() {
                                showDeleteDialog();
                            }
                        }));
                    } else {
                        showDeleteDialog();
                    }
                }
            }
        });
        // checkMode hides the delete row entirely.
        llDelete.setVisibility(SimplifyUtil.checkMode() ? View.GONE : View.VISIBLE);
        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvSize = findViewById(R.id.tv_size);
        // These two labels may be absent from the layout, hence the null checks; they reuse
        // timeStr and the size formatted the same way as in the info popup.
        if (tvTime != null)
            tvTime.setText(timeStr);
        if (tvSize != null)
            tvSize.setText(DensityUtil.formatSize(new File(videoPath).length(), 2));
    }

    /**
     * Empty or null feedback only shows a toast and leaves the dialog open; otherwise the dialog
     * closes before the presenter sends picture URL and content.
     */
    private void submitFeedback(String content, String picUrl) {
        if (TextUtils.isEmpty(content)) {
            showToast("反馈内容不能为空");
            return;
        }
        feedbackDialog.dismiss();
        mPresenter.feedBackAdd(picUrl, content);
    }

    /**
     * When playback ends the icon returns to play, the timer is stopped and the bar and elapsed
     * label reset to 0 so the next start begins at zero.
     */
    private void onVideoCompletion(MediaPlayer mp) {
        ivPlay.setImageResource(R.mipmap.ic_video_paly);
        disposeProgress();
        seekBar.setProgress(0);
        tvSchedule.setText(TimeFormatUtils.formatDuration(0));
    }

    /**
     * Resizes the VideoView to the video's aspect ratio at its current width, then sets the seek
     * range to the duration and starts a fresh progress timer.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        try {
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            int width = videoView.getWidth();
            // Integer math, for example a 1080-wide view and a 1920x1080 video give 1080 * 1080 /
            // 1920 = 607 pixels high; a video width of 0 throws and the catch leaves the layout
            // unchanged.
            int height = width * videoHeight / videoWidth;
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            layoutParams.width = videoView.getWidth();
            layoutParams.height = height;
            videoView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Seek bar max and total-time label both use the duration in milliseconds, matching the
        // units of getCurrentPosition used by the timer.
        seekBar.setMax(mp.getDuration());
        tvTotalTime.setText(TimeFormatUtils.formatDuration(mp.getDuration()));
        disposeProgress();
        startProgressTimer(videoView);
    }

    /**
     * Returning true marks the error as handled, so VideoView neither shows its own error dialog
     * nor calls the completion listener; only the play icon is reset.
     */
    private boolean onVideoError(MediaPlayer mp, int what, int extra) {
        ivPlay.setImageResource(R.mipmap.ic_video_paly);
        return true;
    }

    /**
     * Syncs the elapsed label and bar with the current position on each info event, and returns
     * false so the event counts as not consumed.
     */
    private boolean onVideoInfo(MediaPlayer mp, int what, int extra) {
        tvSchedule.setText(TimeFormatUtils.formatDuration(videoView.getCurrentPosition()));
        seekBar.setProgress(videoView.getCurrentPosition());
        return false;
    }

    /**
     * Creates the presenter only once, so a second call keeps the existing instance.
     */
    @Override
    public void inject() {
        if (null == mPresenter) {
            mPresenter = new PreviewPresenter();
        }
    }

    /**
     * Playback is stopped and the timer disposed before the base pause; if the experience-VIP flag
     * is set, its timestamp is refreshed to this moment.
     */
    @Override
    public void onPause() {
        videoView.stopPlayback();
        disposeProgress();
        super.onPause();

        if (isClickExperienceVip()) {
            setClickExperienceVipTime(System.currentTimeMillis());
        }
    }

    /**
     * Releases the player and timer before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        videoView.stopPlayback();
        disposeProgress();
        super.onBackPressed();
    }

    /**
     * Handles clicks for the views registered with this activity: back, export and the hint close
     * button.
     */
    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left) {
            videoView.stopPlayback();
            disposeProgress();
            finish();
        } else if (id == R.id.iv_navigation_bar_right) {
            videoView.stopPlayback();
            disposeProgress();
            finish();
        } else if (id == R.id.ll_recover) {
            //立即导出
            guidePopupTag = "引导弹框_视频预览详情_导出";
            // Export click sets the tag and action before any branch so that an ad reward or VIP
            // page reached from here exports.
            currentAction = "导出";

            ZldMobclickAgent.onEvent(VideoPreviewNewActivity.this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "预览页", "Um_Key_Type", "视频");

            // Same gate as the share click; when it does not apply, the export confirmation opens
            // directly.
            if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || SimplifyUtil.isShowAdFreeReorecover()) {
                if (SimplifyUtil.needLogin() && !SimplifyUtil.checkLogin()) {
                    String loginSchemeUrl = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(loginSchemeUrl)) return;
                    Uri uri = Uri.parse(loginSchemeUrl);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } else {
                    // Free files, the all-free ad flag, checkIsGoh, or at least one stored ad
                    // reward lead to the confirm dialog; otherwise the ad dialog opens with
                    // location 4.
                    if (isFree) {
                        showExportConfirm();
                    } else {
                        if (SimplifyUtil.isAdRecoverAllFree()) {
                            showExportConfirm();
                            return;
                        }
                        if (SimplifyUtil.checkIsGoh()) {
                            showExportConfirm();
                        } else {
                            // These two calls' return values are not used here; the decision rests
                            // on the stored free ad count checked next.
                            SimplifyUtil.checkMode();
                            SimplifyAccountNumUtil.getRecoverFreeNum();
                            if (SimplifyUtil.getOneWatchAdFreeExportNum() >= 1) {
                                showExportConfirm();
                            } else {
                                if (SimplifyUtil.isShowAdFreeReorecover()) {
                                    // Both branches open the ad dialog with location 4 and an
                                    // empty text.
                                    showAdRecoverDialog("", 4);
                                } else {
                                    showAdRecoverDialog("", 4);
                                }
                            }
                        }
                    }
                }
            } else {
                showExportConfirm();
            }
        } else if (id == R.id.iv_close) {
            llHit.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses one ConfirmDialog and resets its text and listener each time; confirming asks the
     * presenter to export videoPath.
     */
    private void showExportConfirm() {
        String exportContent = "确认" + actionText + "该视频吗?";
        if (shareDialog == null) {
            shareDialog = new ConfirmDialog(mActivity, exportContent, "取消", "确认");
        }
        shareDialog.setContent(exportContent);
        // The listener is reattached on every call, which is harmless since it always targets the
        // same dialog and path.
        shareDialog.setOnDialogClickListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                shareDialog.dismiss();
                mPresenter.exportVideo(videoPath);
            }

            @Override
            public void onCancel() {
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    /**
     * initView runs first so the VideoView and listeners exist before a source is set and playback
     * starts.
     */
    private void loadVideo() {
        initView();
        // Under scoped storage a path inside Android/data is played through a DocumentFile URI
        // from PermissionUtils2 rather than a file path.
        if (PermissionChecker.isScopedStorage() && videoPath.contains("Android/data")) {
            DocumentFile documentFile = PermissionUtils2.getDocumentFile(this, videoPath);
            videoView.setVideoURI(documentFile.getUri());
            videoView.start();
        } else {
            // Outside that case a missing file is skipped silently, leaving the view without a
            // source.
            File file = new File(videoPath);
            if (file.exists()) {
                FileProvider.getUriForFile(
                        this,
                        AppContextHolder.getApplication().getPackageName() + ".fileprovider",
                        file
                );
                videoView.setVideoPath(videoPath);
                videoView.start();
            }
        }

    }

    /**
     * Safe to call repeatedly or before any timer was started, thanks to the null and isDisposed
     * checks.
     */
    private void disposeProgress() {
        if (null != progressDisposable && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
    }

    /**
     * Emits every 100 ms on the io scheduler and handles each tick on the main thread, so
     * updateProgress may touch views; errors go only to logError.
     */
    private void startProgressTimer(final VideoView vv) {
        progressDisposable = Observable.interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> updateProgress(vv, aLong), VideoPreviewNewActivity::logError);
    }

    private static void logError(final Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * A position of 0 is skipped, so ticks before playback moves leave the labels as they are; the
     * reset to 0 happens in onVideoCompletion.
     */
    private void updateProgress(final VideoView vv, final Long aLong) throws Exception {
        if (null != vv && vv.getCurrentPosition() != 0) {

            tvSchedule.setText(TimeFormatUtils.formatDuration(vv.getCurrentPosition()));
            seekBar.setProgress(vv.getCurrentPosition());
        }
    }

    /**
     * Reuses one countdown dialog, with close shown; confirming opens the VIP page URL for the
     * current guidePopupTag, or does nothing if that URL is empty.
     */
    private void showCountDownPop(String content, int countDown) {
        if (countDownPop == null) {
            countDownPop = new CountdownDialog(this);
        }
        countDownPop.setContent(content);
        countDownPop.setShowClose(true);
        countDownPop.setCountDown(countDown);
        countDownPop.setListener(new CountdownDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                String url = SchemeRouter.getVipComboUrl(guidePopupTag);
                if (TextUtils.isEmpty(url)) return;
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }

            @Override
            public void onClose() {

            }
        });
        countDownPop.show();
    }

    /**
     * Guide dialog titled by currentAction; an action outside the three cases keeps whatever title
     * was set before.
     */
    private void showActionConfirm() {
        if (tipDialog == null) {
            tipDialog = new ActionTipDialog(VideoPreviewNewActivity.this);
        }
        switch (currentAction) {
            case "导出":
                tipDialog.setGuideTitle("确认导出这个视频吗？");
                break;
            case "删除":
                tipDialog.setGuideTitle("确认删除这个视频吗？");
                break;
            case "分享":
                tipDialog.setGuideTitle("确认分享该视频吗？");
                break;
        }
        tipDialog.setActionType(currentAction);
        // The listener is replaced on each call so its VIP URLs use the guidePopupTag current at
        // that time.
        tipDialog.setOnColseListener(new ActionTipDialog.OnCloseListener() {
            @Override
            public void onClose() {
                //关闭按钮
                ExportConfigNewBean exportConfigNewBean = ConfigManager.getExportConfig();
                // Closing shows the VIP retention dialog only under the new export config with
                // guide popup 0 and close-click 1, and only if vipGuideDialog was already created
                // by showAdRecoverDialog.
                if (SimplifyUtil.isNewExportConfig() && exportConfigNewBean != null && exportConfigNewBean.getGuide_popup_show() == 0
                        && exportConfigNewBean.getAd_guidePopup_closeClick() == 1) {
                    //关闭弹框时弹出vip留存弹框
                    if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && vipGuideDialog != null)
                        vipGuideDialog.show();
                }
            }

            @Override
            public void onConfirm() {

                // Config 4 with is_show 1 shows a countdown first; otherwise the VIP page opens
                // directly.
                VipGuideConfigBean vipGuideConfigBean = ConfigManager.getVipGuideConfig(4);
                if (vipGuideConfigBean != null && vipGuideConfigBean.getIs_show() == 1) {
                    showCountDownPop(vipGuideConfigBean.getText(), vipGuideConfigBean.getCountdown());
                } else {
                    String url = SchemeRouter.getVipComboUrl(guidePopupTag);
                    if (TextUtils.isEmpty(url)) return;
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }
        });
        tipDialog.show();
    }

    /**
     * Chooses which paid or ad dialog to show for a gated action: possibly the praise dialog
     * first, then the VIP guide, the ad-export path, or a toast when no uses remain.
     */
    private void showAdRecoverDialog(String content, int ad_location) {
        if (vipGuideDialog == null) {
            vipGuideDialog = new VipOpenDialog(mActivity, guidePopupTag);
        }
        if (experienceVipDialog == null) {
            experienceVipDialog = new AdUnlockDialog(mActivity);
        }

        //点免费获取时，满足条件则弹评价
        if (shouldShowPraise && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.checkIsGoh()) {
            // The praise branch needs shouldShowPraise, the pay entry, non-free recovery and
            // checkIsGoh false, plus a non-null config with a function praise section.
            PraiseCloseConfigBean praiseCloseConfigBean = SimplifyUtil.getPraiseCloseConfit();
            if (praiseCloseConfigBean != null) {
                PraiseCloseConfigBean.FunctionPraiseConfigBean functionPraiseConfigBean = praiseCloseConfigBean.getFunction_praise_config();
                if (functionPraiseConfigBean != null) {
                    int watch_ad_num = functionPraiseConfigBean.getWatch_ad_num();
                    // Stored counters: ads watched, app start time in milliseconds, and whether
                    // the praise dialog was ever shown by this flow.
                    int watchAdCount = (int) SPCommonUtil.get("watch_ad_num", 0);
                    int retention_user_time_min = praiseCloseConfigBean.getRetention_user_time_min();
                    int retention_user_time_max = praiseCloseConfigBean.getRetention_user_time_max();
                    long appStartTime = (long) SPCommonUtil.get("start_app_time", 0L);
                    int isShowPraiseDialog = (int) SPCommonUtil.get("is_show_praise", 0);
                    // Praise also needs the praise switches off, checkMode false and the function
                    // praise close flag at 1 before the numeric tests below.
                    if (!SimplifyUtil.isPraiseClose() && !SimplifyUtil.checkMode() && !SimplifyUtil.isTryGoh() && !SimplifyUtil.isFiveStar()) {
                        if (praiseCloseConfigBean.getFunction_praise_close() == 1) {
                            if (watchAdCount >= watch_ad_num) {
                                if (System.currentTimeMillis() - appStartTime > retention_user_time_min * 1000) {
                                    if (System.currentTimeMillis() - appStartTime < retention_user_time_max * 1000) {
                                        // Example: watch_ad_num 3, stored count 3, window 60 to
                                        // 600 seconds, app started 120 seconds ago and
                                        // is_show_praise 0, so the praise dialog opens and this
                                        // method returns early.
                                        if (isShowPraiseDialog == 0) {
                                            showPraiseDialog(content, ad_location);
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
        // Ad unlock options for this location: open VIP goes to the VIP URL; read ad first
        // requires login, then records the experience-VIP flag and time and opens the app store.
        experienceVipDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onOpenVip() {
                String url = SchemeRouter.getVipComboUrl(guidePopupTag);
                if (TextUtils.isEmpty(url)) return;
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }

            @Override
            public void onReadAd() {
                // Without login a toast is shown and the login page opens; an empty login URL
                // stops here without further effect.
                if (!SimplifyUtil.checkLogin()) {//登录入口
                    showToast(getString(R.string.toast_login_give_vip));
                    String url = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(url)) return;
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                    return;
                }
                // Flag and time are stored before leaving for the app store; onPause refreshes the
                // time while the flag stays set.
                setClickExperienceVip(true);
                setClickExperienceVipTime(System.currentTimeMillis());
                AppLinkUtil.openAppStore(mActivity);
            }

            @Override
            public void onFiveStar() {

            }

            @Override
            public void cancel() {

            }
        }, ad_location, "recover_video");
        // Confirming the VIP guide works like the guide confirm in showActionConfirm; cancelling
        // may fall through to the ad export dialog.
        vipGuideDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {

            @Override
            public void onConfirm() {
                VipGuideConfigBean vipGuideConfigBean = ConfigManager.getVipGuideConfig(4);
                if (vipGuideConfigBean != null && vipGuideConfigBean.getIs_show() == 1) {
                    showCountDownPop(vipGuideConfigBean.getText(), vipGuideConfigBean.getCountdown());
                } else {
                    String url = SchemeRouter.getVipComboUrl(guidePopupTag);
                    if (TextUtils.isEmpty(url)) return;
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }

            @Override
            public void cancel() {
                // Under the new config with guide popup 0 and close-click 1, cancelling does
                // nothing more; in any other case, with ad recovery possible and shown, the ad
                // export dialog opens.
                ExportConfigNewBean exportConfigNewBean = ConfigManager.getExportConfig();
                if (SimplifyUtil.isNewExportConfig() && exportConfigNewBean != null && exportConfigNewBean.getGuide_popup_show() == 0
                        && exportConfigNewBean.getAd_guidePopup_closeClick() == 1) {
                    //此配置下关闭时不弹导出弹框
                } else {
                    if (SimplifyUtil.isCanWatchAdRecover()
                            && SimplifyUtil.isShowAdFreeReorecover()) {
                        showExportAdDialog();
                    }
                }
            }
        });
        // The placement tag is refreshed each call because the dialog may have been built for an
        // earlier action.
        vipGuideDialog.setClickPosition(guidePopupTag);
        //点免费使用时弹出
        if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
            // With the pay entry on, an ad-saved count other than 0 plus ad recovery allowed and
            // shown goes straight to the ad export dialog.
            if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover() && (SimplifyUtil.getAdNumFromSaveSuccess() != 0)) {
                showExportAdDialog();
            } else {
                int first_guide_popup_show = (int) SPCommonUtil.get("first_guide_popup_show", 0);
                if (!SimplifyUtil.isShowAdFreeReorecover()) {
                    vipGuideDialog.show();
                } else {
                    // && binds tighter than ||, so the VIP guide opens when the old config has
                    // never shown the first guide, or whenever ad recovery is not possible.
                    if (!SimplifyUtil.isNewExportConfig() && first_guide_popup_show == 0 || !SimplifyUtil.isCanWatchAdRecover()) {
                        vipGuideDialog.show();
                    } else {
                        showExportAdDialog();
                    }
                }
            }
        } else {
            // Without the pay entry only the ad path exists: if ad recovery is not possible, one
            // of two limit toasts appears depending on the stored free count.
            if (SimplifyUtil.isShowAdFreeReorecover()) {
                if (!SimplifyUtil.isCanWatchAdRecover()) {
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        showToast("剩余免费使用数量不足");
                    } else {
                        showToast("您当前使用次数已达上限");
                    }
                } else {
                    showExportAdDialog();
                }
            }
        }
    }

    /**
     * Reuses one first-VIP popup with an empty close handler; refreshUserInfo updates or dismisses
     * it later.
     */
    private void showFirstVipGuide() {
        if (firstVipPop == null) {
            firstVipPop = new FirstVipGuidePop(this);
        }
        firstVipPop.setOnColseListener(new FirstVipGuidePop.OnCloseListener() {
            @Override
            public void onClose() {
            }
        });
        firstVipPop.showPopupWindow();
    }

    /**
     * Under the new export config this decides between the first-VIP guide, the action confirm and
     * a limit toast, then returns; the old config shows AdRecoverDialog instead.
     */
    private void showExportAdDialog() {
        if (exportGuideDialog == null) {
            exportGuideDialog = new AdRecoverDialog(VideoPreviewNewActivity.this);
        }
        ExportConfigNewBean exportConfigNewBean = ConfigManager.getExportConfig();
        // Guide popup 1 shows the first-VIP guide, but only with pay entry on, recovery not free
        // and ad-free recovery shown.
        if (SimplifyUtil.isNewExportConfig()) {
            //点免费使用时是否弹引导 0不弹  1弹
            if (exportConfigNewBean != null && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && SimplifyUtil.isShowAdFreeReorecover() && exportConfigNewBean.getGuide_popup_show() == 1) {
                showFirstVipGuide();
            } else {
                if (SimplifyUtil.isCanWatchAdRecover()) {
                    showActionConfirm();
                } else {
                    showToast("您当前使用次数已达上限");
                }
            }
            return;
        }
        // Old-config dialog: the free-count button just closes it, and the VIP button uses config
        // 3 for the countdown check.
        exportGuideDialog.setListener(new AdRecoverDialog.DialogActionListener() {
            @Override
            public void onFreeNumClick() {
                exportGuideDialog.dismissDialog();
            }

            @Override
            public void onVipClick() {
                exportGuideDialog.dismissDialog();
                VipGuideConfigBean vipGuideConfigBean = ConfigManager.getVipGuideConfig(3);
                if (vipGuideConfigBean != null && vipGuideConfigBean.getIs_show() == 1) {
                    showCountDownPop(vipGuideConfigBean.getText(), vipGuideConfigBean.getCountdown());
                } else {
                    String url = SchemeRouter.getVipComboUrl(guidePopupTag);
                    if (TextUtils.isEmpty(url)) return;
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        exportGuideDialog.updateViews();
        exportGuideDialog.show();
    }

    /**
     * remainNum arrives from onWatchAdAward and is shown by AdEventHelper only in the old-config
     * branch.
     */
    private void handleExportAfterAd(int remainNum) {
        if (null == adExportDialog) {
            adExportDialog = new AdEventHelper(VideoPreviewNewActivity.this);
        }
        // With the new export config, the pending currentAction runs directly after the ad.
        // Otherwise AdEventHelper is shown with the remaining free count.
        if (SimplifyUtil.isNewExportConfig()) {
            dispatchAction();
        } else {
            adExportDialog.setup(remainNum, 4, "recover_video");
            adExportDialog.show();
        }
    }

    /**
     * Shows the praise dialog set from the induce-praise config; its five-star callback reruns
     * showAdRecoverDialog with the same arguments, now skipping praise.
     */
    private void showPraiseDialog(final String content, final int ad_location) {
        if (praiseDialog == null) {
            praiseDialog = new PraiseDialog(this);
        }
        // getPraiseCloseConfit is called again here; showAdRecoverDialog checked it was non-null
        // just before this call.
        praiseDialog.setPraiseConfig(SimplifyUtil.getPraiseCloseConfit().getInduce_praise_config());
        praiseDialog.setListener(new PraiseDialog.PraiseDialogListener() {
            @Override
            public void onPraiseClick() {
                //点击五星好评标记
                shouldShowPraise = false;
                showAdRecoverDialog(content, ad_location);
            }

            @Override
            public void onPraise() {
                setClickExperienceVip(true);
            }
        });
        //标记已弹出过评价弹框
        SPCommonUtil.set("is_show_praise", 1);
        // is_show_praise was set to 1 just before this, so the praise branch in
        // showAdRecoverDialog, which needs 0, will not pick this dialog again.
        praiseDialog.show();
    }

    /**
     * Reuses one delete confirm dialog; confirming asks the presenter to delete videoPath, after
     * which onFileDeleted closes the screen.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(mActivity, "确认删除该视频吗?", "取消", "确认");
        }
        deleteDialog.setContent("确认删除该视频吗?");
        deleteDialog.setOnDialogClickListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                deleteDialog.dismiss();
                mPresenter.deleteFile(videoPath);
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * Whitelisted packages get progress as an RxBus event with flag true instead of the base wheel
     * dialog, paired with the false event in closeWheelProgressDialog.
     */
    @Override
    public void showWheelProgressDialog(int progress, String content) {
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getInstance().post(
                    new RecoverProgressAdEvent(
                            this,
                            progress,
                            content,
                            true
                    )
            );
            return;
        }
        super.showWheelProgressDialog(progress, content);
    }

    /**
     * Runs the action stored in currentAction after an ad reward; unlike the click paths, no
     * confirm dialog is shown first.
     */
    private void dispatchAction() {
        switch (currentAction) {
            // The default branch covers "导出" and any other value, so an unknown action falls back
            // to exporting.
            default:
                mPresenter.exportVideo(videoPath);
                break;
            case "删除":
                mPresenter.deleteFile(videoPath);
                break;
            case "分享":
                RxBus.getInstance().post(new ShareFileEvent(VideoPreviewNewActivity.this, videoPath));
                break;
        }
    }

}
