/*
 * Finds the app's channel name once and caches it. It scans the installed package archive for the
 * first entry whose name contains a fixed prefix and keeps the rest of that name. If that yields
 * nothing, it asks another lookup.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {

    public static final String CHANNEL_PREFIX = "META-INF/channel_";
    /**
     * Static cache shared by all callers. Once it is non-null, getChannel returns it at once and
     * never reopens the archive.
     */
    public static String channelName;

    /**
     * 获取 渠道名称
     */
    public static String getChannel(Context context) {
        if (channelName != null) {
            return channelName;
        }

        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // The test is contains, not startsWith, and the first matching entry wins. For
                // example, "META-INF/channel_abc" becomes "abc".
                if (entryName.contains(CHANNEL_PREFIX)) {
                    channelName = entryName.replace(CHANNEL_PREFIX, "");
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Covers three cases: no matching entry, an entry named exactly the prefix (which leaves
        // an empty string), and an IOException while reading the archive.
        if (channelName == null || channelName.length() <= 0) {
            channelName = AppChannelUtils.getChannel(context.getApplicationContext(),"huawei");
        }
        return channelName;
    }
}
