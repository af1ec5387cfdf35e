package cn.misatix.data.http.core.bean.other;

/**
 * Update state of the app (2 none, 3 optional, 4 and 5 forced) with its notes.
 */
public class SoftUpdateBean {
    private int status;
    private String remark;

    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }
}
