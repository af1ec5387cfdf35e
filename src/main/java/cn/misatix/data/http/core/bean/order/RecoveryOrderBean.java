/*
 * Holds one recovery order as read-only fields: identifiers, timestamps, goods name, money and
 * several int status codes.
 */
package cn.misatix.data.http.core.bean.order;

/**
 * A recovery order; times in seconds, order_type 3 is free.
 */
public class RecoveryOrderBean {
    private int id;
    private String sn;
    private long create_time;
    /**
     * This reads 0 when no value was set, so check for 0 before formatting it as a time.
     */
    private long engineer_finish_time;
    private String engineer_sn;
    private String order_goods_name;
    /**
     * The money is a String; parse it before any arithmetic or comparison.
     */
    private String order_money;
    private int order_type;
    /**
     * The recover_type, status_admin and order_type values are raw ints and are not mapped to
     * meanings here. Only order_type 3 (free) is described in the class comment.
     */
    private int recover_type;
    private int status_admin;
    /**
     * A ready-made status text, shown as it is rather than derived from status_admin.
     */
    private String status_user_txt;

    public int getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getEngineer_finish_time() {
        return engineer_finish_time;
    }

    public String getEngineer_sn() {
        return engineer_sn;
    }

    public String getOrder_goods_name() {
        return order_goods_name;
    }

    public String getOrder_money() {
        return order_money;
    }

    public int getOrder_type() {
        return order_type;
    }

    public int getRecover_type() {
        return recover_type;
    }

    public int getStatus_admin() {
        return status_admin;
    }

    public String getStatus_user_txt() {
        return status_user_txt;
    }
}
