/*
 * A serializable holder for one conversation entry. Its fields are public and also have matching
 * getters and setters. Being Serializable, the whole bean can go into an Intent or Bundle.
 */
package cn.misatix.data.chatrecoverlib.core.bean;

/**
 * One recent conversation (rconversation row) with the talker's name and head image.
 */
public class ChatGroupBean implements java.io.Serializable {
    /**
     * The getter and setter keep this exact spelling, so code that looks up the field by name must
     * use it as written.
     */
    public String gropid;
    public String groupName;
    public String headurl;
    public String content;
    public long time;
    public int talkerType;
    /**
     * This flag is not stored in any database row. It starts false and reflects only the selection
     * made in the UI.
     */
    public boolean selected;

    public String getGropid() {
        return gropid;
    }

    public void setGropid(String gropid) {
        this.gropid = gropid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTalkerType() {
        return talkerType;
    }

    public void setTalkerType(int talkerType) {
        this.talkerType = talkerType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
