package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Collections;

/**
 * Shares the app's link or a file through the system share sheet (the chosen platform's app is
 * picked there).
 */
public class ShareUtil {

    public static void share(Activity activity, int iconRes, String title, String description, String url, SHARE_MEDIA media) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static void shareFile(Activity activity, SHARE_MEDIA media, File file) {
        PermissionUtils2.shareFiles(activity, Collections.singletonList(file));
    }
}
