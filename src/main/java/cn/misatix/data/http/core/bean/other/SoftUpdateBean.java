package cn.misatix.data.http.core.bean.other;

/**
 * Update state of the app with its notes: 2 to 5 an update is pending (3 optional, 4 forced), any other status none.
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
