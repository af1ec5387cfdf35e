package cn.misatix.data.http.core.bean.other;

/**
 * An extra config switch: shown when is_show is 1.
 */
public class AdditionConfigBean {
    private int is_show;

    public int getIs_show() {
        return is_show;
    }
}
