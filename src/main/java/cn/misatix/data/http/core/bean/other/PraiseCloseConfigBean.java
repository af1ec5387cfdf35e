/*
 * Holds the praise-prompt config as read-only fields. The close switches are ints, two configs are
 * raw strings, and the nested FunctionPraiseConfigBean holds one ad count.
 */
package cn.misatix.data.http.core.bean.other;

/**
 * The comment_config: praise prompts, their close switches (1 closed) and the retention window.
 */
public class PraiseCloseConfigBean {
    private int function_praise_close;
    private FunctionPraiseConfigBean function_praise_config;
    /**
     * Both configs are raw Strings; any parsing and its failure handling happen outside this
     * class.
     */
    private String induce_praise_config;
    private String true_praise_config;
    /**
     * Min and max are separate ints, and nothing here checks that min is at most max.
     */
    private int retention_user_time_min;
    private int retention_user_time_max;
    private int vipPage_praise_close;

    public int getFunction_praise_close() {
        return function_praise_close;
    }

    public FunctionPraiseConfigBean getFunction_praise_config() {
        return function_praise_config;
    }

    public String getInduce_praise_config() {
        return induce_praise_config;
    }

    public String getTrue_praise_config() {
        return true_praise_config;
    }

    public int getRetention_user_time_min() {
        return retention_user_time_min;
    }

    public int getRetention_user_time_max() {
        return retention_user_time_max;
    }

    public int getVipPage_praise_close() {
        return vipPage_praise_close;
    }

    /**
     * May be null, so getWatch_ad_num needs a null check on getFunction_praise_config() first. A
     * present bean with no count gives 0.
     */
    public static class FunctionPraiseConfigBean {
        private int watch_ad_num;

        public int getWatch_ad_num() {
            return watch_ad_num;
        }
    }
}
