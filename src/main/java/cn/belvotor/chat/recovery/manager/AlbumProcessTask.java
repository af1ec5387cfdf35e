/*
 * Generates thumbnails for a list of album files off the main thread and reports the start and the
 * finish to a callback. AsyncTask runs onPreExecute on the UI thread to signal the start, then
 * doInBackground on a worker thread, then onPostExecute back on the UI thread with the result.
 * Each file's thumbnail path is set in place, so onFinished receives the same list the constructor
 * was given.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

public class AlbumProcessTask extends AsyncTask<Void, Void, ArrayList<AlbumFile>> {

    public ArrayList<AlbumFile> albumFiles;
    public AlbumProcessCallback callback;
    public ThumbnailBuilder helper;

    public AlbumProcessTask(Context context, ArrayList<AlbumFile> albumFiles, AlbumProcessCallback callback) {
        this.albumFiles = albumFiles;
        this.callback = callback;
        this.helper = new ThumbnailBuilder(context);
    }

    @Override
    public void onPreExecute() {
        callback.onStarted();
    }

    @Override
    public ArrayList<AlbumFile> doInBackground(Void... voids) {
        for (AlbumFile file : albumFiles) {
            int type = file.getMediaType();
            if (type == 1) { // image
                file.setThumbPath(helper.createThumbnailForImage(file.getPath()));
            } else if (type == 2) { // video
                file.setThumbPath(helper.createThumbnailForVideo(file.getPath()));
            }
        }
        // Files whose media type is neither 1 nor 2 reach this point with their thumbnail path
        // untouched.
        return albumFiles;
    }

    @Override
    public void onPostExecute(ArrayList<AlbumFile> result) {
        callback.onFinished(result);
    }

    public interface AlbumProcessCallback {
        void onStarted();

        void onFinished(ArrayList<AlbumFile> result);
    }
}
