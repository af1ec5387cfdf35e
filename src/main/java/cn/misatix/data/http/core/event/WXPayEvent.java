package cn.misatix.data.http.core.event;

/**
 * Posted on RxBus with the WeChat pay result: 0 paid, -1 failed.
 */
public class WXPayEvent {
    private int backResult;

    public WXPayEvent(int backResult) {
        this.backResult = backResult;
    }

    public int getBackResult() {
        return backResult;
    }
}
