// Stand-in for the Sigmob ad SDK (not served here): every load answers with an error, so no Sigmob ad is shown.
package com.sigmob.windad.Splash;

import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequestBase;

public class WindSplashAD extends WindAdRequestBase.Ad {
    public final WindSplashADListener listener;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        super(request);
        this.listener = listener;
    }

    public void loadAd() {
        listener.onSplashAdLoadFail(WindAdError.NOT_SERVED, placementId);
    }

    public void show(ViewGroup container) {
        listener.onSplashAdShowError(WindAdError.NOT_SERVED, placementId);
    }
}
