package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * Opens a file in another app, or shares files.
 */
public class FileActions {

    public static void openFile(Context context, File file) {
        PermissionChecker.openFile(context, file);
    }

    public static void shareFiles(Context context, List<File> files) {
        PermissionUtils2.shareFiles(context, files);
    }
}
