/*
 * Thin wrappers over MobclickAgent.onEvent that pack key/value strings into a map, optionally
 * adding the current user id under Um_Key_UserID. A helper also builds a device description
 * string.
 */
package cn.misatix.data.http.core.utils;

import android.content.Context;
import android.os.Build;

import cn.belvotor.chat.recovery.manager.RomUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ZldMobclickAgent {

    /**
     * 有参数的事件
     *
     * @param context
     * @param event        事件名称
     * @param keyAndValues 键值交错的需要统计的自定义参数字符串数组
     */

    public static void onEvent(Context context, String event, String... keyAndValues) {
        // Drops the event without notice unless there is a non-empty, even number of strings; e.g.
        // (k1, v1, k2) is not sent at all. Repeated keys keep their last value because they go
        // into a HashMap.
        if (keyAndValues == null || keyAndValues.length < 2 || keyAndValues.length % 2 != 0) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyAndValues.length; i += 2) {
            map.put(keyAndValues[i], keyAndValues[i + 1]);
        }
        MobclickAgent.onEvent(context, event, map);
    }

    public static void onEvent(Context context, String event, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context, event, map);
    }

    public static void onEvent(Context context, String event, String key1, String value1, String key2, String value2) {
        Map<String, String> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        MobclickAgent.onEvent(context, event, map);
    }

    /**
     * Delegates to the two-pair overload, with the user id as the second pair.
     */
    public static void onEventOfNeesUserId(Context context, String event, String key, String value) {
        onEvent(context, event, key, value, "Um_Key_UserID", SimplifyUtil.getUserId());
    }

    public static void onEventOfNeesUserId(Context context, String event, String key1, String value1, String key2, String value2) {
        // Six strings after event match no fixed overload, so this call resolves to the varargs
        // onEvent, which accepts it because the count is even.
        onEvent(context, event, key1, value1, key2, value2, "Um_Key_UserID", SimplifyUtil.getUserId());
    }

    /**
     * Joins four labelled fields with '_'. The last field is the numeric API level from SDK_INT,
     * not a release name.
     */
    public static String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("品牌：");
        sb.append(RomUtils.getRomInfo().getName());
        sb.append("_");
        sb.append("UI版本：");
        sb.append(RomUtils.getRomInfo().getVersion());
        sb.append("_");
        sb.append("设备型号：");
        sb.append(DeviceUtils.getModel());
        sb.append("_");
        sb.append("android版本：");
        sb.append(Build.VERSION.SDK_INT);
        return sb.toString();
    }

}
