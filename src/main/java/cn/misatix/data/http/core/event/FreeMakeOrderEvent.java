package cn.misatix.data.http.core.event;

/**
 * Posted on RxBus after a free recovery order of the given type was made.
 */
public class FreeMakeOrderEvent {
    private int recover_type;

    public FreeMakeOrderEvent(int recover_type) {
        this.recover_type = recover_type;
    }

    public int getRecover_type() {
        return recover_type;
    }
}
