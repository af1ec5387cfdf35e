package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import java.util.Locale;

/**
 * Album configuration: image loader and locale.
 */
public class AlbumBuilder {
    public Context context;
    public ImageLoaderCallback imageLoader;
    public Locale locale;

    public static AlbumBuilder with(Context context) {
        AlbumBuilder builder = new AlbumBuilder();
        builder.context = context;
        return builder;
    }

    public AlbumBuilder setImageLoader(ImageLoaderCallback imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public AlbumBuilder setLocale(Locale locale) {
        this.locale = locale;
        return this;
    }

    public AlbumBuilder build() {
        return this;
    }
}
