/*
 * Holds the goods list of one type and its describe list. Every field is read through getters
 * alone, except the selection flag, which setSelec writes. Prices and labels stay strings, so any
 * arithmetic needs parsing outside this class. A caller reads getGoods_price_array to list the
 * priced items and getGoods_describe_array for the entries shown beside them, then marks the
 * picked item with setSelec.
 */
package cn.misatix.data.http.core.bean.my;

import java.util.List;

/**
 * Goods of a type, with the VIP page's describe list. selec is the list's own selection.
 */
public class GoodListBean {
    /**
     * Null until a value is assigned. The getter returns this same list reference, so changes a
     * caller makes to the returned list change this bean's list too.
     */
    private List<GoodsPriceArrayBean> goods_price_array;
    private GoodsDescribeArrayBean goods_describe_array;

    public List<GoodsPriceArrayBean> getGoods_price_array() {
        return goods_price_array;
    }

    public GoodsDescribeArrayBean getGoods_describe_array() {
        return goods_describe_array;
    }

    /**
     * One purchasable item. The int fields read 0 and the String fields read null when no value
     * was set.
     */
    public static class GoodsPriceArrayBean {
        private int id;
        private String goods_id;
        private int goods_type;
        private String goods_name;
        private String goods_name_alias;
        /**
         * The price fields are Strings, so comparing or adding them needs parsing first; for
         * example, "19.9" must become a number before two prices can be added.
         */
        private String goods_price;
        private String goods_true_price;
        private String goods_price_detail;
        private String goods_marketing_label;
        private int pay_discount_channel;
        private String pay_discount_explanation;
        private String pay_discount_price;
        /**
         * An int flag, not a boolean, so callers must test its value; it is 0 when unset.
         */
        private int is_urgent;
        private String urgent_price;
        private String remark;
        /**
         * Starts false on every new instance, so no item is selected until setSelec(true). Nothing
         * here clears the flag on other items, so keeping a single selection falls to the caller.
         */
        private boolean selec;

        public int getId() {
            return id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_name_alias() {
            return goods_name_alias;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_true_price() {
            return goods_true_price;
        }

        public String getGoods_price_detail() {
            return goods_price_detail;
        }

        public String getGoods_marketing_label() {
            return goods_marketing_label;
        }

        public int getPay_discount_channel() {
            return pay_discount_channel;
        }

        public String getPay_discount_explanation() {
            return pay_discount_explanation;
        }

        public String getPay_discount_price() {
            return pay_discount_price;
        }

        public int getIs_urgent() {
            return is_urgent;
        }

        public String getUrgent_price() {
            return urgent_price;
        }

        public String getRemark() {
            return remark;
        }

        public boolean isSelec() {
            return selec;
        }

        public void setSelec(boolean selec) {
            this.selec = selec;
        }
    }

    /**
     * Wraps one list of title and icon pairs. Both the wrapper and its list may be null, so
     * reading a title needs two null checks.
     */
    public static class GoodsDescribeArrayBean {
        private List<DescribeArrayBean> describe_array;

        public List<DescribeArrayBean> getDescribe_array() {
            return describe_array;
        }

        public static class DescribeArrayBean {
            private String title;
            private String icon_url;

            public String getTitle() {
                return title;
            }

            public String getIcon_url() {
                return icon_url;
            }
        }
    }
}
