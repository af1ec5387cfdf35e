package cn.belvotor.chat.recovery.manager.app;

import android.app.Application;

import cn.belvotor.chat.recovery.manager.AdDbManager;
import cn.belvotor.chat.recovery.manager.AppContextHolder;
import cn.belvotor.chat.recovery.manager.AppGlobals;
import cn.belvotor.chat.recovery.manager.ChannelReader;
import cn.chongqing.zldkj.zldadlibrary.AdManager;
import cn.misatix.data.http.core.HttpCoreBaseLibInitializer;
import cn.misatix.data.http.core.utils.HttpDataChannelUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.umeng.socialize.PlatformConfig;

/**
 * The application: sets up what the screens read before anything else runs (settings holder,
 * app context, channel, ad database, start times). The SDKs that need the user's consent start in
 * initSdks, called by the launch screen once the privacy policy is agreed.
 */
public class App extends Application {
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        HttpCoreBaseLibInitializer.init(this);
        AppContextHolder.initApp(this);
        AppGlobals.setApplication(this);
        HttpDataChannelUtil.setChannel(ChannelReader.getChannel(this));
        AdDbManager.getInstance().init(this);
        // The first start is kept for the retention rules; every start renews start_app_time.
        if ((long) SPCommonUtil.get("retention_user_first_time", 0L) == 0L) {
            SPCommonUtil.set("retention_user_first_time", System.currentTimeMillis());
        }
        SPCommonUtil.set("start_app_time", System.currentTimeMillis());
        if ((Boolean) SPCommonUtil.get("is_agree_privacy", Boolean.FALSE)) {
            initSdks();
        }
    }

    /**
     * Share platforms and ads; only after consent.
     */
    public void initSdks() {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        AdManager.getInstance().init(this);
    }
}
