package cn.belvotor.chat.recovery.manager;

import android.content.Context;

/**
 * Holds the album configuration set at start-up, and starts picking images.
 */
public class AlbumConfigurer {
    public static AlbumBuilder config;

    public static void init(AlbumBuilder albumConfig) {
        config = albumConfig;
    }

    public static AlbumBuilder image(Context context) {
        return AlbumBuilder.with(context);
    }
}
