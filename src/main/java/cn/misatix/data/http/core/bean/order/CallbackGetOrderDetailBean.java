package cn.misatix.data.http.core.bean.order;

/**
 * State of a paid order: pay_status 2 means paid.
 */
public class CallbackGetOrderDetailBean {
    private int pay_status;

    public int getPay_status() {
        return pay_status;
    }
}
