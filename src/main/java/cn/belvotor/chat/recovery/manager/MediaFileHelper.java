/*
 * Android helpers for RecyclerView scroll checks, spacer views, URI-to-path lookups, a platform
 * probe, image download and copying files into the folders held by AppPaths2. Most copy methods
 * share one path. They create the target folder if it is missing and pick a non-clashing name with
 * freeFile. They copy through a File or, for Android/data sources under scoped storage, through a
 * content stream. They then ask the media scanner to index the copy and report the same result to
 * the CopyResultListener that they return. copyToPicDir instead sends name clashes to
 * confirmAndCopy.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaFileHelper {
    public static final String OS_BRAND_HARMONY = "harmony";

    /**
     * True when the visible extent plus the scroll offset reaches the total range, e.g. extent 800
     * + offset 1200 >= range 2000. A null view gives false.
     */
    public static boolean isScrolledToBottom(RecyclerView rvMedia) {
        if (rvMedia == null) {
            return false;
        }
        if (rvMedia.computeVerticalScrollExtent() + rvMedia.computeVerticalScrollOffset() >= rvMedia.computeVerticalScrollRange()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The spacer is 85 dp tall, converted to pixels by DensityUtil.
     */
    public static View createSpacerView(Context context) {
        return createSpacerViewWithHeight(context, DensityUtil.dp2px(85f));
    }

    /**
     * Reads the DATA column of the first row; with no cursor or no row it returns an empty string.
     * managedQuery leaves closing the cursor to the activity.
     */
    public static String getVideoPath(Uri uri, Activity activity) {
        String str = "";
        String str2 = MediaStore.Video.Media.DATA;
        Cursor cursor = activity.managedQuery(uri, new String[]{str2}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            str = cursor.getString(cursor.getColumnIndex(str2));
        }
        return str;
    }

    /**
     * -1 is LayoutParams.MATCH_PARENT, so the spacer spans its parent's width and is i pixels
     * tall.
     */
    public static View createSpacerViewWithHeight(Context context, int i) {
        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, i));
        return view;
    }

    /**
     * A missing scheme or the file scheme returns the URI path directly. A content URI returns the
     * DATA column of the first row, or null when there is no row or no such column. Any other
     * scheme, or a null URI, gives null.
     */
    public static String getFilePathFromUri(final Context context, final Uri uri) {
        if (uri == null)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Looks up a vendor system class by reflection and compares its getOsBrand result with
     * "harmony". Any failure to find or call the class or method returns false.
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildExClass.getMethod("getOsBrand");
            ClassLoader cl = buildExClass.getClassLoader();
            System.out.println("classLoader: " + cl);
            // BuildEx has to come from a loader without a parent, i.e. the system one
            if (cl == null || cl.getParent() != null) {
                return false;
            }
            return "harmony".equals(getOsBrand.invoke(buildExClass));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * scanFile and scanFileAlt send the same broadcast with a file: URI; scanFileByUri differs
     * only in building the URI with DocumentPathUtils.
     */
    public static void scanFile(Activity activity, File newFile) {
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
    }

    public static void scanFileByUri(Activity activity, File newFile) {
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, DocumentPathUtils.toUri(newFile)));
    }

    public static void scanFileAlt(Activity activity, File newFile) {
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
    }

    /**
     * The file itself, or on a name clash a file whose name has the timestamp before the
     * extension, so "a.jpg" becomes "a1700000000000.jpg". Only one new name is tried.
     */
    private static File freeFile(File dir, File file) {
        if (!file.exists()) {
            return file;
        }
        String ext = CurrencyUtil.getFileExtension(file.getName());
        return new File(dir, CurrencyUtil.getFileNameNoExtension(file.getName())
                + System.currentTimeMillis()
                + (TextUtils.isEmpty(ext) ? "" : "." + ext));
    }

    /**
     * The target name comes from freeFile, so a clash gets a timestamped name instead of
     * overwriting. The scanner broadcast is posted to the UI thread, while the listener is called
     * on the calling thread right away and may run before the scan. The lambda needs finalNewFile
     * because newFile is reassigned.
     */
    public static boolean copyToMediaDir(Activity activity, File file, CopyResultListener copyResultListener) {
        String destDir = AppPaths2.mediaDir;
        File destDirFile = new File(destDir);
        if (!destDirFile.exists()) {
            destDirFile.mkdirs();
        }
        File newFile = new File(destDirFile, file.getName());
        boolean copyResult;
        new StringBuilder().append("file:").append(file);
        newFile = freeFile(destDirFile, newFile);
        // Under scoped storage, a source inside Android/data is read through a content stream from
        // the resolved document, not through the File.
        if (PermissionChecker.isScopedStorage() && file.getPath().contains("Android/data")) {
            copyResult = IoUtils2.writeToPath(
                    newFile.getPath(),
                    ContentUriResolver.openInputStream(
                            activity,
                            PermissionUtils2.resolveDocument(activity, file.getPath())
                    )
            );
        } else {
            copyResult = FileUtils4.copyFile(file, newFile);
        }
        new StringBuilder().append("copy:").append(copyResult);
        File finalNewFile = newFile;
        activity.runOnUiThread(() -> scanFile(activity, finalNewFile));
        copyResultListener.onResult(copyResult);
        return copyResult;
    }

    /**
     * Unlike the other copy methods, this one neither renames nor takes the scoped-storage path. A
     * clash goes to confirmAndCopy and returns true at once, before the user has answered. In that
     * case the listener fires only if the user confirms.
     */
    public static boolean copyToPicDir(Activity activity, File file, CopyResultListener copyResultListener) {
        String str = AppPaths2.picDir;
        File file2 = new File(str);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        File file3 = new File(file2, file.getName());
        // Check if file exists
        if (file3.exists()) {
            confirmAndCopy(activity, file, file3, copyResultListener);
            return true;
        } else {
            // With no clash, the copy, the broadcast and the report all happen at once on the
            // calling thread.
            boolean success = FileUtils4.copyFile(file, file3);
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file3)));
            copyResultListener.onResult(success);

            return success;
        }
    }

    /**
     * Same steps as copyToMediaDir, into AppPaths2.videoDir, except the scan goes through
     * scanFileByUri.
     */
    public static boolean copyToVideoDir(Activity activity, File file, CopyResultListener copyResultListener) {
        String destDir = AppPaths2.videoDir;
        File destDirFile = new File(destDir);
        if (!destDirFile.exists()) {
            destDirFile.mkdirs();
        }
        File newFile = new File(destDirFile, file.getName());
        boolean copyResult;
        new StringBuilder().append("file:").append(file);
        newFile = freeFile(destDirFile, newFile);
        if (PermissionChecker.isScopedStorage() && file.getPath().contains("Android/data")) {
            copyResult = IoUtils2.writeToPath(
                    newFile.getPath(),
                    ContentUriResolver.openInputStream(
                            activity,
                            PermissionUtils2.resolveDocument(activity, file.getPath())
                    )
            );
        } else {
            copyResult = FileUtils4.copyFile(file, newFile);
        }
        new StringBuilder().append("copy:").append(copyResult);
        File finalNewFile = newFile;
        activity.runOnUiThread(() -> scanFileByUri(activity, finalNewFile));
        copyResultListener.onResult(copyResult);
        return copyResult;
    }

    /**
     * Same steps as copyToMediaDir, into AppPaths2.docDir, with the scan through scanFileAlt.
     */
    public static boolean copyToDocDir(Activity activity, File file, CopyResultListener copyResultListener) {
        String destDir = AppPaths2.docDir;
        File destDirFile = new File(destDir);
        if (!destDirFile.exists()) {
            destDirFile.mkdirs();
        }
        File newFile = new File(destDirFile, file.getName());
        boolean copyResult;
        new StringBuilder().append("file:").append(file);
        newFile = freeFile(destDirFile, newFile);
        if (PermissionChecker.isScopedStorage() && file.getPath().contains("Android/data")) {
            copyResult = IoUtils2.writeToPath(
                    newFile.getPath(),
                    ContentUriResolver.openInputStream(
                            activity,
                            PermissionUtils2.resolveDocument(activity, file.getPath())
                    )
            );
        } else {
            copyResult = FileUtils4.copyFile(file, newFile);
        }
        new StringBuilder().append("copy:").append(copyResult);
        File finalNewFile = newFile;
        activity.runOnUiThread(() -> scanFileAlt(activity, finalNewFile));
        copyResultListener.onResult(copyResult);
        return copyResult;
    }

    /**
     * Downloads from urlStr, decodes the body as a bitmap and saves it as PNG at mFilePath
     * whatever the source format, with a 6000 ms connect timeout. Every exception is caught and
     * the method returns normally, so callers can't tell success from failure. It does network I/O
     * on the calling thread, so it must not run on the main thread.
     */
    public static void downloadImage(String urlStr, String mFilePath) {
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            ImageUtils.save(bitmap, mFilePath, Bitmap.CompressFormat.PNG);
            is.close();
            bitmap.recycle();
        } catch (Exception e) {
            new StringBuilder().append("saveImg: ").append(e.getMessage());
        }
    }

    /**
     * Like copyToMediaDir, but into the picture folder, sending the scanner broadcast directly on
     * the calling thread before reporting.
     */
    public static boolean copyToPicDirAndScan(Activity activity, File file, CopyResultListener copyResultListener) {
        String destDirPath = AppPaths2.picDir;
        File picDir = new File(destDirPath);
        if (!picDir.exists()) {
            picDir.mkdirs();
            // Called only when the folder was just created.
            FileUtils4.refreshDirectory(picDir);
        }
        new StringBuilder().append("picDir.exists():").append(picDir.exists());
        File dest = new File(picDir, file.getName());
        boolean success;
        dest = freeFile(picDir, dest);
        if (PermissionChecker.isScopedStorage() && file.getPath().contains("Android/data")) {
            success = IoUtils2.writeToPath(dest.getPath(), ContentUriResolver.openInputStream(activity, PermissionUtils2.resolveDocument(activity, file.getPath())));
        } else {
            success = FileUtils4.copyFile(file, dest);
        }
        new StringBuilder().append("copy:").append(success);
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
        copyResultListener.onResult(success);
        return success;
    }

    /**
     * Asks whether to overwrite the existing file of the same name. Confirm closes the dialog,
     * copies file over file2, broadcasts and reports the result. Cancel only closes the dialog, so
     * the listener is never called in that case.
     */
    public static void confirmAndCopy(Activity activity, File file, File file2, CopyResultListener copyResultListener) {
        ConfirmDialog3 confirmDialog = new ConfirmDialog3(activity, "保存目录下已存在同名文件，是否覆盖？", null, null);
        confirmDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                confirmDialog.closeDialog();

                boolean copyResult = FileUtils4.copyFile(file, file2);
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file2)));
                copyResultListener.onResult(copyResult);
            }

            @Override
            public void onCancel() {
                confirmDialog.closeDialog();
            }
        });
        confirmDialog.showDialog();
    }

    /**
     * Receives true when the copy helper reported success and false otherwise.
     */
    public interface CopyResultListener {
        void onResult(boolean result);
    }
}
