// Stand-in for the Sigmob ad SDK (not served here): every load answers with an error, so no Sigmob ad is shown.
package com.sigmob.windad.natives;

import android.view.View;
import android.view.ViewGroup;

import com.sigmob.sdk.base.models.SigImage;

import java.util.List;

public interface WindNativeAdData {
    int getAdPatternType();

    String getTitle();

    String getDesc();

    List<SigImage> getImageList();

    void bindViewForInteraction(ViewGroup adView, List<View> clickViews, List<View> creativeViews, View dislikeView,
                                NativeADEventListener listener);
}
