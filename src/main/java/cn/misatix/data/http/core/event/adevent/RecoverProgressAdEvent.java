package cn.misatix.data.http.core.event.adevent;

import android.app.Activity;

/**
 * Posted on RxBus with the progress of a scan or recovery, to show the progress ad.
 */
public class RecoverProgressAdEvent {
    private Activity activity;
    private int progress;
    private String message;
    private boolean showDialog;

    public RecoverProgressAdEvent(Activity activity, int progress, String message, boolean showDialog) {
        this.activity = activity;
        this.progress = progress;
        this.message = message;
        this.showDialog = showDialog;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getProgress() {
        return progress;
    }

    public String getMessage() {
        return message;
    }

    public boolean isShowDialog() {
        return showDialog;
    }
}
