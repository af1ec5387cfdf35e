package cn.misatix.data.chatrecoverlib.core.bean;

/**
 * One vendor backup file found on storage; name is its backup folder's name.
 */
public class BackUpFileBean implements java.io.Serializable {
    public String name;
    public String path;
    public long size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
