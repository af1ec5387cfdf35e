package cn.misatix.data.http.core.bean.main;

/**
 * Whether the user has praised the app: 2 means yes.
 */
public class GetMarketingResultBean {
    private int is_praise;

    public int getIs_praise() {
        return is_praise;
    }
}
