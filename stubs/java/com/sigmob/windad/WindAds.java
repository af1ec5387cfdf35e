// Stand-in for the Sigmob ad SDK (not served here): every load answers with an error, so no Sigmob ad is shown.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    public static final WindAds ADS = new WindAds();
    public boolean personalizedAdvertisingOn;
    public WindAdOptions options;

    public static WindAds sharedAds() {
        return ADS;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalizedAdvertisingOn = on;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
        return true;
    }
}
