/*
 * Banner data with a getter and setter for each field, so it can either be parsed from JSON or
 * built in code.
 */
package cn.misatix.data.http.core.bean.main;

/**
 * An ad banner.
 */
public class GetAdBean {
    private String id;
    private int type;
    private String pic_url;
    /**
     * The link followed when the banner is tapped; it stays null if it is never set.
     */
    private String jump_url;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
