/*
 * Holds the customer-service config as a list of ways to reach service, each described by
 * position, switches and texts. All fields are exposed through getters only.
 */
package cn.misatix.data.http.core.bean.other;

import java.util.List;

/**
 * The customer_service config: its ways (positions 1-5) to reach service; app_id and enterprise_id open WeChat customer service.
 */
public class CustomerServiceBean {
    /**
     * Null if nothing was assigned. Nothing here sorts the list, checks the 1 to 5 range or
     * rejects two entries with the same position.
     */
    private List<ServiceConfigBean> way;

    public List<ServiceConfigBean> getWay() {
        return way;
    }

    public static class ServiceConfigBean {
        /**
         * Reads 0 when unset, which lies outside the 1 to 5 range named above.
         */
        private int position;
        /**
         * Two separate switches of different types: is_show is a boolean and onoff is a String. A
         * String must be compared by value, for example with equals, not with ==.
         */
        private boolean is_show;
        private String onoff;
        private String text;
        private String other_text;
        private String show_text;
        private String realize;
        private String content;
        private String app_id;
        private String enterprise_id;

        public int getPosition() {
            return position;
        }

        public boolean isIs_show() {
            return is_show;
        }

        public String getOnoff() {
            return onoff;
        }

        public String getText() {
            return text;
        }

        public String getOther_text() {
            return other_text;
        }

        public String getShow_text() {
            return show_text;
        }

        public String getRealize() {
            return realize;
        }

        public String getContent() {
            return content;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getEnterprise_id() {
            return enterprise_id;
        }
    }
}
