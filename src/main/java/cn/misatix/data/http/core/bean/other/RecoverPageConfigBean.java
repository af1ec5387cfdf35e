/*
 * Holds the order-page config as read-only nested beans, one per page section, in five shapes. The
 * outer class and every nested class implement Serializable. Their fields are Strings, ints and
 * List<String>, so the whole tree serializes as long as the list instances do, as ArrayList does.
 */
package cn.misatix.data.http.core.bean.other;

import java.io.Serializable;
import java.util.List;

/**
 * The chat-recovery page config (server config_value, or the bundled recover_config.json): texts and switches of the order pages.
 */
public class RecoverPageConfigBean implements Serializable {
    /**
     * Three sections share ConfigStringBean, three share ConfigBean, and the remaining three use
     * their own types.
     */
    private ConfigStringBean before_submit_hint;
    private FreeOrderConfig go_counsel;
    private ConfigStringBean no_recover_explain;
    private PaymentAgreementBean payment_agreement;
    private ConfigStringBean recover_way_page_status;
    private ConfigBean recovery_explain;
    private ConfigBean recovery_scene;
    private ConfigBean service_explain;
    private ConfigStringBean submit_succeed_hint;
    private TabColumnBean tab_column;

    public ConfigStringBean getBefore_submit_hint() {
        return before_submit_hint;
    }

    public FreeOrderConfig getGo_counsel() {
        return go_counsel;
    }

    public ConfigStringBean getNo_recover_explain() {
        return no_recover_explain;
    }

    public PaymentAgreementBean getPayment_agreement() {
        return payment_agreement;
    }

    public ConfigStringBean getRecover_way_page_status() {
        return recover_way_page_status;
    }

    public ConfigBean getRecovery_explain() {
        return recovery_explain;
    }

    public ConfigBean getRecovery_scene() {
        return recovery_scene;
    }

    public ConfigBean getService_explain() {
        return service_explain;
    }

    public ConfigStringBean getSubmit_succeed_hint() {
        return submit_succeed_hint;
    }

    public TabColumnBean getTab_column() {
        return tab_column;
    }

    /**
     * Three content lists, any of which may be null. This class does not choose between the
     * shared, free and paid texts.
     */
    public static class ConfigBean implements Serializable {
        /**
         * Each onoff switch in this file is a String, so compare it by value, for example with
         * equals, never with ==.
         */
        private String onoff;
        private List<String> content;
        private List<String> content_free;
        private List<String> content_pay;

        public String getOnoff() {
            return onoff;
        }

        public List<String> getContent() {
            return content;
        }

        public List<String> getContent_free() {
            return content_free;
        }

        public List<String> getContent_pay() {
            return content_pay;
        }
    }

    /**
     * Holds a text with an int status beside its onoff switch; the status reads 0 when unset.
     */
    public static class ConfigStringBean implements Serializable {
        private String onoff;
        private String content;
        private int status;

        public String getOnoff() {
            return onoff;
        }

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Holds the titles, a service URL and an int jump_status, which reads 0 when unset. Nothing
     * here maps jump_status values to actions.
     */
    public static class FreeOrderConfig implements Serializable {
        private String onoff;
        private String title;
        private String title_sub;
        private String service_url;
        private int jump_status;

        public String getOnoff() {
            return onoff;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_sub() {
            return title_sub;
        }

        public String getService_url() {
            return service_url;
        }

        public int getJump_status() {
            return jump_status;
        }
    }

    /**
     * The agreement holds a switch, a title and a protocol URL, all Strings that may be null.
     */
    public static class PaymentAgreementBean implements Serializable {
        private String onoff;
        private String title;
        private String protocol_url;

        public String getOnoff() {
            return onoff;
        }

        public String getTitle() {
            return title;
        }

        public String getProtocol_url() {
            return protocol_url;
        }
    }

    /**
     * Holds only one URL.
     */
    public static class TabColumnBean implements Serializable {
        private String customer_service_url;

        public String getCustomer_service_url() {
            return customer_service_url;
        }
    }
}
