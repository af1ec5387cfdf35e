/*
 * Plain Serializable record of one media store row. It travels inside Configuration.selectedList
 * and in the gallery's results.
 */
package cn.finalteam.rxgalleryfinal.bean;

import java.io.Serializable;

/**
 * One image or video of the media store.
 */
public class MediaBean implements Serializable {
    public long id;
    public String title;
    public String originalPath;
    public String mimeType;
    /**
     * Copied from the DATE_ADDED column, which MediaGridFragment also sorts by, newest first.
     */
    public long createDate;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getCreateDate() {
        return createDate;
    }
}
