package cn.belvotor.chat.recovery.manager;

import cn.finalteam.rxgalleryfinal.rxjob.JobQueue;

public final class RxJobAction implements RxAction {
    public final JobQueue action;

    public RxJobAction(JobQueue action) {
        this.action = action;
    }

    /**
     * wrap and create behave the same, and each call returns a new instance.
     */
    public static RxAction wrap(JobQueue action) {
        return new RxJobAction(action);
    }

    public static RxAction create(JobQueue action){
        return new RxJobAction(action);
    }

    @Override
    public void subscribe(Emitter e) {
        JobQueue.drainQuietly(this.action, e);
    }
}
