/*
 * Wraps one ImageCropBean as a MediaHolder, exposing it through a final field and a getter.
 */
package cn.belvotor.chat.recovery.manager;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;

public class CropBeanHolder implements MediaHolder {
    public final ImageCropBean cropBean;

    public CropBeanHolder(ImageCropBean cropBean) {
        this.cropBean = cropBean;
    }

    public ImageCropBean getCropBean() {
        return cropBean;
    }
}
