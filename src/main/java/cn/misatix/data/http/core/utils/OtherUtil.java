/*
 * Builds a shared query string of app and device identifiers and appends it to fixed addresses for
 * the help, agreement and share pages.
 */
package cn.misatix.data.http.core.utils;

import cn.misatix.data.http.core.HttpCoreBaseLibInitializer;

import com.blankj.utilcode.util.AppUtils;

public class OtherUtil {

    /**
     * The result always starts with '?', e.g.
     * ?package_name=<pkg>&platform=android&channel=<ch>&version=<name>&equipment_id=<id>, so it
     * only fits a base address that has no query of its own. The channel, version and device id
     * are read again on every call.
     */
    public static String getCommonParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        sb.append("package_name=");
        sb.append(HttpCoreBaseLibInitializer.getInstance().getPackageName());
        sb.append("&platform=android");
        sb.append("&channel=");
        sb.append(HttpDataChannelUtil.getChannel(HttpCoreBaseLibInitializer.getInstance()));
        sb.append("&version=");
        sb.append(AppUtils.getAppVersionName());
        sb.append("&equipment_id=");
        sb.append(SimplifyUtil.getAndroidID());
        return sb.toString();
    }

    /**
     * 获取默认的隐私协议地址
     */
    public static String getDefPrivacyPolicyUrl() {
        return "http://app.example/index/help/privacyDetail" + getCommonParams();
    }

    /**
     * 获取默认的用户协议地址
     */
    public static String getDefUserAgreementUrl() {
        return "http://app.example/index/help/registerProtocol" + getCommonParams();
    }

    /**
     * 获取默认的帮助中心地址
     */
    public static String getHelpCenterUrl() {
        return "http://app.example/index/help/helpList" + getCommonParams();
    }

    /**
     * 获取默认的分享网址
     */
    public static String getShareUrl() {
        return "http://app.example/index/share/shareApp" + getCommonParams();
    }
}
