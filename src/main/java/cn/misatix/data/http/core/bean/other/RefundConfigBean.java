/*
 * Holds the refund entry's int switch, title and URL as read-only fields.
 */
package cn.misatix.data.http.core.bean.other;

/**
 * Refund entry config: shown when is_show is 1.
 */
public class RefundConfigBean {
    private int is_show;
    private String title;
    private String url;

    public int getIs_show() {
        return is_show;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
