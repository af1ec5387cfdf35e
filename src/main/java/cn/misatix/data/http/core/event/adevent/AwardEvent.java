package cn.misatix.data.http.core.event.adevent;

import android.app.Activity;

/**
 * Posted on RxBus when a reward ad was watched; carries the free exports it granted.
 */
public class AwardEvent {
    private Activity context;
    private int watchAdFreeExportNum;

    public AwardEvent(Activity context, int watchAdFreeExportNum) {
        this.context = context;
        this.watchAdFreeExportNum = watchAdFreeExportNum;
    }

    public Activity getContext() {
        return context;
    }

    public int getWatchAdFreeExportNum() {
        return watchAdFreeExportNum;
    }
}
