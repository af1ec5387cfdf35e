package cn.misatix.data.http.core.bean.order;

import java.io.Serializable;

/**
 * A created order: its number, and the pay url (WeChat query, Alipay order, mini-program path or H5 page) with the app id, form and referer the channel needs.
 */
public class MakeOrderBean implements Serializable {
    private String order_sn;
    private String url;
    private String appid;
    private String form;
    private String referer;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getUrl() {
        return url;
    }

    public String getAppid() {
        return appid;
    }

    public String getForm() {
        return form;
    }

    public String getReferer() {
        return referer;
    }
}
