package cn.belvotor.chat.recovery.manager;

import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Between files and URIs: a file:// URI, a content URI of the app's file provider, and the file a
 * file:// or primary-storage document URI stands for.
 */
public class DocumentPathUtils {

    public static Uri toUri(File file) {
        return Uri.fromFile(file);
    }

    public static Uri getUriForFile(File file) {
        return FileProvider.getUriForFile(PushHelper.getContext(), PushHelper.getAuthority(), file);
    }

    public static File uriToFile(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        return new File(PermissionUtils2.treeUriToPath(uri.toString()));
    }

    public static File getFileFromUri(Uri uri) {
        return uriToFile(uri);
    }
}
