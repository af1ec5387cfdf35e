package cn.misatix.data.http.core.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.belvotor.chat.recovery.manager.ChannelReader;

/**
 * The app's channel as sent with every request. The Application sets it at start; until then it is
 * read from the package.
 */
public class HttpDataChannelUtil {
    private static String channel;

    public static void setChannel(String value) {
        channel = value;
    }

    public static String getChannel(Context context) {
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelReader.getChannel(context);
        }
        return channel;
    }
}
