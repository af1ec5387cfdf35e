package cn.misatix.data.http.core.event.other;

import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;

/**
 * Posted on RxBus with the free scan uses loaded at start-up.
 */
public class ScanFreeNumInitEvent {
    private ScanFreeUseNumBean data;

    public ScanFreeNumInitEvent(ScanFreeUseNumBean data) {
        this.data = data;
    }

    public ScanFreeUseNumBean getData() {
        return data;
    }
}
