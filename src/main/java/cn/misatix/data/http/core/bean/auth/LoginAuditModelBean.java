package cn.misatix.data.http.core.bean.auth;

/**
 * Answer of the review-mode login: the openid to log in with.
 */
public class LoginAuditModelBean {
    private String openid;

    public String getopenid() {
        return openid;
    }
}
