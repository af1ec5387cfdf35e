package cn.belvotor.chat.recovery.manager;

import cn.finalteam.rxgalleryfinal.rxjob.OooO00o;

public final class RxJobAction implements RxAction {
    public final OooO00o action;

    public RxJobAction(OooO00o action) {
        this.action = action;
    }

    /**
     * wrap and create behave the same, and each call returns a new instance.
     */
    public static RxAction wrap(OooO00o action) {
        return new RxJobAction(action);
    }

    public static RxAction create(OooO00o action){
        return new RxJobAction(action);
    }

    @Override
    public void subscribe(Emitter e) {
        OooO00o.OooO0O0(this.action, e);
    }
}
