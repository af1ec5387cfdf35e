package cn.misatix.data.http.core.bean.main;

/**
 * One entry of the server's common config list; business config answers use the same shape.
 */
public class CommonListBean {
    private String config_key;
    private String config_value;

    public String getConfig_key() {
        return config_key;
    }

    public String getConfig_value() {
        return config_value;
    }
}
