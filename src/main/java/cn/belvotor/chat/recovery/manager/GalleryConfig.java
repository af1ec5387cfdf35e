package cn.belvotor.chat.recovery.manager;

/**
 * Process-wide gallery settings: how images are decoded and how the loader caches them.
 */
public class GalleryConfig {
    public static final GalleryConfig instance = new GalleryConfig();
    public ImageConfig imageConfig;
    public ImageLoaderConfig imageLoaderConfig;

    public static GalleryConfig getInstance() {
        return instance;
    }

    public void setImageConfig(ImageConfig imageConfig) {
        this.imageConfig = imageConfig;
    }

    public void setImageLoaderConfig(ImageLoaderConfig imageLoaderConfig) {
        this.imageLoaderConfig = imageLoaderConfig;
    }
}
