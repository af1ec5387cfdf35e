/*
 * A serializable holder for one account's storage paths and profile strings. Every field is a
 * String that starts null. The bean has no logic, so keeping dbPath and resourcePath consistent
 * with each other is up to whoever fills it.
 */
package cn.misatix.data.chatrecoverlib.core.bean;

/**
 * One WeChat account found in a backup: its MicroMsg/&lt;hash&gt; folder and database, and the profile read from it.
 */
public class WxUserBean implements java.io.Serializable {
    /**
     * The path of the account's database file.
     */
    public String dbPath;
    /**
     * The path of the account's folder.
     */
    public String resourcePath;
    public String name;
    public String phone;
    public String wxid;
    public String username;
    public String head_url;

    public String getDbPath() {
        return dbPath;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWxid() {
        return wxid;
    }

    public void setWxid(String wxid) {
        this.wxid = wxid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }
}
