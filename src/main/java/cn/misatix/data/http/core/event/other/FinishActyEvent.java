package cn.misatix.data.http.core.event.other;

/**
 * Posted on RxBus to close the activity of the given simple name.
 */
public class FinishActyEvent {
    private String actyStr;

    public FinishActyEvent(String actyStr) {
        this.actyStr = actyStr;
    }

    public String getActyStr() {
        return actyStr;
    }
}
