/*
 * Setters fill this bag of gallery options. writeToParcel packs nine booleans, seven ints, three
 * floats, the compress sizes, the aspect ratios and the serialized selection in a fixed order, and
 * the Parcel constructor reads them back in that same order. Parcel reads are positional, so a new
 * field must be added at the same place on both sides. MediaGridFragment reads it from its
 * arguments to choose images or videos, single or multiple pick, and the pick limit.
 */
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;

import com.yalantis.ucrop.model.AspectRatio;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's settings, set by GalleryBuilder and handed to MediaActivity in its intent. The
 * context stays with the builder and is not parcelled.
 */
public class Configuration implements Parcelable {
    public Context context;
    /**
     * Image defaults to true, so isVideo stays false until setImage(false) is also called.
     */
    public boolean image = true;
    public boolean video;
    public boolean radio;
    public boolean crop;
    public boolean freestyleCrop;
    public boolean showCamera = true;
    public boolean multiMode;
    public boolean singleMode;
    public boolean showGif;
    /**
     * Defaults to 1. MediaGridFragment treats 0 or less as no limit in multi mode.
     */
    public int maxSize = 1;
    /**
     * 0 means no loader; see getImageLoaderType for the mapping.
     */
    public int imageLoaderType;
    public int bitmapConfig;
    public int minWidth;
    public int minHeight;
    public int minCropWidth;
    public int selectedByDefault;
    public float maxScale;
    public float scaleX;
    public float scaleY;
    public int[] compressSize;
    public AspectRatio[] aspectRatios;
    public ArrayList<MediaBean> selectedList = new ArrayList<>();

    public Configuration() {
    }

    public Configuration(Parcel in) {
        // The length 9 must equal the length of the array written in writeToParcel, because
        // readBooleanArray rejects an array of a different length. The indexes follow the written
        // order.
        boolean[] flags = new boolean[9];
        in.readBooleanArray(flags);
        image = flags[0]; video = flags[1]; radio = flags[2]; crop = flags[3]; freestyleCrop = flags[4];
        showCamera = flags[5]; multiMode = flags[6]; singleMode = flags[7]; showGif = flags[8];
        // createIntArray reads the length back; indexes 0 to 6 match the order of the array
        // written in writeToParcel.
        int[] ints = in.createIntArray();
        maxSize = ints[0]; imageLoaderType = ints[1]; bitmapConfig = ints[2]; minWidth = ints[3];
        minHeight = ints[4]; minCropWidth = ints[5]; selectedByDefault = ints[6];
        maxScale = in.readFloat();
        scaleX = in.readFloat();
        scaleY = in.readFloat();
        // A null compressSize is written as length -1 and comes back as null.
        compressSize = in.createIntArray();
        aspectRatios = in.createTypedArray(AspectRatio.CREATOR);
        // The list is written with writeSerializable, which is why MediaBean must be Serializable.
        selectedList = (ArrayList<MediaBean>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBooleanArray(new boolean[]{image, video, radio, crop, freestyleCrop, showCamera, multiMode, singleMode, showGif});
        dest.writeIntArray(new int[]{maxSize, imageLoaderType, bitmapConfig, minWidth, minHeight, minCropWidth, selectedByDefault});
        dest.writeFloat(maxScale);
        dest.writeFloat(scaleX);
        dest.writeFloat(scaleY);
        dest.writeIntArray(compressSize);
        dest.writeTypedArray(aspectRatios, flags);
        dest.writeSerializable(selectedList);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android looks up CREATOR to rebuild the object, for example when MediaGridFragment calls
     * getParcelable.
     */
    public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel in) {
            return new Configuration(in);
        }

        @Override
        public Configuration[] newArray(int size) {
            return new Configuration[size];
        }
    };

    // Videos are listed only when video is on and images are not required.
    public boolean isVideo() {
        return video && !image;
    }

    public Context getContext() {
        return context;
    }

    // The loader chosen by setImageLoader: 1 Picasso, 2 Glide, 3 Fresco, 4 Universal; none for 0.
    public ImageLoaderType getImageLoaderType() {
        // Example: 2 gives values()[1], which is GLIDE. A value above 4 or below 0 throws
        // ArrayIndexOutOfBoundsException.
        return imageLoaderType == 0 ? null : ImageLoaderType.values()[imageLoaderType - 1];
    }

    // Single pick (a CropBeanHolder result) rather than a MediaSelection.
    public boolean isRadio() {
        return radio;
    }

    public void setContext(Context context) { this.context = context; }
    public void setMaxScale(float maxScale) { this.maxScale = maxScale; }
    public void setFreestyleCrop(boolean freestyleCrop) { this.freestyleCrop = freestyleCrop; }
    public void setCompressSize(int[] compressSize) { this.compressSize = compressSize; }
    public void setSelectedByDefault(int selectedByDefault) { this.selectedByDefault = selectedByDefault; }
    public void setAspectRatios(AspectRatio[] aspectRatios) { this.aspectRatios = aspectRatios; }
    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }
    public void setMinWidth(int minWidth) { this.minWidth = minWidth; }
    /**
     * Sets both bounds together; setMinWidth changes only the width.
     */
    public void setMinSize(int minWidth, int minHeight) { this.minWidth = minWidth; this.minHeight = minHeight; }
    public void setMultiMode(boolean multiMode) { this.multiMode = multiMode; }
    public void setScaleX(float scaleX) { this.scaleX = scaleX; }
    public void setScaleY(float scaleY) { this.scaleY = scaleY; }
    public void setMaxSize(int maxSize) { this.maxSize = maxSize; }
    public void setSingleMode(boolean singleMode) { this.singleMode = singleMode; }
    public void setRadio(boolean radio) { this.radio = radio; }
    public void setShowGif(boolean showGif) { this.showGif = showGif; }
    public void setImage(boolean image) { this.image = image; }
    public void setImageLoaderType(int imageLoaderType) { this.imageLoaderType = imageLoaderType; }
    public void setBitmapConfig(int bitmapConfig) { this.bitmapConfig = bitmapConfig; }
    public void setMinCropWidth(int minCropWidth) { this.minCropWidth = minCropWidth; }
    public void setCrop(boolean crop) { this.crop = crop; }
    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list are not
     * seen here.
     */
    public void setSelectedList(List<MediaBean> selectedList) { this.selectedList = new ArrayList<>(selectedList); }
    public void setVideo(boolean video) { this.video = video; }
}
