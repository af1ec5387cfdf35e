package cn.misatix.data.http.core.bean.main;

/**
 * Key and secret of a third-party account.
 */
public class GetAccountBean {
    private String app_key;
    private String app_secret;

    public String getApp_key() {
        return app_key;
    }

    public String getApp_secret() {
        return app_secret;
    }
}
