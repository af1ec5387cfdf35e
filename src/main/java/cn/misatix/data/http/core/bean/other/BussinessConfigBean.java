package cn.misatix.data.http.core.bean.other;

/**
 * Business config: urgent switch, paid functions and the free-order middle page.
 */
public class BussinessConfigBean {
    private String urgent_status;
    private String paid_fn_list;
    private String chat_record_middle_page;

    public String getUrgent_status() {
        return urgent_status;
    }

    public String getPaid_fn_list() {
        return paid_fn_list;
    }

    public String getChat_record_middle_page() {
        return chat_record_middle_page;
    }
}
