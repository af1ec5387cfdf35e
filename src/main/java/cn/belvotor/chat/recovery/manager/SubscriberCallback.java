/*
 * Stores the most recent Disposable passed to accept so its holder can reach it later; each call
 * overwrites the previous one.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * @ClassName SubscriberCallback
 */
public final class SubscriberCallback implements Consumer<Disposable> {
    public Disposable disposable;

    public SubscriberCallback() {
    }


    @Override
    public void accept(Disposable disposable) throws Exception {
        this.disposable = disposable;
    }
}
