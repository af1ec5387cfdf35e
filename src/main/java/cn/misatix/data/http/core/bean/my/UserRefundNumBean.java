package cn.misatix.data.http.core.bean.my;

/**
 * A refund request: status 2 means refunded.
 */
public class UserRefundNumBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
