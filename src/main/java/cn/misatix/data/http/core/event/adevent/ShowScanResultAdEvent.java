package cn.misatix.data.http.core.event.adevent;

import android.app.Activity;

/**
 * Posted on RxBus when a scan finished, to show the result ad with a title and hint.
 */
public class ShowScanResultAdEvent {
    private int adLocation;
    private String content;
    private Activity context;
    private String hint;

    public ShowScanResultAdEvent(int adLocation, String content, Activity context, String hint) {
        this.adLocation = adLocation;
        this.content = content;
        this.context = context;
        this.hint = hint;
    }

    public int getAdLocation() {
        return adLocation;
    }

    public String getContent() {
        return content;
    }

    public Activity getContext() {
        return context;
    }

    public String getHint() {
        return hint;
    }
}
