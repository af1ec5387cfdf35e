package cn.misatix.data.chatrecoverlib.core.bean;

import cn.belvotor.chat.recovery.manager.AudioV2Bean;

import java.util.List;

/**
 * Holds one titled group of audio entries. setData keeps the caller's list as given rather than a
 * copy, so later changes to that list show up here.
 */
public class AudioGroupBean{

    public boolean isSelected;
    public String title;
    public List<AudioV2Bean> data;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<AudioV2Bean> getData() {
        return data;
    }

    public void setData(List<AudioV2Bean> data) {
        this.data = data;
    }
}
