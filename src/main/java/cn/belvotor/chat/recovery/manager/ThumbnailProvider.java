/*
 * Implements DataFetcher for InputStream with Glide's Priority and DataSource types. loadData
 * opens the uri through the ContentResolver and hands the stream to the callback, and the stream
 * is kept in a field so cleanup can close it later.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches the stream of a media store uri.
 */
public class ThumbnailProvider implements DataFetcher<InputStream> {
    public final Context context;
    public final Uri uri;
    public InputStream stream;

    public ThumbnailProvider(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static ThumbnailProvider getThumbnail(Context context, Uri uri) {
        return new ThumbnailProvider(context, uri);
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        try {
            stream = context.getContentResolver().openInputStream(uri);
            callback.onDataReady(stream);
        } catch (IOException e) {
            // openInputStream throws FileNotFoundException, an IOException, when the uri can't be
            // opened, and that is reported as a failed load.
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        IoUtils.closeQuietly(stream);
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        // LOCAL tells the caller the data comes from the device, not from the network.
        return DataSource.LOCAL;
    }
}
