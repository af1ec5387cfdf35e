package cn.belvotor.chat.recovery.manager;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils {
    // Media store content uris.
    public static boolean isSupportedUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    // Sizes the media store's mini thumbnails cover (512 x 384 at most).
    public static boolean isValidDimensions(int width, int height) {
        return width > 0 && height > 0 && width <= 512 && height <= 384;
    }
}
