// Stand-in for Album (com.yanzhenjie:album, needs the old support libraries, not usable here): one picked media file.
package com.yanzhenjie.album;

public class AlbumFile {
    private String path;
    private int mediaType;
    private String thumbPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** 1 image, 2 video. */
    public int getMediaType() {
        return mediaType;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
