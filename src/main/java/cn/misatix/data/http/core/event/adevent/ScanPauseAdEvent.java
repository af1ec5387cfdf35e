package cn.misatix.data.http.core.event.adevent;

import android.app.Activity;

/**
 * Posted on RxBus when a scan is paused, to show the pause ad.
 */
public class ScanPauseAdEvent {
    private Activity activity;
    private String fileType;

    public ScanPauseAdEvent(Activity activity, String fileType) {
        this.activity = activity;
        this.fileType = fileType;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getFileType() {
        return fileType;
    }
}
