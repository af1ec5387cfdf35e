/*
 * Holds one feedback entry with its reply and status, read only through getters. Two flags, the
 * only writable state here, let the list expand the question and the answer separately.
 */
package cn.misatix.data.http.core.bean.my;

/**
 * A feedback entry with its reply; times in seconds. The expansion flags are the list's own state.
 */
public class UserFeedbackListBean {
    private String content;
    private String reply;
    private int status;
    private long create_time;
    private long update_time;
    /**
     * Both flags start false, so a new entry shows the question and the answer collapsed. Each
     * flag has its own setter, so opening one leaves the other as it was.
     */
    private boolean expansionQ;
    private boolean expansionA;

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    public int getStatus() {
        return status;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public boolean isExpansionQ() {
        return expansionQ;
    }

    public boolean isExpansionA() {
        return expansionA;
    }

    public void setExpansionQ(boolean expansionQ) {
        this.expansionQ = expansionQ;
    }

    public void setExpansionA(boolean expansionA) {
        this.expansionA = expansionA;
    }
}
