package cn.belvotor.chat.recovery.manager;

/**
 * A file found on the disk: where it starts and how long it is.
 */
public class FileInfo {
    public long start;
    public long size;

    public long getStart() {
        return start;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
