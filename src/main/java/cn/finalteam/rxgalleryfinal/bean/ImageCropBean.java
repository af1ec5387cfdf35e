package cn.finalteam.rxgalleryfinal.bean;

/**
 * A picked image and where its cropped copy is written.
 */
public class ImageCropBean extends MediaBean {
    public String cropPath;

    public String getCropPath() {
        return cropPath;
    }
}
