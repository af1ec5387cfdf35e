/*
 * Read-only profile fields filled by deserialization; the class has no setters.
 */
package cn.misatix.data.http.core.bean.auth;

/**
 * The signed-in user's profile; vip_end_time is in seconds, is_close_ad 2 means no ads.
 */
public class UserDetailBean {
    private String avator;
    private String nickname;
    private String user_id_authcode;
    /**
     * In seconds, so multiply by 1000 before comparing with System.currentTimeMillis().
     */
    private long vip_end_time;
    private int is_close_ad;

    public String getAvator() {
        return avator;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_id_authcode() {
        return user_id_authcode;
    }

    public long getVip_end_time() {
        return vip_end_time;
    }

    public int getIs_close_ad() {
        return is_close_ad;
    }
}
