/*
 * Plain data holder that AudioDataHelper reads and writes. Several getters are aliases:
 * getFilePath returns path, getGroupName returns name, getCustomName and getRemarkName return
 * showName, and getCreateTime returns modifiedTime.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.File;

/**
 * One WeChat voice file (greenDAO entity of AUDIO_V2_BEAN): its path, its group (name: the folder
 * holding the file), the name the user gave that group (showName), length in seconds, modified time
 * and converted mp3. selected and free are list state only.
 */
public class AudioV2Bean {
    /**
     * Null until greenDAO inserts the row. AudioDataHelper.save inserts only while it is null, so
     * a stored bean is not inserted twice.
     */
    public Long id;
    public String path;
    public String name;
    public String showName;
    /**
     * Seconds, estimated by AudioDataHelper.create as (size - 6) / 1600 with a floor of 1; a
     * 16006-byte file gives 10.
     */
    public long duration;
    /**
     * May be null; getTimestamp reads null as 0.
     */
    public Long modifiedTime;
    /**
     * Null until a converted file is stored through AudioDataHelper.saveMp3Path.
     */
    public String mp3Path;
    public boolean selected;
    public boolean free;

    public AudioV2Bean() {
    }

    public AudioV2Bean(Long id, String path, String name, String showName, long duration, Long modifiedTime, String mp3Path) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.showName = showName;
        this.duration = duration;
        this.modifiedTime = modifiedTime;
        this.mp3Path = mp3Path;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilePath() {
        return path;
    }

    public File getFile() {
        // Builds a new File on each call; a null path throws NullPointerException.
        return new File(path);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        // Returns only the last path segment; the group name comes from the parent folder instead.
        return new File(path).getName();
    }

    public String getGroupName() {
        return name;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getCustomName() {
        return showName;
    }

    public String getRemarkName() {
        return showName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(Long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public Long getCreateTime() {
        return modifiedTime;
    }

    public long getTimestamp() {
        // Unboxing a null Long would throw, so null becomes 0 here.
        return modifiedTime == null ? 0 : modifiedTime;
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChecked(boolean checked) {
        selected = checked;
    }

    public boolean isFree() {
        return free;
    }

    public void setFreeFlag(boolean free) {
        this.free = free;
    }

    /**
     * The one audio marked free may be exported without VIP.
     */
    public boolean isUnlocked() {
        return free;
    }
}
