package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * DocumentResolver's Android/data addresses, plus asking for and checking the user's grant of the
 * Android/data tree, and sharing files.
 */
public class PermissionUtils2 extends DocumentResolver {

    public static String toTreeUri(String path) {
        return toTreeUriString(path);
    }

    public static DocumentFile resolveDocument(Context context, String path) {
        return getDocumentFile(context, path);
    }

    /** The file path a document or tree URI under primary storage stands for. */
    public static String treeUriToPath(String uri) {
        String decoded = Uri.decode(uri);
        return rootPath + decoded.substring(decoded.lastIndexOf("primary:") + "primary:".length());
    }

    /** Whether the user has granted this app the Android/data tree (always so before Android 11). */
    public static boolean isAccessGranted(Context context) {
        if (!PermissionChecker.isAndroidR()) {
            return true;
        }
        String tree = toTreeUri(rootPath + "Android/data");
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isReadPermission() && permission.getUri().toString().equals(tree)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the system folder picker at Android/data; the answer arrives as requestCode. */
    public static void requestAccess(Activity activity, int requestCode) {
        Uri tree = Uri.parse(toTreeUri(rootPath + "Android/data"));
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION)
                .putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                        DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree)));
        activity.startActivityForResult(intent, requestCode);
    }

    /** Offers the files to the apps that can receive them. */
    public static void shareFiles(Context context, List<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(PermissionChecker.isAndroidDataPath(file.getPath()) ? getDocumentFile(context, file.getPath()).getUri()
                    : FileProvider.getUriForFile(context, PushHelper.getAuthority(), file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "分享文件").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
