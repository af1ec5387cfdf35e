// Stand-in for the Sigmob ad SDK (not served here): every load answers with an error, so no Sigmob ad is shown.
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequestBase;

import java.util.Map;

public class WindRewardVideoAd extends WindAdRequestBase.Ad {
    public WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        super(request);
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onRewardAdPreLoadFail(placementId);
        listener.onRewardAdLoadError(WindAdError.NOT_SERVED, placementId);
    }

    public void show(Map<String, String> options) {
        listener.onRewardAdPlayError(WindAdError.NOT_SERVED, placementId);
    }
}
