package cn.misatix.data.http.core.event;

import android.app.Activity;

/**
 * Posted on RxBus to open or share a recovered file from an activity; type is the share target chosen on the page (0 when none).
 */
public class ShareFileEvent {
    private Activity context;
    private String filePath;
    private int type;

    public ShareFileEvent(Activity context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    public ShareFileEvent(Activity context, String filePath, int type) {
        this.context = context;
        this.filePath = filePath;
        this.type = type;
    }

    public Activity getContext() {
        return context;
    }

    public String getFilePath() {
        return filePath;
    }
}
