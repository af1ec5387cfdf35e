/*
 * Computes decode sample sizes and display scales for fitting a source image into a target view,
 * bounded by the largest bitmap the GL driver accepts. The static block reads GL_MAX_TEXTURE_SIZE
 * once, raises it to at least 2048, and stores it in maxSize. computeSampleSize picks a ratio
 * based on the scale type, then passes it through findSampleSize so the decoded image stays within
 * maxSize. defineTargetSize substitutes maxImageSize for any view dimension that is unknown.
 */
package cn.belvotor.chat.recovery.manager;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import javax.microedition.khronos.opengles.GL10;

public final class SampleSizeCalculator {
    /** Lower bound for the maximum bitmap dimension */
    public static final int MIN_TEXTURE_SIZE = 2048;
    /**
     * Square: width and height are both the bitmap limit taken from the static block.
     */
    public static ImageSize maxSize;

    static {
        // If the query writes nothing, the slot keeps Java's default of 0, and the max below falls
        // back to MIN_TEXTURE_SIZE.
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        int maxBitmapSize = Math.max(maxTextureSize[0], MIN_TEXTURE_SIZE);
        maxSize = new ImageSize(maxBitmapSize, maxBitmapSize);
    }

    /**
     * Computes sample size for downscaling image size (<b>srcSize</b>) to view size (<b>targetSize</b>).
     *
     * @param srcSize    Original image size
     * @param targetSize Target (view) size
     * @param viewScaleType Scale type of the view
     * @param powerOf2Scale <code>true</code> - if sample size be a power of 2 (1, 2, 4, 8, ...)
     * @return Computed sample size
     */
    public static int computeSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        int scale = 1;
        switch (viewScaleType) {
            case FIT_INSIDE:
                if (powerOf2Scale) {
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    // Keeps doubling while either half-dimension still exceeds the target, so both
                    // decoded sides stay at least as large as the target. Example: 4000x3000 into
                    // 500x500 gives halves of 2000x1500. The scale goes 1, 2, 4, and stops at 4
                    // because 500 and 375 no longer exceed 500.
                    while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) { // ||
                        scale *= 2;
                    }
                } else {
                    // Takes the larger of the two integer ratios: 4000x3000 into 500x500 gives
                    // max(8, 6) = 8. A target dimension of 0 throws ArithmeticException.
                    scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight); // max
                }
                break;
            case CROP:
                if (powerOf2Scale) {
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    // Stops as soon as either half fits, so only one side must stay above the
                    // target. Example: 4000x3000 into 800x800 gives halves of 2000x1500. At scale
                    // 2 the height half is 750, which no longer exceeds 800, so the result is 2.
                    while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) { // &&
                        scale *= 2;
                    }
                } else {
                    // Takes the smaller ratio: 4000x3000 into 800x800 gives min(5, 3) = 3.
                    scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight); // min
                }
                break;
        }

        // When the source is smaller than the target, the ratios come out as 0, and they are
        // raised to 1 because a sample size must be positive.
        if (scale < 1) {
            scale = 1;
        }
        scale = findSampleSize(srcWidth, srcHeight, scale, powerOf2Scale);

        return scale;
    }

    public static float computeScale(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean stretch) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        final float widthScale = (float) srcWidth / targetWidth;
        // A ratio above 1 means the source is larger than the target in that dimension.
        final float heightScale = (float) srcHeight / targetHeight;

        final int destWidth;
        final int destHeight;
        // Picks which side matches the target. Example: 1000x500 into 200x200 with FIT_INSIDE
        // gives widthScale 5 and heightScale 2.5, so the result is 200 wide and 100 high.
        if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale) || (viewScaleType == ViewScaleType.CROP && widthScale < heightScale)) {
            destWidth = targetWidth;
            destHeight = (int) (srcHeight / widthScale);
        } else {
            destWidth = (int) (srcWidth / heightScale);
            destHeight = targetHeight;
        }

        float scale = 1;
        // Without stretch, only shrinking is applied, and both sides must get smaller. With
        // stretch, any change to both sides is applied. The result is the width ratio, which is
        // 0.2 in the example above.
        if ((!stretch && destWidth < srcWidth && destHeight < srcHeight)
                || (stretch && destWidth != srcWidth && destHeight != srcHeight)) {
            scale = destWidth / (float)srcWidth;
        }

        return scale;
    }

    public static int computeMinSampleSize(ImageSize srcSize) {
        int width = srcSize.getWidth();
        int height = srcSize.getHeight();
        int maxWidth = SampleSizeCalculator.maxSize.getWidth();
        int maxHeight = SampleSizeCalculator.maxSize.getHeight();
        // Rounds up, so any overflow forces the next step. Example: 5000x3000 with a 4096 limit
        // gives ceil ratios of 2 and 1, so the result is 2, which need not be a power of 2.
        int widthRatio = (int) Math.ceil(width / (float) maxWidth);
        int heightRatio = (int) Math.ceil(height / (float) maxHeight);
        return Math.max(widthRatio, heightRatio);
    }

    /** Grows the sample size until the scaled image fits within the maximum bitmap size. */
    public static int findSampleSize(int srcWidth, int srcHeight, int scale, boolean powerOf2Scale) {
        int maxWidth = maxSize.getWidth();
        int maxHeight = maxSize.getHeight();
        // Uses integer division. Example: 10000 wide with a 4096 limit starting at scale 1.
        // Power-of-2 mode goes to 2 (5000) and then 4 (2500). Linear mode goes to 2 and then stops
        // at 3 (3333).
        while (srcWidth / scale > maxWidth || srcHeight / scale > maxHeight) {
            if (powerOf2Scale) {
                scale *= 2;
            } else {
                scale++;
            }
        }
        return scale;
    }

    public static ImageSize defineTargetSize(ImageAware imageAware, ImageSize maxImageSize) {
        int width = imageAware.getWidth();
        // A width or height of 0 or less means the view size is not known yet, so the maximum is
        // used in its place.
        if (width <= 0) width = maxImageSize.getWidth();

        int height = imageAware.getHeight();
        if (height <= 0) height = maxImageSize.getHeight();

        return new ImageSize(width, height);
    }
}
