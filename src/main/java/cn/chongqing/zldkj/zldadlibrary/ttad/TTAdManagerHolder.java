/*
 * get hands out the SDK's manager, which every load uses. init runs only while sInit is false and
 * sets it afterwards. It reads the saved choice under personal_ad_on, with true given as the
 * default.
 */
package cn.chongqing.zldkj.zldadlibrary.ttad;

import android.content.Context;

import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the Pangle SDK: started once with the app id and the user's personalised-ad choice, which
 * updatePersonalData changes later.
 */
public class TTAdManagerHolder {
    public static final String APP_ID = "YOUR_PANGLE_APP_ID";
    public static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig((Boolean) SPCommonUtil.get("personal_ad_on", true)));
            sInit = true;
        }
    }

    public static TTAdConfig buildConfig(boolean personal) {
        // true becomes the value 1 and false becomes 0; for example, buildConfig(false) puts "0"
        // into the personal_ads_type entry.
        return new TTAdConfig.Builder().appId(APP_ID)
                .data("[{\"name\":\"personal_ads_type\",\"value\":\"" + (personal ? 1 : 0) + "\"}]")
                .build();
    }

    public static void updatePersonalData(boolean personal) {
        TTAdSdk.updateAdConfig(buildConfig(personal));
    }
}
