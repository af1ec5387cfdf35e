package cn.evvitra.ad.inland.base.natives;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * How the app hands its own layout of a native ad back to the network that delivered it.
 */
public interface EvvitraNativeAdMaterialListener {
    void registerNativeView(Activity activity, ViewGroup nativeView, List<View> clickViews, List<View> creativeViews,
                            List<View> adLogoViews, EvvitraNativeADEventListener eventListener);

    void notifyWinPrice();

    void destroy();
}
