// Stand-in for Umeng share (not served here): keeps the app ids of the share and sign-in platforms.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, Platform> platforms = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        platforms.put(SHARE_MEDIA.WEIXIN, new Platform(appId, appSecret));
        platforms.put(SHARE_MEDIA.WEIXIN_CIRCLE, new Platform(appId, appSecret));
    }

    public static void setQQZone(String appId, String appKey) {
        platforms.put(SHARE_MEDIA.QQ, new Platform(appId, appKey));
        platforms.put(SHARE_MEDIA.QZONE, new Platform(appId, appKey));
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        Platform platform = platforms.get(media);
        return platform != null ? platform : new Platform("", "");
    }

    public static class Platform {
        private final String appid;
        private final String appkey;

        public Platform(String appid, String appkey) {
            this.appid = appid;
            this.appkey = appkey;
        }

        public String getAppid() {
            return appid;
        }

        public String getAppkey() {
            return appkey;
        }
    }
}
