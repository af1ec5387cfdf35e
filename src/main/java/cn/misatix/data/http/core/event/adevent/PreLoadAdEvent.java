package cn.misatix.data.http.core.event.adevent;

import android.app.Activity;

/**
 * Posted on RxBus to preload the ads of an activity.
 */
public class PreLoadAdEvent {
    private Activity context;

    public PreLoadAdEvent(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }
}
