package cn.misatix.data.http.core.bean.other;

/**
 * The user's recovery page status.
 */
public class RecoverStatusBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
