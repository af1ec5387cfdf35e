// Stand-in for Album (com.yanzhenjie:album, needs the old support libraries, not usable here): one picked media file.
package com.yanzhenjie.album;

public class AlbumFile {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
