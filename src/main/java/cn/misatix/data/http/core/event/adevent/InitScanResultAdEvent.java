package cn.misatix.data.http.core.event.adevent;

import android.app.Activity;

/**
 * Posted on RxBus to prepare the scan-result ad of a location.
 */
public class InitScanResultAdEvent {
    public int ad_location;
    private Activity context;

    public InitScanResultAdEvent(int ad_location, Activity context) {
        this.ad_location = ad_location;
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }
}
