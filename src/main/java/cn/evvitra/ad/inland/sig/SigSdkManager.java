/*
 * Starts the Sigmob SDK through a lazily created singleton. init reads the app id and key from the
 * config and attaches a custom controller that answers the SDK's privacy questions from
 * EvvitraPrivateInfo. It then applies the personalized-ads setting from EvvitraSDkManager and
 * starts the SDK. The initialized flag is set only after startWithOptions returns, so a null
 * config or a thrown error leaves it false and a later init tries again.
 */
package cn.evvitra.ad.inland.sig;

import android.app.Application;
import android.location.Location;

import cn.evvitra.ad.inland.base.init.EvvitraMediaInitCallback;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterInitConfig;
import cn.evvitra.ad.inland.base.util.init.EvvitraPrivateInfo;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;

public class SigSdkManager {
    // 单例实例（volatile 保证多线程可见性和有序性）
    public static volatile SigSdkManager instance;
    // 标记 SDK 是否已初始化（避免重复初始化）
    public volatile boolean initialized = false;

    // 懒汉式双重校验锁单例（延迟加载 + 线程安全）
    public static SigSdkManager getInstance() {
        // The unlocked check skips locking once the instance exists. The second check inside the
        // lock stops two threads that both saw null from creating two instances, and volatile
        // keeps a partly built instance from being seen.
        if (instance == null) {
            synchronized (SigSdkManager.class) {
                if (instance == null) {
                    instance = new SigSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every privacy answer the SDK asks for is taken from EvvitraPrivateInfo at the time of the
     * call.
     */
    public final WindCustomController createCustomController() {
        return new WindCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return EvvitraPrivateInfo.isCanUseLocation();
            }

            @Override
            public Location getLocation() {
                // Each call builds a new Location with an empty provider name from the latitude
                // and longitude stored at that moment.
                Location location = new Location("");
                location.setLatitude(EvvitraPrivateInfo.getLocationLat());
                location.setLongitude(EvvitraPrivateInfo.getLocationLon());
                return location;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return EvvitraPrivateInfo.isCanUsePhoneState();
            }

            @Override
            public String getDevImei() {
                return EvvitraPrivateInfo.getImei();
            }

            @Override
            public String getDevOaid() {
                return EvvitraPrivateInfo.getOaid();
            }
        };
    }


    /**
     * 初始化SDK的方法
     * @param baseContext 上下文
     * @param evvitraAdapterADConfig 初始化SDK的配置参数
     * @param sdkInitCallback SDK初始化的回调
     */
    public void init(Application baseContext, EvvitraAdapterInitConfig evvitraAdapterADConfig, EvvitraMediaInitCallback sdkInitCallback) {
        try {
            // Once initialized is true, later calls return without invoking sdkInitCallback at
            // all.
            if (!initialized) {
                if (evvitraAdapterADConfig != null) {
                    LogEvvitra.e("EvvitraSISdk getAppId() =" + evvitraAdapterADConfig.getAppId() + " evvitraAdapterADConfig.getAppKey()=" + evvitraAdapterADConfig.getAppKey());
                    WindAds windAds = WindAds.sharedAds();

                    WindAdOptions windAdOptions = new WindAdOptions(evvitraAdapterADConfig.getAppId(), evvitraAdapterADConfig.getAppKey());
                    windAdOptions.setCustomController(createCustomController());
                    // The personalized-ads state is read once, at init time; nothing shown here
                    // re-reads it.
                    windAds.setPersonalizedAdvertisingOn(EvvitraSDkManager.getInstance().isEnablePersonalizedAdState());

                    windAds.startWithOptions(baseContext, windAdOptions);

                    // The flag is set before onSuccess, so if onSuccess throws, the catch below
                    // also calls onFail and the callback sees both.
                    initialized = true;
                    if (sdkInitCallback != null) {
                        sdkInitCallback.onSuccess();
                    }
                } else {
                    LogEvvitra.e("EvvitraSISdk evvitraAdapterADConfig is null");
                    if (sdkInitCallback != null) {
                        sdkInitCallback.onFail("evvitraAdapterADConfig is null");
                    }
                }

            }

        } catch (Throwable e) {
            // Any Throwable, including one from the SDK start, is reported through onFail with its
            // message, which may be null.
            LogEvvitra.e("EvvitraSISdk initSDK Throwable=" + e.getMessage());
            if (sdkInitCallback != null) {
                sdkInitCallback.onFail(e.getMessage());
            }
        }
    }
}
