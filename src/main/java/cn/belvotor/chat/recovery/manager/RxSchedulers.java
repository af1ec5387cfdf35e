package cn.belvotor.chat.recovery.manager;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Background schedulers of the app.
 */
public class RxSchedulers {

    public static Scheduler io() {
        return Schedulers.io();
    }
}
