package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.InputStream;

/**
 * Reaches files under Android/data through their documents: read, open in another app, delete.
 */
public class ContentUriResolver {

    public static InputStream openInputStream(Context context, DocumentFile documentFile) {
        return DocumentUtils.openInputStream2(context, documentFile);
    }

    public static void openDocumentFile(Context context, String path) {
        DocumentUtils.openFile(context, path);
    }

    /** Deletes the document of a path under the granted Android/data tree. */
    public static boolean deleteByPath(String authority, String path) {
        Context context = PushHelper.getContext();
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), PermissionUtils2.getDocumentFile(context, path).getUri());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
