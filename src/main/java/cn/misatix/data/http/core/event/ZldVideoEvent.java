package cn.misatix.data.http.core.event;

import android.app.Activity;

/**
 * Posted on RxBus to show the video ad over an activity.
 */
public class ZldVideoEvent {
    private Activity context;

    public ZldVideoEvent(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }
}
