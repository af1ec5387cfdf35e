package cn.misatix.data.http.core.bean.other;

/**
 * VIP guide config: shown when is_show is 1, opens VIP on click when is_click is 1, with its text and countdown.
 */
public class VipGuideConfigBean {
    private int is_show;
    private int is_click;
    private String text;
    private int countdown;

    public int getIs_show() {
        return is_show;
    }

    public int getIs_click() {
        return is_click;
    }

    public String getText() {
        return text;
    }

    public int getCountdown() {
        return countdown;
    }
}
