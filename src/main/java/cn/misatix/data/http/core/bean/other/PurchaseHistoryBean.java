package cn.misatix.data.http.core.bean.other;

/**
 * A recent purchase shown in the VIP page marquee.
 */
public class PurchaseHistoryBean {
    private String avator;
    private String date_text;
    private String purchase_text;

    public String getAvator() {
        return avator;
    }

    public String getDate_text() {
        return date_text;
    }

    public String getPurchase_text() {
        return purchase_text;
    }
}
