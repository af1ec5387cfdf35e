package cn.misatix.data.http.core.bean.auth;

/**
 * Answer of a login: the session token and user id.
 */
public class LoginBean {
    private String token;
    private String user_id;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }
}
