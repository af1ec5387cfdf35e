package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

/**
 * Storage Access Framework addresses of files under Android/data (granted as the tree
 * "primary:Android/data" on Android 11 and later).
 */
public class DocumentResolver {
    public static final String rootPath = Environment.getExternalStorageDirectory().getPath() + "/";
    public static final String AUTHORITY_URI = "content://com.android.externalstorage.documents/";

    public static String relative(String path) {
        return Uri.encode(path.startsWith(rootPath) ? path.substring(rootPath.length()) : path);
    }

    public static String toTreeUriString(String path) {
        return AUTHORITY_URI + "tree/primary%3A" + relative(path);
    }

    /**
     * The document URI of a path, as listFiles() of the granted Android/data tree gives it.
     */
    public static String toDocumentUriPath(String path) {
        return toTreeUriString(rootPath + "Android/data") + "/document/primary%3A" + relative(path);
    }

    public static DocumentFile getDocumentFile(Context context, String path) {
        return DocumentFile.fromSingleUri(context, Uri.parse(toDocumentUriPath(path)));
    }
}
