// Stand-in for the Sigmob ad SDK (not served here): every load answers with an error, so no Sigmob ad is shown.
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdRequestBase;

import java.util.Map;

public class WindSplashAdRequest extends WindAdRequestBase {
    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}
