/*
 * Plain holder filled through its setters, which only assign; nothing is checked or converted.
 * Readers may use the public fields directly. Ints left unset stay 0 and references stay null, so
 * a missing image size reads as 0 by 0.
 */
package cn.evvitra.ad.inland.base.natives;

import android.graphics.Bitmap;

import java.util.List;

/**
 * The material of one native ad, in the mediation's terms (type 1 big image, 3 group image,
 * 4 video).
 */
public class EvvitraNativeAdData {
    public int evvitraNativeType;
    /**
     * Can hold a bitmap such as the grey square from EvvitraADLogoUtils.getLogo.
     */
    public Bitmap logoBitmap;
    public String brandUrl;
    public int price;
    public String title;
    public String description;
    public int imageWidth;
    public int imageHeight;
    public List<String> imgList;

    public void setEvvitraNativeType(int evvitraNativeType) {
        this.evvitraNativeType = evvitraNativeType;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
