/*
 * Plays one audio file inside a dialog and keeps a seek bar and time label in step with playback.
 * The constructor inflates the layout and wires the cancel, play/pause and seek-bar listeners.
 * play() then fills in the labels, reuses or creates the single MediaPlayer, loads the file,
 * prepares it asynchronously and shows the dialog. Once preparation finishes, playback starts and
 * a 500 ms timer copies the current position into the views. Pausing, completion and release stop
 * that timer, and dismissing the dialog releases the player, so the next play() builds a fresh
 * one.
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

import cn.misatix.data.recover.core.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class AudioPreviewDialog {

    public Context context;
    public AlertDialog dialog;
    public TextView nameText;
    public TextView infoText;
    public ImageView playButton;
    public SeekBar seekBar;
    public TextView scheduleText;
    public TextView totalTimeText;
    /**
     * Null until play() first runs and again after releasePlayer(); the click and seek handlers
     * check for null before touching it.
     */
    public MediaPlayer player;
    /**
     * Holds the current progress subscription; startTimer overwrites it, which is why
     * onPlayerPrepared calls stopTimer first.
     */
    public io.reactivex.disposables.Disposable progressTimerStopper;

    public AudioPreviewDialog(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * Ends the interval subscription so no more position updates reach the views; does nothing if
     * no timer was started or it is already disposed.
     */
    public final void stopTimer() {
        if (progressTimerStopper != null && !progressTimerStopper.isDisposed()) {
            progressTimerStopper.dispose();
        }
    }

    public final void initViews() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The parent is null because the view is handed to the dialog through setView rather than
        // attached to a parent here.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dia_audition, null);
        nameText = rootView.findViewById(R.id.tv_audio_name);
        infoText = rootView.findViewById(R.id.tv_audio_info);
        playButton = rootView.findViewById(R.id.iv_btn_play);
        seekBar = rootView.findViewById(R.id.seekbar_schedule);
        scheduleText = rootView.findViewById(R.id.tv_schedule);
        ImageView ivCancel = rootView.findViewById(R.id.iv_cancel);
        totalTimeText = rootView.findViewById(R.id.tv_total_time);
        // The dismiss listener also calls releasePlayer, so the second call finds the player null
        // and returns at once.
        ivCancel.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dialog.dismiss();
                releasePlayer();
            }
        });
        // Toggles between pause and resume, stopping or restarting the timer to match; the icon is
        // set to play while paused and to pause while playing.
        playButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (player != null) {
                    if (player.isPlaying()) {
                        playButton.setImageResource(R.mipmap.dialog_play);
                        player.pause();
                        stopTimer();
                    } else {
                        playButton.setImageResource(R.mipmap.dialog_pause);
                        player.start(); // 播放
                        startTimer(player);
                    }
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only when the finger lifts, so a drag issues one seek; progress is in
            // milliseconds because onPlayerPrepared sets the maximum to the duration.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekTo(seekBar.getProgress(), player);
            }
        });
        builder.setView(rootView);
        dialog = builder.create();

        // A transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setOnDismissListener(di -> onDialogDismissed(di));
    }

    public void play(String name, final String path, String fileSize) {
        nameText.setText(name);
        playButton.setImageResource(R.mipmap.dialog_pause);
        seekBar.setProgress(0);
        infoText.setText("格式：" + FileCheckUtils.getFileExtension(path).toUpperCase());
        scheduleText.setText("");
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // Completion is handled by onPlaybackCompleted, which leaves the player allocated so the
        // play button can restart it.
        player.setOnCompletionListener(mediaPlayer -> onPlaybackCompleted(mediaPlayer));
        try {
            // reset returns a reused player to the idle state, which setDataSource requires.
            player.reset();
            // Under scoped storage, paths inside Android/data are opened through a DocumentFile
            // URI; every other path goes through a file descriptor whose stream closes once
            // setDataSource returns.
            if(StorageUtil.isScopedStorage() && path.contains("Android/data")) {
                DocumentFile mDocumentFile = PermissionUtils2.getDocumentFile(context, path);
                player.setDataSource(context, mDocumentFile.getUri());
            } else {
                try (FileInputStream fis = new FileInputStream(new File(path))) {
                    player.setDataSource(fis.getFD());
                }
            }
            // prepareAsync returns immediately; playback begins in onPlayerPrepared, not here.
            player.prepareAsync();
            player.setOnPreparedListener(mediaPlayer -> onPlayerPrepared(mediaPlayer));
        } catch (IOException e) {
            ToastUtil.show("播放文件异常");
            return;
        }
        dialog.show();
    }

    private void onPlaybackCompleted(MediaPlayer player) {
        playButton.setImageResource(R.mipmap.dialog_play);
        seekBar.setProgress(0);
        scheduleText.setText("00:00");
        stopTimer();
    }

    private void onDialogDismissed(DialogInterface di) {
        releasePlayer();
    }

    /**
     * The seek bar maximum is the duration in milliseconds, so getCurrentPosition values map
     * straight onto it.
     */
    private void onPlayerPrepared(MediaPlayer player) {
        totalTimeText.setText(TimeFormatUtils.formatDuration(player.getDuration()));
        seekBar.setMax(player.getDuration());
        seekBar.setProgress(0);
        stopTimer();
        player.start(); //播放
        startTimer(player);
    }

    public final void startTimer(MediaPlayer mp) {
        // Ticks start after 500 ms and are computed on the io scheduler, but they are observed on
        // the main thread because they update views.
        progressTimerStopper = Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> updateProgress(mp, l)
                        , e -> handleTimerError(e));
    }

    private void updateProgress(MediaPlayer mediaPlayer, Long l) throws Exception {
        if (mediaPlayer != null) {
            scheduleText.setText(TimeFormatUtils.formatDuration(mediaPlayer.getCurrentPosition()));
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
        }
    }

    public static void handleTimerError(Throwable e) throws Exception {
        // 忽略定时器异常
    }

    public void seekTo(int progress, MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }
    }

    /**
     * The timer is stopped before release so no tick reads a released player; nulling the field
     * makes the next play() create a new one.
     */
    public void releasePlayer() {
        if (player != null) {
            stopTimer();
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }
}
