/*
 * Plays one audio file in a dialog with MediaPlayer and shows its name, extension, elapsed and
 * total time, a seek bar and a play/pause button. playAudio resets or creates the player, picks a
 * data source (a DocumentFile URI for Android/data paths under scoped storage, otherwise a file
 * descriptor), prepares it asynchronously and shows the dialog. onPrepared sets the seek bar range
 * to the duration, starts playback and starts a 500 ms interval that copies the current position
 * into the seek bar and time text. Every dismissal runs release, which stops the interval and
 * releases and nulls the player, so the next playAudio builds a fresh one.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import cn.misatix.data.chatrecoverlib.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

/**
 * AudioPlayerDialog
 *
 * 这是一个音频播放器对话框，用于播放音频文件。
 *
 */
public class AudioPlayerDialog {

    public Context context; // 上下文对象
    public TextView nameView, infoView, totalTimeView; // 音频文件名、音频信息和总时长文本视图
    public MediaPlayer mediaPlayer; // 音频播放器对象
    public SeekBar seekBar; // 进度条
    public TextView progressText; // 播放进度文本视图
    public ImageView playButton; // 播放按钮
    public AlertDialog dialog; // 对话框
    /**
     * Holds only the latest interval; startProgressTimer overwrites it without disposing the old
     * one, so callers stop it first, as onPrepared does, to avoid two timers updating the views.
     */
    public Disposable2 progressSubscription; // 进度订阅对象

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public AudioPlayerDialog(Context context) {
        this.context = context;
        // createDialog assigns every view field, so it has to run here before any playAudio call
        // uses them.
        createDialog();
    }

    /**
     * 创建对话框
     */
    public final void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context); // 创建对话框构建器对象
        View view = LayoutInflater.from(context).inflate(R.layout.dia_audition, null); // 加载对话框布局
        // 初始化控件
        nameView = view.findViewById(R.id.tv_audio_name);
        infoView = view.findViewById(R.id.tv_audio_info);
        playButton = view.findViewById(R.id.iv_btn_play);
        seekBar = view.findViewById(R.id.seekbar_schedule);
        progressText = view.findViewById(R.id.tv_schedule);
        ImageView cancelView = view.findViewById(R.id.iv_cancel);
        totalTimeView = view.findViewById(R.id.tv_total_time);

        // 设置取消按钮点击事件
        cancelView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // dismiss() already runs release() through the dismiss listener. This second call
                // finds mediaPlayer null and does nothing.
                dialog.dismiss(); // 关闭对话框
                release(); // 释放资源
            }
        });

        // 设置播放按钮点击事件
        playButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The player is null before the first playAudio and after release, and taps are
                // ignored then.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        // 当前正在播放，执行暂停操作
                        playButton.setImageResource(R.mipmap.dialog_play); // 设置播放按钮图标为播放状态
                        mediaPlayer.pause(); // 暂停播放
                        stopProgressTimer(); // 停止定时器
                    } else {
                        // 当前未播放，执行播放操作
                        playButton.setImageResource(R.mipmap.dialog_pause); // 设置播放按钮图标为暂停状态
                        mediaPlayer.start(); // 开始播放
                        startProgressTimer(mediaPlayer); // 开始定时器
                    }
                }
            }
        });

        // 设置进度条拖动监听器
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the thumb is let go, not on every change; progress is in
                // milliseconds because onPrepared sets max to the duration, so dropping the thumb
                // halfway on a 60000 ms file seeks to 30000.
                seekTo(seekBar.getProgress(), mediaPlayer); // 跳转到指定进度
            }
        });

        builder.setView(view); // 设置对话框布局
        dialog = builder.create(); // 创建对话框对象
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent); // 设置对话框背景色
        // The cancel button, the back key and an outside touch all end in dismiss, so each of them
        // runs release.
        dialog.setOnDismissListener(dialog -> onDialogDismiss(dialog)); // 设置对话框取消事件监听器
    }

    /**
     * 对话框取消事件处理方法
     *
     * @param dialog 对话框对象
     */
    private void onDialogDismiss(DialogInterface dialog) {
        release(); // 释放资源
    }

    /**
     * 播放音频文件
     *
     * @param audioName 音频文件名
     * @param audioPath 音频文件路径
     * @param audioInfo 未使用
     */
    public void playAudio(String audioName, String audioPath, String audioInfo) {
        nameView.setText(audioName); // 设置音频文件名
        playButton.setImageResource(R.mipmap.dialog_pause); // 设置播放按钮图标为暂停状态
        seekBar.setProgress(0); // 设置进度条初始值为0
        // The audioInfo argument is ignored; the info line comes only from the extension of
        // audioPath.
        infoView.setText("格式：" + FileUtils4.getFileExtension(audioPath).toUpperCase()); // 设置音频信息文本
        progressText.setText(""); // 清空播放进度文本
        // The player is reused while it exists; release sets it to null, so a dialog that was
        // dismissed gets a new player here.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer(); // 创建音频播放器对象
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置音频播放类型
        }

        mediaPlayer.setOnCompletionListener(mp -> onPlaybackCompleted(mp)); // 设置播放完成事件监听器

        try {
            // reset returns a reused player to the idle state, the only state in which
            // setDataSource is allowed; without it, a second call on a prepared player would throw
            // IllegalStateException.
            mediaPlayer.reset(); // 重置播放器状态
            // Only in this branch is the file opened by URI through DocumentResolver rather than
            // as a java.io.File.
            if (StorageUtil.isScopedStorage() && audioPath.contains("Android/data")) {
                final DocumentFile documentFile = DocumentResolver.getDocumentFile(context, audioPath);
                mediaPlayer.setDataSource(context,documentFile.getUri()); // 设置音频文件路径
            } else {
                // The stream is closed when this block ends, right after setDataSource returns.
                try (FileInputStream inputStream = new FileInputStream(new File(audioPath))) { // 创建文件输入流对象
                    mediaPlayer.setDataSource(inputStream.getFD()); // 设置音频文件路径
                }
            }
            // Playback does not start here; it starts in onPrepared, and the dialog is shown
            // before preparation finishes.
            mediaPlayer.prepareAsync(); // 异步准备播放器
            mediaPlayer.setOnPreparedListener(mp -> onPrepared(mp)); // 设置准备完成事件监听器


        } catch (IOException e) {
            // On an IOException the dialog is not shown, and the player stays in its reset state
            // for the next call.
            ToastUtil.showToast("播放文件异常");
            return;
        }
        dialog.show(); // 显示对话框
    }

    /**
     * 播放完成事件处理方法
     *
     * @param mp 音频播放器对象
     */
    private void onPlaybackCompleted(MediaPlayer mp) {
        // After completion a tap on play calls start, which plays again from the beginning,
        // matching the zeroed seek bar and text.
        playButton.setImageResource(R.mipmap.dialog_play); // 设置播放按钮图标为播放状态
        seekBar.setProgress(0); // 设置进度条为0
        progressText.setText("00:00"); // 设置播放进度文本为00:00
        stopProgressTimer(); // 停止定时器
    }

    /**
     * 音频准备完成事件处理方法
     *
     * @param mp 音频播放器对象
     */
    private void onPrepared(MediaPlayer mp) {
        // Duration and position are both in milliseconds, so getCurrentPosition can be passed to
        // the seek bar directly as progress.
        totalTimeView.setText(TimeFormatUtils.format(mp.getDuration())); // 设置总时长文本
        seekBar.setMax(mp.getDuration()); // 设置进度条最大值为音频总时长
        seekBar.setProgress(0); // 设置进度条初始值为0
        // Clears any interval still running before a new one replaces the field.
        stopProgressTimer(); // 停止进度定时器
        mp.start(); // 开始播放
        startProgressTimer(mp); // 启动进度定时器
    }

    /**
     * 开始进度定时器
     *
     * @param mp 音频播放器对象
     */
    public final void startProgressTimer(MediaPlayer mp) {
        // Ticks every 500 ms, and observeOn delivers each tick on the main thread so the views may
        // be changed; the tick count is ignored and the position is read from mp, and errors go to
        // onProgressError, whose body is empty.
        progressSubscription = DisposableAdapter.of(Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> updateProgress(mp, aLong),
                        throwable -> onProgressError(throwable)));
    }

    /**
     * 停止进度定时器
     */
    public final void stopProgressTimer() {
        // Null before the first start; an interval already disposed is skipped, so repeated calls
        // do nothing.
        if (progressSubscription != null && !progressSubscription.isDisposed()) {
            progressSubscription.dispose(); // 取消订阅
        }
    }

    /**
     * 更新播放进度
     *
     * @param mp      音频播放器对象
     * @param aLong   定时器计数
     * @throws Exception 异常
     */
    private void updateProgress(MediaPlayer mp, Long aLong) throws Exception {
        // mp is the player captured when the interval started, not the current field.
        if (mp != null) {
            progressText.setText(TimeFormatUtils.format(mp.getCurrentPosition())); // 设置当前播放进度文本
            seekBar.setProgress(mp.getCurrentPosition()); // 设置进度条当前值
        }
    }

    /**
     * 跳转到指定进度
     *
     * @param progress 进度值
     * @param mp       音频播放器对象
     */
    public void seekTo(int progress, MediaPlayer mp) {
        if (mp != null) {
            mp.seekTo(progress); // 跳转到指定进度
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Stopping the interval first keeps ticks from reading the player after it is released;
        // the null check makes a second call a no-op.
        if (mediaPlayer != null) {
            stopProgressTimer(); // 停止进度定时器
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop(); // 停止播放
            }
            mediaPlayer.release(); // 释放资源
            mediaPlayer = null; // 释放播放器对象
        }
    }

    /**
     * 处理进度更新异常
     *
     * @param throwable 异常对象
     * @throws Exception 异常
     */
    public static void onProgressError(Throwable throwable) throws Exception {
        // 忽略进度更新异常
    }
}
