// Stand-in for the Sigmob ad SDK (not served here): every load answers with an error, so no Sigmob ad is shown.
package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdRequestBase;

import java.util.Map;

public class WindNativeAdRequest extends WindAdRequestBase {
    public WindNativeAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}
