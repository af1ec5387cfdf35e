/*
 * A serializable holder for a voice file's id, its File and a selection flag, with a getter and
 * setter for each field.
 */
package cn.misatix.data.chatrecoverlib.core.bean;

/**
 * A voice file found by the V1 voice scan.
 */
public class AudioBean implements java.io.Serializable {
    public String id;
    public java.io.File file;
    /**
     * Starts false and changes only through setSelected or a direct write to the field.
     */
    public boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public java.io.File getFile() {
        return file;
    }

    public void setFile(java.io.File file) {
        this.file = file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
