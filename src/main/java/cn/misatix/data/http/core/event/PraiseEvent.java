package cn.misatix.data.http.core.event;

import android.app.Activity;

/**
 * Posted on RxBus to show the praise prompt over an activity.
 */
public class PraiseEvent {
    private Activity context;

    public PraiseEvent(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }
}
