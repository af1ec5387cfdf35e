/*
 * Shrinks image files and video frames by a sample factor chosen from their longest side, then
 * writes the result to a new file. compressImage reads the bounds first, turns the EXIF
 * orientation into a rotation, decodes at the chosen sample, rotates, and encodes in a format
 * picked from the source extension. saveVideoThumbnail grabs a frame, scales it by the same tiers,
 * and writes a JPEG named with a "big" or "small" prefix. Both methods catch and log their errors
 * instead of throwing, and they release streams and bitmaps in finally blocks.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.exifinterface.media.ExifInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    /**
     * Multiplier 1, used by the "big" variants; in saveVideoThumbnail it also selects the "big"
     * prefix.
     */
    public static final int ORIENTATION_SAMPLE_SIZE_SMALL = 1;

    /**
     * Multiplier 2, used by the "small" variants, doubling the sample in every size tier.
     */
    public static final int ORIENTATION_SAMPLE_SIZE_LARGE = 2;

    /**
     * A missing file gives 0, and a file without the tag gives 1; both then lead compressImage to
     * apply no rotation.
     */
    public static int getExifOrientation(String str) throws IOException {
        if (!new File(str).exists()) {
            return 0;
        }
        return new ExifInterface(str).getAttributeInt("Orientation", 1);
    }

    public static void compressImageBig(File file, String str) {
        compressImage(file, str, ORIENTATION_SAMPLE_SIZE_SMALL);
    }

    public static void compressImageSmall(File file, String str) {
        compressImage(file, str, ORIENTATION_SAMPLE_SIZE_LARGE);
    }

    /**
     * i is a sample multiplier and also selects the "big" or "small" file-name prefix. The
     * thumbnail's longest side picks the sample tier, and then the thumbnail itself is scaled down
     * by that sample.
     */
    public static void saveVideoThumbnail(String str, String str2, int i) {
        // Passing 1 as the kind asks the platform for its mini-size thumbnail.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(str2, ORIENTATION_SAMPLE_SIZE_SMALL);
        if (thumbnail == null) {
            return;
        }
        int max = Math.max(thumbnail.getWidth(), thumbnail.getHeight());
        // Bitmap recycled at the end: the thumbnail until the scaled copy has been made
        Bitmap bitmap = thumbnail;
        FileOutputStream fileOutputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Tiers by longest side: above 3000 gives i*5, 2001-3000 gives i*4, 1501-2000 gives
            // (int)(i*2.5), 1001-1500 gives (int)(i*1.3), and anything else gives i. For example,
            // with i=2 and max=1800 the sample is 5.
            if (max > 3000) {
                options.inSampleSize = i * 5;
            } else if (max > 2000 && max <= 3000) {
                options.inSampleSize = i * 4;
            } else if (max > 1500 && max <= 2000) {
                options.inSampleSize = (int) (((double) i) * 2.5d);
            } else if (max <= 1000 || max > 1500) {
                options.inSampleSize = i;
            } else {
                options.inSampleSize = (int) (i * 1.3d);
            }
            options.inJustDecodeBounds = false;
            // Each side is divided by the sample with integer division and floored at 1 pixel, so
            // 1800x1012 with sample 5 becomes 360x202.
            Bitmap bitmapDecodeStream = Bitmap.createScaledBitmap(thumbnail, Math.max(1, thumbnail.getWidth() / options.inSampleSize), Math.max(1, thumbnail.getHeight() / options.inSampleSize), true);
            // The thumbnail is freed here unless the scale returned that same bitmap.
            if (bitmapDecodeStream != thumbnail) {
                thumbnail.recycle();
            }
            if (bitmapDecodeStream == null) {
                return;
            }
            bitmap = bitmapDecodeStream;
            File file = new File(str2);
            // Only multiplier 1 gives "big"; every other multiplier gives "small".
            String str3 = i == ORIENTATION_SAMPLE_SIZE_SMALL ? "big" : "small";
            String fileExtension = FileNameUtils.getFileExtension(str2);
            // Only the trailing extension is swapped, and a name without one gets ".jpg" appended.
            // For example, "clip.mp4" with i=1 becomes "big_clip.jpg".
            String name = file.getName();
            String str4 = fileExtension.isEmpty() ? name + ".jpg" : name.substring(0, name.length() - fileExtension.length()) + "jpg";
            File file2 = new File(str, str3 + "_" + str4);
            fileOutputStream = new FileOutputStream(file2);
            // Always written as JPEG at quality 100, whatever the source video's format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (Exception e) {
            // Failures are logged, not rethrown, so the caller gets no signal that nothing was
            // written.
            Logger2.debugException(e);
        } finally {
            // The isRecycled check matters when the scaled copy is null, because bitmap still
            // refers to the thumbnail that was already recycled.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            IoUtils2.flushOutputStream(fileOutputStream);
            IoUtils2.closeOutputStream(fileOutputStream);
        }
    }

    public static void saveBigVideoThumbnail(String str, String str2) {
        saveVideoThumbnail(str, str2, ORIENTATION_SAMPLE_SIZE_SMALL);
    }

    public static void saveSmallVideoThumbnail(String str, String str2) {
        saveVideoThumbnail(str, str2, ORIENTATION_SAMPLE_SIZE_LARGE);
    }

    /**
     * str is the source path and file is the destination; i multiplies the sample tiers in the
     * same way as in saveVideoThumbnail.
     */
    public static void compressImage(File file, String str, int i) {
        BufferedInputStream bufferedInputStreamCreate = null;
        Bitmap bitmap = null;
        FileOutputStream fileOutputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only fills options.outWidth and outHeight, so the stream is closed
            // and a new one is opened for the real decode.
            options.inJustDecodeBounds = true;
            bufferedInputStreamCreate = new BufferedInputStream(new FileInputStream(str));
            bitmap = BitmapFactory.decodeStream(bufferedInputStreamCreate, null, options);
            if (bitmap != null) {
                bitmap.recycle();
            }
            bufferedInputStreamCreate.close();
            int i2 = options.outWidth;
            int i3 = options.outHeight;
            int exifOrientation = getExifOrientation(str);
            // The EXIF value 3 maps to 180 degrees, 6 to 90 and 8 to -90; any other value,
            // including 0 and 1, maps to no rotation.
            int i4 = 90;
            if (exifOrientation != 3) {
                if (exifOrientation != 6) {
                    i4 = exifOrientation != 8 ? 0 : -90;
                }
            } else {
                i4 = 180;
            }
            int iMax = Math.max(i2, i3);
            // Same tiers as saveVideoThumbnail, but here the decoder applies them, so a photo 4000
            // pixels wide with i=1 asks for sample 5; the decoder may round that down to a power
            // of two.
            if (iMax > 3000) {
                options.inSampleSize = i * 5;
            } else if (iMax > 2000 && iMax <= 3000) {
                options.inSampleSize = i * 4;
            } else if (iMax > 1500 && iMax <= 2000) {
                options.inSampleSize = (int) (((double) i) * 2.5d);
            } else if (iMax <= 1000 || iMax > 1500) {
                options.inSampleSize = i;
            } else {
                options.inSampleSize = (int) (i * 1.3d);
            }
            options.inJustDecodeBounds = false;
            // A fresh stream is needed because the bounds pass has already consumed and closed the
            // first one.
            bufferedInputStreamCreate = new BufferedInputStream(new FileInputStream(str));
            Bitmap bitmapDecodeStream2 = BitmapFactory.decodeStream(bufferedInputStreamCreate, null, options);
            bitmap = bitmapDecodeStream2;
            bufferedInputStreamCreate.close();
            // An undecodable source ends here, before the destination file is created.
            if (bitmapDecodeStream2 == null) {
                return;
            }
            String fileExtension = FileNameUtils.getFileExtension(str);
            // If the destination has no parent path, getParentFile returns null, and the resulting
            // NullPointerException is caught below.
            file.getParentFile().mkdirs();
            fileOutputStream = new FileOutputStream(file);
            Bitmap rotateBitmap;
            // Rotation builds a new bitmap, so the decoded one is recycled and bitmap now points
            // at the rotated copy for the finally block.
            if (i4 != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(i4);
                rotateBitmap = Bitmap.createBitmap(bitmapDecodeStream2, 0, 0, bitmapDecodeStream2.getWidth(), bitmapDecodeStream2.getHeight(), matrix, false);
                bitmap = rotateBitmap;
                bitmapDecodeStream2.recycle();
            } else {
                rotateBitmap = bitmapDecodeStream2;
            }
            // The format follows the source extension, ignoring case: jpg or jpeg gives JPEG, webp
            // gives WEBP on API 14 and later, and anything else gives PNG. The destination's own
            // name is not consulted.
            if (TextUtils.equals(fileExtension.toLowerCase(), "jpg") || TextUtils.equals(fileExtension.toLowerCase(), "jpeg")) {
                rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } else if (!TextUtils.equals(fileExtension.toLowerCase(), "webp") || Build.VERSION.SDK_INT < 14) {
                rotateBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } else {
                rotateBitmap.compress(Bitmap.CompressFormat.WEBP, 100, fileOutputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils2.closeInputStream(bufferedInputStreamCreate);
            IoUtils2.flushOutputStream(fileOutputStream);
            IoUtils2.closeOutputStream(fileOutputStream);
            // Releases whichever bitmap is current: the decoded one, or the rotated copy.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static Drawable tintDrawable(Drawable d, ColorStateList tint) {
        // Callers must use the returned drawable, because the wrapped instance is the one that
        // carries the tint.
        d = DrawableCompat.wrap(d);
        DrawableCompat.setTintList(d, tint);
        return d;
    }

    public void loadBitmap(@NonNull Context context, @NonNull Uri uri, @Nullable Uri outputUri, int requiredWidth, int requiredHeight, BitmapLoadCallback callback) {
        BitmapLoadHelper.decodeBitmap(context, uri, outputUri, requiredWidth, requiredHeight, callback);
    }

    public void loadBitmap(@NonNull Context context, @NonNull Uri uri, @Nullable Uri outputUri, BitmapLoadCallback callback) {
        // The same maximum is used for both width and height.
        int maxBitmapSize = BitmapLoadHelper.calculateMaxBitmapSize(context);
        loadBitmap(context, uri, outputUri, maxBitmapSize, maxBitmapSize, callback);
    }

    public void loadBitmapNoOp(@NonNull Context context, @NonNull Uri uri, @Nullable Uri outputUri, int requiredWidth, int requiredHeight, BitmapLoadCallback callback) {
    }

}
