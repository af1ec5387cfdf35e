/*
 * Holds one row of an image result list, used by a multi-type list adapter through getItemType. A
 * row is either a found image, with path, byte size plus a separate display string, pixel size,
 * creation time, type, suffix and a checked flag, or a date row that only carries a name. For
 * cache images, headIndex and tailIndex give the span to cut, for example head 100 and tail 500
 * cover bytes 100 to 501, which is 402 bytes. Nothing here links imgSize to imgSizeStr, so whoever
 * sets one must set the other.
 */
package cn.misatix.data.recover.core.recover.entity;

import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A found image: a whole file (IMAGE) or the bytes [headIndex, tailIndex + 2) of a cache file
 * (IMAGECACHE, cache == 1).
 */
public class ImageInfo implements MultiItemEntity, Serializable {
    private String imgPath;
    private long imgSize;
    private String imgSizeStr;
    private int imgWidth;
    private int imgHeight;
    private long createTime;
    private long headIndex;
    private long tailIndex;
    /**
     * Only the value 1 marks a cache image; the default 0 and any other value mean a whole file.
     */
    private int cache;
    /**
     * Returned by getItemType so the adapter can pick the row layout.
     */
    private int itemType;
    private int position;
    /**
     * Defaults to IMAGE and UNKNOWN until a scanner sets them.
     */
    private ImageType imageType = ImageType.IMAGE;
    private ImageSuffix imageSuffix = ImageSuffix.UNKNOWN;
    private boolean select;
    /** The label of a date row (item types 2 and 3). */
    private String name;

    /**
     * name has no setter, so this returns null unless the field is filled some other way.
     */
    public String getName() {
        return name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public long getImgSize() {
        return imgSize;
    }

    public void setImgSize(long imgSize) {
        this.imgSize = imgSize;
    }

    public String getImgSizeStr() {
        return imgSizeStr;
    }

    public void setImgSizeStr(String imgSizeStr) {
        this.imgSizeStr = imgSizeStr;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getHeadIndex() {
        return headIndex;
    }

    public void setHeadIndex(long headIndex) {
        this.headIndex = headIndex;
    }

    public long getTailIndex() {
        return tailIndex;
    }

    public void setTailIndex(long tailIndex) {
        this.tailIndex = tailIndex;
    }

    public int getCache() {
        return cache;
    }

    /**
     * Checks for exactly 1, not for any non-zero value.
     */
    public boolean isCache() {
        return cache == 1;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    public ImageSuffix getImageSuffix() {
        return imageSuffix;
    }

    public void setImageSuffix(ImageSuffix imageSuffix) {
        this.imageSuffix = imageSuffix;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
