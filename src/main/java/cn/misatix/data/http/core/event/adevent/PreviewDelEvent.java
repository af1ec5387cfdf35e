package cn.misatix.data.http.core.event.adevent;

import android.app.Activity;

/**
 * Posted on RxBus before a previewed file is deleted; the runnable deletes it after the ad.
 */
public class PreviewDelEvent {
    private Activity activity;
    private String fileType;
    private Runnable runnable;

    public PreviewDelEvent(Activity activity, String fileType, Runnable runnable) {
        this.activity = activity;
        this.fileType = fileType;
        this.runnable = runnable;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getFileType() {
        return fileType;
    }

    public Runnable getRunnable() {
        return runnable;
    }
}
