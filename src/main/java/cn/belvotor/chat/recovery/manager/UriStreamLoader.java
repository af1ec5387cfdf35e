/*
 * Maps supported Uris to load data that pairs a UriFetcher with a thumbnail value from
 * ThumbnailProvider. The nested factory builds a new loader on each buildLoader call, and teardown
 * has nothing to release. buildLoadData returns data only for valid dimensions with ORIGINAL_SIZE
 * set to -1, and returns null otherwise.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

/**
 * A ModelLoader that loads streams for a given Uri. Load data is only built when the requested
 * dimensions are valid and the {@link LoadOption#ORIGINAL_SIZE} option is -1.
 */
public class UriStreamLoader implements ModelLoader<Uri, InputStream> {
    public final Context context;
    public static class UriStreamLoaderFactory implements LoaderFactory<Uri, InputStream> {
        public final Context context;
        public UriStreamLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public @NonNull ModelLoader<Uri, InputStream> buildLoader( ModelLoaderRegistry registry) {
            return new UriStreamLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public UriStreamLoader(Context context) {
        // The application context is kept rather than the one passed in, so the loader doesn't
        // hold on to a shorter-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return UriUtils.isSupportedUri(uri);
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height,
                                               @NonNull LoadOptions options) {
        if (UriUtils.isValidDimensions(width, height) && isOriginalSizeRequested(options)) {
            return new LoadData<>(new UriFetcher(uri), ThumbnailProvider.getThumbnail(context, uri));
        } else {
            return null;
        }
    }

    public final boolean isOriginalSizeRequested( LoadOptions options) {
        Long originalSize = options.get(LoadOption.ORIGINAL_SIZE);
        // The null check comes before unboxing, so a missing option or any value other than -1
        // gives false.
        return originalSize != null && originalSize == -1L;
    }
}
