package cn.belvotor.chat.recovery.manager;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Shows a file's thumbnail in a list row, or the default icon when it has none.
 */
public class ImageLoader2 {

    public static void loadFileIcon(ImageView view, String path) {
        Glide.with(view).load(new File(path)).placeholder(cn.misatix.data.recover.core.R.mipmap.ic_def)
                .error(cn.misatix.data.recover.core.R.mipmap.ic_def).into(view);
    }
}
