/*
 * A serializable holder of one contact's fields, with a getter and setter for each. Nothing in
 * this class applies the remark, nickname, alias, user name fallback. Whoever fills the bean has
 * to work out that order and store the result in showname.
 */
package cn.misatix.data.chatrecoverlib.core.bean;

/**
 * A contact row (rcontact); showname is the remark, else the nickname, else the alias, else the user name.
 */
public class ContactBean implements java.io.Serializable {
    public String username;
    public String alias;
    public String conRemark;
    public String nickname;
    /**
     * A plain stored value, not computed from the other name fields. If the code that fills the
     * bean never sets it, it stays null, and changing conRemark later does not update it.
     */
    public String showname;
    public String headurl;
    public String phone;
    public int type;
    /**
     * Starts false; it marks the UI selection only.
     */
    public boolean selected;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getConRemark() {
        return conRemark;
    }

    public void setConRemark(String conRemark) {
        this.conRemark = conRemark;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
