/*
 * Wraps a MediaScannerConnection to scan one or more file paths and report once all of them have
 * finished. scanFile2 or scanFiles stores the paths, MIME type and callback in shared fields, then
 * connects. When the connection is made, the inner client resets the completion counter and
 * requests a scan for each path. Each finished scan increments the counter. When the counter
 * reaches the path count, the client disconnects, passes the stored array to the callback and
 * clears paths and mimeType.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

public class MediaScanHelper {

    public MediaScannerConnection connection = null;
    public String[] paths = null;
    public String mimeType = null;
    public ScanCallback callback;
    private final AtomicInteger completedCount = new AtomicInteger(0);

    public interface ScanCallback {
        void onFilesScanned(String[] paths);
    }

    public MediaScanHelper(Context context) {
        ScannerClient client = new ScannerClient();
        if (connection == null)
            connection = new MediaScannerConnection(context, client);
    }

    public void release() {
        connection.disconnect();
    }

    public void scanFile2(String path, String mimeType, ScanCallback callback) {
        paths = new String[]{path};
        this.mimeType = mimeType;
        this.callback = callback;
        // Scanning starts only in onMediaScannerConnected, so the fields must be set before
        // connecting.
        connection.connect();
    }

    public void scanFiles(String[] paths, String mimeType, ScanCallback callback) {
        this.paths = paths;
        this.mimeType = mimeType;
        this.callback = callback;
        connection.connect();
    }

    public class ScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
        @Override
        public void onMediaScannerConnected() {
            // 媒体扫描连接成功后,启动文件扫描
            com.blankj.utilcode.util.LogUtils.w("onMediaScannerConnected");
            // The counter is reset per connection so counts from an earlier batch don't end a new
            // one early. For example, with three paths, the third onScanCompleted triggers the
            // callback.
            completedCount.set(0);
            if (paths != null)
                for (String path : paths) {
                    connection.scanFile(path, mimeType);
                }
        }


        @Override
        public void onScanCompleted(String path, Uri uri) {
            com.blankj.utilcode.util.LogUtils.w("onScanCompleted");

            String[] current = paths;
            if (current != null && completedCount.incrementAndGet() < current.length)
                return;

            // This runs once every path has completed. It disconnects, reports the whole paths
            // array to the callback, then clears paths and mimeType.
            connection.disconnect();
            if (callback != null)
                callback.onFilesScanned(paths);
            mimeType = null;
            paths = null;
        }

    }

}
