/*
 * A fluent builder that gathers gallery-picker settings into one Configuration and then opens
 * MediaActivity with that Configuration as a parcelable extra. Each setter writes straight into
 * the configuration and returns this, so calls can be chained in any order before open(). open()
 * needs a subscriber and an image loader type to be set. It subscribes the subscriber to
 * ResultEventBus before starting the activity, so the picker's result event has a listener ready.
 * The crop-after-select flag (radio) decides which result type is subscribed.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import cn.finalteam.rxgalleryfinal.Configuration;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;

import com.yalantis.ucrop.model.AspectRatio;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;

public class GalleryBuilder {

    /**
     * Receives the picker's result events. When this is null, open() returns without doing
     * anything.
     */
    public AbstractBinderAdapter<MediaHolder> subscriber;
    public Configuration configuration = new Configuration();

    public static GalleryBuilder create(@NonNull Context context) {
        GalleryBuilder galleryBuilder = new GalleryBuilder();
        // Only the application context is kept, so the builder does not hold on to the Activity
        // that created it.
        galleryBuilder.configuration.setContext(context.getApplicationContext());
        return galleryBuilder;
    }

    public GalleryBuilder setScale(@FloatRange(from = 1.0, fromInclusive = false) float scale) {
        configuration.setMaxScale(scale);
        return this;
    }

    /**
     * Sets freestyle cropping, not whether cropping happens at all; enableCrop and disableCrop
     * control that separately.
     */
    public GalleryBuilder enableFreeCrop() {
        configuration.setFreestyleCrop(true);
        return this;
    }

    public GalleryBuilder setCropEnabled(boolean cropEnabled) {
        configuration.setFreestyleCrop(cropEnabled);
        return this;
    }

    public GalleryBuilder setCompressSize(int compressFlag, int compressMaxWidth, int compressMaxHeight) {
        configuration.setCompressSize(new int[]{compressFlag, compressMaxWidth, compressMaxHeight});
        return this;
    }

    /**
     * The flag is stored as the index of the aspect ratio that is selected by default.
     */
    public GalleryBuilder setAspectRatios(int flag, AspectRatio... baseAspectRatios) {
        configuration.setSelectedByDefault(flag);
        configuration.setAspectRatios(baseAspectRatios);
        return this;
    }

    public GalleryBuilder setShowCamera(boolean showCamera) {
        configuration.setShowCamera(showCamera);
        return this;
    }

    public GalleryBuilder setVideoEnabled(boolean videoEnabled) {
        configuration.setVideo(videoEnabled);
        return this;
    }

    public GalleryBuilder setMinWidth(@IntRange(from = 100) int minWidth) {
        configuration.setMinWidth(minWidth);
        return this;
    }

    public GalleryBuilder setMinSize(@IntRange(from = 100) int minWidth, @IntRange(from = 100) int minHeight) {
        configuration.setMinSize(minWidth, minHeight);
        return this;
    }

    public GalleryBuilder setMultiMode(boolean multiMode) {
        configuration.setMultiMode(multiMode);
        return this;
    }

    /**
     * Zero is stored on both axes in place of a ratio.
     */
    public GalleryBuilder resetScale() {
        configuration.setScaleX(0f);
        configuration.setScaleY(0f);
        return this;
    }

    public GalleryBuilder setScale(float horizontal, float upright) {
        configuration.setScaleX(horizontal);
        configuration.setScaleY(upright);
        return this;
    }

    public final void open() {
        Context context = configuration.getContext();
        // open() gives up quietly in three cases: with no context, with no mounted external
        // storage (a toast and a log are shown), or with no subscriber. A null image loader type
        // instead throws NullPointerException.
        if (context == null) {
            return;
        }

        if (!StorageUtils.isExternalStorageMounted()) {
            Logger2.w("没有找到SD卡");
            Toast.makeText(context, "没有找到SD卡", Toast.LENGTH_SHORT).show();
            return;
        }

        Objects.requireNonNull(configuration.getImageLoaderType(), "imageLoader == null , please check imageLoader");
        if (subscriber == null) {
            return;
        }

        Disposable disposable = null;
        // The event type subscribed to depends on isRadio(): CropBeanHolder when true,
        // MediaSelection otherwise.
        if (configuration.isRadio()) {
            disposable = ResultEventBus.getInstance().toObservable(CropBeanHolder.class)
                    .subscribeWith(subscriber);
        } else {
            disposable = ResultEventBus.getInstance().toObservable(MediaSelection.class)
                    .subscribeWith(subscriber);
        }
        // The subscription is handed to the bus through addDisposable rather than being kept by
        // this builder.
        ResultEventBus.getInstance().addDisposable(disposable);

        Intent intent = new Intent(context, MediaActivity.class);
        // NEW_TASK is required because the stored context is the application context, not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cn.finalteam.rxgalleryfinal.Configuration", configuration);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The value is stored as the configuration's max size. The annotation allows zero.
     */
    public GalleryBuilder setMaxCount(@IntRange(from = 0) int maxCount) {
        configuration.setMaxSize(maxCount);
        return this;
    }

    public GalleryBuilder enableSingleMode() {
        configuration.setSingleMode(true);
        return this;
    }

    /**
     * @param singleModel 是否单选
     */
    public GalleryBuilder setSingleMode(boolean singleModel) {
        configuration.setSingleMode(singleModel);
        return this;
    }

    public GalleryBuilder setCropAfterSelect() {
        // Setting radio makes open() subscribe to CropBeanHolder events instead of MediaSelection.
        configuration.setRadio(true);
        return this;
    }

    /**
     * 支持加载GIF动效图
     */
    public GalleryBuilder setShowGif() {
        configuration.setShowGif(true);
        return this;
    }


    public GalleryBuilder setRequireImageLoader() {
        configuration.setImage(true);
        return this;
    }

    public void openWithPermission() {
        // No permission is checked here; it only calls DebugUtil.logNotDebugMode() and then
        // open().
        DebugUtil.logNotDebugMode();
        open();
    }

    public GalleryBuilder setImageLoader(@NonNull ImageLoaderType imageLoaderType) {
        // The loader is stored as an integer code: Picasso 1, Glide 2, Fresco 3, Universal 4, and
        // any other value 0.
        int imageLoaderCode = 0;
        if (imageLoaderType == ImageLoaderType.PICASSO) {
            imageLoaderCode = 1;
        } else if (imageLoaderType == ImageLoaderType.GLIDE) {
            imageLoaderCode = 2;
        } else if (imageLoaderType == ImageLoaderType.FRESCO) {
            imageLoaderCode = 3;
        } else if (imageLoaderType == ImageLoaderType.UNIVERSAL) {
            imageLoaderCode = 4;
        }
        this.configuration.setImageLoaderType(imageLoaderCode);
        return this;
    }

    public GalleryBuilder setBitmapConfig(@NonNull Bitmap.Config bitmapConfig) {
        // Codes: ALPHA_8 is 1, ARGB_4444 is 2, RGB_565 keeps the initial 4, and every other
        // config, such as ARGB_8888, becomes 3.
        int bitmapConfigCode = 4;
        switch (bitmapConfig) {
            case ALPHA_8:
                bitmapConfigCode = 1;
                break;
            case ARGB_4444:
                bitmapConfigCode = 2;
                break;
            case RGB_565:
                break;
            default:
                bitmapConfigCode = 3;
                break;
        }
        configuration.setBitmapConfig(bitmapConfigCode);
        return this;
    }

    public GalleryBuilder setMinCropWidth(@IntRange(from = 1) int minCropWidth) {
        configuration.setMinCropWidth(minCropWidth);
        return this;
    }

    public GalleryBuilder disableCrop() {
        configuration.setCrop(false);
        return this;
    }

    public GalleryBuilder setSelectedMedia(@NonNull List<MediaBean> selectedMedia) {
        configuration.setSelectedList(selectedMedia);
        return this;
    }

    public GalleryBuilder enableCrop() {
        configuration.setCrop(true);
        return this;
    }

    public GalleryBuilder setSubscriber(@NonNull AbstractBinderAdapter<? extends MediaHolder> subscriber) {
        // Unchecked cast, so that subscribers of any MediaHolder subtype fit the single field that
        // open() subscribes to the bus.
        this.subscriber = (AbstractBinderAdapter<MediaHolder>) subscriber;
        return this;
    }

    public GalleryBuilder setShowVideo() {
        configuration.setVideo(true);
        return this;
    }

    public GalleryBuilder disableCropAfterSelect() {
        configuration.setRadio(false);
        return this;
    }

}
