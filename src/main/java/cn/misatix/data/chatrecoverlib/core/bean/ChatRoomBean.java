/*
 * A serializable holder for one group chat. The group itself is held as a ContactBean, so it
 * carries the same name and head fields as any member.
 */
package cn.misatix.data.chatrecoverlib.core.bean;

/**
 * A group chat (chatroom table) with its members resolved to contacts.
 */
public class ChatRoomBean implements java.io.Serializable {
    public ContactBean chatroom;
    public String displayname;
    /**
     * Stays null until it is set. The list can serialize with the bean because ContactBean is
     * Serializable too.
     */
    public java.util.List<ContactBean> memberlist;
    /**
     * Starts false; it changes only through setSelected or a direct write.
     */
    public boolean selected;

    public ContactBean getChatroom() {
        return chatroom;
    }

    public void setChatroom(ContactBean chatroom) {
        this.chatroom = chatroom;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public java.util.List<ContactBean> getMemberlist() {
        return memberlist;
    }

    public void setMemberlist(java.util.List<ContactBean> memberlist) {
        this.memberlist = memberlist;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
