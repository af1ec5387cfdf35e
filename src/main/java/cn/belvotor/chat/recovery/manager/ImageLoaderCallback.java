package cn.belvotor.chat.recovery.manager;

import android.widget.ImageView;

import com.yanzhenjie.album.AlbumFile;

/**
 * How the album shows a picked file's thumbnail and an image path.
 */
public interface ImageLoaderCallback {

    void loadThumbnail(ImageView view, AlbumFile file);

    void loadImage(ImageView view, String path);
}
