package cn.misatix.data.http.core.event.file;

import cn.misatix.data.http.core.bean.other.FileSelectBean;

/**
 * Posted on RxBus when a file was deleted from its preview.
 */
public class FileDelEvent {
    private FileSelectBean file;

    public FileDelEvent(FileSelectBean file) {
        this.file = file;
    }

    public FileSelectBean getFile() {
        return file;
    }
}
