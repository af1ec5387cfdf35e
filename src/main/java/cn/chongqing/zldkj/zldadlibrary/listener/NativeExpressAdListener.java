package cn.chongqing.zldkj.zldadlibrary.listener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * platform 1 hands over Pangle ads (ttData), any other GDT ads (gdtData).
 */
public interface NativeExpressAdListener {
    void onAdLoadSuccess(int platform, List<NativeExpressADView> gdtData, List<TTNativeExpressAd> ttData);

    void onAdLoadErro();
}
