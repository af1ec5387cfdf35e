/*
 * Adapts a JobQueue to RxJava's ObservableOnSubscribe: each subscription passes the held queue and
 * its emitter to JobQueue.drainQuietly, which decides what the emitter receives.
 */
package cn.belvotor.chat.recovery.manager;

import cn.finalteam.rxgalleryfinal.rxjob.JobQueue;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;

public final class RxJobAction implements ObservableOnSubscribe {
    public final JobQueue action;

    public RxJobAction(JobQueue action) {
        this.action = action;
    }

    public static ObservableOnSubscribe wrap(JobQueue action) {
        // wrap and create build a new instance the same way.
        return new RxJobAction(action);
    }

    public static ObservableOnSubscribe create(JobQueue action){
        return new RxJobAction(action);
    }

    @Override
    public void subscribe(ObservableEmitter e) {
        JobQueue.drainQuietly(this.action, e);
    }
}
