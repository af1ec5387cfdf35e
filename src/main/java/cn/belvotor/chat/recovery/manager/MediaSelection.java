/*
 * Implements MediaHolder by storing the given MediaBean list reference and returning that same
 * reference.
 */
package cn.belvotor.chat.recovery.manager;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.List;

public class MediaSelection implements MediaHolder {
    public final List<MediaBean> mediaList;

    public MediaSelection(List<MediaBean> list) {
        this.mediaList = list;
    }

    public List<MediaBean> getMediaList() {
        return this.mediaList;
    }
}
