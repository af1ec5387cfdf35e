/*
 * Decodes bitmaps scaled down toward a target width and height, which are stored when the object
 * is built and can be reset later. Each decode runs twice: a bounds-only pass reads the image
 * size, calculateInSampleSize picks a power-of-two sample factor, and the real decode uses
 * RGB_565. On API 11 and later the options are marked mutable and may be given a reusable bitmap
 * from the ImageCache. processBitmap treats its input as a resource id and decodes it at the
 * stored size.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.misatix.data.recover.core.recover.util.image.ImageCache;
import cn.misatix.data.recover.core.recover.util.image.ImageWorker;

import java.io.FileDescriptor;

public class ImageResizer extends ImageWorker {
    public static final String TAG = "ImageResizer";
    public int width;
    public int height;

    public ImageResizer(Context context, int imageWidth, int imageHeight) {
        super(context);
        
        setDimensions(imageWidth, imageHeight);
    }

    public ImageResizer(Context context, int imageSize) {
        super(context);
        
        setSquareSize(imageSize);
    }

    // Lets the decoder reuse the memory of a cached bitmap when one fits
    public static void applyBitmapReuse(BitmapFactory.Options options, ImageCache imageCache) {
        // Mutability is set even when no cache is given or no bitmap is found.
        options.inMutable = true;
        if (imageCache != null) {
            Bitmap b = imageCache.getReusableBitmap(options);
            if (b != null) {
                options.inBitmap = b;
            }
        }
    }

    /**
     * For a 4000x3000 image and 400x300 requested, the first loop stops at 8 (1500/8 = 187 is not
     * above 300). The second loop then takes 12,000,000/8 = 1,500,000 down to 187,500 at 64, which
     * is below 240,000, so 64 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within the requested size in both dimensions keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {

            // Half of the source height and width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Double the sample size while both halved dimensions stay above the requested size
            while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }

            // Keep doubling while the sampled pixel count exceeds twice the requested area
            while (width * height / inSampleSize > reqWidth * reqHeight * 2) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledFileDescriptor(FileDescriptor fd, int reqWidth, int reqHeight,
                                                     ImageCache cache) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 2;
        // With inJustDecodeBounds set, this decode returns no bitmap and only fills outWidth and
        // outHeight for the size calculation.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFileDescriptor(fd, null, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        if (SdkVersionChecker.isApi11OrLater()) {
            applyBitmapReuse(options, cache);
        }
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }

    public static Bitmap decodeSampledFile(String fileName, int reqWidth, int reqHeight,
                                           ImageCache cache) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 2;
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(fileName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Here the reuse lookup happens while inJustDecodeBounds is still true; it is cleared just
        // before the real decode.
        if (SdkVersionChecker.isApi11OrLater()) {
            applyBitmapReuse(options, cache);
        }

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(fileName, options);
    }

    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight,
                                               ImageCache cache) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 2;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        if (SdkVersionChecker.isApi11OrLater()) {
            applyBitmapReuse(options, cache);
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    @Override
    public Bitmap processBitmap(Object data) {
        // The data is turned into a string and parsed as an int, so anything that is not a decimal
        // integer throws NumberFormatException.
        return loadResourceBitmap(Integer.parseInt(String.valueOf(data)));
    }

    public void setSquareSize(int squareSize) {
        setDimensions(squareSize, squareSize);
    }

    public final Bitmap loadResourceBitmap(int resId) {

        // Uses the inherited resources and image cache with the width and height last set through
        // setDimensions.
        return decodeSampledResource(resources, resId, width, height, getImageCache());
    }

    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
