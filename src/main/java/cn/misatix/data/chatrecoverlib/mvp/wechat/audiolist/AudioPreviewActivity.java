/*
 * Plays, renames and exports one voice file whose path arrives in the intent extras. loadAudio
 * plays the file at once. For an existing .amr file, a background thread also converts it to mp3,
 * points mp3Path at the output and replays from it on the UI thread. One MediaPlayer is reused
 * through reset and async prepare; once prepared, a 500 ms RxJava interval held in mDisposable
 * drives the seek bar and time label until playback is paused, completes or is replaced. Export
 * copies mp3Path to a fixed storage folder once the login, free-count and checkIsGoh gates in
 * checkAndExport pass.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.ExportResultDialog;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import io.reactivex.disposables.Disposable;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.TimeFormatUtils;
import cn.belvotor.chat.recovery.manager.InputDialog;
import cn.belvotor.chat.recovery.manager.CurrencyUtil;
import cn.belvotor.chat.recovery.manager.DocumentUtils;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.weicheng.amrconvert.AmrConvertUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class AudioPreviewActivity extends BaseActivity implements View.OnClickListener {


    public ImageView iv_navigation_bar_left;
    public TextView tv_navigation_bar_left_close;
    public TextView tv_navigation_bar_center;
    public TextView tv_navigation_bar_right;
    public RelativeLayout rl_navigation_bar;
    public TextView tv_size;
    public TextView tv_name;
    public ImageView iv_play;
    public TextView tv_schedule;
    public SeekBar seekbar_schedule;
    public TextView tv_total_time;
    public TextView tv_recover;
    public InputDialog renameDialog;
    /**
     * Original file path from the extras; the open-with-another-app button and the rename dialog
     * use it, and a rename rewrites it.
     */
    public String path = "";
    public int currentPosition;

    public static final String PATH_KEY = "key_for_path";
    /**
     * Source for the play button and for export. It equals path at start, and the conversion
     * thread sets it to the mp3 output before converting, so it names that file even before
     * conversion finishes.
     */
    public String mp3Path = "";
    public String printLabel = "打印";

    /**
     * Single player for the screen: created by the first playAudio, reused through reset, and
     * released and cleared in onDestroy.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * Current progress timer; disposeProgress stops it and startProgressTimer replaces it.
     */
    public Disposable mDisposable = null;

    /**
     * Builds extras that getBundleData reads back under PATH_KEY once they are attached to the
     * launching intent.
     */
    public static Bundle buildArguments(String path) {
        Bundle bundle = new Bundle();
        bundle.putString(PATH_KEY, path);
        return bundle;
    }

    public final void getBundleData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, both paths keep their empty defaults.
        if (bundle != null) {
            path = bundle.getString(PATH_KEY);
            mp3Path = path;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_preview;
    }

    @Override
    public void initEventAndData() {
        loadAudio();
    }

    @Override
    public void initToolbar() {
        changStatusDark(true);
        // Must run before initView, which shows the file name and size derived from path.
        getBundleData();
        initView();
        tv_navigation_bar_center.setText("语音详情");
    }

    public final void initView() {
        iv_navigation_bar_left = findViewById(R.id.iv_navigation_bar_left);
        tv_navigation_bar_left_close = findViewById(R.id.tv_navigation_bar_left_close);
        tv_navigation_bar_center = findViewById(R.id.tv_navigation_bar_center);
        tv_navigation_bar_right = findViewById(R.id.tv_navigation_bar_right);
        rl_navigation_bar = findViewById(R.id.rl_navigation_bar);
        tv_size = findViewById(R.id.tv_size);
        tv_name = findViewById(R.id.tv_name);
        iv_play = findViewById(R.id.iv_play);
        tv_schedule = findViewById(R.id.tv_schedule);
        seekbar_schedule = findViewById(R.id.seekbar_schedule);
        tv_total_time = findViewById(R.id.tv_total_time);
        tv_recover = findViewById(R.id.tv_recover);

        iv_navigation_bar_left.setOnClickListener(this);
        findViewById(R.id.iv_edit_name).setOnClickListener(this);
        findViewById(R.id.tv_back_home).setOnClickListener(this);

        seekbar_schedule.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the thumb is released. Progress is in milliseconds because
                // onPlayerPrepared sets the maximum to the duration.
                seekTo(seekBar.getProgress(), mediaPlayer);
            }
        });
        tv_name.setText(FileUtils4.getFileName(path));
        iv_play.setOnClickListener(this);
        // If the length lookup throws, the size label is left unset and the screen still opens.
        try {
            tv_size.setText("文件大小：" + DensityUtil.formatFileSize(FileUtils4.getFileLength(path)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_recover.setOnClickListener(this);

    }

    @Override
    public void inject() {
        // Creates a plain BasePresenter only when none was set before.
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    /**
     * 导出音频
     */
    public final void exportAudio() {
        // Copies mp3Path under its own name into the 数据中心 folder at the external storage root;
        // this is the converted file once conversion has started, and the original otherwise. On
        // success it shows the tip dialog and, in check mode, records one use of the free recovery
        // count.
        File file = new File(mp3Path);
        String exportFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "数据中心" + File.separator + file.getName();
        boolean success = FileUtils4.copyFile(mp3Path, exportFilePath);
        if (success) {
            showTip("成功导出音频文件");
            if (SimplifyUtil.checkMode()) {
                SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
            }
        } else {
            ToastUtil.show("导出失败");
        }
    }

    /**
     * Gate order: with no pay entry, the export runs at once. A user who is not logged in is sent
     * to the login scheme URL, or nothing happens if that URL is empty. A logged-in user exports
     * for free only in check mode with a count above zero; otherwise checkIsGoh must be true, or
     * the guide dialog opens. Example: check mode on, count 0 and checkIsGoh false gives the
     * dialog; count 3 exports, and exportAudio records one use.
     */
    public final void checkAndExport() {
        if (!SchemeRouter.shouldShowPayEntry()) {
            exportAudio();
            return;
        }
        // 1.判断是否登录了
        boolean isUserAlreadyLogin = SimplifyUtil.checkLogin();
        if (!isUserAlreadyLogin) {
            String urlStr = SchemeRouter.getLoginSchemeUrl();
            if (TextUtils.isEmpty(urlStr)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
            startActivity(intent);
            return;
        }
        // 2.判断当前是否还有恢复条数
        int recoverNum = SimplifyAccountNumUtil.getRecoverFreeNum();//可用资源数量
        boolean shouldFreeRecover = SimplifyUtil.checkMode();
        if (!shouldFreeRecover || recoverNum <= 0) {
            // a.不可免费恢复
            // b.没有剩余条数
            // 3.判断是否有个人权益
            boolean goh = SimplifyUtil.checkIsGoh();// 用户是否开通个人权益
            if (!goh) {
                // 弹框提示
                showGuideDialog();
                return;
            }
        }
        exportAudio();
    }

    public final void showTip(String str) {
        // Created on first use and reused, so repeated exports update one dialog.
        if (tipDialog == null) {
            tipDialog = new ExportResultDialog(this);
        }
        tipDialog.setTitleText(str);
        tipDialog.setContentText("您也可在文件管理器【手机存储/数据中心】目录中查看。");
        tipDialog.showDialog();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_navigation_bar_left) {
            finish();
        } else if (i == R.id.iv_play) {
            // With no player yet, the tap starts playback of mp3Path. Afterwards it toggles pause
            // and resume, disposing the timer on pause and starting a new one on resume, so ticks
            // run only while playing.
            if (mediaPlayer == null) {
                // 开始播放录音
                playAudio(mp3Path);
            } else {
                if (mediaPlayer.isPlaying()) {
                    // 暂停播放录音
                    mediaPlayer.pause();
                    iv_play.setImageResource(R.mipmap.ic_audio_play);
                    disposeProgress();
                } else {
                    // 继续播放录音
                    mediaPlayer.start();
                    iv_play.setImageResource(R.mipmap.ic_audio_pause);
                    startProgressTimer(mediaPlayer);
                }
            }
        } else if (i == R.id.tv_recover) {
            // 调起第三方软件打开
            DocumentUtils.openFile(AudioPreviewActivity.this, path);

        } else if (i == R.id.iv_edit_name) {
            showRenameDialog();
        } else if (i == R.id.tv_back_home) {
            SchemeRouter.openMainActivity(this, 0);
            finish();
        }
    }

    public ExportResultDialog tipDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The conversion thread's UI callback checks isDestroyed, so it does not start playback
        // after this release.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses without disposing the timer, so the label and seek bar keep showing the paused
        // position.
        if (mediaPlayer != null) {
            // 暂停播放录音
            mediaPlayer.pause();
            iv_play.setImageResource(R.mipmap.ic_audio_play);
        }
    }

    /**
     * Playback always starts from the original path. For an existing file ending in .amr,
     * conversion is started first and, if it succeeds, replays from the mp3 later.
     */
    public final void loadAudio() {
        String path = this.path;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("path");
        stringBuilder.append(path);
        if (FileUtils4.isFileExists(this.path) && path.endsWith(".amr")) {
            startAmrConversion();
        }
        playAudio(this.path);

    }

    public final void startAmrConversion() {
        // Runs conversion off the UI thread. The mp3 is then played on the UI thread, and only if
        // the screen has not been destroyed meanwhile.
        new Thread(this::convertAmrToMp3).start();
    }

    /**
     * 将amr格式语音转换为mp3格式
     */
    private void convertAmrToMp3() {
        // The output keeps the base name under a convertmp3 folder at the external storage root,
        // with every ".amr" in the name swapped, so voice.amr becomes convertmp3/voice.mp3.
        // Conversion is attempted only for an existing, non-empty source, and a failed conversion
        // triggers no replay.
        File file = new File(path);
        String audioFolder = Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "convertmp3";
        File folder = new File(audioFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String audioOutputPath = audioFolder +
                File.separator + file.getName().replace(".amr", ".mp3");
        mp3Path = audioOutputPath;
        System.currentTimeMillis();
        boolean outputStatus = file.exists() && file.length() > 0;
        if (outputStatus) {
            System.currentTimeMillis();
            boolean conversionResult = AmrConvertUtils.amrToMp3(
                    AudioPreviewActivity.this, path, mp3Path);
            if (conversionResult) {
                runOnUiThread(() -> {
                    if (!isDestroyed()) {
                        playAudio(mp3Path);
                    }
                });
            }
            System.currentTimeMillis();
        }
        System.currentTimeMillis();
    }

    /**
     * Works on the shared player: reset clears the previous source so the same instance can switch
     * from the .amr to the mp3. The stream only supplies a descriptor and may be closed once
     * setDataSource returns; playback begins in onPlayerPrepared. An IOException shows a toast and
     * leaves the player reset.
     */
    public void playAudio(String path) {
        runOnUiThread(this::showPauseIcon);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        mediaPlayer.setOnCompletionListener(this::onPlaybackComplete);
        try {
            mediaPlayer.reset();
            try (FileInputStream mFIS = new FileInputStream(new File(path))) {
                mediaPlayer.setDataSource(mFIS.getFD());
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this::onPlayerPrepared);
        } catch (IOException e) {
            ToastUtils.showShort("播放文件异常");
        }
    }
    /**
     * Runs at the end of playback: stops the timer and puts the icon, label and seek bar back at
     * the start. The player is kept, so the next tap goes through start() and plays from the
     * beginning.
     */
    private void onPlaybackComplete(MediaPlayer mediaPlayer) {
        disposeProgress();
        iv_play.setImageResource(R.mipmap.ic_audio_play);
        tv_schedule.setText("00:00");
        seekbar_schedule.setProgress(0);
    }

    private void showPauseIcon(){
        iv_play.setImageResource(R.mipmap.ic_audio_pause);
        seekbar_schedule.setProgress(0);
    }

    /**
     * The seek bar maximum is the duration in milliseconds, and the total label formats it as
     * minutes and seconds, so 75000 ms shows 01:15. Any earlier timer is disposed before starting,
     * so only one interval updates the views.
     */
    private void onPlayerPrepared(MediaPlayer mediaPlayer){
        seekbar_schedule.setMax(mediaPlayer.getDuration());
        int duration = mediaPlayer.getDuration();
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        tv_total_time.setText(format.format(new Date(duration)));
        seekbar_schedule.setProgress(0);
        disposeProgress();
        mediaPlayer.start();
        startProgressTimer(mediaPlayer);
    }

    /**
     * Does nothing when there is no timer or it is already disposed, so pause, completion and
     * prepare can all call it.
     */
    public final void disposeProgress() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * Ticks every 500 ms on an io scheduler and delivers them on the main thread, where the views
     * may be touched; errors go to onProgressError, which ignores them. The new Disposable
     * overwrites mDisposable, so callers dispose any running timer first.
     */
    public final void startProgressTimer(MediaPlayer player){
        mDisposable = Observable.interval(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(along -> updateProgress(player, along), AudioPreviewActivity::onProgressError);
    }

    /**
     * The tick count is ignored; each tick reads the current position. For example, 12500 ms sets
     * the seek bar to 12500 out of the duration and sets the label through formatDuration.
     */
    private void updateProgress(MediaPlayer player, Long along) throws Exception{
        if (player != null) {
            tv_schedule.setText(TimeFormatUtils.formatDuration(player.getCurrentPosition()));
            seekbar_schedule.setProgress(player.getCurrentPosition());
        }
    }

    public static void onProgressError(Throwable throwable) throws Exception{
    }

    public void seekTo(final int time, MediaPlayer player) {
        player.seekTo(time);
    }

    public final void showRenameDialog() {
        // Created once and reused; the text is refilled from the current path on every opening.
        if (renameDialog == null) {
            renameDialog = new InputDialog(this, "提示", null, null);
        }
        String finalOValue = CurrencyUtil.getNameWithoutExtension(FileUtils4.getFileName(path));
        renameDialog.getEditText().setText(finalOValue);
        renameDialog.setOnDialogClickListener(new InputDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // Blank input keeps the dialog open and shows a toast. Otherwise ".mp3" is
                // appended whatever the old extension was, the file is renamed on disk and the old
                // name is replaced in path, so /a/voice.amr with input hi becomes /a/hi.mp3.
                String editStr = renameDialog.getEditText().getTextTrimmed();
                if (TextUtils.isEmpty(editStr)) {
                    showToast("输入文件名不能为空！");
                    return;
                }
                renameDialog.dismissDialog();
                editStr += ".mp3";
                FileUtils4.rename(path, editStr);
                String oldPath = FileUtils4.getFileName(path);
                path = path.replace(oldPath, editStr);
                tv_name.setText(FileUtils4.getFileName(path));
            }

            @Override
            public void onCancel() {
                renameDialog.dismissDialog();
            }
        });
        renameDialog.showDialog();
    }

    /**
     * Created once and reused. Confirming opens the VIP combo URL built from the same tag the
     * dialog was created with, or just closes the dialog when that URL is empty.
     */
    public final void showGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new VipOpenDialog(this, "引导弹窗_聊天记录_语音导出");
        }
        guideDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                guideDialog.dismiss();
                String recoverComboPath = "引导弹窗_聊天记录_语音导出";
                String urlStr = SchemeRouter.getVipComboUrl(recoverComboPath);
                if (TextUtils.isEmpty(urlStr)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                guideDialog.dismiss();
            }
        });
        guideDialog.setContent("");
        guideDialog.show();
    }

    public VipOpenDialog guideDialog;

}
