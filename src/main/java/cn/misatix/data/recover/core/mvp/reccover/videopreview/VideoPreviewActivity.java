/*
 * Plays one local video file in a VideoView with a seek bar and an elapsed-time label, shows the
 * file's modified time and size, and offers export (or recover) and delete actions. The file path
 * and action type come from the intent extras. getBundleData must run before startPlayback,
 * because initView reads filePath and actionName. Tapping the export button runs a chain of mode,
 * login and quota checks that ends in a confirm dialog, a login scheme, or a VIP/ad dialog.
 * Playback progress is polled every 100 ms by one Rx interval held in timerDisposable; each start
 * is preceded by a stop so only one subscription runs.
 */
package cn.misatix.data.recover.core.mvp.reccover.videopreview;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.TimeFormatUtils;
import io.reactivex.disposables.Disposable;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.MediaFileHelper;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.file.FileDelEvent;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class VideoPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the PATH_KEY extra; if it is missing it stays null, and new File(null) in
     * initView then throws NullPointerException.
     */
    public String filePath;
    public VideoView videoView;
    public SeekBar progressBar;
    public TextView progressText;
    public TextView sizeText, dimensText, totalTimeText;
    public ImageView backButton, playButton;
    public RelativeLayout navigationBar;
    public TextView titleText;
    public TextView recoverText;
    public TextView deleteText;
    public LinearLayout watermarkRoot, hitLayout;
    /**
     * The current progress-polling subscription, or null before the first start; stopProgressTimer
     * disposes it.
     */
    public Disposable timerDisposable;

    public static final String PATH_KEY = "key_for_path";
    public static final String TYPE_KEY = "key_for_type";
    public TextView hitText;
    /**
     * The default of 1 is overwritten whenever extras exist, because getInt returns 0 for an
     * absent key. A bundle from buildBundle therefore yields 0 and the recover label.
     */
    public int exportType = 1;
    /**
     * Inserted into the button text, the watermark hint, the confirm message and the success
     * analytics label, so it must be final before initView runs.
     */
    public String actionName = "导出";
    /**
     * Passed to the VIP dialog and to the VIP scheme lookup; the export click resets it and the
     * delete click replaces it.
     */
    public String eventTag = "引导弹框_视频预览详情_导出";
    public ConfirmDialog3 deleteDialog;
    public VipOpenDialog adDialog;
    public AdUnlockDialog adLoader;
    public ConfirmDialog3 recoverDialog;

    /**
     * Carries no type, so the screen opens in recover mode (exportType 0).
     */
    public static Bundle buildBundle(String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString(PATH_KEY, filePath);
        return bundle;
    }

    public static Bundle buildBundleWithType(String filePath, int type) {
        Bundle bundle = new Bundle();
        bundle.putString(PATH_KEY, filePath);
        bundle.putInt(TYPE_KEY, type);
        return bundle;
    }

    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filePath = bundle.getString(PATH_KEY);
            exportType = bundle.getInt(TYPE_KEY);
            // Only 0 switches the label; any other value keeps the default export label.
            if (exportType == 0) {
                actionName = "恢复";
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Playback and the timer stop before finish so no ticks reach views that are being torn
        // down.
        if (v.getId() == R.id.iv_navigation_bar_left) {
            videoView.stopPlayback();
            stopProgressTimer();
            finish();
        } else if (v.getId() == R.id.tv_recover) {
            eventTag = "引导弹框_视频预览详情_导出";
            // The checks run in order and the first match wins. Check mode plus one specific
            // package skips every gate, and a hidden pay entry skips the rest. A logged-out user
            // is sent to login, and check mode with free recoveries left gets the dialog. A
            // non-Goh user with free ad exports gets the dialog, any other non-Goh user the ad
            // dialog, and a Goh user the dialog.
            if (SimplifyUtil.checkMode() && AppUtils.getAppPackageName().equals("com.example.data.recovery")) {
                showRecoverDialog();
                return;
            }
            if (!SchemeRouter.shouldShowPayEntry()) {
                showRecoverDialog();
                return;
            }
            if (!SimplifyUtil.checkLogin()) {
                String schemeStr = SchemeRouter.getLoginSchemeUrl();
                // An empty login URL makes the tap do nothing at all.
                if (TextUtils.isEmpty(schemeStr)) {
                   return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(schemeStr));
                startActivity(intent);
                return;
            }
            if (SimplifyUtil.checkMode() && SimplifyAccountNumUtil.getRecoverFreeNum() > 0) {
                showRecoverDialog();
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                    showRecoverDialog();
                } else {
                    // Location 4 is forwarded to AdUnlockDialog with an empty content string.
                    showAdDialog("", 4);
                }
            } else {
                showRecoverDialog();
            }
        } else if (v.getId() == R.id.iv_close) {
            hitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses one dialog instance but resets its text and listener on each call, so a changed
     * actionName is always shown.
     */
    public final void showRecoverDialog() {
        String content = "确认" + actionName + "该视频吗?";
        if (recoverDialog == null) {
            recoverDialog = new ConfirmDialog3(mActivity, content, "取消", "确认");
        }
        recoverDialog.setContent(content);
        recoverDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                recoverDialog.dismiss();
                // Export starts only after confirmation; cancel just closes the dialog.
                exportVideo();
            }

            @Override
            public void onCancel() {
                recoverDialog.dismiss();
            }
        });
        recoverDialog.show();
    }

    @Override
    public void onPause() {
        // stopPlayback releases the VideoView's player, and stopping the timer keeps ticks from
        // polling it afterwards.
        videoView.stopPlayback();
        stopProgressTimer();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        videoView.stopPlayback();
        stopProgressTimer();
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    public void initEventAndData() {
        startPlayback();
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setStatusBar(mActivity);
        getBundleData();
    }

    @Override
    public void inject() {

    }

    /**
     * Binds views, sets texts from actionName and file metadata, and installs all listeners;
     * startPlayback calls it before setting the video path.
     */
    public final void initView() {
        videoView = findViewById(R.id.videoview);
        titleText = findViewById(R.id.tv_navigation_bar_center);
        recoverText = findViewById(R.id.tv_recover);
        hitText = findViewById(R.id.tv_hit);
        hitLayout = findViewById(R.id.ll_hit);
        watermarkRoot = findViewById(R.id.ll_shuiyin_root);
        backButton = findViewById(R.id.iv_navigation_bar_left);
        playButton = findViewById(R.id.iv_play);
        deleteText = findViewById(R.id.tv_delete);
        navigationBar = findViewById(R.id.rl_navigation_bar);
        progressBar = findViewById(R.id.seekbar_schedule);
        progressText = findViewById(R.id.tv_schedule);
        totalTimeText = findViewById(R.id.tv_total_time);
        recoverText.setText("立即" + actionName);
        hitText.setText("视频" + actionName + "后自动去除水印");
        // The watermark overlay and its hint show only when the pay entry is enabled and the user
        // is not Goh; both other cases hide them.
        if (!SchemeRouter.shouldShowPayEntry()) {
            watermarkRoot.setVisibility(View.GONE);
            hitLayout.setVisibility(View.GONE);
        } else {
            if (SimplifyUtil.checkIsGoh()) {
                watermarkRoot.setVisibility(View.GONE);
                hitLayout.setVisibility(View.GONE);
            } else {
                watermarkRoot.setVisibility(View.VISIBLE);
                hitLayout.setVisibility(View.VISIBLE);
            }
        }

        dimensText = findViewById(R.id.tv_video_dimens);
        sizeText = findViewById(R.id.tv_video_size);
        titleText.setText("视频预览");
        titleText.setTextColor(getResources().getColor(R.color.white));
        navigationBar.setBackgroundResource(R.color.black);
        backButton.setImageResource(R.mipmap.navback);
        // lastModified and length return 0 for a missing file, so the labels still fill in when
        // playback is skipped.
        String createTime = TimeFormatUtils.formatTime(new File(filePath).lastModified());
        sizeText.setText("创建时间：" + createTime);
        dimensText.setText("文件大小：" + DensityUtil.formatFileSize(new File(filePath).length(), 2));
        backButton.setOnClickListener(this);
        recoverText.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // For these package names the delete action is hidden.
        if (AppUtils.getAppPackageName().equals("com.example.photo.scanner.pro")
                || AppUtils.getAppPackageName().equals("com.example.picture.recovery")
                || AppUtils.getAppPackageName().equals("com.example.photo.recovery.restore.diskdigger")) {
            deleteText.setVisibility(View.GONE);
        }
        // The lambdas forward to private handlers, which keep button, timer and seek bar in step
        // with the player.
        videoView.setOnCompletionListener(mp -> onPlayCompletion(mp));
        videoView.setOnErrorListener((mp, what, extra) -> onPlayError(mp, what, extra));
        videoView.setOnPreparedListener(mp -> onPlayPrepared(mp));
        videoView.setOnInfoListener((mp, what, extra) -> onPlayInfo(mp, what, extra));
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the drag ends. Progress is in milliseconds because
                // onPlayPrepared sets the max to the duration.
                videoView.seekTo(seekBar.getProgress());
            }
        });
        playButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Pausing leaves the timer running; updateProgress then just keeps rewriting the
                // same position.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setImageResource(R.mipmap.ic_video_paly);
                } else {
                    videoView.start();
                    // Stopping before starting keeps a second interval from stacking on the first.
                    stopProgressTimer();
                    startProgressTimer(videoView);
                    playButton.setImageResource(R.mipmap.ic_video_pause);
                }
            }
        });
        deleteText.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                eventTag = "引导弹框_视频预览详情_删除";
                showDeleteDialog();
            }
        });

    }

    /**
     * If the file is absent nothing is played, so the prepared listener never fires and the timer
     * never starts.
     */
    public final void startPlayback() {
        initView();
        File file = new File(filePath);
        if (file.exists()) {
            FileProvider.getUriForFile(this, AppGlobals2.getContext().getPackageName() + ".fileprovider", file);
            videoView.setVideoPath(filePath);
            videoView.start();
        }
    }

    // 重置播放状态
    private void onPlayCompletion(MediaPlayer mp) {
        // Resets the icon, the timer, the bar and the label to zero; updateProgress skips position
        // 0, so a later tick does not overwrite this.
        playButton.setImageResource(R.mipmap.ic_video_paly);
        stopProgressTimer();
        progressBar.setProgress(0);
        progressText.setText(TimeFormatUtils.formatDuration(0));
    }

    // 播放错误
    private boolean onPlayError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the VideoView does not go on to call the
        // completion listener.
        playButton.setImageResource(R.mipmap.ic_video_paly);
        return true;
    }

    private void onPlayPrepared(MediaPlayer mp) {
        // 设置视频资源的宽高
        try {
            // Keeps the aspect ratio at the current view width: a view 1080 wide and a 1920x1080
            // video give 1080*1080/1920 = 607. A zero video width throws ArithmeticException,
            // which the catch absorbs, leaving the layout unchanged.
            int height = (videoView.getWidth() * mp.getVideoHeight() / mp.getVideoWidth());
            ViewGroup.LayoutParams vlp = videoView.getLayoutParams();
            vlp.width = videoView.getWidth();
            vlp.height = height;
            videoView.setLayoutParams(vlp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Setting the max to the duration lets getCurrentPosition be used directly as the progress
        // value.
        progressBar.setMax(mp.getDuration());
        totalTimeText.setText(TimeFormatUtils.formatDuration(mp.getDuration()));
        stopProgressTimer();
        startProgressTimer(videoView);
    }

    private boolean onPlayInfo(MediaPlayer mp, int what, int extra) {
        //在播放的过程
        progressText.setText(TimeFormatUtils.formatDuration(videoView.getCurrentPosition()));
        progressBar.setProgress(videoView.getCurrentPosition());
        return false;
    }

    public final void startProgressTimer(VideoView videoView) {
        // Ticks are scheduled on the io scheduler but delivered on the main thread, so
        // updateProgress may touch views; an error is only printed and ends the stream.
        timerDisposable = Observable.interval(100L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> updateProgress(videoView, aLong), throwable -> printError(throwable));
    }

    private void updateProgress(VideoView videoView, Long aLong) throws Exception {
        // Guards against a null view argument, since the view is passed in rather than read from
        // the field.
        if (videoView == null) {
            return;
        }
        // Position 0 is skipped so the reset done by onPlayCompletion stays visible.
        if (videoView.getCurrentPosition() == 0) {
            return;
        }
        progressText.setText(TimeFormatUtils.formatDuration(videoView.getCurrentPosition()));
        progressBar.setProgress(videoView.getCurrentPosition());
    }

    public static void printError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    public final void stopProgressTimer() {
        // Safe to call repeatedly or before any start, thanks to the null and isDisposed checks.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    public final void exportVideo() {
        // Copies the original file into the video directory; onExportResult gets the outcome.
        MediaFileHelper.copyToVideoDir(this, new File(filePath), success -> onExportResult(success));
    }

    private void onExportResult(boolean success) {
        if (success) {
            // In check mode each successful export is recorded against the free-recovery count
            // that the export click reads.
            if (SimplifyUtil.checkMode()) {
                SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
            }
            String actionStr = actionName + "成功";
            // Failures are not reported or tracked; only success sends an event labelled with
            // actionName.
            AnalyticsTracker.getInstance().track(mActivity, 2, actionStr,
                    "recover_success_recover", 1, null);
        }
    }

    /**
     * Same reuse pattern as showRecoverDialog: one instance, with content and listener reset on
     * each call.
     */
    public final void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog3(mActivity, "确认删除该张视频吗?",
                    "取消", "确认");
        }
        deleteDialog.setContent("确认删除该张视频吗?");
        deleteDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                deleteDialog.dismiss();
                deleteVideoFile();
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * 删除
     */
    public final void deleteVideoFile() {
        // Deletes first, then posts a FileDelEvent whose bean is marked selected so subscribers
        // can drop the entry, then closes the screen.
        FileUtils4.deleteFile(filePath);
        FileSelectBean fileSelectBean = new FileSelectBean();
        fileSelectBean.setFile(new File(filePath));
        fileSelectBean.setSelected(true);
        RxBus.getInstance().post(new FileDelEvent(fileSelectBean));
        finish();
    }

    /**
     * Builds both dialogs lazily and rewires their listeners on each call; eventTag is read at
     * call time for the content position and scheme lookups.
     */
    public final void showAdDialog(String showContent, int ad_location) {
        if (adDialog == null) {
            adDialog = new VipOpenDialog(mActivity, eventTag);
        }
        if (adLoader == null) {
            adLoader = new AdUnlockDialog(mActivity);
        }
        adLoader.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onOpenVip() {
                String schemeStr = SchemeRouter.getVipComboUrl(eventTag);
                if (TextUtils.isEmpty(schemeStr)) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(schemeStr));
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }

            @Override
            public void onFiveStar() {

            }

            @Override
            public void onReadAd() {
                // For the two video ad types a loading dialog is shown and dismissed after 5000 ms
                // whatever the ad does.
                String adDialogType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(adDialogType) || "video_incentive".equals(adDialogType)) {
                    showLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 5000);
                }
            }
        }, ad_location, "recover_video");
        // Confirming opens the VIP scheme URL; an empty URL makes it a no-op.
        adDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                String schemeStr = SchemeRouter.getVipComboUrl(eventTag);
                if (TextUtils.isEmpty(schemeStr)) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(schemeStr));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                // Cancelling the VIP dialog also dismisses the ad unlock dialog created above.
                adLoader.dismissDialog();
            }
        });
        adDialog.setContent(showContent);
        adDialog.setClickPosition(eventTag);
        adDialog.show();
    }
}
