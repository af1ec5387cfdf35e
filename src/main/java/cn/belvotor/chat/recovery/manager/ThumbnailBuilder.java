/*
 * Both create methods first look for a cached JPEG at thumbFile's path and return it if it exists.
 * Otherwise they decode a bitmap, images with power-of-two downsampling and videos through
 * ThumbnailUtils, and pass it to save. save writes the JPEG at quality 80 and recycles the bitmap.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 为图片和视频生成缩略图，保存在缓存目录，文件名取源路径的 MD5；已生成的直接复用
 */
public class ThumbnailBuilder {
    /**
     * Downsampling keeps doubling only while the image's longer edge, after sampling, stays at or
     * above this size.
     */
    public static final int THUMBNAIL_SIZE = 360;

    public final File cacheDir;

    public ThumbnailBuilder(Context context) {
        this.cacheDir = new File(context.getCacheDir(), "AlbumThumbnail");
        this.cacheDir.mkdirs();
    }

    /**
     * 返回缩略图路径，源文件无法解码时返回 null
     */
    public String createThumbnailForImage(String imagePath) {
        File thumb = thumbFile(imagePath);
        if (thumb.exists()) {
            return thumb.getAbsolutePath();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        // For a 4000x3000 image, 4000/2, 4000/4 and 4000/8 are all at least 360, but 4000/16=250
        // is not, so sample ends at 8 and the decode is about 500x375. If the bounds decode fails,
        // outWidth is -1, the loop never runs, and the later decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMBNAIL_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return save(BitmapFactory.decodeFile(imagePath, options), thumb);
    }

    public String createThumbnailForVideo(String videoPath) {
        File thumb = thumbFile(videoPath);
        if (thumb.exists()) {
            return thumb.getAbsolutePath();
        }
        return save(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND), thumb);
    }

    public File thumbFile(String path) {
        // The file name is Md5Digest's hex of the source path, so the same path always maps to the
        // same cache file.
        return new File(cacheDir, new Md5Digest(path).digestHex() + ".jpg");
    }

    public String save(Bitmap bitmap, File thumb) {
        if (bitmap == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return thumb.getAbsolutePath();
        } catch (Exception e) {
            // A partly written file is deleted, so a later call won't treat it as a finished
            // thumbnail.
            thumb.delete();
            return null;
        } finally {
            // The bitmap is recycled on success and on failure alike, so it can't be used after
            // save returns.
            bitmap.recycle();
        }
    }
}
