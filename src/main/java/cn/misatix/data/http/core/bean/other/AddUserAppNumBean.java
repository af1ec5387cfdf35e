package cn.misatix.data.http.core.bean.other;

/**
 * Answer of granting the experience VIP: the new VIP end time in seconds.
 */
public class AddUserAppNumBean {
    private long vip_end_time;

    public long getVip_end_time() {
        return vip_end_time;
    }
}
