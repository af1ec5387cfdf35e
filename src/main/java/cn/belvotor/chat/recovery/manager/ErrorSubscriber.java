package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.http.core.utils.BaseObserver;

/**
 * The presenters' name for BaseObserver: request failures go to the given view.
 */
public abstract class ErrorSubscriber<T> extends BaseObserver<T> {

    public ErrorSubscriber(BaseView view) {
        super(view);
    }
}
